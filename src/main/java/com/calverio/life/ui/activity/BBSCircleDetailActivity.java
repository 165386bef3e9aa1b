/*
 * Shows one community post with its author header, image grid and counters, plus a paged comment
 * list below it, and lets a signed-in user praise, comment, reply, share, report, block or delete.
 * The post id comes from one of three intent extras. The header is filled from a passed post model
 * or from the network reply, and that model in curCommunityModel then drives praise, sharing, the
 * picture viewer and the post menu. Comments load through CommentItmeAdapter, whose item count
 * sets the next page number and whose load-over flag switches the pull list between both-way and
 * pull-down-only modes. Row listeners write the shared toWrite and selectedModel fields, which the
 * send button and the action sheet callbacks then read.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.bean.CommentModel;
import com.calverio.life.bean.MUserBBS;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.SysMessageModel;
import com.calverio.life.model.UserModel;
import com.calverio.life.eventbus.DeleteCommunityEvent;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.dialog.ShareOptionDialog;
import com.calverio.life.ui.fragment.ActionSheet;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.AisenTextView;
import com.calverio.life.view.CustomRelativeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 圈子详情
 */
public class BBSCircleDetailActivity extends BaseTitleActivity implements ActionSheet.ActionSheetListener{

	/**
	 * Post id sent with every post, comment, praise, report and share request; set in initData
	 * from whichever intent extra is present.
	 */
	String communityId;
	LinearLayout ll_share , ll_reply , ll_praise;
	
	ImageView iv_new_v,img_01,img_02,img_03,img_04,img_05,img_06,img_07,img_08,img_09,img_only,iv_logo , img_praise , iv_more;
	TextView txt_replay , txt_share , txt_praise , tv_title , tv_detail;
	LinearLayout ll_img01,ll_img02,ll_img03;
	PullToRefreshListView plv;
	View headview;
	ListView lv;
	EditText edt_content;
	TextView tv_send;
	TextView tv_time;
	CustomRelativeLayout rl_keyborad;
	LinearLayout ll_cancel;
	// 圈子详情帖子
	AisenTextView tv_content;// 内容
	
	/**
	 * Holds every loaded comment; created empty in initData before any request is made.
	 */
	CommentItmeAdapter adapter;
	SysMessageModel model;
	ImageLoader imageLoader;
	/**
	 * Placeholder sets: options for avatars, options1 for grid thumbnails, options2 for the one-
	 * and two-image layouts.
	 */
	DisplayImageOptions options;
	DisplayImageOptions options1;
	DisplayImageOptions options2;
    /**
     * Current post, taken from the intent extra or replaced by the network reply in
     * requestDataFromNet. Praise state, share text, images and the post menu all read it, so those
     * actions need it to be non-null.
     */
    MUserBBS curCommunityModel;//圈子帖子
    private Intent intent;
	private TextView tv_indenty;
    private int location;
    LinearLayout ll_img_two;
	ImageView img_two_01;
	ImageView img_two_02;
	ImageView iv_guanjun_month;
	ImageView iv_guanjun_week;
	ImageView iv_guanjun_year;
	String searchcode = "";

