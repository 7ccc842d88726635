/*
 * List adapter that shows VqsAppInfo items in CrackAppItemViewHolder rows and opens an app's page
 * when a row is tapped. The list is set in the constructor and used as given. When the handler
 * gets a message with what 0, it refreshes the list and then hides the loading layout.
 */
package com.game.btgame.updataandcrackutil;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.game.btgame.R;
import com.game.btgame.appuninstalls.VqsBaseAdapter;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.IntentUtils;
import com.game.btgame.view.LoadDataErrorLayout;

import java.util.List;

/**
 * 拿到数据  并展示在列表中
 */
public class CrackAppItemAdapter extends VqsBaseAdapter<VqsAppInfo> {

    private List<VqsAppInfo> crackList;
    private LoadDataErrorLayout loadDataErrorLayout;
    private Context context;
    private ListView listView;
    Activity activity;
	/**
	 * Created with the no-argument constructor, so handleMessage runs on the looper of the thread
	 * that builds the adapter.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what ==0){
				 notifyDataSetChanged();
				 if (loadDataErrorLayout!=null) {
					 loadDataErrorLayout.hideLoadLayout();
				}
			}
		}
	};
	
    public CrackAppItemAdapter(final Context context, ListView listView, LoadDataErrorLayout loadDataErrorLayout, List<VqsAppInfo> installList, Activity activity) {
        this.crackList = installList;
        this.context = context;
        this.activity = activity;

        this.loadDataErrorLayout = loadDataErrorLayout;

        // The click listener is installed only when a ListView is passed; without one, this
        // adapter adds no row click handling.
        if (listView != null) {
            this.listView = listView;
            //增加List点击事件
            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int selected_pos, long id) {
                    try {

                        // The item is read through the parent, so any header offset the ListView
                        // applies is respected. Exceptions from the cast or the navigation are
                        // printed, and the tap is ignored.
                        VqsAppInfo app = (VqsAppInfo) parent.getItemAtPosition(selected_pos);
                        IntentUtils.goToAppContentPagerOrCompilationsPager(app, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public int getCount() {
        return crackList.size();
    }

    @Override
    public VqsAppInfo getItem(int poistion) {
        return crackList.get(poistion);
    }

    @Override
    public long getItemId(int poistion) {
        return poistion;
    }

    @Override
    public View getView(int location, View conView, ViewGroup viewGroup) {
        CrackAppItemViewHolder holder;
        View view = null;
        final VqsAppInfo app = getItem(location);
        try {
            // New rows inflate crack_app_item and keep their holder in the view tag; recycled rows
            // reuse that holder.
            if (conView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.crack_app_item, null, false);
                holder = new CrackAppItemViewHolder(context,view);
                view.setTag(holder);
            } else {
                view = conView;
                holder = (CrackAppItemViewHolder) view.getTag();
            }

            if (holder != null) {
                // The holder receives the row position and the activity along with the item.
                holder.update(app ,location,activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (view != null) {
            // The shown item is also stored under the R.string.vqs_view_tag key, separate from the
            // holder in the plain tag.
            view.setTag(R.string.vqs_view_tag, app);
        }
        return view;
    }
}
