/*
 * Builds a discovery screen: a collapsible header holding an image banner sits above a four-page
 * pager of child fragments, and a radio-button tab bar drives the pager. onCreateView inflates the
 * layout and runs initView, initLisenter and initData in that order. initView must come first,
 * because the listeners and the banner request use the views and child fragments it assigns. The
 * header's coordinator behavior reports its open or closed state through onPagerClosed and
 * onPagerOpened, which forward it to every child page. The banner request fills mLBT and shows the
 * gallery, and whatever the outcome it can queue a guide overlay that is shown once. The fourth
 * tab checks for login both when tapped and when swiped to.
 */
package com.calverio.life.ui.find.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.ShufflingImgBean;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.find.activity.FindSearchActivity;
import com.calverio.life.ui.find.adapter.FragmentAdapter;
import com.calverio.life.ui.find.behavior.WeiboHeaderPagerBehavior;
import com.calverio.life.ui.find.behavior.WeiboHeaderPagerBehavior.OnPagerStateListener;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.util.GalleryViewpagerItemUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.SharePreUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.GuideView;
import com.calverio.life.view.GuideView.Builder;
import com.calverio.life.view.GuideView.Direction;
import com.calverio.life.view.GuideView.MyShape;
import com.calverio.life.view.GuideView.OnClickCallback;
import com.calverio.life.view.MyPagerGalleryView;
import com.calverio.life.view.MyPagerGalleryView.MyOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现界面
 */

public class FindFragment extends BaseFragment implements OnPagerStateListener {
	
	/**
	 * Log tag, assigned in onCreateView rather than at declaration.
	 */
	String TAG;

	/******控件start*******/
	FragmentActivity act;
	
	//tab
	public RadioGroup rg_menu;
	private RadioButton rb_recommend,rb_activity,rb_subscribe;
	public RadioButton rb_circle;
	public ViewPager mViewPager;
	private LinearLayout.LayoutParams lp;
	/**
	 * Indicator bars under the tabs, one per tab, sized in initViewPager; the tab listener keeps
	 * exactly one of them visible.
	 */
	View view1;
	View view2;
	View view3;
	View view4;

	/**
	 * List order fixes the page indices: 0 recommend, 1 activity, 2 circle, 3 subscribe. The tab
	 * listener and dealSeleted both rely on these numbers.
	 */
	private List<BaseFragment> fragments;
	private RecommendFragment recommendFragment;
	private ActivityFragment activityFragment;
	private CircleFragment circleFragment;
	private SubscribeFragment subscribeFragment;

	/******控件end*******/

	/** 以下是上部分上拉显示下拉隐藏的代码*/
	private View mHeaderView,mIvBack;
	
	/**
	 * Taken from the header view's CoordinatorLayout params; the cast requires the layout to
	 * attach this behavior class to that view.
	 */
	private WeiboHeaderPagerBehavior mHeaderPagerBehavior;
	
