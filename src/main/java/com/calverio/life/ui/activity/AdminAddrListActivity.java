/*
 * Lists the user's shipping addresses fetched by MessageTask.getAddrList. Each row shows name,
 * phone, and area plus address, and has a radio button that marks the default address. Checking a
 * radio calls setMrAddr for that row and moves the shared index, so the adapter redraws with only
 * that row checked. Tapping a row opens EditAddressActivity, except for the last row, which is a
 * pickup address and cannot be edited. Any RESULT_OK returning to this activity reloads the list.
 */
package com.calverio.life.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.OrderMrModel;
import com.calverio.life.bean.Msg;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.util.PopupUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({ "all" })
public class AdminAddrListActivity extends BaseTitleActivity {
	private ListView lv_goods_address_admin;
	private MyAdapter adapter;
	// Holds the most recent non-empty fetch result. The adapter keeps its own copy of the rows.
	List<OrderMrModel> entities;
	// Position of the row drawn as the default. It starts at 0, so the first row shows as default
	// until the user checks another; it is not read from the fetched data.
	private int index = 0;
	private int p;
	public static final String FONTPATH = "fonts/FZLTXHJW.ttf";
	// Request code for the edit screen. onActivityResult reloads on RESULT_OK for any request
	// code.
	public static final int EDIT_ADDR = 220;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adminaddr);
	}

	@Override
	public void initView() {
		super.initView();
		lv_goods_address_admin = (ListView) findViewById(R.id.lv_goods_address_admin);
		// Starts with an empty list; getClassAddr fills it once the request succeeds.
		adapter = new MyAdapter(AdminAddrListActivity.this, null);
		lv_goods_address_admin.setAdapter(adapter);
	}

	@Override
	public void initData() {
		super.initData();
		setTopTxt("收货地址");
		setBackCode(Activity.RESULT_OK);
		getClassAddr();
	}

	@Override
	public void initListeners() {
		super.initListeners();
	}

	public void getClassAddr() {
		MessageTask.getAddrList(new ApiCallBack2<List<OrderMrModel>>() {
			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
			}

			@Override
			public void onMsgSuccess(List<OrderMrModel> t) {
				super.onMsgSuccess(t);
				// A null or empty result leaves the rows already shown.
				if (t != null && t.size() > 0) {
					entities=t;
					// Clearing first makes a reload replace the rows rather than append to them.
					adapter.clear();
					adapter.addList(t);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	// 设置默认地址
	public void setMrAddr(String addrId) {
		MessageTask.setMrAddr(addrId, new ApiCallBack2<Msg>() {

			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
			}

			@Override
			public void onMsgSuccess(Msg t) {
				super.onMsgSuccess(t);
				// Success only shows a toast. The checked row was already moved locally, and the
				// list is not reloaded.
				PopupUtil.toast("设置成功");
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			getClassAddr();
		}
	}

	public class MyAdapter extends BaseAdapter {
		private Context context;
		private List<OrderMrModel> strs;
		private int checkedCount;
		/**
		 * True while getView sets the radio state, so the listener can ignore checks that are not
		 * from the user.
		 */
		private boolean binding;
		/**
		 * Loaded once per adapter instance and shared by all rows.
		 */
		Typeface face=Typeface.createFromAsset(getAssets(),FONTPATH);
		public MyAdapter(Context context, List<OrderMrModel> newStrs) {
			this.context = context;
			// A null or empty list is replaced by a new ArrayList, so strs is never null.
			if (newStrs != null && newStrs.size() > 0) {
				this.strs = newStrs;
			} else {
				this.strs = new ArrayList<OrderMrModel>();
			}
		}

		public void addList(List<OrderMrModel> newStrs) {
			if (newStrs != null && newStrs.size() > 0) {
				this.strs.addAll(newStrs);
				notifyDataSetChanged();
			}
		}

		public void clear() {
			strs.clear();
			notifyDataSetChanged();
		}

		public void remove(int position) {
			strs.remove(position);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if (strs != null && strs.size() > 0) {
				return strs.size();
			} else {
				return 0;
			}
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Inflates and caches child views only for new rows; recycled rows reuse the holder
			// stored in the tag.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.admin_address_item, null);
				viewHolder = new ViewHolder();
				viewHolder.linear_item = (LinearLayout) convertView.findViewById(R.id.linear_item);
				viewHolder.tv = (TextView) convertView.findViewById(R.id.tv_class_address);
				viewHolder.tv_mrts = (TextView) convertView.findViewById(R.id.tv_mrts);
				viewHolder.linear_mr = (LinearLayout) convertView.findViewById(R.id.linear_mr);
				viewHolder.tv_shouhuo_phone = (TextView) convertView.findViewById(R.id.tv_shouhuo_phone);
				viewHolder.tv_shouhuo_user = (TextView) convertView.findViewById(R.id.tv_shouhuo_user);
				viewHolder.rb = (RadioButton) convertView.findViewById(R.id.rb_goods_address);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv.setTypeface(face);
			viewHolder.tv_mrts.setTypeface(face);
			viewHolder.tv_shouhuo_phone.setTypeface(face);
			viewHolder.tv_shouhuo_user.setTypeface(face);
			viewHolder.tv_shouhuo_user.setText(strs.get(position).fnUserName);
			viewHolder.tv_shouhuo_phone.setText(strs.get(position).fnMobile);
			viewHolder.tv.setText(strs.get(position).fnConsigneeArea + "," + strs.get(position).fnConsigneeAddress);
			viewHolder.rb.setTag(position);
			// A new listener is set on every bind. This replaces the one left on a recycled
			// button, so the listener always refers to this position.
			viewHolder.rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked && !binding) {
						// checkedCount is raised before the test, so the first user check already
						// counts as 1 and calls setMrAddr.
						checkedCount++;
						buttonView.setText("默认地址");
						// 首次绑定时的选中不提交，之后的选中才设置默认地址
						if(checkedCount>=1){
							setMrAddr(strs.get(position).fnId);
						}
						// Moves the default to this row; the redraw then unchecks the row that was
						// checked before.
						AdminAddrListActivity.this.index=position;
						notifyDataSetChanged();
					}
				}
			});
			// The last row is the pickup address, so its default-address area is hidden.
			if(position==strs.size()-1){
				viewHolder.linear_mr.setVisibility(View.GONE);
			}else{
				viewHolder.linear_mr.setVisibility(View.VISIBLE);
			}
			// The listener is attached before setChecked, but checks made while binding are
			// ignored by it.
			binding = true;
			if(AdminAddrListActivity.this.index==position){
				viewHolder.tv_mrts.setVisibility(View.VISIBLE);
				viewHolder.rb.setChecked(true);
				viewHolder.rb.setText("默认地址");
			}else{
				viewHolder.tv_mrts.setVisibility(View.GONE);
				viewHolder.rb.setChecked(false);
				viewHolder.rb.setText("设为默认地址");
			}
			// Cleared so that later taps reach the listener.
			binding = false;
			// Passes the adapter's live list, so the click handler sees the current size and rows.
			viewHolder.linear_item.setOnClickListener(new MyItemClickListener(position, strs));
			return convertView;
		}

		public class MyItemClickListener implements View.OnClickListener {
			private int position;
			private List<OrderMrModel> entities;

			public MyItemClickListener(int position, List<OrderMrModel> entities) {
				this.position = position;
				this.entities = entities;
			}

			@Override
			public void onClick(View v) {
				// The last position is the pickup address; it shows a toast instead of opening the
				// editor.
				if(position==entities.size()-1){
					PopupUtil.toast("自提地址不能编辑");
				}else{
					Intent intent=new Intent(AdminAddrListActivity.this, EditAddressActivity.class);
					// The entity travels as an Intent extra, so OrderMrModel must be Serializable
					// or Parcelable.
					intent.putExtra("ENTITY", entities.get(position));
					// When the editor returns RESULT_OK, onActivityResult fetches the list again.
					startActivityForResult(intent, EDIT_ADDR);
				}
			}
		}

		/**
		 * Caches the row's child views so they are not looked up again when the row is recycled.
		 */
		public class ViewHolder {
			RadioButton rb;
			TextView tv, tv_mrts, tv_shouhuo_phone, tv_shouhuo_user;
			LinearLayout linear_item, linear_mr;
		}

	}
}
