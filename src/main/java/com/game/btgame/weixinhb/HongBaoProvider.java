package com.game.btgame.weixinhb;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 抢红包开关(key/value)的存储: content://com.game.btgame.hongbao/{query|insert|update}
 */
public class HongBaoProvider extends ContentProvider {
	private static final String TABLE = "hongbao";
	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new DbHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null,
				sortOrder == null ? "_id" : sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(TABLE, null, values);
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	private static class DbHelper extends SQLiteOpenHelper {
		DbHelper(Context context) {
			super(context, "hongbao.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, value TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
