/*
 * Shows a grid of goods taken either from a search term or from a theme id, chosen by whether the
 * launching intent carries "searchcode". Both requests clear and refill the same adapter. The
 * theme path also titles the page from the first theme returned and shows the cart button. Tapping
 * a cell opens the goods details with "GOODID". The cart button sends the user to login or to the
 * cart list depending on login state, and each onResume refreshes the cart icon.
 */
package com.calverio.life.ui.shop.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.ShopThemeChild;
import com.calverio.life.bean.ShopThemeNew;
import com.calverio.life.bean.ThemeGoodsViewsBean;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.ui.shop.adapter.MyShopGridAdapter;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;

import android.widget.AdapterView;

import java.util.List;

/**
 * 商品的二级页面，活动标签展示列表
 * 
 * 
 */
public class GoodsThemeShopNewActivity extends BaseTitleActivity {
	/**
	 * Set only on the search path, where it is also shown as the page title.
	 */
	private String searchName;

	MyShopGridAdapter adapter;
	List<ShopThemeChild> list;
	Intent intent;
	/**
	 * Screen width and height are read once in initView and passed to the grid adapter.
	 */
	private int screenWidth;
	private int screenHeight;
	private String themeId;
	private GridView gv_search;
	TextView img_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_shop_theme_child);
	}

	public void initView() {
		super.initView();
		Logger.e("进入商城详细界面");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;// 设备宽度
		screenHeight = dm.heightPixels;// 设备高度
		Typeface typeFace = AppConfig.FACE_FANGZHENG;
		gv_search = (GridView) findViewById(R.id.gv_search);
		img_empty = (TextView) findViewById(R.id.img_empty);
		img_empty.setTypeface(typeFace);
		intent = getIntent();
		// Always read, but used only when no "searchcode" extra is present.
		themeId = intent.getStringExtra("themeId");
		adapter = new MyShopGridAdapter(this, screenWidth, screenHeight, null);
		gv_search.setAdapter(adapter);
		// The presence of "searchcode" decides the path, even when "themeId" is also supplied.
		if (intent.hasExtra("searchcode")) {
			searchName = intent.getStringExtra("searchcode");
			setTopTxt(searchName);
			getShopSearch(searchName);
		} else {
			showRightShopCar();
			getShopTheme(themeId);
		}
	}

	@Override
	public void initData() {
		super.initData();

	}

	@Override
	public void initListeners() {
		super.initListeners();
		setshowRightOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Login state is checked when the button is tapped, not when the page opens.
				if (!UserDao.checkUserIsLogin()) {
					PopupUtil.toast("您尚未登录，请先登录");
					intent = new Intent(GoodsThemeShopNewActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent(GoodsThemeShopNewActivity.this,
							GoodsCarListActivity.class);
					startActivity(intent);
				}
			}
		});
		gv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The bean's goodsId is passed to the details screen under "GOODID"; a null bean
				// opens nothing.
				ThemeGoodsViewsBean bean = adapter.getItem(position);
				if (bean != null) {
					intent = new Intent(GoodsThemeShopNewActivity.this,
							GoodsDetailsActivity.class);
					String goodId = bean.goodsId;// 商品详情ID
					intent.putExtra("GOODID", goodId);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the page: a logged-in user triggers a cart request, while a
		// logged-out user gets the plain icon without any request.
		if (UserDao.checkUserIsLogin()) {
			getCartCount();
		} else {
			setshowRightImg(R.drawable.shopping_car);
		}

	}

	/**
	 * 获取购物车数量
	 */
	private void getCartCount() {

		UserTask.getCart(new ApiCallBack2<Msg<Double>>() {

			@Override
			public void onMsgSuccess(Msg<Double> response) {
				super.onMsgSuccess(response);
				// The Double count is truncated: 2.0 gives 2 and the filled cart icon, while 0.0
				// gives the plain icon.
				int count = response.getData().intValue();
				if (count > 0) {
					setshowRightImg(R.drawable.shopping_car_icon);
				} else {
					setshowRightImg(R.drawable.shopping_car);
				}

			}
		});
	}

	/**
	 * 根据主题ID获取主题商品列表
	 */
	public void getShopTheme(String themeId) {
		MessageTask.getShopThemeList(themeId,
				new ApiCallBack2<List<ShopThemeNew>>() {

					@Override
					public void onMsgSuccess(List<ShopThemeNew> response) {
						super.onMsgSuccess(response);
						// Only the first theme in the response is used; its name becomes the title
						// and its goods fill the grid.
						ShopThemeNew shopThemeNew = response.get(0);
						GoodsThemeShopNewActivity.this
								.setTopTxt(shopThemeNew.themeName);
						if (adapter != null) {
							adapter.clear();
						}
						List<ThemeGoodsViewsBean> themeGoodsViews = shopThemeNew.themeGoodsViews;
						adapter.addList(themeGoodsViews);

					}

					@Override
					public void onResultNullOrEmptyList(
							ApiResult<List<ShopThemeNew>> result) {
						super.onResultNullOrEmptyList(result);
						if (adapter != null) {
							adapter.clear();
						}
					}
				});
	}

	public void getShopSearch(String searchName) {
		MessageTask.getShopSearch(searchName,
				new ApiCallBack2<List<ThemeGoodsViewsBean>>() {

					@Override
					public void onMsgSuccess(List<ThemeGoodsViewsBean> response) {
						super.onMsgSuccess(response);
						if (adapter != null) {
							adapter.clear();
						}
						adapter.addList(response);

					}

					@Override
					public void onResultNullOrEmptyList(
							ApiResult<List<ThemeGoodsViewsBean>> result) {
						super.onResultNullOrEmptyList(result);
						if (adapter != null) {
							adapter.clear();
						}
						// Only the search path shows the empty-text view when nothing is found;
						// the theme path just clears the grid.
						img_empty.setVisibility(View.VISIBLE);
					}

				});

	}
}
