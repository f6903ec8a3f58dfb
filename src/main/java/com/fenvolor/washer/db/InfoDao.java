/*
 * Declares the operations on the info table: inserting rows, trimming the oldest rows, listing
 * them, and counting and updating rows selected by opstate, number, type or title.
 */
package com.fenvolor.washer.db;

import com.fenvolor.washer.entity.InfoEnticity;

import java.util.List;

public interface InfoDao {

	public void insertInfo(InfoEnticity info);

	/**
	 * In InfoDaoImpl, n is a count of rows to remove, not an id.
	 */
	public void deleteInfo(int n);

	public List<InfoEnticity> getInfo();

	public List<InfoEnticity> getAllNoSee(String state);

	public int getCount();

	public int getNoCount(String info);

	public void updateInfo(String newState, String content, String number, String type);

	public void updateopstateInfo(String newState, String number);

	public List<String> getAllNosWithNoSee(String state);

	public boolean checkIsHas(String number);

	public String getStateOrder(String number);

	public void updateInfoall(String newState, String oldstate, String title);

	public int getNoCount(String state,String type);
}
