/*
 * Hosts the app's five bottom tabs and the pop-ups layered over them. A FragmentUtil swaps the tab
 * fragments inside main_fragment_container, and a full-screen publish panel with a blurred
 * screenshot backdrop opens from the middle tab. There is also a search bar, plus two dialogs fed
 * by network calls: a queue of TanchuanBean pop-ups and a single guide pop-up. onCreate restores
 * fragments, then runs initView, initData and initListenter in that order. Every tab change goes
 * through SelectCheck, which checks a radio button; the group's listener then switches the
 * fragment, opens the panel or fetches pop-ups.
 */
package com.calverio.life.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AlertDialog;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.app.AppContext;
import com.calverio.life.base.BaseActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.PushPageBean;
import com.calverio.life.bean.SysActivityModel;
import com.calverio.life.bean.TanchuanBean;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.MainPageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.util.DoubleClickExitHelper;
import com.calverio.life.ui.find.fragment.FindFragment;
import com.calverio.life.ui.fragment.HomePublishFragent;
import com.calverio.life.ui.fragment.PersonalFragmentGaiNew;
import com.calverio.life.ui.home.activity.HomeEditeDetailActivity;
import com.calverio.life.ui.home.activity.RiQianActivity;
import com.calverio.life.ui.home.fragment.HomeFragment;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.ui.publish.DiscussActivity;
import com.calverio.life.ui.publish.PostsActivity;
import com.calverio.life.ui.shop.activity.GoodsDetailsActivity;
import com.calverio.life.ui.shop.activity.GoodsThemeShopNewActivity;
import com.calverio.life.ui.shop.activity.IntergralActivity;
import com.calverio.life.ui.shop.activity.PreferentialActivity;
import com.calverio.life.ui.shop.fragment.ShopFragmentNew;
import com.calverio.life.ui.wallpaper.fragment.WallpaperFragment;
import com.calverio.life.util.FastBlur;
import com.calverio.life.util.FragmentUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.SharePreUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.ClearEditText;
import com.calverio.life.view.GuideView;
import com.calverio.life.view.MyTextView;
import com.calverio.life.view.MyTextViewBlack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennovio.lib.DensityUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener{

	/**
	 * Tab fragments are created with the activity. After a restore, onCreate may replace the array
	 * entries with the instances the FragmentManager rebuilt.
	 */
	HomeFragment main=new HomeFragment();
	FindFragment community=new FindFragment();
	HomePublishFragent publish=new HomePublishFragent("");
    ShopFragmentNew shop=new ShopFragmentNew();
    PersonalFragmentGaiNew personal=new PersonalFragmentGaiNew();

	/**
	 * The array position is the tab index used by FragmentUtil.switchTo, SelectCheck and the saved
	 * "selectedindex": 0 main, 1 community, 2 publish, 3 shop, 4 personal. The listener never
	 * switches to index 2, because the middle tab opens the publish panel instead.
	 */
	public Fragment[] fragments ={main,community,publish,shop,personal};
	/**
	 * Tab applied when the bottom bar is built. It comes from the "JF" extra, or from saved state,
	 * which is read later in onCreate and therefore wins.
	 */
	int selectedindex=0;
	public RadioGroup radioGroup;
	private RadioButton rbZhuanti,rbComm,rbShop,rbPerson,rb_bottom_publish;


	private Typeface face;
	private AlertDialog alertDialogGuide;
	private AlertDialog.Builder guideBuilder;
	private View guideView;
	private ImageView iv_guide_person,iv_close_guide;
	private Animation publish_button_in;
	private Animation publish_button_out;
	private Animation publish_button_scale_to_large;
	private Animation publish_button_scale_to_small;
	private Animation publish_close_rotate;
 
	private MyTextViewBlack mtvContent;
	private MyTextViewBlack mtvLignqu;
	ClearEditText clearEditText;
	LinearLayout ll_search,ll_cancel;
	TextView tv_search;
    /**
     * True while the search bar is visible. onKeyDown then consumes any key to close the bar.
     */
    private boolean shoeSearch;
    private DoubleClickExitHelper mDoubleClickExit;
	GuideView mainGuideView,publishGuideView;
	/**
	 * onKeyDown passes back presses to wv only while this is 1 and the web view has history.
	 */
	private int webViewType;
	private WebView wv;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act=this;
		// Resets the flag that onResume checks, so a value left from an earlier run cannot force
		// the community tab on first resume.
		SharePreUtil.put("publish_success", 0);
		setContentView(R.layout.activity_main);
		imageLoader=ImageLoader.getInstance();
		if(null==list){
			list=new ArrayList<Integer>();
		}else{
			list.clear();
		}
		// An int extra picking the starting tab. A missing value falls back to 0.
		if(getIntent().hasExtra("JF")){
			selectedindex=getIntent().getIntExtra("JF",0);
		}
		// The FragmentManager restores its fragments by itself. Fetching them under the keys used
		// in onSaveInstanceState makes the array point at those live instances rather than at the
		// unattached ones from the field initializers.
		if(savedInstanceState!=null){
			FragmentManager fm=getSupportFragmentManager();
			HomeFragment homeFragment= (HomeFragment) fm.getFragment(savedInstanceState,"HomeFragment");
			FindFragment findFragment= (FindFragment) fm.getFragment(savedInstanceState,"CommunityMainFragment");
			PersonalFragmentGaiNew personalFragment= (PersonalFragmentGaiNew) fm.getFragment(savedInstanceState,"PersonalFragmentGai");
			ShopFragmentNew shopFragment= (ShopFragmentNew) fm.getFragment(savedInstanceState,"shop");
			HomePublishFragent publishFragment= (HomePublishFragent) fm.getFragment(savedInstanceState,"WallpaperFragment");
			if (homeFragment != null) {
				this.fragments[0]= homeFragment;
			}

			if (findFragment != null) {
				this.fragments[1]= findFragment;
			}

			if (publishFragment != null) {
				this.fragments[2] = publishFragment;
			}

			if (shopFragment != null) {
				this.fragments[3] = shopFragment;
			}
			if (personalFragment != null) {
				this.fragments[4]= personalFragment;
			}
			// getInt yields 0 when the key was not saved, which selects the first tab.
			selectedindex = savedInstanceState.getInt("selectedindex");
		}
		// selectedindex must be final before this call, because initView builds the bottom bar,
		// which checks that tab immediately.
		initView();
		initData();
		initListenter();
    }

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// When the stored publish_success flag is 1, the activity jumps to the community tab on
		// resume. If that tab is already checked, setChecked changes nothing and no listener
		// fires.
		if(SharePreUtil.getInt("publish_success") == 1){
			SelectCheck(1);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Checks the radio child at that position, which fires the group's listener just like a user
	 * tap.
	 */
	public void switchTo(int index) {
		radioGroup.check(radioGroup.getChildAt(index).getId());
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (main == null && fragment instanceof HomeFragment) {
			main = (HomeFragment) fragment;

		} else if (community == null && fragment instanceof FindFragment) {
			community = (FindFragment) fragment;

		}  else if (personal == null && fragment instanceof PersonalFragmentGaiNew) {
			personal = (PersonalFragmentGaiNew) fragment;

		} else if (shop == null && fragment instanceof ShopFragmentNew) {
			shop = (ShopFragmentNew) fragment;

		}  else if (publish == null && fragment instanceof HomePublishFragent) {
			publish = (HomePublishFragent) fragment;
		}
	}


	/**
	 * initBottomBar must run before initPublishView, because it looks up rb_bottom_publish and
	 * initPublishView attaches a listener to it. The dialogs are created here as well, before any
	 * network callback can try to show them.
	 */
	public void initView(){
		face= AppConfig.FACE_FANGZHENG;
		mDoubleClickExit=new DoubleClickExitHelper(this);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		ll_search= (LinearLayout) findViewById(R.id.ll_search);
		tv_search= (TextView) findViewById(R.id.tv_search);
		tv_search.setTypeface(face);
		ll_cancel= (LinearLayout) findViewById(R.id.ll_cancel);
        iv_guide_person= (ImageView) findViewById(R.id.iv_guide_person);
		clearEditText= (ClearEditText)findViewById(R.id.clearEditText);
		clearEditText.setTypeface(face);
		initBottomBar();
		initAlertDialog();
		initPublishView();
		initPublishAnimation();
		// First-launch guide: the flag is set at once, so the guide appears only once. Posting
		// waits for layout, giving GuideView a measured button to highlight.
		if(UserDao.getMainFirstGuide() == 0){
			UserDao.setMainFirstGuide(1);
			rb_bottom_publish.post(new Runnable() {
				@Override
				public void run() {
					showGuideView();
				}
			});
		}
	}
	private ImageView imageView_bg;
	private RelativeLayout rl_content,ll_publish;
	private LinearLayout ll_posted,ll_discuss,ll_sign_in;
	private ImageView publish_close;
	private ImageView iv_discuss;

	/**
	 * All three panel buttons share one instance of each animation. Only the exit animation has a
	 * listener, which hides the panel when it finishes.
	 */
	private void initPublishAnimation(){
		publish_button_in = AnimationUtils.loadAnimation(this, R.anim.publish_button_in);
		publish_button_out = AnimationUtils.loadAnimation(this, R.anim.publish_button_out);
		publish_button_scale_to_large  = AnimationUtils.loadAnimation(this, R.anim.publish_button_scale_to_large);
		publish_button_scale_to_small = AnimationUtils.loadAnimation(this, R.anim.publish_button_scale_to_small);
		publish_close_rotate = AnimationUtils.loadAnimation(this,R.anim.publish_close_rotate);
            publish_button_out.setAnimationListener(
				new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// 完毕后将面板隐藏
						animationEnd();
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				}
		);
	}

	/**
	 * Checking the publish radio leaves the middle button checked while the old fragment stays on
	 * screen. Re-checking fragmentUtil's current index restores the bar and fires the listener
	 * again, so tab 0 or 3 refetches its pop-ups for a logged-in user.
	 */
	final void animationEnd() {
		Logger.d("main","完毕后，将面板隐藏");
		SelectCheck(fragmentUtil.getIndex());
		ll_publish.setVisibility(View.GONE);
		Logger.d("main","6个按钮的退出动画执行完毕后，将面板隐藏");
	}

	Activity act;
	private static final float BLUR_RADIUS = 25f;
	/**
	 * Captures the decor view's drawing cache and drops the status bar, whose height is the top of
	 * the visible frame. Example: a 1080x1920 display with frame.top 72 gives a 1080x1848 bitmap
	 * taken from y=72 down.
	 */
	private Bitmap takeScreenShot() {
		View view = act.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap drawingCache = view.getDrawingCache();
		Rect frame = new Rect();
		act.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		Display display = act.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();


		Bitmap bmp = Bitmap.createBitmap(drawingCache, 0, statusBarHeight, width, height - statusBarHeight);
		view.destroyDrawingCache();

		return bmp;
	}

	/**
	 * Draws the screenshot at 1/8 scale, offset by the view's position, into a small bitmap, then
	 * runs FastBlur with radius 25 on it. Example: a 1080x1848 view gives a 135x231 overlay.
	 * Blurring the small bitmap is cheaper, and once it is stretched back as the background the
	 * blur spreads about eight times wider on screen.
	 */
	private void blur(Bitmap bmp, View view) {
		long startMs = System.currentTimeMillis();
		final float scaleFactor = 8f;
		Bitmap overlay = Bitmap.createBitmap((int) (view.getMeasuredWidth() / scaleFactor),
				(int) (view.getMeasuredHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bmp, 0, 0, paint);
		overlay = FastBlur.doBlur(overlay, (int) BLUR_RADIUS, true);
		view.setBackground(new BitmapDrawable(getResources(),overlay));
		Log.i("jerome","blur time:"+(System.currentTimeMillis()-startMs));
	}

	/**
	 * The screenshot is taken before ll_publish becomes visible, so it captures the tab content
	 * underneath rather than the panel itself.
	 */
	final void openPanelView() {
		Bitmap bmp = takeScreenShot();
		ll_publish.setVisibility(View.VISIBLE);
		this.blur(bmp, imageView_bg);
		ll_posted.startAnimation(publish_button_in);
		ll_discuss.startAnimation(publish_button_in);
		ll_sign_in.startAnimation(publish_button_in);

		if(UserDao.getPublishFirstGuide() == 0){
			UserDao.setPublishFirstGuide(1);
			iv_discuss.post(new Runnable() {
				@Override
				public void run() {
					showPublishGuideView();
				}
			});
		}
	}

	/**
	 * Only starts the exit animations. The panel is hidden and the tab restored in animationEnd,
	 * called from the exit animation's listener.
	 */
	final void closePanelView() {
		ll_posted.startAnimation(publish_button_out);
		ll_discuss.startAnimation(publish_button_out);
		ll_sign_in.startAnimation(publish_button_out);
	}

	/**
	 * Requires initBottomBar to have run already, because rb_bottom_publish is used below.
	 */
	private void initPublishView() {
		ll_publish = (RelativeLayout) findViewById(R.id.ll_publish);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		imageView_bg = (ImageView) findViewById(R.id.imageView_bg);
		publish_close = (ImageView)findViewById(R.id.publish_close);
		ll_posted = (LinearLayout) findViewById(R.id.ll_posted);
		ll_discuss = (LinearLayout) findViewById(R.id.ll_discuss);
		iv_discuss = (ImageView) findViewById(R.id.iv_discuss);
		ll_sign_in = (LinearLayout) findViewById(R.id.ll_sign_in);
		MyTextView tv_first = (MyTextView) findViewById(R.id.tv_first);
		MyTextView tv_second = (MyTextView) findViewById(R.id.tv_second);
		MyTextView tv_third = (MyTextView) findViewById(R.id.tv_third);

		Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
		tv_first.setTypeface(typeface);
		tv_second.setTypeface(typeface);
		tv_third.setTypeface(typeface);

		rb_bottom_publish.setOnClickListener(this);
		ll_publish.setOnClickListener(this);
		publish_close.setOnClickListener(this);

		ll_posted.setOnTouchListener(this);
		ll_discuss.setOnTouchListener(this);
		ll_sign_in.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(final View view, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				view.startAnimation(publish_button_scale_to_large);
				break;
			case MotionEvent.ACTION_CANCEL:
				view.startAnimation(publish_button_scale_to_small);
				break;
			case MotionEvent.ACTION_UP:
				view.startAnimation(publish_button_scale_to_small);
				view.postDelayed(new Runnable() {
					@Override
					public void run() {
						view.clearAnimation();
						// A logged-out user is sent to LoginActivity and the panel stays open. A
						// logged-in user gets the exit animation and the chosen screen.
						if(!UserDao.checkUserIsLogin()) {
							PopupUtil.toast("您尚未登录，请先登录");
							intent = new Intent(MainActivity.this, LoginActivity.class);
							startActivity(intent);
						}else {
							closePanelView();
							statNextActivity(view);
						}
					}
				},150);

				break;
		}

		return true;
	}

	/**
	 * Hides the panel and restores the tab immediately instead of waiting for the exit animation.
	 * It then starts the activity matching the touched button's id; other ids start nothing.
	 */
	final void statNextActivity(View view) {
		if (view != null) {
			animationEnd();
			switch (view.getId()) {
				case R.id.ll_posted:
					intent=new Intent(act, PostsActivity.class);
					startActivity(intent);
					break;
				case R.id.ll_discuss:
					intent=new Intent(act, DiscussActivity.class);
					startActivity(intent);
					break;
				case R.id.ll_sign_in:
					intent=new Intent(act, RiQianActivity.class);
					startActivity(intent);
					break;
            }
        }
    }

	/**
	 * 初始化弹出框
	 */
	private AlertDialog.Builder builder;
	AlertDialog alertDialog;
	private View view;
	ImageView iv_back_guide;
	/**
	 * Builds two non-cancelable dialogs: the guide dialog from record_dialog_layout and the pop-up
	 * dialog from dialog_tanchu. Their child views are looked up once here, or in shouPop.
	 */
	private void initAlertDialog() {
		guideBuilder = new AlertDialog.Builder(this);
		guideBuilder.setCancelable(false);
		guideView = View.inflate(this, R.layout.record_dialog_layout, null);
		guideBuilder.setView(guideView);
		alertDialogGuide = guideBuilder.create();
		iv_back_guide=(ImageView) guideView.findViewById(R.id.iv_back_train);
		iv_close_guide=(ImageView) guideView.findViewById(R.id.iv_close_guide);
		builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		view = View.inflate(this, R.layout.dialog_tanchu, null);
		builder.setView(view);
		alertDialog = builder.create();
		// Drains the queue one item per dismissal, so queued pop-ups appear one after another
		// rather than all at once.
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				if(!tanchuanQueue.isEmpty()){
					shouPop(tanchuanQueue.remove(0));
				}
			}
		});
	}

	/**
	 * Stores the JPush registration ID only when it is not blank. An empty ID leaves the stored
	 * value unchanged.
	 */
	public void initData(){
		String registId= JPushInterface.getRegistrationID(this);
		if(StringUtils.isNotBlank(registId)){
			Logger.e("registid:"+registId);
			UserDao.setRegistrationID(registId);
		}
	}
	private ImageLoader imageLoader;
	private ImageView ivBackPopu,ivCloseShop;
	/**
	 * Pending pop-ups, first in first out. getYoutan fills it, and getYoutan plus the dismiss
	 * listener remove from its head.
	 */
	private final List<TanchuanBean> tanchuanQueue = new ArrayList<TanchuanBean>();

	/**
	 * The window is resized after show(), so the 256x341 dp size applies to the window that
	 * actually exists. A null bean leaves the text unchanged and hides the background image.
	 */
	final void shouPop(final TanchuanBean bean){
		alertDialog.show();
		WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
		params.width=DensityUtil.dp2px(AppContext.getInstance(), 256);
		params.height=DensityUtil.dp2px(AppContext.getInstance(), 341);
		alertDialog.getWindow().setAttributes(params);
		ivBackPopu= (ImageView) view.findViewById(R.id.iv_back_popu);
		mtvContent= (MyTextViewBlack) view.findViewById(R.id.mtv_content);
		mtvLignqu= (MyTextViewBlack) view.findViewById(R.id.mtv_lignqu);
		ivCloseShop= (ImageView) view.findViewById(R.id.iv_close_shop);
		String strUrl="";
		if(null!=bean) {
			mtvContent.setText(bean.content);
			strUrl=bean.backgroundImg;
		}
		if(StringUtils.isNotBlank(strUrl)) {
			ivBackPopu.setVisibility(View.VISIBLE);
			imageLoader.displayImage(strUrl,ivBackPopu);
		}else {
			ivBackPopu.setVisibility(View.GONE);
		}

		//立即抢购
		mtvLignqu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Requests the offer for this bean's serialCode, then dismisses the dialog, which
				// makes the dismiss listener show the next queued pop-up.
				getPreferentialDole(bean.serialCode);
				if(null!=alertDialog){
					alertDialog.dismiss();
				}
			}
		});
		ivCloseShop.setOnClickListener(this);

	}

	/**
	 * Width and height both come from the screen width, so the dialog is square. Example: 1080 px
	 * wide gives 1080*400/640 = 675 in integer math, times 1.1 = 742.5, cast to 742.
	 */
	public void showGuidePop(){
		alertDialogGuide.show();
		WindowManager.LayoutParams params = alertDialogGuide.getWindow().getAttributes();
		Display d = this.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
		params.width=(int) (d.getWidth()*400/640*1.1);
		params.height=(int) (d.getWidth()*400/640*1.1);
		alertDialogGuide.getWindow().setAttributes(params);
		iv_close_guide.setOnClickListener(this);
		iv_back_guide.setOnClickListener(this);

	}

	InputMethodManager imm;
	Intent intent;
	public void initListenter() {
		ll_cancel.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		clearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Reacts to the keyboard's search action or a hardware search key. Any other
				// action returns false so the default handling runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event !=null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)){
					if(StringUtils.isEmpty(clearEditText.getText().toString())){
						PopupUtil.toast("请输入搜索关键字");
					}else {
						Intent intent = null;
						// searchType, set by showSearch, picks the result screen: 0 opens
						// MainFilterActivity with flags 3, and 1 opens GoodsThemeShopNewActivity.
						// The trimmed text is passed as "searchcode".
						if (searchType == 0) {
							Logger.e("搜索MainFilterActivity");
							intent = new Intent(MainActivity.this, MainFilterActivity.class);
							intent.setFlags(3);
						} else if (searchType == 1) {
							Logger.e("搜索SearchShopActivity");
							intent = new Intent(MainActivity.this, GoodsThemeShopNewActivity.class);
						}
						intent.putExtra("searchcode", clearEditText.getText().toString().trim());
						intent.putExtra("title", "搜索结果");
						startActivity(intent);
					}
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (shoeSearch) {
            searchShowClose();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && webViewType == 1 && wv.canGoBack()) {
            goWebViewBack();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && (AppContext.get("KEY_DOUBLE_CLICK_EXIT", true))) {
            return mDoubleClickExit.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
		return true;
	}

	/**
	 * 初始化底部栏
	 */
	FragmentUtil fragmentUtil;
    private List<Integer> list;


    /**
     * FragmentUtil receives the same array that onCreate may have refilled with restored
     * fragments. The listener below is the single place where tab changes take effect.
     */
    private void initBottomBar() {
		fragmentUtil=new FragmentUtil(fragments, getSupportFragmentManager(), R.id.main_fragment_container);
		radioGroup = (RadioGroup) findViewById(R.id.rg_bottom);
		rbZhuanti = (RadioButton) radioGroup.findViewById(R.id.rb_zhuanti);
		rbComm = (RadioButton) radioGroup.findViewById(R.id.rb_comm);
		rb_bottom_publish = (RadioButton) radioGroup.findViewById(R.id.rb_bottom_publish);
		rbShop = (RadioButton) radioGroup.findViewById(R.id.rb_shop);
		rbPerson = (RadioButton) radioGroup.findViewById(R.id.rb_per);

		rbZhuanti.setTypeface(face);
		rbComm.setTypeface(face);
		rbPerson.setTypeface(face);
		rbShop.setTypeface(face);
		rb_bottom_publish.setTypeface(face);

		radioGroup.setOnCheckedChangeListener(
				new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup radioGroup,
												 int checkedId) {
						// Clears the community button's selected state on every change. This is
						// separate from its checked state.
						findViewById(R.id.rb_comm).setSelected(false);
						switch (checkedId) {
							case R.id.rb_zhuanti:
								fragmentUtil.switchTo(0);
								if (UserDao.checkUserIsLogin()){
									getYoutan();
								}
								break;
							case R.id.rb_comm:
								fragmentUtil.switchTo(1);
								break;
                            // The middle tab switches no fragment. It only opens the panel, and
                            // animationEnd later re-checks the previous tab.
                            case R.id.rb_bottom_publish:
                                SharePreUtil.put("publish_success", 0);
                                openPanelView();
                                break;
                            case R.id.rb_shop:
								// A first-start value of 1 moves to 2 on the first shop visit.
								// Other values are left alone.
								if(UserDao.getFirstStart() == 1){
									UserDao.setFirstStart(2);
								}
								fragmentUtil.switchTo(3);
                               if (UserDao.checkUserIsLogin()){
								  getDirectionalPop();
								}
								break;
							case R.id.rb_per:
								// The personal tab needs a login. Without one, the previous tab is
								// re-checked, which runs this listener again for that tab, and the
								// login screen opens.
								if (!UserDao.checkUserIsLogin()) {
									Logger.e("条目:"+fragmentUtil.getIndex());
									SelectCheck(fragmentUtil.getIndex());
									PopupUtil.toast("您尚未登录，请先登录");
									intent = new Intent(MainActivity.this, LoginActivity.class);
									startActivity(intent);
								} else {
									fragmentUtil.switchTo(4);
								}
								break;
							default:
								break;
						}
					}
				});
		// Runs after the listener is attached, so checking the button also shows the matching
		// fragment. Index 2 opens the publish panel instead of a fragment, once laid out.
		if (selectedindex == 2) {
			radioGroup.post(new Runnable() {
				@Override
				public void run() {
					SelectCheck(2);
				}
			});
		} else {
			SelectCheck(selectedindex);
		}
	}

	/**
	 * Replaces the queue with the returned beans that have a non-blank serialCode, then shows the
	 * first if no pop-up is open. Example: three beans, one with a blank code, queue two; the
	 * first shows, and the second shows when it is dismissed.
	 */
	final void getYoutan() {
		MainPageTask.shopTanYhy(new ApiCallBack2<List<TanchuanBean>>(){
			@Override
			public void onResultNullOrEmptyList(ApiResult<List<TanchuanBean>> result) {
				super.onResultNullOrEmptyList(result);
			}

			@Override
			public void onMsgSuccess(List<TanchuanBean> tanchuanBean) {
				super.onMsgSuccess(tanchuanBean);
				tanchuanQueue.clear();
				for(TanchuanBean bean:tanchuanBean){
					if(StringUtils.isNotBlank(bean.serialCode)) {
						tanchuanQueue.add(bean);
					}
				}
				if(!alertDialog.isShowing() && !tanchuanQueue.isEmpty()){
					shouPop(tanchuanQueue.remove(0));
				}
			}
		});
	}

	/**
	 * Sends the request with an empty callback, so the result is ignored.
	 */
	private void getWallCount(){
		MainPageTask.getWallCount("","click",new ApiCallBack2<>());
	}

	/**
	 * Only checks the matching radio button; the group's listener does the actual work. Indexes
	 * outside 0 to 4 do nothing, and re-checking an already checked button fires no listener.
	 */
	public void SelectCheck(int sIndex){
		switch (sIndex) {
			case 0:
				rbZhuanti.setChecked(true);
				break;
			case 1:
				rbComm.setChecked(true);
				break;
			case 2:
				rb_bottom_publish.setChecked(true);
				break;
			case 3:
				rbShop.setChecked(true);
				break;
			case 4:
				rbPerson.setChecked(true);
				break;
			default:
				break;
		}
	}

	/**
	 * Does nothing when no view has focus or the focused view has no window token.
	 */
	private void hidenKeyBoard() {
		View view = getCurrentFocus();
		if (view != null) {
			IBinder binder = view.getWindowToken();
			if (binder != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * toggleSoftInput flips the keyboard state, so calling it while the keyboard is already up
	 * would hide it.
	 */
	private void openKeyBoard(){
		clearEditText.requestFocus();
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}


	int searchType;
	/**
	 * The type is kept for both the search action and searchShowClose. Type 1 also makes closing
	 * the bar restore the shop fragment's bottom view.
	 */
	public void showSearch(int type){
		searchType=type;
		ll_search.setVisibility(View.VISIBLE);
		shoeSearch=true;
		openKeyBoard();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent.hasExtra("JF")){
			selectedindex=intent.getIntExtra("JF", 0);
			SelectCheck(selectedindex);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		FragmentManager r = getSupportFragmentManager();
		List<Fragment> frs = r.getFragments();
		if (frs != null) {
			for (Fragment f : frs) {
				if (f instanceof HomeFragment) {
					r.putFragment(outState, "HomeFragment", f);
				}
				if (f instanceof FindFragment) {
					r.putFragment(outState, "CommunityMainFragment", f);
				}
				if (f instanceof PersonalFragmentGaiNew) {
					r.putFragment(outState, "PersonalFragmentGai", f);
				}
				if (f instanceof ShopFragmentNew) {
					r.putFragment(outState, "shop", f);
				}
				if (f instanceof WallpaperFragment) {
					r.putFragment(outState, "WallpaperFragment", f);
				}
			}
			outState.putInt("selectedindex", fragmentUtil.getIndex());
		}


	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_publish:
				closePanelView();
				break;
			case R.id.publish_close:
				closePanelView();
				break;
			case R.id.tv_search:
				searchShowClose();
				break;
			case R.id.ll_cancel:
				searchShowClose();
				break;
			case R.id.iv_back_train:
				itemClick(String.valueOf(fnType),fnJumpParam,"");
				break;
			case R.id.iv_close_guide:
				if(null!=alertDialogGuide){
					alertDialogGuide.dismiss();
				}
				break;
			case R.id.iv_close_shop:
				if(null!=alertDialog){
					alertDialog.dismiss();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * On success it shows the server's message and checks the shop tab. For a logged-in user, that
	 * tab change also calls getDirectionalPop.
	 */
	public void getPreferentialDole(String serialCode) {
		MainPageTask.getPreferenDole(serialCode,new ApiCallBack2<Msg>(){
			@Override
			public void onMsgSuccess(Msg indexId) {
				super.onMsgSuccess(indexId);
				PopupUtil.toast(indexId.getText());
				SelectCheck(3);
			}
		});
	}


	/**
	 * Closing hides the bar, the keyboard and the typed text. For shop searches it also calls
	 * showBottom on fragment 3.
	 */
	private void searchShowClose(){
		ll_search.setVisibility(View.GONE);
		shoeSearch=false;
		hidenKeyBoard();
		clearEditText.setText("");
		if(searchType==1){
			((ShopFragmentNew) fragments[3]).showBottom();
		}
	}

	public void goWebViewBack() {
        wv.goBack();
    }




	int fnType;
	String fnImgUrl,fnJumpParam;
	/**
	 * Runs only when a user id is stored. The result's fn fields are kept so that tapping
	 * iv_back_train can later pass them to itemClick, and the image loads into that same view
	 * after the dialog is shown.
	 */
	public void getDirectionalPop() {
		String parentPhone = UserDao.getUserId();
		if(StringUtils.isNotBlank(parentPhone)) {
			MainPageTask.getDirectionalPop(parentPhone, new ApiCallBack2<PushPageBean>() {
				@Override
				public void onMsgSuccess(PushPageBean directionalPageBean) {
					super.onMsgSuccess(directionalPageBean);
					fnType = directionalPageBean.fnType;
					fnImgUrl = directionalPageBean.fnImgUrl;
					fnJumpParam = directionalPageBean.fnJumpParam;
					showGuidePop();
					Glide.with(MainActivity.this).load(fnImgUrl).placeholder(R.mipmap.item_bg).centerCrop().into(iv_back_guide);
				}

				@Override
				public void onResultNullOrEmptyList(ApiResult<PushPageBean> result) {
					super.onResultNullOrEmptyList(result);
				}
			});
		}
	}


	/**
	 * itemNum selects the target: 0 goods detail, 1 activity detail fetched first, 2 article, 4 a
	 * VIEW intent on the URL, 5 and 6 fixed screens. Any other number opens nothing. The guide
	 * dialog is dismissed for every value except 3. A parse failure or a failed activity start is
	 * caught and logged.
	 */
	public void itemClick(String itemNum, String url,String picUrl) {
		Logger.e("url:" + url);
		try {
			int itemIntNum = Integer.parseInt(itemNum);
			switch (itemIntNum) {
				case 0:
					intent = new Intent(act, GoodsDetailsActivity.class);
					intent.putExtra("GOODID", url);
					startActivity(intent);
					break;
				case 1:
					getHdDetail(url,picUrl);
					break;
				case 2:
					intent = new Intent(act, HomeEditeDetailActivity.class);
					intent.putExtra("articleId",url);
					startActivity(intent);
					break;
				case 4:
					intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					startActivity(intent);
					break;
				case 5:
					intent = new Intent(act, PreferentialActivity.class);
					startActivity(intent);
					break;
				case 6:
					intent = new Intent(act, IntergralActivity.class);
					startActivity(intent);
					break;
				default:
					break;
			}
			if(itemIntNum != 3 && null!=alertDialogGuide){
				alertDialogGuide.dismiss();
			}
		} catch (Exception e) {
			Logger.e(Log.getStackTraceString(e));
		}
	}

	/**
	 * 跳转到活动详情
	 *
	 * @param activityId
	 */
	public void getHdDetail(final String activityId,final String  title) {
		// Once the detail arrives, hasComment equal to 1 opens HDActivity and any other value
		// opens HDNOPLActivity. Both receive the id and the title.
		CommunityTask.getHdDetail(activityId, new ApiCallBack2<SysActivityModel>() {
			@Override
			public void onMsgSuccess(SysActivityModel sysActivityModel) {
				super.onMsgSuccess(sysActivityModel);
				if (null != sysActivityModel) {
					if (sysActivityModel.hasComment == 1) {
						intent = new Intent(act, HDActivity.class);
					} else {
						intent = new Intent(act, HDNOPLActivity.class);
					}
					intent.putExtra("ACTIVITYID",activityId);
					intent.putExtra("TITLE",title);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Highlights rb_bottom_publish with a circular cutout and shows the guide image above it.
	 * Tapping the overlay hides it.
	 */
	public void showGuideView(){
		int dp10 = act.getResources().getDimensionPixelOffset(R.dimen.dp_10);

		final ImageView guide = new ImageView(this);
		guide.setImageResource(R.mipmap.icon_guide_home);
		guide.setPadding(0,dp10,0,dp10);
		RelativeLayout.LayoutParams blp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		blp.setMargins(0,dp10,0,dp10);
		guide.setLayoutParams(blp);


		mainGuideView = GuideView.Builder
				.newInstance(this)
				.setTargetView(rb_bottom_publish)
				.setCustomGuideView(guide)
				.setDirction(GuideView.Direction.TOP)
				.setShape(GuideView.MyShape.CIRCULAR)
				.setRadius(dp10)
				.setBgColor(getResources().getColor(R.color.shadow))
				.setOnclickListener(new GuideView.OnClickCallback() {
					@Override
					public void onClickedGuideView() {
						mainGuideView.hide();
					}
				})
				.build();

		mainGuideView.show();
	}

	/**
	 * Same overlay as showGuideView, aimed at iv_discuss in the open publish panel and using 20 dp
	 * spacing instead of 10 dp.
	 */
	public void showPublishGuideView(){
		int dp20 = act.getResources().getDimensionPixelOffset(R.dimen.dp_20);

		final ImageView guide = new ImageView(this);
		guide.setImageResource(R.mipmap.icon_guide_publish);
		guide.setPadding(0,dp20,0,dp20);
		RelativeLayout.LayoutParams blp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		blp.setMargins(0,dp20,0,dp20);
		guide.setLayoutParams(blp);


		publishGuideView = GuideView.Builder
				.newInstance(this)
				.setTargetView(iv_discuss)
				.setCustomGuideView(guide)
				.setDirction(GuideView.Direction.TOP)
				.setShape(GuideView.MyShape.CIRCULAR)
				.setBgColor(getResources().getColor(R.color.shadow))
                .setRadius(dp20)
				.setOnclickListener(new GuideView.OnClickCallback() {
					@Override
					public void onClickedGuideView() {
						publishGuideView.hide();
					}
				})
				.build();

		publishGuideView.show();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

}
