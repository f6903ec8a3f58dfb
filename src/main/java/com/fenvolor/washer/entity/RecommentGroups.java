/*
 * Bundles four notices into one group, each slot n from 1 to 4 holding an ID, a title, a big image
 * address and a small image address in fields ending in n, plus one publish time shared by the
 * whole group. There are no arrays or indexed accessors; every slot field is reached by its own
 * numbered getter and setter.
 */
package com.fenvolor.washer.entity;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so changing the field set changes the computed
 * one.
 */
public class RecommentGroups implements Serializable {
	/**
	 * 通知ID
	 */
	private String ArticleID1;
	/**
	 * Slots 2 to 4 repeat the layout of slot 1; a slot's ID, title and two images belong together,
	 * so filling only some of them leaves that slot partly null.
	 */
	private String ArticleID2;
	private String ArticleID3;
	private String ArticleID4;
	/**
	 * 题目
	 */
	private String ArticleTitle1;
	private String ArticleTitle2;
	private String ArticleTitle3;
	private String ArticleTitle4;

	/**
	 * 大图片地址
	 */

	private String ImageBig1;
	private String ImageBig2;
	private String ImageBig3;
	private String ImageBig4;

	/**
	 * 小图片地址
	 */

	private String ImageSmall1;
	private String ImageSmall2;
	private String ImageSmall3;
	private String ImageSmall4;

	/**
	 * 发布时间
	 */
	private String time;

	/**
	 * Leaves all seventeen fields null, including time.
	 */
	public RecommentGroups() {

	}

	/**
	 * Parameters are grouped by kind, not by slot: four IDs, then four titles, then four big
	 * images, then four small images, then the time. So slot 3 takes its ID as the 3rd argument,
	 * its title as the 7th, its big image as the 11th and its small image as the 15th.
	 */
	public RecommentGroups(String articleID1, String articleID2, String articleID3, String articleID4,
			String articleTitle1, String articleTitle2, String articleTitle3, String articleTitle4, String imageBig1,
			String imageBig2, String imageBig3, String imageBig4, String imageSmall1, String imageSmall2,
			String imageSmall3, String imageSmall4, String time) {
		super();
		ArticleID1 = articleID1;
		ArticleID2 = articleID2;
		ArticleID3 = articleID3;
		ArticleID4 = articleID4;
		ArticleTitle1 = articleTitle1;
		ArticleTitle2 = articleTitle2;
		ArticleTitle3 = articleTitle3;
		ArticleTitle4 = articleTitle4;
		ImageBig1 = imageBig1;
		ImageBig2 = imageBig2;
		ImageBig3 = imageBig3;
		ImageBig4 = imageBig4;
		ImageSmall1 = imageSmall1;
		ImageSmall2 = imageSmall2;
		ImageSmall3 = imageSmall3;
		ImageSmall4 = imageSmall4;
		this.time = time;
	}


	/**
	 * Getters return fields directly; code that walks the slots has to call the four numbered
	 * getters by name, as there is no loop form.
	 */
	public String getArticleID1() {
		return ArticleID1;
	}

	public void setArticleID1(String articleID1) {
		ArticleID1 = articleID1;
	}

	public String getArticleID2() {
		return ArticleID2;
	}

	public void setArticleID2(String articleID2) {
		ArticleID2 = articleID2;
	}

	public String getArticleID3() {
		return ArticleID3;
	}

	public void setArticleID3(String articleID3) {
		ArticleID3 = articleID3;
	}

	public String getArticleID4() {
		return ArticleID4;
	}

	public void setArticleID4(String articleID4) {
		ArticleID4 = articleID4;
	}

	public String getArticleTitle1() {
		return ArticleTitle1;
	}

	public void setArticleTitle1(String articleTitle1) {
		ArticleTitle1 = articleTitle1;
	}

	public String getArticleTitle2() {
		return ArticleTitle2;
	}

	public void setArticleTitle2(String articleTitle2) {
		ArticleTitle2 = articleTitle2;
	}

	public String getArticleTitle3() {
		return ArticleTitle3;
	}

	public void setArticleTitle3(String articleTitle3) {
		ArticleTitle3 = articleTitle3;
	}

	public String getArticleTitle4() {
		return ArticleTitle4;
	}

	public void setArticleTitle4(String articleTitle4) {
		ArticleTitle4 = articleTitle4;
	}

	public String getImageBig1() {
		return ImageBig1;
	}

	public void setImageBig1(String imageBig1) {
		ImageBig1 = imageBig1;
	}

	public String getImageBig2() {
		return ImageBig2;
	}

	public void setImageBig2(String imageBig2) {
		ImageBig2 = imageBig2;
	}

	public String getImageBig3() {
		return ImageBig3;
	}

	public void setImageBig3(String imageBig3) {
		ImageBig3 = imageBig3;
	}

	public String getImageBig4() {
		return ImageBig4;
	}

	public void setImageBig4(String imageBig4) {
		ImageBig4 = imageBig4;
	}

	public String getImageSmall1() {
		return ImageSmall1;
	}

	public void setImageSmall1(String imageSmall1) {
		ImageSmall1 = imageSmall1;
	}

	public String getImageSmall2() {
		return ImageSmall2;
	}

	public void setImageSmall2(String imageSmall2) {
		ImageSmall2 = imageSmall2;
	}

	public String getImageSmall3() {
		return ImageSmall3;
	}

	public void setImageSmall3(String imageSmall3) {
		ImageSmall3 = imageSmall3;
	}

	public String getImageSmall4() {
		return ImageSmall4;
	}

	public void setImageSmall4(String imageSmall4) {
		ImageSmall4 = imageSmall4;
	}

	/**
	 * One time value covers all four slots; there is no per-slot time.
	 */
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
