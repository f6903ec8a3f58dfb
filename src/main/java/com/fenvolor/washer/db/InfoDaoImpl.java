/*
 * Implements InfoDao over the info table. Every method opens the database from its own
 * DBOpenHelper, runs one parameterized statement and closes the cursor and database before
 * returning. Rows are found by opstate, number, type or title. The listing methods return the
 * newest rows first by _id, while deleteInfo trims from the oldest end.
 */
package com.fenvolor.washer.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvolor.washer.entity.InfoEnticity;

import java.util.ArrayList;
import java.util.List;

public class InfoDaoImpl implements InfoDao {

	private DBOpenHelper mHelper;

	public InfoDaoImpl(Context context) {
		mHelper = new DBOpenHelper(context);
	}

	@Override
	public void insertInfo(InfoEnticity info) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String sql = "insert into " + "info"
				+ "(type,count,number,opstate,title,content,image,date)values(?,?,?,?,?,?,?,?)";
		db.execSQL(sql, new Object[] { info.getType(), info.getCount(), info.getNumber(), info.getOpstate(),
				info.getTitle(), info.getContent(), info.getImage(), info.getDate() });
		db.close();
	}

	@Override
	public void deleteInfo(int n) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// Removes the n rows with the smallest _id, which are the earliest inserted. For example,
		// with ids 1 to 10 and n = 3, the subquery yields 1, 2 and 3, and those three rows are
		// deleted. n = 0 deletes nothing. SQLite treats a negative limit as no limit, so a
		// negative n deletes every row.
		String sql = "delete from " + "info" + " where "
				+ " _id in(select" + " _id from " + "info" + " order by"
				+ " _id limit 0,? )";
		db.execSQL(sql, new Object[] { n });
		db.close();
	}
	//查询消息
	@Override
	public List<InfoEnticity> getInfo() {
		List<InfoEnticity> list = new ArrayList<InfoEnticity>();
		// Sorting by _id in descending order puts the most recently inserted row first.
		String sql = "select * from " + "info" + " order by _id desc";
		SQLiteDatabase db = mHelper.getWritableDatabase();
		Cursor c = db.rawQuery(sql, null);
		if (c != null) {
			while (c.moveToNext()) {
				// The column order here must match the parameter order of the InfoEnticity
				// constructor. Swapping two columns would silently put, for instance, the title
				// into the content field.
				InfoEnticity info = new InfoEnticity(c.getString(c.getColumnIndex("type")),
						c.getString(c.getColumnIndex("count")), c.getString(c.getColumnIndex("number")),
						c.getString(c.getColumnIndex("opstate")), c.getString(c.getColumnIndex("title")),
						c.getString(c.getColumnIndex("content")), c.getString(c.getColumnIndex("image")),
						c.getString(c.getColumnIndex("date")));
				list.add(info);
			}
		}
		c.close();
		db.close();
		return list;
	}
	/*
	 * 获得未查看的消息
	 */
	@Override
	public List<InfoEnticity> getAllNoSee(String state) {
		List<InfoEnticity> list = new ArrayList<InfoEnticity>();
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// Same mapping and newest-first order as getInfo, limited to rows whose opstate equals the
		// argument.
		String sql = "select * from " + "info" + " where opstate=? order by _id desc";
		Cursor c = db.rawQuery(sql, new String[] {state});
		if (c != null) {
			while (c.moveToNext()) {
				InfoEnticity info = new InfoEnticity(c.getString(c.getColumnIndex("type")),
						c.getString(c.getColumnIndex("count")), c.getString(c.getColumnIndex("number")),
						c.getString(c.getColumnIndex("opstate")), c.getString(c.getColumnIndex("title")),
						c.getString(c.getColumnIndex("content")), c.getString(c.getColumnIndex("image")),
						c.getString(c.getColumnIndex("date")));
				list.add(info);
			}
		}
		c.close();
		db.close();
		return list;
	}
	/*
	 * 得到数据库的条数
	 */
	@Override
	public int getCount() {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String sql = "select * from " + "info";
		Cursor c = db.rawQuery(sql, null);
		// Counts by loading every row into a cursor and reading its size rather than using
		// count(*). An empty table gives 0.
		int count = c.getCount();
		c.close();
		db.close();
		System.out.println("------------info数据库的条数：" + count + "-----------------");
		return count;
	}

	@Override
	public int getNoCount(String info) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String sql = "select * from " + "info" + " where opstate=?";
		Cursor c = db.rawQuery(sql, new String[] { info });
		// The number of rows whose opstate equals the argument.
		int count = c.getCount();
		c.close();
		db.close();
		return count;
	}

	/*
	 * 更新查看的消息
	 */
	@Override
	public void updateInfo(String newState, String content, String number, String type) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// Changes both opstate and content of every row with this number and type. No match
		// updates nothing and raises no error.
		String sql = "update " + "info" + " set opstate=?,content=? where number=? and type=?";
		db.execSQL(sql, new Object[] { newState, content, number,type });
		db.close();
	}
	
	/*
	 * 更新某一条消息的状态
	 */
	@Override
	public void updateopstateInfo(String newState, String number) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// Unlike updateInfo, this matches on number alone, so rows of every type that share that
		// number change.
		String sql = "update " + "info" + " set opstate=? where number=?";
		db.execSQL(sql, new Object[] { newState, number });
		db.close();
	}

	@Override
	public List<String> getAllNosWithNoSee(String state) {
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String sql = "select * from " + "info" + " where opstate=?";
		Cursor c = db.rawQuery(sql, new String[] {  state });
		if (c != null) {
			while (c.moveToNext()) {
				// Collects the number column of each matching row in table order and keeps
				// duplicates.
				String str = c.getString(c.getColumnIndex("number"));
				list.add(str);
			}
		}
		c.close();
		db.close();
		return list;
	}

	@Override
	public boolean checkIsHas(String number) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String sql = "select * from " + "info" + " where number=?" ;
		Cursor c = db.rawQuery(sql, new String[] { number });
		boolean isexist = c.moveToNext();
		c.close();
		db.close();
		return isexist;
	}

	@Override
	public String getStateOrder(String number) {
		String cl = "";
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String sql = "select opstate from " + "info" + " where number=?";
		Cursor c = db.rawQuery(sql, new String[] { number });
		if (c != null) {
			// If several rows share the number, the last row the cursor returns wins. With no row,
			// the initial value of cl is returned.
			while (c.moveToNext()) {
				cl = c.getString(c.getColumnIndex("opstate"));
			}
		}
		c.close();
		db.close();
		return cl;
	}

	@Override
	public void updateInfoall(String newState, String oldstate, String title) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// Moves every row with the given title from oldstate to newState. Rows with that title in
		// any other state are left unchanged.
		String sql = "update " + "info" + " set opstate=? where opstate=? and title=?";
		db.execSQL(sql, new Object[] { newState, oldstate, title });
		db.close();
	}

	@Override
	public int getNoCount(String state, String type) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String sql = "select * from " + "info" + " where opstate=? and type=?";
		Cursor c = db.rawQuery(sql, new String[] { state, type });
		// Same counting approach as getCount, narrowed to rows that match both opstate and type.
		int count = c.getCount();
		c.close();
		db.close();
		return count;
	}

}
