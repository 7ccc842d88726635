/*
 * Header view of the cleanup screen. It inflates its own layout, then exposes setters the activity
 * calls to show the file being scanned, the running size in megabytes, a status line, a title and
 * a background alpha. When cleanup ends, clearComplete swaps the scanning panel for a full-height
 * completion message. The back area finishes the activity passed to setActivity.
 */
package com.game.btgame.mobilephoneclears;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.util.ViewUtils;

/**
 * 手机清理界面的头部视图
 */
public class MobileClearHeadView extends RelativeLayout {

	private TextView showFindSizeTV, clearStateTV, showFilePathTV,titleTV;
	
	private View backGroundView,returnLayout;
	
	/**
	 * Stays null until setActivity is called; until then a click on the back area does nothing.
	 */
	private Activity activity;

	public MobileClearHeadView(Context context) {
		super(context);
		this.initView();

	}

	public MobileClearHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView();
	}

	private void initView() {
		// Inflation must come before the findViewById lookups below, which would otherwise find no
		// views.
		inflate(getContext(), R.layout.mobile_clear_head_view, this);
		showFindSizeTV = (TextView) findViewById(R.id.mobile_phone_find_clear_find_size_tv);
		clearStateTV = (TextView) findViewById(R.id.mobile_phone_clear_state_tv);
		showFilePathTV = (TextView) findViewById(R.id.mobile_phone_clear_file_path_tv);
		
		backGroundView = findViewById(R.id.moble_phone_clear_background_layout);
		
		titleTV = (TextView) findViewById(R.id.moblie_phone_clear_title_tv);
		
		returnLayout = findViewById(R.id.mobile_phone_clear_top_layout);
		returnLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(activity!=null){
					activity.finish();
				}
				
			}
		});
	}
	
	/**
	 * 当前界面所隶属的Activity
	 * @param activity
	 */
	public void setActivity(Activity activity){
		this.activity = activity;
		
	}
	
	public void setTitleName(String name){
		ViewUtils.setTextData(titleTV, name);
	}
	
	public void setTitleName(int id){
		ViewUtils.setTextData(titleTV, id);
	}

	public void showFilePath(Object object) {
		ViewUtils.setTextData(showFilePathTV, object);
	}

	public void setStateText(String text) {
		ViewUtils.setTextData(clearStateTV, text);
	}

	public void showFindSize(long size) {
		// Negative sizes are shown as zero. Bytes become megabytes rounded to one decimal, e.g.
		// 1572864 bytes gives 1.5, and 1600000 gives round(15.26)/10.0 = 1.5.
		if(size<0) size = 0;
		ViewUtils.setTextData(showFindSizeTV, String.valueOf(Math.round(((double) size / 1024 / 1024) * 10)/ 10.0));
	}
	

	public void showBackGround(float alpha) {
		ViewUtils.setAlpha(backGroundView, alpha);
	}

	public void clearComplete(long completeByte) {
		findViewById(R.id.mobile_phone_clear_head_relative).setVisibility(View.GONE);  
		// The existing layout params are changed in place and set again so the view is laid out at
		// full height.
		getLayoutParams().height = ViewGroup.LayoutParams.FILL_PARENT;
		setLayoutParams(getLayoutParams());
		View clearFinishView = findViewById(R.id.mobile_phone_clear_head_linear);
		TextView clearFinishTV = (TextView) clearFinishView.findViewById(R.id.mobile_phone_clear_complete_tv);
		ViewUtils.setTextData(clearFinishTV,R.string.moblie_phone_clear_complete_info, 
				String.valueOf(Math.round(((double) completeByte / 1024 / 1024) * 10)/ 10.0));
		clearFinishView.setVisibility(View.VISIBLE);
		showBackGround(0);
		setTitleName("清理完成");
	}

}
