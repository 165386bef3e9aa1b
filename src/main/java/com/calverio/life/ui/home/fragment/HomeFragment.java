/*
 * Builds the home screen, a two-column staggered list of articles under a scrolling header that
 * holds three horizontal strips: editor picks, categories and wallpapers. Tapping an entry in any
 * of these opens a detail or list screen. A pull-to-refresh first settles the shop city in
 * UserDao, then fetches the header data for that city and restarts the article list at page 0;
 * load-more asks for the next page. For each article page a background MyThread requests every
 * cover's size, then posts to the main-thread handler, which writes the sizes into the items,
 * appends them to the shared list and advances pageIndex. The fields refresh, pageIndex, list,
 * listparam and stringList carry state between these steps, so a page appears only after its size
 * lookups end.
 */
package com.calverio.life.ui.home.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.HomeBean2;
import com.calverio.life.bean.HomeClassifyBean;
import com.calverio.life.bean.ImageBean;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.DetailPageTask;
import com.calverio.life.net.MainPageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.ui.activity.MainActivity;
import com.calverio.life.ui.activity.TopTenActivity;
import com.calverio.life.ui.empty.EmptyLayout;
import com.calverio.life.ui.home.activity.HomeClassifyActivity2;
import com.calverio.life.ui.home.activity.HomeEditeDetailActivity;
import com.calverio.life.ui.home.activity.HtmlDetailActivity;
import com.calverio.life.ui.home.activity.RiQianActivity;
import com.calverio.life.ui.home.activity.WallPaperActivity;
import com.calverio.life.ui.home.activity.WallPaperDetailActivity;
import com.calverio.life.ui.home.adapter.HomeRecyClassAdapter;
import com.calverio.life.ui.home.adapter.HomeRecyEditeAdapter;
import com.calverio.life.ui.home.adapter.HomeRecySpeciAdapter2;
import com.calverio.life.ui.home.adapter.HomeRecyWallAdapter;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.ui.recycleview.RecyclerItemClickListener;
import com.calverio.life.util.GsonUtil;
import com.calverio.life.util.ImageUtils;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyTextView;
import com.calverio.life.view.MyTextViewBlack;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zennovio.lib.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * View setup is driven from onCreateView instead of the base class, so initView, initLisenter and
 * initData run in that order each time the layout is inflated.
 */
public class HomeFragment extends BaseFragment {

    /**
     * Inflated on its own and added as the list header, so the three strips scroll away with the
     * articles instead of staying fixed above them.
     */
    private View headerView;
    private RecyclerView myRecyclerEdit, myRecyclerClassify, myRecyclerWallpaper;
    private MyTextView tv_home_classify, tv_home_wallpaper, tv_home_special;
    private MyTextViewBlack tv_home_editor;

    private ImageButton imgbut_right;
    private ImageView iv_background, iv_new_guide, ibEverydaySign;
    private RelativeLayout frame_guide_home;

    FragmentActivity act;

    String TAG;

    HomeBean2 bean;

    HomeRecyEditeAdapter editeAdapter;
    HomeRecyClassAdapter classAdapter;
    HomeRecyWallAdapter wallAdapter;
    HomeRecySpeciAdapter2 homeRecySpeciAdapter;

    private LRecyclerViewAdapter lRecyclerViewAdapter;

    /**
     * Cleared by the first getLocation pass outside the first-start case, so the saved-city
     * restore and the switch prompt happen at most once per fragment instance.
     */
    private boolean isFirstCity = true;
    String locationCity;

    private AlertDialog.Builder builder;
    private Intent intent;

    EmptyLayout emptyLayout;

    LRecyclerView myRecyclerSpecial;
    ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Counts finished image callbacks in getImgHeight; compared with the page size to tell when
     * every cover has been handled.
     */
    int total = 0;

