/*
 * Shows a two-pane goods category screen: a list of subcategories on the left and, on the right, a
 * grid of goods under a banner image header. initView reads the "itemId" extra, sizes the panel
 * and banner from the screen width, attaches both adapters and starts three requests:
 * subcategories, banner, and goods of type "2" for that id. Tapping a list row clears the grid,
 * bumps requestSeq and reloads. Goods and banner replies compare the requestSeq value they
 * captured with the current one, so replies from an earlier selection are dropped. The banner
 * reply stores typeImg, urlImg and title, which the banner click passes to itemClick. shoeSearch
 * tracks whether the search bar is open and is shared by the search toggles and the back key.
 */
package com.calverio.life.ui.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.ShopImgDetail;
import com.calverio.life.bean.SysActivityModel;
import com.calverio.life.bean.TowClassify;
import com.calverio.life.bean.TowClassifyOrder;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.activity.HDActivity;
import com.calverio.life.ui.activity.HDNOPLActivity;
import com.calverio.life.ui.home.activity.HomeEditeDetailActivity;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.ui.shop.adapter.TowClassifyGridAdapter;
import com.calverio.life.ui.shop.adapter.TowClassifyListAdapter;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.ClearEditText;
import com.calverio.life.view.HeaderGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennovio.lib.DensityUtil;

import java.util.List;

