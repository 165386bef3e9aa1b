/*
 * Shows a category screen: a row of tabs built from a classification request, a two-column
 * staggered grid of items for the selected tab, and, on the first "最新" tab only, a banner carousel
 * header. A tab click or a pull-to-refresh resets pageIndex and requests page 0 of that tab's
 * content, and load-more requests the next page. Each page that comes back goes to a MyThread
 * worker, which fetches image info for every cover and then posts to the handler. On the UI
 * thread, parseJson sizes each item and appends the page to dataList for the adapter. listparam,
 * stringList, isFirst, isreflash, type and pageIndex are fields shared by tab clicks, refreshes,
 * callbacks and the worker.
 */
package com.calverio.life.ui.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.HomeClassifyBean;
import com.calverio.life.bean.ImageBean;
import com.calverio.life.bean.ShufflingImgBean;
import com.calverio.life.bean.SysActivityModel;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.DetailPageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.ui.home.adapter.ClassifyAdapter;
import com.calverio.life.ui.shop.activity.GoodsDetailsActivity;
import com.calverio.life.ui.shop.activity.PreferentialActivity;
import com.calverio.life.util.GsonUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyPagerGalleryView;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zennovio.lib.DensityUtil;
import com.github.jdsjlzx.recyclerview.ProgressStyle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("HandlerLeak")
public class HomeClassifyActivity2 extends BaseTitleActivity{

	/**
	 * Id whose content the grid shows; set from the selected tab and read by the refresh and
	 * load-more runnables.
	 */
	String id_content = "";//分类下的id
	String TAG;

	/**
	 * Next page number to request; reset to 0 on refresh and raised by one only when a page comes
	 * back with items.
	 */
	int pageIndex = 0;// 默认展示第一頁
	Intent intent;
	private String id;
	Activity act;
	String type = "";
	/**
	 * True while the "最新" tab is selected: a refresh then also reloads the banner, and
	 * getNewestList sends type "new". Other tabs set it false and clear type.
	 */
	boolean isFirst;
	 /**
	  * Whether the request in flight is a refresh; parseJson reads it to decide whether to clear
	  * the adapter, and the empty-list callback reads it to choose its toast.
	  */
	 Boolean isreflash;

	MyPagerGalleryView gallery;
	RelativeLayout rl_banner;
	View headerView;
	TextView adgallerytxt;
	LinearLayout ovalLayout;
    ArrayList<String> imgStrs;
    ArrayList<String> titleStrs;
	private LinearLayout linear_circle;
	private List<String> strs;
	
	private Typeface face;	

	LRecyclerViewAdapter lRecyclerViewAdapter;
	LRecyclerView recycler_content;
	ClassifyAdapter adapter;


	
	List<HomeClassifyBean>models;
	private List<HomeClassifyBean> dataList;
	List<ShufflingImgBean>mLBT;
	List<TextView> tvs;
	
	
	/**
	 * Image-info responses for the current page, filled by MyThread in the same order as
	 * listparam, so index i of each list belongs to the same item.
	 */
	List<String> stringList = new ArrayList<>();
	
	/**
	 * Items of the page being processed; replaced with a fresh copy for each page before the
	 * worker starts.
	 */
	List<HomeClassifyBean> listparam = new ArrayList<>();
	
