/*
 * Declares storage for recommended-article groups: insert, list, count, and deletion of a given
 * number of rows.
 */
package com.fenvolor.washer.db;

import com.fenvolor.washer.entity.RecommentGroups;

import java.util.List;

public interface ArticleDao {
	public void insertArticle(RecommentGroups recommentArticle);
	public List<RecommentGroups> getRecommentArticles();
	
	public void deleteArticle(int i);//删除i个
	
	public int getCount();//数据库的条数辅助判断
}
