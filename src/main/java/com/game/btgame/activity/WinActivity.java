/*
 * infos always ends with an empty VqsAppInfo placeholder, which the adapter shows as the last
 * cell. The fetched games are inserted before it, and installed ones first get their real icon
 * from PackageManager.
 */
package com.game.btgame.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.adapter.WinGridViewAdapter;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.updataandcrackutil.AppUpdataAndCrackUtils;
import com.game.btgame.util.AppUtils;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的游戏: the window the desktop shortcut (AddWinUtils) opens. The games GET_WIN_URL matches to
 * the installed apps; an installed one shows its own icon and opens, the others download. The
 * last cell ("装一个") opens the store.
 */
public class WinActivity extends Activity {
	private GridView gridView;
	/**
	 * Invariant: the last element is the placeholder, so every insertion must go before it.
	 */
	private List<VqsAppInfo> infos = new ArrayList<VqsAppInfo>();
	private WinGridViewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_win);
		gridView = (GridView) ViewUtils.find(this, R.id.win_gridview);
		// 最后一格为"装一个"
		infos.add(new VqsAppInfo());
		adapter = new WinGridViewAdapter(this, infos, "2");
		gridView.setAdapter(adapter);
		getData();
	}

	private void getData() {
		Map<String, Object> map = new HashMap<String, Object>();
		// The request's only parameter is built by AppUpdataAndCrackUtils.getCrackInfo from this
		// context.
		map.put("param", AppUpdataAndCrackUtils.getCrackInfo(this));
		HttpUtil.Get(Constant.GET_WIN_URL, map, new VqsCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					List<VqsAppInfo> list = JSONArray.parseArray(JSONObject.parseObject(result).getString("data"), VqsAppInfo.class);
					PackageManager pm = getPackageManager();
					for (VqsAppInfo info : list) {
						// 已安装的游戏用本机图标
						if (AppUtils.isPkgInstalled(info.getPackName(), WinActivity.this)) {
							info.setAppIcon(pm.getApplicationIcon(info.getPackName()));
						}
					}
					// Inserting at size - 1 keeps the placeholder last; for example, with only the
					// placeholder (size 1), the games go in at index 0.
					infos.addAll(infos.size() - 1, list);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
