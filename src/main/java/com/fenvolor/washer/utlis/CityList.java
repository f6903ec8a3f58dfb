/*
 * Builds a new list with one CityListEntity for each name in Const.City_names, in array order.
 */
package com.fenvolor.washer.utlis;

import java.util.ArrayList;
import java.util.List;

import com.fenvolor.washer.entity.CityListEntity;

/**
 * 可选择的城市列表，取自 Const.City_names
 */
public class CityList {

	public static List<CityListEntity> CityList() {
		List<CityListEntity> list = new ArrayList<CityListEntity>();
		for (String name : Const.City_names) {
			list.add(new CityListEntity(name));
		}
		return list;
	}
}
