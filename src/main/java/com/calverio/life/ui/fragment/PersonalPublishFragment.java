/*
 * Shows, in a pull-to-refresh grid, the posts published by the user whose id arrives in the
 * fragment arguments, asking for them 16 to a page. Pulling down, the programmatic refresh posted
 * shortly after the view is built, and a RefreshPublish event with state 2 each reload page 0 and
 * replace the grid's items, while pulling up requests the adapter's next page and appends it. The
 * adapter holds the list and the paging state; once it reports the load is over, pull-up is
 * switched off until a later refresh returns data again. An empty first page clears the grid and
 * shows the linear_user layout and a toast instead.
 */
package com.calverio.life.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.adapter.PersonalPublishGridAdapter;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.CommunityModel;
import com.calverio.life.eventbus.RefreshPublish;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.activity.BBSDetailHFActivity;
import com.calverio.life.ui.empty.EmptyLayout;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PVTJUtil;
import com.calverio.life.util.PopupUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 我的-发表的帖子
 */
public class PersonalPublishFragment extends BaseFragment{
	PullToRefreshGridView  mPullRefreshGridView;
	PersonalPublishGridAdapter adapter;
	EmptyLayout emptyLayout;
	private GridView gv;
	boolean isRefresh;
	/**
	 * Set to true by the first pull-down and never cleared here; callers read it through getFlag.
	 */
	public boolean flag1;
	String userid;
	private int flags;
	private TextView tv1,tv2;
	LinearLayout linear;
	private Typeface face;
	
	/**
	 * The user id travels in the arguments so a fragment the system recreates still has it;
	 * onCreateView reads it back.
	 */
	public static final PersonalPublishFragment newInstance(String userid) {
		PersonalPublishFragment fragment = new PersonalPublishFragment();
		Bundle bundle = new Bundle();
		bundle.putString("userid", userid);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.home_hotsell_center;
	}

