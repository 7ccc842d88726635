/*
 * Collects static helpers used across screens: list set-up, the image viewer, the soft keyboard,
 * emoji input into text fields, the clipboard, honour icons and relative time text. The static
 * tempSelectBitmap and the two parallel face arrays are shared by every screen, so a change to
 * them is seen app-wide. An instance has no behaviour, only the fields that say where a new
 * comment is going. ChangeTime reads the pattern that getDate writes.
 */
package com.game.btgame.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.activity.ImgScannActivity;
import com.game.btgame.emoji.EmojiBean;
import com.game.btgame.emoji.ParseEmojiMsgUtil;
import com.game.btgame.entity.UserInfo;
import com.game.btgame.imgscann.ImageBean;
import com.game.btgame.view.refresh.RefreshListview;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shared helpers for lists, images, time texts and the keyboard. An instance is also the target
 * of a comment being written: which row, which reply, and whom it answers.
 */
public class BaseUtil {

	/** What a comment answers: the post itself or one reply. */
	public enum Type {
		PUBLIC, REPLY
	}

	public int zonePosition;
	public int commentPosition;
	public Type commentType;
	public UserInfo replyUser;

	/** Images picked for the post being written (at most 4), shared by the picker screens. */
	public static ArrayList<ImageBean> tempSelectBitmap = new ArrayList<ImageBean>();

	/** The emoji faces and, at the same index, the text code each is sent as (the drawable's name in brackets). */
	public static int[] faceImgs = {
			R.drawable.face_01, R.drawable.face_02, R.drawable.face_03, R.drawable.face_04, R.drawable.face_05,
			R.drawable.face_06, R.drawable.face_07, R.drawable.face_08, R.drawable.face_09, R.drawable.face_10,
			R.drawable.face_11, R.drawable.face_12, R.drawable.face_13, R.drawable.face_14, R.drawable.face_15,
			R.drawable.face_16, R.drawable.face_17, R.drawable.face_18, R.drawable.face_19, R.drawable.face_20,
			R.drawable.face_21, R.drawable.face_22, R.drawable.face_23, R.drawable.face_24, R.drawable.face_25,
			R.drawable.face_26, R.drawable.face_27, R.drawable.face_28, R.drawable.face_29, R.drawable.face_30 };
	/**
	 * Thirty entries, like faceImgs; a new face must be added to both arrays at the same position,
	 * or the codes and pictures shift apart.
	 */
	public static String[] faceImgNames = {
			"[face_01]", "[face_02]", "[face_03]", "[face_04]", "[face_05]", "[face_06]", "[face_07]",
			"[face_08]", "[face_09]", "[face_10]", "[face_11]", "[face_12]", "[face_13]", "[face_14]",
			"[face_15]", "[face_16]", "[face_17]", "[face_18]", "[face_19]", "[face_20]", "[face_21]",
			"[face_22]", "[face_23]", "[face_24]", "[face_25]", "[face_26]", "[face_27]", "[face_28]",
			"[face_29]", "[face_30]" };

	/**
	 * Shared by getDate and ChangeTime, so a time written by one is read by the other.
	 */
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** The usual list set-up: pull to refresh, load more, and load more on reaching the end. */
	public static void NormalListViewListener(RefreshListview listview) {
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(true);
		// Auto-load fires the load-more callback when the end of the list is reached, so the
		// caller's listener must load more without a tap.
		listview.setAutoLoadEnable(true);
	}

	public static void stopLoadListview(RefreshListview listview) {
		// Both are stopped, so the caller need not know which of the two is running.
		listview.stopRefresh();
		listview.stopLoadMore();
	}

	/**
	 * Gives the list an empty view "暂无数据" in its place (once): Android shows it instead of the
	 * list while the list's adapter is empty or unset. The footer is left as the caller set it.
	 */
	public static void setEmptyView(Context context, RefreshListview listview) {
		// The empty view is added as a sibling of the list, so a list that is not yet attached to
		// a parent gets none.
		ViewGroup parent = (ViewGroup) listview.getParent();
		// The getEmptyView check makes repeated calls return here, so only one empty view is ever
		// added.
		if (listview.getEmptyView() != null || parent == null) {
			return;
		}
		TextView empty = new TextView(context);
		empty.setGravity(Gravity.CENTER);
		empty.setText(R.string.util_empty_data);
		empty.setTextColor(context.getResources().getColor(R.color.util_text_gray));
		// Inserted right after the list with the list's own layout params, so it fills the same
		// place when Android hides the list.
		parent.addView(empty, parent.indexOfChild(listview) + 1, listview.getLayoutParams());
		listview.setEmptyView(empty);
	}

