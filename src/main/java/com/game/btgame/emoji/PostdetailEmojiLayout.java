/*
 * Builds a bottom input bar with a text field, a send button, a plus button and a paged emoji
 * panel, and keeps the emoji panel and the soft keyboard from showing at the same time.
 * Construction inflates the layout and wires the views. It also splits the emoji resources into
 * fixed-size pages for the pager and registers for keyboard open and close events on the window's
 * decor view. The emoji icon either hides the keyboard and waits for its close callback to show
 * the panel, or raises the keyboard and lets its open callback hide the panel. Sent text and plus
 * clicks go to an EmojiListener that the host sets.
 */
package com.game.btgame.emoji;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.game.btgame.R;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.DensityUtil;
import com.game.btgame.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own keyboard listener and emoji-click listener, so both the keyboard helper and the
 * pager adapter call back into this instance.
 */
public class PostdetailEmojiLayout extends LinearLayout implements SoftKeyboardStateHelper.SoftKeyboardStateListener, EmojiViewPagerAdapter.OnClickEmojiListener{

   private EditText sendContentEt;
   private Button sendBtn;
   private ImageView emojiIv;
   private ImageView emojiPlus;
   private LinearLayout emojiLayout;
   private RelativeLayout emojiPhotolayout;
   private MyGridView gridView;

   private ViewPager viewPager;

   private SoftKeyboardStateHelper keyboardStateHelper;
   /**
    * Changed only by the two keyboard callbacks; the try* methods branch on it to decide whether
    * to wait for a callback or change the panel directly.
    */
   private boolean isKeyBoardVisible;
   private List<EmojiBean> mMsgEmojiData = new ArrayList<EmojiBean>();
   /**
    * 每一页表情的引用
    */
   public List<List<EmojiBean>> mPageEmojiDatas = new ArrayList<List<EmojiBean>>();
   /**
    * 每一页表情个数
    */
   private int pageSize = 23;
   /**
    * Pixel height the panel is sized from; caculateEmojiPanelHeight resets it and fills it with
    * 180dp.
    */
   private int currentkeyboardHeight;
   private EmojiViewPagerAdapter emojiViewPagerAdapter;
   private CirclePageIndicator circlePageIndicator;

   /**
    * Set when the emoji icon asks for the panel; the next keyboard-close callback shows the panel
    * and showEmojiPanel clears the flag, so a keyboard close without that request leaves the panel
    * hidden.
    */
   private boolean isNeedShowEmojiKeyboardClose;

   private EmojiListener sendDataListener;

    public PostdetailEmojiLayout(Context context) {
        super(context);
        initView(context);
    }

