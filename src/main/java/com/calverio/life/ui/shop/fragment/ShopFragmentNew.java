/*
 * Builds the shop home screen. initView settles the shop city from UserDao, may offer to switch to
 * the located city, binds the views and creates empty adapters. initLisenter wires the taps and
 * the pull-to-refresh listener, and initData triggers the first refresh after 500 ms. A pull-down
 * sends five independent requests (carousel, category grid, zone, buy row and city themes); each
 * callback fills only its own section, and four of them call onFinishLoad to stop the spinner.
 * Carousel, zone, buy-row and ad taps all end in itemClick, which routes a numeric type code to
 * the matching screen, while onResume reloads themes when the stored city changed and refreshes
 * the cart icon.
 */
package com.calverio.life.ui.shop.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.MainItemBean;
import com.calverio.life.bean.ShopImgDetail;
import com.calverio.life.bean.ShopThemeNew;
import com.calverio.life.bean.SysActivityModel;
import com.calverio.life.bean.TowClassifyAll;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.activity.HDActivity;
import com.calverio.life.ui.activity.HDNOPLActivity;
import com.calverio.life.ui.activity.MainActivity;
import com.calverio.life.ui.home.activity.HomeEditeDetailActivity;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.ui.recycleview.RecyclerItemClickListener;
import com.calverio.life.ui.shop.activity.GoodsCarListActivity;
import com.calverio.life.ui.shop.activity.GoodsDetailsActivity;
import com.calverio.life.ui.shop.activity.IntergralActivity;
import com.calverio.life.ui.shop.activity.PreferentialActivity;
import com.calverio.life.ui.shop.adapter.MyGridviewAdapter;
import com.calverio.life.ui.shop.adapter.MyShopAdapter;
import com.calverio.life.ui.shop.adapter.TagsAdapter;
import com.calverio.life.ui.shop.location.LocationActivity;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.PVTJUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyGridView;
import com.calverio.life.view.MyPagerGalleryView;
import com.calverio.life.view.NoScollListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城 fragment
 */
public class ShopFragmentNew extends BaseFragment {
    private Activity act;

    MyGridviewAdapter myGridviewAdapter;
    private MyGridView griview;
    LinearLayout ovalLayout;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    private NoScollListView mylistview;
    String locationCity;
    private TextView imgbutRight;
    /**
     * 专区
     */
    RelativeLayout rlMainZhuanqu;
    LinearLayout llZhuanti1, llZhuanti2;
    ImageView img0, img1, img2, img3;
    TextView adgallerytxt;
    ImageButton ibCar;
    /**
     * Carousel entries in the same order as the gallery images, so galleryViewpagerItem can map a
     * tapped position back to its jump data; replaced only when a non-empty list arrives.
     */
    List<ShopImgDetail> mLBT;
    MyPagerGalleryView gallery;
    /**
     * Image URLs handed to the gallery; cleared only when getShopLBT is called with isReflash
     * true, otherwise new URLs are appended after the old ones.
     */
    List<String> imgStrs;
    TextView tvTitle1, tvTitle2;
    /**
     * Zone entries from getShopZhuti; indices 0 to 3 belong to img0 to img3 through itemMainClick,
     * and it stays null until the first successful response.
     */
    List<ShopImgDetail> viewMain;
    RelativeLayout rlOnBuy;

    RecyclerView recyclerView;
    ShopImgDetail item;
    /**
     * Shared by every navigation path; each branch assigns a new Intent before starting it, so no
     * extras carry over between taps.
     */
    Intent intent;

    private LinearLayout topTxt;
    private LinearLayout shopTopMenu;
    TextView tvShopCity;//城市筛选显示
    /**
     * True until the first onResume finishes, so that resume skips the city comparison (initView
     * has just settled the city) and initView's restore branch runs only on the first view
     * creation.
     */
    private boolean isFirstCity = true;
    private int screenWidth;
    private int screenHeight;

    LinearLayoutManager mLayoutManager;
    TagsAdapter tagsAdapter;

    MyShopAdapter myShopAdapter;

