/*
 * The constructor starts one asynchronous request for the question list, and until it succeeds the
 * adapter reports zero rows. The success callback appends the parsed maps and refreshes the list.
 * Each row shows the "question" and "answer" values.
 */
package com.calverio.life.ui.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.MyException;
import com.calverio.life.bean.Msg;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商城 常见问题列表: the questions and answers, loaded from the server when the adapter is made.
 */
public class FAQAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Only ever appended to, so each adapter holds the results of its single load.
	 */
	private final List<Map<String, String>> list = new ArrayList<>();

	public FAQAdapter(Context context) {
		this.context = context;
		new AsyncTaskWrapper<List<Map<String, String>>>(new ApiCallBack2<List<Map<String, String>>>() {
			@Override
			public void onMsgSuccess(List<Map<String, String>> faqs) {
				list.addAll(faqs);
				// Tells the attached list to redraw with the new rows.
				notifyDataSetChanged();
			}
		}) {
			@Override
			public String onGetData() throws MyException {
				return OkHttpUtil.getSync("http://api.floral.example/cactus/faq/list");
			}

			@Override
			public ApiResult<List<Map<String, String>>> onParseJson(String json) {
				// The anonymous TypeToken subclass keeps the full generic type, Msg of a list of
				// string maps, for Gson.
				return ApiResult.createByMsgWithListNew(json, new TypeToken<Msg<List<Map<String, String>>>>() {
				});
			}
		}.execute();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Map<String, String> getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and both texts are reset below, so it never keeps an earlier
		// question.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_faq, null);
		}
		((TextView) convertView.findViewById(R.id.tv_question)).setText(getItem(position).get("question"));
		((TextView) convertView.findViewById(R.id.tv_answer)).setText(getItem(position).get("answer"));
		return convertView;
	}
}
