/*
 * Shows the paginated H5 game list for a single tag, reusing H5ListActivity with tag-specific
 * request settings.
 */
package com.game.btgame.activity;

import android.os.Bundle;

import com.game.btgame.constant.Constant;

/**
 * 一个标签的H5游戏: extra "tag_id", "tagname"; 列表同 H5ListActivity 的分页列表
 */
public class H5ListTagActivity extends H5ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These list settings are assigned before super.onCreate so they are already in place when
		// the parent's onCreate runs.
		listUrl = Constant.H5_TAGS_LIST;
		listKey = "tag_id";
		listValue = getIntent().getStringExtra("tag_id");
		super.onCreate(savedInstanceState);
		setColumnText(getIntent().getStringExtra("tagname"));
	}
}
