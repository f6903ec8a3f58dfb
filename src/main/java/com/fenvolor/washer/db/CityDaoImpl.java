/*
 * Reads and writes two SQLite tables through DBOpenHelper: city, which holds each name with its
 * pinyin, and recentcity, which holds names with an integer date. Each method opens the writable
 * database and closes it before returning.
 */
package com.fenvolor.washer.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CityDaoImpl implements CityDao{

	private DBOpenHelper mHelper;
	/**
	 * 构造方法中实例化DBOpenHelper
	 * @param context
	 */
	public CityDaoImpl(Context context) {
		mHelper = new DBOpenHelper(context);
	}

	/**
	 * 所有城市
	 */
	@Override
	public void insertCity(String city, String pinyin) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String sql="insert into city(name,pinyin) values(?,?)";
		db.execSQL(sql,new Object[]{city,pinyin});
		db.close();
	}
	/**
	 *最近登录的城市
	 */
	@Override
	public void insertCity_Recent(String city, Integer date) {
			SQLiteDatabase db = mHelper.getWritableDatabase();
			// No existence check is made here; isExist answers that question for this table.
			String sql="insert into recentcity(name,date) values(?,?)";
			db.execSQL(sql,new Object[]{city,date});
			db.close();
	}


	@Override
	public boolean isExist(String name) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String sql="select * from recentcity where name = ?";
		Cursor c=db.rawQuery(sql, new String[]{name});
		// moveToNext is true exactly when at least one row matches the name.
		boolean exist = c.moveToNext();
		c.close();
		db.close();
		return exist;
	}

	@Override
	public boolean is_Exist(String name) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String sql="select * from city where name = ?";
		Cursor c=db.rawQuery(sql, new String[]{name});
		boolean exist = c.moveToNext();
		c.close();
		db.close();
		return exist;
	}


}
