/*
 * Runs the app's main screen: a bottom RadioGroup of five tabs drives a FragmentUtil that swaps
 * five fragments in content_frame, recolours the tab labels and runs per-tab side effects such as
 * promo popups, a wallpaper click count, a shop guide overlay and a login redirect. onCreate takes
 * the starting tab from the "JF" extra or from saved state, puts any restored fragments back into
 * the array, then calls initView, which builds the bottom bar and checks the starting tab, and
 * initData, which stores the push registration ID. A search bar opened by showSearch and closed by
 * searchShowClose sends the typed keyword to one of two activities, chosen by searchType. Popup
 * dialogs are tracked in popDialogs so that onDestroy can dismiss any still showing.
 */
package com.calverio.life.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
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

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.app.AppContext;
import com.calverio.life.base.BaseActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.TanchuanBean;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.MainPageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.util.DoubleClickExitHelper;
import com.calverio.life.ui.fragment.CommunityMainFragment2;
import com.calverio.life.ui.fragment.MainFragment;
import com.calverio.life.ui.fragment.PersonalFragmentGaiNew;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.ui.shop.activity.GoodsThemeShopNewActivity;
import com.calverio.life.ui.shop.fragment.ShopFragmentNew;
import com.calverio.life.ui.wallpaper.fragment.WallpaperFragment;
import com.calverio.life.util.FragmentUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.ClearEditText;
import com.calverio.life.view.MyTextViewBlack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennovio.lib.DensityUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivityNew extends BaseActivity implements View.OnClickListener{
    
    	
	private WebView wv;
	private ImageLoader imageLoader;
	/**
	 * True while the search bar is shown. showSearch sets it and searchShowClose clears it;
	 * onKeyDown checks it before anything else.
	 */
	private boolean shoeSearch;
	private RelativeLayout frame1;
	private RelativeLayout frame_yindao_quanzi1;
	RadioButton mBtn1;
	RadioButton mBtn2;
	RadioButton mBtn3;
	RadioButton mBtn4;
	RadioButton mBtn5;

	LinearLayout ll_search;
	TextView tv_search;
	LinearLayout ll_cancel;
	ClearEditText clearEditText;
	/**
	 * A value of 0 sends a submitted keyword to MainFilterActivity and any other value to
	 * GoodsThemeShopNewActivity. A value of 1 also makes searchShowClose call the shop fragment's
	 * showBottom.
	 */
	int searchType;
	Intent intent;



	private MyTextViewBlack mtvLignqu;
	private MyTextViewBlack mtvContent;
	private ImageView ivBackPopu;
	InputMethodManager imm;
	private Typeface face;


	MainFragment main = new MainFragment();
	CommunityMainFragment2 community = new CommunityMainFragment2();
	PersonalFragmentGaiNew personal = new PersonalFragmentGaiNew();
	ShopFragmentNew shop = new ShopFragmentNew();
	WallpaperFragment wallkPaper = new WallpaperFragment();
	/**
	 * Array positions are the tab indices used by fragmentUtil.switchTo and SelectCheck: 0 main, 1
	 * community, 2 personal, 3 shop, 4 wallpaper.
	 */
	Fragment[] fragments = {main, community, personal, shop, wallkPaper};
	private int currentTab;
	RadioGroup radioGroup;
	private RadioButton rbShop;
	private RadioButton rbPerson;
	private RadioButton rbZhuanti;
	private RadioButton rbComm;
	private RadioButton rbWallpaper;
	private DoubleClickExitHelper mDoubleClickExit;
	FragmentUtil fragmentUtil;
	RelativeLayout frameYindaoShop;
	private RelativeLayout main_comm;

	/**
	 * Checks the radio child at position _tab among the group's children, which fires the
	 * checked-change listener. The position follows the layout's child order, not the fragments
	 * array.
	 */
	public void switchTo(int _tab){
		radioGroup.check(radioGroup.getChildAt(_tab).getId());
	};

	
	
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// Assigns an attached fragment to its field only when that field is null and the
		// fragment's type matches.
		if(main==null&&fragment instanceof MainFragment){
			main = (MainFragment) fragment;
		}else if(community==null&&fragment instanceof CommunityMainFragment2){
			community = (CommunityMainFragment2) fragment;
		}else if(personal==null&&fragment instanceof PersonalFragmentGaiNew){
			personal = (PersonalFragmentGaiNew) fragment;
		}else if(shop==null&&fragment instanceof ShopFragmentNew){
			shop = (ShopFragmentNew) fragment;
		}else if(wallkPaper==null&&fragment instanceof WallpaperFragment){
			wallkPaper = (WallpaperFragment) fragment;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main);
		imageLoader = ImageLoader.getInstance();
		// The "JF" extra picks the starting tab. Restored state below overwrites it.
		if(getIntent().hasExtra("JF")){
			selectedindex = getIntent().getIntExtra("JF", 0);
		}
		// Restoring must finish before initView, because initBottomBar hands the fragments array
		// to FragmentUtil. Keys must match the ones written in onSaveInstanceState exactly.
		if(savedInstanceState != null){
			// 获取activity中所有的fragment
			FragmentManager fm = getSupportFragmentManager();
			MainFragment mainFragment = (MainFragment)fm.getFragment(savedInstanceState, "MainFragment"); 
			CommunityMainFragment2 communityFragment = (CommunityMainFragment2) fm.getFragment(savedInstanceState,"CommunityMainFragment");
			PersonalFragmentGaiNew personalFragment = (PersonalFragmentGaiNew) fm.getFragment(savedInstanceState,"PersonalFragmentGai");
			ShopFragmentNew shopFragment =	(ShopFragmentNew) fm.getFragment(savedInstanceState, "shop");
			WallpaperFragment wallpaperFragment = (WallpaperFragment) fm.getFragment(savedInstanceState, "WallpaperFragment");
			if(mainFragment != null){ 
				fragments[0] = mainFragment;
			}
			if(communityFragment != null){ 
				fragments[1] = communityFragment;
			}
			if(personalFragment != null){
				fragments[2] = personalFragment;
			}
			if(shopFragment != null){
				fragments[3] = shopFragment;
			}
			if(wallpaperFragment != null){
				fragments[4] = wallpaperFragment;
			}
			// If the key was not saved, Bundle.getInt returns 0, so the first tab is selected.
			selectedindex = savedInstanceState.getInt("selectedindex");
		}
		
		
		initView();
		initData();
		
	}
	/**
	 * Starting tab index, read by the SelectCheck call at the end of initBottomBar.
	 */
	int selectedindex = 0;
	/**
	 * The five mBtn fields must be assigned before initBottomBar, because its final SelectCheck
	 * fires the listener that recolours them.
	 */
	public void initView() {
		face = AppConfig.FACE_FANGZHENG;
		mDoubleClickExit=new DoubleClickExitHelper(this);
		imm = (InputMethodManager)this.getSystemService(this.INPUT_METHOD_SERVICE);
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_search.setTypeface(face);
		ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
		frame_yindao_quanzi1 = (RelativeLayout) findViewById(R.id.frame_yindao_quanzi1);
		frameYindaoShop = (RelativeLayout) findViewById(R.id.frame_yindao_taocan);
		main_comm = (RelativeLayout) findViewById(R.id.main_comm);
		clearEditText = (ClearEditText) findViewById(R.id.clear_et);
		clearEditText.setTypeface(face);
		mBtn1 = (RadioButton) findViewById(R.id.main_zhuanti);
		mBtn2 = (RadioButton) findViewById(R.id.main_taocan);
		mBtn3 = (RadioButton) findViewById(R.id.main_taozhuang);
		mBtn4 = (RadioButton) findViewById(R.id.main_qz);
		mBtn5 = (RadioButton) findViewById(R.id.main_wallpaper);
		mBtn1.setTypeface(face);
		mBtn2.setTypeface(face);
		mBtn3.setTypeface(face);
		mBtn4.setTypeface(face);
		mBtn5.setTypeface(face);
		frame1 = (RelativeLayout) findViewById(R.id.frame_yindao_taocan_special1);
		this.initBottomBar();
		initListenter();
		
	}

	
	public void initData(){
		final String registrationID = JPushInterface.getRegistrationID(this);
		// A blank ID is skipped, so a stored ID is never replaced by an empty one.
		if(StringUtils.isNotBlank(registrationID)){
			Logger.e("registid:" + registrationID);
			UserDao.setRegistrationID(registrationID);
		}
		
		
	}

	private AlertDialog.Builder builder;
	AlertDialog alertDialog;
	/**
	 * Holds every dialog created by shouPop so onDestroy can dismiss the ones still on screen.
	 */
	private final List<AlertDialog> popDialogs = new ArrayList<AlertDialog>();
	/**
	 * Builds a new non-cancelable dialog on each call, so several calls stack several dialogs. The
	 * claim label requests the bean's serialCode and then dismisses, and the close icon only
	 * dismisses.
	 */
	final void shouPop(final TanchuanBean bean) {
		builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);// 设置点击屏幕Dialog不消失
		final View view = View.inflate(this,
				R.layout.quanzi_yindao_dialog, null);
		builder.setView(view);
		alertDialog =builder.create();
		// A final local copy lets each dialog's listeners dismiss their own dialog, since the next
		// shouPop call overwrites the alertDialog field.
		final AlertDialog dialog = alertDialog;
		popDialogs.add(dialog);

		WindowManager.LayoutParams params = alertDialog.getWindow()
				.getAttributes();
		// The window is sized at 256 by 341 dp, converted to pixels for the device density.
		params.width = DensityUtil.dp2px(
				AppContext.getInstance(), 256);
		params.height = DensityUtil.dp2px(
				AppContext.getInstance(), 341);
		alertDialog.getWindow().setAttributes(params);
		alertDialog.show();
		ivBackPopu = (ImageView) view.findViewById(R.id.beijing);
		mtvContent = (MyTextViewBlack) view.findViewById(R.id.tv_content);
		mtvLignqu = (MyTextViewBlack) view.findViewById(R.id.ti_lignqui);
		ivCloseShop = (ImageView) view.findViewById(R.id.iv_2tang_close_shop_dia);
		mtvContent.setText(bean.content);
		String backgroundImg = bean.backgroundImg;
		// A blank backgroundImg hides the image view instead of loading it.
		if(StringUtils.isNotBlank(backgroundImg)){
			ivBackPopu.setVisibility(View.VISIBLE);
			imageLoader.displayImage(backgroundImg, ivBackPopu);
		}else{
			ivBackPopu.setVisibility(View.GONE);
		}
		mtvLignqu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getPreferentialDole(bean.serialCode);
				dialog.dismiss();
			}
		});
		ivCloseShop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	private ImageView ivCloseShop;
	
	
	
	public void initListenter() {
		frame1.setOnClickListener(this);
		ll_cancel.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		frame_yindao_quanzi1.setOnClickListener(this);
		main_comm.setOnClickListener(this);
		frameYindaoShop.setOnClickListener(this);
		clearEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Reacts to the IME search action or a hardware search key and returns
						// true to consume it. Other editor actions return false and are left to
						// default handling.
						if (actionId == EditorInfo.IME_ACTION_SEARCH
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
							// An empty field shows a prompt toast and starts no activity.
							if (StringUtils.isEmpty(clearEditText.getText()
									.toString())) {
								PopupUtil.toast("请输入搜索关键字");
							} else {
								Intent intent;
								if(searchType == 0){
									Logger.e("搜索MainFilterActivity");
									intent = new Intent(MainActivityNew.this,MainFilterActivity.class);
									intent.setFlags(3);
								}else{
									Logger.e("搜索SearchShopActivity");
									intent = new Intent(MainActivityNew.this,GoodsThemeShopNewActivity.class);
								}

								intent.putExtra("searchcode", clearEditText
										.getText().toString().trim());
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
		// While the search bar is open, any key closes it and is consumed. Otherwise Back on tab 1
		// with web history goes back in the page. Back with KEY_DOUBLE_CLICK_EXIT enabled (default
		// true) goes to the exit helper, and anything else uses default handling.
		if(shoeSearch){
			searchShowClose();
		}else if (keyCode == KeyEvent.KEYCODE_BACK
				&& currentTab == 1 && wv.canGoBack()) {
			goWebViewBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && AppContext.get("KEY_DOUBLE_CLICK_EXIT", true)) {
			return mDoubleClickExit.onKeyDown(keyCode, event);
		} else{
			return super.onKeyDown(keyCode, event); 
		}
		return true;
	}
	

	private void initBottomBar() {
		// Receives the fragments array after any restoration in onCreate, so restored instances
		// are the ones switched.
		fragmentUtil = new FragmentUtil(fragments, this.getSupportFragmentManager(), R.id.content_frame);
		radioGroup = (RadioGroup) findViewById(R.id.rg_indicator);
		rbZhuanti = (RadioButton) radioGroup.findViewById(R.id.main_zhuanti);
		rbComm = (RadioButton) radioGroup.findViewById(R.id.main_qz);
		rbPerson = (RadioButton) radioGroup.findViewById(R.id.main_taozhuang);
		rbShop = (RadioButton) radioGroup.findViewById(R.id.main_taocan);
		rbWallpaper = (RadioButton) radioGroup.findViewById(R.id.main_wallpaper);
		

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The main_qz view's selected state is cleared on every tab change, whichever tab
				// is chosen.
				findViewById(R.id.main_qz).setSelected(false);
				switch (checkedId) {
				// Each case shows its fragment and colours its own label tab_bg_yellow and the
				// other four tab_bg. This tab also fetches promo popups for a logged-in user.
				case R.id.main_zhuanti:
					fragmentUtil.switchTo(0);
					mBtn1.setTextColor(getResources().getColor(
							R.color.tab_bg_yellow));
					mBtn2.setTextColor(getResources()
							.getColor(R.color.tab_bg));
					mBtn3.setTextColor(getResources()
							.getColor(R.color.tab_bg));
					mBtn4.setTextColor(getResources()
							.getColor(R.color.tab_bg));
					mBtn5.setTextColor(getResources()
							.getColor(R.color.tab_bg));
					if(UserDao.checkUserIsLogin()){
						getYoutan();
					}
					
					break;
				case R.id.main_qz:
					fragmentUtil.switchTo(1);
					mBtn1.setTextColor(getResources()
					.getColor(R.color.tab_bg));
					mBtn2.setTextColor(getResources()
							.getColor(R.color.tab_bg));
					mBtn3.setTextColor(getResources()
							.getColor(R.color.tab_bg));
					mBtn4.setTextColor(getResources().getColor(
							R.color.tab_bg_yellow));
					mBtn5.setTextColor(getResources()
							.getColor(R.color.tab_bg));
					break;
				case R.id.main_taocan:
					// When the first-start value is 1, the shop guide overlay is shown and the
					// value becomes 2, so it appears only once.
					if(UserDao.getFirstStart()==1){
						UserDao.setFirstStart(2);
						frameYindaoShop.setVisibility(View.VISIBLE);
					}
					fragmentUtil.switchTo(3);
					mBtn2.setTextColor(getResources().getColor(
							R.color.tab_bg_yellow));
					mBtn1.setTextColor(getResources()
					.getColor(R.color.tab_bg));
					mBtn3.setTextColor(getResources()
							.getColor(R.color.tab_bg));
					mBtn4.setTextColor(getResources()
							.getColor(R.color.tab_bg));
					mBtn5.setTextColor(getResources()
							.getColor(R.color.tab_bg));
					break;
				case R.id.main_wallpaper:
					fragmentUtil.switchTo(4);
					mBtn2.setTextColor(getResources()
							.getColor(R.color.tab_bg));
					mBtn1.setTextColor(getResources()
							.getColor(R.color.tab_bg));
					mBtn3.setTextColor(getResources()
							.getColor(R.color.tab_bg));
					mBtn4.setTextColor(getResources()
							.getColor(R.color.tab_bg));
					mBtn5.setTextColor(getResources().getColor(
							R.color.tab_bg_yellow));
					// Each visit to the wallpaper tab reports one click.
					getWallCount();
					break;
				case R.id.main_taozhuang:
					// With no login, the bar re-checks the tab at fragmentUtil.getIndex(), the
					// fragment still shown, which re-enters this listener for that tab. It then
					// opens LoginActivity, so the personal fragment is never shown to a logged-out
					// user.
					if(!UserDao.checkUserIsLogin()){
						Logger.e("条目:"+fragmentUtil.getIndex());
						SelectCheck(fragmentUtil.getIndex());
						PopupUtil.toast("您尚未登录，请先登录");
						intent = new Intent(MainActivityNew.this, LoginActivity.class);
						startActivity(intent);
						break;
					}
					fragmentUtil.switchTo(2);
					mBtn3.setTextColor(getResources().getColor(R.color.tab_bg_yellow));
					mBtn1.setTextColor(getResources().getColor(R.color.tab_bg));
					mBtn2.setTextColor(getResources().getColor(R.color.tab_bg));
					mBtn4.setTextColor(getResources().getColor(R.color.tab_bg));
					mBtn5.setTextColor(getResources().getColor(R.color.tab_bg));
					break;

				default:
					break;
				}

			}
		});
		// Runs after the listener is set, so checking the starting tab also switches to its
		// fragment and colours the labels.
		SelectCheck(selectedindex);
	}
	
	final void getYoutan(){
		// For each returned bean with a non-blank serialCode, opens one popup. For example, three
		// beans with one blank code give two stacked dialogs.
		MainPageTask.shopTanYhy(new ApiCallBack2<List<TanchuanBean>>() {

			@Override
			public void onMsgSuccess(List<TanchuanBean> o) {
				super.onMsgSuccess(o);
				for (TanchuanBean tanchuanBean : o) {
					if(StringUtils.isNotBlank(tanchuanBean.serialCode)){
						shouPop(tanchuanBean);
					}
				}
			}
			
		});
	}
	
	final void getWallCount(){
		// Posts a "click" count with an empty first argument and a default callback. The response
		// is not used here.
		MainPageTask.getWallCount("", "click",  new ApiCallBack2<>());
	}
	/**
	 * 选中指定fragment
	 */
	final void SelectCheck(int index) {
		// Indexes outside 0 to 4 fall to default and change nothing. setChecked fires the bar
		// listener, which switches the fragment.
		switch (index) {
		case 0:
			rbZhuanti.setChecked(true);
			break;
		case 1:
			rbComm.setChecked(true);
			break;
		case 2:
			rbPerson.setChecked(true);
			break;
		case 3:
			rbShop.setChecked(true);
			break;
		case 4:
			rbWallpaper.setChecked(true);
			break;
		default:
			break;
		}
	}

	/**
	 * 收起键盘
	 */
	private void hidenKeyBoard() {
		View view = this.getCurrentFocus();
		// Hides only when a view has focus and that view is attached to a window (has a window
		// token).
		if (view != null) {
			IBinder binder = view.getWindowToken();
			if (binder != null) {
				imm.hideSoftInputFromWindow(binder,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 弹出键盘
	 */
	private void openKeyBoard() {
		// Focus goes to the search field first so the keyboard toggled on the next line types into
		// it.
		clearEditText.requestFocus();
		imm.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * 显示搜索框
	 */
	public void showSearch(int searchType){
		// Stored before the bar opens, so submitting and closing both see the type that opened it.
		this.searchType = searchType;
		ll_search.setVisibility(View.VISIBLE);
		shoeSearch = true;
		openKeyBoard();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Lets an already-running instance switch tabs from a new intent. Without the extra, the
		// current tab stays.
		if(intent.hasExtra("JF")){
			selectedindex = intent.getIntExtra("JF", 0);
			SelectCheck(selectedindex);
		}
	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		// Dismisses dialogs still showing before the activity's window goes away, then empties the
		// list.
		for (AlertDialog d : popDialogs) {
			if (d.isShowing()) {
				d.dismiss();
			}
		}
		popDialogs.clear();
		super.onDestroy();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		FragmentManager fm = getSupportFragmentManager();
		// This local list shadows the fragments field and holds the manager's current fragments.
		// Each one is saved under the key for its type that onCreate reads back.
		List<Fragment> fragments = fm.getFragments();
		if (fragments != null){
			for (Fragment fragment : fragments) { 
				if (fragment instanceof MainFragment){
					fm.putFragment(outState, "MainFragment", fragment);
				}
				if (fragment instanceof CommunityMainFragment2){
					fm.putFragment(outState, "CommunityMainFragment", fragment);
				}
				if (fragment instanceof PersonalFragmentGaiNew){
					fm.putFragment(outState, "PersonalFragmentGai", fragment);
				}
				if (fragment instanceof ShopFragmentNew){
					fm.putFragment(outState, "shop", fragment);
				}
				if (fragment instanceof WallpaperFragment) {
					fm.putFragment(outState,"WallpaperFragment",fragment);
				}
				
			}   
			// Saves the index of the fragment currently shown. This happens only when the fragment
			// list is non-null; otherwise onCreate falls back to 0.
			outState.putInt("selectedindex", fragmentUtil.getIndex()); 
		}
		}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}


	
	@Override
	public void onClick(View v) {
		// Taps on the guide overlays hide them. The search label and the cancel area both close
		// the search bar.
		switch (v.getId()) {
		case R.id.frame_yindao_taocan_special1:
			frame1.setVisibility(View.GONE);
			break;
		case R.id.tv_search:
			searchShowClose();
			break;
		case R.id.ll_cancel:
			searchShowClose();
			break;
		case R.id.frame_yindao_quanzi1:
			frame_yindao_quanzi1.setVisibility(View.GONE);
			break;
		case R.id.main_comm:
			main_comm.setVisibility(View.GONE);
			break;
		case R.id.frame_yindao_taocan:
			frameYindaoShop.setVisibility(View.GONE);
			break;
		case R.id.iv_2tang_close_shop_dia:
			if (alertDialog != null) {
				alertDialog.dismiss();
			}
			break;

		default:
			break;
		}
	}
	
	public void getPreferentialDole(String serialNumber){//领取优惠兑
		// On success, shows the server's message and selects index 3, the shop tab.
		MainPageTask.getPreferenDole(serialNumber, new ApiCallBack2<Msg>() {
			
			@Override
			public void onMsgSuccess(Msg msg) {
				super.onMsgSuccess(msg);
				PopupUtil.toast(msg.getText());
				SelectCheck(3);
			}
		});
	}
	
	private void searchShowClose(){
		// Hides the bar, clears the flag, hides the keyboard and empties the field, so the next
		// showSearch starts blank.
		ll_search.setVisibility(View.GONE);
		shoeSearch = false;
		hidenKeyBoard();
		clearEditText.setText("");
		// The cast holds because only a ShopFragmentNew is ever stored at index 3.
		if(searchType == 1){
			((ShopFragmentNew) fragments[3]).showBottom();
		}
	}
	
	/**
	 * webview 返回键
	 */
	public void goWebViewBack() {
		// Called from onKeyDown when Back is pressed on tab 1 and the web view has history.
		wv.goBack();
		
	}

	
   
	

}