	/** A blank footer of the given height in dp, so the last row can scroll clear of the bottom. */
	public static void addListViewFooterView(Context context, ListView listview, int dp) {
		View footer = new View(context);
		// A list's children need AbsListView.LayoutParams; for example, 50 dp at density 3 gives
		// 150 px.
		footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, dp)));
		// isSelectable is false, so the footer takes no clicks or focus.
		listview.addFooterView(footer, null, false);
	}

	/** Opens the full-screen image viewer at index. */
	public static void imageBrowser(Context context, int index, List<String> urls) {
		Bundle bundle = new Bundle();
		bundle.putInt("imageIndex", index);
		// The URLs are copied into a new ArrayList because putStringArrayList needs one; null
		// opens the viewer with an empty list.
		bundle.putStringArrayList("imageUrls", urls == null ? new ArrayList<String>() : new ArrayList<String>(urls));
		IntentUtils.goTo(context, ImgScannActivity.class, bundle);
	}

	public static void hideSoftKeyboard(View view) {
		SoftInputModeUtils.hide(view);
	}

	public static void showSoftKeyboard(View view) {
		// Focus comes first because showSoftInput only acts on the view that has focus.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/** Puts the emoji's image at the cursor, replacing any selection. */
	public static void input(Context context, EditText editText, EmojiBean emoji) {
		if (editText == null || emoji == null || emoji.getCharacter() == null) {
			return;
		}
		Editable text = editText.getText();
		// A negative selection index (no cursor) becomes 0, so the emoji goes at the start.
		int start = Math.max(editText.getSelectionStart(), 0);
		int end = Math.max(editText.getSelectionEnd(), 0);
		// min and max order the ends, since a selection dragged backwards has its start after its
		// end; with start 7 and end 3, characters 3 to 7 are replaced.
		text.replace(Math.min(start, end), Math.max(start, end),
				ParseEmojiMsgUtil.getExpressionString(context, emoji.getCharacter()));
	}

	/** Deletes what is before the cursor, as the keyboard's delete key does. */
	public static void backspace(EditText editText) {
		if (editText == null) {
			return;
		}
		// Sending down and then up lets the field apply its usual delete: the selection if there
		// is one, else the character before the cursor.
		editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
	}

	public static void setClipBoard(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The label "text" only describes the clip.
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	public static boolean isHttp(String str) {
		return str != null && (str.startsWith("http://") || str.startsWith("https://"));
	}

	/** The medal picture for an honour name: drawable honor_<name>, or the plain medal. */
	public static int getHonorByStr(Context context, String honor) {
		int id = 0;
		if (OtherUtils.isNotEmpty(honor)) {
			// The name is trimmed and lower-cased to match a resource name, so " Gold " looks up
			// honor_gold; getIdentifier returns 0 when there is no such drawable.
			id = context.getResources().getIdentifier("honor_" + honor.trim().toLowerCase(Locale.US), "drawable",
					context.getPackageName());
		}
		return id != 0 ? id : R.drawable.honor_default;
	}

	/** The current time, in the form ChangeTime reads. */
	public static String getDate() {
		// A new formatter on each call, since SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).format(new Date());
	}

	/**
	 * A server time ("yyyy-MM-dd HH:mm:ss", or Unix seconds) as a relative text: 刚刚, N分钟前,
	 * N小时前, N天前, then the date. Text it can't read is shown unchanged.
	 */
	public static String ChangeTime(String time) {
		if (OtherUtils.isEmpty(time)) {
			return "";
		}
		long then;
		String t = time.trim();
		try {
			// Nine to thirteen digits count as a timestamp: more than ten digits are taken as
			// milliseconds, otherwise seconds, so 1500000000 becomes 1500000000000 ms.
			if (t.matches("\\d{9,13}")) {
				then = t.length() > 10 ? Long.parseLong(t) : Long.parseLong(t) * 1000;
			} else {
				// Parsed in the device's default time zone.
				then = new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).parse(t).getTime();
			}
		} catch (ParseException e) {
			return time;
		}
		// A time in the future gives a negative diff and therefore reads 刚刚.
		long diff = (System.currentTimeMillis() - then) / 1000;
		if (diff < 60) {
			return "刚刚";
		} else if (diff < 3600) {
			return diff / 60 + "分钟前";
		} else if (diff < 86400) {
			return diff / 3600 + "小时前";
		} else if (diff < 30 * 86400L) {
			return diff / 86400 + "天前";
		}
		// Thirty days or more shows only the date.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(then));
	}

	public static int getStatusBarHeight(Context context) {
		// The height comes from the framework's own dimen resource; 0 when that id isn't found.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
