/*
 * Checks that starting MainActivity syncs the shop cities in one order to three places: the static
 * MainActivity.city_data, the city table with a pinyin column, and the grid in the home tab's city
 * popup.
 */
package com.fenvolor.washer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.fenvolor.washer.db.DBOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** City sync: Shop_City's names in MainActivity.city_data, the city table with pinyin, and the home tab's city popup. */
@RunWith(RobolectricTestRunner.class)
public class CityTest extends JobTest {

	@Test
	public void shopCitiesFillTheListTheTableAndTheHomePopup() throws Exception {
		// city_data is static and outlives earlier tests, so it is emptied first; the wait below
		// then only passes after a fresh load.
		MainActivity.city_data = new String[0]; // as a new process starts
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> MainActivity.city_data.length > 0);
		List<String> cities = Arrays.asList("北京市", "上海市", "广州市", "深圳市");
		assertEquals(cities, Arrays.asList(MainActivity.city_data));

		List<String> rows = new ArrayList<>();
		Cursor c = new DBOpenHelper(context()).getReadableDatabase().rawQuery("select name, pinyin from city order by id", null);
		while (c.moveToNext()) rows.add(c.getString(0) + " " + c.getString(1));
		c.close();
		// Rows ordered by id must keep the server's order, each with its pinyin in lower case
		// without spaces.
		assertEquals(Arrays.asList("北京市 beijingshi", "上海市 shanghaishi", "广州市 guangzhoushi", "深圳市 shenzhenshi"), rows);

		main.findViewById(R.id.massge_lingdan_01).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListAdapter offered = ((GridView) popup.getContentView().findViewById(R.id.home_city_gridview)).getAdapter();
		List<Object> names = new ArrayList<>();
		// Each popup item is a map whose "iocn" key holds the city name, so names are read from
		// that key as it stands.
		for (int i = 0; i < offered.getCount(); i++) names.add(((Map<?, ?>) offered.getItem(i)).get("iocn"));
		assertEquals(cities, names);
	}
}
