/*
 * Description of one service tile: whether it is open, its label, its drawable and its group id
 * string, all fixed by the constructor; Serializable so it can be passed between screens.
 */
package com.fenvolor.washer.entity;

import java.io.Serializable;

/**
 * A service tile (洗衣, 改衣, 日化…) built from the lists in Const. groupIDs is the service's
 * group id sent with an order; img is a drawable resource id.
 */
public class TuiShopInfo implements Serializable {

	private boolean open;
	private String name;
	private int img;
	private String groupIDs;

	public TuiShopInfo(boolean open, String name, int img, String groupIDs) {
		super();
		this.open = open;
		this.name = name;
		this.img = img;
		this.groupIDs = groupIDs;
	}

	public boolean isOpen() {
		return open;
	}

	public String getName() {
		return name;
	}

	public int getImg() {
		return img;
	}

	public String getGroupIDs() {
		return groupIDs;
	}

}