	/**
	 * Created with the activity, so messages posted from MyThread are handled here on the UI
	 * thread. Message 100 carries the finished worker, and its own lists are copied back into the
	 * fields before parseJson, so parseJson reads exactly what that worker filled.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				MyThread done = (MyThread) msg.obj;
				listparam = done.params;
				stringList = done.strings;
				parseJson();
				Logger.d(TAG+"MyThread结束",""+System.currentTimeMillis());
				break;

			default:
				break;
			}
		};
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isFirst = true;
		act = this;
		TAG=HomeClassifyActivity2.class.getSimpleName();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_home_classify2);
	}

	@Override
	public void onDestroy() {
		// Empties the shared lists and drops the gallery, adapters and tab row views once the
		// superclass teardown has run.
		super.onDestroy();
		if (gallery != null) {
			gallery = null;
		}
		
		if (strs != null) {
			strs.clear();
		}
		if (tvs != null) {
			tvs.clear();
		}
		if (models != null) {
			models.clear();
		}
		if (mLBT != null) {
			mLBT.clear();
		}
		if (models != null) {
			models.clear();
		}
		if (titleStrs != null) {
			titleStrs.clear();
		}
		if (dataList != null) {
			dataList.clear();
		}
		if (lRecyclerViewAdapter != null) {
			lRecyclerViewAdapter = null;
		}
		if (dataList != null) {
			dataList.clear();
		}
		if (dataList != null) {
			dataList.clear();
		}
		if (adapter != null) {
			adapter.clear();
			adapter = null;
		}

		if (linear_circle != null) {
			linear_circle.removeAllViews();
			linear_circle = null;
		}

	}
	
	@Override
	public void initView() {
		super.initView();
		face = AppConfig.FACE_FANGZHENG;
		
		// The banner header is inflated on its own and later added to the grid's wrapper adapter
		// as its header; its caption text starts hidden.
		headerView = LayoutInflater.from(this).inflate(R.layout.act_weifang_home, null, false);
		rl_banner = (RelativeLayout)headerView.findViewById(R.id.rl_banner);
		rl_banner.setVisibility(View.VISIBLE);
		gallery = (MyPagerGalleryView) headerView.findViewById(R.id.adgallery);
		adgallerytxt = (TextView) headerView.findViewById(R.id.adgallerytxt);
		ovalLayout = (LinearLayout) headerView.findViewById(R.id.vb);
		adgallerytxt.setVisibility(View.INVISIBLE);
		
		
		recycler_content = (LRecyclerView)findViewById(R.id.gv_hc_content_recycler_view);
		// Two columns; GAP_HANDLING_NONE stops the layout manager from moving items between
		// columns to close gaps after scrolling.
		StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		mStaggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
		recycler_content.setLayoutManager(mStaggeredGridLayoutManager);
		
		((SimpleItemAnimator)recycler_content.getItemAnimator()).setSupportsChangeAnimations(false);
		// Change animations are switched off and given zero duration, so items updated in place
		// are redrawn without a cross-fade.
		recycler_content.getItemAnimator().setChangeDuration(0L);
		// The grid's items reach the adapter later through setData in parseJson; the header goes
		// into the wrapper adapter, not into ClassifyAdapter.
		adapter = new ClassifyAdapter(this,dataList);
		lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
		lRecyclerViewAdapter.addHeaderView(headerView);//添加头部
        adapter.setHasStableIds(true);
        lRecyclerViewAdapter.setHasStableIds(true);
		recycler_content.setAdapter(lRecyclerViewAdapter);	
		
		linear_circle = (LinearLayout) findViewById(R.id.linear_circle);
		initLRecyclerViewRefresh();
		// dealTitle adds to strs and tvs without a null check, so both lists must exist before the
		// tab response arrives.
		strs = new java.util.ArrayList<String>();
		tvs = new java.util.ArrayList<TextView>();
	}
	
	private void initLRecyclerViewRefresh() {
		((SimpleItemAnimator)recycler_content.getItemAnimator()).setSupportsChangeAnimations(false);
		// 如果需要上拉加载更多可进行以下设置
		recycler_content.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
		recycler_content.setFooterViewColor(R.color.colorMain, R.color.colorMain, R.color.text_color_1);
		recycler_content.setOnRefreshListener(new com.github.jdsjlzx.interfaces.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh restarts at page 0 and fetches the banner again only when "最新" is
				// selected; getNewestList(true, ...) also empties the old items.
				recycler_content.postDelayed(new Runnable() {
					@Override
					public void run() {
						pageIndex = 0;
						if(isFirst){
							getShufflingImgReq();
						}
						getNewestList(true,id_content);
					}
				}, 100);
			}
		});

		// 添加上拉加载
		recycler_content.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Load-more asks for the page that pageIndex reached after the last non-empty
				// page, with the current tab id and type.
				recycler_content.postDelayed(new Runnable() {
					@Override
					public void run() {
						getNewestList(false,id_content);
					}
				}, 500);
			}
		});
	}
	
	/**
	 * Returns the current local time formatted as year-month-day hour:minute:second on a 24-hour
	 * clock.
	 */
	public static   String getStringDate() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(currentTime);
	}
	
	@Override
	public void initData() {
		super.initData();
		// The "id" extra names the category whose tabs getType loads; a blank "title" extra leaves
		// the title empty.
		Intent intent = getIntent();
		String value = intent.getStringExtra("title");
		id = getIntent().getStringExtra("id");

		topTxt.setText(StringUtils.isNotBlank(value) ? value : "");

		getType();
	}
	

	@Override
	public void initListeners() {
		super.initListeners();
		
		// Banner taps go through galleryViewpagerItem, which maps the gallery position back to the
		// matching entry in mLBT.
		gallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
			@Override
			public void onItemClick(int number) {
				galleryViewpagerItem(number);
			}

		});
		
		lRecyclerViewAdapter.setOnItemClickListener(new com.github.jdsjlzx.interfaces.OnItemClickListener() {
   			@Override
   			public void onItemClick(View view, int position) {
   	        	  // If getItem returns null, the detail screen is still opened, only without
   	        	  // extras.
   	        	  HomeClassifyBean item=adapter.getItem(position);	   	        	   	        	  
   	        	  Intent intent = new Intent(act,HomeEditeDetailActivity.class);	
   	        	  if(item!=null)
   	        	  {
   	        		   intent.putExtra("id",item.id);	  
   	        		   intent.putExtra("type", "0");
   	        		   intent.putExtra("detialUrl", item.detailUrl);
		        		intent.putExtra("articleId", item.id);
   	        	  }    	        	        				        			        			        		         		
   	        	  startActivity(intent);	        		  
   			}
   		});
		
		
	}
	
	final void galleryViewpagerItem(int number){	
		
		// Positions outside the banner list are ignored.
		if(number < 0||number>=mLBT.size())
			return ;
		ShufflingImgBean mLBTbean = mLBT.get(number); 
		String jumpId = mLBTbean.jumpId;
		String type = mLBTbean.type;
		String title = mLBTbean.title;
		
		itemClick(type, jumpId,StringUtils.isNotBlank(title)?title:"");
	}
	
	/**
	 * 跳转
	 * 
	 * @param type
	 *            0.商品详情 1.活动 2.文章 4.外部链接 5.代金券
	 * @param data
	 *            商品、活动或文章的id，type=4时为外部链接地址
	 */
	public void itemClick(String type, String data,String title)
	{
		Logger.e("url:" + data);
		// type must be numeric, since Integer.parseInt throws on anything else. Types 3 and 6, and
		// numbers not listed below, do nothing.
		switch (Integer.parseInt(type))
		{
		case 0:
			intent = new Intent(act, GoodsDetailsActivity.class);
			intent.putExtra("GOODID", data);
			startActivity(intent);
			break;
		case 1:
			// Activities need a detail request first, because the screen to open depends on the
			// response.
			getHdDetail(data, title);
			break;
		case 2:
			intent = new Intent(act, HomeEditeDetailActivity.class);
			intent.putExtra("articleId", data);
			startActivity(intent);
			break;
		case 3:
			break;
		case 4:
			Intent viewIntent=new Intent();
			// Type 4 hands data to any app that handles ACTION_VIEW for that URI.
			viewIntent.setAction("android.intent.action.VIEW");
			Uri content_url=Uri.parse(data);
			viewIntent.setData(content_url);
			startActivity(viewIntent);
			break;
		case 5:
			startActivity(new Intent(this, PreferentialActivity.class));
			break;
		case 6:
			break;
		}
	}
	
	public void getHdDetail(final String activityId, final String title) {
		// On success, hasComment == 1 opens HDActivity and any other value opens HDNOPLActivity,
		// both with the activity id and title. A null result opens nothing.
		CommunityTask.getHdDetail(activityId, new ApiCallBack2<SysActivityModel>() {

			@Override
			public void onMsgSuccess(SysActivityModel result) {
				super.onMsgSuccess(result);
				if (result != null) {
					if (result.hasComment ==1) {
						intent = new Intent(act, com.calverio.life.ui.activity.HDActivity.class);
					} else {
						intent = new Intent(act, com.calverio.life.ui.activity.HDNOPLActivity.class);
					}
					intent.putExtra("ACTIVITYID", activityId);
					intent.putExtra("TITLE", title);
					startActivity(intent);
				}
			}

		});
	}
	
	public void  getType(){
		// A null or empty classification result still reaches dealTitle, which then builds the row
		// with the single "最新" tab.
		DetailPageTask.getClassify(id, new ApiCallBack2<List<HomeClassifyBean> >() {

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onMsgSuccess(List<HomeClassifyBean> result) {
				super.onMsgSuccess(result);
				dealTitle(result);
			}

			@Override
			public void onResultNullOrEmptyList(com.calverio.life.net.utils.ApiResult<List<HomeClassifyBean>> result) {
				super.onResultNullOrEmptyList(result);
				dealTitle(null);
			}
		});
		
	}

	/**
	 * Rebuilds the tab row from scratch. The first tab is always "最新", carrying this screen's own
	 * id, followed by the returned categories in order. Example: two categories give three tabs
	 * with view ids 0, 1 and 2, and tab 0 starts selected.
	 */
	final void dealTitle(List<HomeClassifyBean> result) {

		if (linear_circle != null) {
			linear_circle.removeAllViews();
		}
		if (tvs != null) {
			tvs.clear();
		}
		if (strs != null) {
			strs.clear();
		}

		if (models == null) {
			models = new ArrayList<>();
		} else {
			models.clear();
		}
		
		//处理最新
		
		HomeClassifyBean latestTab=new HomeClassifyBean();
		latestTab.setId(id);
		latestTab.setName("最新");
		models.add(latestTab);
		if(result!=null)
		models.addAll(result);
		
		for (int i = 0; i < models.size(); i++) {
			strs.add(models.get(i).name);
			TextView tv = new TextView(act);
			tv.setTypeface(face);
			// Tabs are 23dp tall with 11dp margin and padding on each side, converted to pixels
			// for this screen.
			int tabHeight = DensityUtil.dp2px(act, 23);
			int paddingSize = DensityUtil.dp2px(act, 11);
			LayoutParams para = new LayoutParams(LayoutParams.WRAP_CONTENT, tabHeight);
			para.setMargins(paddingSize, 0, paddingSize, 0);
			para.gravity = Gravity.CENTER;

			tv.setLayoutParams(para);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(paddingSize, 0, paddingSize, 0);
			tv.setTextSize(12);
			// The view id equals index i into models and tvs; TvOnClickListener relies on this to
			// find the tab.
			tv.setId(i);
			tvs.add(tv);

			tv.setText(strs.get(i)); 

			if (i == 0) {
				tv.setTextColor(act.getResources().getColor(R.color.white));
				tv.setBackgroundResource(R.drawable.text_back_red);
			} else {
				tv.setTextColor(act.getResources().getColor(R.color.text_color_2));
				tv.setBackgroundResource(R.drawable.text_back);
			}
			tv.setOnClickListener(new TvOnClickListener(i));
			linear_circle.addView(tv);
		}
		
		// Always true because "最新" was added, so the first tab's id is selected, "最新" is marked
		// active and a refresh loads its first page.
		if(models.size()>0){
			id_content = (models.get(0)).id;
			isFirst = true;
			recycler_content.refresh();
		}
	
	}
	
	/**
	 * flag true means a refresh: page 0 and an emptied dataList.
	 */
	final void getNewestList(boolean flag,String id) { 
	isreflash = flag;
		if(dataList==null){
			dataList = new ArrayList<HomeClassifyBean>();
		}
		if(isreflash){
		pageIndex = 0;
		dataList.clear();
		}
	   // type is set to "new" only here; for other tabs it keeps the value TvOnClickListener gave
	   // it, which is "".
	   if(isFirst){
		   type = "new";
	   }
	   

		DetailPageTask.getClassifyContent(id,pageIndex+"",type, new ApiCallBack2<List<HomeClassifyBean>>() {

			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
				// A failed request only stops the refresh indicator; pageIndex and the shown items
				// stay as they were.
				recycler_content.refreshComplete(0);
	           
			}
			
			@Override
			public void onMsgSuccess(List<HomeClassifyBean> resultObjlist) {
				super.onMsgSuccess(resultObjlist);
			
			  
				if (resultObjlist != null && resultObjlist.size() > 0) {
				 
				    // pageIndex advances as soon as a non-empty page arrives, before the worker
				    // has checked any image.
				    pageIndex ++;
				    // Each worker gets fresh lists of its own, so the strings it collects
				    // belong to this page only.
				    listparam = new ArrayList<>(resultObjlist);
				    stringList = new ArrayList<>();
				    // The worker captures listparam and stringList when it is constructed, so it
				    // must be created after both are replaced above.
				    MyThread thread =new  MyThread();
				    thread.start();
					
				}	

			}	
			@Override
			public void onResultNullOrEmptyList(
					com.calverio.life.net.utils.ApiResult<List<HomeClassifyBean>> result) {
				super.onResultNullOrEmptyList(result);				
				    // For an empty result, a refresh toasts that there is no data and a load-more
				    // toasts that there is no more.
				    recycler_content.refreshComplete(0);
					if (isreflash)
					PopupUtil.toast("没有数据");
					else {
						PopupUtil.toast("没有更多数据了");
					}
				}
			});				

	}
	
	final void parseJson(){
		Logger.d("stringList.size():::"+stringList.size()+"listparam.size()::"+listparam.size());
		// A size mismatch means the worker stopped early on an exception, and the whole page is
		// then skipped apart from stopping the indicator. Example: 3 items with a failure on the
		// second fetch leave 1 string, so 3 != 1 and nothing is added.
		if(listparam.size() != stringList.size()){
			recycler_content.refreshComplete(10);			
		}else{
		
		for (int i = 0; i < listparam.size(); i++) {
			try {
			String s =stringList.get(i);
			// Index i of stringList is the info response for listparam item i, because the worker
			// adds the responses in item order.
			ImageBean imgbean =GsonUtil.fromJson(s, ImageBean.class);
			//根据图片地址和图片大小计算出图片在GridView中的显示大小；
         
			HomeClassifyBean beans = listparam.get(i);
		
				// Image size values arrive as strings and are parsed to ints. The bean keeps them
				// so its grid cell can be sized before the image loads. A missing or non-numeric
				// size leaves that item's size unset.
				String height = imgbean.ImageHeight.value;
				String width = imgbean.ImageWidth.value;
				beans.setHeight(Integer.parseInt(height));
				beans.setwidth(Integer.parseInt(width));
			} catch (RuntimeException e) {
				Logger.e("Exception:"+e.toString());
			}
			}
		// refreshComplete receives the number of items in this page.
		int count  = listparam.size();
		recycler_content.refreshComplete(count);
		
	
			// On refresh the adapter is emptied before the page is appended, so only the new page
			// shows. On load-more the page is appended after the earlier pages.
			if(isreflash){
			if(adapter!=null){
               adapter.clear();	 
			}	                	
		}           
		dataList.addAll(listparam);
		if(adapter!=null){
			// setData is given the whole accumulated dataList, not just this page.
			adapter.setData(dataList);
		}
		}
	}
	
	/**
	 * onClick finds its tab through v.getId(), the index that dealTitle gave each tab view.
	 */
	class TvOnClickListener implements View.OnClickListener {
		private int position;

		public TvOnClickListener(int pos) {
			position = pos;
		}

		@SuppressLint("UseValueOf")
		@Override
		public void onClick(View v) {
			int k = 0;
			if (adapter != null) {
				adapter.clear();
			}
			 TextView btn = (TextView) v;
			 id_content = models.get(v.getId()).id;
			 if("最新".equals(models.get(v.getId()).name)){			 
				 isFirst = true;	
				 // The header is removed when present and then added back, so the banner header
				 // sits above the grid while "最新" is selected.
				 if(lRecyclerViewAdapter.getHeaderViewsCount()>0){
				lRecyclerViewAdapter.removeHeaderView();
				 }
                lRecyclerViewAdapter.addHeaderView(headerView);	                
				
				rl_banner.setVisibility(View.VISIBLE);
			 }
			 else{	
				 // Other tabs clear type, hide the banner and drop the header, so their requests
				 // go out without "new".
				 isFirst = false;		
				 type="";
				 lRecyclerViewAdapter.removeHeaderView();	
				 rl_banner.setVisibility(View.GONE);
			}
			 // The refresh reaches the listener from initLRecyclerViewRefresh, which reads the
			 // id_content and isFirst just set.
			 recycler_content.refresh();
			// Every tab is reset to the unselected look, then the clicked one gets the red
			// background and white text.
			for (k = 0; k < tvs.size(); k++) {
				tvs.get(k).setTextColor(act.getResources().getColor(R.color.text_color_2));
				tvs.get(k).setBackgroundResource(R.drawable.text_back);
				if (v.getId() == k) {

					tvs.get(k).setBackgroundResource(R.drawable.text_back_red);
					tvs.get(k).setTextColor(act.getResources().getColor(R.color.white));
				}

				
			}
	
		}

	}
	
	/**
	 *********************************************************************
	 * 商城轮播图数据请求
	 **********************************************************************
	 */
	 final void getShufflingImgReq() {
		 
		// The banner lists are reset before the request, so each "最新" refresh rebuilds the
		// carousel from the new response.
		if (mLBT == null) {
			mLBT = new ArrayList<ShufflingImgBean>();
		}else{
			mLBT.clear();
		}
		if(imgStrs==null){
			imgStrs = new ArrayList<String>();
		}else{
			imgStrs.clear();
		}
		if(titleStrs==null){
			titleStrs= new ArrayList<String>();
		}else{
			titleStrs.clear();
		}

		DetailPageTask.getShufflingImg(new ApiCallBack2<List<ShufflingImgBean> >() {
			
			@Override
			public void onMsgSuccess(List<ShufflingImgBean> result) {
				super.onMsgSuccess(result);
				gallery.setVisibility(View.VISIBLE);

				if (result != null && result.size() > 0) {
					mLBT.addAll(result);
				}

				// imgStrs and titleStrs are filled in mLBT order, so a gallery position maps
				// straight back to mLBT in galleryViewpagerItem.
				for (ShufflingImgBean bean : mLBT) {
					imgStrs.add(bean.imageUrl);
					titleStrs.add(bean.title);
				}
				// The first banner's title is shown as the starting caption.
				ShufflingImgBean shufflingImgBean = mLBT.get(0);
				if(shufflingImgBean!=null){
					String title = shufflingImgBean.title;
					adgallerytxt.setText(StringUtils.isNotBlank(title)?title:"");
				}
				gallery.start(act,
						imgStrs.toArray(new String[imgStrs.size()]), null,
						5000, ovalLayout, R.drawable.common_u80, R.drawable.common_u141,
						adgallerytxt, titleStrs
								.toArray(new String[titleStrs.size()]), false, R.drawable.round_corner);
			}
			
			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
				// On a failure or an empty list the gallery is hidden.
				gallery.setVisibility(View.GONE);
			}
			
			@Override
			public void onResultNullOrEmptyList(
					ApiResult<List<ShufflingImgBean>> result) {
				super.onResultNullOrEmptyList(result);
				gallery.setVisibility(View.GONE);
			}
		});
	}
	 
	 // 逐个请求封面图的尺寸信息，全部完成后通知 handler 解析
	 class MyThread extends Thread{
		   /**
		    * Field initialisers run at construction, so the worker keeps the lists assigned just
		    * before new MyThread(). Later reassignments of those fields do not reach it.
		    */
		   final List<HomeClassifyBean> params = listparam;
		   final List<String> strings = stringList;
		   
		   @Override
		   public void run() {
				Logger.d(TAG+"MyThread开始",""+System.currentTimeMillis());
			   
			try {
				
			String imageUrl ="";

		
			// k counts the covers fetched so far and is also passed to getSync.
			int k =0 ;
			
			for (HomeClassifyBean bean : params) {
				
				imageUrl = bean.coverImg;
				k = k+1; 
				// Blocking GET on this worker thread for each cover URL with the image-info query
				// appended; responses are added in item order.
				String data = OkHttpUtil.getSync(imageUrl+"?x-oss-process=image/info",k);
				strings.add(data);
				
			// The message is sent only after the last cover has been fetched. An exception ends
			// the loop and the catch sends it instead, so parseJson stops the refresh indicator.
			if(k == params.size()){
					handler.obtainMessage(100, MyThread.this).sendToTarget();
					}	
				}	
			} catch (Exception e) {
				Logger.e("Exception:"+e.toString());
				handler.obtainMessage(100, MyThread.this).sendToTarget();
				e.getStackTrace();
			}
		   }
	   }
	
}
