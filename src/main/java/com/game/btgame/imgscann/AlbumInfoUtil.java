/*
 * Reads every image path and folder name from the external media store and groups them into
 * ImageFolder objects, caching the result in one shared instance. init must run before
 * getImagesBucketList; without a resolver the query throws inside the try, the error is printed,
 * and an empty list is cached and returned.
 */
package com.game.btgame.imgscann;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从媒体库读取图片, 按文件夹分组
 */
public class AlbumInfoUtil {
	private static AlbumInfoUtil instance;
	private ContentResolver resolver;
	private List<ImageFolder> folders;

	private AlbumInfoUtil() {
	}

	public static synchronized AlbumInfoUtil getHelper() {
		if (instance == null) {
			instance = new AlbumInfoUtil();
		}
		return instance;
	}

	public void init(Context context) {
		resolver = context.getApplicationContext().getContentResolver();
	}

	/**
	 * 图片文件夹列表(只含有图片的文件夹); refresh 为 false 时返回上次的结果, 图片对象保持不变
	 */
	public synchronized List<ImageFolder> getImagesBucketList(boolean refresh) {
		// Returns the same list object as before, not a copy, so changes one caller makes to it
		// are seen by every later caller.
		if (folders != null && !refresh) {
			return folders;
		}
		Map<String, ImageFolder> map = new LinkedHashMap<String, ImageFolder>();
		Cursor cursor = null;
		try {
			cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
					null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path == null) {
					continue;
				}
				String name = cursor.getString(1);
				if (name == null) {
					// Images without a folder name are grouped under an empty name; grouping uses
					// the display name only, so two directories with the same name share one
					// ImageFolder.
					name = "";
				}
				ImageFolder folder = map.get(name);
				if (folder == null) {
					folder = new ImageFolder();
					folder.folderName = name;
					folder.imageList = new ArrayList<ImageBean>();
					map.put(name, folder);
				}
				ImageBean bean = new ImageBean();
				bean.imagePath = path;
				folder.imageList.add(bean);
				folder.count = folder.imageList.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		folders = new ArrayList<ImageFolder>(map.values());
		return folders;
	}
}
