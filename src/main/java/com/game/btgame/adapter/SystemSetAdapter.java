/*
 * Builds the settings list: one row per entry of the manager_system_set_show_str array, each with
 * a title, a switch and optional head and content text. getView resets every recycled row to a
 * default look, then a switch on position chooses which SharedPreferences flag sets the switch and
 * which extra texts show; row 7 instead shows the version and starts an update check on tap. The
 * adapter itself listens to every switch: each switch carries its position as a tag, and
 * onCheckedChanged maps that position to the same preference keys, with root and push handling for
 * rows 2 and 6.
 */
package com.game.btgame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.util.AppUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ShellCmdUtils;
import com.game.btgame.util.ToastUtil;
import com.game.btgame.util.UpdateUtil;
import com.game.btgame.util.ViewUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

public class SystemSetAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Row titles; their count sets getCount, while positions 0 to 7 get special handling in
	 * getView.
	 */
	private String[] titles;
	private Context mContext;
	/**
	 * headTitles and contentInfos are indexed by hand, not by position: rows 0 and 2 use heads 0
	 * and 1, and rows 0, 1, 2, 4 and 6 use contents 0, 1, 2, 4 and 5.
	 */
	private String[] headTitles;
	private String[] contentInfos;
	/**
	 * Root state is read once at construction; row 2's switch is refused while it is false.
	 */
	private boolean isRoot;
	
	class ViewHolder {
		TextView titleTV;
		View layout;
		TextView headTitleTV;
		TextView contentTV;
		CheckBox switchbt;
	}
	
	public SystemSetAdapter(Context context){
		titles = context.getResources().getStringArray(R.array.manager_system_set_show_str);
		headTitles = context.getResources().getStringArray(R.array.system_set_item_head_string_array);
		contentInfos = context.getResources().getStringArray(R.array.system_set_item_content_string_array);
		this.mContext = context;
		isRoot = ShellCmdUtils.isRoot();
	}
	
	@Override
	public View getView(int position, View view, ViewGroup group) {
		ViewHolder viewHolder = null;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.vqs_manager_system_set_item, null);
			viewHolder = new ViewHolder();
			viewHolder.titleTV = ViewUtils.find(view, R.id.manager_system_set_item_title_tv);
			viewHolder.switchbt = ViewUtils.find(view, R.id.manager_system_set_switch_button);
			viewHolder.headTitleTV = ViewUtils.find(view, R.id.manager_system_set_item_head_title_tv);
			viewHolder.contentTV = ViewUtils.find(view, R.id.manager_system_set_item_content_tv);
			viewHolder.layout = ViewUtils.find(view, R.id.manager_system_set_item_layout);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		ViewUtils.setTextData(viewHolder.titleTV, getItem(position));
		// The position goes into the switch's tag so the shared onCheckedChanged can tell which
		// row fired.
		viewHolder.switchbt.setTag(position);
		boolean isOpen = false;
		// Every bound row is first reset: switch shown, head and content hidden, no click handler
		// and a plain background, so a view recycled from row 7 or a text row carries nothing
		// over.
		ViewUtils.setVisibility(View.VISIBLE, viewHolder.switchbt);
		ViewUtils.setVisibility(View.GONE, viewHolder.headTitleTV,viewHolder.contentTV);
		// Because the listener is attached before setChecked at the end, restoring a different
		// state fires onCheckedChanged with this row's loaded value, which writes that value under
		// the same key.
		viewHolder.switchbt.setOnCheckedChangeListener(this);
		viewHolder.layout.setOnClickListener(null);
		viewHolder.layout.setBackgroundResource(R.drawable.white_drawable);
		// Each case reads its row's flag and shows only the texts it needs; rows without a case
		// keep the defaults and an unchecked switch.
		switch (position) {
			case 0:
				isOpen = SharedPreferencesUtils.getBooleanDate("system_set_item_show_image_type");
				ViewUtils.setVisibility(View.VISIBLE,viewHolder.headTitleTV,viewHolder.contentTV);
				ViewUtils.setTextData(viewHolder.headTitleTV,headTitles[0]);
				ViewUtils.setTextData(viewHolder.contentTV,contentInfos[0]);
				break;
			case 1:
				isOpen = SharedPreferencesUtils.getBooleanDate("system_set_item_zero_flow_upgrade_type");
				ViewUtils.setTextData(viewHolder.contentTV,contentInfos[1]);
				ViewUtils.setVisibility(View.VISIBLE,viewHolder.contentTV);
				break;
			case 2:
				isOpen = SharedPreferencesUtils.getBooleanDate("system_set_item_root_user_install_type");
				ViewUtils.setVisibility(View.VISIBLE,viewHolder.headTitleTV,viewHolder.contentTV);
				ViewUtils.setTextData(viewHolder.headTitleTV,headTitles[1]);
				ViewUtils.setTextData(viewHolder.contentTV,contentInfos[2]);
				break;
			case 3:
				isOpen = SharedPreferencesUtils.getBooleanDate("system_set_item_auto_delect_package_type");
				break;
			case 4:
				isOpen = SharedPreferencesUtils.getBooleanDate("system_set_item_app_upgrade_prompt_type");
				ViewUtils.setTextData(viewHolder.contentTV,contentInfos[4]);
				ViewUtils.setVisibility(View.VISIBLE,viewHolder.contentTV);
				break;
			case 5:
				isOpen = SharedPreferencesUtils.getBooleanDate("system_set_item_multi_task_down_type");
				isOpen = true;
				break;
			case 6:
				// Row 6 reads and writes through getBooleanDates and setBooleanDates, not the
				// forms the other rows use.
				isOpen = SharedPreferencesUtils.getBooleanDates("system_set_item_multi_message_type");
				ViewUtils.setTextData(viewHolder.contentTV,contentInfos[5]);
				ViewUtils.setVisibility(View.VISIBLE,viewHolder.contentTV);
				break;
			case 7:
				// Row 7 hides the switch and fills the content template with this app's version
				// name from the PackageManager.
				ViewUtils.setVisibility(View.GONE,viewHolder.switchbt);
				ViewUtils.setTextData(viewHolder.contentTV,R.string.system_set_item_upgrade_check_content_text,AppUtils.queryVersionName(mContext.getPackageManager(), mContext.getPackageName()));
				ViewUtils.setVisibility(View.VISIBLE,viewHolder.contentTV);
				viewHolder.layout.setBackgroundResource(R.drawable.item_backgroup_chage_drawable);
				// Only row 7 gets a click listener and the pressed-state background; the reset
				// above clears both for other rows.
				viewHolder.layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ToastUtil.showToast(mContext,"正在检查更新,请稍候...");
						UpdateUtil.UpdateVqs(mContext,"1");
					}
				});
				break;
		}
		viewHolder.switchbt.setChecked(isOpen);
		return view;
	}
	
	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public String getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The tag set in getView is turned back into the row index through its string form.
			int position = Integer.parseInt(String.valueOf(buttonView.getTag()));
			switch (position) {
				case 0:
					SharedPreferencesUtils.setBooleanDate("system_set_item_show_image_type",isChecked);
					break;
				case 1:
					SharedPreferencesUtils.setBooleanDate("system_set_item_zero_flow_upgrade_type",isChecked);
					break;
				case 2:
					// Without root the flag is left unwritten, a toast is shown and the switch is
					// unchecked, which re-enters this method with false and takes the same branch.
					if(isRoot) {
						SharedPreferencesUtils.setBooleanDate("system_set_item_root_user_install_type",isChecked);
					} else {
						ToastUtil.showToast(mContext,"手机未ROOT,无法开启次服务");
						buttonView.setChecked(false);
					}
					break;
				case 3:
					SharedPreferencesUtils.setBooleanDate("system_set_item_auto_delect_package_type",isChecked);
					break;
				case 4:
					SharedPreferencesUtils.setBooleanDate("system_set_item_app_upgrade_prompt_type",isChecked);
				break;
				case 5:
					SharedPreferencesUtils.setBooleanDate("system_set_item_multi_task_down_type",isChecked);
					break;
				case 6:
					SharedPreferencesUtils.setBooleanDates("system_set_item_multi_message_type",isChecked);
					// Turning row 6 on registers with MiPush and resumes delivery; turning it off
					// pauses it, after the flag is written either way.
					if(isChecked){
						MiPushClient.registerPush(mContext, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
						MiPushClient.resumePush(mContext, null);
					}else{
						MiPushClient.pausePush(mContext, null);
					}
					break;
			}
	}

}