    /**
     * Hand-off between getSpecial and MyThread: the page's items and, in the same order, the raw
     * size responses. Each page replaces both lists rather than clearing them.
     */
    List<String> stringList = new ArrayList<>();
    List<HomeClassifyBean> listparam = new ArrayList<>();
    /**
     * Every item shown so far across pages; emptied on refresh and handed to the adapter whole
     * after each page.
     */
    List<HomeClassifyBean> list;

    /**
     * Mode of the latest getSpecial call, read later by the response callbacks and the handler to
     * choose the toast text and whether to clear the adapter.
     */
    Boolean refresh;
    /**
     * Page number sent to the server; reset to 0 on refresh and raised only by the handler after a
     * page is shown, so a failed page is asked for again on the next load-more.
     */
    int pageIndex;

    @Override
    public int getLayoutId() {
        return R.layout.ac_home;
    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        TAG = HomeFragment.class.getSimpleName();
        act = getActivity();
        this.mInflater = mInflater;
        // With a zero layout id the view stays null and none of the init steps run.
        if (0 != getLayoutId()) {
            // Inflated with a null parent, so the root's XML layout params are not resolved
            // against container.
            view = mInflater.inflate(getLayoutId(), null, false);
            initView(view);
            initLisenter();
            initData();
        }
        return view;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        initHeaderView();

        Typeface mFace = AppConfig.FACE_FANGZHENG;
        TextView title_simple = (TextView) view.findViewById(R.id.title_simple);
        title_simple.setTypeface(mFace);

        frame_guide_home = (RelativeLayout) view.findViewById(R.id.frame_guide_home);
        frame_guide_home.setOnClickListener(this);

        //第一次打开App的引导页
        if (UserDao.getHomeFirstGuide() <= 0) {
            // Only records that the first-open guide was reached; nothing here shows or hides
            // frame_guide_home, which is dismissed by its own click.
            UserDao.setHomeFirstGuide(1);
        }
        imgbut_right = (ImageButton) view.findViewById(R.id.imgbut_right);
        ibEverydaySign = (ImageView) view.findViewById(R.id.ibEverydaySign);

        myRecyclerSpecial = (LRecyclerView) view.findViewById(R.id.recycler_home);
        emptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        // The empty view stays up until a successful header or article response hides it.
        emptyLayout.setVisibility(View.VISIBLE);
        iv_background = (ImageView) view.findViewById(R.id.iv_background);
        iv_new_guide = (ImageView) view.findViewById(R.id.iv_new_guide);
        ((SimpleItemAnimator) myRecyclerSpecial.getItemAnimator()).setSupportsChangeAnimations(false);

        // With change animations off and a zero change duration, rebinding items after setData
        // does not cross-fade the changed cells.
        myRecyclerSpecial.getItemAnimator().setChangeDuration(0L);

        initRecyclerView();
        initLRecyclerViewRefresh();
        // Starts the first load through the pull-to-refresh path, so the refresh listener set just
        // above must already be in place.
        myRecyclerSpecial.refresh();
    }

