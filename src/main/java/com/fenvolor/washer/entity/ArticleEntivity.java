/*
 * Value object for one help article, set once by its constructor and read only through getters;
 * Serializable, so it can be put into an Intent or Bundle.
 */
package com.fenvolor.washer.entity;

import java.io.Serializable;

/**
 * An article of the help pages (Article_Get). ArticleContent is HTML.
 */
public class ArticleEntivity implements Serializable {

	private String ArticleID;
	private String ArticleType;
	private String ArticleTitle;
	private String ArticleContent;

	public ArticleEntivity(String articleID, String articleType, String articleTitle,
			String articleContent) {
		super();
		ArticleID = articleID;
		ArticleType = articleType;
		ArticleTitle = articleTitle;
		ArticleContent = articleContent;
	}

	public String getArticleID() {
		return ArticleID;
	}

	public String getArticleTitle() {
		return ArticleTitle;
	}

	public String getArticleContent() {
		return ArticleContent;
	}

}