	@Override
	public View onCreateView(LayoutInflater mInflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stored before initView, which inflates emptyLayout with this inflater.
		this.mInflater = mInflater;
		View mView = null;
		if (getLayoutId() != 0) {
			mView = mInflater.inflate(getLayoutId(), null, false);
			initView(mView);
			initLisenter();
			initData();
			// The id is read after initData, but the refresh initData posts runs on the main
			// thread only after onCreateView returns, so userid is set before the first request.
			Bundle bundle = getArguments();
			userid = bundle.getString("userid");
			flags = bundle.getInt("falgs");
		}
		// onCreateView can run again for the same instance while it is still subscribed, so
		// registration is guarded; the instance unsubscribes only in onDestroy.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);// 注册订阅者
		}
		return mView;
	}
	/**
	 * 通知界面刷新帖子列表
	 * @param pub
	 */
	public void onEventMainThread(RefreshPublish pub){
		Logger.e("收到刷新:"+pub.getPublishState());
		// Only state 2 triggers a reload from page 0; any other state is just logged.
		if(2==pub.getPublishState()){//刷新发表帖子列表
			getSpecUserBBS(userid, true);
		}
	}
	
	public boolean getFlag(){
		return flag1;
	}
	@Override
	public void onResume() {
		super.onResume();
		 MobclickAgent.onPageStart("发布");
		// The page view is recorded with the login user name, or an empty name when nobody is
		// logged in.
		if (UserDao.checkUserIsLogin()) {
			PVTJUtil.pv("发布", UserDao.getLoginUserInfo().getUserName(),
					"Android");
		} else {
			PVTJUtil.pv("发布", "", "Android");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("发布");
	}
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public void initView(View mView) {
		super.initView(mView);
		face = AppConfig.FACE_FANGZHENG;
		mPullRefreshGridView = (PullToRefreshGridView)mView.findViewById(R.id.grid);
		gv = mPullRefreshGridView.getRefreshableView();		
		// Replaced by Mode.BOTH in initData, which runs after initView.
		mPullRefreshGridView.setMode(Mode.PULL_FROM_START);

		// Inflated with no parent, so it is not attached to the fragment's view.
		emptyLayout = (EmptyLayout)mInflater.inflate(R.layout.common_list_tip, null);
		linear=(LinearLayout) mView.findViewById(R.id.linear_user);
		
		tv1 = (TextView)mView.findViewById(R.id.tv_jzfb);
		tv2 = (TextView)mView.findViewById(R.id.tv_ckgd);
		tv1.setTypeface(face);
		tv2.setTypeface(face);
	}
	
	@Override
	public void initData() {
		adapter = new PersonalPublishGridAdapter(getActivity(), null);
		mPullRefreshGridView.setAdapter(adapter);
		mPullRefreshGridView.setMode(Mode.BOTH);//设置上拉下拉刷新  
		mPullRefreshGridView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:"); 
		// The delay lets the grid lay out first; setRefreshing then goes through the refresh
		// listener, whose pull-down branch starts the first load.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mPullRefreshGridView.setRefreshing();
			}
		}, 500);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
	@Override
	public void initLisenter() {
		super.initLisenter();
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				flag1=true;
				getSpecUserBBS(userid,true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				Logger.e("运行onPullUpToRefresh");
				getSpecUserBBS(userid,false);
			}
		});		
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Guards against a negative position before the adapter is asked for the item.
				if(position>=0){
					CommunityModel model = (CommunityModel) adapter.getItem(position);
					if(model!=null){
						Intent intent = new Intent(getActivity(),BBSDetailHFActivity.class);
						// CommunityModel must be Serializable or Parcelable to travel as an Intent
						// extra.
						intent.putExtra("CommunityModel",model);
						startActivity(intent);
					}
				}
			}
		});		
		// A transparent selector removes the highlight on a pressed cell.
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}
	
	/**
	 * Called from the request's onFinish, so the new time label is set and the refresh spinner
	 * stops after success and after failure alike.
	 */
	final void onFinishLoad() {
		mPullRefreshGridView.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:"+DateUtil.getCurrentTime());
		mPullRefreshGridView.onRefreshComplete();
	}
	
	/**获取指定user id 下的bbs list*/
	final void getSpecUserBBS(String userid,final boolean refesh){
		// A refresh always asks for page 0; otherwise the adapter supplies the page, e.g. if
		// getPage returns 2, page 2 is requested with 16 items.
		int page = refesh ? 0 : adapter.getPage();
		Logger.e("adapter.getPage():"+adapter.getPage());
		CommunityTask.getSpecUserBBS(page, 16, userid, new ApiCallBack2<List<CommunityModel>>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// The toast appears on every finished request while not logged in, even when data
				// came back.
				if(!UserDao.isUserLogin()){
					PopupUtil.toast("您还没有登录哦！");
				}
				onFinishLoad();
			}
			@Override
			public void onMsgSuccess(List<CommunityModel> param) {
				super.onMsgSuccess(param);
				// Only a non-empty list changes the grid here.
				if(param!=null && param.size()>0){
					Logger.e("param.size():"+param.size());
					linear.setVisibility(View.GONE);
					// 如果是下拉刷新,先去清除数据
					if (refesh) {
						adapter.clear();
						// Restores pull-up, which an earlier last page may have switched off.
						mPullRefreshGridView.setMode(Mode.BOTH);
					}
					adapter.addList(param);
					// After appending, if the adapter reports no more pages, only pull-down stays
					// enabled so pull-up stops requesting.
					if (adapter.getIsLoadOver()) {
						mPullRefreshGridView.setMode(Mode.PULL_FROM_START);
					}
				}
			}
			@Override
			public void onSuccess(ApiResult<List<CommunityModel>> result) {
				super.onSuccess(result);
			}
			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
				// A failed pull-up leaves the grid and the empty layout untouched.
				if (refesh) {
					emptyLayout.setNoDataContent(msg);
					emptyLayout.setErrorType(EmptyLayout.NODATA);
				}
			}
			@Override
			public void onResultNullOrEmptyList(ApiResult<List<CommunityModel>> result) {
				super.onResultNullOrEmptyList(result);
				// Only an empty first page clears the grid; an empty pull-up page keeps the items
				// already shown.
				if (refesh) {
					adapter.clear();
					linear.setVisibility(View.VISIBLE);
					PopupUtil.toast("还没有发布的帖子哦！");
					emptyLayout.setVisibility(View.VISIBLE);
					emptyLayout.setNoDataContent("还没有发布的帖子哦");
					emptyLayout.setErrorType(EmptyLayout.NODATA);
				}
			}
		});
	}
}
