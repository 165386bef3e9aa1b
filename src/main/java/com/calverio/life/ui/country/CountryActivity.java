/*
 * Builds the country list once in onCreate by splitting each string of the array resource, shows
 * it through an inner adapter over that same list, and returns the tapped country to the caller.
 * The list keeps the resource's order; nothing here sorts or groups it. A tap puts the name and
 * code into the result intent and closes the screen. The caller therefore sees RESULT_OK only
 * after a choice, and the default cancelled result when the user backs out.
 */
package com.calverio.life.ui.country;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Country dialling-code picker. Written from its callers (LoginActivityNew, RegeditActivityNew,
 * AlterBindPhoneNewActivity, ...): they start it for a result and read the extras "countryName"
 * and "countryNumber" (e.g. "+44") from the returned intent. The list is R.array.country_code_list_ch,
 * each item "name*code", the format the other country lists of the app use.
 */
public class CountryActivity extends BaseTitleActivity {
	private ListView lvCountry;
	private List<CountryModel> countries = new ArrayList<CountryModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_country);
		setTopTxt("选择国家和地区");
		String[] countryList = getResources().getStringArray(R.array.country_code_list_ch);
		for (String item : countryList) {
			// split takes a regex, so the asterisk is escaped; for example "中国*+86" gives the name
			// "中国" and the code "+86".
			String[] country = item.split("\\*");
			// The name is passed a second time as the sort key.
			countries.add(new CountryModel(country[0], country[1], country[0]));
		}
		lvCountry = (ListView) findViewById(R.id.lv_country);
		lvCountry.setAdapter(new CountryAdapter());
		lvCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes countries directly, since the adapter shows that list with
				// no headers.
				CountryModel model = countries.get(position);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("countryName", model.countryName);
				bundle.putString("countryNumber", model.countryNumber);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private class CountryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return countries.size();
		}

		@Override
		public Object getItem(int position) {
			return countries.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is; both texts are set again below, so no stale country
			// shows.
			if (convertView == null) {
				convertView = View.inflate(CountryActivity.this, R.layout.item_country, null);
			}
			CountryModel model = countries.get(position);
			((TextView) convertView.findViewById(R.id.tv_country_name)).setText(model.countryName);
			((TextView) convertView.findViewById(R.id.tv_country_number)).setText(model.countryNumber);
			return convertView;
		}
	}
}
