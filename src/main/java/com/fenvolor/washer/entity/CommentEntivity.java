/*
 * Holds one comment on an article as strings: the comment's own id, the commenter's mobile and
 * name, the article id, the text and the creation date.
 */
package com.fenvolor.washer.entity;

public class CommentEntivity {
	
	private String ArticleCommentID;
	private String  Mobile;
	private String Name;
	/**
	 * Links the comment to its article, while ArticleCommentID identifies the comment itself.
	 */
	private String ArticleID;
	private String Comment;
	private String CreateDate;
	/**
	 * Takes six string parameters in field order; since all share one type, a swapped argument
	 * compiles without error.
	 */
	public CommentEntivity(String articleCommentID, String mobile, String name,
			String articleID, String comment, String createDate) {
		super();
		ArticleCommentID = articleCommentID;
		Mobile = mobile;
		Name = name;
		ArticleID = articleID;
		Comment = comment;
		CreateDate = createDate;
	}
	public CommentEntivity() {
		super();
	}
	public String getArticleCommentID() {
		return ArticleCommentID;
	}
	public void setArticleCommentID(String articleCommentID) {
		ArticleCommentID = articleCommentID;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getArticleID() {
		return ArticleID;
	}
	public void setArticleID(String articleID) {
		ArticleID = articleID;
	}
	public String getComment() {
		return Comment;
	}
	public void setComment(String comment) {
		Comment = comment;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	
	

}