    /**
     * Uses act, so it must run after onCreateView has set it; the views found here are used later
     * by initRecyclerView, initLisenter and fillData.
     */
    private void initHeaderView() {
        headerView = LayoutInflater.from(act).inflate(R.layout.header_home, null, false);
        myRecyclerEdit = (RecyclerView) headerView.findViewById(R.id.recycler_home_edit);
        tv_home_editor = (MyTextViewBlack) headerView.findViewById(R.id.tv_home_editor);

        myRecyclerClassify = (RecyclerView) headerView.findViewById(R.id.recycler_home_classify);
        tv_home_classify = (MyTextView) headerView.findViewById(R.id.tv_home_classify);

        myRecyclerWallpaper = (RecyclerView) headerView.findViewById(R.id.recycler_home_wallpaper);
        tv_home_wallpaper = (MyTextView) headerView.findViewById(R.id.tv_home_wallpaper);
        tv_home_special = (MyTextView) headerView.findViewById(R.id.tv_home_special);

        tv_home_classify.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_home_wallpaper.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_home_special.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    private void initRecyclerView() {
        // Two vertical staggered columns, so cells of different heights, taken from the cover
        // sizes, pack without gaps between rows.
        StaggeredGridLayoutManager mLayoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        myRecyclerSpecial.setLayoutManager(mLayoutManager);

        // Created with no data; items arrive through setData after each page. The wrapping
        // LRecyclerViewAdapter adds the header around it.
        homeRecySpeciAdapter = new HomeRecySpeciAdapter2(act, null);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(homeRecySpeciAdapter);
        //添加头部
        lRecyclerViewAdapter.addHeaderView(headerView);

        // Stable ids are set before setAdapter below; RecyclerView refuses to change this setting
        // once an adapter has observers.
        homeRecySpeciAdapter.setHasStableIds(true);
        lRecyclerViewAdapter.setHasStableIds(true);

        myRecyclerSpecial.setAdapter(lRecyclerViewAdapter);

        // Each horizontal strip gets its own layout manager, since one LayoutManager instance
        // cannot serve two RecyclerViews.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(act);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        myRecyclerEdit.setLayoutManager(linearLayoutManager);

        LinearLayoutManager classifyLayoutManager = new LinearLayoutManager(act);
        classifyLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        myRecyclerClassify.setLayoutManager(classifyLayoutManager);

        LinearLayoutManager wallpaperLayoutManager = new LinearLayoutManager(act);
        wallpaperLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        myRecyclerWallpaper.setLayoutManager(wallpaperLayoutManager);
    }

    private void initLRecyclerViewRefresh() {
        myRecyclerSpecial.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        myRecyclerSpecial.setFooterViewColor(R.color.grey_light, R.color.grey_light, R.color.home_red);
        //触发刷新,下拉刷新
        myRecyclerSpecial.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The three loads run 500 ms later on the UI thread. getLocation goes first so
                // that getHomePager reads the shop city it may have just stored.
                myRecyclerSpecial.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getLocation();
                        getHomePager();
                        getSpecial(true);
                    }
                }, 500L);
            }
        });
        //加载更多
        myRecyclerSpecial.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more waits 1000 ms and then asks for pageIndex without emptying list.
                myRecyclerSpecial.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getSpecial(false);
                    }
                }, 1000L);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Runs after initView, but the first load is posted with a delay, so getSpecial later
        // finds this list rather than making its own.
        list = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks arrive here because initView and initLisenter register this fragment as the
        // listener; the base class sees each click first.
        switch (v.getId()) {
            case R.id.imgbut_right://搜索
                ((MainActivity) getActivity()).showSearch(0);
                break;
            case R.id.iv_background://点击背景消失
                iv_background.setVisibility(View.GONE);
                iv_new_guide.setVisibility(View.GONE);
                break;
            case R.id.frame_guide_home:
                frame_guide_home.setVisibility(View.GONE);
                break;
            case R.id.ibEverydaySign://点击日签按钮
                // Without a login the user is sent to LoginActivity instead of the sign screen.
                if (!UserDao.checkUserIsLogin()) {
                    PopupUtil.toast("您尚未登录，请先登录");
                    intent = new Intent(act, LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(act, RiQianActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void initLisenter() {
        super.initLisenter();
        iv_background.setOnClickListener(this);
        imgbut_right.setOnClickListener(this);

        ibEverydaySign.setOnClickListener(this);
        //小编精选
        myRecyclerEdit.addOnItemTouchListener(new RecyclerItemClickListener(act, myRecyclerEdit, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes editeAdapter's data directly; this strip is a plain
                // RecyclerView with no header offset.
                HomeBean2.CommunityHomePageFirstPlateViewBean.ArticleForFirstPlateViewsBean articleForFirstPlateViewsBean = editeAdapter.getItem(position);
                if (articleForFirstPlateViewsBean != null) {
                    Intent intent = new Intent();
                    String type = articleForFirstPlateViewsBean.type;//打开文章的类型 0 打开应用内部详情页面   1 原创文章打开webview  2 转载的文章打开webview    3 打开应用内部top十详情页面
                    if ("0".equals(type)) {
                        intent.setClass(act, HomeEditeDetailActivity.class);
                        intent.putExtra("articleId", articleForFirstPlateViewsBean.articleId);
                    } else if ("1".equals(type) || "2".equals(type)) {
                        intent.setClass(act, HtmlDetailActivity.class);
                        intent.putExtra("id", articleForFirstPlateViewsBean.id);
                    } else if ("3".equals(type)) {
                        intent.setClass(act, TopTenActivity.class);
                    }
                    // The read count is reported with the item's id for every type, before the
                    // screen opens.
                    String param = articleForFirstPlateViewsBean.id + "";
                    //调接口记录点击数
                    addTopNewsReadCount(param);
                    // These three extras are added whichever screen was chosen above.
                    intent.putExtra("type", articleForFirstPlateViewsBean.type);
                    intent.putExtra("detialUrl", articleForFirstPlateViewsBean.detailUrl);
                    intent.putExtra("title", articleForFirstPlateViewsBean.cnName);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        //花艺分类
        myRecyclerClassify.addOnItemTouchListener(new RecyclerItemClickListener(act, myRecyclerClassify, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A null item still opens the category screen, only without the title and id
                // extras.
                HomeBean2.CommunityHomePageSecondPlateViewBean.CategoryForSecondPlateViewsBean categoryForSecondPlateViewsBean = classAdapter.getItem(position);
                Intent intent = new Intent(act, HomeClassifyActivity2.class);
                if (categoryForSecondPlateViewsBean != null) {
                    intent.putExtra("title", categoryForSecondPlateViewsBean.name);
                    intent.putExtra("id", categoryForSecondPlateViewsBean.id);
                }
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        //花艺壁纸
        myRecyclerWallpaper.addOnItemTouchListener(new RecyclerItemClickListener(act, myRecyclerWallpaper, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Every position before the last opens that wallpaper's detail, and the last cell
                // opens the full wallpaper list. With 5 wallpapers, positions 0 to 3 open details
                // and position 4 opens WallPaperActivity. Reads bean, which getHomePager stores
                // before the strip is filled.
                if (position < bean.communityHomePageThirdPlateView.wallpaperForThirdPlateViews.size() - 1) {//跳转到壁纸详情页面
                    HomeBean2.CommunityHomePageThirdPlateViewBean.WallpaperForThirdPlateViewsBean wallpaperForThirdPlateViewsBean = wallAdapter.getItem(position);
                    Intent intent = new Intent(act, WallPaperDetailActivity.class);
                    if (wallpaperForThirdPlateViewsBean != null) {
                        intent.putExtra("class", 0);//壁纸
                        intent.putExtra("position", position);//壁纸
                        intent.putExtra("id", wallpaperForThirdPlateViewsBean.groupId);//壁纸
                    }
                    startActivity(intent);
                } else {//跳转到壁纸列表页面
                    Intent intent = new Intent(act, WallPaperActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        //花艺点击
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HomeClassifyBean item = homeRecySpeciAdapter.getItem(position);
                Intent intent = new Intent(act, HomeEditeDetailActivity.class);
                if (item != null) {
                    // from is 1 here and type is fixed to "0"; id and articleId both carry
                    // item.id.
                    intent.putExtra("from", 1);
                    intent.putExtra("id", item.id);
                    intent.putExtra("type", "0");//打开文章的类型 0 打开应用内部详情页面   1 原创文章打开webview  2 转载的文章打开webview    3 打开应用内部top十详情页面
                    intent.putExtra("detialUrl", item.detailUrl);
                    intent.putExtra("articleId", item.id);
                }
                startActivity(intent);
            }
        });

        //花艺滚动
        myRecyclerSpecial.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrolled(int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(int state) {
                // Scroll states are only logged; no loading depends on them.
                switch (state) {
                    case RecyclerView.SCROLL_STATE_IDLE://idle状态
                        Logger.d(TAG, "SCROLL_STATE_IDLE");
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING://dragging状态
                        Logger.d(TAG, "SCROLL_STATE_DRAGGING");
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING://settling状态
                        Logger.d(TAG, "SCROLL_STATE_SETTLING");
                        break;
                }
            }
        });
    }

    /**
     * Settles the shop city that getHomePager sends. When the first-start value is 2 it becomes 3,
     * so that branch runs only once; it adopts the located city and moves the previous latest city
     * to the second slot. Otherwise, once per instance, the latest chosen city is restored and the
     * user is asked whether to switch if the located city differs.
     */
    final void getLocation() {
        if (UserDao.getFirstStart() == 2) {
            UserDao.setFirstStart(3);
            locationCity = UserDao.getLocCity();
            if (StringUtils.isNotBlank(locationCity)) {
                UserDao.setShopCity(locationCity); //设置商铺城市
                String city_chaosheng = UserDao.getFirstZuijin();
                if (StringUtils.isNotBlank(city_chaosheng)) {
                    UserDao.setTwoZuijin(city_chaosheng);
                }
                // Example: latest city A and located city B give shop city B, second latest A and
                // latest B.
                UserDao.setFirstZuijin(locationCity);//最近城市
            } else {
                // No located city falls back to the nationwide choice for both the shop city and
                // locationCity.
                UserDao.setShopCity("全国");//设置商铺城市
                locationCity = "全国";
            }

        } else {
            if (isFirstCity) {
                isFirstCity = false;
                String locachose = UserDao.getFirstZuijin();
                if (StringUtils.isNotBlank(locachose)) {
                    locationCity = locachose;
                    UserDao.setShopCity(locachose);//设置商铺城市
                } else {
                    locationCity = "全国";
                    UserDao.setShopCity("全国");//设置商铺城市
                }

                // locationCity is overwritten with the located city, so the value chosen above
                // only reaches UserDao. The check below compares the located city with the
                // restored shop city: restored A and located B raise the dialog, while located A
                // does not.
                locationCity = UserDao.getLocCity();
                if (StringUtils.isNotBlank(locationCity)) {
                    if (!locationCity.equals(UserDao.getShopCity())) {
                        builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(getString(R.string.located_in) + locationCity + getString(R.string.whether_to_switch));

                        builder.setPositiveButton("切换", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs later, on the button tap, after getHomePager has already
                                // asked for the old city; the header shows the new city only after
                                // the next refresh.
                                UserDao.setShopCity(locationCity); //设置商铺城市
                                String city_chaosheng = UserDao.getFirstZuijin();
                                if (StringUtils.isNotBlank(city_chaosheng)) {
                                    UserDao.setTwoZuijin(city_chaosheng);
                                }
                                UserDao.setFirstZuijin(locationCity);//最近城市
                            }
                        });
                        // Cancel keeps the restored city, and isFirstCity is already false, so
                        // this instance does not ask again.
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    }
                }
            }
        }
    }

    /**
     * Asks for the header data of the current shop city; on success hides the empty view, stores
     * the bean and fills the three strips. Failure and empty results only run the base callbacks
     * and leave the empty view as it was.
     */
    final void getHomePager() {
        Logger.e(TAG, "UserDao.getShopCity()::" + UserDao.getShopCity());
        MainPageTask.getHomePager(UserDao.getShopCity(),
                new ApiCallBack2<HomeBean2>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }

                    @Override
                    public void onMsgSuccess(HomeBean2 bean) {
                        super.onMsgSuccess(bean);
                        emptyLayout.setVisibility(View.GONE);

                        // Stored before fillData so the wallpaper click check and the wallpaper
                        // adapter work from the same response.
                        HomeFragment.this.bean = bean;

                        //填充数据
                        fillData(bean);

                    }

                    @Override
                    public void onResultNullOrEmptyList(ApiResult<HomeBean2> apiResult) {
                        super.onResultNullOrEmptyList(apiResult);
                    }

                    @Override
                    public void onMsgFailure(String msg) {
                        super.onMsgFailure(msg);
                    }
                });
    }

    /**
     * Shows every strip and title of the header together; goneHeaderView is its exact inverse.
     */
    private void showHeaderView() {
        myRecyclerEdit.setVisibility(View.VISIBLE);
        tv_home_editor.setVisibility(View.VISIBLE);
        tv_home_editor.setVisibility(View.VISIBLE);
        myRecyclerClassify.setVisibility(View.VISIBLE);
        tv_home_classify.setVisibility(View.VISIBLE);
        myRecyclerWallpaper.setVisibility(View.VISIBLE);
        tv_home_wallpaper.setVisibility(View.VISIBLE);
        tv_home_special.setVisibility(View.VISIBLE);
    }

    private void goneHeaderView() {
        myRecyclerEdit.setVisibility(View.GONE);
        tv_home_editor.setVisibility(View.GONE);
        tv_home_editor.setVisibility(View.GONE);
        myRecyclerClassify.setVisibility(View.GONE);
        tv_home_classify.setVisibility(View.GONE);
        myRecyclerWallpaper.setVisibility(View.GONE);
        tv_home_wallpaper.setVisibility(View.GONE);
        tv_home_special.setVisibility(View.GONE);
    }

    /**
     * Adapters are made on the first response and given new data on later ones, so refreshes keep
     * the same adapters attached. Every plate is read without a null check, so this relies on all
     * four plates being present whenever bean is not null. A blank plate name shows as empty text.
     */
    final void fillData(HomeBean2 bean) {
        if (bean != null) {

            //小编精选数据
            HomeBean2.CommunityHomePageFirstPlateViewBean communityHomePageFirstPlateViewBean = bean.communityHomePageFirstPlateView;
            //编辑精选
            if (editeAdapter == null) {
                editeAdapter = new HomeRecyEditeAdapter(act, communityHomePageFirstPlateViewBean.articleForFirstPlateViews);
                myRecyclerEdit.setAdapter(editeAdapter);
            } else {
                editeAdapter.setData(communityHomePageFirstPlateViewBean.articleForFirstPlateViews);
            }
            //小编精选标题文字
            String title = communityHomePageFirstPlateViewBean.name;
            tv_home_editor.setText(StringUtils.isNotBlank(title) ? title : "");

            //分类数据
            HomeBean2.CommunityHomePageSecondPlateViewBean communityHomePageSecondPlateViewBean = bean.communityHomePageSecondPlateView;
            //花艺分类
            if (classAdapter == null) {
                classAdapter = new HomeRecyClassAdapter(act, communityHomePageSecondPlateViewBean.categoryForSecondPlateViews);
                myRecyclerClassify.setAdapter(classAdapter);
            } else {
                classAdapter.setData(communityHomePageSecondPlateViewBean.categoryForSecondPlateViews);
            }

            //花艺分类标题文字
            String name = communityHomePageSecondPlateViewBean.name;
            tv_home_classify.setText(StringUtils.isNotBlank(name) ? name : "");

            //壁纸数据
            HomeBean2.CommunityHomePageThirdPlateViewBean communityHomePageThirdPlateViewBean = bean.communityHomePageThirdPlateView;
            //花艺壁纸
            if (wallAdapter == null) {
                wallAdapter = new HomeRecyWallAdapter(act, communityHomePageThirdPlateViewBean.wallpaperForThirdPlateViews);
                myRecyclerWallpaper.setAdapter(wallAdapter);
            } else {
                wallAdapter.setData(communityHomePageThirdPlateViewBean.wallpaperForThirdPlateViews);
            }
            //花艺壁纸标题文字
            String wallpaperTitle = communityHomePageThirdPlateViewBean.name;
            tv_home_wallpaper.setText(StringUtils.isNotBlank(wallpaperTitle) ? wallpaperTitle : "");

            String specialTitle = bean.communityHomePageWaterFallPlateView.name;
            tv_home_special.setText(StringUtils.isNotBlank(specialTitle) ? specialTitle : "");
        }
    }

    /**
     * Starts loading one page of articles. A refresh sets pageIndex to 0 and empties list before
     * sending, and the handler later shows the new page in place of the old items.
     */
    final void getSpecial(Boolean isRefresh) {
        refresh = isRefresh;

        Logger.d(TAG + "开始请求", System.currentTimeMillis() + "");
        if (list == null) {
            list = new ArrayList<>();
        }

        if (refresh) {
            pageIndex = 0;
            list.clear();
        }
        // pageIndex is sent as text and is not raised here; the handler raises it once the page
        // has been shown.
        MainPageTask.getSpecialMore(pageIndex + "", new ApiCallBack2<List<HomeClassifyBean>>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgSuccess(List<HomeClassifyBean> info) {
                super.onMsgSuccess(info);
                Logger.d(TAG + "得到数据", System.currentTimeMillis() + "");

                if (info != null) {
                    emptyLayout.setVisibility(View.GONE);
                    // Each worker gets fresh lists of its own, so the strings it collects
                    // belong to this page only.
                    listparam = new ArrayList<>(info);
                    stringList = new ArrayList<>();
                    // Nothing is shown yet: MyThread first fetches every cover's size, and the
                    // handler then adds the page.
                    new MyThread().start();

                }

            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // refreshComplete(0) ends the refresh header or load-more footer; pageIndex is
                // left alone, so the same page is asked for next time.
                myRecyclerSpecial.refreshComplete(0);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<HomeClassifyBean>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                // An empty page also ends loading; the toast then depends on whether this call was
                // a refresh.
                myRecyclerSpecial.refreshComplete(0);
                if (refresh) {//如果是刷新
                    Toast.makeText(act, "没有数据", Toast.LENGTH_SHORT).show();

                } else {//如果是加载更多

                    Toast.makeText(act, "没有更多数据", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Finds cover sizes by loading each image through ImageLoader and measuring the bitmap. total
     * counts both successes and failures, but only a success whose count reaches param.size()
     * appends the page. Example: with 3 items, the third callback to land, if it is a success,
     * sees total 3 and appends all three.
     */
    private void getImgHeight(final List<HomeClassifyBean> param, final Boolean refresh) {

        try {
            total = 0;
            //循环获取图片高度
            for (final HomeClassifyBean item : param) {
                imageLoader.loadImage(item.coverImg, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        //开始走Loading方法
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        //加载Image错掉时走的方法
                        total++;
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        total++;

                        // A 0 dp radius is passed; the returned bitmap's size is what gets stored
                        // on the item.
                        Bitmap bit = ImageUtils.getRoundedCornerBitmap(loadedImage, DensityUtil.dp2px(act, 0.0F));
                        item.setHeight(bit.getHeight());//扯下来的高
                        item.setwidth(bit.getWidth());//扯下来的宽

                        if (total == param.size()) {
                            if (refresh) {
                                homeRecySpeciAdapter.clear();
                            }
                            //给集合去添加数据
                            list.addAll(param);
                            homeRecySpeciAdapter.setData(list);
                            Logger.d(TAG + "设置数据", System.currentTimeMillis() + "");
                        }

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        //加载Image取消了  走的方法
                    }
                });
            }

        } catch (Exception e) {
            Logger.e("Exception:" + e.toString());
            e.getStackTrace();
        }
    }

    /**
     * Reads listparam and stringList once, when built, so a later page swapping those fields does
     * not change what this worker reads or fills. The size requests run one after another off the
     * main thread, each response taken straight from getSync.
     */
    class MyThread extends Thread {//这里可以向主线程中发消息，通过handler
        final List<HomeClassifyBean> params = listparam;
        final List<String> strings = stringList;

        @Override
        public void run() {

            Logger.d(TAG + "MyThread开始", System.currentTimeMillis() + "");
            try {

                int i = 0;
                for (HomeClassifyBean item : params) {
                    i++;
                    // Adds the image host's info query to each cover URL; the response text is
                    // parsed later in parseJson. The 1-based counter i goes along as the second
                    // argument.
                    String temp = OkHttpUtil.getSync(item.coverImg + "?x-oss-process=image/info", Integer.valueOf(i));
                    strings.add(temp);
                    // The message is sent only after the last item's request. An exception stops
                    // the loop, so the page is not shown and only the loading state ends.
                    if (i == params.size()) {
                        // The worker travels in msg.obj so the handler reads this page's lists,
                        // not whatever the fields hold by then.
                        handler.obtainMessage(100, MyThread.this).sendToTarget();
                    }
                }

            } catch (Exception e) {
                Logger.e("Exception:" + e.toString());
                e.getStackTrace();
                // Message 101 only ends loading; pageIndex stays as it was.
                handler.sendEmptyMessage(101);
            }
        }
    }

    /**
     * A Handler built with no arguments uses the looper of the thread that creates the fragment,
     * so this code runs on that thread and may touch the views.
     */
    Handler handler = new Handler() {//接受子线程中的消息
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    MyThread done = (MyThread) msg.obj;
                    // Copying the worker's lists back makes parseJson read the pair that belongs
                    // to this page.
                    listparam = done.params;
                    stringList = done.strings;
                    // Sizes are written into the items before they are appended, so the staggered
                    // cells already have them on first bind.
                    parseJson();
                    myRecyclerSpecial.refreshComplete(0);
                    if (refresh) {
                        // On refresh the adapter is cleared and then given list, which getSpecial
                        // has already emptied, so only the new page shows.
                        homeRecySpeciAdapter.clear();
                    }

                    //给集合去添加数据
                    list.addAll(listparam);
                    homeRecySpeciAdapter.setData(list);

                    // Raised only here: after pages 0 and 1 arrive, pageIndex is 2 and list holds
                    // both pages.
                    pageIndex++;

                    Logger.d(TAG + "MyThread结束", System.currentTimeMillis() + "");

                    break;
                case 101:
                    myRecyclerSpecial.refreshComplete(0);
                    break;
            }
        }
    };

    final void parseJson() {
        Logger.d("stringList.size():::" + stringList.size() + "listparam.size()::" + listparam.size());
        // stringList[i] belongs to listparam[i] because MyThread fills stringList in the same
        // order. A missing or non-numeric height or width leaves that item's size unset.
        for (int i = 0; i < stringList.size(); i++) {
            try {
                // A null ImageHeight or ImageWidth throws NullPointerException, caught below just
                // like a bad number.
                ImageBean imageBean = GsonUtil.fromJson(stringList.get(i), ImageBean.class);
                HomeClassifyBean homeClassifyBean = listparam.get(i);
                String height = imageBean.ImageHeight.value;
                String width = imageBean.ImageWidth.value;
                // A bad height throws here, before anything is set on the item.
                Integer.parseInt(height);
                homeClassifyBean.setHeight(Integer.parseInt(height));
                // Height is already set when the width is parsed: height "800" with width "600"
                // gives 800 by 600, while height "800" with width "abc" keeps height 800 and
                // leaves width unset.
                homeClassifyBean.setwidth(Integer.parseInt(width));
            } catch (RuntimeException e) {
                Logger.e("Exception:" + e.toString());
            }
        }
    }

    /**
     * Reports one read of the tapped editor pick by id. The callbacks only run the base behaviour,
     * so the outcome has no effect on the screen, which has already been chosen.
     */
    public void addTopNewsReadCount(String strMsg) {
        DetailPageTask.addTopNewsReadCount(strMsg, new ApiCallBack2<Msg>() {

            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);

            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        });
    }

}
