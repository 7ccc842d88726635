/*
 * Binds one review article record to a list row, showing its image, title, view count and update
 * time. The image is loaded through Glide with the xUtils application context, so the caller does
 * not need to pass a context.
 */
package com.game.btgame.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.entity.PingCe;
import com.game.btgame.util.ViewUtils;

import org.xutils.x;

public class InformationHolder {

	PingCe ce;

	public void update(PingCe ce) {

		this.ce = ce;
		init(ce);

	}

	private TextView textView_content;
	private TextView text_num;

	private TextView textView_data;

	ImageView image_p;

	public InformationHolder(View convertView) {

		this.text_num = ViewUtils.find(convertView, R.id.text_num);

		this.textView_data = ViewUtils.find(convertView, R.id.textView_data);

		this.textView_content = ViewUtils.find(convertView, R.id.textView_content);

		this.image_p = ViewUtils.find(convertView, R.id.image_p);

	}

	private void init(PingCe ce) {

		// The gray background is shown while loading and when the image fails.
		Glide.with(x.app()).load(ce.getIcon())
				.placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg).crossFade()
				.into(image_p);

		ViewUtils.setTextData(textView_content, ce.getTitle());
		// A null view count shows the fixed text "10人浏览" (10 views). Otherwise the real count is
		// followed by the "人浏览" suffix.
		if(ce.getViews()==null){
			ViewUtils.setTextData(text_num, "10人浏览");
		}else{
			ViewUtils.setTextData(text_num,ce.getViews()+"人浏览");
		}
	
		ViewUtils.setTextData(textView_data, ce.getUpdatetime());

	}

}
