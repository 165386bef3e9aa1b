/*
 * Shows the list of chat orders returned by MainPageTask.getChatKefuOrder in a pull-to-refresh
 * swipe list, and opens HtkefuChatActivity for a tapped order. initView binds the list views,
 * initData attaches an empty adapter and starts the first fetch, and initListeners wires pull-down
 * refresh to the same fetch. Each successful response replaces the adapter's contents, and the
 * finish callback stamps the update time and stops the refresh spinner.
 */
package com.calverio.life.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ChatKefuOrder;
import com.calverio.life.net.MainPageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.ui.shop.activity.HtkefuChatActivity;
import com.calverio.life.ui.shop.adapter.HtkefuItemAdapter;
import com.calverio.life.util.DateUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView2;

import java.util.List;

public class KefuActivity extends BaseTitleActivity {
	PullToRefreshListView2 plv;
	SwipeMenuListView lv;
	HtkefuItemAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.htkefu_list_activity);
		
	}

	@Override
	public void initView() {
		super.initView();
		setTopTxt("我的客服");
		plv = (PullToRefreshListView2) findViewById(R.id.plv);
		// lv is the inner list wrapped by plv, and initData needs it set here before it attaches
		// the adapter.
		lv = (SwipeMenuListView) plv.getRefreshableView();
		// Only pull-from-start is enabled, which matches the empty pull-up handler below.
		plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	public void initData() {
		// The adapter starts with no data and is filled by getKeufuChat's success callback.
		adapter = new HtkefuItemAdapter(KefuActivity.this, null);
		lv.setAdapter(adapter);
		getKeufuChat();
	}

	@Override
	public void initListeners() {
		super.initListeners();
		plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

				// id is the adapter position, excluding the pull-to-refresh header
				ChatKefuOrder order = adapter.getItem((int)id);
				Intent intent = new Intent(KefuActivity.this,HtkefuChatActivity.class);
				intent.putExtra("orderNo", order.orderNo);
				intent.putExtra("orderId", order.orderId);
				intent.putExtra("imgUrl",order.imgUrl);
				intent.putExtra("TITLE", order.title);
				startActivity(intent);
			}

		});
		plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
				getKeufuChat();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
			}});
	}

	final void onFinishLoad() {
		// Called from the fetch's finish callback, so the initial load also resets the label and
		// spinner.
		plv.getLoadingLayoutProxy().setLastUpdatedLabel(
				"更新时间:" + DateUtil.getCurrentTime());
		plv.onRefreshComplete();
	}

	final void getKeufuChat() {
		MainPageTask.getChatKefuOrder(new ApiCallBack2<List<ChatKefuOrder>>() {
			@Override
			public void onFinish() {
				super.onFinish();
				onFinishLoad();
			}

			@Override
			public void onMsgSuccess(List<ChatKefuOrder> list) {
				super.onMsgSuccess(list);
				// Clearing before adding makes each response replace the list instead of
				// appending, so a refresh shows no duplicates.
				if (adapter != null) {
					adapter.clear();
					adapter.addList(list);
				}
			}
		});
	}
}
