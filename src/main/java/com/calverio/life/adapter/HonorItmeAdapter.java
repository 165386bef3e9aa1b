/*
 * Adapts a growing list of honors to ListView rows showing name, description and a formatted
 * creation date, and tracks paging. The caller loads pages of pagesize items, appends each with
 * addList, and reads getPage to learn how many full pages are held. It stops once getIsLoadOver is
 * true. clear resets both the list and the end flag for a fresh load.
 */
package com.calverio.life.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.bean.HonorModel;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 荣誉列表: one row an honor, paged by pagesize.
 */
public class HonorItmeAdapter extends BaseAdapter {

	private Context context;
	private List<HonorModel> list;
	/**
	 * Size the caller's page requests should use; both getPage and the end-of-data test depend on
	 * it.
	 */
	int pagesize = 20;
	boolean isLoadOver;

	public HonorItmeAdapter(Context context, List<HonorModel> list) {
		this.context = context;
		// The given list is copied, so later changes to the caller's list do not show here; null
		// or empty starts an empty list.
		this.list = new ArrayList<HonorModel>();
		if (list != null && list.size() > 0) {
			this.list.addAll(list);
		}
		isLoadOver = false;
	}

	public int getPage() {
		// Integer division: 45 items give page 2, so a partly filled last page is not counted, and
		// 0 items give 0.
		return list.size() / pagesize;
	}

	public boolean getIsLoadOver() {
		return isLoadOver;
	}

	public void clear() {
		list.clear();
		isLoadOver = false;
		notifyDataSetChanged();
	}

	/**
	 * A page shorter than pagesize marks the end of the data.
	 */
	public void addList(List<HonorModel> newList) {
		if (newList != null && newList.size() > 0) {
			list.addAll(newList);
			notifyDataSetChanged();
		}
		// A null page changes nothing, while an empty page sets the end flag without notifying.
		// With pagesize 20, a page of 12 is added and ends loading; a page of exactly 20 does not.
		if (newList != null && newList.size() < pagesize) {
			isLoadOver = true;
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			// Holder views are looked up once per new row and kept in the tag, so recycled rows
			// skip findViewById.
			convertView = View.inflate(context, R.layout.item_honor, null);
			vh = new ViewHolder();
			vh.tv_honor_name = (TextView) convertView.findViewById(R.id.tv_honor_name);
			vh.tv_honor_desc = (TextView) convertView.findViewById(R.id.tv_honor_desc);
			vh.tv_honor_time = (TextView) convertView.findViewById(R.id.tv_honor_time);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		HonorModel honor = list.get(position);
		vh.tv_honor_name.setText(StringUtils.nullStrToEmpty(honor.getName()));
		vh.tv_honor_desc.setText(StringUtils.nullStrToEmpty(honor.getDesc()));
		vh.tv_honor_time.setText(DateUtil.getNiceDate(honor.getCreateDate()));
		return convertView;
	}

	static class ViewHolder {
		TextView tv_honor_name;
		TextView tv_honor_desc;
		TextView tv_honor_time;
	}
}