	/**
	 * activity_bbs_detail must contain plv, edt_content, tv_send, rl_keyborad and ll_cancel,
	 * because initView looks them up on the activity itself.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbs_detail);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    /**
     * Page start and end, and session resume and pause, are paired across onResume and onPause so
     * the analytics SDK sees matched calls.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("帖子详细页面");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("帖子详细页面");
        MobclickAgent.onPause(this);
    }
	
	/**
	 * Binds the header views from the inflated community_item_header and adds it as a list header,
	 * so the post scrolls together with its comments. The mode starts as pull-down only; initData
	 * later widens it.
	 */
	@Override
	public void initView() {
		super.initView();
		headview = getLayoutInflater().inflate(R.layout.community_item_header,
				null);
		iv_new_v = (ImageView) headview.findViewById(R.id.iv_new_v);
		iv_logo = (ImageView) headview.findViewById(R.id.iv_logo);
		tv_indenty = (TextView) headview.findViewById(R.id.tv_indenty);
		tv_indenty.setTypeface(AppConfig.FACE_FANGZHENG);
		tv_title = (TextView) headview.findViewById(R.id.tv_title);
		tv_title.setTypeface(AppConfig.FACE_FANGZHENG);
		tv_detail = (TextView) headview.findViewById(R.id.tv_detail);
		tv_detail.setTypeface(AppConfig.FACE_FANGZHENG);
		tv_time = (TextView) headview.findViewById(R.id.tv_time);
		tv_content = (AisenTextView) headview.findViewById(R.id.tv_content);// 内容
		tv_content.setTypeface(AppConfig.FACE_FANGZHENG);
		iv_more = (ImageView) headview.findViewById(R.id.iv_more);
		img_two_01 = (ImageView) headview.findViewById(R.id.img_two_01);
		img_two_02 = (ImageView) headview.findViewById(R.id.img_two_02);
		img_only = (ImageView) headview.findViewById(R.id.img_only);
		img_01 = (ImageView) headview.findViewById(R.id.img_01);
		img_02 = (ImageView) headview.findViewById(R.id.img_02);
		img_03 = (ImageView) headview.findViewById(R.id.img_03);
		img_04 = (ImageView) headview.findViewById(R.id.img_04);
		img_05 = (ImageView) headview.findViewById(R.id.img_05);
		img_06 = (ImageView) headview.findViewById(R.id.img_06);
		img_07 = (ImageView) headview.findViewById(R.id.img_07);
		img_08 = (ImageView) headview.findViewById(R.id.img_08);
		img_09 = (ImageView) headview.findViewById(R.id.img_09);
		
		img_praise = (ImageView) headview.findViewById(R.id.img_praise);
		txt_replay = (TextView) headview.findViewById(R.id.txt_replay);
		txt_praise = (TextView) headview.findViewById(R.id.txt_praise);
		txt_share = (TextView) headview.findViewById(R.id.txt_share);
		ll_reply = (LinearLayout) headview.findViewById(R.id.ll_reply);
		ll_share = (LinearLayout) headview.findViewById(R.id.ll_share);
		ll_praise = (LinearLayout) headview.findViewById(R.id.ll_praise);
		
		ll_img01 = (LinearLayout) headview.findViewById(R.id.ll_img01);
		ll_img02 = (LinearLayout) headview.findViewById(R.id.ll_img02);
		ll_img03 = (LinearLayout) headview.findViewById(R.id.ll_img03);
		ll_img_two = (LinearLayout) headview.findViewById(R.id.ll_img_two);
		
		iv_guanjun_week = (ImageView) headview.findViewById(R.id.iv_guanjun_week);
		iv_guanjun_year = (ImageView) headview.findViewById(R.id.iv_guanjun_year);
		iv_guanjun_month= (ImageView) headview.findViewById(R.id.iv_guanjun_month);
		
		rl_keyborad = (CustomRelativeLayout) findViewById(R.id.rl_keyborad);
		ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
		
		plv = (PullToRefreshListView) findViewById(R.id.plv);
		// The pull-to-refresh wrapper owns the real ListView; the header and the adapter go on
		// that inner view.
		lv = plv.getRefreshableView();
		plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		lv.addHeaderView(headview);
		
		edt_content = (EditText) findViewById(R.id.edt_content);
		tv_send = (TextView) findViewById(R.id.tv_send);
		// Kept for openKeyBoard and hidenKeyBoard.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	InputMethodManager imm;
	@Override
	public void initData() {
		// Sets up sharing and the image options, reads the post source from the intent and
		// attaches the empty adapter.
		ShareSDK.initSDK(this);
		
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.personal_default_head)
				.showImageForEmptyUri(R.drawable.personal_default_head)
				.showImageOnFail(R.drawable.personal_default_head)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		options1 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.left_zhanwei)
				.showImageForEmptyUri(R.drawable.left_zhanwei)
				.showImageOnFail(R.drawable.left_zhanwei).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		options2 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.banner_zhanwei)
				.showImageForEmptyUri(R.drawable.banner_zhanwei)
				.showImageOnFail(R.drawable.banner_zhanwei).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		
		// Extras are checked in a fixed order: a bare id wins, then a full post model, then a
		// message object. Only the post-model path can draw the header at once; the others wait
		// for requestDataFromNet.
		if(getIntent().hasExtra("communityId")){
			communityId = getIntent().getStringExtra("communityId");
		}else if(getIntent().hasExtra("CommunityModel")){
			curCommunityModel = (MUserBBS) getIntent().getSerializableExtra("CommunityModel");
			communityId = curCommunityModel.id;
			// uModel is the author whose badges are drawn below; only the second and third
			// branches assign it.
			uModel = curCommunityModel.customer;
			
			location = getIntent().getIntExtra("LOCATION", 0);
			setHeadviewData(curCommunityModel);
		} else if (getIntent().hasExtra("OBJID")) {
			model = (SysMessageModel) getIntent().getSerializableExtra("OBJID");
			communityId = model.getObjId();
			uModel = model.getReceiver();
		}
		
		setTopTxt("帖子详情");
		setBackCode(100);
		
		// The adapter starts empty; rows arrive only through getCommentList.
		adapter = new CommentItmeAdapter(this, null);
		lv.setAdapter(adapter);
		// Both directions are enabled: pull down reloads the first page, pull up appends the next
		// one.
		plv.setMode(PullToRefreshBase.Mode.BOTH);

		// Badge and bio drawing runs only when the id extra was absent, which is the case where
		// uModel was assigned above.
		if(!getIntent().hasExtra("communityId")){
			if (uModel.isChampionW()) {
				iv_guanjun_week.setVisibility(View.VISIBLE);
				iv_guanjun_week.setImageResource(R.drawable.menu_guanjun_week_focus);
			} else {
				iv_guanjun_week.setVisibility(View.GONE);
			}
			
			if (uModel.isChampionM()) {
				iv_guanjun_month.setVisibility(View.VISIBLE);
				iv_guanjun_month.setImageResource(R.drawable.menu_guanjun_month_focus);
			} else {
				iv_guanjun_month.setVisibility(View.GONE);
			}
			
			if (uModel.isChampionY()) {
				iv_guanjun_year.setVisibility(View.VISIBLE);
				iv_guanjun_year.setImageResource(R.drawable.menu_guanjun_year_focus);
			} else {
				iv_guanjun_year.setVisibility(View.GONE);
			}
			// An empty bio is replaced with a fixed placeholder sentence.
			tv_detail.setText(uModel.getContent().equals("") ? "这家伙很懒，什么也没有留下" :uModel.getContent());
			//加V处理
			if ("2".equals(uModel.getNewAuth())|| "3".equals(uModel.getNewAuth())) {
				// Same newAuth mapping as in setHeadviewData, applied here to uModel.
				iv_new_v.setVisibility(View.VISIBLE);
				iv_new_v.setImageResource(R.drawable.menu_v_yellow);
			} else 
				if ("1".equals(uModel.getNewAuth())){
					iv_new_v.setVisibility(View.VISIBLE);
					iv_new_v.setImageResource(R.drawable.menu_v_blue);
				}else {
					iv_new_v.setVisibility(View.GONE);
			}
		}
		
		plv.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");
		// Posted with a 500 ms delay, so smoothScrollPull runs after initData and the rest of the
		// setup have returned.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				plv.smoothScrollPull();

			}
		},500);
		
	}

	@Override
	public void initListeners() {
		super.initListeners();

		rl_keyborad.setOnSizeChangedListener(new CustomRelativeLayout.OnSizeChangedListener() {

			@Override
			public void onSizeChanged(int w, int h, int oldw, int oldh) {
				// A drop in height means the soft keyboard pushed the layout up, so the
				// cancel-reply strip is shown; a gain means the keyboard closed. Example: height
				// 1800 to 1100 shows it, and 1100 back to 1800 hides it.
				if (oldh > h) {

					ll_cancel.setVisibility(View.VISIBLE);
				} else {

					ll_cancel.setVisibility(View.GONE);
				}
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header rows report id -1 through the list's header wrapper, so they are skipped.
				// For comments the id equals the adapter index from getItemId, which avoids the
				// header offset that position would carry.
				if (id != -1) {
					CommentModel model = (CommentModel) adapter.getItem((int) id);
					Intent userIntent = new Intent(BBSCircleDetailActivity.this, UserInfoActivity.class);
					userIntent.putExtra("userModel", model.getWriter());
					startActivity(userIntent);
				}
			}
		});

		plv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Reaching the bottom loads the next page until a short page sets the load-over
				// flag.
				if (!adapter.getIsLoadOver()) {
					getCommentList(false);
				}
			}
		});

		plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull down reloads from page 0 and replaces the list; pull up appends the next
				// page.
				getCommentList(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getCommentList(false);
			}
		});

		tv_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Login is checked before the text is read; a signed-out tap opens login with
				// toMain false, and the typed text stays in the box.
				if (!UserDao.checkUserIsLogin()) {
					PopupUtil.toast("您尚未登录，请先登录");

					Intent intent = new Intent(BBSCircleDetailActivity.this,LoginMainActivity.class);
					intent.putExtra("toMain", false);
					startActivity(intent);
				} else {
					// Whitespace-only text counts as blank and is rejected with a toast.
					if (StringUtils.isNotBlank(edt_content.getText().toString())) {
						sendPingLun();
					} else {
						PopupUtil.toast("评论内容不能为空");
					}

				}

			}
		});

		ll_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clearing toWrite turns the next send back into a top-level comment instead of a
				// reply.
				toWrite = null;
				edt_content.setHint("评论");
				hidenKeyBoard();
			}
		});
		
		ll_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				showQuickOption();
			}
		});
		
		ll_reply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (!UserDao.checkUserIsLogin()) {
					PopupUtil.toast("您尚未登录，请先登录");
					Intent intent = new Intent(BBSCircleDetailActivity.this,LoginMainActivity.class);
					intent.putExtra("toMain", false);
					startActivity(intent);
				} else {
					
					openKeyBoard();
				}
			}
		});
		
		ll_praise.setOnClickListener(new View.OnClickListener() {
			// Flag belongs to this one listener instance; it is set before the request and cleared
			// in onFinish, whatever the outcome.
			boolean requesting;

			@Override
			public void onClick(View v) {
				
				if (!UserDao.checkUserIsLogin()) {
					PopupUtil.toast("您尚未登录，请先登录");
					Intent intent = new Intent(BBSCircleDetailActivity.this,LoginMainActivity.class);
					intent.putExtra("toMain", false);
					startActivity(intent);
				} else {
					// A post can be praised only once per hasAppoint state. The local count is
					// bumped only after the server accepts, and this path shows the raw number
					// without the 999+ cap.
					// A second tap while the request is pending sends nothing.
					if (!curCommunityModel.hasAppoint && !requesting) {
						requesting = true;
						// v is ll_praise, so these lookups find the icon and counter inside the
						// tapped praise block.
						final ImageView img_praise = (ImageView)v.findViewById(R.id.img_praise);
						final TextView txt_praise = (TextView) v.findViewById(R.id.txt_praise);
						CommunityTask.addZan(communityId, new ApiCallBack2<Msg>() {

							@Override
							public void onFinish() {
								super.onFinish();
								requesting = false;
							}

							@Override
							public void onMsgFailure(String errMsg) {
								
								Toast.makeText(BBSCircleDetailActivity.this, "点赞失败", Toast.LENGTH_SHORT).show();
								
							}
							

							@Override
							public void onMsgSuccess(Msg data) {
								super.onMsgSuccess(data);
								
								curCommunityModel.appoint++;
								img_praise.setImageResource(R.drawable.community_item_collect_focus);
								txt_praise.setText(String.valueOf(curCommunityModel.appoint));
								curCommunityModel.hasAppoint = true;
								
							}
							
						});
					}
				}
			}
		});
		
		iv_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!UserDao.checkUserIsLogin()) {
					PopupUtil.toast("您尚未登录，请先登录");
					Intent intent = new Intent(BBSCircleDetailActivity.this,LoginMainActivity.class);
					intent.putExtra("toMain", false);
					startActivity(intent);
				} else {
					
					// Type 2 opens the post menu, which reads curCommunityModel's author id.
					showMoreActionSheet(2);
				}
			}
		});
		
		iv_logo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Copies the author fields into an AuthorEntity for UserInfoActivity; subscibeNum
				// is assigned twice, and the later getSubscibeNum value is the one kept.
				UserModel model = curCommunityModel.customer;
				AuthorEntity entity = new AuthorEntity();
				entity.id = model.getId();
				entity.headImg = model.getHeadImg();
				entity.subscibeNum = model.getFansCount();
				entity.userName = model.getUserName();
				entity.identity = model.getIdentity();
				entity.content = model.getContent();
				entity.isAddress = model.isAddress;
				entity.mySubscibeNum = model.mySubscibeNum;
				entity.subscibeNum = model.getSubscibeNum();
				entity.auth = model.getAuth();
				entity.newAuth = model.getNewAuth();
				
				intent = new Intent(BBSCircleDetailActivity.this,
						UserInfoActivity.class);
				intent.putExtra("USERMODEL", entity);
				startActivity(intent);
			}
		});
	}


	/**
	 * Fills the header from a post model: avatar, name, time, text, bio, identity, badge, praise
	 * state, counters and up to nine images. Every image view is hidden and its click listener
	 * reset first, so redrawing with another post leaves nothing behind from the previous one.
	 */
	private void setHeadviewData(MUserBBS model) {

		// 个人头像
		UserModel customer = model.customer;
		// A blank avatar URL shows the default head image directly instead of going through the
		// loader.
		if (StringUtils.isNotBlank(customer.getHeadImg())) {
			imageLoader.displayImage(customer.getHeadImg(), iv_logo, options);
		} else {
			iv_logo.setImageResource(R.drawable.personal_default_head);
		}

		// A blank or null user name falls back to a fixed anonymous label.
		tv_title.setText(StringUtils.isNotBlank(customer.getUserName()) ? customer.getUserName() : "匿名用户");// 姓名
		tv_time.setText(StringUtils.nullStrToEmpty(DateUtil.getNiceDate(model.createDate)));// 发表时间
		Logger.i("Test", "content:" + StringUtils.nullStrToEmpty(model.content));
		tv_content.setContent(StringUtils.nullStrToEmpty(model.content));
		// The bio reads curCommunityModel's author, not the argument's; both callers assign
		// curCommunityModel just before calling, so they are the same object.
		UserModel userModel = curCommunityModel.customer;
		tv_detail.setText(userModel.getContent().equals("") ? "这家伙很懒，什么也没有留下" :userModel.getContent());
		
		//显示身份
		String identity = customer.getIdentity();
		// A blank or null identity hides the label; otherwise it shows with a leading dash, so
		// identity "grower" renders as "- grower".
		if (!StringUtils.isNotBlank(identity)) {
			tv_indenty.setVisibility(View.GONE);
		} else {
			tv_indenty.setVisibility(View.VISIBLE);
			tv_indenty.setText("- " + identity);
		}
		
		//加V处理
		if ("2".equals(userModel.getNewAuth())|| "3".equals(userModel.getNewAuth())) {
			// newAuth "2" or "3" gives the yellow badge, "1" the blue one, and anything else, null
			// included, hides it; equals is called on the literals, so a null value just falls
			// through.
			iv_new_v.setVisibility(View.VISIBLE);
			iv_new_v.setImageResource(R.drawable.menu_v_yellow);
		} else 
			if ("1".equals(userModel.getNewAuth())){
				iv_new_v.setVisibility(View.VISIBLE);
				iv_new_v.setImageResource(R.drawable.menu_v_blue);
			}else {
				iv_new_v.setVisibility(View.GONE);
		}

		// The praise icon follows hasAppoint. The reply and praise counts after it are capped for
		// display: 1000 shows as 999+, while 999 stays 999.
		if(model.hasAppoint){
			img_praise.setImageResource(R.drawable.community_item_collect_focus);
		}else{
			img_praise.setImageResource(R.drawable.community_item_collect);
		}
		
		// 回复数
		txt_replay.setText(model.comment > 999 ? "999+" : String.valueOf(model.comment));
		// 点赞
		txt_praise.setText(model.appoint > 999 ? "999+" : String.valueOf(model.appoint));
		txt_share.setText("分享");
		
		// Reset all image slots. Grid cells use INVISIBLE so a partly filled row keeps its
		// three-column spacing, while the row containers use GONE so empty rows take no height.
		img_only.setVisibility(View.GONE);
		img_two_01.setVisibility(View.INVISIBLE);
		img_two_02.setVisibility(View.INVISIBLE);
	
		
		img_01.setVisibility(View.INVISIBLE);
		img_02.setVisibility(View.INVISIBLE);
		img_03.setVisibility(View.INVISIBLE);
		img_04.setVisibility(View.INVISIBLE);
		img_05.setVisibility(View.INVISIBLE);
		img_06.setVisibility(View.INVISIBLE);
		img_07.setVisibility(View.INVISIBLE);
		img_08.setVisibility(View.INVISIBLE);
		img_09.setVisibility(View.INVISIBLE);

		
		ll_img01.setVisibility(View.GONE);
		ll_img02.setVisibility(View.GONE);
		ll_img03.setVisibility(View.GONE);
		ll_img_two.setVisibility(View.GONE);

		// Each index points into the comma-split attachment list that PictureClick rebuilds on
		// tap, so the viewer opens at the tapped picture.
		img_only.setOnClickListener(new PictureClick(0));
		img_two_01.setOnClickListener(new PictureClick(0));
		img_two_02.setOnClickListener(new PictureClick(1));
		img_01.setOnClickListener(new PictureClick(0));
		img_02.setOnClickListener(new PictureClick(1));
		img_03.setOnClickListener(new PictureClick(2));
		img_04.setOnClickListener(new PictureClick(3));
		img_05.setOnClickListener(new PictureClick(4));
		img_06.setOnClickListener(new PictureClick(5));
		img_07.setOnClickListener(new PictureClick(6));
		img_08.setOnClickListener(new PictureClick(7));
		img_09.setOnClickListener(new PictureClick(8));
		

		if (StringUtils.isNotBlank(model.attachment)) {

			// attachment is a comma-separated URL list, and its length picks the layout: 1 gives
			// one large image, 2 a two-up row, 3 or more a grid of rows of three.
			String[] ss = model.attachment.split(",");

			if (ss.length > 2) {

				// The grid stops at nine, so 12 URLs draw only the first nine. A row container
				// turns visible on its first cell, at indices 0, 3 and 6. With 5 URLs rows one and
				// two show, and img_06 stays an invisible spacer.
				int size = ss.length >= 9 ? 9 : ss.length;

				for (int i = 0; i < size; i++) {
					switch (i) {
					case 0:
						ll_img01.setVisibility(View.VISIBLE);
						img_01.setVisibility(View.VISIBLE);
						imageLoader.displayImage(ss[i], img_01, options1);
						break;
					case 1:
						img_02.setVisibility(View.VISIBLE);
						imageLoader.displayImage(ss[i], img_02, options1);
						break;
					case 2:
						img_03.setVisibility(View.VISIBLE);
						imageLoader.displayImage(ss[i], img_03, options1);
						break;
					case 3:
						ll_img02.setVisibility(View.VISIBLE);
						img_04.setVisibility(View.VISIBLE);
						imageLoader.displayImage(ss[i], img_04, options1);
						break;
					case 4:
						img_05.setVisibility(View.VISIBLE);
						imageLoader.displayImage(ss[i], img_05, options1);
						break;
					case 5:
						img_06.setVisibility(View.VISIBLE);
						imageLoader.displayImage(ss[i], img_06, options1);
						break;
					case 6:
						ll_img03.setVisibility(View.VISIBLE);
						img_07.setVisibility(View.VISIBLE);
						imageLoader.displayImage(ss[i], img_07, options1);
						break;
					case 7:
						img_08.setVisibility(View.VISIBLE);
						imageLoader.displayImage(ss[i], img_08, options1);

						break;
					case 8:
						img_09.setVisibility(View.VISIBLE);
						imageLoader.displayImage(ss[i], img_09, options1);

						break;
					}
				}

			} else {

				// The single and double layouts use the options2 placeholder, while the grid uses
				// options1.
				if (ss.length == 1) {
					img_only.setVisibility(View.VISIBLE);
					imageLoader.displayImage(ss[0], img_only, options2);
				}else if(ss.length==2){
					ll_img_two.setVisibility(View.VISIBLE);
					img_two_01.setVisibility(View.VISIBLE);
					img_two_02.setVisibility(View.VISIBLE);
					imageLoader.displayImage(ss[0], img_two_01, options2);
					imageLoader.displayImage(ss[1], img_two_02, options2);
				}
			}

		}
	}

	/**
	 * Fetches the post by communityId and redraws the header. The server copy replaces
	 * curCommunityModel, so praise and share state follow the server from then on.
	 */
	@Override
	public void requestDataFromNet() {

		super.requestDataFromNet();

		CommunityTask.getBbsCircleDetail(communityId, new ApiCallBack2<MUserBBS>() {

			@Override
			public void onMsgSuccess(MUserBBS data) {
				super.onMsgSuccess(data);
				
				curCommunityModel = data;
				setHeadviewData(data);

				txt_praise.setText(curCommunityModel.appoint > 999 ? "999+" : String.valueOf(curCommunityModel.appoint));
			}
		});
	}

	/**
	 * Runs from every comment request's onFinish, success or failure, so the pull spinner always
	 * stops and the label shows the finish time.
	 */
	private void onFinishLoad(){
		plv.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:"+DateUtil.getCurrentTime());
		plv.onRefreshComplete();
	}

	/**
	 * Loads one page of 20 comments. A refresh asks for page 0 and replaces the list; otherwise
	 * the page comes from the adapter, so 40 loaded comments request page 3 (40 / 20 + 1).
	 */
	private void getCommentList(final boolean isreflash) {

		CommunityTask.getCommentList(isreflash ? 0 : adapter.getPage(),
				20, communityId, UserDao.getUserId(),
				new ApiCallBack2<List<CommentModel>>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						onFinishLoad();
					}

					@Override
					public void onMsgFailure(String errMsg) {
						super.onMsgFailure(errMsg);
					}

					@Override
					public void onMsgSuccess(List<CommentModel> data) {
						super.onMsgSuccess(data);

						// The clear happens only once new rows have arrived, so a failed refresh
						// leaves the old rows on screen.
						if (data != null && data.size() > 0) {
							if (isreflash) {
								adapter.clear();
								// A refresh re-enables pull-up, which an earlier short page may
								// have switched off.
								plv.setMode(PullToRefreshBase.Mode.BOTH);
							}
							adapter.addList(data);
							// A short page means no more comments, so pull-up is turned off and
							// only pull-down remains.
							if(adapter.getIsLoadOver()){
								plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
						}

					}

					@Override
					public void onResultNullOrEmptyList(
							ApiResult<List<CommentModel>> result) {
						super.onResultNullOrEmptyList(result);

						// An empty reply on refresh empties the list and disables pull-up; an
						// empty reply while paging changes nothing.
						if (isreflash) {
							adapter.clear();
							plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					}

				});
	}

	/**
	 * Reply target, set by a row's reply button; null means the next send is a plain comment on
	 * the post.
	 */
	UserModel toWrite;

	/**
	 * Posts the typed text, addressed to toWrite's id or to "" for a top-level comment. A wait
	 * dialog covers the request. On success the box, reply target and hint reset and the list
	 * reloads from the top.
	 */
	private void sendPingLun() {

		CommunityTask.addComment(communityId, edt_content.getText().toString(),
				toWrite != null ? toWrite.getId() : "", "0",
				new ApiCallBack2<Msg>() {

					@Override
					public void onFinish() {
						super.onFinish();
						hideWaitDialog();
					}

					@Override
					public void onStart() {
						super.onStart();
						showWaitDialog();
					}

					@Override
					public void onMsgSuccess(Msg data) {
						super.onMsgSuccess(data);

						
						// The toast says the comment appears after moderation, so the reload that
						// follows may not contain it yet.
						PopupUtil.toast("评论成功,由管理员审核后显示");
						edt_content.setText("");
						toWrite = null;
						edt_content.setHint("评论");
						getCommentList(true);
					}

					@Override
					public void onMsgFailure(String errMsg) {
						super.onMsgFailure(errMsg);
					}

				});

	}

	/**
	 * Comment chosen through a row's more button; the comment menu actions read it and their
	 * success callbacks clear it.
	 */
	CommentModel selectedModel;
	/**
	 * Comment adapter holding every loaded page in one list. Its size gives the next page number,
	 * and isLoadOver records that a short final page has arrived.
	 */
	public class CommentItmeAdapter extends BaseAdapter {

		private Context context;
		private List<CommentModel> list;
		/**
		 * Must match the page size getCommentList requests (20), or getPage and isLoadOver stop
		 * lining up with the server pages.
		 */
		int pagesize = 20;
		boolean isLoadOver;
		ImageLoader imageLoader;
		DisplayImageOptions options;
		DisplayImageOptions options1;
		DisplayImageOptions options2;


		public CommentItmeAdapter(Context c, List<CommentModel> newlist) {
			context = c;
			list = new ArrayList<CommentModel>();
			// Null or empty input leaves the list empty; the elements are copied into a new
			// ArrayList, so the caller's list object itself is not held.
			if (newlist != null && newlist.size() > 0) {
				list.addAll(newlist);
			}

			isLoadOver = false;
			imageLoader = ImageLoader.getInstance();
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.personal_default_head)
					.showImageForEmptyUri(R.drawable.personal_default_head)
					.showImageOnFail(R.drawable.personal_default_head)
					.cacheInMemory(true).cacheOnDisc(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			options1 = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.left_zhanwei)
					.showImageForEmptyUri(R.drawable.left_zhanwei)
					.showImageOnFail(R.drawable.left_zhanwei)
					.cacheInMemory(true).cacheOnDisc(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			options2 = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.banner_zhanwei)
					.showImageForEmptyUri(R.drawable.banner_zhanwei)
					.showImageOnFail(R.drawable.banner_zhanwei)
					.cacheInMemory(true).cacheOnDisc(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		public int getPagesize() {
			return pagesize;
		}

		public void setPagesize(int pagesize) {
			this.pagesize = pagesize;
		}

		/**
		 * Next 1-based page from the item count: 0 items gives 1, 20 gives 2, and 35 gives 2 again
		 * because the division truncates.
		 */
		public int getPage() {
			return list.size() / pagesize + 1;
		}

		/**
		 * Also resets isLoadOver, so paging can resume after a refresh.
		 */
		public void clear() {
			list.clear();
			isLoadOver = false;
			notifyDataSetChanged();
		}

		public void removeItem(int postion) {
			if (list != null) {
				list.remove(postion);
				notifyDataSetChanged();
			}
		}

		public boolean getIsLoadOver() {
			return isLoadOver;
		}

		/**
		 * Appends and notifies. A batch shorter than pagesize, for example 13 of 20, marks the
		 * end; a full batch of 20 leaves paging open, and null or empty batches change nothing.
		 */
		public void addList(List<CommentModel> newlist) {

			if (newlist != null && newlist.size() > 0) {
				list.addAll(newlist);
				notifyDataSetChanged();

				if (newlist.size() < pagesize) {
					isLoadOver = true;
				}
			}
		}

		@Override
		public int getCount() {

			return list != null && list.size() > 0 ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {

			return list.get(position);
		}

		/**
		 * The id is the list index; the activity's item click listener uses it to index into list.
		 */
		@Override
		public long getItemId(int position) {

			return position;
		}

		/**
		 * Holder reuse: views are inflated and cached once per recycled row, then every field is
		 * rebound for the current position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_comment_item, null);

				holder.iv_logo = (ImageView) convertView
						.findViewById(R.id.iv_logo);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.tv_detail = (TextView) convertView
						.findViewById(R.id.tv_detail);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.tv_huifu = (TextView) convertView
						.findViewById(R.id.tv_huifu);
				holder.iv_more = (ImageView) convertView
						.findViewById(R.id.iv_more);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (list != null && list.size() > 0) {

				CommentModel model = list.get(position);
				UserModel whiter = model.getWriter();

				if (StringUtils.isNotBlank(whiter.getHeadImg())) {
					imageLoader.displayImage(whiter.getHeadImg(),
							holder.iv_logo, options);
				} else {
					holder.iv_logo
							.setImageResource(R.drawable.personal_default_head);
				}

				holder.tv_title.setText(UserDao.getNackName(whiter));
				holder.tv_time.setText(StringUtils.nullStrToEmpty(DateUtil
						.getNiceDate(model.getCreateDate())));

				// Both the name and the body are HTML-escaped before they go into the font markup,
				// so angle brackets or ampersands typed by users show as text after Html.fromHtml.
				String content = String.format(
						"<font color='#d9b766'>@%1$s</font>  %2$s",
						TextUtils.htmlEncode(StringUtils.nullStrToEmpty(UserDao.getNackName(model.getToUser()))),
						TextUtils.htmlEncode(StringUtils.nullStrToEmpty(model.getContent())));

				// A non-blank toUser id marks a reply and gets the colored @name prefix; otherwise
				// the plain content shows, or an empty string when it is blank.
				if (StringUtils.isNotBlank(model.getToUser().getId())) {

					holder.tv_detail.setText(Html.fromHtml(content));
				} else {

					holder.tv_detail
							.setText(StringUtils.isNotBlank(model.getContent()) ? model
									.getContent() : "");
				}

				// New listeners on every bind carry the current position, so a recycled row never
				// acts on the comment it showed before.
				holder.tv_huifu.setOnClickListener(new CommentListener(
						position));
				holder.iv_more.setOnClickListener(new MoreListener(position));
			}

			return convertView;
		}

		/**
		 * Reply button: after a login check it stores the comment's writer as toWrite, shows that
		 * name in the hint and opens the keyboard, and sendPingLun then addresses the reply to
		 * that writer.
		 */
		class CommentListener implements View.OnClickListener {

			private int position;

			public CommentListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {

				if (!UserDao.checkUserIsLogin()) {
					PopupUtil.toast("您尚未登录，请先登录");

					Intent intent = new Intent(context, LoginMainActivity.class);
					intent.putExtra("toMain", false);
					startActivity(intent);
				} else {

					CommentModel model = list.get(position);
					toWrite = model.getWriter();
					edt_content.setHint("回复 " + UserDao.getNackName(toWrite));
					openKeyBoard();
				}
			}
		}

		/**
		 * More button: stores the comment in selectedModel and opens the comment menu, whose
		 * option depends on whether the current user wrote it.
		 */
		class MoreListener implements View.OnClickListener {
			private int position;

			public MoreListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {

				if (!UserDao.checkUserIsLogin()) {
					PopupUtil.toast("您尚未登录，请先登录");

					Intent intent = new Intent(context, LoginMainActivity.class);
					intent.putExtra("toMain", false);
					startActivity(intent);
				} else {
					selectedModel = list.get(position);
					//是否是本人
					showMoreActionSheet(1);
				}
			}
		}

		class ViewHolder {
			ImageView iv_logo; // 头像
			TextView tv_title; // 姓名
			TextView tv_detail; // 简介
			TextView tv_time; // 发表时间
			TextView tv_huifu; // 回复
			ImageView iv_more; // 更多
		}
	}
	
	/**
	 * Author drawn by initData's badge code; set only from the post or message extras.
	 */
	UserModel uModel;
	/**
	 * Type 1 is the comment menu for selectedModel, and type 2 the post menu for
	 * curCommunityModel. Each picks its tag by ownership: 1 deletes your own comment, 2 reports a
	 * comment, 3 deletes your own post, 4 reports a post. onOtherButtonClick dispatches on that
	 * tag.
	 */
	public void showMoreActionSheet(int type) {

		if (type == 1) {
			// 判断是否是本人的评论，
			if (selectedModel.getWriter().getId()
					.equals(UserDao.getUserId())) {
				ActionSheet
						.createBuilder(this, getSupportFragmentManager())
						.setCancelButtonTitle("取消")
						.setOtherButtonTitles("删除评论")
						.setCancelableOnTouchOutside(true).setTag("1")
						.setListener(this).show();
			} else {
				ActionSheet.createBuilder(this, getSupportFragmentManager())
						.setCancelButtonTitle("取消")
						.setOtherButtonTitles("举报")
						.setTag("2")
						.setCancelableOnTouchOutside(true).setListener(this)
						.show();
			}
		} else if (type == 2) {
			// 判断是否是帖主
			if (curCommunityModel.customer.getId().equals(
					UserDao.getUserId())) {
				ActionSheet.createBuilder(this, getSupportFragmentManager())
						.setCancelButtonTitle("取消")
						.setOtherButtonTitles("删除帖子")
						.setCancelableOnTouchOutside(true)
						.setTag("3")
						.setListener(this).show();
			} else {
				
				ActionSheet.createBuilder(this, getSupportFragmentManager())
						.setCancelButtonTitle("取消")
						.setOtherButtonTitles("举报")
						.setTag("4")
						.setCancelableOnTouchOutside(true).setListener(this)
						.show();
			}
		}
	}

	/**
	 * Nothing happens on dismiss; selectedModel is cleared only by the action callbacks.
	 */
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	/**
	 * Routes by tag, then by button index. The tags exclude each other, so at most one of the two
	 * chains acts; each sheet built above has a single non-cancel button, at index 0.
	 */
	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		if ("1".equals(actionSheet.getTag())) {// 操作的是评论
			deletePingLun();
		} else if ("2".equals(actionSheet.getTag())) {
			switch (index) {
			case 0:
				jubaoPingLun();
				break;
			case 1:
				denyUser();
				break;
			}
		}
		
		if ("3".equals(actionSheet.getTag())) {// 操作的是帖子
			deleteBBS();
		} else if ("4".equals(actionSheet.getTag())) {
			switch (index) {
			case 0:
				jubaoTieZi();
				break;
			case 1:
				// 拉黑
				denyUserTieZi();
				break;
			}
		}
	}
	
	
	/**
	 * 删除圈子
	 */
	private void deleteBBS() {

		// On success it posts DeleteCommunityEvent on the default EventBus so subscribers
		// elsewhere can react, then closes this screen.
		CommunityTask.removeBBSById(communityId, new ApiCallBack2<Msg>() {
			@Override
			public void onMsgSuccess(Msg data) {
				super.onMsgSuccess(data);
				PopupUtil.toast("删除成功");
				EventBus.getDefault().post(new DeleteCommunityEvent("删除帖子了"));
				finish();
			}
		});
	}
	
	/**
	 * 举报圈子
	 */
	private void jubaoTieZi() {
		// Guards on the post id, then files the report against the post author with the post id as
		// its target.
		if (StringUtils.isEmpty(curCommunityModel
				.id)) {
			PopupUtil.toast("帖子编号为空");
		} else {
			CommunityTask.accusationUser(curCommunityModel.customer.getId(), "帖子", communityId, new ApiCallBack2<Msg>() {
				@Override
				public void onMsgSuccess(Msg data) {
					super.onMsgSuccess(data);
					PopupUtil.toast("举报成功");
				}
			});
		}
	}
	
	/**
	 * 拉黑用户
	 */
	private void denyUserTieZi() {

		// Blocks the post author and posts the same event type used for deletion, so the same
		// subscribers are notified.
		CommunityTask.denyUser(curCommunityModel.customer.getId(), new ApiCallBack2<Msg>() {
			@Override
			public void onMsgSuccess(Msg data) {
				super.onMsgSuccess(data);
				PopupUtil.toast("拉黑成功");
				selectedModel = null;
				EventBus.getDefault().post(new DeleteCommunityEvent("拉黑"));
			}
		});
	}
	
	
	/**
	 * 删除评论
	 */
	private void deletePingLun() {

		// An empty id stops with a toast before any request. On success the comment list reloads
		// from page 0.
		if (StringUtils.isEmpty(selectedModel.getId())) {
			PopupUtil.toast("评论编号为空");
		} else {
			CommunityTask.removeComment(selectedModel.getId(),communityId,new ApiCallBack2<Msg>() {

				@Override
				public void onMsgSuccess(Msg data) {
					super.onMsgSuccess(data);
					PopupUtil.toast("删除成功");
					selectedModel = null;
					//刷新评论列表
					getCommentList(true);
				}
			});
		}
	}
	
	/**
	 * 举报评论
	 */
	private void jubaoPingLun() {
		// Reports the comment writer with the comment id as target, then reloads the list from the
		// top.
		if (StringUtils.isEmpty(selectedModel.getId())) {
			PopupUtil.toast("评论编号为空");
		} else {
			CommunityTask.accusationUser(selectedModel.getWriter().getId(), "评论",
					selectedModel.getId(),
					new ApiCallBack2<Msg>() {
						@Override
						public void onMsgSuccess(Msg data) {
							super.onMsgSuccess(data);
							PopupUtil.toast("举报成功");
							selectedModel = null;
							getCommentList(true);
						}
					});
		}
	}
	
	/**
	 * 拉黑用户
	 */
	private void denyUser() {

		// Blocks the comment writer; unlike the comment report, the list is not reloaded here and
		// only the event is posted.
		CommunityTask.denyUser(selectedModel.getWriter().getId(), new ApiCallBack2<Msg>() {
			@Override
			public void onMsgSuccess(Msg data) {
				super.onMsgSuccess(data);
				PopupUtil.toast("拉黑成功");
				selectedModel = null;
				EventBus.getDefault().post(new DeleteCommunityEvent("拉黑"));
			}
		});
	}

	/**
	 * Opens the share dialog. Each button first checks that the target client package is installed
	 * and shows a toast instead if it is not; the WeChat chat and Moments buttons check the same
	 * package.
	 */
	private void showQuickOption() {
		
		ShareOptionDialog dialog = new ShareOptionDialog(this);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnQuickOptionformClickListener(new ShareOptionDialog.OnQuickOptionformClick() {

			@Override
			public void onQuickOptionClick(int id) {

				switch (id) {
				case R.id.imgbtn_share_weixin:
					if (isAppInstalled(BBSCircleDetailActivity.this, "com.tencent.mm")) {
						// 微信分享
						shareToWechat();
					}else{
						Toast.makeText(BBSCircleDetailActivity.this, "请安装手机微信后分享", Toast.LENGTH_SHORT).show();
					}
					
					break;
				case R.id.imgbtn_share_weibo:
					if (isAppInstalled(BBSCircleDetailActivity.this, "com.sina.weibo")) {
						shareToSina();
					}else{
						Toast.makeText(BBSCircleDetailActivity.this, "请安装新浪微博后分享", Toast.LENGTH_SHORT).show();
					}
					
					break;
				case R.id.imgbtn_share_qq:
					if (isAppInstalled(BBSCircleDetailActivity.this, "com.tencent.mobileqq")) {
						// QQ分享
						shareToQQ();
					}else{
						Toast.makeText(BBSCircleDetailActivity.this, "请安装手机QQ后分享", Toast.LENGTH_SHORT).show();
					}
					
					break;
				case R.id.imgbtn_share_friends:
						if (isAppInstalled(BBSCircleDetailActivity.this, "com.tencent.mm")) {
							// 微信朋友圈分享
							shareToWechatfriend();
						}else{
							Toast.makeText(BBSCircleDetailActivity.this, "请安装手机微信后分享", Toast.LENGTH_SHORT).show();
						}
					break;

				default:
					break;
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * getPackageInfo throws NameNotFoundException for an absent package; the catch turns that into
	 * a null and so a false result.
	 */
	private boolean isAppInstalled(Context context, String packagename) {  
		    PackageInfo packageInfo;  
		      try {  
		      packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);  
		      } catch (PackageManager.NameNotFoundException e) {  
		       packageInfo = null;  
		       e.printStackTrace();  
		       }  
		      if (packageInfo == null) {  
		       return false;  
		      } else {  
		       return true;  
		      }  
		 }
	
	/** Sina 分享  */
	private void shareToSina() {
		 
		// Weibo text is the post content, or the app title when the content is blank, followed by
		// a space and the share page URL.
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle("花田小憩");
		sp.setUrl(curCommunityModel.sharePageUrl);
		sp.setText((StringUtils.isNotBlank(curCommunityModel.content)?curCommunityModel.content:"花田小憩")+" "+curCommunityModel.sharePageUrl);
		// The first attachment URL becomes the share image. An empty attachment splits to one
		// empty string and so takes the fixed fallback icon.
		String[] ss =	curCommunityModel.attachment.split(",");
		if(ss!=null && ss.length>0 && StringUtils.isNotBlank(ss[0])){
			 sp.setImageUrl(ss[0]);
		}else{
			 sp.setImageUrl("http://static.app.example/UploadFiles/2016/07/19/app_icon.png");
		}
		
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		
		weibo.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int action, Throwable t) {
				PopupUtil.toast("分享出错");
			}
			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> hashMap) {
				for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
				}
				// Only a completed share is recorded on the server through addShare; errors and
				// cancels just show a toast.
				addShare();
			}
			
			@Override
			public void onCancel(Platform platform, int action) {
				PopupUtil.toast("分享取消");
			}
		});
		
		weibo.share(sp);
	}
	
	/** Wechat 分享  */
	private void shareToWechat() {
		 
		// WeChat chat share as a web page card with a fixed title, the share page URL and the
		// content text.
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setTitle("花田小憩");
		sp.setUrl(curCommunityModel.sharePageUrl);
		sp.setTitleUrl(curCommunityModel.sharePageUrl);
		sp.setText(StringUtils.isNotBlank(curCommunityModel.content)?curCommunityModel.content:"花田小憩");
		String[] ss =	curCommunityModel.attachment.split(",");
		if(ss!=null && ss.length>0 && StringUtils.isNotBlank(ss[0])){
			 sp.setImageUrl(ss[0]);
		}else{
			 sp.setImageUrl("http://static.app.example/UploadFiles/2016/07/19/app_icon.png");
		}
		
		// SHARE_WEBPAGE makes the card link to sharePageUrl, with the chosen image as its
		// thumbnail.
		sp.setShareType(Platform.SHARE_WEBPAGE);
		
		Platform qzone = ShareSDK.getPlatform(Wechat.NAME);
		qzone.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int action, Throwable t) {
				PopupUtil.toast("分享出错");
			}
			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> hashMap) {
				for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
				}
				addShare();
			}
			
			@Override
			public void onCancel(Platform platform, int action) {
				PopupUtil.toast("分享取消");
			}
		});
		
		qzone.share(sp);
	}
	
	/** WechatMoments 分享  */
	private void shareToWechatfriend() {
		
		// Moments takes the post content as both title and text, falling back to the app title
		// when it is blank.
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setTitle(StringUtils.isNotBlank(curCommunityModel.content)?curCommunityModel.content:"花田小憩");
		sp.setUrl(curCommunityModel.sharePageUrl);
		sp.setText(StringUtils.isNotBlank(curCommunityModel.content)?curCommunityModel.content:"花田小憩");
		String[] ss =	curCommunityModel.attachment.split(",");
		if(ss!=null && ss.length>0 && StringUtils.isNotBlank(ss[0])){
			 sp.setImageUrl(ss[0]);
		}else{
			 sp.setImageUrl("http://static.app.example/UploadFiles/2016/07/19/app_icon.png");
		}
		
		sp.setShareType(Platform.SHARE_WEBPAGE);
		
		Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
		wechat.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int action, Throwable t) {
				PopupUtil.toast("分享出错");
			}
			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> hashMap) {
				for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
				}
				addShare();
			}
			
			@Override
			public void onCancel(Platform platform, int action) {
				PopupUtil.toast("分享取消");
			}
		});
		
		wechat.share(sp);
	}

	/** QQ 分享  */
	private void shareToQQ() {
		
		// QQ share sets both url and titleUrl to the share page, with the same image rule as the
		// other platforms.
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle("花田小憩");
		sp.setUrl(curCommunityModel.sharePageUrl);
		sp.setTitleUrl(curCommunityModel.sharePageUrl);
		sp.setText(StringUtils.isNotBlank(curCommunityModel.content)?curCommunityModel.content:"花田小憩");
		String[] ss =	curCommunityModel.attachment.split(",");
		if(ss!=null && ss.length>0 && StringUtils.isNotBlank(ss[0])){
			 sp.setImageUrl(ss[0]);
		}else{
			 sp.setImageUrl("http://static.app.example/UploadFiles/2016/07/19/app_icon.png");
		}
		
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		
		qq.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int action, Throwable t) {
				PopupUtil.toast("分享出错");
			}
			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> hashMap) {
				for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
				}
				addShare();
			}
			
			@Override
			public void onCancel(Platform platform, int action) {
				PopupUtil.toast("分享取消");
			}
		});
		
		qq.share(sp);
	}
	
	/**
	 * 添加分享
	 * */
	public void addShare() {
		
		// Records a completed share for this post on the server; the toast is the only success
		// feedback.
		CommunityTask.addShare(communityId, new ApiCallBack2<Msg>() {
			@Override
			public void onMsgSuccess(Msg data) {
				super.onMsgSuccess(data);
				try {
					PopupUtil.toast("分享成功");
				} catch (Exception e) {
				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	/***
	 * 键盘隐藏
	 */
	public void hidenKeyBoard(){
		// Uses the focused view's window token; the cancel strip calls this after clearing the
		// reply target.
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * 打开键盘
	 */
	public void openKeyBoard(){
		// Focus moves to the input first so the keyboard types into the comment box.
		// showSoftInput opens the keyboard, and leaves it open if it is already shown.
		edt_content.requestFocus();
		imm.showSoftInput(edt_content, 0);
	}
	
	
	/**
	 * Opens the photo pager at a fixed index. The attachment string is split again at tap time, so
	 * the pager gets every URL, including any beyond the nine drawn in the grid.
	 */
	class PictureClick implements View.OnClickListener{

		private int index;
		
		public PictureClick(int index){
			this.index = index;
		}
		@Override
		public void onClick(View v) {

			String[] ss = curCommunityModel.attachment.split(",");
			ArrayList<String> images = new ArrayList<String>();
			images.addAll(Arrays.asList(ss));
			PhotoViewPagerActivity.start(BBSCircleDetailActivity.this, v, index, images, false);
		}
	}
}
