/*
 * Value object for one stored message; everything except opstate is fixed at construction, and
 * setOpstate lets a message be marked read in memory.
 */
package com.fenvolor.washer.entity;

/**
 * A message of the message centre, one row of the local info table. type is "0" order, "1"
 * shopping, "2" recommendation; opstate "0" unread, "1" read; number is the order number the
 * message is about. date is "yyyy-MM-dd HH:mm:ss".
 */
public class InfoEnticity {

	private String type;
	private String count;
	private String number;
	private String opstate;
	private String title;
	private String content;
	private String image;
	private String date;

	/**
	 * Arguments follow the order type, count, number, opstate, title, content, image, date; all
	 * are strings, so swapping two still compiles.
	 */
	public InfoEnticity(String type, String count, String number, String opstate,
			String title, String content, String image, String date) {
		super();
		this.type = type;
		this.count = count;
		this.number = number;
		this.opstate = opstate;
		this.title = title;
		this.content = content;
		this.image = image;
		this.date = date;
	}

	public String getType() {
		return type;
	}

	public String getCount() {
		return count;
	}

	public String getNumber() {
		return number;
	}

	public String getOpstate() {
		return opstate;
	}

	/**
	 * Changes only this object; the stored row is not touched here.
	 */
	public void setOpstate(String opstate) {
		this.opstate = opstate;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getImage() {
		return image;
	}

	public String getDate() {
		return date;
	}

}
