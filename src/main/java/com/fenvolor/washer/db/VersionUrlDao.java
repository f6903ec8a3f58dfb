/*
 * Contract for saving, checking, clearing and reading back a stored url.
 */
package com.fenvolor.washer.db;

public interface VersionUrlDao {

	public void insertQCcode(String url);

	public boolean isExists(String url);

	public void deleteQCcode(String url);

	public String GetUrl();
}
