/*
 * Pairs a free-text comment with a list of UserPingjia items; the list reference is stored and
 * returned as is, so later changes to that list show through getRatings.
 */
package com.fenvolor.washer.entity;

import java.util.List;

public class UserAppraise {
	// 评论内容
	private String Comment;

	private List<UserPingjia> Ratings;

	public UserAppraise() {
	}

	public UserAppraise(String comment, List<UserPingjia> ratings) {
		super();
		Comment = comment;
		Ratings = ratings;
	}

	public String getComment() {
		return Comment;
	}

	public void setComment(String comment) {
		Comment = comment;
	}

	public List<UserPingjia> getRatings() {
		return Ratings;
	}

	public void setRatings(List<UserPingjia> ratings) {
		Ratings = ratings;
	}

}
