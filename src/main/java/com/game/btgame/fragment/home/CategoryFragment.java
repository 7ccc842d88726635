/*
 * Shows the home screen's category list. The view is inflated once and reused, and the list and
 * error layout are wired when the activity is created. Data is fetched the first time the fragment
 * becomes visible: the request sends the stored uid, the data.youxileixing array is parsed into
 * Category objects, and they go into a new adapter. Tapping a row opens GameCrackActivity with
 * that category's name and id. Pull-down and load-more only stop their indicators.
 */
package com.game.btgame.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.activity.GameCrackActivity;
import com.game.btgame.adapter.CategoryAdapter;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.Category;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.IntentUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.view.refresh.RefreshListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *首页 分类
 */
public class CategoryFragment extends Fragment implements View.OnClickListener, RefreshListview.IListViewListener{

	private RefreshListview                  listview;
	private View mView;
	CategoryAdapter mAdapter;
    private LoadDataErrorLayout           errorLayout;  //异常界面
	
	/**
	 * Cleared on the first visible call so the category request runs once from visibility; after
	 * that, only the error layout's reload button fetches again.
	 */
	boolean needsInitialLoad = true;
	//存储itme数据
	List<Category> lists=new ArrayList<Category>();
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated view is cached in mView, so a recreated fragment view reuses the same tree
		// and the listeners already set on it.
		if (mView == null) {
			mView = inflater.inflate(R.layout.homef_categoryf_layout, null, false);
		}
		// A cached view may still be attached to its old container, and Android throws
		// IllegalStateException when a view that has a parent is added again, so it is detached
		// first.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		return mView;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}	
	//初始化控件
	private void initView() {
		listview = (RefreshListview) ViewUtils
				.find(mView, R.id.pull_refresh_list);
		listview.setListViewListener(this);
		BaseUtil.NormalListViewListener(listview);//上拉加载默认效果
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Category category = (Category) parent.getItemAtPosition(position);
				Bundle b = new Bundle();
				b.putString("name", category.getName());
				// The numeric id travels as a string under "type", and "other" is always "1" for
				// entries opened from this list.
				b.putString("type", category.getId() + "");
				b.putString("other", "1");
				IntentUtils.goTo(getActivity(), GameCrackActivity.class, b);
			}
		});
		
		errorLayout   = (LoadDataErrorLayout) ViewUtils.find(mView, R.id.load_data_error_layout);
		
		errorLayout.setReLoadBtnListener(new LoadDataErrorLayout.IReLoadBtnListener() {
			@Override
			public void clickRefresh() {//错误页面->单击可以刷新
				initData();
			}
		});

	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
        // Only the first time the fragment is shown starts a load; later visibility changes keep
        // the current list.
        if(isVisibleToUser && needsInitialLoad){//当前Fragment显示执行
        	needsInitialLoad=false;
        	initData();

        }
	}
	private void initData() {
		Map<String, Object> map = new HashMap<>();
		map.put("id", SharedPreferencesUtils.getStringDate("uid"));
		String url = Constant.CATEGORY_URL;
		HttpUtil.Get(url, map, new VqsCallback<String>(getActivity(),errorLayout) {
			@Override
			public void onSuccess(String result) {
				List<Category> lists = new ArrayList<Category>();
				try {
					JSONArray categoryArray;
					// The loading layout is hidden before parsing, and any exception while reading
					// data.youxileixing is caught and only printed.
					errorLayout.hideLoadLayout();
					categoryArray = JSONObject.parseObject(result)
							.getJSONObject("data").getJSONArray("youxileixing");
					List<Category> fenLeis = JSONObject.parseArray(
							categoryArray.toString(), Category.class);
					setData(fenLeis);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			private void setData(List<Category> lists) {
				// Each successful load builds a new adapter, so a reload replaces the rows rather
				// than appending to them.
				mAdapter = new CategoryAdapter(getActivity(), lists);
				listview.setAdapter(mAdapter);
				
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
	}

	/**
	* 下拉刷新
	*/
	@Override
	public void onRefresh() {
		// Pull-down makes no request; the header indicator is simply stopped.
		listview.stopRefresh();
	}
	/**
	* 上拉加载
	*/
	@Override
	public void onLoadMore() {
		listview.stopLoadMore();
	}
	
}