	@Override
	public View onCreateView(LayoutInflater mInflater, ViewGroup group,
			Bundle bundle) {
		TAG=FindFragment.class.getSimpleName();
		act=getActivity();
		this.mInflater=mInflater;
		View view=null;
		if(getLayoutId()!=0){
			// Inflated with a null parent, so none of the init steps run unless the layout id is
			// non-zero.
			view=mInflater.inflate(getLayoutId(), null, false);
			initView(view);
			initLisenter();
			initData();
		}
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	/**
	 * Waits for the next global layout of the decor view before showing the guide, so that the
	 * target tab button has a size and position. The listener removes itself first so it fires
	 * only once; the version check picks the removal method that exists on each API level.
	 */
	final void setGuideView(){
		getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
				//在这里实现添加遮罩层
				showGuideView();
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Logger.d(TAG, "onResume:::");
		// While the publish_success flag is 1, every resume jumps to the circle page; the flag is
		// not reset here.
		if(SharePreUtil.getInt("publish_success")==1){
			getChooseCircle();
		}
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.find_frag_layout;
	}
	
	@Override
	public void initView(View view) {
		super.initView(view);
		Logger.d(TAG, "initView:::");
		initBehavor(view);
		// An ImageView despite its prefix; its clicks go to onClick, registered in initLisenter.
		ll_search_finish=(ImageView) view.findViewById(R.id.ll_search_finish);
		ll_content=(LinearLayout) view.findViewById(R.id.ll_content);
		
		initBanner(view);
		initViewPager(view);
	}
	
	private ImageView ll_search_finish;
	private LinearLayout ll_content;

	private void initBehavor(View view) {
		mHeaderView = view.findViewById(R.id.include_header_pager);
		mIvBack = view.findViewById(R.id.ib_back);
		mIvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleBack();
			}
		});
		// Hidden at start and shown only after onPagerClosed fires.
		mIvBack.setVisibility(View.INVISIBLE);
		
		mHeaderPagerBehavior = (WeiboHeaderPagerBehavior) ((CoordinatorLayout.LayoutParams) mHeaderView.getLayoutParams()).getBehavior();
		mHeaderPagerBehavior.setPagerStateListener(this);
	}

	/**
	 * Only reopens the header; if it is already open, nothing happens.
	 */
	final void handleBack() {
		if (mHeaderPagerBehavior.isClosed()) {
			mHeaderPagerBehavior.openPager();
		}
		
	}

	/**
	 * Null until initViewPager has run.
	 */
	public BaseFragment getFragment(){		
		return circleFragment;
	}

	@Override
	public void onPagerClosed() {
		mIvBack.setVisibility(View.VISIBLE);
		recommendFragment.tooglePager(false);
		activityFragment.tooglePager(false);
		circleFragment.tooglePager(false);
		subscribeFragment.tooglePager(false);
	}
	@Override
	public void onPagerOpened() {
		mIvBack.setVisibility(View.INVISIBLE);
		recommendFragment.tooglePager(true);
		activityFragment.tooglePager(true);
		circleFragment.tooglePager(true);
		subscribeFragment.tooglePager(true);
	}
	
	@Override
	public void initData() {
		super.initData();
        getReq();
	}
	
	//获取轮播图
	private void getReq() {
		// When no shop city is stored or it is blank, a fixed default city name is sent instead.
		String city=UserDao.getShopCity();
		if(!StringUtils.isNotBlank(city)){
			city="全国";
		}
		// All three outcomes end with the same check: if the first-guide flag is 0, it is set to 1
		// and the guide is queued. The guide therefore appears at most once across visits,
		// whatever the result. On an empty result or a failure, the banner area is hidden.
		CommunityTask.getCommunityShufflingImg(city, new ApiCallBack2<List<ShufflingImgBean>>(){
			@Override
			public void onResultNullOrEmptyList(ApiResult<List<ShufflingImgBean>> result) {
				super.onResultNullOrEmptyList(result);
				rl_banner.setVisibility(View.GONE);
				gallery.setVisibility(View.GONE);
				if(UserDao.getFindFirstGuide()==0){
					UserDao.setFindFirstGuide(1);
					setGuideView();
				}
			}
			
			@Override
			public void onMsgSuccess(List<ShufflingImgBean> list) {
				super.onMsgSuccess(list);
				// The list is reused and cleared so that a repeated request replaces the items
				// instead of adding to them.
				if(mLBT==null){
					mLBT=new ArrayList<ShufflingImgBean>();
				}else{
					mLBT.clear();
				}
				mLBT.addAll(list);
				showGallery();
				if(UserDao.getFindFirstGuide()==0){
					UserDao.setFindFirstGuide(1);
					setGuideView();
				}
			}
			
			@Override
			public void onMsgFailure(String failuer) {
				super.onMsgFailure(failuer);
				rl_banner.setVisibility(View.GONE);
				gallery.setVisibility(View.GONE);
				if(UserDao.getFindFirstGuide()==0){
					UserDao.setFindFirstGuide(1);
					setGuideView();
				}
			}
		});
		
	}
	
	private void initViewPager(View container) {
		//初始化控件
		mViewPager = (ViewPager) container.findViewById(R.id.fl_content);
		// With four pages, a limit of 4 on each side keeps every page alive, so no child fragment
		// is destroyed while swiping.
		mViewPager.setOffscreenPageLimit(4);
		rg_menu = (RadioGroup) container.findViewById(R.id.rg_menu);
		rb_recommend = (RadioButton) container.findViewById(R.id.rb_recommend);
		rb_activity = (RadioButton) container.findViewById(R.id.rb_activity);
		rb_circle = (RadioButton) container.findViewById(R.id.rb_circle);
		rb_subscribe = (RadioButton) container.findViewById(R.id.rb_subscribe);
		
		view1 = container.findViewById(R.id.view1);
		view2 = container.findViewById(R.id.view2);
		view3 = container.findViewById(R.id.view3);
		view4 = container.findViewById(R.id.v_bottom_space);
		
		Typeface mFaceFZ=AppConfig.FACE_FANGZHENG;
		rb_recommend.setTypeface(mFaceFZ);
		rb_activity.setTypeface(mFaceFZ);
		rb_circle.setTypeface(mFaceFZ);
		rb_subscribe.setTypeface(mFaceFZ);
		//获取RadioButton的宽高
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		rb_recommend.measure(w, h);
		int width = rb_recommend.getMeasuredWidth();
		//设置base_view的宽高
		lp = new LinearLayout.LayoutParams(width,10);
		view1.setLayoutParams(lp);
		view2.setLayoutParams(lp);
		view3.setLayoutParams(lp);
		view4.setLayoutParams(lp);
		
		fragments=new ArrayList<BaseFragment>();
		recommendFragment = new RecommendFragment();
		activityFragment = new ActivityFragment();
		circleFragment = new CircleFragment();
		subscribeFragment = new SubscribeFragment();
		fragments.add(recommendFragment);
		fragments.add(activityFragment);
		fragments.add(circleFragment);
		fragments.add(subscribeFragment);
		// Built with the activity's fragment manager.
		FragmentAdapter adapter=new FragmentAdapter(act.getSupportFragmentManager(), fragments, null);
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(0);
	}
	
	@Override
	public void initLisenter() {
		super.initLisenter();
		ll_search_finish.setOnClickListener(this);
		
		//轮播图点击事件
		gallery.setMyOnItemClickListener(new MyOnItemClickListener() {
			@Override
            public void onItemClick(int pos) {
				// Uses the banner list as it is at click time, together with the tapped position.
				new GalleryViewpagerItemUtil(act, mLBT).galleryViewpagerItem(pos);
            }
        });
		//tab切换，同步ViewPager页面
		rg_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each case moves the pager without animation and shows that tab's bar. The pager
				// move triggers onPageSelected, then dealSeleted, then setChecked on a button that
				// is already checked. That fires no new change, so the round trip stops there.
				switch (checkedId) {
				case R.id.rb_recommend:
					mViewPager.setCurrentItem(0, false);
					view1.setVisibility(View.VISIBLE);
					view2.setVisibility(View.INVISIBLE);
					view3.setVisibility(View.INVISIBLE);
					view4.setVisibility(View.INVISIBLE);
					break;
				case R.id.rb_activity:
					mViewPager.setCurrentItem(1, false);
					view1.setVisibility(View.INVISIBLE);
					view2.setVisibility(View.VISIBLE);
					view3.setVisibility(View.INVISIBLE);
					view4.setVisibility(View.INVISIBLE);
					break;
				case R.id.rb_circle:
					mViewPager.setCurrentItem(2, false);
					view1.setVisibility(View.INVISIBLE);
					view2.setVisibility(View.INVISIBLE);
					view3.setVisibility(View.VISIBLE);
					view4.setVisibility(View.INVISIBLE);
					break;
				case R.id.rb_subscribe:
					// When the user is logged out, this opens login, keeps the pager on its
					// current page and re-checks that page's button. For example, tapping
					// subscribe from page 1 leaves page 1 showing and checks rb_activity again.
					if(!UserDao.checkUserIsLogin()){
						PopupUtil.toast("您尚未登录，请先登录");
						Intent loginIntent=new Intent(act,LoginActivity.class);
						startActivity(loginIntent);
						int indexSeleted=mViewPager.getCurrentItem();
						mViewPager.setCurrentItem(indexSeleted, false);
						dealSeleted(indexSeleted);
					}else{
						mViewPager.setCurrentItem(3, false);
						view1.setVisibility(View.INVISIBLE);
						view2.setVisibility(View.INVISIBLE);
						view3.setVisibility(View.INVISIBLE);
						view4.setVisibility(View.VISIBLE);
					}
					break;
				}
			}
		});
		
		//viewpager的滑动触发
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			//页面滑动事件
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            //页面选中事件
            @Override
            public void onPageSelected(int arg0) {
            	Logger.d(TAG, "position:::"+arg0);
            	dealSeleted(arg0);
            }
            //页面滚动状态事件
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
		});
	}
	
	final void dealSeleted(int indexSeleted){
		// The modulo maps the index onto the four tabs; with exactly four pages, the index is
		// already 0 to 3.
		int which=indexSeleted%4;
        switch(which){
        case 0:
        	rb_recommend.setChecked(true);
            break;
        case 1:
        	rb_activity.setChecked(true);
            break;
        case 2:
        	rb_circle.setChecked(true);
            break;
        case 3:
        	if(!UserDao.checkUserIsLogin()){
				PopupUtil.toast("您尚未登录，请先登录");
				Intent loginIntent=new Intent(act,LoginActivity.class);
				startActivity(loginIntent);
				// A swipe to page 3 while logged out finds the current item already at 3. It steps
				// back to 2 and recurses, which checks rb_circle. The return skips the break.
				indexSeleted=mViewPager.getCurrentItem();
				indexSeleted--;
				mViewPager.setCurrentItem(indexSeleted, false);
				dealSeleted(indexSeleted);
				return;
			}else{
				rb_subscribe.setChecked(true);
			}
            break;
        }
	}
	
	@Override
	public void onClick(View v) {
		// The base handler runs first; the search icon then opens the search screen.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_search_finish:
			Intent intent=new Intent(act,FindSearchActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	public void showTopSearch() {
	}
	
	/**
	 * Banner items from the last successful request; null until the first success.
	 */
	List<ShufflingImgBean> mLBT;
	
	private TextView adgallerytxt;
	private LinearLayout ovalLayout;
	RelativeLayout rl_banner;
	
	final void showGallery() {
		rl_banner.setVisibility(View.VISIBLE);
		gallery.setVisibility(View.VISIBLE);
		List<String> mlistAdImg = new ArrayList<String>(); // 图片集
		List<String> mlistAdtxt = new ArrayList<String>(); // 图片说明集
		// The lists are built in parallel: index i in both refers to the same banner item.
		for (ShufflingImgBean rb : mLBT) {
			String imageUrl = rb.imageUrl;
			String caption = rb.title;
			mlistAdImg.add(imageUrl);
			mlistAdtxt.add(caption);
		}
		// get(0) requires at least one item. A blank first caption is shown as an empty string.
		ShufflingImgBean firstItem = mLBT.get(0);
		if(firstItem!=null){
			String caption=firstItem.title;
			if(!StringUtils.isNotBlank(caption)){
				caption="";
			}
			adgallerytxt.setText(caption);
		}
		// Both arrays are sized exactly to the item count.
		gallery.start(act, mlistAdImg.toArray(new String[mlistAdImg.size()]), null, 5000, 
				ovalLayout,R.drawable.icon_dot_red, R.drawable.icon_dot_banner, adgallerytxt, 
				mlistAdtxt.toArray(new String[mlistAdtxt.size()]), false,
				R.drawable.know_third_icon_default);
	}
	
	private void initBanner(View container) {
		// Must run before initLisenter and before the request callbacks, because both use gallery
		// and rl_banner.
		rl_banner=(RelativeLayout) container.findViewById(R.id.rl_banner);
		gallery=(MyPagerGalleryView) container.findViewById(R.id.gallery);
		adgallerytxt = (TextView) container.findViewById(R.id.main_textView_ADTxt);
		ovalLayout = (LinearLayout) container.findViewById(R.id.main_ADLayout);
	}
	
	MyPagerGalleryView gallery;
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	/**
	 * The null check lets callers use this before the view exists. The animated move still reaches
	 * onPageSelected, which checks rb_circle.
	 */
	public void getChooseCircle(){
		if(mViewPager!=null)
			mViewPager.setCurrentItem(2);
	}
	
	GuideView findGuideView; 
	/**
	 * Builds an overlay anchored to the activity tab, with a guide image below it and a circular
	 * highlight. The px10 dimension sets the padding, the margins and the highlight radius.
	 * Tapping the overlay hides it.
	 */
	public void showGuideView(){
		int mLayoutPadding=act.getResources().getDimensionPixelOffset(R.dimen.px10);
		ImageView mImageView=new ImageView(act);
		mImageView.setImageResource(R.drawable.circl_guide);
		mImageView.setPadding(0, mLayoutPadding, 0, mLayoutPadding);
		RelativeLayout.LayoutParams mLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams.setMargins(0, mLayoutPadding, 0, mLayoutPadding);
		mImageView.setLayoutParams(mLayoutParams);
		findGuideView = Builder.newInstance(act).setTargetView(rb_activity).setCustomGuideView(mImageView)
				.setDirction(Direction.BOTTOM).setShape(MyShape.CIRCULAR).setBgColor(getResources().getColor(R.color.shadow))
				.setRadius(mLayoutPadding).setOnclickListener(new OnClickCallback() {
					@Override
					public void onClickedGuideView() {
						// Read from the field, because the instance only exists after build
						// returns.
						findGuideView.hide();
					}
				}).build();
		findGuideView.show();
	}
	
}
