/*
 * Shows up to nine post images as square, centre-cropped cells in rows of three, or as one larger
 * cell for a single image. setImagesData rebuilds the child ImageViews and starts the Glide loads.
 * onMeasure and onLayout both derive the cell size from the current width and count, and each
 * cell's click reports its index to the listener.
 */
package com.game.btgame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.entity.Image;

import java.util.List;

/**
 * 帖子图片的九宫格:一张图时显示大图,多张时每行三张(最多九张)
 */
public class PostGridlayout extends ViewGroup {

	private static final int MAX_COUNT = 9;
	private static final int COLUMNS = 3;

	private int gap;
	private int count;
	private OnItemClickListerner mOnItemClickListerner;

	public PostGridlayout(Context context) {
		this(context, null);
	}

	public PostGridlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A 4 dp gap converted to pixels, for example 8 px at density 2.
		gap = (int) (4 * context.getResources().getDisplayMetrics().density);
	}

	public void setImagesData(List<Image> images) {
		removeAllViews();
		// Images beyond the ninth are dropped, and null clears the grid.
		count = images == null ? 0 : Math.min(images.size(), MAX_COUNT);
		for (int i = 0; i < count; i++) {
			// A final copy per cell, so each click reports its own index.
			final int position = i;
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so it may be set before or after the
					// images.
					if (mOnItemClickListerner != null) {
						mOnItemClickListerner.onItemClick(v, position);
					}
				}
			});
			addView(iv);
			Glide.with(getContext()).load(images.get(i).getUrl()).placeholder(R.drawable.gray_bg)
					.error(R.drawable.gray_bg).centerCrop().into(iv);
		}
		requestLayout();
	}

	public void setMonItemClickListerner(OnItemClickListerner listerner) {
		mOnItemClickListerner = listerner;
	}

	/** 单元格边长:一张图时占三分之二宽度 */
	private int cellSize(int width) {
		// Example: width 300 and gap 8 give cells of (300 - 16) / 3 = 94, while a single image
		// gets 200.
		return count == 1 ? width * 2 / 3 : (width - gap * (COLUMNS - 1)) / COLUMNS;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int cell = cellSize(width);
		// Rounds up: 4 images need 2 rows, so the height is 2 * 94 + 8 = 196 plus padding.
		int rows = (count + COLUMNS - 1) / COLUMNS;
		int childSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childSpec, childSpec);
		}
		int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cell = cellSize(r - l - getPaddingLeft() - getPaddingRight());
		for (int i = 0; i < getChildCount(); i++) {
			// Cells fill row by row, so index 4 goes to column 1 of row 1.
			int left = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
			int top = getPaddingTop() + (i / COLUMNS) * (cell + gap);
			getChildAt(i).layout(left, top, left + cell, top + cell);
		}
	}

	public interface OnItemClickListerner {
		void onItemClick(View view, int position);
	}
}
