/*
 * Drives a side list of TowClassify categories in which selected entries have a white background
 * and a hidden divider line. The other entries are gray with the line shown. Selection lives in
 * each item's isSelecd flag, which addList and updateBackSelect set before redrawing.
 */
package com.calverio.life.ui.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.calverio.life.R;
import com.calverio.life.bean.TowClassify;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class TowClassifyListAdapter extends BaseAdapter {

	private Context context;
	private List<TowClassify> newList;

	public TowClassifyListAdapter(Context context, List<TowClassify> newList) {
		super();
		this.context = context;
		// A non-empty list is kept by reference, so later addList and clear calls change the
		// caller's list.
		if (null != newList && newList.size() > 0) {
			this.newList = newList;
		}else {
			this.newList = new ArrayList<TowClassify>();
		}
	}
	
	public void addList(List<TowClassify> list){
		if (null != list && list.size() > 0) {
			// Only the first item of the incoming batch is marked selected. Entries already in the
			// list keep their flags.
			list.get(0).isSelecd = true;
			newList.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Clears every flag and then sets the one at position, so exactly one entry is selected
	 * afterwards. An out-of-range position throws after the flags have already been cleared.
	 */
	public void updateBackSelect(int position){
		for (TowClassify title :newList) {
			title.isSelecd = false;
		}
		newList.get(position).isSelecd = true;
		notifyDataSetChanged();
	}
	public void clear(){
		newList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return newList == null ? 0 : newList.size();
	}

	@Override
	public Object getItem(int position) {
		return newList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_tow_classify, null);
			hoder = new ViewHoder();
			hoder.tv1 = (MyTextView) convertView.findViewById(R.id.tow_classify_home_tv);
			hoder.ll = (LinearLayout) convertView.findViewById(R.id.tow_classify_home_ll);
			hoder.viewLine = convertView.findViewById(R.id.tow_classify_home_line);
			convertView.setTag(hoder);
		}else {
			hoder = (ViewHoder) convertView.getTag();
		}
		
		TowClassify title = newList.get(position);
		
		String fnName = title.fnName;
		// A blank name is shown as empty text, so a recycled row does not keep the previous name.
		hoder.tv1.setText(StringUtils.isNotBlank(fnName) ? fnName : "");
		if (title.isSelecd) {
			hoder.ll.setBackgroundResource(R.color.white);
			hoder.viewLine.setVisibility(View.GONE);
		}else {
			hoder.ll.setBackgroundResource(R.color.fr_gray1);
			hoder.viewLine.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public class ViewHoder {
		MyTextView tv1;
		LinearLayout ll;
		View viewLine;
	}

}
