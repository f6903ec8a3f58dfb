/*
 * Declares city storage with separate existence checks for all cities and for recently visited
 * ones.
 */
package com.fenvolor.washer.db;

public interface CityDao {
	public boolean isExist(String name);//只针对于最近访问的城市
	public boolean is_Exist(String name);//只针对于所有城市
	public void insertCity(String city,String pinyin);
	public void insertCity_Recent(String city,Integer date);
	
}
