/*
 * Fills each row of the article list with the article's title; append grows the list page by page
 * while keeping the rows already shown.
 */
package com.fenvolor.washer.Adapter;

import android.content.Context;

import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.ArticleEntivity;
import com.fenvolor.washer.utlis.ViewHolder;

import java.util.List;

/**
 * 宝典文章列表，每行显示文章标题
 */
public class ArticalAdapter extends CommonAdapter<ArticleEntivity> {

	public ArticalAdapter(Context context, List<ArticleEntivity> dates, int layoutId) {
		super(context, dates, layoutId);
	}

	/**
	 * 加载更多：把下一页的文章加到列表后面
	 */
	public void append(List<ArticleEntivity> list) {
		// The new page goes after the existing rows, then notifyDataSetChanged refreshes the list;
		// an empty page adds nothing but still refreshes.
		mDates.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public void conver(ViewHolder holder, ArticleEntivity artical) {
		holder.setText(R.id.artical_item_title, artical.getArticleTitle());
	}

}
