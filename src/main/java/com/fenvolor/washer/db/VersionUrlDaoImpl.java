/*
 * Keeps urls in the qccode table through DBOpenHelper, and each method gets its own database
 * handle. A caller can test with isExists before calling insertQCcode, clear the table, and read a
 * url back with GetUrl.
 */
package com.fenvolor.washer.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class VersionUrlDaoImpl implements VersionUrlDao {

	private DBOpenHelper mHelper;

	public VersionUrlDaoImpl(Context context) {
		mHelper = new DBOpenHelper(context);
	}

	@Override
	public void insertQCcode(String url) {
		SQLiteDatabase database = mHelper.getWritableDatabase();
		String sql = "insert into qccode(url) values(?)";
		// url is bound as the only value.
		database.execSQL(sql, new String[] { url });
		database.close();
	}

	@Override
	public void deleteQCcode(String url) {
		SQLiteDatabase database = mHelper.getWritableDatabase();
		// Deletes all rows in qccode, not just those equal to url.
		String sql = "delete from qccode";
		database.execSQL(sql);
		database.close();
	}

	@Override
	public boolean isExists(String url) {
		SQLiteDatabase database = mHelper.getWritableDatabase();
		// Matches the url text exactly; the result is true if any row matches.
		String sql = "select * from qccode where url=?";
		Cursor cursor = database.rawQuery(sql, new String[] { url });
		boolean isexist = cursor.moveToNext();
		cursor.close();
		database.close();
		return isexist;
	}

	@Override
	public String GetUrl() {
		// Stays null when the table is empty, unlike the IpAddressImpl getters, which default to
		// the empty string.
		String mUrl = null;
		SQLiteDatabase database = mHelper.getWritableDatabase();
		String sql = "select * from qccode";
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor != null) {
			// Overwrites on each row, so when several urls are stored, the last one the cursor
			// yields is returned.
			while (cursor.moveToNext()) {
				mUrl = cursor.getString(cursor.getColumnIndex("url"));
			}
		}
		return mUrl;
	}
}
