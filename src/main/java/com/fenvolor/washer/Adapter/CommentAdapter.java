/*
 * Shows an article's comments, one row per comment with author, text and creation date; clear and
 * addInfo let a caller reset the rows for a fresh load and then append further pages.
 */
package com.fenvolor.washer.Adapter;

import android.content.Context;

import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.CommentEntivity;
import com.fenvolor.washer.utlis.ViewHolder;

import java.util.List;

/**
 * 文章评论列表，显示评论人、评论内容和评论时间
 */
public class CommentAdapter extends CommonAdapter<CommentEntivity> {

	public CommentAdapter(Context context, List<CommentEntivity> dates, int layoutId) {
		super(context, dates, layoutId);
	}

	/**
	 * Removes every row and refreshes, leaving an empty list that addInfo can fill again.
	 */
	public void clear() {
		mDates.clear();
		notifyDataSetChanged();
	}

	/**
	 * 加载更多评论，加到列表后面
	 */
	public void addInfo(List<CommentEntivity> list) {
		mDates.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public void conver(ViewHolder holder, CommentEntivity comment) {
		holder.setText(R.id.comment_item_name, comment.getName());
		holder.setText(R.id.comment_item_content, comment.getComment());
		holder.setText(R.id.comment_item_date, comment.getCreateDate());
	}

}