    PullToRefreshScrollView scrollView;
    private AlertDialog.Builder builder;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_shop_new;
    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {

        View view = null;
        act = getActivity();
        this.mInflater = mInflater;
        if (getLayoutId() != 0) {
            view = mInflater.inflate(getLayoutId(), null, false);
            initView(view);
            initLisenter();
            initData();
        }

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On later resumes, such as returning from LocationActivity, compares the stored shop city
        // with the label. Example: label "A", stored "B" sets the label to "B" and calls
        // getShopTheme("B"); stored "A" sends nothing; a blank stored city resets both to "全国" and
        // reloads.
        if (!isFirstCity) {
            //从选择城市回来切换城市
            String city = UserDao.getShopCity();
            String cityNav = tvShopCity.getText().toString().trim();
            if (StringUtils.isNotBlank(city) && !city.equals(cityNav)) {
                tvShopCity.setText(city);
                getShopTheme(UserDao.getShopCity());
            } else if (!StringUtils.isNotBlank(city)) {
                tvShopCity.setText("全国");
                UserDao.setShopCity("全国");
                getShopTheme(UserDao.getShopCity());
            }
        }
        isFirstCity = false;
        // Logged-in users get an icon chosen from the cart count; otherwise the plain cart icon is
        // set without any request.
        if (UserDao.checkUserIsLogin()) {
            getCartCount();
        } else {
            ibCar.setImageResource(com.calverio.life.R.drawable.shop_icon_cart);
        }

        // Opens the analytics page span that onPause closes with onPageEnd under the same page
        // name.
        MobclickAgent.onPageStart("商城首页");
        // Page-view reporting needs a user name, so it is skipped when no login info is stored.
        if (UserDao.getLoginUserInfo() != null) {
            PVTJUtil.pv("商城首页", UserDao.getLoginUserInfo().getUserName(), "Android");
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("商城首页");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        tvShopCity = (TextView) view.findViewById(R.id.shop_new_tv_city);
        tvShopCity.setTypeface(AppConfig.FACE_FANG_BLACK);
        // When the first-start flag is 2, it is set to 3 so this branch runs once. A located city
        // becomes the shop city, the old FirstZuijin value is shifted into TwoZuijin, and the
        // located city becomes FirstZuijin; with no located city the default "全国" is used.
        if (com.calverio.life.model.UserDao.getFirstStart() == 2) {
            com.calverio.life.model.UserDao.setFirstStart(3);
            locationCity = com.calverio.life.model.UserDao.getLocCity();
            if (StringUtils.isNotBlank(locationCity)) {
                tvShopCity.setText(locationCity);
                com.calverio.life.model.UserDao.setShopCity(locationCity);
                String city = com.calverio.life.model.UserDao.getFirstZuijin();
                if (StringUtils.isNotBlank(city)) {
                    com.calverio.life.model.UserDao.setTwoZuijin(city);
                }
                com.calverio.life.model.UserDao.setFirstZuijin(locationCity);
            } else {
                tvShopCity.setText("全国");
                com.calverio.life.model.UserDao.setShopCity("全国");
            }
        } else if (isFirstCity) {
            String city = com.calverio.life.model.UserDao.getFirstZuijin();
            if (StringUtils.isNotBlank(city)) {
                tvShopCity.setText(city);
                com.calverio.life.model.UserDao.setShopCity(city);
            } else {
                tvShopCity.setText("全国");
                com.calverio.life.model.UserDao.setShopCity("全国");
            }
            locationCity = com.calverio.life.model.UserDao.getLocCity();
            if (StringUtils.isNotBlank(locationCity) && !locationCity.equals(com.calverio.life.model.UserDao.getShopCity())) {
                builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getString(com.calverio.life.R.string.dialog_msg_loc_hint1) + locationCity + getString(
                        com.calverio.life.R.string.dialog_msg_loc_hint2));
                // Switching repeats the FirstZuijin/TwoZuijin shift done on first start and
                // reloads the themes for the new city; the cancel button changes nothing.
                builder.setPositiveButton("切换", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position) {
                        tvShopCity.setText(locationCity);
                        com.calverio.life.model.UserDao.setShopCity(locationCity);
                        String city = com.calverio.life.model.UserDao.getFirstZuijin();
                        if (StringUtils.isNotBlank(city)) {
                            com.calverio.life.model.UserDao.setTwoZuijin(city);
                        }
                        com.calverio.life.model.UserDao.setFirstZuijin(locationCity);
                        getShopTheme(UserDao.getShopCity());

                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        }

        // Screen size in pixels is passed to the grid and theme adapters.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        gallery = (MyPagerGalleryView) view.findViewById(com.calverio.life.R.id.shop_new_gallery);//轮播
        adgallerytxt = (TextView) view.findViewById(com.calverio.life.R.id.tv_img_title);
        ovalLayout = (LinearLayout) view.findViewById(com.calverio.life.R.id.shop_top_linear);
        griview = (MyGridView) view.findViewById(com.calverio.life.R.id.shop_new_grid_view);

        /**
         * 底部隐藏标题
         */
        adgallerytxt.setVisibility(View.INVISIBLE);
        /**
         * 专区
         */
        recyclerView = (RecyclerView) view.findViewById(R.id.shop_rl);
        rlMainZhuanqu = (RelativeLayout) view.findViewById(com.calverio.life.R.id.rl_main_zhuanqu);
        llZhuanti1 = (LinearLayout) view.findViewById(R.id.shop_zhuanti1);
        img0 = (ImageView) view.findViewById(R.id.shop_iv_img1);
        img1 = (ImageView) view.findViewById(R.id.shop_iv_img2);
        llZhuanti2 = (LinearLayout) view.findViewById(R.id.shop_zhuanti2);
        img2 = (ImageView) view.findViewById(R.id.shop_iv_img3);
        img3 = (ImageView) view.findViewById(R.id.shop_iv_img4);
        tvTitle1 = (TextView) view.findViewById(R.id.shop_index_tv_1);
        tvTitle2 = (TextView) view.findViewById(R.id.shop_index_tv_2);

        rlOnBuy = (RelativeLayout) view.findViewById(com.calverio.life.R.id.rl_shop_on_buy);

        topTxt = (LinearLayout) view.findViewById(R.id.tv_class_left);
        imgbutRight = (TextView) view.findViewById(R.id.ibtn_search);
        ibCar = (ImageButton) view.findViewById(R.id.ibtn_cart);
        mylistview = (NoScollListView) view.findViewById(R.id.shop_my_list);//专题

        shopTopMenu = (LinearLayout) view.findViewById(com.calverio.life.R.id.shop_top_menu);
        scrollView = (PullToRefreshScrollView) view.findViewById(com.calverio.life.R.id.shop_new_scrollview);//下拉刷新容器

        //初始化imageloader
        imageLoader = ImageLoader.getInstance();
        //设置options属性
        options = new DisplayImageOptions.Builder().showImageOnLoading(com.calverio.life.R.drawable.icon_default_goodsdetail)
                .showImageForEmptyUri(com.calverio.life.R.drawable.icon_default_goodsdetail)
                .showImageOnFail(com.calverio.life.R.drawable.icon_default_goodsdetail)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Both lists start empty so carousel taps and URL appends work before the first response
        // arrives.
        mLBT = new ArrayList<ShopImgDetail>();
        imgStrs = new ArrayList<String>();
        // Horizontal orientation lays the buy row out as a sideways strip.
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // Both adapters start with no data; getShopFeiLei and getShopTheme fill them later.
        myGridviewAdapter = new MyGridviewAdapter(getActivity(), null, screenWidth, screenHeight);
        griview.setAdapter(myGridviewAdapter);


        myShopAdapter = new MyShopAdapter(getActivity(), screenWidth, screenHeight, null);
        mylistview.setAdapter(myShopAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // 初始化scrollview
        scrollView.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间：" + DateUtil.getCurrentTime());
        // After 500 ms setRefreshing shows the refresh header and invokes onPullDownToRefresh, so
        // the first load goes through the same path as a manual pull.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.setRefreshing();
            }
        }, 500);

    }

