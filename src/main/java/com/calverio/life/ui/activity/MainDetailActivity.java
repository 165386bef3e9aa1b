/*
 * Shows one article: a header with a cover image, title, category, read, comment and like counts
 * and an author card, the article body in a WebView, and a grid of ad links below it. initView
 * binds the views and sets up the image loader and WebView. initData takes either a parceled
 * MainItemModel, which showInfo draws at once, or only an articleId. In both cases getDetail then
 * fetches the article, fills the grid and author card, and draws the header only in the articleId
 * case. Liking, comments and subscribing require login, and the title-bar button opens a share
 * dialog whose ShareSDK targets report success through addShare.
 */
package com.calverio.life.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.app.Constants;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ADModel;
import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.bean.MainItemModel;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.ShareOptionDialogModel;
import com.calverio.life.interf.WebShowImgInterface;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.DetailPageTask;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.dialog.ShareOptionDialog;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PVTJUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/** 文章详情页 */
public class MainDetailActivity extends BaseTitleActivity {

    /**
     * Several click paths reuse this field to build and start a new screen. initData also reads
     * the launch extras from it, so after any click it no longer holds the launching Intent.
     */
    private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_detail);	
	};

	@Override
	public void onResume() {
		super.onResume();
		// The WebView is resumed and paused with the activity so page work follows the lifecycle.
		// The null check covers calls made before initView has bound it.
		if(webView!=null)
		webView.onResume();
		// Page views are tagged with the logged-in user's name, or with an empty name for guests.
		if (UserDao.getLoginUserInfo() != null)
			PVTJUtil.pv("详情", UserDao.getLoginUserInfo().getUserName(),
					"Android");
		else
			PVTJUtil.pv("详情", "", "Android");
		// Umeng page and session timing start here and are closed in onPause, so the two calls
		// must stay paired.
		MobclickAgent.onPageStart("文章详情");
		MobclickAgent.onResume(this);// 统计时长
	}
         
	@Override
	public void onPause() {
		super.onPause();
		if(webView!=null)
		webView.onPause();
		MobclickAgent.onPageEnd("文章详情");
		MobclickAgent.onPause(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initView() {
		super.initView();
		// initData can overwrite both ids once it has examined the launch extras.
		id = getIntent().getStringExtra("id");
		articleId = getIntent().getStringExtra("articleId");


		setTopTxt("详情");
		// One typeface is applied to every text view below so the whole header uses the same font.
		face = AppConfig.FACE_FANGZHENG;
		showBackBtn();

		tv_mailj = (TextView) findViewById(R.id.tv_mainmailj);
		relative = (RelativeLayout) findViewById(R.id.main_yindao_mailj);
		frame_yindao = (RelativeLayout) findViewById(R.id.frame_yindao);
		main_detail_gv = (MyGridView) findViewById(R.id.main_detail_gv);

		tv_detail_dy = (TextView) findViewById(R.id.tv_detail_dy);
		tv_detail_dy.setTypeface(face);

		tv_detail_name = (TextView) findViewById(R.id.tv_detail_name);
		tv_detail_name.setTypeface(face);

		tv_detail_type = (TextView) findViewById(R.id.tv_detail_type);
		tv_detail_type.setTypeface(face);

		tv_dingyue = (TextView) findViewById(R.id.tv_dingyue);
		tv_dingyue.setTypeface(face);
		iv_round_head = (ImageView) findViewById(R.id.iv_round_head);
		iv_da_v = (ImageView) findViewById(R.id.iv_da_v);
		
		// The title bar's right image opens the share dialog.
		setRightImg(R.drawable.main_cellect, new View.OnClickListener() {
			public void onClick(View v) {
				showQuickOption();
			}
		});
		
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		iv_play = (ImageView) findViewById(R.id.iv_play);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTypeface(face);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_type.setTypeface(face);

		tv_looknum = (TextView) findViewById(R.id.tv_looknum);
		tv_looknum.setTypeface(face);
		tv_collectnum = (TextView) findViewById(R.id.tv_collectnum);
		tv_collectnum.setTypeface(face);
		
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setTypeface(face);
		
		tv_zannum = (TextView) findViewById(R.id.tv_zannum);
		tv_zannum.setTypeface(face);
		
		imageLoader = ImageLoader.getInstance();
		// Every image shown through this loader uses the same placeholder while loading, for an
		// empty URL and on failure, and is cached in memory and on disk. RGB_565 uses two bytes
		// per pixel instead of the four of ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.demo)
		// resource or drawable
		.showImageForEmptyUri(R.drawable.demo)
		// resource or drawable
		.showImageOnFail(R.drawable.demo)
		// resource or drawable
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		// Gives the cover a 2:1 shape whatever the image's own size. For example, on a
		// 1080-pixel-wide screen it is 540 pixels tall.
		iv_bg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SScreen.getInstance().widthPx / 2));
		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		// JavaScript must be on for the image click script injected after each page load to run.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);	
		// The adapter starts with no data; getDetail fills it with the article's bottom list.
		adapter = new MySearchGoodsAdapter(this, null,this);
		main_detail_gv.setAdapter(adapter);	
	}


	@SuppressWarnings("unchecked")
	@Override
	public void initData() {

		try {
			super.initData();
			
			// Tapping the guide overlay hides it for the rest of this screen's life.
			frame_yindao.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					frame_yindao.setVisibility(View.GONE);
				}
			});
			// ShareSDK is initialised here, before the share methods fetch any platform from it.
			ShareSDK.initSDK(this);

			intent = getIntent();
			// With a parceled model the header is drawn at once, and getDetail's server copy then
			// only refreshes the grid and author card. With just an articleId nothing is drawn
			// until getDetail returns, which is what iscomefromJpush signals.
			if (intent.hasExtra("MainItemModel")) {
				iscomefromJpush=false;
				currentMainItemModel = intent.getParcelableExtra("MainItemModel");				
				url = currentMainItemModel.getPageUrl();
				id = intent.getStringExtra("id");
				author = (AuthorEntity) intent.getSerializableExtra("AUTHOR");
				articleId = currentMainItemModel.getId();
				Logger.e("评论数量:"+currentMainItemModel.getFnCommentNum());
				Logger.e("阅读数量:"+currentMainItemModel.getRead());
				Logger.e("点赞数量:"+currentMainItemModel.getAppoint());
				showInfo();
			}else if(intent.hasExtra("articleId")){
				articleId = intent.getStringExtra("articleId");
				iscomefromJpush=true;
			}
		} catch (Exception e) {
		}
		// Runs for both launch modes. It also runs when reading the extras threw, in which case
		// articleId keeps whatever initView read.
		getDetail();

	}
    String artId;
	@SuppressLint("NewApi")
	final void showInfo() {
		
		// The play icon overlays the cover only for video articles; INVISIBLE keeps its layout
		// space.
		if(currentMainItemModel.isVideo()){
			iv_play.setVisibility(View.VISIBLE);
		}else{
			iv_play.setVisibility(View.INVISIBLE);
		}
		tv_title.setText(StringUtils.nullStrToEmpty(currentMainItemModel.getTitle()));
		if(currentMainItemModel.getCategory()!=null){
			tv_type.setText(StringUtils.nullStrToEmpty("#" + currentMainItemModel.getCategory().getName() + "#"));			
		}
		tv_looknum.setText(StringUtils.nullStrToEmpty(StringUtils.numToAdd(currentMainItemModel.getRead())));
		tv_collectnum.setText(StringUtils.nullStrToEmpty(String.valueOf(currentMainItemModel.getFnCommentNum())));
		tv_zannum.setText(StringUtils.nullStrToEmpty(String.valueOf(currentMainItemModel.getAppoint())));
		
		tv_time.setText(DateUtil.getNiceDate(currentMainItemModel.getCreateDate()));
		
		// author is set from the launch extra or by getDetail. When it is null the author card
		// keeps its previous content.
		if (author != null) {
			imageLoader.displayImage(author.headImg, iv_round_head,
							options);
			// Badge choice: newAuth "1" shows the blue mark, "2" or "3" shows the yellow one, and
			// anything else, including null, hides it.
			if ("1".equals(author.newAuth)) {
				iv_da_v.setVisibility(View.VISIBLE);
				iv_da_v.setImageResource(R.drawable.main_bbs_blue_v);
			} else if ("2".equals(author.newAuth)|"3".equals(author.newAuth)) {
				iv_da_v.setVisibility(View.VISIBLE);
				iv_da_v.setImageResource(R.drawable.main_bbs_yellow_v);
			}else{
				iv_da_v.setVisibility(View.GONE);
			}
			tv_detail_name.setText(TextUtils.isEmpty(author.userName) ? "匿名用户" : author.userName);
			String identity = author.identity;
			if (TextUtils.isEmpty(identity)) {
				tv_detail_type.setVisibility(View.GONE);
			} else {
				tv_detail_type.setVisibility(View.VISIBLE);
				tv_detail_type.setText(identity);
			} 
			// The subscriber count is read from the model's own author, not from the author field.
			tv_detail_dy.setText("已有" + currentMainItemModel.getAuthor().subscibeNum + "人订阅");
		} 
		
		// Without a small icon the cover falls back to the local placeholder instead of loading
		// anything.
		if (StringUtils.isNotBlank(currentMainItemModel.getSmallIcon())) {
			imageLoader.displayImage(currentMainItemModel.getSmallIcon(), iv_bg , options);
		
		} else {
			iv_bg.setImageResource(R.drawable.demo);
		}
		
		// A selected like label is what blocks a second like in onClick, so an article that is
		// already liked starts selected.
		if (currentMainItemModel.isHasAppoint()) {
			tv_zannum.setSelected(true);

		}
		if (StringUtils.isNotBlank(currentMainItemModel.getPageUrl())) {
			// The bridge is registered under the name the injected scripts call,
			// window.imagelistner, before the page loads so it exists when they run.
			webView.addJavascriptInterface(new WebShowImgInterface(this), "imagelistner");
			webView.loadUrl(currentMainItemModel.getPageUrl());
			// Returning true from shouldOverrideUrlLoading keeps links tapped inside the page from
			// navigating the WebView away from the article.
			webView.setWebViewClient(new WebViewClient() {
				public void onPageFinished(WebView view, String url) {
					view.getSettings().setJavaScriptEnabled(true);
					WebSettings webSettings = webView.getSettings();
					webSettings.setJavaScriptEnabled(true);
					// Listeners are attached after the load so the script sees every img element
					// of the finished page.
					addImageClickListner();
				}

				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return true;	
				};
			});
		}
		
	}

	/**
	 * Injects a script that gives every img in the page an onclick calling the bridge's openImage
	 * with the image source and its position. The inner function captures i as a, so each handler
	 * keeps its own index; for example, the third image passes 2.
	 */
	final void addImageClickListner() {
		webView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++) " + " {(function(a){"
				+ "    objs[i].onclick=function() " + "     { "
				+ "         window.imagelistner.openImage(this.src,a); "
				+ "     }" + "  })(i);}" + "})()");
	}

	/**
	 * Injects a script that joins all image sources into one string, each followed by a comma, and
	 * hands it to the bridge's setImageArr. For example, two images give "a.jpg,b.jpg," with a
	 * trailing comma.
	 */
	final void addImage() {
		webView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "var imgScr = ''; "
				+ "for(var i=0;i<objs.length;i++)  " + "{"
				+ "imgScr = imgScr + objs[i].src + ',';" + "}"
				+ " window.imagelistner.setImageArr(imgScr);  " + "})()");
	}

	@Override
	public void initListeners() {
		super.setListeners();
		// These views are routed to onClick below by their ids.
		tv_collectnum.setOnClickListener(this);
		tv_zannum.setOnClickListener(this);
		iv_bg.setOnClickListener(this);
		tv_dingyue.setOnClickListener(this);
		iv_round_head.setOnClickListener(this);
		main_detail_gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> view, View itemView, int position,
					long rowId) {
				// Only ads with tagType "1" navigate. linkType picks the target screen and the
				// link fields it needs, and a blank required field shows the broken-link toast
				// instead.
				ADModel tmpAD = ((ADModel)view.getAdapter().getItem(position));
				if (tmpAD.getTagType().equals("1")) {

					if (tmpAD.getLinkType().equals("2")) {
						if (StringUtils.isNotBlank(tmpAD.getViewType())) {
							// For linkType "2", viewType "3" opens a sale home by group id, "1"
							// opens a product detail by link id, and any other value opens an
							// auto-group detail, which needs both ids.
							if (tmpAD.getViewType().equals("3")) {
								if (StringUtils.isNotBlank(tmpAD
										.getLinkGroupId())) {
									intent = new Intent(MainDetailActivity.this,
											SaleHomeActivity.class);
									intent.putExtra("tagType", "1");
									intent.putExtra("linkId",
											tmpAD.getLinkGroupId());
									startActivity(intent);
								} else {
									PopupUtil.toast("断链啦，快找阿木！");
								}

							} else if (tmpAD.getViewType().equals("1")) {
								if (StringUtils.isNotBlank(tmpAD.getLinkId())) {
									intent = new Intent(MainDetailActivity.this,
											SaleProductDetailActivity.class);
									intent.putExtra("id", tmpAD.getLinkId());
									intent.putExtra("isUri", false);
									startActivity(intent);
								} else {
									PopupUtil.toast("断链啦，快找阿木！");
								}
							} else {
								if (StringUtils.isNotBlank(tmpAD.getLinkId())
										&& StringUtils.isNotBlank(tmpAD
												.getLinkGroupId())) {
									intent = new Intent(MainDetailActivity.this,
											SaleAutoGroupDetailActivity.class);
									intent.putExtra("id", tmpAD.getLinkId());
									intent.putExtra("promotionId",
											tmpAD.getLinkGroupId());
									startActivity(intent);
								} else {
									PopupUtil.toast("断链啦，快找阿木！");
								}

							}
						} else {
							PopupUtil.toast("断链啦，快找阿木！");
						}
					} else if (tmpAD.getLinkType().equals("3")) {
						// Types "3", "5", "6" and "7" all carry their target key in linkUrl,
						// passed under a different extra name for each screen.
						if (StringUtils.isNotBlank(tmpAD.getLinkUrl())) {
							intent = new Intent(MainDetailActivity.this,
									BabyDetailActivity.class);
							intent.putExtra("id", tmpAD.getLinkUrl());
							startActivity(intent);
						} else {
							PopupUtil.toast("断链啦，快找阿木！");
						}
					} else if (tmpAD.getLinkType().equals("4")) {

					} else if (tmpAD.getLinkType().equals("5")) {
						if (StringUtils.isNotBlank(tmpAD.getLinkUrl())) {
							intent = new Intent(MainDetailActivity.this,
									SaleProductActivity.class);
							intent.putExtra("BRANDCODE", tmpAD.getLinkUrl());
							startActivity(intent);

						} else {
							PopupUtil.toast("断链啦，快找阿木！");
						}

					} else if (tmpAD.getLinkType().equals("6")) {
						if (StringUtils.isNotBlank(tmpAD.getLinkUrl())) {
							intent = new Intent(MainDetailActivity.this,
									PointsProductActivity.class);
							intent.putExtra("TagId", tmpAD.getLinkUrl());
							startActivity(intent);

						} else {
							PopupUtil.toast("断链啦，快找阿木！");
						}
					} else if (tmpAD.getLinkType().equals("7")) {
						if (StringUtils.isNotBlank(tmpAD.getLinkUrl())) {
							intent = new Intent(MainDetailActivity.this,
									SaleChildrenActivity.class);
							intent.putExtra("categoriesCode",
									tmpAD.getLinkUrl());
							startActivity(intent);

						} else {
							PopupUtil.toast("断链啦，快找阿木！");
						}
					} else if (tmpAD.getLinkType().equals("8")) {
						// Type "8" hands the link to any app that can view it. A blank link does
						// nothing and shows no toast.
						if (StringUtils.isNotBlank(tmpAD.getLinkUrl())) {
							Uri uri = Uri.parse(tmpAD.getLinkUrl());
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(it);
						}

					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		
		// Opens the author's profile, passing the current author object as USERMODEL.
		case R.id.iv_round_head:{
			intent = new Intent(MainDetailActivity.this, UserInfoActivity.class);
			intent.putExtra("USERMODEL", author);
			startActivity(intent);
		}
		break;
		case R.id.tv_zannum:
			// Liking, comments and subscribing all require login. A guest gets a toast and the
			// login screen, and the click does nothing else.
			if(!UserDao.checkUserIsLogin()){
				PopupUtil.toast("您尚未登录，请先登录");
				Intent intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
				return;
			}
			// A like is sent only when both the model flag and the selected state say the article
			// is not yet liked.
			if(currentMainItemModel != null && !currentMainItemModel.isHasAppoint() && !tv_zannum.isSelected())
				addZan();
			break;
		case R.id.tv_collectnum: {
			
			if(!UserDao.checkUserIsLogin()){
				PopupUtil.toast("您尚未登录，请先登录");
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				return;
			}

			// The comment count opens the discussion screen, keyed by the article id under the
			// USERID extra.
			Intent intent = new Intent(this, BBSDetailActivity.class);
			intent.putExtra("USERID", articleId);
			startActivity(intent);
		}
			break;
		case R.id.tv_dingyue:
			if(!UserDao.checkUserIsLogin()){
				PopupUtil.toast("您尚未登录，请先登录");
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);

				return;
			}
			if (currentMainItemModel != null && currentMainItemModel.getAuthor() != null) {
				// The button's own label holds the subscription state: exactly "订阅" means not
				// subscribed and triggers a subscribe, and any other text unsubscribes.
				// getIsDingYue and the two request callbacks keep the label in step with the
				// server.
				if (tv_dingyue.getText().toString().equals("订阅")) {
					dingYue(UserDao.getUserId(), currentMainItemModel.getAuthor().id);
				}else{
					cancleDingYue(UserDao.getUserId(), currentMainItemModel.getAuthor().id);
				}
			}
			break;
		case R.id.iv_bg:
		{
			if(currentMainItemModel != null && currentMainItemModel.isVideo()){
				if(StringUtils.isNotBlank(currentMainItemModel.getVideoUrl())){
					// Video articles play in whichever external player the system picks for the
					// video/mp4 type.
					Intent intent = new Intent(Intent.ACTION_VIEW);          
					Uri uri = Uri.parse(currentMainItemModel.getVideoUrl());          
					intent.setDataAndType(uri, "video/mp4");          
					startActivity(intent);
				}else{
					PopupUtil.toast("视频文件不存在");
				}
				
			}
		}
			break;
		}
	}



	
	/**
	 * Article id, taken from the intent or from the server result.
	 */
	private String id;
	/**
	 * Author shown in the card: first from the AUTHOR extra, then replaced by the server's author
	 * in getDetail.
	 */
	AuthorEntity author;
	private ImageView iv_round_head, iv_da_v;
	ImageView iv_bg, iv_play;
	private TextView tv_detail_dy, tv_detail_name, tv_detail_type;
	TextView tv_dingyue, tv_mailj, tv_zannum;
	MySearchGoodsAdapter adapter;
	WebView webView;
	private String url;
	ADModel ad;
	String articleId;
	/**
	 * The article being shown. It is null until initData reads a parceled model or getDetail
	 * succeeds, which is why the click paths check it.
	 */
	MainItemModel currentMainItemModel;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	private MyGridView main_detail_gv;
	private RelativeLayout relative;
	RelativeLayout frame_yindao;
	TextView  tv_title, tv_type, tv_looknum, tv_collectnum, tv_time;
	Typeface face;
	/**
	 * True when only an articleId was passed, so getDetail must draw the header itself.
	 */
	boolean iscomefromJpush=false;

	/**
	 * Fetches the article by articleId. On success it stores the result as the current model,
	 * draws the header only for articleId-only launches, loads the ad grid, and refreshes the
	 * author card and subscription state.
	 */
	public void getDetail() {
		Logger.e("getDetail");
		DetailPageTask.getMainDetail(articleId, new ApiCallBack2<MainItemModel>() {
					public void onFinish() {
						super.onFinish();
										
					};

					public void onMsgSuccess(MainItemModel result) {
						currentMainItemModel = result;
						if(iscomefromJpush){
							url=currentMainItemModel.getPageUrl();
							currentMainItemModel.setRead(StringUtils.numToAdd(currentMainItemModel.getRead()));
							showInfo();
						}
						Logger.e("评论数量:"+currentMainItemModel.getFnCommentNum());
						Logger.e("阅读数量:"+currentMainItemModel.getRead());
						Logger.e("点赞数量:"+currentMainItemModel.getAppoint());
						adapter.setData(result.getBottomList());
						id = result.getId();
						author = result.getAuthor();
						if (author != null) {
							// Asks the server for the subscription state so the subscribe button's
							// label matches it.
							getIsDingYue(UserDao.getUserId(), author.id);
							imageLoader.displayImage(
									author.headImg,
									iv_round_head, options);
							tv_detail_name.setText((TextUtils.isEmpty(author.userName)) ? "匿名用户" : author.userName);
							String identity = author.identity;
							if (TextUtils.isEmpty(identity)) {
								tv_detail_type.setVisibility(View.GONE);
							} else {
								tv_detail_type.setVisibility(View.VISIBLE);
								tv_detail_type.setText(identity);
							}
							tv_detail_dy.setText("已有"+currentMainItemModel.getAuthor().subscibeNum + "人订阅");
						}
					}
				});
	}

	/**
	 * Sends a like for the current article. On success it marks the label selected and adds one to
	 * the shown number, so "12" becomes "13". The label must hold a plain integer, since
	 * Integer.parseInt throws otherwise.
	 */
	public void addZan() {
		DetailPageTask.addZan(currentMainItemModel.getId(), new ApiCallBack2<Msg>() {

			public void onFinish() {
				super.onFinish();

			};

			public void onMsgSuccess(Msg result) {
				PopupUtil.toast("点赞成功");
				tv_zannum.setSelected(true);
				String zannum = tv_zannum.getText().toString();
				int inum = Integer.parseInt(zannum);
				tv_zannum.setText(String.valueOf(inum + 1));
			}

			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
			}

		});
	}
	/**
	 * Reports a completed share to the server. Each share method calls it from its platform's
	 * onComplete.
	 */
	public void addShare() {
		DetailPageTask.addShare(currentMainItemModel.getId(), new ApiCallBack2<Msg>() {

			public void onFinish() {
				super.onFinish();

			};

			public void onMsgSuccess(Msg result) {
				PopupUtil.toast("恭喜你，成功分享给好友");
			}

			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
			}

		});
	}

	
	
	
	
	
	/**
	 * Builds a cancellable share dialog and dispatches the tapped option by comparing its name
	 * with the Constants share keys. A null item maps to an empty name and matches nothing.
	 */
	final void showQuickOption() {
		ShareOptionDialog dialog = new ShareOptionDialog(this);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnQuickOptionformClickListener(new ShareOptionDialog.OnQuickOptionformClickListener() {
					@Override
					public void onItemClicked(View v, ShareOptionDialogModel item) {
						String name = item != null ? item.getName() : "";
						if (Constants.SHARE_QQ.equals(name)) {
							OnQQClick(v);
						} else if (Constants.SHARE_WX.equals(name)) {
							OnWeChatClick(v);
						} else if (Constants.SHARE_WX_PYQ.equals(name)) {
							OnWeChatFriendClick(v);
						} else if (Constants.SHARE_SINA.equals(name)) {
							OnWeiBoClick(v);
						}
					}

					public void OnQQClick(View v) {
						// The QQ and WeChat options first check for the client app's package and
						// only show a toast when it is missing; Weibo is shared without such a
						// check.
						if (isAppInstalled(MainDetailActivity.this, "com.tencent.mobileqq")) {
							shareToQQ();
						} else {
							PopupUtil.toast("请安装QQ后再使用");
						}
					}
					
					public void OnWeChatClick(View v) {
						if (isAppInstalled(MainDetailActivity.this,	"com.tencent.mm")) {
							shareToWechat();
						} else {
							PopupUtil.toast("请安装微信后再使用");
						}
					}

					public void OnWeChatFriendClick(View v) {
						if (isAppInstalled(MainDetailActivity.this,	"com.tencent.mm")) {
							shareToWechatfriend();
						} else {
							PopupUtil.toast("请安装微信后再使用");
						}
					}

					public void OnWeiBoClick(View v) {
						shareToSina();
					}
				});
		dialog.show();
	}
	
	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, which
	 * leaves packageInfo null and returns false.
	 */
	final boolean isAppInstalled(Context context, String packagename) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * The Weibo text is the description, or the title when the description is blank, followed by a
	 * space and the page URL. The link field uses the share page URL.
	 */
	final void shareToSina() {
		ShareParams sp = new ShareParams();
		sp.setTitle(currentMainItemModel.getTitle());
		sp.setUrl(currentMainItemModel.getSharePageUrl());
		sp.setText(((StringUtils.isNotBlank(currentMainItemModel.getDesc()))? currentMainItemModel.getDesc():currentMainItemModel.getTitle())+" "+currentMainItemModel.getPageUrl());
		 // The image is set only when a small icon exists, so shares without one carry no picture.
		 if(StringUtils.isNotBlank(currentMainItemModel.getSmallIcon()))
		 sp.setImageUrl(currentMainItemModel.getSmallIcon());

		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		// Completion reports the share via addShare, while errors and cancels only show a toast;
		// the result map's contents are not used.
		weibo.setPlatformActionListener(new PlatformActionListener() {
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				for (Map.Entry<String, Object> entry : res.entrySet()) {
				}
				addShare();
				
			}

			public void onError(Platform platform, int action, Throwable t) {
				PopupUtil.toast("分享出错");
			}

			public void onCancel(Platform platform, int action) {
				PopupUtil.toast("分享取消");
			}
		});

		weibo.share(sp);
	}
	
	final void shareToWechat() {
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setTitle(currentMainItemModel.getTitle());
		sp.setUrl(currentMainItemModel.getSharePageUrl());
		sp.setText((StringUtils.isNotBlank(currentMainItemModel.getDesc()))? currentMainItemModel.getDesc():currentMainItemModel.getTitle());
		 if(StringUtils.isNotBlank(currentMainItemModel.getSmallIcon()))
		 sp.setImageUrl(currentMainItemModel.getSmallIcon());
		// SHARE_WEBPAGE makes WeChat send a link card built from the title, text, image and URL.
		sp.setShareType(Platform.SHARE_WEBPAGE);

		Platform weibo = ShareSDK.getPlatform(Wechat.NAME);
		weibo.setPlatformActionListener(new PlatformActionListener() {
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				for (Map.Entry<String, Object> entry : res.entrySet()) {
				}
				addShare();
			}

			public void onError(Platform platform, int action, Throwable t) {
				PopupUtil.toast("分享出错");
			}

			public void onCancel(Platform platform, int action) {
				PopupUtil.toast("分享取消");
			}
		});

		weibo.share(sp);
	}
	
	final void shareToWechatfriend() {
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setTitle(currentMainItemModel.getTitle());
		sp.setUrl(currentMainItemModel.getSharePageUrl());
		sp.setText((StringUtils.isNotBlank(currentMainItemModel.getDesc()))? currentMainItemModel.getDesc():currentMainItemModel.getTitle());
		 if(StringUtils.isNotBlank(currentMainItemModel.getSmallIcon()))
		 sp.setImageUrl(currentMainItemModel.getSmallIcon());
		sp.setShareType(Platform.SHARE_WEBPAGE);
		
		// Moments sends the same link card as the chat share, only through the WechatMoments
		// platform.
		Platform share = ShareSDK.getPlatform(WechatMoments.NAME);
		share.setPlatformActionListener(new PlatformActionListener() {
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				for (Map.Entry<String, Object> entry : res.entrySet()) {
				}
				addShare();
			}

			public void onError(Platform platform, int action, Throwable t) {
				PopupUtil.toast("分享出错");
			}

			public void onCancel(Platform platform, int action) {
				PopupUtil.toast("分享取消");
			}
		});

		share.share(sp);
	}
	
	final void shareToQQ() {
		ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();
		sp.setTitle(currentMainItemModel.getTitle());
		sp.setUrl(currentMainItemModel.getSharePageUrl());
		// QQ also gets the share URL as the link behind the title.
		sp.setTitleUrl(currentMainItemModel.getSharePageUrl()); // 标题的超链接
		sp.setText((StringUtils.isNotBlank(currentMainItemModel.getDesc()))? currentMainItemModel.getDesc():currentMainItemModel.getTitle());
		 if(StringUtils.isNotBlank(currentMainItemModel.getSmallIcon()))
		 sp.setImageUrl(currentMainItemModel.getSmallIcon());
		 
		 
		 // Logs every parameter sent to QQ.
		 Logger.i("setTitle:"+currentMainItemModel.getTitle());
		 Logger.i("setUrl:"+currentMainItemModel.getSharePageUrl());
		 Logger.i("setTitleUrl:"+currentMainItemModel.getSharePageUrl());
		 Logger.i("setText:"+((StringUtils.isNotBlank(currentMainItemModel.getDesc()))? currentMainItemModel.getDesc():currentMainItemModel.getTitle()));
		 Logger.i("setImageUrl:"+currentMainItemModel.getSmallIcon());

		Platform shareapp = ShareSDK.getPlatform(QQ.NAME);
		shareapp.setPlatformActionListener(new PlatformActionListener() {
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				for (Map.Entry<String, Object> entry : res.entrySet()) {
				}
				addShare();
			}

			public void onError(Platform platform, int action, Throwable t) {
				PopupUtil.toast("分享出错");
			}

			public void onCancel(Platform platform, int action) {
				PopupUtil.toast("分享取消");
			}
		});

		shareapp.share(sp);

	}

	/**
	 * Subscribes the user to the author. Only success changes the button, to the subscribed label
	 * and background.
	 */
	public void dingYue(String userId, String authorId) {
		UserTask.getDingYue(userId, authorId, new ApiCallBack2<Msg>() {

			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
			}

			@Override
			public void onMsgSuccess(Msg result) {
				super.onMsgSuccess(result);
				PopupUtil.toast("订阅成功");
				tv_dingyue.setText("已订阅");
				tv_dingyue.setBackgroundResource(R.drawable.mine_dingyue_bg2);

			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	/**
	 * Server code "1" means not subscribed and "0" means subscribed; any other code leaves the
	 * button as it was.
	 */
	public void getIsDingYue(String userId, String authorId) {
		UserTask.isDingYue(userId, authorId,	new ApiCallBack2<Msg>() {
			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
			}

			@Override
			public void onMsgSuccess(Msg result) {
				super.onMsgSuccess(result);
				if ("1".equals(result.getCode())) {
					tv_dingyue.setText("订阅");
					tv_dingyue.setBackgroundResource(R.drawable.mine_dingyue_bg1);
				}else if ("0".equals(result.getCode())) {
					tv_dingyue.setText("已订阅");
					tv_dingyue.setBackgroundResource(R.drawable.mine_dingyue_bg2);
				}
			}

		});
	}

	/**
	 * Unsubscribes the user. On success the button returns to the plain "订阅" label, which onClick
	 * reads as not subscribed.
	 */
	public void cancleDingYue(String userId, String authorId) {
		UserTask.cancleDingYue(userId, authorId, new ApiCallBack2<Msg>() {

			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
			}

			@Override
			public void onMsgSuccess(Msg result) {
				super.onMsgSuccess(result);
				
				PopupUtil.toast("取消订阅成功");
				tv_dingyue.setText("订阅");
				tv_dingyue.setBackgroundResource(R.drawable.mine_dingyue_bg1);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// When the screen was launched with isUri true, the main screen is started before this one
		// finishes, so back leads there.
		if(getIntent().getBooleanExtra("isUri", false)){
			intent = new Intent(MainDetailActivity.this, MainActivity.class);
			startActivity(intent);
		}
		super.onBackPressed();
	};
	

}
