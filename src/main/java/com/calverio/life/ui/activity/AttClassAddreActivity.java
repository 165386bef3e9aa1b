/*
 * Shows a list of class addresses fetched from the server, with one radio-styled row selected at a
 * time. initView starts the request and finds the list, initData creates the adapter, and a
 * successful response appends the addresses to it. The field p holds the selected row index.
 * getView draws each row from p, and each row's click listener moves p and redraws the old and new
 * buttons directly.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.OrderMrModel;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;

import java.util.ArrayList;
import java.util.List;

public class AttClassAddreActivity extends BaseTitleActivity {

	private ListView lv_class_address;
	private MyAdapter adapter;
	/**
	 * Index of the selected row, shared by getView and MyRbClickListener; as an int field it
	 * starts at 0.
	 */
	private int p;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_address);
	}

	@Override
	public void initView() {
		super.initView();
		//定义获取网络数据
		getClassAddr();
		lv_class_address = (ListView) findViewById(R.id.lv_class_address);
	}

	@Override
	public void initData() {
		super.initData();
		setTopTxt("上课地址");
		adapter = new MyAdapter(this,null);
		lv_class_address.setAdapter(adapter);
	}

	@Override
	public void initListeners() {
		super.initListeners();
	}

	public void getClassAddr(){
		MessageTask.getAddrList(new ApiCallBack2<List<OrderMrModel>>(){

			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
			}

			@Override
			public void onMsgSuccess(List<OrderMrModel> param) {
				super.onMsgSuccess(param);
				if (param != null && param.size() > 0) {
					adapter.addList(param);
				}				
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}});
	}

	public class MyAdapter extends BaseAdapter{

		private Context context;
		private List<OrderMrModel> strs;

		/**
		 * A non-empty list is kept as the backing list itself; null or empty gets a new ArrayList,
		 * so strs is never null after construction.
		 */
		public MyAdapter(Context context,List<OrderMrModel> newStrs) {
			this.context = context;
			if(newStrs != null && newStrs.size() > 0){
				strs = newStrs;
			}else{
				strs = new ArrayList<OrderMrModel>();
			}
		}

		/**
		 * 添加内容数据
		 * @param newStr
		 */
		public void addList(List<OrderMrModel> newStr){
			if (newStr != null && newStr.size() > 0) {
				strs.addAll(newStr);
				notifyDataSetChanged();
			}
		}

		public void clear(){
			strs.clear();
			notifyDataSetChanged();
		}

		public void remove(int position){
			strs.remove(position);
			notifyDataSetChanged();
		}

		public int getCount() {

			if (strs != null && strs.size() > 0) {
				return strs.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {

			return strs.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;	
			if(convertView == null){
				convertView = View.inflate(context, R.layout.class_address_item,null);
				viewHolder = new ViewHolder();
				viewHolder.tv = (TextView) convertView.findViewById(R.id.tv_class_address);
				viewHolder.rb = (RadioButton) convertView.findViewById(R.id.rb_choice_address);
				convertView.setTag(viewHolder);  
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The row at p is drawn as selected and every other row is reset, as row views are
			// recycled. Row 0 starts as selected to match the initial value of p.
			if(position == p){
				viewHolder.rb.setBackgroundResource(R.drawable.addrbtn_select);
				viewHolder.rb.setChecked(true);
			}else{
				viewHolder.rb.setBackgroundResource(R.drawable.addrbtn_normal);
				viewHolder.rb.setChecked(false);
			}
			viewHolder.tv.setText(strs.get(position).fnConsigneeAddress);
			// The tag is the position boxed as an Integer, which is what onClick matches with
			// findViewWithTag(p).
			viewHolder.rb.setTag(position);
			viewHolder.rb.setOnClickListener(new MyRbClickListener(position));
			return convertView;

		}
		public class ViewHolder{
			TextView tv;
			RadioButton rb;
		}

		public class MyRbClickListener implements View.OnClickListener {
			private int position;
			public MyRbClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				// Example: with p at 0, a tap on row 2 resets the button tagged 0 if it is still
				// found, sets p to 2 and draws the tapped button as selected, all without calling
				// notifyDataSetChanged.
				RadioButton mRb = (RadioButton) v;
				// the previously selected row may be off-screen and recycled
				RadioButton previousRb = (RadioButton) lv_class_address.findViewWithTag(p);
				if (previousRb != null) {
					previousRb.setBackgroundResource(R.drawable.addrbtn_normal);
					previousRb.setChecked(false);
				}
				p = position;
				mRb.setBackgroundResource(R.drawable.addrbtn_select);
				mRb.setChecked(true);
			}

		}

	}



}
