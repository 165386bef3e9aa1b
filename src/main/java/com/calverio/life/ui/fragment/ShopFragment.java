/*
 * Runs the shop screen: a pull-to-refresh list whose header holds a banner carousel and a
 * three-way tab bar, plus a category popup and a search button in the top bar. onCreateView calls
 * initView, initLisenter and initData in that order. The listeners then call the loaders
 * getShopLBT, getJXSP, getShopTheme and getJFSP, and each loader's callback fills one of three
 * adapters and puts it on the list. The field num holds the selected tab (0 featured goods, 1
 * themes, 2 points goods) and decides what a pull-down, a pull-up or last-row event and a row tap
 * do. Tapping a goods item opens GoodsDetailsActivity with the goods id, name and price as extras.
 */
package com.calverio.life.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.adapter.JFAdapter;
import com.calverio.life.adapter.JFAdapter.OnItemClickJFListener;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.OrderModel;
import com.calverio.life.bean.ShopImgDetail;
import com.calverio.life.bean.ShopTheme;
import com.calverio.life.bean.ShopThemeChild;
import com.calverio.life.bean.ShopType;
import com.calverio.life.bean.SysActivityModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.activity.GoodsDetailsActivity;
import com.calverio.life.ui.activity.GoodsThemeShopActivity;
import com.calverio.life.ui.activity.HDActivity;
import com.calverio.life.ui.activity.HDNOPLActivity;
import com.calverio.life.ui.activity.LoginMainActivity;
import com.calverio.life.ui.activity.MainActivity;
import com.calverio.life.ui.activity.ShopWZDetailActivity;
import com.calverio.life.ui.activity.WebViewActivity;
import com.calverio.life.ui.empty.EmptyLayout;
import com.calverio.life.ui.popwindow.ShopTypePopupWindow;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PVTJUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.view.MyPagerGalleryView;
import com.calverio.life.view.MyPagerGalleryView.MyOnItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城界面
 */
