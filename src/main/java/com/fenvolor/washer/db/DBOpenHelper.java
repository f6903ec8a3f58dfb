/*
 * Defines the schema of the clothes.db SQLite database used by the DAOs in this package: eight
 * tables, all created together when the file is first opened. Version 8 is passed to
 * SQLiteOpenHelper. When an existing file has a lower version, onUpgrade drops and recreates every
 * table, so stored rows are discarded rather than migrated.
 */
package com.fenvolor.washer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {

	/**
	 * The cloth column holds the category string that ClothesDaoImpl filters and deletes by.
	 */
	private static final String SQL_CREATE = "create table " + "clothes_info"
			+ "(_id integer primary key autoincrement," + "name text," + "photo blob," + "price text," + "cloth text)";
	
	private static final String SQL_CREATE_TYPE = "create table " + "yichu"
			+ "(_id integer primary key autoincrement," + "leibie text," + "name text," + "color text,photo blob)";

	private static final String SQL_CREATE_RECOMMENT = "create table recomment_article(_id integer primary key autoincrement,"
			+ "ArticleID1 text,ArticleID2 text,ArticleID3 text,ArticleID4 text,"
			+ "ArticleTitle1 text,ArticleTitle2 text,ArticleTitle3 text,ArticleTitle4 text,"
			+ "ImageBig1 text,ImageBig2 text,ImageBig3 text,ImageBig4 text,"
			+ "ImageSmall1 text,ImageSmall2 text,ImageSmall3 text,ImageSmall4 text,"
			+ "time text)";

	/**
	 * Only recentcity and city use IF NOT EXISTS. The other create statements throw if their table
	 * already exists.
	 */
	private static final String SQL_CREATE_RECENTCITY = "CREATE TABLE IF NOT EXISTS "
			+ "recentcity" + " (id integer primary key autoincrement, name varchar(40), date INTEGER)";

	private static final String SQL_CREATE_CITY = "CREATE TABLE IF NOT EXISTS " + "city" + " (id integer primary key autoincrement, name varchar(40), pinyin varchar(40))";
	
	/**
	 * Every column of info is text, including count, number and date.
	 */
	private static final String SQL_CREATE_INFO = "create table " + "info" + "(_id integer primary key autoincrement,"
			+ "type text," + "count text," + "number text," + "opstate text," + "title text," + "content text,"
			+ "image text," + "date text" + ")";
	
	private static final String SQL_CREATE_QCCODE = "create table " + "qccode" + "(_id integer primary key autoincrement,"
			+ "url text" + ")";
	
	private static final String SQL_CREATE_IPADDRESS = "create table " + "ipaddress" + "(_id integer primary key autoincrement,"
			+ "State text,"+"Url text,"+"Account text,"+"Passwrod text,Token text" + ")";	
	
	private static final String SQL_DROP_RECENTCITY = "drop table if exists " + "recentcity";

	private static final String SQL_DROP_CITY = "drop table if exists " + "city";
	
	private static final String SQL_DELETE = "drop table if exists clothes_info";
	
	private static final String SQL_DELETE_TYPE = "drop table if exists yichu";

	private static final String SQL_DELETE_RECOMMENT = "drop table if exists recomment_article";
	
	private static final String SQL_DELETE_INFO = "drop table if exists info";
	
	private static final String SQL_DELETE_QCCODE = "drop table if exists qccode";
	
	private static final String SQL_DELETE_IPADDRESS = "drop table if exists ipaddress";

	public DBOpenHelper(Context context) {
		// Raising this version number is what runs onUpgrade on devices that already have the
		// file.
		super(context, "clothes.db", null, 8);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs once, when the database file is first created. An exception from any statement
		// propagates out of the call that opened the database.
		db.execSQL(SQL_CREATE);
		db.execSQL(SQL_CREATE_TYPE);
		db.execSQL(SQL_CREATE_RECOMMENT);
		db.execSQL(SQL_CREATE_RECENTCITY);
		db.execSQL(SQL_CREATE_CITY);
		db.execSQL(SQL_CREATE_INFO);
		db.execSQL(SQL_CREATE_QCCODE);
		db.execSQL(SQL_CREATE_IPADDRESS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each drop comes before its create because most create statements lack IF NOT EXISTS and
		// would throw on a table that still exists. The old and new version numbers are ignored,
		// so any upgrade resets all eight tables.
		db.execSQL(SQL_DELETE);
		db.execSQL(SQL_CREATE);
		db.execSQL(SQL_DELETE_TYPE);
		db.execSQL(SQL_CREATE_TYPE);
		db.execSQL(SQL_DELETE_RECOMMENT);
		db.execSQL(SQL_CREATE_RECOMMENT);
		db.execSQL(SQL_DROP_RECENTCITY);
		db.execSQL(SQL_CREATE_RECENTCITY);
		db.execSQL(SQL_DROP_CITY);
		db.execSQL(SQL_CREATE_CITY);
		db.execSQL(SQL_DELETE_INFO);
		db.execSQL(SQL_CREATE_INFO);
		db.execSQL(SQL_DELETE_QCCODE);
		db.execSQL(SQL_CREATE_QCCODE);
		db.execSQL(SQL_DELETE_IPADDRESS);
		db.execSQL(SQL_CREATE_IPADDRESS);
		
	}

}
