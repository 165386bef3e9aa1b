/*
 * Shows a two-row exchange menu built from the parallel TV_TITLE and ICON arrays, passing
 * countDesc from the launching intent (default 0) to ExchangeAdapter. A row click is routed by the
 * adapter's item id: 0 opens IntergralActivity, 1 opens GiftExchangeActivity, and any other id
 * does nothing.
 */
package com.calverio.life.ui.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ImageList;
import com.calverio.life.ui.personal.adapter.ExchangeAdapter;
import com.calverio.life.ui.shop.activity.IntergralActivity;
import com.calverio.life.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换
 *  
 */
public class ExchangeActivity extends BaseTitleActivity {
	
	private Activity act;
	private Intent intent;
	private int countDesc;

	/**
	 * Row titles, matched by index with ICON; initData reads ICON with the same index, so both
	 * arrays need equal length.
	 */
	private String[] TV_TITLE = new String[] { "积分兑换", "礼品兑换"};
	private int[] ICON = new int[] { R.drawable.icon_personal_integral, R.drawable.icon_personal_gift };

	private ListView plv;

	private List<ImageList>imageLists;
	private ExchangeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act=this;
		// Missing extra falls back to 0 before it is handed to the adapter.
		countDesc = getIntent().getIntExtra("countDesc", 0);
		setContentView(R.layout.activity_exchange);
	}
	@Override
	public void initView() {
		super.initView();

		plv = (ListView) findViewById(R.id.plv);

	}
	@Override
	public void initListeners() {
		super.initListeners();
		plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Logger.e("条目position"+position+"被点击了");
				Logger.e("条目id"+id+"被点击了");
				// Routes by the adapter's item id rather than the position, cast to int.
				onItemClickList((int) id);
			}
		});
	}
	@Override
	public void initData() {
		super.initData();
		setTopTxt("兑换");
		imageLists = new ArrayList<ImageList>();
		// Builds one ImageList per title, pairing title i with icon i.
		for (int i = 0; i < TV_TITLE.length; i++) {
			ImageList	imageList =new ImageList();
			imageList.name = TV_TITLE[i];
			imageList.setIcon(ICON[i]);
			imageLists.add(imageList);
		}
		
		 adapter = new ExchangeAdapter(imageLists,countDesc);
		plv.setAdapter(adapter);
	}

	final void onItemClickList(int id) {
		 switch (id) {
			case 0:
				intent = new Intent(act, IntergralActivity.class);
				startActivity(intent);
				break;
			case 1:
				intent = new Intent(act, GiftExchangeActivity.class);
				startActivity(intent);
				break;
			// Ids other than 0 and 1 start nothing.
			default:
				break;
			}
	}

}
