/*
 * Stores recommended-article groups in the recomment_article SQLite table and reads them back
 * through a DBOpenHelper. Every method opens the writable database for its own call, and the
 * insert, list and delete methods close it before returning. Rows are ordered by _id, which lets
 * getRecommentArticles list the newest first and deleteArticle drop the oldest.
 */
package com.fenvolor.washer.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvolor.washer.entity.RecommentGroups;

import java.util.ArrayList;
import java.util.List;

public class ArticleDaoImpl implements ArticleDao{
	
	private DBOpenHelper mHelper;
	/**
	 * 构造方法中实例化DBOpenHelper
	 * @param context
	 */
	public ArticleDaoImpl(Context context) {
		mHelper = new DBOpenHelper(context);
	}
	/**
	 * 存入数据库
	 */
	@Override
	public void insertArticle(RecommentGroups recommentArticle) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// The 17 placeholders follow the column list in order (four IDs, four titles, four big
		// images, four small images, then time), and the values array must keep that same order.
		String sql="insert into recomment_article(ArticleID1,ArticleID2,ArticleID3,ArticleID4,ArticleTitle1,ArticleTitle2,ArticleTitle3,ArticleTitle4,ImageBig1,ImageBig2,ImageBig3,ImageBig4,ImageSmall1,ImageSmall2,ImageSmall3,ImageSmall4,time) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		db.execSQL(sql,new Object[]{recommentArticle.getArticleID1(),recommentArticle.getArticleID2(),recommentArticle.getArticleID3(),recommentArticle.getArticleID4(),recommentArticle.getArticleTitle1(),recommentArticle.getArticleTitle2(),
				recommentArticle.getArticleTitle3(),recommentArticle.getArticleTitle4(),recommentArticle.getImageBig1(),recommentArticle.getImageBig2(),recommentArticle.getImageBig3(),recommentArticle.getImageBig4(),recommentArticle.getImageSmall1(),
				recommentArticle.getImageSmall2(),recommentArticle.getImageSmall3(),recommentArticle.getImageSmall4(),recommentArticle.getTime()});
		db.close();
	}
	/**
	 *获取保存的推荐文章，最新的在前
	 */
	@Override
	public List<RecommentGroups> getRecommentArticles() {
		List<RecommentGroups> list = new ArrayList<RecommentGroups>();
		String sql="select * from recomment_article order by _id desc";
		SQLiteDatabase db = mHelper.getWritableDatabase();
		Cursor c= db.rawQuery(sql, null);
		if(c!=null){
			while(c.moveToNext()){
				// Columns are looked up by name, so the table's column order does not matter, but
				// the constructor receives the values in ID, title, big image, small image, time
				// order.
				RecommentGroups r=new RecommentGroups(c.getString(c.getColumnIndex("ArticleID1")),c.getString(c.getColumnIndex("ArticleID2")),
                         c.getString(c.getColumnIndex("ArticleID3")),c.getString(c.getColumnIndex("ArticleID4")),   
                		 c.getString(c.getColumnIndex("ArticleTitle1")),c.getString(c.getColumnIndex("ArticleTitle2")),   
               		     c.getString(c.getColumnIndex("ArticleTitle3")),c.getString(c.getColumnIndex("ArticleTitle4")),
               		     c.getString(c.getColumnIndex("ImageBig1")),c.getString(c.getColumnIndex("ImageBig2")),
               		     c.getString(c.getColumnIndex("ImageBig3")),c.getString(c.getColumnIndex("ImageBig4")),   
                         c.getString(c.getColumnIndex("ImageSmall1")),c.getString(c.getColumnIndex("ImageSmall2")),
                         c.getString(c.getColumnIndex("ImageSmall3")),c.getString(c.getColumnIndex("ImageSmall4")),
                         c.getString(c.getColumnIndex("time")));
				list.add(r);
			}
		}
		c.close();
		db.close();
		
		return list;
	}
	
	@Override
	//删除最早存入的n条
	public void deleteArticle(int n) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// The subquery takes the n smallest _id values, so with ids 1 to 5 and n = 2, rows 1 and 2
		// are deleted; an n at or above the row count empties the table, and n = 0 deletes
		// nothing.
		String sql="delete from recomment_article where _id in (select _id from recomment_article order by _id limit 0,?)";
		db.execSQL(sql,new Object[]{n});
		db.close();
	}
	@Override
	public int getCount() {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String sql="select * from recomment_article";
		// Counts by pulling every row into a cursor and reading its size.
		int count=db.rawQuery(sql, null).getCount();
		System.out.println("------------数据库的条数："+count+"-----------------");
		return count;
	}
}