public class GoodTowClassifyActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView imgBack;
	private LinearLayout rlTitle;
	ImageButton ibCar;
	private TextView imgbutRight;
	ClearEditText clearEditText;
	/**
	 * True while the search bar replaces the title bar; onBackPressed checks it to close the bar
	 * instead of leaving the screen.
	 */
	private boolean shoeSearch;
	InputMethodManager imm;
	/**
	 * Holds the launching intent during initView, then is overwritten by each screen launch.
	 */
	Intent intent;
	private LinearLayout llSearch;
	TextView tv_search;
	private ListView lv;
	private HeaderGridView gv;
	/**
	 * Parent category id; list row 0 and the first goods request use it with type "2".
	 */
	String itemId;
	LinearLayout ll_cancel;
	private RelativeLayout rlErjiGuide;
	ImageView ivOrderTopPicture;
	TowClassifyListAdapter listAdapter;
	TowClassifyGridAdapter gridAdapter;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	private LinearLayout llWidth;
	/**
	 * typeImg, urlImg and title are set only by a banner reply that is still current; while
	 * typeImg is null, tapping the banner does nothing.
	 */
	String typeImg;
	String urlImg;
	String title;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Generation counter for grid and banner requests; each request captures it, and a list click
	 * increments it before sending new requests.
	 */
	private int requestSeq;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_good_list_right);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Metrics must be read before initView, which sizes views from screenWidth and
		// screenHeight and passes them to the grid adapter.
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		initView();
		initData();
		initListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Logged-out users get the plain cart icon without a network call.
		if (UserDao.checkUserIsLogin()) {
			getCartCount();
		} else {
			ibCar.setImageResource(R.drawable.shop_car);
		}
	}

	private void initView() {
		intent = getIntent();
		itemId = intent.getStringExtra("itemId");
		imgBack = (ImageView) findViewById(R.id.act_back);
		imgbutRight = (TextView) findViewById(R.id.act_search);
		ibCar = (ImageButton) findViewById(R.id.act_car);
		clearEditText = (ClearEditText) findViewById(R.id.edit_search);
		clearEditText.setTypeface(AppConfig.FACE_FANGZHENG);
		llSearch = (LinearLayout) findViewById(R.id.ll_title_search);
		rlTitle = (LinearLayout) findViewById(R.id.ll_title);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		tv_search = (TextView) findViewById(R.id.tv_title_search_left);
		tv_search.setTypeface(AppConfig.FACE_FANGZHENG);
		ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
		rlErjiGuide = (RelativeLayout) findViewById(R.id.rl_erji_guide);
		if (UserDao.getFirstStart() == 3) {
			UserDao.setFirstStart(4);
		}
		lv = (ListView) findViewById(R.id.act_good_list_right_lv);
		gv = (HeaderGridView) findViewById(R.id.hgv);
		// Both adapters start with null data and are filled by the request callbacks.
		listAdapter = new TowClassifyListAdapter(this, null);
		gridAdapter = new TowClassifyGridAdapter(this, screenWidth,
				screenHeight, null);
		llWidth = (LinearLayout) findViewById(R.id.ll_all);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(
						R.drawable.img_default_goodtowclassifyactivity_top)
				.showImageForEmptyUri(
						R.drawable.img_default_goodtowclassifyactivity_top)
				.showImageOnFail(
						R.drawable.img_default_goodtowclassifyactivity_top)
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		if (screenWidth > 0) {
			// The right panel takes 447/640 of the screen width, using integer division; for
			// example, 1080 px gives 1080*447/640 = 754 px, with 13 dp margins on each side.
			int width = screenWidth * 447 / 640;
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(width,
					LinearLayout.LayoutParams.MATCH_PARENT);
			int margin = DensityUtil.dp2px(this, 13);
			p.setMargins(margin, 0, margin, 0);
			llWidth.setLayoutParams(p);
		}
		View header = View.inflate(this, R.layout.item_top_slider, null);
		ivOrderTopPicture = (ImageView) header
				.findViewById(R.id.iv_top);
		if (screenWidth > 0 && screenHeight > 0) {
			int width = screenWidth * 447 / 640;
			// The banner keeps a 447:153 ratio of the panel width; for example, a 754 px panel
			// gives 754*153/447 = 258 px of height.
			int height = width * 153 / 447;
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height);
			ivOrderTopPicture.setLayoutParams(p);
		}
		gv.addHeaderView(header);
		lv.setAdapter(listAdapter);
		gv.setAdapter(gridAdapter);
		// The initial load matches a click on list row 0, except that requestSeq is not
		// incremented here.
		getCategoryListings(itemId);
		getCategoryListingsLed();
		getCategoryListingsOrder("2", itemId);
	}

	private void initData() {

	}

	private void initListeners() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				if (listAdapter != null) {
					Object object = listAdapter.getItem(i);
					if (object != null) {
						if (gridAdapter != null) {
							gridAdapter.clear();
						}
						// Incrementing before the new requests makes any pending goods or banner
						// reply from the previous selection fail its seq check.
						requestSeq++;
						// Row 0 restores the banner and the parent's type "2" goods; any other row
						// hides the banner and loads that subcategory's goods as type "1".
						if (i == 0) {
							getCategoryListingsLed();
							getCategoryListingsOrder("2", itemId);
						} else {
							ivOrderTopPicture.setVisibility(View.GONE);
							String id = ((TowClassify) object).itemId;
							getCategoryListingsOrder("1", id);
						}
						// Marks the tapped row as selected in the list adapter.
						listAdapter.updateBackSelect(i);
					}
				}
			}
		});
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				// Looks up the goods item by the row id l rather than the position i, then opens
				// its detail page with the goodsId as "GOODID".
				Object object = gridAdapter.getItem((int) l);
				if (gridAdapter != null) {
					TowClassifyOrder towClassifyOrder = (TowClassifyOrder) object;
					intent = new Intent(GoodTowClassifyActivity.this,
							GoodsDetailsActivity.class);
					String goodsId = towClassifyOrder.goodsId;
					intent.putExtra("GOODID", goodsId);
					startActivity(intent);
				}

			}
		});
		imgBack.setOnClickListener(this);
		imgbutRight.setOnClickListener(this);
		ibCar.setOnClickListener(this);
		ll_cancel.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		ivOrderTopPicture.setOnClickListener(this);
		rlErjiGuide.setOnClickListener(this);
		clearEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Fires on the keyboard's search action or the hardware search key; event
						// can be null for keyboard actions, hence the null check.
						if (actionId == EditorInfo.IME_ACTION_SEARCH
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
							String editString = clearEditText.getText()
									.toString();
							// Empty text only shows a toast; otherwise the trimmed text is sent as
							// "searchcode". Returning true consumes the search action in both
							// cases.
							if (StringUtils.isEmpty(editString)) {
								PopupUtil.toast("请输入搜索关键字");
							} else {
								Logger.e("搜索" + "SearchShopActivity");
								intent = new Intent(
										GoodTowClassifyActivity.this,
										GoodsThemeShopNewActivity.class);
								intent.putExtra("searchcode",
										clearEditText.getText().toString()
												.trim());
								startActivity(intent);
							}
							return true;
						}
						return false;
					}
				});
	}

	/**
	 * string must be decimal digits because it goes through Integer.parseInt. Code 0 opens goods
	 * detail, 1 fetches the activity before opening it, 2 opens an article, 4 views gotoId as a
	 * URI, and 3 or any other value does nothing.
	 */
	public void itemClick(String string, String gotoId, String title) {
		switch (Integer.parseInt(string)) {
		case 0:
			intent = new Intent(GoodTowClassifyActivity.this,
					GoodsDetailsActivity.class);
			intent.putExtra("GOODID", gotoId);
			startActivity(intent);
			break;
		case 1:
			getHdDetail(gotoId, title);
			break;
		case 2:
			intent = new Intent(GoodTowClassifyActivity.this,
					HomeEditeDetailActivity.class);
			intent.putExtra("articleId", gotoId);
			startActivity(intent);
			break;
		case 3:
			break;
		case 4:
			Intent intentUrl = new Intent();
			// The action string is the value of Intent.ACTION_VIEW, so the system picks an app
			// that can handle the parsed URI.
			intentUrl.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(gotoId);
			intentUrl.setData(content_url);
			startActivity(intentUrl);
			break;
		default:
			break;
		}

	}

	/**
	 * 获取活动详情
	 */
	public void getHdDetail(final String id, final String title) {
		// The target page is known only after the model arrives; a null result opens nothing.
		CommunityTask.getHdDetail(id, new ApiCallBack2<SysActivityModel>() {
			@Override
			public void onMsgSuccess(SysActivityModel result) {
				super.onMsgSuccess(result);
				if (result != null) {
					// hasComment=1 时打开带评论的活动页
					if (result.hasComment == 1) {
						intent = new Intent(GoodTowClassifyActivity.this,
								HDActivity.class);
					} else {
						intent = new Intent(GoodTowClassifyActivity.this,
								HDNOPLActivity.class);
					}
					intent.putExtra("ACTIVITYID", id);
					intent.putExtra("TITLE", title);
					startActivity(intent);
				}
			}
		});

	}

	@Override
	public void onClick(View view) {
		// Dispatches by view id for every view registered in initListeners.
		switch (view.getId()) {
		case R.id.act_back:
			this.finish();
			break;
		case R.id.rl_erji_guide:
			rlErjiGuide.setVisibility(View.GONE);
			break;
		case R.id.act_car:
			if (!UserDao.checkUserIsLogin()) {
				PopupUtil.toast("您尚未登录，请先登录");
				intent = new Intent(GoodTowClassifyActivity.this,
						LoginActivity.class);
				startActivity(intent);
				return;
			}
			intent = new Intent(GoodTowClassifyActivity.this,
					GoodsCarListActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_cancel:
			searchShowClose();
			break;
		case R.id.tv_title_search_left:
			searchShowClose();
			break;
		case R.id.act_search:
			llSearch.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the title bar's space, so the layout does not shift
			// while the search bar is shown.
			rlTitle.setVisibility(View.INVISIBLE);
			shoeSearch = true;
			openKeyBoard();
			break;
		case R.id.iv_top:
			// typeImg stays null until a banner reply succeeds, so an early tap is ignored.
			if (typeImg != null) {
				itemClick(typeImg, urlImg, title);
			}
			break;
		}
	}

	/**
	 * Reverses the act_search branch: hides the bar, clears the flag and keyboard, empties the
	 * query and restores the title bar.
	 */
	private void searchShowClose() {
		llSearch.setVisibility(View.GONE);
		shoeSearch = false;
		hidenKeyBoard();
		clearEditText.setText("");
		rlTitle.setVisibility(View.VISIBLE);
	}

	private void hidenKeyBoard() {
		// Hiding needs the window token of the focused view; with no focus or no token, nothing is
		// done.
		View v = GoodTowClassifyActivity.this.getCurrentFocus();
		if (v != null) {
			IBinder iBinder = v.getWindowToken();
			if (iBinder != null) {
				imm.hideSoftInputFromWindow(iBinder,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	private void openKeyBoard() {
		// Focus moves to the search field before the toggle, so the keyboard that appears types
		// into it.
		clearEditText.requestFocus();
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 获取购物车商品数量
	 */
	private void getCartCount() {
		UserTask.getCart(new ApiCallBack2<Msg<Double>>() {
			@Override
			public void onMsgSuccess(Msg<Double> result) {
				super.onMsgSuccess(result);
				// The count arrives as a Double and is truncated; for example, 0.5 becomes 0 and
				// shows the empty cart icon.
				if (result.getData().intValue() > 0) {
					ibCar.setImageResource(R.drawable.cart_white_num);
				} else {
					ibCar.setImageResource(R.drawable.shop_car);
				}
			}
		});
	}

	/**
	 * 获取二级分类列表
	 */
	public void getCategoryListings(String categoryId) {
		UserTask
				.getCategoryListings(
						categoryId,
						new ApiCallBack2<List<TowClassify>>() {
							@Override
							public void onResultNullOrEmptyList(
									ApiResult<List<TowClassify>> apiResult) {
								super.onResultNullOrEmptyList(apiResult);
							}

							@Override
							public void onMsgFailure(String errorMsg) {
								super.onMsgFailure(errorMsg);
							}

							@Override
							public void onMsgSuccess(
									List<TowClassify> ocOszActModelList) {
								super.onMsgSuccess(ocOszActModelList);
								// The reply replaces the list's contents rather than appending to
								// them.
								if (listAdapter != null) {
									listAdapter.clear();
								}
								listAdapter.addList(ocOszActModelList);
							}

							@Override
							public void onFinish() {
								super.onFinish();
							}
						});
	}

	/**
	 * 获取二级分类商品列表
	 */
	public void getCategoryListingsOrder(String type, String categoryId) {
		// Captured before the call; onMsgSuccess compares it with requestSeq.
		final int seq = requestSeq;
		UserTask
				.getCategoryListingsOrder(
						categoryId,
						type,
						new ApiCallBack2<List<TowClassifyOrder>>() {
							@Override
							public void onResultNullOrEmptyList(
									ApiResult<List<TowClassifyOrder>> apiResult) {
								super.onResultNullOrEmptyList(apiResult);
							}

							@Override
							public void onMsgFailure(String errorMsg) {
								super.onMsgFailure(errorMsg);
							}

							@Override
							public void onMsgSuccess(
									List<TowClassifyOrder> ocOszActModelList) {
								super.onMsgSuccess(ocOszActModelList);
								// For example, if row 2 is clicked (requestSeq becomes 1) while
								// the initial seq-0 request is pending, that reply arrives with
								// seq 0 and is ignored, so it cannot overwrite row 2's goods.
								if (seq != requestSeq) {
									return;
								}
								if (gridAdapter != null) {
									// The grid is cleared again here because goods from another
									// request may have been added since the click cleared it.
									gridAdapter.clear();
								}
								gridAdapter.addList(ocOszActModelList);
							}

							@Override
							public void onFinish() {
								super.onFinish();
							}
						});
	}

	/**
	 * 获取二级分类顶部图片
	 */
	public void getCategoryListingsLed() {
		// The seq check covers only a successful reply, whose stored fields drive the banner
		// click.
		final int seq = requestSeq;
		UserTask.getCategoryListingsLed(new ApiCallBack2<ShopImgDetail>() {
			@Override
			public void onResultNullOrEmptyList(
					ApiResult<ShopImgDetail> apiResult) {
				super.onResultNullOrEmptyList(apiResult);
				// An empty reply hides the banner header rather than leaving the default image in
				// place.
				ivOrderTopPicture.setVisibility(View.GONE);
			}

			@Override
			public void onMsgFailure(String errorMsg) {
				ivOrderTopPicture.setVisibility(View.GONE);
				super.onMsgFailure(errorMsg);
			}

			@Override
			public void onMsgSuccess(ShopImgDetail shopImgDetail) {
				super.onMsgSuccess(shopImgDetail);
				if (seq != requestSeq) {
					return;
				}
				// Made visible again because a non-zero list row hides the banner.
				ivOrderTopPicture.setVisibility(View.VISIBLE);
				imageLoader.displayImage(shopImgDetail.imageUrl,
						ivOrderTopPicture, options);
				typeImg = shopImgDetail.type;
				urlImg = shopImgDetail.jumpId;
				String temp = shopImgDetail.title;
				// A missing or blank title is stored as "", so the banner click never passes null
				// as the title.
				if (!StringUtils.isNotBlank(temp)) {
					temp = "";
				}
				title = temp;
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// While the search bar is open, back closes it; otherwise the activity handles back as
		// usual.
		if (shoeSearch) {
			searchShowClose();
		} else {
			super.onBackPressed();
		}
	}

}
