/*
 * Binds one group row of the phone-clean expandable list to a MobilePhoneClearItemEntity and
 * handles taps on its select icon. MobilePhoneClearAdapter creates one holder per inflated row and
 * calls update on every bind. The row's look follows the entity's state code. A tap on the select
 * icon flips the clear flags of the group and all its children, hands the size change to
 * MobilePhoneCacheClearActivity.setSelectValue, and asks the adapter to redraw, which calls update
 * again.
 */
package com.game.btgame.mobilephoneclears;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.util.ConvertUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.ViewUtils;

import java.util.List;

/**
 * 手机清理组项item控件设置类
 */
public class MobilePhoneChearViewHolder implements View.OnClickListener {
    private ImageView iconIV;//手机清理组项Item显示Icon控件
    private TextView tilteTV;//手机清理组项Item显示标题控件

    private TextView totalSizeTV;//手机清理组项Item显示可以清理总大小与选中的要清理总大小

    private ProgressBar scanPro;//手机清理组项Item显示缓存扫描ProgressBar控件
    private ImageView selectIV;//手机清理组项Item选中要清理的项、

    /**
     * The entity last passed to update; onClick acts on it, so a recycled row clicks through to
     * the entity it currently shows.
     */
    private MobilePhoneClearItemEntity entity;

    private MobilePhoneCacheClearActivity context;

    private MobilePhoneClearAdapter mobilePhoneClearAdapter;

    public MobilePhoneChearViewHolder(MobilePhoneCacheClearActivity context,MobilePhoneClearAdapter mobilePhoneClearAdapter, View view) {
        this.context = context;
        this.mobilePhoneClearAdapter = mobilePhoneClearAdapter;
        iconIV = (ImageView) view.findViewById(R.id.vqs_mobile_phone_clear_app_item_IconIv);
        tilteTV = (TextView) view.findViewById(R.id.vqs_mobile_phone_clear_item_title);

        totalSizeTV = (TextView) view.findViewById(R.id.vqs_mobile_phone_clear_total_text);

        scanPro = (ProgressBar) view.findViewById(R.id.moblie_phone_clear_item_scan_pro);
        selectIV = (ImageView) view.findViewById(R.id.moblie_phone_clear_item_select_iv);
    }

    /**
     * 加载item项数据
     * @param entity 当前item项数据实体类
     */
    public void update(MobilePhoneClearItemEntity entity) {
        this.entity = entity;
        iconIV.setImageResource(entity.getIcon());
        ViewUtils.setTextData(tilteTV, entity.getTitleName());

        // State 0 is scanning, 1 is scanned and selectable, 2 is clearing and 3 is cleared. Any
        // other value leaves the status text, select icon and progress bar as the recycled row
        // last showed them.
        switch (entity.getState()) {
            case 0://正在扫描
                setTotalText("正在扫描");
                ViewUtils.setVisibility(View.GONE, selectIV);
                ViewUtils.setVisibility(View.VISIBLE, scanPro);
                break;
            case 1://显示选择按钮框及选择图标
                if (entity.isClear()) {
                    selectIV.setImageResource(R.drawable.phone_clear_item_select_icon_h);
                } else {
                    selectIV.setImageResource(R.drawable.phone_clear_item_select_icon);
                }
                ViewUtils.setVisibility(View.VISIBLE, selectIV);
                ViewUtils.setVisibility(View.GONE, scanPro);

                //扫描完成后显示可以清理的项数与总大小
                setTotalText(entity);
                // Only this state attaches the click handler; in states 0 and 2 the icon is
                // hidden, so it cannot be tapped there.
                selectIV.setOnClickListener(this);
                break;
            case 2://显示清理中
                setTotalText("正在清理");
                ViewUtils.setVisibility(View.GONE, selectIV);
                ViewUtils.setVisibility(View.VISIBLE, scanPro);
                break;
            case 3://清理完成，显示选择图标
                setTotalText("清理完成");
                selectIV.setImageResource(R.drawable.phone_clear_item_select_icon_h);
                ViewUtils.setVisibility(View.VISIBLE, selectIV);
                ViewUtils.setVisibility(View.GONE, scanPro);
                break;
        }

    }

    /**
     * 显示子项数量与可清理总大小
     * @param entity 当前item项数据实体类
     */
    public void setTotalText(MobilePhoneClearItemEntity entity) {
        // A null child list counts as 0 items. The format string receives the item count and the
        // total size as converted by ConvertUtils.ByteToBig.
        int count = entity.getCacheEntityList()==null?0:entity.getCacheEntityList().size();
        totalSizeTV.setText(totalSizeTV.getContext().getString(R.string.mobile_phone_clear_item_total_text
                ,count,ConvertUtils.ByteToBig(entity.getTotalSize())));
    }

    /**
     * 显示状态文字
     * @param text 要显示的状态
     */
    public void setTotalText(String text) {
        ViewUtils.setTextData(totalSizeTV, text);
    }

    @Override
    public void onClick(View v) {
        //得到当前选择大小
        long tmpValue = getEntitySelectSize(entity.isClear());
        //设置当前要清理的大小值！！必须是准确值！！！
        entity.setSelectSize(tmpValue);
        //与显示选择图标有关系
        entity.setClear(!entity.isClear());
        // The activity receives the signed change in size, not the new total.
        context.setSelectValue(tmpValue);
        //刷新显示
        mobilePhoneClearAdapter.notifyDataSetChanged();
    }

    /**
     * 拿到当前要清理的大小变化值
     * @param flag 当前item项是否被选中了要清理
     * @return 当前要清理的大小变化值
     */
    public long getEntitySelectSize(boolean flag) {
        // With flag true (group selected), every selected child is deselected and its size
        // subtracted; with flag false, every unselected child is selected and its size added.
        // Children already in the target state, and null entries, add nothing. Example: children
        // of 10, 20 (selected) and 30 bytes with flag false give 10 + 30 = 40, and all three end
        // up selected; with flag true and all three selected the result is -60. An empty or null
        // list returns 0.
        List<CacheEntity> tmpList = entity.getCacheEntityList();
        long tmpValue=0;
        if (OtherUtils.isListNotEmpty(tmpList)) {
            int size = tmpList.size();
            for (int i = 0; i < size; i++) {
                CacheEntity tmpEntity=tmpList.get(i);
                if (tmpEntity!=null) {
                    //如果当前组项被选中
                    if (flag) {
                        //若当前子项要清理，则减去其大小
                        if (tmpEntity.isClear()) {
                            tmpValue-=tmpEntity.getCacheSize();
                            //当前项不要清理
                            tmpEntity.setClear(false);
                        }
                    }else {
                        if (!tmpEntity.isClear()) {
                            tmpValue+=tmpEntity.getCacheSize();
                            tmpEntity.setClear(true);
                        }
                    }
                }
            }
        }
        return tmpValue;
    }

}