    @Override
    public void initLisenter() {
        super.initLisenter();
        // The fragment itself handles these views in onClick, keyed by view id.
        topTxt.setOnClickListener(this);
        imgbutRight.setOnClickListener(this);
        ibCar.setOnClickListener(this);

        img0.setOnClickListener(this);
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);


        // A pull-down sends all five requests at once with no ordering between them; each callback
        // updates only its own section. Pulling up does nothing.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getShopLBT(true);
                getShopFeiLei();
                ShopFragmentNew.this.getShopZhuti();
                ShopFragmentNew.this.getShopBuy();
                getShopTheme(UserDao.getShopCity());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
        //轮播点击事件
        gallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                galleryViewpagerItem(position);
            }
        });

        // Reads the tapped entry from tagsAdapter, which exists only after getShopBuy has
        // succeeded; a blank title is passed on as an empty string.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener
                (getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        ShopImgDetail detail = tagsAdapter.getItem(position);
                        String type = detail.type;
                        String url = detail.jumpId;
                        String title = detail.title;
                        if (!StringUtils.isNotBlank(title)) {
                            title = "";
                        }
                        itemClick(type, url, title);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                }));
        // Ads inside the theme list jump with an empty title.
        myShopAdapter.setAdsListener(new MyShopAdapter.OnAdsClickListener() {
            @Override
            public void OnAdsClick(View view, String jumpId, String type) {
                itemClick(type, jumpId, "");
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_class_left:// 选择城市
                // The double-click guard keeps rapid taps from opening LocationActivity twice;
                // because isFirstCity is already false by then, the next onResume picks up the
                // chosen city.
                if (!NetUtil.isFastDoubleClick()) {
                    Logger.e("时间01:" + System.currentTimeMillis());
                    intent = new Intent(getActivity(), LocationActivity.class);
                    startActivity(intent);
                    Logger.e("时间11:" + System.currentTimeMillis());
                }
                break;
            case R.id.ibtn_search:// 搜索

                ((MainActivity) getActivity()).showSearch(1);
                // Hides the top menu while the search view is shown; showBottom makes it visible
                // again.
                shopTopMenu.setVisibility(View.INVISIBLE);

                break;
            case R.id.ibtn_cart:// 购物车
                //没登陆,跳登录页面
                if (!UserDao.checkUserIsLogin()) {
                    // Guests are sent to login instead of the cart.
                    PopupUtil.toast("您尚未登录，请先登录");
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    //已登陆
                    intent = new Intent(getActivity(), GoodsCarListActivity.class);
                    startActivity(intent);
                }

                break;
            // The four zone images map to viewMain positions: shop_iv_img1 to 0, img2 to 1, img3
            // to 2 and img4 to 3.
            case R.id.shop_iv_img2:
                itemMainClick(1);

                break;
            case R.id.shop_iv_img3:
                itemMainClick(2);
                break;
            case R.id.shop_iv_img4:
                itemMainClick(3);
                break;
            case R.id.shop_iv_img1:
                itemMainClick(0);
            default:
                break;
        }
    }

    /**
     * 专区点击事件
     *
     * @param index
     */
    private void itemMainClick(int index) {
        // The null and size checks make taps do nothing before getShopZhuti succeeds or when fewer
        // entries came back than the tapped slot needs.
        if (viewMain != null && viewMain.size() > index) {
            ShopImgDetail item = viewMain.get(index);
            if (item != null) {
                String type = item.type;
                String url = item.jumpId;
                String title = item.title;
                if (!StringUtils.isNotBlank(title)) {
                    title = "";
                }
                itemClick(type, url, title);
            }
        }
    }


    /**
     * 显示底部
     */
    public void showBottom() {
        // Restores the top menu hidden by the search tap.
        shopTopMenu.setVisibility(View.VISIBLE);
    }


    /**
     * 获取轮播
     */
    public void getShopLBT(final boolean isReflash) {
        // On success the gallery is shown and mLBT is kept unless the new list is empty. With
        // isReflash true the URL list is rebuilt from scratch, so repeated pulls do not stack
        // duplicates. A null or empty result hides the gallery, and onFinish ends the refresh.
        MessageTask.getShopImag(new ApiCallBack2<List<ShopImgDetail>>() {
            @Override
            public void onMsgSuccess(List<ShopImgDetail> data) {
                super.onMsgSuccess(data);
                gallery.setVisibility(View.VISIBLE);
                if (data != null && data.size() > 0) {
                    mLBT = data;
                }
                if (isReflash) {
                    imgStrs.clear();
                }
                for (ShopImgDetail detail : data) {
                    imgStrs.add(detail.imageUrl);
                }
                // Restarts the gallery with the URL array, a 5000 ms interval, indicator dots in
                // ovalLayout and the default goods image for images that fail.
                gallery.start(getActivity(), imgStrs.toArray(new String[imgStrs.size()]), null, 5000, ovalLayout, com.calverio.life.R.drawable.icon_point, com.calverio.life.R.drawable.icon_point_focused, adgallerytxt, null, false, com.calverio.life.R.drawable.icon_default_goodsdetail);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ShopImgDetail>> result) {
                super.onResultNullOrEmptyList(result);
                gallery.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onFinishLoad();
            }
        });
    }

    /**
     * 获取商品专区项
     */
    public void getShopZhuti() {
        // Sets the zone title and shows rows by entry count. With 4 entries both rows get images;
        // with 3 or 2, only img0 and img1 are loaded and the second row is hidden (so 3 entries
        // show two images); any other count hides the zone.
        MessageTask.getShopZhuti(new ApiCallBack2<MainItemBean>() {
            @Override
            public void onMsgSuccess(MainItemBean  data) {
                super.onMsgSuccess(data);
                String title = data.modelName;
                tvTitle1.setText(title);
                viewMain = data.view;
                int size = viewMain.size();
                rlMainZhuanqu.setVisibility(View.VISIBLE);
                switch (size) {
                    case 4:
                        imageLoader.displayImage(viewMain.get(0).imageUrl, img0, options);
                        imageLoader.displayImage(viewMain.get(1).imageUrl, img1, options);
                        imageLoader.displayImage(viewMain.get(2).imageUrl, img2, options);
                        imageLoader.displayImage(viewMain.get(3).imageUrl, img3, options);
                        llZhuanti1.setVisibility(View.VISIBLE);
                        llZhuanti2.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        imageLoader.displayImage(viewMain.get(0).imageUrl, img0, options);
                        imageLoader.displayImage(viewMain.get(1).imageUrl, img1, options);
                        llZhuanti1.setVisibility(View.VISIBLE);
                        llZhuanti2.setVisibility(View.GONE);
                        break;
                    case 2:
                        imageLoader.displayImage(viewMain.get(0).imageUrl, img0, options);
                        imageLoader.displayImage(viewMain.get(1).imageUrl, img1, options);
                        llZhuanti1.setVisibility(View.VISIBLE);
                        llZhuanti2.setVisibility(View.GONE);
                        break;
                    default:
                        rlMainZhuanqu.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<MainItemBean> result) {
                super.onResultNullOrEmptyList(result);
                rlMainZhuanqu.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onFinishLoad();
            }
        });
    }

    /**
     * 获取立即抢及 特卖入驻
     */
    public void getShopBuy() {
        // Each success builds a new TagsAdapter from the returned view list, replacing the one the
        // buy-row touch listener reads from.
        MessageTask.getShopBuy(new ApiCallBack2<MainItemBean>() {
            @Override
            public void onMsgSuccess(MainItemBean data) {
                super.onMsgSuccess(data);
                rlOnBuy.setVisibility(View.VISIBLE);

                String title = data.modelName;
                tvTitle2.setText(title);
                List<ShopImgDetail> buyImg = data.view;
                tagsAdapter = new TagsAdapter(buyImg);
                recyclerView.setAdapter(tagsAdapter);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<MainItemBean> result) {
                super.onResultNullOrEmptyList(result);
                rlOnBuy.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onFinishLoad();
            }
        });
    }

    /**
     * 获取商城 专题
     */
    public void getShopTheme(String currentCity) {
        // Success replaces the theme list with the new city's data, and an empty result clears it
        // so themes from an earlier city do not stay. Its onFinish does not call onFinishLoad, so
        // the spinner is stopped by the other requests.
        MessageTask.getShopTheme(currentCity, new ApiCallBack2<List<ShopThemeNew>>() {
            @Override
            public void onMsgSuccess(List<ShopThemeNew> data) {
                super.onMsgSuccess(data);
                if (myShopAdapter != null) {
                    myShopAdapter.clear();
                }
                myShopAdapter.addList(data);

            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ShopThemeNew>> result) {
                super.onResultNullOrEmptyList(result);
                if (myShopAdapter != null) {
                    myShopAdapter.clear();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    /**
     * 获取二级分类列表
     */
    public void getShopFeiLei() {
        // Success replaces the grid contents; an empty result leaves whatever was shown before.
        MessageTask.getShopFeiLeiList("1", new ApiCallBack2<List<TowClassifyAll>>() {
            @Override
            public void onMsgSuccess(List<TowClassifyAll> data) {
                super.onMsgSuccess(data);
                if (myGridviewAdapter != null) {
                    myGridviewAdapter.clear();
                }
                myGridviewAdapter.addList(data);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<TowClassifyAll>> result) {
                super.onResultNullOrEmptyList(result);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onFinishLoad();
            }
        });
    }

    /**
     * 轮播图点击事件
     */
    final void galleryViewpagerItem(int position) {
        // The bounds check ignores positions beyond the stored entries, for example while mLBT is
        // still empty.
        if (position >= 0 && position < mLBT.size()) {
            item = mLBT.get(position);
            String url = item.jumpId;
            String type = item.type;
            String title = item.title;
            if (!StringUtils.isNotBlank(title)) {
                title = "";
            }
            itemClick(type, url, title);
        }
    }


    /**
     * Parses the type code and routes it: 0 opens goods details with the jumpId as GOODID, 1 looks
     * up an activity, 2 opens an article, 4 opens the URL with ACTION_VIEW, 5 opens coupons and 6
     * opens points. Other codes do nothing. Example: type "0" with jumpId "123" starts
     * GoodsDetailsActivity with GOODID "123".
     */
    public void itemClick(String type, String url, String title) {
        Logger.e("url:" + url);
        int typeInt = 0;
        // A null or non-numeric type makes parseInt throw NumberFormatException, and a URL no app
        // can open makes startActivity throw; both are caught and only logged.
        try {
            typeInt = Integer.parseInt(type);
            switch (typeInt) {
                case 0: // 商品

                    intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                    intent.putExtra("GOODID", url);
                    getActivity().startActivity(intent);
                    break;
                case 1://活动
                    getHdDetail(url, title);
                    break;
                case 2:// 文章

                    intent = new Intent(getActivity(), HomeEditeDetailActivity.class);
                    intent.putExtra("articleId", url);
                    startActivity(intent);
                    break;
                case 4://URL
                    intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                    break;
                case 5://优惠卷
                    intent = new Intent(getActivity(), PreferentialActivity.class);
                    startActivity(intent);
                    break;
                case 6: //积分
                    intent = new Intent(getActivity(), IntergralActivity.class);
                    startActivity(intent);
                    break;
            }
        } catch (Exception e) {
            Logger.e(Log.getStackTraceString(e));
        }
    }

    /**
     * 根據ID获取活动详情
     */
    public void getHdDetail(final String id, final String title) {
        // Fetches the activity first because the target screen depends on it: hasComment 1 opens
        // HDActivity, any other value opens HDNOPLActivity, and both receive the id and title.
        // Null data starts nothing.
        CommunityTask.getHdDetail(id, new ApiCallBack2<SysActivityModel>() {
            @Override
            public void onMsgSuccess(SysActivityModel data) {
                super.onMsgSuccess(data);
                if (data != null) {
                    if (data.hasComment == 1) {
                        intent = new Intent(getActivity(), HDActivity.class);
                    } else {
                        intent = new Intent(getActivity(), HDNOPLActivity.class);
                    }
                    intent.putExtra("ACTIVITYID", id);
                    intent.putExtra("TITLE", title);
                    startActivity(intent);
                }
            }

        });
    }


    /**
     * 获得购物车数量
     */
    private void getCartCount() {
        // The count arrives as a Double and is truncated by intValue, so 0.5 gives 0 and the empty
        // icon, while 2.0 gives the filled icon.
        UserTask.getCart(new ApiCallBack2<Msg<Double>>() {
            @Override
            public void onMsgSuccess(Msg<Double> data) {
                super.onMsgSuccess(data);
                if (data.getData().intValue() > 0) {
                    ibCar.setImageResource(com.calverio.life.R.drawable.shop_icon_cart1);
                } else {
                    ibCar.setImageResource(com.calverio.life.R.drawable.shop_icon_cart);
                }
            }
        });
    }

    /**
     * Stamps the refresh time and ends the refresh; it is called by four request callbacks, so it
     * runs up to four times per pull.
     */
    final void onFinishLoad() {
        scrollView.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:" + DateUtil.getCurrentTime());
        scrollView.onRefreshComplete();
    }
}
