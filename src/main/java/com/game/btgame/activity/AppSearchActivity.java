/*
 * Lets the user pick a game by typing its name. Each edit of the search box sends the trimmed text
 * to the prompt-word endpoint, and the JSON answer is turned into AppInfo rows and shown in the
 * list. Tapping a row returns that game's id and name as the activity result and closes the
 * screen. An answer is dropped unless it still matches the box's current text, so a slow reply for
 * an earlier input cannot overwrite newer results. One SearchAdapter is created on the first
 * usable answer and refilled after that.
 */
package com.game.btgame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.adapter.SearchAdapter;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.AppInfo;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.OtherUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择关联游戏: 输入游戏名时按提示词接口列出游戏, 点中的游戏以 gameid 和 gamename 交还给发帖页
 */
public class AppSearchActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout backLayout;
	private TextView titletv;
	private EditText searchEt;
	private ListView listView;
	/**
	 * Stays null until the first accepted search answer; later answers reuse it through
	 * setListChange instead of creating another adapter.
	 */
	private SearchAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_search);
		initView();
	}

	@Override
	public void initView() {
		backLayout = (RelativeLayout) findViewById(R.id.title_layout_back);
		titletv = (TextView) findViewById(R.id.title_layout_backtv);
		searchEt = (EditText) findViewById(R.id.app_search_et);
		listView = (ListView) findViewById(R.id.app_search_listview);
		backLayout.setOnClickListener(this);
		titletv.setText("选择游戏");
		// Only afterTextChanged does any work; the other two callbacks are required by TextWatcher
		// and are left empty.
		searchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String keywords = s.toString().trim();
				// Blank or cleared input sends no request, so the list keeps showing the last
				// results rather than emptying.
				if (OtherUtils.isNotEmpty(keywords)) {
					searchText(keywords);
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row object is an AppInfo built by getQuickListData, so getAppId holds the
				// server's gameid and getAppName its title.
				AppInfo app = (AppInfo) parent.getItemAtPosition(position);
				Intent data = new Intent();
				data.putExtra("gameid", app.getAppId());
				data.putExtra("gamename", app.getAppName());
				// RESULT_OK with these two extras is the only result this screen sets; leaving by
				// the title bar or the system back key keeps Android's default cancelled result.
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_layout_back:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 提示词搜索; 只显示与输入框当前内容一致的那次回答
	 */
	private void searchText(final String keywords) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("keywords", keywords);
		HttpUtil.Get(Constant.SEARCH_PROMPT_WORD_TEXT_URL, map, new VqsCallback<String>(this, null) {
			@Override
			public void onSuccess(String result) {
				try {
					// Example: the user types "ab" and then "abc"; if the answer for "ab" arrives
					// when the box already reads "abc", the equality fails and that answer is
					// ignored.
					if (OtherUtils.isNotEmpty(result) && keywords.equals(searchEt.getText().toString().trim())) {
						JSONObject jo = new JSONObject(result);
						// Any nonzero error code leaves the list as it was.
						if (jo.getInt("error") == 0) {
							List<AppInfo> infos = getQuickListData(jo.getString("data"));
							if (adapter == null) {
								adapter = new SearchAdapter(AppSearchActivity.this, infos);
								listView.setAdapter(adapter);
							} else {
								adapter.setListChange(infos);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Turns the data array into AppInfo items and skips entries whose gameid is empty; title fills
	 * both appName and title. A parse error partway through returns the items built so far, and an
	 * unparsable array yields an empty list.
	 */
	private List<AppInfo> getQuickListData(String data) {
		List<AppInfo> appInfos = new ArrayList<AppInfo>();
		try {
			JSONArray array = new JSONArray(data);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = (JSONObject) array.get(i);
				if (OtherUtils.isNotEmpty(jo.getString("gameid"))) {
					AppInfo appInfo = new AppInfo();
					appInfo.setAppId(jo.getString("gameid"));
					appInfo.setAppName(jo.getString("title"));
					appInfo.setTitle(jo.getString("title"));
					appInfos.add(appInfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return appInfos;
	}
}
