package com.fenvolor.washer.db;

/**
 * Access to the qccode table, which holds url values.
 */
public interface VersionUrlDao {

	public void insertQCcode(String x);

	public boolean isExists(String x);

	public void deleteQCcode(String x);

	public String GetUrl();
}
