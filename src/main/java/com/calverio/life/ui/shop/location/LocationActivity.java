package com.calverio.life.ui.shop.location;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.CityList;
import com.calverio.life.model.UserDao;
import com.calverio.life.ui.city.AreaDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shop city picker, opened from the city label of ShopFragmentNew. Written from the pieces beside
 * it: CityAdapter (rows, taps, locating), SideBar (letter index, AppConfig.b/b1), SortModel,
 * PinyinComparator and CityBeanLo, the city records AreaDao.getAllProvinceCity reads. The first two
 * rows are the groups CityAdapter knows by name: "当前定位城市" (UserDao.getLocCity) and
 * "最近访问城市" (the two recent cities). A tap in CityAdapter stores the city and returns to
 * MainActivity; ShopFragmentNew.onResume picks it up.
 */
public class LocationActivity extends BaseTitleActivity {
	private PinnedHeaderListView lvCity;
	private SideBar sideBar;
	private TextView tvDialog;
	private CityAdapter adapter;
	private List<SortModel> cities = new ArrayList<SortModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		setTopTxt("选择城市");
		lvCity = (PinnedHeaderListView) findViewById(R.id.lv_city);
		sideBar = (SideBar) findViewById(R.id.sidebar);
		tvDialog = (TextView) findViewById(R.id.tv_dialog);
		sideBar.setTextView(tvDialog);

		SortModel locRow = new SortModel();
		locRow.setSortLetters("当前定位城市");
		locRow.cityList = new CityList();
		locRow.cityList.cityFirst = UserDao.getLocCity();
		cities.add(locRow);
		SortModel recentRow = new SortModel();
		recentRow.setSortLetters("最近访问城市");
		recentRow.cityList = new CityList();
		recentRow.cityList.cityFirst = UserDao.getFirstZuijin();
		recentRow.cityList.cityTwo = UserDao.getTwoZuijin();
		cities.add(recentRow);

		List<SortModel> all = new ArrayList<SortModel>();
		List<CityBeanLo> beans = AreaDao.getAllProvinceCity(this);
		if (beans != null) {
			for (CityBeanLo bean : beans) {
				SortModel model = new SortModel();
				model.setCity(bean.n);
				model.setPinyinFullName(bean.s);
				String key = !TextUtils.isEmpty(bean.f) ? bean.f : bean.s;
				String letter = TextUtils.isEmpty(key) ? "#" : key.substring(0, 1).toUpperCase();
				model.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
				all.add(model);
			}
		}
		Collections.sort(all, new PinyinComparator());
		cities.addAll(all);

		adapter = new CityAdapter(this, cities);
		lvCity.setAdapter(adapter);
		lvCity.setOnScrollListener(adapter);
		lvCity.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.item_city_header, lvCity, false));
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					lvCity.setSelection(position);
				}
			}
		});
	}
}
