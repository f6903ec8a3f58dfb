/*
 * Stores and reads clothing rows in two SQLite tables: clothes_info (name, photo blob, price and a
 * cloth category string) and yichu (category, name, color and photo blob). Every method opens the
 * database through the shared DBOpenHelper, runs one parameterized statement and closes the
 * database before returning, so no connection outlives a call. Rows in clothes_info are grouped by
 * their cloth value, which most of the insert, list, existence and delete methods take as their
 * filter. The yichu methods instead match rows on the category, name and color together.
 */
package com.fenvolor.washer.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvolor.washer.entity.ClothEntity2;
import com.fenvolor.washer.entity.Wardrobe;

import java.util.ArrayList;
import java.util.List;

public class ClothesDaoImpl implements ClothesDao {

	/**
	 * Created once per DAO. Each call asks it for a database and closes that database itself.
	 */
	private DBOpenHelper mHelper;

	public ClothesDaoImpl(Context context) {
		mHelper = new DBOpenHelper(context);
	}

	@Override
	public void insertClothes(ClothEntity2 clothesInfo) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String sql = "insert into " + "clothes_info" + "(name,photo,price,cloth) values(?,?,?,?)";
		// Tags the row with the literal "c" as its cloth value, which is the same value the
		// no-argument getClothes reads back.
		db.execSQL(sql, new Object[] { clothesInfo.getName(), clothesInfo.getPhoto(), clothesInfo.getPrice(), "c" });
		db.close();
	}
	@Override
	public void insertClothes(ClothEntity2 clothesInfo,String kinds) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String sql = "insert into " + "clothes_info" + "(name,photo,price,cloth) values(?,?,?,?)";
		db.execSQL(sql, new Object[] { clothesInfo.getName(), clothesInfo.getPhoto(), clothesInfo.getPrice(),kinds });
		db.close();
	}
	@Override
	public void deleteClothes(String name) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// Matches on the cloth column, not on name, so every row tagged with the given value is
		// removed at once.
		String sql = "delete from " + "clothes_info" + " where cloth = ?";
		db.execSQL(sql, new Object[] { name });
		db.close();
	}

	@Override
	public void deleteClothes() {

		SQLiteDatabase db = mHelper.getWritableDatabase();
		// There is no where clause, so this clears every row of clothes_info and leaves the yichu
		// table untouched.
		String sql = "delete from " + "clothes_info";

		db.execSQL(sql);
		db.close();
	}

	@Override
	public List<ClothEntity2> getClothes() {
		List<ClothEntity2> list = new ArrayList<ClothEntity2>();
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String sql = "select * from " + "clothes_info" + "  where cloth=?";
		Cursor c = db.rawQuery(sql, new String[] { "c" });
		if (c != null) {
			// Each matching row becomes a new entity that carries only name, photo and price; the
			// cloth and _id columns are not copied. No match gives an empty list, not null.
			while (c.moveToNext()) {
				ClothEntity2 cl = new ClothEntity2();
				cl.setName(c.getString(c.getColumnIndex("name")));
				cl.setPhoto(c.getBlob(c.getColumnIndex("photo")));
				cl.setPrice(c.getString(c.getColumnIndex("price")));
				list.add(cl);
			}
		}
		c.close();
		db.close();
		return list;
	}
	
	@Override
	public List<ClothEntity2> getClothes(String kind) {
		List<ClothEntity2> list = new ArrayList<ClothEntity2>();
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String sql = "select * from " + "clothes_info" + " where cloth=?";
		Cursor c = db.rawQuery(sql, new String[] { kind });
		if (c != null) {
			// Same mapping as getClothes(), but the cloth value comes from the caller instead of
			// the fixed "c".
			while (c.moveToNext()) {
				ClothEntity2 cl = new ClothEntity2();
				cl.setName(c.getString(c.getColumnIndex("name")));
				cl.setPhoto(c.getBlob(c.getColumnIndex("photo")));
				cl.setPrice(c.getString(c.getColumnIndex("price")));
				list.add(cl);
			}
		}
		c.close();
		db.close();
		return list;
	}
	
	@Override
	public boolean isExistType(String kind) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String sql = "select * from " + "clothes_info" + " where cloth = ?";
		Cursor c = db.rawQuery(sql, new String[] { kind });
		// True as soon as the cursor can move to a first row, so any single matching row is
		// enough.
		boolean isexist = c.moveToNext();
		c.close();
		db.close();
		return isexist;
	}

	@Override
	public boolean isExists(String name) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String sql = "select * from " + "clothes_info" + " where name = ?";
		Cursor c = db.rawQuery(sql, new String[] { name });
		// True when at least one row has this name, whatever its cloth value.
		boolean isexist = c.moveToNext();
		c.close();
		db.close();
		return isexist;
	}

	@Override
	public boolean isExist(String name) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String sql = "select * from " + "clothes_info" + " where name = ?";
		Cursor c = db.rawQuery(sql, new String[] { name });
		// Same query and result as isExists.
		boolean isexist = c.moveToNext();
		c.close();
		db.close();
		return isexist;
	}
	
	@Override
	public boolean isChothExists(String name, String kind) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String sql = "select * from " + "clothes_info" + " where name =? and cloth = ?";
		// Requires both the name and the cloth value to match on the same row.
		Cursor c = db.rawQuery(sql, new String[] { name,kind });
		boolean isexist = c.moveToNext();
		c.close();
		db.close();
		return isexist;
	}
	
	@Override
	public ClothEntity2 getOneClothe(String name) {
		ClothEntity2 cl = null;
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String sql = "select * from " + "clothes_info" + "  where name=?";
		Cursor c = db.rawQuery(sql, new String[] { name });
		if (c != null) {
			// The loop overwrites cl for each match, so when names repeat the last row returned
			// wins. With no match the method returns null.
			while (c.moveToNext()) {
				cl = new ClothEntity2();
				cl.setName(c.getString(c.getColumnIndex("name")));
				cl.setPhoto(c.getBlob(c.getColumnIndex("photo")));
				cl.setPrice(c.getString(c.getColumnIndex("price")));
			}
		}
		c.close();
		db.close();
		return cl;
	}

	@Override
	public ClothEntity2 getByClothes(String name,String Kind) {
		ClothEntity2 cl = null;
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String sql = "select * from " + "clothes_info" + " where name=? and cloth=?";
		Cursor c = db.rawQuery(sql, new String[] { name, Kind });
		if (c != null) {
			// As in getOneClothe, the last row that matches both name and cloth is returned, or
			// null when none does.
			while (c.moveToNext()) {
				cl = new ClothEntity2();
				cl.setName(c.getString(c.getColumnIndex("name")));
				cl.setPhoto(c.getBlob(c.getColumnIndex("photo")));
				cl.setPrice(c.getString(c.getColumnIndex("price")));
			}
		}
		c.close();
		db.close();
		return cl;
	}
	
	//保存衣橱衣物
	@Override
	public void insertYichuClothes(Wardrobe clothesInfo) {
		System.out.println("执行了插入数据");
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// Nothing here checks for an existing row with the same category, name and color, so
		// calling it twice stores two rows.
		String sql = "insert into " + "yichu" + "(leibie,name,color,photo) values(?,?,?,?)";
		db.execSQL(sql, new Object[] {clothesInfo.getClothType(),clothesInfo.getClothName(),clothesInfo.getClothColor(), clothesInfo.getPhoto()});
		db.close();
	}
	/*
	 * 查询衣橱衣物的第一张非空图片
	 */
	@Override
	public byte[] getWardrobe(String liebie,String name,String color) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String sql = "select * from " + "yichu" + "  where name=? and leibie=? and color=?";
		// Arguments bind in query order (name, then category, then color), which differs from the
		// order of the method's parameters.
		Cursor c = db.rawQuery(sql, new String[] { name,liebie,color });
		if (c != null) {
			while (c.moveToNext()) {
				Wardrobe cl = new Wardrobe();
				cl.setClothName(c.getString(c.getColumnIndex("name")));
				cl.setClothType(c.getString(c.getColumnIndex("leibie")));
				cl.setClothColor(c.getString(c.getColumnIndex("color")));
				cl.setPhoto(c.getBlob(c.getColumnIndex("photo")));
				// Rows with a null photo are skipped. The first row that has a photo closes the
				// cursor and database and returns early; if no row has a photo, the method returns
				// null.
				if (cl.getPhoto()!=null) {
					c.close();
					db.close();
					return cl.getPhoto();
				}
			}
		}
		c.close();
		db.close();
		return null;
	}
	/*
	 * 判断衣橱是否已经存在
	 */
	@Override
	public boolean isExistYichuCloth(String liebie,String name, String color) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String sql = "select * from " + "yichu" + " where leibie =? and name=? and color=?";
		Cursor c = db.rawQuery(sql, new String[] { liebie,name, color });
		// True if any yichu row matches all three values.
		boolean isexist = c.moveToNext();
		c.close();
		db.close();
		return isexist;
	}

	/*
	 * 修改衣橱数据
	 */
	@Override
	public void updateYichuClothesPhoto(Wardrobe clothesInfo) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// Updates the photo of every yichu row with this category, name and color, so duplicate
		// rows all receive the same image. Zero matches changes nothing.
		String sql = "update " + "yichu" + " set photo=? where leibie =? and name=? and color=?";
		db.execSQL(sql, new Object[] { clothesInfo.getPhoto(),clothesInfo.getClothType(), clothesInfo.getClothName(), clothesInfo.getClothColor()});
		db.close();
	}
}
