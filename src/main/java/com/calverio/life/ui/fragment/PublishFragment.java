/*
 * Backs a post editor with a text box and a picture grid, hosted in either PublishActivity or
 * HomePublishActivity. Tapping a grid cell past the chosen pictures asks the host to show its
 * picture sheet, addGridViewData appends picture paths to the grid, and onPublish forwards the
 * text and every picture path to PublishTypeActivity. When the public static isClose flag is true
 * on resume, the fragment clears it and finishes its host. onCreateView builds views, then
 * listeners, then the adapter, in that order.
 */
package com.calverio.life.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.adapter.AddPictureAdapter;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.ui.activity.PublishActivity;
import com.calverio.life.ui.activity.PublishTypeActivity;
import com.calverio.life.ui.home.activity.HomePublishActivity;
import com.calverio.life.util.PopupUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PublishFragment extends BaseFragment {
	GridView gv_picture;
	EditText edt_content;
	RelativeLayout rl_content;
	TextView tv_add_bigmap, tv_img_count;
	/**
	 * Given tv_img_count at construction in initData, so the adapter has the count label alongside
	 * the picture list.
	 */
	AddPictureAdapter adapter;// 添加图片的适配器
	InputMethodManager imm;
	private Intent intent;
	/**
	 * Static, so it is shared by every instance and survives this fragment being recreated.
	 */
	public static boolean isClose = false;

	@Override
	public int getLayoutId() {
		return R.layout.releaseactivity;
	}

	@Override
	public View onCreateView(LayoutInflater mInflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.mInflater = mInflater;
		View mView = null;
		if (getLayoutId() != 0) {
			mView = mInflater.inflate(getLayoutId(), null, false);
			initView(mView);
			initLisenter();
			initData();
			requestDataFromNet();
		}
		return mView;
	}
	
	/**发布*/
	public void onPublish(){
		// At least one picture is required; the text may be empty.
		if(adapter.getItemsize()==0){
			PopupUtil.toast("请选择上传图片");
			return;
		}
		intent = new Intent(getActivity(), PublishTypeActivity.class);
		intent.putExtra("CONTENT", edt_content.getText().toString());
		// The adapter's picture list is sent as a String ArrayList extra under "SIZE".
		intent.putStringArrayListExtra("SIZE", adapter.getAllItem());
		// Request code 200 marks the result that comes back from PublishTypeActivity.
		startActivityForResult(intent,CANCLE_PUBLISH_ACTIVITY);
	}

	private static final int REQUEST_PICK_PHOTO = 1;
	private static final int CANCLE_PUBLISH_ACTIVITY = 200;

	/**
	 * Attached to rl_content so touching the content area hides the soft keyboard.
	 */
	private View.OnTouchListener scollTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean flag = false;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// With no focused view or no window token there is nothing to hide, so the touch
				// is not consumed.
				if (getActivity().getCurrentFocus() == null
						|| getActivity().getCurrentFocus().getWindowToken() == null) {
				} else {
					imm.hideSoftInputFromWindow(getActivity()
							.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					// Returning true consumes the down event only when the keyboard was asked to
					// hide.
					flag = true;
				}
			}
			return flag;
		}
	};

	public void requestDataFromNet() {

	}

	@Override
	public void onResume() {
		super.onResume();
		if(isClose){
  			// Cleared before finishing so the next instance does not finish its host as well.
  			isClose = false;
  			getActivity().finish();
  		}
		 MobclickAgent.onPageStart("发布");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("发布");
	}

	@Override
	public void initView(View mView) {
		super.initView(mView);
		// Obtained in initView, which runs before initLisenter attaches the touch listener that
		// uses it.
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		edt_content = (EditText) mView.findViewById(R.id.edt_content);
		edt_content.setTypeface(AppConfig.FACE_FANGZHENG);
		tv_add_bigmap = (TextView) mView.findViewById(R.id.tv_add_bigmap);// 提示lay
		tv_add_bigmap.setTypeface(AppConfig.FACE_FANGZHENG);
		tv_img_count = (TextView) mView.findViewById(R.id.tv_img_count);// 显示已经添加图片的数量
		gv_picture = (GridView) mView.findViewById(R.id.gv_picture);// 图片gv
		rl_content = (RelativeLayout) mView.findViewById(R.id.rl_content);
	}

	@Override
	public void initData() {
		super.initData();
		adapter = new AddPictureAdapter(getActivity(), null, true,
				tv_img_count);
		gv_picture.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
	}

	@Override
	public void initLisenter() {
		super.initLisenter();
		rl_content.setOnTouchListener(scollTouchListener);
		gv_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only cells past the chosen pictures open the picker. The limit is 9 in total, so
				// with 3 pictures chosen it offers 6 more. Both hosts, PublishActivity and
				// HomePublishActivity, open the picker.
				if (id >= 0 && position >= adapter.getItemsize()) {
					if (getActivity() instanceof HomePublishActivity) {
						((HomePublishActivity)getActivity()).showPictureActionSheet(9-adapter.getItemsize());
					} else {
						((PublishActivity)getActivity()).showPictureActionSheet(9-adapter.getItemsize());
					}
				}
			}
		});
	}

	public void addGridViewData(List<String> str) {
		// A null list is ignored and leaves the grid unchanged.
		if (str == null) {
			return;
		}
		adapter.addList(str);
	}
}