    public PostdetailEmojiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PostdetailEmojiLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){

        // Passing this as the root attaches the inflated children directly to this LinearLayout.
        View view = View.inflate(context, R.layout.emoji_bottom_layout, this);
        initemojiView(view);
    }

    /**
     * 初始化表情
     *
     */
    private void initemojiView(View view) {
        emojiIv = (ImageView) view.findViewById(R.id.emoji_content_emojiIv);
        emojiPlus = (ImageView) view.findViewById(R.id.emoji_content_keyboardIv);
        sendContentEt = (EditText) view.findViewById(R.id.emoji_content_Et);
        sendBtn = (Button) view.findViewById(R.id.emoji_content_sendBtn);
        // EmojiFilter runs first, then input is capped at 240 characters; only this inflated field
        // gets these filters.
        sendContentEt.setFilters(new InputFilter[] { new EmojiFilter(), new InputFilter.LengthFilter(240)});

        emojiLayout = (LinearLayout) view.findViewById(R.id.emoji_content_emoji_ly);
        emojiPhotolayout = (RelativeLayout) view.findViewById(R.id.emoji_content_photo_rl);
        gridView = (MyGridView) view.findViewById(R.id.emoji_content_gridview);
        viewPager = (ViewPager) view.findViewById(R.id.emoji_content_viewpager);
        circlePageIndicator = (CirclePageIndicator) view.findViewById(R.id.emoji_content_indicator);
        // 系统底部软键盘的监听
        keyboardStateHelper = new SoftKeyboardStateHelper(((Activity) getContext()).getWindow().getDecorView());
        keyboardStateHelper.addSoftKeyboardStateListener(this);

        // Runs before the adapter exists, so the setEmojiHeight call inside is skipped and the
        // returned height goes to the adapter constructor instead.
        int emojiHeight = caculateEmojiPanelHeight(getContext());

        // Must fill mPageEmojiDatas before the adapter is built, because the adapter is given this
        // list.
        ParseData();
        emojiViewPagerAdapter = new EmojiViewPagerAdapter(getContext(), mPageEmojiDatas, emojiHeight, this);
        viewPager.setAdapter(emojiViewPagerAdapter);
        circlePageIndicator.setViewPager(viewPager);

        sendBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Blank or whitespace-only text is not sent; the listener gets the trimmed text,
                // and the field is not cleared here.
                if(!"".equals(sendContentEt.getText().toString().trim())) {
                    if (sendDataListener != null) {
                        sendDataListener.sendData(sendContentEt, sendContentEt.getText().toString().trim());
                    }
                }

            }
        });
        emojiIv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (emojiLayout.getVisibility() == View.GONE) {

                    isNeedShowEmojiKeyboardClose= true;
                    tryShowEmojiPanel();
                } else {
                    tryHideEmojiPanel();
                }


            }
        });
        emojiPlus.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if(sendDataListener != null){
                    sendDataListener.emojiplusClick();
                }

            }
        });

    }

    private void ParseData() {
        try {

            int len = BaseUtil.faceImgs.length;

            // faceImgNames is read with the same index, so it must be at least as long as
            // faceImgs; otherwise the exception is caught below before any page is built.
            for (int i = 0; i < len; i++) {
                int resID = BaseUtil.faceImgs[i];

                // Entries with resource id 0 are skipped, and their names are never read.
                if (resID != 0) {

                    EmojiBean emojEentry = new EmojiBean();
                    emojEentry.setId(resID);
                    emojEentry.setCharacter(BaseUtil.faceImgNames[i]);

                    mMsgEmojiData.add(emojEentry);
                }

            }
            // Whole pages of pageSize, the last one partly filled: 50 emojis give 3 pages, 46 give 2.
            int pagecount = (int) Math.ceil(mMsgEmojiData.size() / (double) pageSize);

            for (int i = 0; i < pagecount; i++) {
                mPageEmojiDatas.add(getData(i));
            }

        }catch (Exception e){
            // A failure is only printed; the pager then shows whatever pages were added before it,
            // possibly none.
            e.printStackTrace();
        }
    }

    /**
     * 每pageSize个表情作为一组,不足时用空表情补齐,每一页末尾添加删除按钮
     */
    private List<EmojiBean> getData(int page) {
        // page must be below the page count so startIndex stays inside the list; with 50 emojis,
        // page 2 starts at 46 and its end of 69 is clamped to 50, giving 4 emojis.
        int startIndex = page * pageSize;
        int endIndex = startIndex + pageSize;

        if (endIndex > mMsgEmojiData.size()) {
            endIndex = mMsgEmojiData.size();
        }
        List<EmojiBean> list = new ArrayList<EmojiBean>();
        list.addAll(mMsgEmojiData.subList(startIndex, endIndex));
        // Fills the short last page with blank entries up to 23, e.g. 4 real plus 19 blank.
        if (list.size() < pageSize) {
            for (int i = list.size(); i < pageSize; i++) {
                EmojiBean object = new EmojiBean();
                list.add(object);
            }
        }
        // After padding the size always equals pageSize, so every page ends with a delete entry at
        // position 23, for 24 cells per page.
        if (list.size() == pageSize) {
            EmojiBean object = new EmojiBean();
            object.setId(R.drawable.emoji_delete_icon);
            list.add(object);
        }
        return list;
    }
    /**
     * 计算表情面板的高度
     */
    private int caculateEmojiPanelHeight(Context cxt) {
        // 计算表情面板的高度
        currentkeyboardHeight = 0;
        // currentkeyboardHeight is always 0 here, so the panel is always sized from 180dp.
        if (currentkeyboardHeight == 0) {
            currentkeyboardHeight = DensityUtil.dip2px(cxt, 180);
        }

        // Example: 180dp minus 20dp gives a 160dp panel, and dividing by 5 gives 32dp per emoji.
        int emojiPanelHeight = currentkeyboardHeight - DensityUtil.dip2px(cxt, 20);

        int emojiHeight = emojiPanelHeight  / 5 ;

        //通过代码设置viewPager 大小
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, emojiPanelHeight);
        // The pager gets a fixed height in code, independent of the real keyboard height.
        viewPager.setLayoutParams(lp);
        // Null on the first call from initemojiView; later calls push the new height into the
        // existing adapter.
        if (emojiViewPagerAdapter != null) {
            emojiViewPagerAdapter.setEmojiHeight(emojiHeight);
        }

        return emojiHeight;
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {

        // The status bar height is removed from the reported height; when the result differs from
        // the stored height, the sizing is redone.
        int realKeyboardHeight = keyboardHeightInPx - BaseUtil.getStatusBarHeight(getContext());

        if (currentkeyboardHeight != realKeyboardHeight) {
            caculateEmojiPanelHeight(getContext());
        }
        isKeyBoardVisible = true;
        // Any keyboard open hides the panel; this is how the showKeyboard path of
        // tryHideEmojiPanel closes it.
        hideEmojiPanel();
    }

    @Override
    public void onSoftKeyboardClosed() {

        isKeyBoardVisible = false;
        if (isNeedShowEmojiKeyboardClose){
            showEmojiPanel();
        }

    }

    @Override
    public void onEmojiClick(EmojiBean emoji) {
        // Only entries with a character are inserted; the padding and delete entries built in
        // getData are given none.
        if (emoji.getCharacter() != null)
            // 在输入框中显示表情
            BaseUtil.input(getContext(), sendContentEt, emoji);
    }

    @Override
    public void onDelete() {
        BaseUtil.backspace(sendContentEt);

    }
    /**
     * 尝试隐藏表情面板
     */
    private void tryHideEmojiPanel() {
        // When the keyboard is down, the panel is closed indirectly: showKeyboard raises it and
        // onSoftKeyboardOpened hides the panel.
        if (!isKeyBoardVisible) {
            showKeyboard();
        } else {
            hideEmojiPanel();
        }
    }
    /**
     * 自动弹出表情面板
     */
    private void showEmojiPanel() {
        // 当前要显示表情对话框
        isNeedShowEmojiKeyboardClose= false;

        emojiLayout.setVisibility(View.VISIBLE);
        emojiIv.setImageResource(R.drawable.emoji_kb_icon);

    }
    /**
     * 尝试显示表情面板
     */
    private void tryShowEmojiPanel() {
        if (isKeyBoardVisible) {
            // 隐藏完成后会回调 KeyboardClose，设置为显示表情面板
            hideKeyboard();
        } else {
            // Keyboard already down, so no callback will come and the panel is shown at once.
            showEmojiPanel();
        }
    }
    private void hideKeyboard() {
        BaseUtil.hideSoftKeyboard(sendContentEt);

    }
    /**
     * 打开键盘
     */
    public void showKeyboard() {

        // 定位光标
        sendContentEt.requestFocus();
        // 打开键盘

        BaseUtil.showSoftKeyboard(sendContentEt);
    }

    /**
     * 关闭表情
     */
    public void hideEmojiPanel() {
        // The guard leaves the icon untouched when the panel is already hidden.
        if (emojiLayout.getVisibility() == View.VISIBLE) {
            emojiLayout.setVisibility(View.GONE);
            emojiIv.setImageResource(R.drawable.emoji_face_icon);
        }
    }

    /**
     * 获取发送信息的接口
     */
    public EmojiListener getSendDataListener() {
        return sendDataListener;
    }

    /**
     * 设置发送信息的接口
     */
    public void setSendDataListener(EmojiListener sendDataListener) {
        this.sendDataListener = sendDataListener;
    }

    public EditText getSendContentEt() {
        return sendContentEt;
    }

    /**
     * The replacement gets none of the filters or listeners set in initemojiView; the send click
     * reads this field at click time, so it reads the replacement.
     */
    public void setSendContentEt(EditText sendContentEt) {
        this.sendContentEt = sendContentEt;
    }

    public ImageView getEmojiPlus() {
        return emojiPlus;
    }

    public void setEmojiPlus(ImageView emojiPlus) {
        this.emojiPlus = emojiPlus;
    }

    public RelativeLayout getEmojiPhotolayout() {
        return emojiPhotolayout;
    }

    public void setEmojiPhotolayout(RelativeLayout emojiPhotolayout) {
        this.emojiPhotolayout = emojiPhotolayout;
    }

    public MyGridView getGridView() {
        return gridView;
    }

    public void setGridView(MyGridView gridView) {
        this.gridView = gridView;
    }

    public ImageView getEmojiIv() {
        return emojiIv;
    }

    /**
     * The click listener stays on the inflated view, while the icon swaps in show and hide go to
     * the replacement.
     */
    public void setEmojiIv(ImageView emojiIv) {
        this.emojiIv = emojiIv;
    }

    /**
     * 发送消息额接口
     */
    public interface EmojiListener {

        /**
         * Receives the input field itself along with its trimmed text, so the receiver can clear
         * or refocus it.
         */
        void sendData(EditText circleEt, String msgContent);

        void emojiplusClick();
    }
}
