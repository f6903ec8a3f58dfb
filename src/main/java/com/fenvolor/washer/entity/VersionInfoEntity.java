/*
 * Read-only version record set by its constructor; VersionNo is kept as text, so comparing
 * versions needs parsing first.
 */
package com.fenvolor.washer.entity;

/**
 * The newest app version from Version_Check: its number, the APK download URL and what changed.
 */
public class VersionInfoEntity {

	private String VersionNo;
	private String Url;
	private String Comment;

	public VersionInfoEntity(String versionNo, String url, String comment) {
		super();
		VersionNo = versionNo;
		Url = url;
		Comment = comment;
	}

	public String getVersionNo() {
		return VersionNo;
	}

	public String getUrl() {
		return Url;
	}

	public String getComment() {
		return Comment;
	}

}
