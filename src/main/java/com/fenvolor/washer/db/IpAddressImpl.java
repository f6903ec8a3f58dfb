/*
 * Stores connection settings in the ipaddress table, one row per State key, through DBOpenHelper.
 * Each method gets its own database handle from the helper, so calls share no connection and can
 * come in any order. A caller inserts a row, reads single columns back by State, checks whether a
 * State is present with ChendIsHas, rewrites a row with UpdataIpAddress, or clears the table.
 * Every getter returns the empty string when no row matches.
 */
package com.fenvolor.washer.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvolor.washer.entity.IpAddressEntity;

public class IpAddressImpl implements IpAddressDao {

	private DBOpenHelper mHelper;

	public IpAddressImpl(Context context) {
		mHelper = new DBOpenHelper(context);
	}

	@Override
	public void InsetIpAddress(IpAddressEntity info) {
		System.out.println("插入的的数据联网数据是："+info.toString());
		SQLiteDatabase database = mHelper.getWritableDatabase();
		// Adds a new row without checking for an existing State, so two rows can share a key; the
		// getters then return the value from whichever matching row the cursor yields last.
		String sql = "insert into ipaddress(State,Url,Account,Passwrod,Token)values(?,?,?,?,?)";
		database.execSQL(
				sql,
				new Object[] { info.getState(), info.getUrl(),
						info.getAccount(), info.getPasswrod(), info.getToken() });
		database.close();
	}

	@Override
	public void DeleteIpAddress() {
		SQLiteDatabase database = mHelper.getWritableDatabase();
		// Has no where clause, so every stored setting is removed, whatever its State.
		String sql = "delete from ipaddress";
		database.execSQL(sql);
		database.close();
	}

	@Override
	public String GetIpUrl(String state) {
		String cl = "";
		SQLiteDatabase database = mHelper.getWritableDatabase();
		String sql = "select * from ipaddress where State=?";
		Cursor cursor = database.rawQuery(sql, new String[] { state });
		if (cursor != null) {
			// Each pass overwrites cl, so when several rows share one State the last row wins;
			// when there are none, the initial empty string is returned.
			while (cursor.moveToNext()) {
				 	cl = cursor.getString(cursor.getColumnIndex("Url"));
			}
		}
		return cl;
	}

	@Override
	public String GetIpAccount(String state) {
		String cl = "";
		SQLiteDatabase database = mHelper.getWritableDatabase();
		String sql = "select * from ipaddress where State =?";
		Cursor cursor = database.rawQuery(sql,
				new String[] { state });
		if (cursor != null) {
			while (cursor.moveToNext()) {
				 cl = cursor
						.getString(cursor.getColumnIndex("Account"));
			}
		}
		return cl;
	}

	@Override
	public String GetIpPasswrod(String state) {
		String cl = "";
		SQLiteDatabase database = mHelper.getWritableDatabase();
		String sql = "select * from ipaddress where State =?";
		Cursor cursor = database.rawQuery(sql,
				new String[] { state });
		if (cursor != null) {
			while (cursor.moveToNext()) {
				 cl = cursor.getString(cursor.getColumnIndex("Passwrod"));
				
			}
		}
		return cl;
	}

	@Override
	public String GetIpToken(String state) {
		String cl = "";
		SQLiteDatabase database = mHelper.getWritableDatabase();
		String sql = "select * from ipaddress where State =?";
		Cursor cursor = database.rawQuery(sql,
				new String[] { state });
		if (cursor != null) {
			while (cursor.moveToNext()) {
				cl = cursor.getString(cursor.getColumnIndex("Token"));
			}
		}
		return cl;
	}

	@Override
	public boolean ChendIsHas(String state) {
		SQLiteDatabase database = mHelper.getWritableDatabase();
		String sql = "select * from ipaddress where State=?";
		Cursor cursor = database.rawQuery(sql, new String[] { state });
		// moveToNext is true exactly when the query yields at least one row, so this reports
		// presence without reading any column.
		boolean isexist = cursor.moveToNext();
		cursor.close();
		database.close();
		return isexist;
	}

	@Override
	public void UpdataIpAddress(String state, IpAddressEntity info) {
		System.out.println("更新的数据联网数据是："+info.toString());
		SQLiteDatabase database = mHelper.getWritableDatabase();
		// State is both set and matched: the row found by the state argument takes
		// info.getState(), so an entity carrying a different State moves the row to that new key.
		String sql = "update ipaddress set State=? , Url=? , Account=? , Passwrod=? , Token=? where State=? ";
		database.execSQL(
				sql,
				new Object[] { info.getState(), info.getUrl(),
						info.getAccount(), info.getPasswrod(),
						info.getToken(), state });
		database.close();
	}


}
