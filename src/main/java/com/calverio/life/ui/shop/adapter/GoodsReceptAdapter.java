/*
 * Shows the user's delivery addresses, one row per AddressEntity, with the consignee name, phone,
 * and area plus street joined by a comma. A row whose isDefault is 1 gets a colored marker before
 * the address, built through HTML. The last row swaps which of two divider views is visible.
 * addList, clear and remove edit the list and refresh the view.
 */
package com.calverio.life.ui.shop.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.bean.AddressEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址列表 adapter
 */
public class GoodsReceptAdapter extends BaseAdapter {

	private Context context;
	private List<AddressEntity> strs;
	private Typeface face;

	public GoodsReceptAdapter(Context context, List<AddressEntity> strs) {
		super();
		this.context = context;
		face = AppConfig.FACE_FANG_BLACK;
		// A non-empty list is kept as given, so edits made here also change the caller's list. A
		// null or empty list starts a new one.
		if (null != strs && strs.size() > 0) {
			this.strs = strs;
		} else {
			this.strs = new ArrayList<AddressEntity>();
		}
	}

	public void addList(List<AddressEntity> strs) {
		if (null != strs && strs.size() > 0) {
			this.strs.addAll(strs);
			notifyDataSetChanged();
		}
	}

	/**
	 * 清空list
	 */
	public void clear() {
		strs.clear();
		notifyDataSetChanged();
	}

	/**
	 * 删除列表中的item
	 */
	public void remove(int position) {
		// The position must be a valid index, or List.remove throws, and the rows after it shift
		// up by one.
		strs.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return strs != null && strs.size() > 0 ? strs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return strs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.goods_recept_addr_item, null);
			holder = new ViewHolder();
			holder.linear_item = (LinearLayout) convertView
					.findViewById(R.id.linear_item);
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			holder.tv_line1 = (TextView) convertView.findViewById(R.id.tv_line1);
			holder.tv_line2 = (TextView) convertView.findViewById(R.id.tv_line2);
			holder.tv_shouhuo_phone = (TextView) convertView
					.findViewById(R.id.tv_shouhuo_phone);
			holder.tv_shouhuo_user = (TextView) convertView
					.findViewById(R.id.tv_shouhuo_user);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The shared typeface is applied again on every bind, for new and recycled rows alike.
		holder.tv.setTypeface(face);
		holder.tv_shouhuo_phone.setTypeface(face);
		holder.tv_shouhuo_user.setTypeface(face);

		AddressEntity entity = strs.get(position);

		holder.tv_shouhuo_user.setText(entity.consigneeName);
		holder.tv_shouhuo_phone.setText(entity.mobile);

		// Area "X" and address "Y" become "X,Y", and by Java string concatenation a null part
		// appears as the text null.
		String address = entity.consigneeArea + "," + entity.consigneeAddress;
		int isDef = entity.isDefault;

		if (1 == isDef) {
			// the address is user data, so escape it before mixing it into HTML
			Spanned span = Html
					.fromHtml("<font color=\"#d3b265\">[默认地址]</font>"
							+ TextUtils.htmlEncode(address));
			holder.tv.setText(span);
		} else {
			holder.tv.setText(address);
		}
		// The final row shows tv_line2 and hides tv_line1, and every other row does the reverse.
		// Both branches set both views because rows are recycled.
		if (position + 1 == strs.size()) {
			holder.tv_line1.setVisibility(View.GONE);
			holder.tv_line2.setVisibility(View.VISIBLE);
		} else {
			holder.tv_line1.setVisibility(View.VISIBLE);
			holder.tv_line2.setVisibility(View.GONE);
		}

		return convertView;
	}

	public class ViewHolder {
		LinearLayout linear_item;
		TextView tv;
		TextView tv_shouhuo_user;
		TextView tv_shouhuo_phone;
		TextView tv_line1;
		TextView tv_line2;
	}

}