@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class ShopFragment extends BaseFragment implements
        OnItemClickJFListener {

    // The three tab buttons inside the list header. The code only sets their typeface; the tab
    // choice is read from the RadioGroup's checked id.
    RadioButton mBtn1, mBtn2, mBtn3;
    // Asset paths of the two typefaces. Both adapters load both faces, but each adapter uses them
    // for different views.
    public static final String FONTPATH = "fonts/FZLTXHJW.ttf";
    public static final String FONTPATHLIGHT = "fonts/CODELIGHT.ttf";
    private Typeface face;
    // Cast of the host activity. It throws ClassCastException if the fragment is hosted by any
    // activity other than MainActivity.
    private MainActivity mActivity;
    private TextView adgallerytxt;

    // Banner and tab header, inflated on its own and added to the list as a header row. It owns
    // the gallery, the dot layout, the caption, the tab group and the three underline views.
    private View v;
    ImageButton rightImageButton;
    private MyPagerGalleryView gallery;
    private LinearLayout ovalLayout;
    private PullToRefreshListView mPlv;
    private ListView lv;
    private WebView mWv;
    // Featured, theme and points adapters. The list shows one at a time, and the loaders swap them
    // in with mPlv.setAdapter.
    private MyJPAdapter jpAdapter;
    private MyShopAdapter spAdapter;
    private JFAdapter jfAdapter;

    // Copy of the featured goods shown by jpAdapter. The row click reads it by item id, so it must
    // hold the same goods in the same order as the adapter's own list.
    private List<OrderModel> jps;
    // Banner image URLs passed to the gallery. It is cleared only on a refreshing banner load, so
    // a non-refresh load would append to the old URLs.
    private List<String> imgStrs;
    private List<String> categorys;
    
    // Banner entries from the last non-empty banner response. A banner tap's index is checked
    // against its size before use.
    List<ShopImgDetail> mLBT;
    // The banner entry tapped last. getHdDetail reads its fnUrl and fnTitle, so it needs a banner
    // tap to have set this first.
    ShopImgDetail item;

    ShopTypePopupWindow typePopupWindow;
    RadioGroup radioGroup;

    private int[] adsId = { R.drawable.ic_launcher,R.drawable.skyblue_logo_wechatmoments };
    // False means the next successful featured or points load must put its adapter on the list.
    // Every tab switch clears it, and the first load after the switch sets it to true, so later
    // pages only append to the adapter that is already shown.
    private boolean isUpdate;
    // Load-more page counter shared by the featured and points loaders. A refresh loads page 1
    // and sets it to 2.
    private int index = 1;
    // Selected tab: 0 featured, 1 themes, 2 points. It starts at 0, so the featured loader serves
    // pull events before any tab is tapped.
    private int num = 0;

    private TextView top_txt;
    RelativeLayout rl_top_menu;
    ImageView imgbut_left;
    EmptyLayout emptyLayout;
    // Underline views under the three tabs. The selected tab's view gets text_default_color and
    // the others windowBackground.
    private View v1, v2, v3;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_shop;
    }

    // Inflates the layout with no parent, then builds views, listeners and data in that order.
    // initLisenter and initData use views found in initView, so the order matters. If getLayoutId
    // returns 0, nothing is set up and the method returns null.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View vv = null;
        mInflater = inflater;
        if (getLayoutId() != 0) {
            vv = inflater.inflate(getLayoutId(), null, false);
            initView(vv);
            initLisenter();
            initData();
        }
        return vv;
    }
    
    // Each resume sends a page-view record for the shop home page with the user's name, but only
    // when a logged-in user exists.
    @Override
    public void onResume() {
        super.onResume();
        if(UserDao.getLoginUserInfo()!=null){
        PVTJUtil.pv("商城首页",UserDao.getLoginUserInfo().getUserName(), "Android");
            }
    }

    @Override
    public void initView(View mContainerView) {
        super.initView(mContainerView);
        // The category popup is created only inside this request's callbacks, on success or on an
        // empty result. showCategory does nothing until then. A failure leaves it unset.
        getTypes();
        // Typeface for the top title and the three tabs. It is loaded from assets again on every
        // initView call.
        face = Typeface.createFromAsset(getActivity().getAssets(), FONTPATH);
        mActivity = (MainActivity) getActivity();
        rl_top_menu = (RelativeLayout) mContainerView.findViewById(R.id.il);
        categorys = new ArrayList<String>();
        top_txt = (TextView) mContainerView.findViewById(R.id.top_txt);
        top_txt.setTypeface(face);
        // Inflates the header separately. The gallery, dots, tabs and underline views are then
        // looked up in this header view, not in the fragment layout.
        v = getActivity().getLayoutInflater().inflate(
                R.layout.bannershop_layout, null);
        gallery = (MyPagerGalleryView) v.findViewById(R.id.adgallery);
        rightImageButton = (ImageButton) mContainerView
                .findViewById(R.id.imgbut_right);
        ovalLayout = (LinearLayout) v.findViewById(R.id.ovalLayout1);
        v1 = (View) v.findViewById(R.id.v1);
        v2 = (View) v.findViewById(R.id.v2);
        v3 = (View) v.findViewById(R.id.v3);
        mPlv = (PullToRefreshListView) mContainerView
                .findViewById(R.id.plv_shop);
        // The pull mode is set here and again below. initData later changes it to BOTH before any
        // data loads.
        mPlv.setMode(Mode.PULL_FROM_START);
        lv = mPlv.getRefreshableView();
        adgallerytxt = (TextView) v.findViewById(R.id.adgallerytxt);
        // The header is added before any adapter is set in initData. Older ListView versions throw
        // when addHeaderView is called after setAdapter.
        lv.addHeaderView(v);
        jingImage = new ArrayList<String>();
        jingImage.add("http://image.baidu.com/search/detail?ct=503316480&z=0&ipn=d&word=%E5%9B%BE%E7%89%87&step_word=&pn=0&spn=0&di=153519752980&pi=&rn=1&tn=baiduimagedetail&is=&istype=0&ie=utf-8&oe=utf-8&in=&cl=2&lm=-1&st=undefined&cs=128811874%2C840272376&os=922079446%2C3220597865&simid=3473458608%2C462633313&adpicid=0&ln=1000&fr=ala&fmq=1451982039996_R&ic=undefined&s=undefined&se=&sme=&tab=0&width=&height=&face=undefined&ist=&jit=&cg=&bdtype=0&objurl=http%3A%2F%2Fpic2.ooopic.com%2F01%2F03%2F51%2F25b1OOOPIC19.jpg&fromurl=ippr_z2C%24qAzdH3FAzdH3Fojtst_z%26e3B555rtv_z%26e3Bv54AzdH3Fojtst_8anc8dc_z%26e3Bip4s&gsm=0");

        radioGroup = (RadioGroup) v.findViewById(R.id.rg_menu);
        mBtn1 = (RadioButton) v.findViewById(R.id.rb_jingxuan);
        mBtn2 = (RadioButton) v.findViewById(R.id.rb_shop);
        mBtn3 = (RadioButton) v.findViewById(R.id.rb_choujiang);
        mBtn1.setTypeface(face);
        mBtn2.setTypeface(face);
        mBtn3.setTypeface(face);
        imgbut_left = (ImageView) mContainerView
                .findViewById(R.id.imgbut_left);
        mPlv.setMode(Mode.PULL_FROM_START);
        // The empty-state view is inflated here. The loaders set its message when a refresh fails
        // or returns nothing.
        emptyLayout = (EmptyLayout) mInflater.inflate(R.layout.view_empty,
                null);
        mLBT = new ArrayList<ShopImgDetail>();
        imgStrs = new ArrayList<String>();
        jps = new ArrayList<OrderModel>();
        // jps is still empty here, so the adapter's constructor allocates its own list instead of
        // sharing jps. That is why getJXSP has to clear and fill both lists.
        jpAdapter = new MyJPAdapter(jps, getActivity());
        // Theme and points adapters start with null data, which their constructors turn into empty
        // lists. The points adapter takes this fragment as its OnItemClickJFListener, so taps in
        // its rows come back through onWork.
        spAdapter = new MyShopAdapter(getActivity(), null);
        jfAdapter = new JFAdapter(getActivity(), null,this);
    }
    @Override
    public void initLisenter() {
        super.initLisenter();
        // 轮播图点击事件
        gallery.setMyOnItemClickListener(new MyOnItemClickListener() {

            @Override
            public void onItemClick(int curIndex) {
                // Ignores indexes outside the current banner list. A tap can land after mLBT has
                // been swapped for a shorter list.
                if (curIndex >= 0 && curIndex < mLBT.size()) {

                    item = mLBT.get(curIndex);
                    // This local shadows the page counter field. fnType must be a decimal integer
                    // string or parseInt throws NumberFormatException.
                    int index = Integer.parseInt(item.fnType);
                    // Guests are sent to the login screen with toMain=false, and no banner target
                    // opens. A logged-in user is routed by fnType.
                    if (!UserDao.checkUserIsLogin()) {
                        PopupUtil.toast("您尚未登录，请先登录");
                        Intent intent = new Intent(getActivity(),
                                LoginMainActivity.class);
                        intent.putExtra("toMain", false);
                        startActivity(intent);
                    } else {
                        // Routes by type: 1 and 4 open fnUrl in WebViewActivity, 2 opens an
                        // article with fnUrl as its id, and 0 opens a goods detail with fnUrl as
                        // the goods id. Any other type does nothing.
                        switch (index) {
                        case 1:
                            // 跳转到网页
                            WebViewActivity.start(getActivity(), "", item.fnUrl);
                            break;

                        case 2:
                            // 跳转到文章详情
                            Intent intent1 = new Intent(getActivity(),
                                    ShopWZDetailActivity.class);
                            intent1.putExtra("ARTILEID", item.fnUrl);
                            startActivity(intent1);
                            break;

                        case 0:
                            // 跳转到商品详情
                            Intent intent2 = new Intent(getActivity(),
                                    GoodsDetailsActivity.class);
                            intent2.putExtra("GOODID", item.fnUrl);
                            getActivity().startActivity(intent2);
                            break;

                        case 4:
                            //跳转到界面
                            WebViewActivity.start(getActivity(), "", item.fnUrl);
                            break;
                            
                        default:
                            break;
                        }
                    }

                }
            }
        });
        rightImageButton.setOnClickListener(this);
        radioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        RadioButton rButton = (RadioButton) group
                                .findViewById(checkedId);
                        switch (checkedId) {
                        case R.id.rb_jingxuan:
                            // 选择精选/最新
                            isUpdate = false;
                            num = 0;
                            // Moves the underline to the first tab and reloads page one of the
                            // featured goods.
                            v1.setBackgroundResource(R.color.text_default_color);
                            v2.setBackgroundResource(R.color.windowBackground);
                            v3.setBackgroundResource(R.color.windowBackground);
                            getJXSP(true);
                            break;

                        case R.id.rb_shop:
                            isUpdate = false;
                            num = 1;
                            v1.setBackgroundResource(R.color.windowBackground);
                            v2.setBackgroundResource(R.color.text_default_color);
                            v3.setBackgroundResource(R.color.windowBackground);
                            // The theme loader does not use isUpdate. It sets spAdapter on the
                            // list every time it succeeds.
                            getShopTheme();
                            break;

                        case R.id.rb_choujiang:
                            // 选择抽奖/积分
                            isUpdate = false;
                            num = 2;
                            v1.setBackgroundResource(R.color.windowBackground);
                            v2.setBackgroundResource(R.color.windowBackground);
                            v3.setBackgroundResource(R.color.text_default_color);
                            // Reloads page one of points goods. Because index is shared, this
                            // resets the featured pager too, and switching back to the featured
                            // tab resets it again.
                            getJFSP(true);
                            break;

                        default:
                            break;
                        }
                    }
                });

        // 监听最后一行
        mPlv.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Loads the next page of the current tab.
                loadMore();
            }
        });
        // 监听上下拉数据
        mPlv.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Every pull-down also reloads the banner. The banner request's onFinish is what
                // stamps the update time and ends the refresh indicator, whatever the tab request
                // does.
                getShopLBT(true);
                switch (num) {
                case 0:
                    // Restores pull-up on the featured tab, because the theme loader sets the list
                    // to pull-down only.
                    mPlv.setMode(Mode.BOTH);
                    getJXSP(true);
                    break;

                case 1:
                    getShopTheme();
                    break;

                case 2:
                    getJFSP(true);
                    break;

                default:
                    break;
                }
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-up loads the next page of the current tab.
                loadMore();
            }
        });
    }

    // Only the featured (0) and points (1... 2) tabs page. The theme tab loads all themes at once,
    // and getShopTheme turns pull-up off for it.
    private void loadMore() {
        if (num == 0) {
            getJXSP(false);
        } else if (num == 2) {
            getJFSP(false);
        }
    }

    /**
     * 完成刷新加载
     */
    public void onFinishLoad() {
        // 设置最近更新时间标签
        mPlv.getLoadingLayoutProxy().setLastUpdatedLabel(
                "更新时间:" + DateUtil.getCurrentTime());
        // 完成刷新加载
        mPlv.onRefreshComplete();
    }
    
    // Loads one page of points goods. isReflash true requests page 1 and replaces the adapter
    // contents; false requests the next page and appends. The counter advances when the request is
    // sent, whatever the outcome.
    public void getJFSP(final boolean isReflash){
        // 刷新时请求第一页，并把翻页计数重置为第二页
        int page;
        if (isReflash) {
            page = 1;
            index = 2;
        } else {
            // Example: after a refresh index is 2, so the first load-more sends page 2 and leaves
            // index at 3, and the next one sends page 3 and leaves index at 4.
            page = index++;
        }

        MessageTask.getJFSP(page + "", new ApiCallBack2<List<OrderModel>>() {

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
                // Only a refreshing load writes the error into the empty-state view. A failed
                // load-more changes nothing here.
                if (isReflash) {
                    emptyLayout.setNoDataContent(errMsg);
                    emptyLayout.setErrorType(3);
                }
            }

            @Override
            public void onMsgSuccess(List<OrderModel> param) {
                super.onMsgSuccess(param);
                if (param != null && param.size() > 0) {
                    // Pairs the page's goods into rows of two. newList then holds only this page's
                    // rows, and onWork indexes into it.
                    newList = getGroup(param,isReflash);
                    if (isReflash) {
                        jfAdapter.clear();
                        // A successful refresh turns on pull-up, so the next page can be
                        // requested.
                        mPlv.setMode(Mode.BOTH);
                    }
                    jfAdapter.addList(newList);
                    // Puts jfAdapter on the list only on the first success after a tab switch.
                    // Later pages already show through the same adapter.
                    if (!isUpdate) {
                        isUpdate = true;
                        mPlv.setAdapter(jfAdapter);
                    }
                } else {
                    PopupUtil.toast("已加载完成");
                    // A null or empty page shows a completion toast and ends the pull indicator,
                    // because no other callback here ends it on load-more.
                    mPlv.onRefreshComplete();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<OrderModel>> t) {
                super.onResultNullOrEmptyList(t);
                if (isReflash) {
                    // An empty refresh still swaps in jfAdapter, which was cleared on no path
                    // here, so rows from an earlier points load can stay visible under the no-data
                    // message.
                    mPlv.setAdapter(jfAdapter);
                    emptyLayout.setNoDataContent("没有数据");
                    emptyLayout.setErrorType(3);
                } else {
                    PopupUtil.toast("商品已加载完成");
                    mPlv.onRefreshComplete();
                }
            }
        });
    
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initData() {
        super.initData();
        // Placeholder adapter with a null list, so the list starts with zero rows until a loader
        // sets a real adapter.
        MyJPAdapter myJPAdapter = new MyJPAdapter(null, getActivity());
        mPlv.setAdapter(myJPAdapter);
        imgbut_left.setOnClickListener(this);
        mPlv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                // Row taps act only on the featured tab. Theme rows use click listeners set on
                // their own views, and points rows report through onWork.
                switch (num) {
                case 0:
                    Intent intent = new Intent(getActivity(),
                            GoodsDetailsActivity.class);
                    Logger.e("界面被点击了");
                    // arg3 is the adapter's item id, and MyJPAdapter returns the position inside
                    // its own list. Header rows are not counted in that id, unlike arg2, so arg3
                    // indexes jps directly. Header rows get id -1 and open nothing.
                    if (arg3 < 0) {
                        break;
                    }
                    intent.putExtra("GOODID", jps.get((int) arg3).fnId);
                    intent.putExtra("GOODNAME", jps.get((int) arg3).fnName);
                    intent.putExtra("PRICE", jps.get((int) arg3).fnMarketPrice);
                    getActivity().startActivity(intent);
                    break;
                default:
                    break;
                }
                clearIts();
            }
        });
        // Allows both pull directions from the start. With num 0 and index 1, a pull-up before any
        // refresh sends page 1 and moves index to 2.
        mPlv.setMode(Mode.BOTH);
        mPlv.getLoadingLayoutProxy().setLastUpdatedLabel(
                "上次更新时间:");
        // The Handler binds to the looper of the thread running initData, which is the main thread
        // under onCreateView. The pull is therefore posted to the UI thread and runs 500 ms later.
        new Handler().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                mPlv.smoothScrollPull();
            }
        }, 500);
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The left button opens the category popup. The right button asks MainActivity to show
        // search with argument 1.
        switch (v.getId()) {
        case R.id.imgbut_left:
            showCategory();
            break;

        case R.id.imgbut_right:
            ((MainActivity) getActivity()).showSearch(1);
            break;

        default:
            break;
        }
    }
    // Does nothing until getTypes has created the popup. Otherwise it spins the left icon a
    // quarter turn, drops the popup below the top bar, and turns the icon back when the popup
    // closes.
    private void showCategory() {
        if (typePopupWindow == null) {
            return;
        }
        // Turns the icon 0 to 90 degrees about its own centre over 200 ms. FillAfter keeps it
        // turned while the popup is open.
        RotateAnimation ra=new RotateAnimation(0, 90, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(200);
        ra.setFillAfter(true);
        imgbut_left.startAnimation(ra);
        // The popup is anchored under the top menu layout and shifted 50 pixels to the right.
        typePopupWindow.showAsDropDown(rl_top_menu, 50,
                0);
        // The dismiss listener is set again on each show. It turns the icon from 90 back to 0
        // degrees over 400 ms.
        typePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                RotateAnimation rv=new RotateAnimation(90, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rv.setDuration(400);
                rv.setFillAfter(true);
                imgbut_left.startAnimation(rv);
            }
        });
    }



    public void clearIts() {
    }
    /**
     * 界面轮播图的加载
     */
    public void getShopLBT(final boolean isReflash) {
        // Loads the banner entries. On success it rebuilds the URL list and restarts the gallery.
        // onFinish ends the pull indicator, so the pull-down spinner depends on this request
        // finishing.
        MessageTask.getShopImag(new ApiCallBack2<List<ShopImgDetail>>() {

            @Override
            public void onMsgSuccess(List<ShopImgDetail> param) {
                super.onMsgSuccess(param);
                // An empty response keeps the previous entries in mLBT for tap routing, while the
                // URL list below is rebuilt from the new response.
                if (param != null && param.size() > 0) {
                    mLBT = param;
                }

                // A refresh starts the URL list over. A non-refresh call would add the new URLs
                // after the old ones.
                if (isReflash) {
                    imgStrs.clear();
                }
                // One URL per entry, in response order, so gallery position n matches mLBT entry n
                // when the response is non-empty.
                for (ShopImgDetail item : param) {
                    imgStrs.add(item.fnImageUrl);
                }

                // Starts the gallery on the current URLs with the dot layout, the white filled and
                // hollow dot drawables and the caption view, passing 5000 as its interval
                // argument.
                gallery.start(getActivity(),
                        imgStrs.toArray(new String[imgStrs.size()]), null,
                        5000, ovalLayout, R.drawable.dot_white,
                        R.drawable.dot_kong_white, adgallerytxt, null);
            }

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stamps the update time and ends the pull indicator for every banner request,
                // whether it succeeds or fails.
                onFinishLoad();
            }

        });
    }
    
    /**
     * 精选商品
     */
    public void getJXSP(final boolean isReflash) {
        // 刷新时请求第一页，并把翻页计数重置为第二页
        int page;
        if (isReflash) {
            page = 1;
            index = 2;
        } else {
            page = index++;
        }

        // Same paging and callbacks as getJFSP, but the goods are shown one per row, so no pairing
        // is done.
        MessageTask.getJXSP(page + "", new ApiCallBack2<List<OrderModel>>() {

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
                if (isReflash) {
                    emptyLayout.setNoDataContent(errMsg);
                    emptyLayout.setErrorType(3);
                }
            }

            @Override
            public void onMsgSuccess(List<OrderModel> param) {
                super.onMsgSuccess(param);
                if (param != null && param.size() > 0) {
                    if (isReflash) {
                        // Both lists are cleared because jps and the adapter's list are separate
                        // objects. The row click reads jps by the adapter's item id, so they must
                        // stay in step.
                        jps.clear();
                        jpAdapter.clear();
                        mPlv.setMode(Mode.BOTH);
                    }
                    // Appends to both lists in the same order. Example: after a 10-item page 1 and
                    // a 10-item page 2, id 12 maps to the third item of page 2 in both lists.
                    jps.addAll(param);
                    jpAdapter.addList(param);
                    if (!isUpdate) {
                        isUpdate = true;
                        mPlv.setAdapter(jpAdapter);
                    }
                } else {
                    PopupUtil.toast("已加载完成");
                    mPlv.onRefreshComplete();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<OrderModel>> t) {
                super.onResultNullOrEmptyList(t);
                if (isReflash) {
                    // An empty refresh puts jpAdapter on the list and writes the no-data message,
                    // while an empty load-more only toasts and ends the indicator.
                    mPlv.setAdapter(jpAdapter);
                    emptyLayout.setNoDataContent("没有数据");
                    emptyLayout.setErrorType(3);
                } else {
                    PopupUtil.toast("商品已加载完成");
                    mPlv.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 获取商城主题
     */
    public void getShopTheme() {
        // Loads all shop themes in one request. Each success replaces the adapter contents,
        // disables pull-up and puts spAdapter on the list.
        MessageTask.shopZs(new ApiCallBack2<List<ShopTheme>>() {

            @Override
            public void onMsgSuccess(List<ShopTheme> param) {
                super.onMsgSuccess(param);
                if (param != null && param.size() > 0) {
                    spAdapter.clear();
                    spAdapter.addList(param);
                    // Pull-down only, since themes are not paged. loadMore also ignores tab 1.
                    mPlv.setMode(Mode.PULL_FROM_START);
                    mPlv.setAdapter(spAdapter);
                }
            }

            @Override
            public void onMsgFailure(String errMsg) {
                // A failure only toasts. The list keeps whatever adapter and rows it had before.
                super.onMsgFailure(errMsg);
                PopupUtil.toast("数据加载失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    public void getTypes() {
        // Builds the category popup from the type list. With no types it is still built with a
        // null list, so the left button can open it. A failed request leaves the popup unset.
        MessageTask.getTypes(new ApiCallBack2<List<ShopType>>() {

            @Override
            public void onMsgSuccess(List<ShopType> param) {
                super.onMsgSuccess(param);
                if (param != null && param.size() > 0) {

                    typePopupWindow = new ShopTypePopupWindow(getActivity(),
                            param, null);
                }
            }

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ShopType>> t) {
                super.onResultNullOrEmptyList(t);
                typePopupWindow = new ShopTypePopupWindow(getActivity(), null,
                        null);
            }
        });
    }
    
    private SysActivityModel mModel;
    
    // Fetches an activity's detail and opens HDActivity when hasComment is 1, otherwise
    // HDNOPLActivity. The extras come from the last tapped banner entry, not from the response.
    public void getHdDetail(String activityId){
        CommunityTask.getHdDetail(activityId,
                new ApiCallBack2<SysActivityModel>() {
                    @Override
                    public void onStart() {
                      super.onStart();
                    }
                   
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                    
                    @Override
                    public void onMsgSuccess(SysActivityModel param) {
                        super.onMsgSuccess(param);
                        if (param!=null) {
                            mModel=param;
                            Intent i;
                            // Any hasComment value other than 1 opens the screen without comments.
                            if (mModel.hasComment==1) { //有评论
                                i=new Intent(getActivity(),HDActivity.class);
                                } else {
                                i=new Intent(getActivity(),HDNOPLActivity.class);
                            }
                            i.putExtra("ACTIVITYID", item.fnUrl);
                            i.putExtra("TITLE", item.fnTitle);
                            startActivity(i);
                        }
                    }
                    
                    @Override
                    public void onMsgFailure(String errMsg) {
                        super.onMsgFailure(errMsg);
                    }
            }
            );
    }
    
    // Rows of the latest points page, built by getGroup. onWork reads goods from it by row and
    // column.
    List<List<OrderModel>> newList;
    List<String> jingImage;
    
    // Groups goods into rows of at most two for the points list. flag does not change the result.
    // Five goods a..e give [[a,b],[c,d],[e]], and an empty input gives [].
    public List<List<OrderModel>> getGroup(List<OrderModel> goods,boolean flag){
        List<List<OrderModel>> list=new ArrayList<List<OrderModel>>();
        List<OrderModel> tms= new ArrayList<OrderModel>();
        for (int i = 0; i < goods.size(); i++) {
            OrderModel good = goods.get(i);
            tms.add(good);
            if (tms.size()==2) {
                list.add(tms);
                tms = new ArrayList<OrderModel>();
            }
        }
        // Adds the leftover single item when the count is odd, since pairs are added inside the
        // loop.
        if (tms.size()>0&&tms.size()<2) {
            list.add(tms);
        }
        return list;
    }
    
    // Adapter for the featured list: one goods per row with image, name, price, subtitle, a corner
    // label and a sold-out mark. The fragment keeps jps in step with this adapter's own list.
    public class MyJPAdapter extends BaseAdapter {

        private Context context;
        private List<OrderModel> jpList;
        boolean isLoadOver;
        ImageLoader imageLoader;
        DisplayImageOptions options;

        /**
         * Both faces are loaded per adapter instance through getActivity(), so the adapter must be
         * built while the fragment is attached.
         */
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(),
                FONTPATH);
        Typeface face1 = Typeface.createFromAsset(getActivity().getAssets(),
                FONTPATHLIGHT);

        public MyJPAdapter(List<OrderModel> newJpList, Context context) {
            super();
            // A non-empty list is kept by reference. A null or empty one is replaced by a new
            // list, so clear and addList never meet null.
            if (newJpList != null && newJpList.size() > 0) {
                this.jpList = newJpList;
            } else {
                this.jpList = new ArrayList<OrderModel>();
            }
            this.isLoadOver = false;
            this.context = context;
            imageLoader = ImageLoader.getInstance();
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.left_zhanwei)
                    .showImageForEmptyUri(R.drawable.left_zhanwei)
                    .showImageOnFail(R.drawable.left_zhanwei).cacheInMemory(true)
                    .cacheOnDisc(true).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        public void clear() {
            this.jpList.clear();
            notifyDataSetChanged();
        }

        public void addList(List<OrderModel> newJpList) {
            if (newJpList != null && newJpList.size() > 0) {
                this.jpList.addAll(newJpList);
                notifyDataSetChanged();
            }
        }

        public void remove(int index) {
            this.jpList.remove(index);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Counts zero rows for an empty list. The constructor never leaves the list null.
            return (this.jpList != null && this.jpList.size() > 0) ? this.jpList
                    .size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return this.jpList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position inside this list, excluding header rows. The fragment's row
            // click depends on this to index jps.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Inflates and caches the child views only for a fresh row. A recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                convertView = View.inflate(getActivity(),
                        R.layout.shop_jingxuan_item, null);
                vh = new ViewHolder();
                vh.img_item_icon = (TextView) convertView
                        .findViewById(R.id.img_item_icon);
                vh.img_shop_jx = (ImageView) convertView
                        .findViewById(R.id.img_shop_jx);
                vh.tv_jp_jq = (TextView) convertView
                        .findViewById(R.id.tv_jp_jq);
                vh.tv_htxq = (TextView) convertView.findViewById(R.id.tv_htxq);
                vh.tv_shop_item_title = (TextView) convertView
                        .findViewById(R.id.tv_shop_item_title);
                vh.img_sell_over = (ImageView) convertView.findViewById(R.id.img_sell_over);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            OrderModel orderModelList = jpList.get(position);
            int leftNum = orderModelList.leftNum;
            // Shows the sold-out mark when leftNum is zero or negative. Example: leftNum 3 hides
            // it, and 0 shows it.
            if (leftNum > 0) {
                vh.img_sell_over.setVisibility(View.GONE);
            } else {
                vh.img_sell_over.setVisibility(View.VISIBLE);
            }

            vh.tv_shop_item_title.setTypeface(face);
            vh.tv_jp_jq.setTypeface(face);
            vh.tv_htxq.setTypeface(face1);
            vh.img_item_icon.setTypeface(face1);
            vh.tv_htxq.setText(orderModelList.fnEnName);
            Log.e("aaa ", orderModelList.specList.toString());
            // fnJian 0 hides the corner label. Values 1, 2 and 3 set the recommended, hot and
            // presale drawable and text.
            vh.img_item_icon.setVisibility(
                    orderModelList.fnJian == 0 ? View.GONE : View.VISIBLE);
            switch (orderModelList.fnJian) {
            case 0:
                break;

            case 1:
                vh.img_item_icon
                        .setBackgroundResource(orderModelList.fnJian == 1 ? R.drawable.tuijian_shop
                                : R.drawable.ic_launcher);
                vh.img_item_icon.setText("推荐");
                break;

            case 2:
                vh.img_item_icon
                        .setBackgroundResource(orderModelList.fnJian == 2 ? R.drawable.hot_shop
                                : R.drawable.ic_launcher);
                vh.img_item_icon.setText("最热");
                break;

            case 3:
                vh.img_item_icon
                        .setBackgroundResource(orderModelList.fnJian == 3 ? R.drawable.new_shop
                                : R.drawable.ic_launcher);
                vh.img_item_icon.setText("预售");
                break;

            default:
                break;
            }
            vh.tv_shop_item_title.setText(orderModelList.fnName);
            vh.tv_jp_jq.setText("￥"
                    + String.valueOf(orderModelList.fnMarketPrice));
            // Loads the goods image with the shared loader. The placeholder drawable shows while
            // loading, for an empty URL and on failure.
            imageLoader.displayImage(orderModelList.fnAttachment, vh.img_shop_jx, options);
            return convertView;
        }

        public class ViewHolder {
            TextView img_item_icon; // 角标图片
            TextView tv_jp_jq;// 精品金钱
            TextView tv_htxq; // 后标题
            TextView tv_shop_item_title; // 前标
            ImageView img_shop_jx; // 精选图标
            ImageView img_sell_over; // 售罄图标
        }
    }

    // Adapter for the theme tab. Each row shows a theme's name and description and up to four of
    // its goods in two lines of two. Tapping the title row opens the theme page, and tapping a
    // goods image opens its detail.
    public class MyShopAdapter extends BaseAdapter {

        private Context context;
        private List<ShopTheme> strs;

        ImageLoader imageLoader;
        DisplayImageOptions options;
        /**
         * The face and face1 roles are swapped compared with MyJPAdapter: here face is the light
         * face and face1 the regular one.
         */
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(),
                FONTPATHLIGHT);
        Typeface face1 = Typeface.createFromAsset(getActivity().getAssets(),
                FONTPATH);

        public MyShopAdapter(Context context, List<ShopTheme> newStrs) {
            super();
            this.context = context;
            if (newStrs != null && newStrs.size() > 0) {
                this.strs = newStrs;
            } else {
                this.strs = new ArrayList<ShopTheme>();
            }
            imageLoader = ImageLoader.getInstance();
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.left_zhanwei)
                    .showImageForEmptyUri(R.drawable.left_zhanwei)
                    .showImageOnFail(R.drawable.left_zhanwei).cacheInMemory(true)
                    .cacheOnDisc(true).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();

        }

        public void clear() {
            this.strs.clear();
            notifyDataSetChanged();
        }

        public void addList(List<ShopTheme> newList) {
            if (newList != null && newList.size() > 0) {
                this.strs.addAll(newList);
                notifyDataSetChanged();
            }
        }

        public void remove(int index) {
            this.strs.remove(index);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return (this.strs != null && this.strs.size() > 0) ? this.strs
                    .size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return this.strs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {

            ViewHolder vh;
            if (convertView == null) {
                convertView = View.inflate(getActivity(),
                        R.layout.fragment_shop_item, null);
                vh = new ViewHolder();
                vh.rela1 = (RelativeLayout) convertView
                        .findViewById(R.id.rela1);
                vh.tv_shop_title_us = (TextView) convertView
                        .findViewById(R.id.tv_shop_title_us);
                vh.tv_shop_title_zw = (TextView) convertView
                        .findViewById(R.id.tv_shop_title_zw);

                vh.img_frag_show1 = (ImageView) convertView
                .findViewById(R.id.img_frag_show1);
                vh.img_frag_show2 = (ImageView) convertView
                .findViewById(R.id.img_frag_show2);
                vh.img_frag_show3 = (ImageView) convertView
                .findViewById(R.id.img_frag_show3);
                vh.img_frag_show4 = (ImageView) convertView
                        .findViewById(R.id.img_frag_show4);
                
                vh.img_sell_over0 = (ImageView) convertView
                        .findViewById(R.id.img_sell_over0);
                vh.img_sell_over1 = (ImageView) convertView
                        .findViewById(R.id.img_sell_over1);
                vh.img_sell_over2 = (ImageView) convertView
                        .findViewById(R.id.img_sell_over2);
                vh.img_sell_over3 = (ImageView) convertView
                        .findViewById(R.id.img_sell_over3);
                
                vh.tv_shop_gv_title1 = (TextView) convertView
                .findViewById(R.id.tv_shop_gv_title1);
                vh.tv_shop_gv_title2 = (TextView) convertView
                .findViewById(R.id.tv_shop_gv_title2);
                vh.linear11 = (LinearLayout) convertView
                        .findViewById(R.id.linear11);
                vh.linear12 = (LinearLayout) convertView
                        .findViewById(R.id.linear12);
                vh.tv_shop_gv_title3 = (TextView) convertView
                        .findViewById(R.id.tv_shop_gv_title3);
                vh.tv_shop_gv_title4 = (TextView) convertView
                        .findViewById(R.id.tv_shop_gv_title4);

                vh.tv_shop_show_jq1 = (TextView) convertView
                .findViewById(R.id.tv_shop_show_jq1);
                vh.tv_shop_show_jq2 = (TextView) convertView
                .findViewById(R.id.tv_shop_show_jq2);
                vh.tv_shop_show_jq3 = (TextView) convertView
                .findViewById(R.id.tv_shop_show_jq3);
                vh.tv_shop_show_jq4 = (TextView) convertView
                        .findViewById(R.id.tv_shop_show_jq4);

                vh.tv_floral1 = (TextView) convertView
                .findViewById(R.id.tv_floral1);
                vh.tv_floral2 = (TextView) convertView
                .findViewById(R.id.tv_floral2);
                vh.tv_floral3 = (TextView) convertView
                .findViewById(R.id.tv_floral3);
                vh.tv_floral4 = (TextView) convertView
                        .findViewById(R.id.tv_floral4);

                vh.rela_img1 = (RelativeLayout) convertView
                .findViewById(R.id.rela_img1);
                vh.rela_img2 = (RelativeLayout) convertView
                .findViewById(R.id.rela_img2);
                vh.rela_img3 = (RelativeLayout) convertView
                .findViewById(R.id.rela_img3);
                vh.rela_img4 = (RelativeLayout) convertView
                        .findViewById(R.id.rela_img4);

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // The theme at this position. Its name and description fall back to empty text when
            // null.
            ShopTheme shopTheme = this.strs.get(position);
            
            
            vh.tv_shop_title_us.setTypeface(face);
            vh.tv_shop_title_zw.setTypeface(face1);
            
            vh.tv_shop_gv_title1.setTypeface(face1);
            vh.tv_shop_gv_title2.setTypeface(face1);
            vh.tv_shop_gv_title3.setTypeface(face1);
            vh.tv_shop_gv_title4.setTypeface(face1);
            
            vh.tv_shop_show_jq1.setTypeface(face1);
            vh.tv_shop_show_jq2.setTypeface(face1);
            vh.tv_shop_show_jq3.setTypeface(face1);
            vh.tv_shop_show_jq4.setTypeface(face1);
            
            vh.tv_floral1.setTypeface(face1);
            vh.tv_floral2.setTypeface(face1);
            vh.tv_floral3.setTypeface(face1);
            vh.tv_floral4.setTypeface(face1);

            vh.tv_shop_title_zw
                    .setText(shopTheme.fnName == null ? "" : shopTheme.fnName);
            vh.tv_shop_title_us
                    .setText(shopTheme.fnDesc == null ? "" : shopTheme.fnDesc);

            if (shopTheme != null) {
                List<ShopThemeChild> childrenList = shopTheme.childrenList;
                // Hides every slot first, so a recycled row never keeps slots from the theme it
                // showed before. The switch then shows only as many slots as there are children.
                if (childrenList != null) {
                    vh.rela_img1.setVisibility(View.GONE);
                    vh.rela_img2.setVisibility(View.GONE);
                    vh.rela_img3.setVisibility(View.GONE);
                    vh.rela_img4.setVisibility(View.GONE);
                    
                    vh.linear11.setVisibility(View.GONE);
                    vh.linear12.setVisibility(View.GONE);
                    
                    vh.img_frag_show1.setVisibility(View.GONE);
                    vh.img_frag_show2.setVisibility(View.GONE);
                    vh.img_frag_show3.setVisibility(View.GONE);
                    vh.img_frag_show4.setVisibility(View.GONE);
                    
                    // Chooses the slot layout by child count: 0 shows none, 1 to 3 show that many,
                    // and four or more show the first four.
                    switch (childrenList.size()) {
                    case 0:
                        break;
                        
                    case 1:
                        vh.rela_img1.setVisibility(View.VISIBLE);
                        // The unused second slot is INVISIBLE rather than GONE, so it keeps its
                        // space and the first slot stays at its place in the line.
                        vh.rela_img2.setVisibility(View.INVISIBLE);
                        vh.rela_img3.setVisibility(View.GONE);
                        vh.rela_img4.setVisibility(View.GONE);
                        vh.linear11.setVisibility(View.VISIBLE);
                        vh.linear12.setVisibility(View.GONE);
                        
                        vh.img_frag_show1.setVisibility(View.VISIBLE);
                        vh.img_frag_show2.setVisibility(View.GONE);
                        vh.img_frag_show3.setVisibility(View.GONE);
                        vh.img_frag_show4.setVisibility(View.GONE);
                        OrderModel pGoods = childrenList.get(0).pGoods;
                        if (pGoods != null) {
                            imageLoader.displayImage(pGoods.fnAttachment1,
                                    vh.img_frag_show1, options);
                            // The click listener holds the child itself, so a tap opens that
                            // child's goods even after the row is recycled and rebound.
                            vh.img_frag_show1.setOnClickListener(new OneClickListener(position, childrenList.get(0)));
                            
                            vh.tv_shop_gv_title1.setText(pGoods.fnName);
                            vh.tv_shop_show_jq1
                            .setText("￥" + pGoods.fnMarketPrice);
                            vh.tv_floral1.setText(pGoods.fnEnName);
                            int leftNum = pGoods.leftNum;
                            if (leftNum > 0) {
                                vh.img_sell_over0.setVisibility(View.GONE);
                            } else {
                                vh.img_sell_over0.setVisibility(View.VISIBLE);
                            }
                        }
                        
                        break;
                        
                    case 2:
                        vh.rela_img1.setVisibility(View.VISIBLE);
                        vh.rela_img2.setVisibility(View.VISIBLE);
                        vh.rela_img3.setVisibility(View.GONE);
                        vh.rela_img4.setVisibility(View.GONE);
                        vh.linear11.setVisibility(View.VISIBLE);
                        vh.linear12.setVisibility(View.GONE);
                        
                        vh.img_frag_show1.setVisibility(View.VISIBLE);
                        vh.img_frag_show2.setVisibility(View.VISIBLE);
                        vh.img_frag_show3.setVisibility(View.GONE);
                        vh.img_frag_show4.setVisibility(View.GONE);
                        OrderModel pGoods1 = childrenList.get(0).pGoods;
                        OrderModel pGoods2 = childrenList.get(1).pGoods;
                        
                        if (pGoods1 != null) {
                            imageLoader.displayImage(pGoods1.fnAttachment1,
                                    vh.img_frag_show1, options);
                            vh.img_frag_show1.setOnClickListener(new OneClickListener(position, childrenList.get(0)));
                            vh.tv_shop_gv_title1.setText(pGoods1.fnName);
                            vh.tv_floral1.setText(pGoods1.fnEnName);
                            vh.tv_shop_show_jq1
                            .setText("￥" + pGoods1.fnMarketPrice);
                            int leftNum = pGoods1.leftNum;
                            if (leftNum > 0) {
                                vh.img_sell_over0.setVisibility(View.GONE);
                            } else {
                                vh.img_sell_over0.setVisibility(View.VISIBLE);
                            }
                        }
                        if (pGoods2 != null) {
                            imageLoader.displayImage(pGoods2.fnAttachment1,
                                    vh.img_frag_show2, options);
                            vh.img_frag_show2.setOnClickListener(new OneClickListener(position, childrenList.get(1)));
                            vh.tv_floral2.setText(pGoods2.fnEnName);
                            vh.tv_shop_gv_title2.setText(pGoods2.fnName);
                            vh.tv_shop_show_jq2
                            .setText("￥" + pGoods2.fnMarketPrice);
                            int leftNum = pGoods2.leftNum;
                            if (leftNum > 0) {
                                vh.img_sell_over1.setVisibility(View.GONE);
                            } else {
                                vh.img_sell_over1.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                        
                    case 3:
                        vh.rela_img1.setVisibility(View.VISIBLE);
                        vh.rela_img2.setVisibility(View.VISIBLE);
                        vh.rela_img3.setVisibility(View.VISIBLE);
                        // Three children fill the first line and the left slot of the second line.
                        // The fourth slot keeps its space but shows nothing.
                        vh.rela_img4.setVisibility(View.INVISIBLE);
                        vh.linear11.setVisibility(View.VISIBLE);
                        vh.linear12.setVisibility(View.VISIBLE);
                        vh.img_frag_show1.setVisibility(View.VISIBLE);
                        vh.img_frag_show2.setVisibility(View.VISIBLE);
                        vh.img_frag_show3.setVisibility(View.VISIBLE);
                        vh.img_frag_show4.setVisibility(View.GONE);
                        OrderModel pGoods3 = childrenList.get(0).pGoods;
                        OrderModel pGoods4 = childrenList.get(1).pGoods;
                        OrderModel pGoods5 = childrenList.get(2).pGoods;
                        if (pGoods3 != null) {
                            imageLoader.displayImage(pGoods3.fnAttachment1,
                                    vh.img_frag_show1, options);
                            vh.img_frag_show1.setOnClickListener(new OneClickListener(position, childrenList.get(0)));
                            
                            vh.tv_floral1.setText(pGoods3.fnEnName);
                            vh.tv_shop_gv_title1.setText(pGoods3.fnName);
                            vh.tv_shop_show_jq1
                                    .setText("￥" + pGoods3.fnMarketPrice);
                            int leftNum = pGoods3.leftNum;
                            if (leftNum > 0) {
                                vh.img_sell_over0.setVisibility(View.GONE);
                            } else {
                                vh.img_sell_over0.setVisibility(View.VISIBLE);
                            }
                        }
                        if (pGoods4 != null) {
                            imageLoader.displayImage(pGoods4.fnAttachment1,
                                    vh.img_frag_show2, options);
                            vh.img_frag_show2.setOnClickListener(new OneClickListener(position, childrenList.get(1)));
                            
                            vh.tv_floral2.setText(pGoods4.fnEnName);
                            vh.tv_shop_gv_title2.setText(pGoods4.fnName);
                            vh.tv_shop_show_jq2
                            .setText("￥" + pGoods4.fnMarketPrice);
                            int leftNum = pGoods4.leftNum;
                            if (leftNum > 0) {
                                vh.img_sell_over1.setVisibility(View.GONE);
                            } else {
                                vh.img_sell_over1.setVisibility(View.VISIBLE);
                            }
                        }
                        if (pGoods5 != null) {
                            imageLoader.displayImage(pGoods5.fnAttachment1,
                                    vh.img_frag_show3, options);
                            vh.img_frag_show3.setOnClickListener(new OneClickListener(position, childrenList.get(2)));
                            vh.tv_floral3.setText(pGoods5.fnEnName);
                            vh.tv_shop_gv_title3.setText(pGoods5.fnName);
                            vh.tv_shop_show_jq3
                            .setText("￥" + pGoods5.fnMarketPrice);
                            int leftNum = pGoods5.leftNum;
                            if (leftNum > 0) {
                                vh.img_sell_over2.setVisibility(View.GONE);
                            } else {
                                vh.img_sell_over2.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                        
                    // Reached only with four or more children, so indexes 0 to 3 exist. Children
                    // past the fourth are not shown.
                    default:
                        vh.rela_img1.setVisibility(View.VISIBLE);
                        vh.rela_img2.setVisibility(View.VISIBLE);
                        vh.rela_img3.setVisibility(View.VISIBLE);
                        vh.rela_img4.setVisibility(View.VISIBLE);
                        
                        vh.linear11.setVisibility(View.VISIBLE);
                        vh.linear12.setVisibility(View.VISIBLE);
                        
                        vh.img_frag_show1.setVisibility(View.VISIBLE);
                        vh.img_frag_show2.setVisibility(View.VISIBLE);
                        vh.img_frag_show3.setVisibility(View.VISIBLE);
                        vh.img_frag_show4.setVisibility(View.VISIBLE);
                        OrderModel pGoods6 = childrenList.get(0).pGoods;
                        if (pGoods6 != null) {
                            imageLoader.displayImage(pGoods6.fnAttachment1,
                                    vh.img_frag_show1, options);
                            vh.img_frag_show1.setOnClickListener(new OneClickListener(position, childrenList.get(0)));

                            int leftNum = pGoods6.leftNum;
                            if (leftNum > 0) {
                                vh.img_sell_over0.setVisibility(View.GONE);
                            } else {
                                vh.img_sell_over0.setVisibility(View.VISIBLE);
                            }
                        }
                        OrderModel pGoods7 = childrenList.get(1).pGoods;
                        if (pGoods7 != null) {
                            imageLoader.displayImage(pGoods7.fnAttachment1,
                                    vh.img_frag_show2, options);
                            vh.img_frag_show2.setOnClickListener(new OneClickListener(position, childrenList.get(1)));
                            int leftNum = pGoods7.leftNum;
                            if (leftNum > 0) {
                                vh.img_sell_over1.setVisibility(View.GONE);
                            } else {
                                vh.img_sell_over1.setVisibility(View.VISIBLE);
                            }
                        }
                        OrderModel pGoods8 = childrenList.get(2).pGoods;
                        if (pGoods8 != null) {
                            imageLoader.displayImage(pGoods8.fnAttachment1,
                                    vh.img_frag_show3, options);
                            vh.img_frag_show3.setOnClickListener(new OneClickListener(position, childrenList.get(2)));
                            int leftNum = pGoods8.leftNum;
                            if (leftNum > 0) {
                                vh.img_sell_over2.setVisibility(View.GONE);
                            } else {
                                vh.img_sell_over2.setVisibility(View.VISIBLE);
                            }
                        }
                        OrderModel pGoods9 = childrenList.get(3).pGoods;
                        if (pGoods9 != null) {
                            imageLoader.displayImage(pGoods9.fnAttachment1,
                                    vh.img_frag_show4, options);
                            vh.img_frag_show4.setOnClickListener(new OneClickListener(position, childrenList.get(3)));
                            int leftNum = pGoods9.leftNum;
                            if (leftNum > 0) {
                                vh.img_sell_over3.setVisibility(View.GONE);
                            } else {
                                vh.img_sell_over3.setVisibility(View.VISIBLE);
                            }
                        }
                        // In this branch the subtitle, name and price texts are set after the
                        // images and sold-out marks, each only when that child's goods is present.
                        if (childrenList.get(0).pGoods != null) {
                            vh.tv_floral1.setText(childrenList.get(0).pGoods.fnEnName);
                        }
                        if (childrenList.get(1).pGoods != null) {
                            vh.tv_floral2.setText(childrenList.get(1).pGoods.fnEnName);
                        }
                        if (childrenList.get(2).pGoods != null) {
                            vh.tv_floral3.setText(childrenList.get(2).pGoods.fnEnName);
                        }
                        if (childrenList.get(3).pGoods != null) {
                            vh.tv_floral4.setText(childrenList.get(3).pGoods.fnEnName);
                        }
                        
                        if (childrenList.get(0).pGoods != null) {
                            vh.tv_shop_gv_title1.setText(childrenList.get(0).pGoods.fnName);
                        }
                        if (childrenList.get(1).pGoods != null) {
                            vh.tv_shop_gv_title2.setText(childrenList.get(1).pGoods.fnName);
                        }
                        if (childrenList.get(2).pGoods != null) {
                            vh.tv_shop_gv_title3.setText(childrenList.get(2).pGoods.fnName);
                        }
                        if (childrenList.get(3).pGoods != null) {
                            vh.tv_shop_gv_title4.setText(childrenList.get(3).pGoods.fnName);
                        }
                        
                        if (childrenList.get(0).pGoods != null) {
                            vh.tv_shop_show_jq1
                            .setText("￥"
                                    + childrenList.get(0).pGoods.fnMarketPrice
                                    + "");
                        }
                        if (childrenList.get(1).pGoods != null) {
                            vh.tv_shop_show_jq2
                            .setText("￥"
                                    + childrenList.get(1).pGoods.fnMarketPrice
                                    + "");
                        }
                        if (childrenList.get(2).pGoods != null) {
                            vh.tv_shop_show_jq3
                            .setText("￥"
                                    + childrenList.get(2).pGoods.fnMarketPrice
                                    + "");
                        }
                        if (childrenList.get(3).pGoods != null) {
                            vh.tv_shop_show_jq4
                            .setText("￥"
                                    + childrenList.get(3).pGoods.fnMarketPrice
                                    + "");
                        }
                        break;
                    }
                }
            }

            /** 每个主题的点击事件 */
            vh.rela1.setOnClickListener(new ShopTypeClickListener(position,
                    shopTheme));
            

            return convertView;
        }

        /**
         * Holder for one theme row. Slot n of the images, titles, prices, subtitles and sold-out
         * marks belongs to child n-1 of the theme.
         */
        public class ViewHolder {

            RelativeLayout rela1; // 首行布局
            private RelativeLayout rela_img1;
            private RelativeLayout rela_img2;
            private RelativeLayout rela_img3;
            private RelativeLayout rela_img4;
            private LinearLayout linear11;
            private LinearLayout linear12;

            ImageView img_frag_show1;// 四个商品的图片
            ImageView img_frag_show2;
            ImageView img_frag_show3;
            ImageView img_frag_show4;

            ImageView img_sell_over0;//售罄图片
            ImageView img_sell_over1;
            ImageView img_sell_over2;
            ImageView img_sell_over3;
            
            TextView tv_shop_gv_title1;
            TextView tv_shop_gv_title2;
            TextView tv_shop_gv_title3;
            TextView tv_shop_gv_title4;

            TextView tv_shop_show_jq1;
            TextView tv_shop_show_jq2;
            TextView tv_shop_show_jq3;
            TextView tv_shop_show_jq4;

            TextView tv_floral1;
            TextView tv_floral2;
            TextView tv_floral3;
            TextView tv_floral4;

            TextView tv_shop_title_zw; //中文标题
            TextView tv_shop_title_us; //英文标题
            TextView tv1;
            TextView tv2;
            TextView tv3;
            TextView tv4;

        }
        
        /**
         * Opens the theme's goods page and passes the whole theme object as the ENTITY extra.
         */
        public class ShopTypeClickListener implements OnClickListener {
            private int position;
            private ShopTheme theme;

            public ShopTypeClickListener(int position, ShopTheme theme) {
                this.position=position;
                this.theme=theme;
            }
            
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(),
                        GoodsThemeShopActivity.class);
                i.putExtra("ENTITY", theme);
                getActivity().startActivity(i);
            }
        }
    }

    // Callback from the points adapter. index picks the left (0) or right (1) goods of a row, and
    // position is the row in newList. Example: position 1 with index 1 opens the fourth goods of
    // the latest page.
    @Override
    public void onWork(int index, int position) {
        
        Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
        switch (index) {
        case 0:
            intent.putExtra("GOODID", newList.get(position).get(0).fnId);
            intent.putExtra("GOODNAME", newList.get(position).get(0).fnName);
            intent.putExtra("PRICE", newList.get(position).get(0).fnMarketPrice);
            // JF=1 marks the detail screen's goods as a points item. Any index other than 0 or 1
            // opens nothing.
            intent.putExtra("JF", "1");
            getActivity().startActivity(intent);
            break;
        case 1:
            intent.putExtra("GOODID", newList.get(position).get(1).fnId);
            intent.putExtra("GOODNAME", newList.get(position).get(1).fnName);
            intent.putExtra("PRICE", newList.get(position).get(1).fnMarketPrice);
            Logger.i("积分为:"+newList.get(position).get(1).fnMarketPrice);
            intent.putExtra("JF", "1");
            getActivity().startActivity(intent);
            break;
        }
        clearIts();
    }

    // Opens the detail of one goods inside a theme row, passing its id, name and price.
    public class OneClickListener implements OnClickListener {
        private int position;
        private ShopThemeChild child;

        public OneClickListener(int position, ShopThemeChild clild) {
            this.position=position;
            this.child=clild;

        }
        @Override
        public void onClick(View v) {
            // A child with no goods does nothing on tap.
            if (child.pGoods!=null) {
                Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                intent.putExtra("GOODID", child.pGoods.fnId);
                intent.putExtra("GOODNAME", child.pGoods.fnName);
                intent.putExtra("PRICE", child.pGoods.fnMarketPrice);
                getActivity().startActivity(intent);
                clearIts();
            }
        }
    }
}
