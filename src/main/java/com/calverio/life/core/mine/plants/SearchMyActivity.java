/*
 * Builds the user's personal study page as one LRecyclerView, whose header holds the profile and
 * membership card, a seven-point score chart with total minutes and credits, a four-item menu grid
 * and the user's study plans, above a two-column grid of recommended classes. initData starts six
 * separate requests. Each callback writes its result into shared fields such as bean,
 * durationTable, lists, medalList and studyPlanList, and into the header views. Pull-to-refresh
 * sends the same six requests again. onResume triggers that refresh when an EventBus handler has
 * set one of the reload flags. Guide overlays and a queue of medal dialogs are layered over the
 * page.
 */
package com.calverio.life.core.mine.plants;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.DurationTable;
import com.calverio.life.bean.ImageList;
import com.calverio.life.bean.MedalBean;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.MyStudyCardBean;
import com.calverio.life.bean.ShareBean;
import com.calverio.life.bean.StudyPlanBean;
import com.calverio.life.bean.UserInfoBean;
import com.calverio.life.core.activity.StudyCardPurchase;
import com.calverio.life.core.study.video.download.VideoDownLoadActivity;
import com.calverio.life.dialog.DialogUtil;
import com.calverio.life.dialog.ShowSuccessDialog;
import com.calverio.life.event.CustomStudyPlanEvent;
import com.calverio.life.event.LoginSuccessEvent;
import com.calverio.life.event.MySuccessEvent;
import com.calverio.life.event.PaySuccessEvent;
import com.calverio.life.event.VideoDetailEvent;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.itemDecoration.SpaceItemDecoration;
import com.calverio.life.ui.recycleview.RecyclerItemClickListener;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.network.utils.ApiResult;
import com.calverio.life.net.utils.ReturnStatus;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.SharePreUtil;
import com.calverio.life.util.ShareUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.UIHelper;
import com.calverio.life.view.CircularImage;
import com.calverio.life.view.GuideView;
import com.calverio.life.view.MyTextView;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 研习我的
 */
public class SearchMyActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * The activity itself, used as the Context for intents, inflaters, dialogs and guide views
     * throughout.
     */
    private Activity act;
    /**
     * Kept as a field so that both button listeners of the purchase prompt in menu case 3 can
     * dismiss the dialog that created them.
     */
    private Dialog bugDialog;
    /**
     * Latest user info from getUserInfoReq; only its userIntegral is shown, in xuefen_tv.
     */
    private UserInfoBean userInfoBean;

    /**
     * Menu titles in grid order. The indexes are the positions handled in onItemClick (0 to 3) and
     * index 2 is the badge slot. updateMenuList also reads getRecordCountList by these same
     * indexes.
     */
    private String[] TV_TITLE = {"观看记录", "作业", "徽章", "缓存视频"};
    /**
     * Reused only by menu case 2 to carry the vip and title extras.
     */
    private Intent intent;
    private CircularImage iv_header;
    private MyTextView tv_name;
    private MyTextView tv_no_purchase;
    private MyTextView tv_study_number;
    private MyTextView tv_useful_life;
    LineChartView lineChart;
    private View headerView;
    private ImageView iv_purchase;
    private MyTextView tv_purchase_equity;
    private RecyclerView recyclerView_h;
    private SearchMyHorizontalAdapter searchMyHorizontalAdapter;
    private List<ImageList> lists;
    LineChartData data;
    List<Line> lines;
    private GuideView purchaseMemberGuideView;
    private GuideView inviteGuideView;
    /**
     * These four flags, with successState, paySuccess and isGotoDownLoad, are set while the user
     * is elsewhere and are consumed together in onResume.
     */
    private boolean purchaseMember;
    private boolean loginSuccess;
    private boolean groupCustom;
    private boolean singleCustom;
    private ShowSuccessDialog showSuccessDialog;
    /**
     * True while a share request is in flight; see the guard in the dialog listener and the resets
     * in getShareReq.
     */
    private boolean completeReq;
    /**
     * Index of the next medal in medalList to put in showSuccessDialog; it always points one past
     * the medal currently shown.
     */
    private int medalIndex;
    private GuideView customGuideView;
    /**
     * Colour resolved once in initData and used to tint the current-progress part of each plan
     * row.
     */
    private int jinse2;
    /**
     * True means the plan list is collapsed to three rows plus a "look more" row. False shows
     * every plan plus a "pack up" row. onCreate starts it at false.
     */
    private boolean lookMore;
    private List<StudyPlanBean> studyPlanList;
    private LinearLayout ll_content;
    private RelativeLayout ll_empty;
    private TextView tv_empty;
    private TextView tv_study_plan;
    private MyTextView tv_custom_plan;
    private TextView tv_recommend;
    private GridLayoutManager gridLayoutManager;
    private List<MedalBean> medalList;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private LRecyclerView recyclerView;
    private DurationTable durationTable;
    private List<ImageView> medalsViewList;
    private ImageView imageView_f;
    private ImageView imageView_s;
    private ImageView imageView_t;
    private TextView study_time_tv;
    private TextView xuefen_tv;
    /**
     * Latest study card from getReq, or null until that request succeeds; click handlers read
     * bean.vip from it only when it is non-null.
     */
    private MyStudyCardBean bean;
    private RecommendClassAdapter adapter;
    private int bureauIdentity = -1;
    private boolean successState;
    private boolean paySuccess;
    /**
     * Set when the download screen is opened from the menu, so the page reloads on return.
     */
    private boolean isGotoDownLoad=false;
    /**
     * Set once getCertificate stores a new certificate id, and never cleared in this class;
     * updateMenuList uses it to keep the badge on item 2 whenever lists is rebuilt.
     */
    private boolean newCertificate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        lookMore = false;
        // Registered before any request starts, so events posted from the screens this page opens
        // are received while it exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_search_my);
        // Requests start before initView builds the header that their callbacks write to.
        // initListeners must come last because it attaches to the views and adapters that initView
        // creates.
        initData();
        initView();
        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any one flag is enough. All of them are cleared before the refresh, so one return to the
        // page reloads once. recyclerView.refresh() fires the OnRefreshListener, which reissues
        // the six requests.
        if (loginSuccess || purchaseMember || groupCustom || singleCustom||successState||paySuccess||isGotoDownLoad) {
            loginSuccess = false;
            purchaseMember = false;
            groupCustom = false;
            singleCustom = false;
            successState = false;
            paySuccess = false;
            isGotoDownLoad=false;
            recyclerView.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent event) {
        // Only the flag is stored here; the reload is deferred to onResume, so it runs when the
        // page is visible again.
        loginSuccess = event.loginSuccess();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessEvent event) {
        paySuccess = event.paySuccess();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoDetailEvent event) {
        purchaseMember = event.purchaseMember();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MySuccessEvent event) {
        successState = event.getSuccessState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CustomStudyPlanEvent event) {
        // One event can set both flags; either of them causes a reload in onResume.
        groupCustom = event.groupCustom();
        singleCustom = event.singleCustom();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // EventBus keeps a reference to each registered subscriber, so unregistering here releases
        // this activity from the bus.
        EventBus.getDefault().unregister(this);
        if (recyclerView != null) {
            recyclerView.removeAllViews();
            recyclerView = null;
        }
        // lineChart is assigned in initHeader during onCreate, so it is expected to be set by this
        // point.
        lineChart.destroyDrawingCache();
        lineChart = null;
        headerView = null;
        iv_header = null;
        tv_name = null;
        iv_purchase = null;
        tv_no_purchase = null;
        tv_study_number = null;
        tv_useful_life = null;
        gridLayoutManager = null;
        lRecyclerViewAdapter = null;
        tv_purchase_equity = null;
        if (recyclerView_h != null) {
            recyclerView_h.removeAllViews();
            recyclerView_h = null;
        }
        if (lists != null) {
            lists.clear();
            lists = null;
        }
        if (searchMyHorizontalAdapter != null) {
            searchMyHorizontalAdapter.clear();
            searchMyHorizontalAdapter = null;
        }
        TV_TITLE = null;
        if (purchaseMemberGuideView != null) {
            ((RelativeLayout) purchaseMemberGuideView).removeAllViews();
            purchaseMemberGuideView = null;
        }
        tv_custom_plan = null;
        if (ll_content != null) {
            ll_content.removeAllViews();
            ll_content = null;
        }
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
    }

    public void initData() {
        medalList = new ArrayList<>();
        studyPlanList = new ArrayList<>();
        // Resolved once here and not on every call to fillStudyPlanContent.
        jinse2 = getResources().getColor(R.color.jinse2);
        setTopTxt(getString(R.string.stydy_myjh));

        // The six requests do not depend on each other; each callback updates only its own part of
        // the page, so they may finish in any order.
        getStudyTime();
        getReq();
        getCertificate();
        getMyStudyPlanReq();
        getRecommendClassReq();
        getSuccessNotifyReq();

    }

    private void initLRecyclerViewRefresh(LRecyclerView recyclerView) {
        recyclerView.setPullRefreshEnabled(true);       //可拉动刷新
        recyclerView.setLoadMoreEnabled(false);         //上拉不加载
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);   //刷新动画
        recyclerView.setFooterViewColor(R.color.text_color_grey, R.color.text_color_grey, R.color.white);
        //刷新监听
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets bureauIdentity to -1, the same value the field starts with, before
                // reloading.
                bureauIdentity = -1;
                // Same six requests as initData. Only getRecommendClassReq's onFinish calls
                // refreshComplete, so the pull indicator stops when that request ends, whatever
                // state the others are in.
                getStudyTime();
                getReq();
                getCertificate();
                getMyStudyPlanReq();
                getRecommendClassReq();
                getSuccessNotifyReq();
            }
        });
    }

    private void initRecycler() {
        // Two columns for the recommended-class cards. The header is added through
        // LRecyclerViewAdapter.
        gridLayoutManager = new GridLayoutManager(act, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new RecommendClassAdapter(act);
        // The class adapter is wrapped so that headerView scrolls as the first row of the same
        // list. Item click positions come from this wrapper.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        //添加头部
        lRecyclerViewAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(lRecyclerViewAdapter);
    }

    /**
     * The labels and points are built from the default dateX and score arrays, which field
     * initializers fill before onCreate. initLineChart then wires mPointValues and mAxisXValues
     * into the chart, and updateZx later refills those same lists.
     */
    private void initZxt() {
        getAxisXLables();//获取x轴的标注
        getAxisPoints();//获取坐标点
        initLineChart();//初始化
    }

    private void getCertificate() {
        MainPageTask.getCertificateList(new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                try {
                    // Ids already seen are stored as one semicolon-separated string, e.g. "3;5".
                    String CertificateList = SharePreUtil.getString("CertificateList");
                    // A null or blank stored value becomes "", so split works. "".split(";")
                    // yields [""], which never matches a real id.
                    if (!StringUtils.isNotBlank(CertificateList)) {
                        CertificateList = "";
                    }
                    boolean isNew = false;
                    // Any cast failure or null data throws and is logged by the catch, leaving the
                    // stored list and the badge unchanged.
                    ArrayList certificateList = (ArrayList) msg.getData();
                    for (int i = 0; i < certificateList.size(); i++) {
                        // Ids are compared as strings, built by concatenation with "".
                        String s = "" + certificateList.get(i);
                        if (!Arrays.asList(CertificateList.split(";")).contains(s)) {
                            // Adds a separator before a new id only when the stored text is
                            // non-empty and has none at the end. Example: stored "3;5" and server
                            // [3,5,7]: 3 and 5 match, and 7 gives "3;5;" and then "3;5;7".
                            if (CertificateList.length() > 0 && !CertificateList.endsWith(";")) {
                                CertificateList = CertificateList + ";";
                            }
                            // An id that is not last in the server list gets a trailing ';'.
                            // Example: stored "" and server [1,2] gives "1;" at i=0. At i=1 the
                            // text already ends with ';', so 2 is appended as "1;2".
                            if (i < certificateList.size() - 1) {
                                CertificateList = CertificateList + s;
                                CertificateList = CertificateList + ";";
                            } else {
                                CertificateList = CertificateList + s;
                            }
                            isNew = true;
                        }
                    }
                    // Saved only when at least one id was new. newCertificate keeps the badge if
                    // lists is rebuilt later, and notifyMyHorizontalAdapter shows it now if lists
                    // already exists.
                    if (isNew) {
                        SharePreUtil.put("CertificateList", CertificateList);
                        newCertificate = true;
                        notifyMyHorizontalAdapter(true);
                    }
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

        });
    }

    private void getRecommendClassReq() {
        MainPageTask.getRecommendClassList(new ApiCallBack2<List<StudyPlanBean>>() {

            // Runs on every outcome and stops the pull-to-refresh indicator. The null check covers
            // a callback that arrives after onDestroy cleared recyclerView.
            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    if (recyclerView != null) {
                        recyclerView.refreshComplete(0);
                    }
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onMsgFailure(String err) {
                // On failure only the section title is hidden; the adapter keeps whatever classes
                // it last showed.
                super.onMsgFailure(err);
                try {
                    tv_recommend.setVisibility(View.GONE);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<StudyPlanBean>> response) {
                super.onResultNullOrEmptyList(response);
                try {
                    // An empty or null result hides the title and also clears the previous
                    // classes.
                    tv_recommend.setVisibility(View.GONE);
                    adapter.clear();
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            public void onMsgSuccess(List<StudyPlanBean> dataList) {
                super.onMsgSuccess(dataList);
                try {
                    tv_recommend.setVisibility(View.VISIBLE);
                    // adapter is null after onDestroy, so a late success does nothing.
                    if (adapter != null) {
                        adapter.setData(dataList);
                    }
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }


        });
    }

    private void getSuccessNotifyReq() {
        MainPageTask.getSuccessListNotice(new ApiCallBack2<List<MedalBean>>() {
            @Override
            public void onMsgSuccess(List<MedalBean> data) {
                super.onMsgSuccess(data);
                try {
                    // Each successful response restarts the queue. The first medal is shown here
                    // and medalIndex becomes 1; the close button in initListeners steps through
                    // the rest.
                    medalIndex = 0;
                    medalList.clear();
                    medalList.addAll(data);
                    // An empty list makes get(0) throw; the catch logs it and no dialog appears.
                    // medalList is still cleared and left empty.
                    MedalBean med = data.get(medalIndex);
                    showSuccessDialog.setContent(act, med);
                    showSuccessDialog.show();
                    medalIndex++;
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }

            }

        });
    }

    //头部View
    private void initHeader() {
        medalsViewList = new ArrayList<>();
        // Inflated without a parent because LRecyclerViewAdapter attaches it as the list header in
        // initRecycler.
        headerView = LayoutInflater.from(act).inflate(R.layout.header_research_my, null, false);
        lineChart = headerView.findViewById(R.id.chart);//显示表
        // Must follow the lineChart lookup, since initLineChart configures that view.
        initZxt();//初始化折线图控制器
        iv_header = headerView.findViewById(R.id.iv_header);
        tv_name = headerView.findViewById(R.id.tv_name);
        study_time_tv = headerView.findViewById(R.id.study_time_tv);
        xuefen_tv = headerView.findViewById(R.id.xuefen_tv);
        imageView_f = headerView.findViewById(R.id.imageView_f);
        imageView_s = headerView.findViewById(R.id.imageView_s);
        imageView_t = headerView.findViewById(R.id.imageView_t);
        iv_purchase = headerView.findViewById(R.id.iv_purchase);
        tv_purchase_equity = headerView.findViewById(R.id.tv_purchase_equity);
        tv_no_purchase = headerView.findViewById(R.id.tv_no_purchase);
        tv_study_number = headerView.findViewById(R.id.tv_study_number);
        tv_useful_life = headerView.findViewById(R.id.tv_useful_life);
        recyclerView_h = headerView.findViewById(R.id.recyclerView_h);
        // Four columns, one row for the four TV_TITLE entries. The spacing decoration is built
        // with 10dp and a span of 4.
        recyclerView_h.setLayoutManager(new GridLayoutManager(act, 4));
        recyclerView_h.addItemDecoration(new SpaceItemDecoration(SScreen.getInstance().dpToPx(10), 4, 0));
        searchMyHorizontalAdapter = new SearchMyHorizontalAdapter(act);
        recyclerView_h.setAdapter(searchMyHorizontalAdapter);
        tv_study_plan = headerView.findViewById(R.id.tv_study_plan);
        tv_custom_plan = headerView.findViewById(R.id.tv_custom_plan);
        ll_empty = headerView.findViewById(R.id.ll_empty);
        tv_empty = headerView.findViewById(R.id.tv_empty);
        ll_content = headerView.findViewById(R.id.ll_content);
        tv_recommend = headerView.findViewById(R.id.tv_recommend);
        tv_empty.setTypeface(AppConfig.FACE_FZLTH);
        // The plan section stays hidden until getMyStudyPlanReq answers and picks the empty or the
        // filled state.
        hintMyStudyPlanView();
        tv_recommend.setVisibility(View.GONE);
        // Three medal slots in display order; dealData fills them by index.
        medalsViewList.add(imageView_f);
        medalsViewList.add(imageView_s);
        medalsViewList.add(imageView_t);
    }

    public void initView() {
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        initHeader();
        initRecycler();
        initLRecyclerViewRefresh(recyclerView);

        // Created after initData has started getSuccessNotifyReq, whose callback calls setContent
        // and show on this dialog.
        showSuccessDialog = new ShowSuccessDialog(act);
    }

    public void initListeners() {
        iv_purchase.setOnClickListener(this);
        tv_purchase_equity.setOnClickListener(this);
        tv_custom_plan.setOnClickListener(this);
        recyclerView_h.addOnItemTouchListener(new RecyclerItemClickListener(act, recyclerView_h, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions follow TV_TITLE order: 0 opens the watch history, 1 homework, 2
                // achievements and 3 cached videos.
                switch (position) {
                    case 0://观看记录
                        startActivity(new Intent(act, VideoRecordActivity.class));
                        break;
                    case 1://作业
                        startActivity(new Intent(act, MyHomeworkActivity.class));
                        break;
                    case 2://我的成就
                        intent = new Intent(act, MySuccessActivity.class);
                        // Before getReq succeeds bean is null, and the achievements screen is
                        // opened without a vip extra.
                        if (bean != null) {
                            intent.putExtra("vip", bean.vip);
                        }
                        intent.putExtra("title", "我的成就");
                        startActivity(intent);
                        break;
                    case 3://缓存视频
                        // With a connection and the card loaded, only members reach the download
                        // screen and others get a purchase prompt. Without a connection, or before
                        // the card loads, the download screen opens without the membership check.
                        if (NetUtil.checkNetworkAvailable(act) && bean != null) {
                            if (bean.vip) {
                                startActivity(new Intent(act, VideoDownLoadActivity.class));
                                // The page reloads in onResume after returning from the download
                                // screen.
                                isGotoDownLoad=true;
                            } else {
                                bugDialog = DialogUtil.showTowBtnDialog(act, "只有社员才能开启本功能，是否购买？", "立即购买", "取消", 1, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(act, StudyCardPurchase.class));//去购买界面
                                        bugDialog.dismiss();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        bugDialog.dismiss();
                                    }
                                });
                            }
                        } else {
                            startActivity(new Intent(act, VideoDownLoadActivity.class));
                            isGotoDownLoad=true;
                        }

                        break;
                    case 4://网盘
                        getWangPanAdderss();
                        break;
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        searchMyHorizontalAdapter.setGuideListener(new SearchMyHorizontalAdapter.OnGuideListener() {
            @Override
            public void OnGuideListener() {
                // The stored value 0 means the custom-plan guide has not been shown. It is set to
                // 1 right after showing, so the guide appears at most once across launches.
                if (UserDao.getCustomStudyPlanFirstGuide() == 0) {
                    tv_custom_plan.post(new Runnable() {
                        //等控件布局完成后显示引导
                        @Override
                        public void run() {
                            showCustomGuideView();
                            UserDao.setCustomStudyPlanFirstGuide(1);
                        }
                    });
                }
            }
        });


        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Double taps are ignored. Logged-out users are sent to login, and logged-in users
                // go through getCustomize, which asks the server before opening the class.
                if (NetUtil.isFastDoubleClick()) {
                    return;
                }
                if (!UserDao.checkUserIsLogin()) {
                    goToLogin();
                    return;
                }
                getCustomize(position);
            }
        });

        showSuccessDialog.setOnQuickOptionformClickListener(new ShowSuccessDialog.OnQuickOptionformClick() {
            @Override
            public void onQuickOptionClick(int type) {
                switch (type) {
                    case R.id.iv_close://关闭
                        // Close steps through the queue. Example with 3 medals: medalIndex is 1
                        // after the first is shown, and closes show index 1 then 2. The next close
                        // finds size 3 == index 3 and dismisses.
                        if (medalList.size() == medalIndex) {
                            showSuccessDialog.dismiss();
                            return;
                        }
                        MedalBean med = medalList.get(medalIndex);
                        showSuccessDialog.setContent(act, med);
                        medalIndex++;
                        break;
                    case R.id.tv_right://去分享
                        // The id of the medal currently in the dialog, as last passed to
                        // setContent.
                        int medalId = showSuccessDialog.getContent().medalId;
                        // completeReq lets only one share request run at a time. It is cleared
                        // when getShareReq's request finishes.
                        if (!completeReq) {
                            completeReq = true;
                            getShareReq(medalId);
                        }
                        break;
                }
            }
        });
    }

    private void getShareReq(int id) {
        MainPageTask.getSuccessShare(id, new ApiCallBack2<ShareBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Runs for success and failure alike, so a failed request does not leave the share
                // button locked.
                completeReq = false;
            }

            @Override
            public void onMsgSuccess(ShareBean data) {
                super.onMsgSuccess(data);
                try {
                    // A share panel is built from the server's caption, icon, description and
                    // link.
                    ShareUtil shareUtil = new ShareUtil(act,
                            data.caption, data.icon, data.desc, data.link, 2);
                    shareUtil.showQuickOption();
                    completeReq = false;
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_custom_plan://自定义学习计划
                // The vip extra is added only when the card info has loaded.
                Intent intent = new Intent(act, CustomStudyPlanActivity.class);
                if (bean != null) {
                    intent.putExtra("vip", bean.vip);
                }
                startActivity(intent);
                break;
            case R.id.iv_purchase:
                startActivity(new Intent(act, StudyCardPurchase.class));
                break;
            case R.id.tv_purchase_equity:
                startActivity(new Intent(act, PurchaseEquityActivity.class));
                break;
        }
    }

    public void showGuideView() {
        // The corner radius is read from a dimension resource; the padding comes from
        // UIHelper.dp2px.
        int radius = act.getResources().getDimensionPixelOffset(R.dimen.base2dp);
        int padding = UIHelper.dp2px(act, R.dimen.base_new20dp);
        ImageView imageView = new ImageView(act);
        imageView.setImageResource(R.mipmap.guide_purchase_member);
        imageView.setPadding(0, padding, 0, padding);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, padding, 0, padding);
        imageView.setLayoutParams(layoutParams);
        // Highlights the purchase button with a rectangular cutout and draws the hint image below
        // it.
        purchaseMemberGuideView = GuideView.Builder
                .newInstance(act)
                .setTargetView(iv_purchase)//设置目标
                .setCustomGuideView(imageView)
                .setDirction(GuideView.Direction.BOTTOM)
                .setShape(GuideView.MyShape.RECTANGULAR)   // 设置矩形
                .setRadius(radius)//设置圆角
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        // Before the overlay hides, the current menu list is passed back to the
                        // adapter with the flag set to true.
                        searchMyHorizontalAdapter.setData(lists, true);
                        purchaseMemberGuideView.hide();
                    }
                })
                .build();
        purchaseMemberGuideView.show();
    }

    public void showInviteGuideView() {
        int radius = getResources().getDimensionPixelOffset(R.dimen.base2dp);
        int padding = UIHelper.dp2px(act, R.dimen.base_new40dp);
        ImageView imageView = new ImageView(act);
        imageView.setImageResource(R.mipmap.guide_invite_club);
        imageView.setPadding(0, padding, 0, padding);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, padding, 0, padding);
        imageView.setLayoutParams(layoutParams);
        // Targets the title bar's right image from the base activity and not a header view.
        inviteGuideView = GuideView.Builder
                .newInstance(act)
                .setTargetView(getRightImg())//设置目标
                .setCustomGuideView(imageView)
                .setDirction(GuideView.Direction.BOTTOM)
                .setShape(GuideView.MyShape.RECTANGULAR)   // 设置矩形
                .setRadius(radius)//设置圆角
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        // After the invite guide closes, the custom-plan guide is chained after it
                        // under the same one-time stored flag.
                        inviteGuideView.hide();
                        if (UserDao.getCustomStudyPlanFirstGuide() == 0) {
                            tv_custom_plan.post(new Runnable() {
                                //等控件布局完成后显示引导
                                @Override
                                public void run() {
                                    showCustomGuideView();
                                    UserDao.setCustomStudyPlanFirstGuide(1);
                                }
                            });
                        }
                    }
                })
                .build();
        inviteGuideView.show();
    }

    public void showCustomGuideView() {
        int radius = act.getResources().getDimensionPixelOffset(R.dimen.base2dp);
        int padding = UIHelper.dp2px(act, R.dimen.base_new20dp);
        ImageView imageView = new ImageView(act);
        imageView.setImageResource(R.mipmap.guide_custom_study_plan);
        imageView.setPadding(0, padding, 0, padding);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, padding, 0, padding);
        imageView.setLayoutParams(layoutParams);
        // Points at tv_custom_plan; tapping the overlay only hides it.
        customGuideView = GuideView.Builder
                .newInstance(act)
                .setTargetView(tv_custom_plan)//设置目标
                .setCustomGuideView(imageView)
                .setDirction(GuideView.Direction.BOTTOM)
                .setShape(GuideView.MyShape.RECTANGULAR)   // 设置矩形
                .setRadius(radius)//设置圆角
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        customGuideView.hide();
                    }
                })
                .build();
        customGuideView.show();
    }

    private View.OnClickListener lookMoreClickListener(final TextView textView) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips between the collapsed and expanded plan list and rebuilds every row from
                // studyPlanList.
                if (lookMore) {
                    lookMore = false;
                } else {
                    lookMore = true;
                }
                fillStudyPlanContent();
            }
        };
    }

    private View.OnClickListener classItemClickListener(StudyPlanBean studyPlan) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = studyPlan.id;
                String title = studyPlan.captionChs;
                boolean completed = studyPlan.completed;
                Intent intent = new Intent(act, ClassDetailActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("title", title);
                if (bean != null) {
                    intent.putExtra("vip", bean.vip);
                }
                // Always true here, because these rows come from the user's own plan list, unlike
                // getCustomize, which asks the server.
                intent.putExtra("isCustomized", true);
                intent.putExtra("completed", completed);
                startActivity(intent);
            }
        };
    }

    public void getMyStudyPlanReq() {
        MainPageTask.getMyStudyPlanList(new ApiCallBack2<List<StudyPlanBean>>() {
            @Override
            public void onMsgFailure(String err) {
                super.onMsgFailure(err);
                try {
                    // A failure hides the whole plan section, including the custom-plan button.
                    hintMyStudyPlanView();
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<StudyPlanBean>> response) {
                super.onResultNullOrEmptyList(response);
                try {
                    // An empty result shows the section title and button with the empty
                    // placeholder in place of the rows.
                    tv_study_plan.setVisibility(View.VISIBLE);
                    tv_custom_plan.setVisibility(View.VISIBLE);
                    ll_empty.setVisibility(View.VISIBLE);
                    ll_content.setVisibility(View.GONE);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            public void onMsgSuccess(List<StudyPlanBean> data) {
                super.onMsgSuccess(data);
                try {
                    tv_study_plan.setVisibility(View.VISIBLE);
                    tv_custom_plan.setVisibility(View.VISIBLE);
                    ll_empty.setVisibility(View.GONE);
                    ll_content.setVisibility(View.VISIBLE);
                    // Replaced and not appended, so a refresh does not duplicate plans.
                    studyPlanList.clear();
                    studyPlanList.addAll(data);
                    fillStudyPlanContent();
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }

            }


        });
    }

    private void hintMyStudyPlanView() {
        tv_study_plan.setVisibility(View.GONE);
        tv_custom_plan.setVisibility(View.GONE);
        ll_empty.setVisibility(View.GONE);
        ll_content.setVisibility(View.GONE);
    }

    private void fillStudyPlanContent() {
        int size = studyPlanList.size();
        int contentItemSize = size;
        // Collapsing matters only above three plans; with three or fewer every plan is shown and
        // no toggle row is added.
        if (lookMore && contentItemSize > 3) {
            contentItemSize = 3;
        }
        // Rows are rebuilt from scratch each time, so toggling or refreshing never stacks
        // duplicates.
        ll_content.removeAllViews();
        // Example with 5 plans: collapsed gives bound 4, so rows 0 to 2 are plans and row 3 is
        // "look more". Expanded gives bound 6, so rows 0 to 4 are plans and row 5 is "pack up".
        // With 0 plans no rows are built.
        for (int i = 0; i < (size > 3 ? contentItemSize + 1 : size); i++) {
            View contentItemView = LayoutInflater.from(act).inflate(R.layout.item_study_plan, null);
            LinearLayout ll_normal = (LinearLayout) contentItemView.findViewById(R.id.ll_normal);
            MyTextView tv_title = (MyTextView) contentItemView.findViewById(R.id.tv_title);
            MyTextView tv_progress = (MyTextView) contentItemView.findViewById(R.id.tv_progress);
            ImageView iv_complete = (ImageView) contentItemView.findViewById(R.id.iv_complete);
            LinearLayout ll_last = (LinearLayout) contentItemView.findViewById(R.id.ll_last);
            TextView tv_look_more = (TextView) contentItemView.findViewById(R.id.tv_look_more);
            View divider_liner = contentItemView.findViewById(R.id.divider_liner);
            tv_look_more.setTypeface(AppConfig.FACE_FZLTH);
            ll_content.addView(contentItemView);
            // Rows before contentItemSize are plans; the one extra row after them is the toggle.
            if (i < contentItemSize) {//显示
                StudyPlanBean studyPlanBean = studyPlanList.get(i);
                String title = studyPlanBean.captionChs;
                String currentProgress = studyPlanBean.currentProgress;
                String totalProgress = studyPlanBean.totalProgress;
                Boolean completed = studyPlanBean.completed;
                ll_normal.setVisibility(View.VISIBLE);
                ll_last.setVisibility(View.GONE);
                divider_liner.setVisibility(View.VISIBLE);
                tv_title.setText(StringUtils.getString(title));
                // A null completed counts as not finished, so the progress text is shown.
                if (completed != null && completed) {//已经完成
                    iv_complete.setVisibility(View.VISIBLE);
                    tv_progress.setVisibility(View.GONE);
                } else {//显示进度
                    iv_complete.setVisibility(View.GONE);
                    // Example: current "2" and total "10" give "2/10". split[0] is "2", so only
                    // its first character is tinted with jinse2.
                    String progressText = currentProgress + "/" + totalProgress;
                    SpannableStringBuilder ssb = new SpannableStringBuilder(progressText);
                    String[] split = progressText.split("/");
                    ssb.setSpan(new ForegroundColorSpan(jinse2), 0, split[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_progress.setText(ssb);
                    tv_progress.setVisibility(View.VISIBLE);
                }
                ll_normal.setOnClickListener(classItemClickListener(studyPlanBean));
            } else {//查看更多/收起
                ll_normal.setVisibility(View.GONE);
                ll_last.setVisibility(View.VISIBLE);
                divider_liner.setVisibility(View.GONE);
                // When collapsed, the toggle offers "look more"; when expanded it offers "pack
                // up", each with its own right-hand icon.
                if (lookMore) {
                    tv_look_more.setText(getString(R.string.look_more_plan));
                    Drawable drawable = getResources().getDrawable(R.drawable.look_more_plan);
                    // setCompoundDrawables needs explicit bounds, so the drawable's own minimum
                    // size is used.
                    drawable.setBounds(0,
                            0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_look_more.setCompoundDrawables(null, null,
                            drawable, null);
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.pick_up);
                    drawable.setBounds(0,
                            0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_look_more.setCompoundDrawables(null, null,
                            drawable, null);
                    tv_look_more.setText(getString(R.string.pack_up));
                }
                ll_last.setOnClickListener(lookMoreClickListener(tv_look_more));
            }
        }
        // Checked after every rebuild; the stored flag keeps the guide to a single showing.
        if (UserDao.getCustomStudyPlanFirstGuide() == 0) {
            tv_custom_plan.post(new Runnable() {
                //等控件布局完成后显示引导
                @Override
                public void run() {
                    showCustomGuideView();
                    UserDao.setCustomStudyPlanFirstGuide(1);
                }
            });
        }
    }

    private void getWangPanAdderss() {
        MainPageTask.getNetDiskUrl(new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                try {
                    // A null data field means no URL, and the server's message text is shown as a
                    // toast.
                    if (msg.getData() != null) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");//查看数据
                        Uri url = Uri.parse((String) msg.getData());
                        // Only http and https URLs are handed to a VIEW intent; any other value is
                        // dropped without a message.
                        if (url.toString().startsWith("http://") || url.toString().startsWith("https://")) {
                            intent.setData(url);
                            startActivity(intent);
                        }
                    } else {
                        MyToast.show(act, msg.getText());
                    }
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }

    private void getReq() {
        MainPageTask.getMyStudyCard(new ApiCallBack2<MyStudyCardBean>() {
            @Override
            public void onMsgSuccess(MyStudyCardBean data) {
                super.onMsgSuccess(data);
                try {
                    // Stored before dealData, so later clicks can read bean.vip even if filling
                    // the views throws.
                    bean = data;
                    dealData(data);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

        });
    }

    //获取用户信息（学分）
    private void getUserInfoReq() {
        Call<ApiResponse<UserInfoBean>> call = HtxqApiFactory.getApi().getUserInfo();
        call.enqueue(new CallBackAsCode<ApiResponse<UserInfoBean>>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(String errorMsg, String code) {
            }

            @Override
            public void onSuc(Response<ApiResponse<UserInfoBean>> response) {
                // A response without data leaves the credits text as it was.
                UserInfoBean userInfoBean = response.body().getData();
                if (userInfoBean != null) {
                    try {
                        SearchMyActivity.this.userInfoBean = userInfoBean;//保存的字段
                        if (SearchMyActivity.this.userInfoBean != null) {//不为空的情况下再解析
                            // Only the integral value is shown, after the fixed "学分：" prefix.
                            xuefen_tv.setText("学分：" + SearchMyActivity.this.userInfoBean.userIntegral);
                        }
                    } catch (Exception e) {
                        Logger.e(Log.getStackTraceString(e));
                    }
                }
            }
        });
    }

    private void getStudyTime() {
        MainPageTask.getStudyPlanList(new ApiCallBack2<DurationTable>() {
            @Override
            public void onMsgSuccess(DurationTable data) {
                super.onMsgSuccess(data);
                try {
                    // Kept in durationTable for updateZx and for updateMenuList's record counts.
                    durationTable = data;
                    updateZx();//更新折线
                    // The credits request is chained here, so credits refresh only when the
                    // duration data arrives.
                    getUserInfoReq();//添加学分
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }

            }

            @Override
            public void onError2(ReturnStatus returnStatus) {
                super.onError2(returnStatus);
                try {
                    // On this error path the menu is still built, with every count at 0.
                    updateMenuList(1);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

        });
    }

    public void updateZx() {
        //折线图
        score = durationTable.getDurationList().get(0);
        // Cleared before refilling, because getAxisPoints only appends. Example: "15" at index 1
        // becomes point (1,15) with the label "15分".
        mPointValues.clear();
        getAxisPoints();

        dateX = durationTable.getDurationList().get(1);
        mAxisXValues.clear();
        getAxisXLables();// 标注
        // Passing the same data object back makes the chart redraw from the refilled point and
        // label lists.
        lineChart.setLineChartData(data);
        study_time_tv.setText(durationTable.getTotalMinute() + "");

        // Mode 0 takes the menu counts from durationTable, which was set just before this call.
        updateMenuList(0);
    }

    /**
     * count0 == 0 takes counts from durationTable.getRecordCountList(), which needs at least one
     * entry per title. Any other value shows 0 for every item. lists is rebuilt with only the
     * 徽章 badge kept, and only when a new certificate was recorded.
     */
    public void updateMenuList(int count0) {
        lists = new ArrayList<>();
        for (int i = 0; i < TV_TITLE.length; i++) {
            ImageList e = new ImageList();
            e.name = TV_TITLE[i];
            if (count0 == 0) {
                // Counts are read by position. Example: TV_TITLE index 2 (徽章) takes
                // getRecordCountList()[2].
                e.countDesc = durationTable.getRecordCountList()[i];
            } else {
                e.countDesc = 0;
            }
            e.setNew(i == 2 && newCertificate);
            lists.add(e);
        }
        // lists is a new object on each call, so notifyMyHorizontalAdapter works on the latest
        // one.
        searchMyHorizontalAdapter.setData(lists, false);
    }

    private void notifyMyHorizontalAdapter(boolean force) {
        // lists stays null until updateMenuList first runs. In that case only newCertificate
        // carries the badge into the first build.
        if (lists != null) {
            // Index 2 is the 徽章 item. updateMenuList keeps this badge through newCertificate
            // when it rebuilds lists.
            ImageList imageList = lists.get(2);//角标
            if (imageList != null) {
                imageList.setNew(force);
            }
            searchMyHorizontalAdapter.setData(lists, false);
        }
    }

    private void dealData(MyStudyCardBean data) {
        String headImg = data.headImg;
        String userName = data.userName;
        Boolean vipBuy = data.vipBuy;
        Boolean vip = data.vip;
        String vipTime = data.vipTime;
        String vipCardNum = data.vipCardNum;
        List<String> medals = data.medals;
        LoadImageViewUtils.LoadCircleImageView(act, headImg,
                R.drawable.personal_default_head, iv_header);//加载头像
        tv_name.setText(StringUtils.getString(userName));
        // Three states. Never bought shows the purchase image and no_purchase text. Bought and vip
        // shows the card number and validity. Bought but not vip shows the renew image with
        // desc_renew.
        if (vipBuy != null && vipBuy) {//购卡
            iv_purchase.setImageResource(R.mipmap.renew_my_study);
            if (vip != null && vip) {//是会员
                tv_study_number.setVisibility(View.VISIBLE);
                tv_useful_life.setVisibility(View.VISIBLE);
                tv_no_purchase.setVisibility(View.GONE);
                tv_study_number.setText(StringUtils.getString(vipCardNum));
                tv_useful_life.setText(StringUtils.getString(vipTime));
            } else {
                tv_study_number.setVisibility(View.GONE);
                tv_useful_life.setVisibility(View.GONE);
                tv_no_purchase.setVisibility(View.VISIBLE);
                tv_no_purchase.setText(getResources().getString(R.string.desc_renew));
            }
        } else {
            iv_purchase.setImageResource(R.mipmap.purchase_study_card);
            tv_study_number.setVisibility(View.GONE);
            tv_useful_life.setVisibility(View.GONE);
            tv_no_purchase.setVisibility(View.VISIBLE);
            tv_no_purchase.setText(getResources().getString(R.string.no_purchase));
        }
        // All three slots are hidden first, so fewer medals after a refresh leave no stale images.
        for (int i = 0; i < medalsViewList.size(); i++) {
            ImageView imageView = medalsViewList.get(i);
            imageView.setVisibility(View.GONE);
        }
        if (medals != null && medals.size() > 0) {//勋章
            int size = medals.size();
            for (int i = 0; i < size; i++) {
                String medal = medals.get(i);
                // Only three slots exist. A fourth medal makes get(i) throw, and getReq's catch
                // logs it after the first three are filled.
                ImageView imageView = medalsViewList.get(i);
                imageView.setVisibility(View.VISIBLE);
                LoadImageViewUtils.LoadImageView(act, medal, 0, imageView);
            }
        }
    }

    private void getCustomize(final int position) {
        // A null item, such as a position outside the class list, ends the click silently.
        StudyPlanBean recommendBean = adapter.getItemBean(position);
        if(recommendBean==null){
            return;
        }
        final String id = recommendBean.id;
        final String title = recommendBean.captionChs;
        MainPageTask.queryCustomize(id, new ApiCallBack2<Map<String, Object>>() {

            @Override
            public void onMsgSuccess(Map<String, Object> data) {
                if (data != null) {
                    try {
                        // Both values are unboxed from the map. A missing key or a non-Boolean
                        // value throws, and the catch logs it, so no screen opens.
                        boolean customize = (Boolean) data.get("isCustomize");
                        boolean completed = (Boolean) data.get("isComplate");
                        Intent intent = new Intent(act, ClassDetailActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("title", title);
                        // Unlike classItemClickListener, which always passes true, here the server
                        // decides whether the class is already customized.
                        intent.putExtra("isCustomized", customize);
                        intent.putExtra("completed", completed);
                        if (bean != null) {
                            intent.putExtra("vip", bean.vip);
                        }
                        startActivity(intent);
                    } catch (Exception e) {
                        Logger.e(Log.getStackTraceString(e));
                    }
                }
            }

        });
    }

    private void initLineChart() {
        // The line is built on mPointValues, the list that getAxisPoints fills and updateZx
        // refills.
        Line line = new Line(mPointValues).setColor(Color.parseColor("#C7A282"));  //折线的颜色
        lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);//折线图上每个数据点的形状  （这里是圆形 ）
        line.setCubic(false);//曲线是否平滑，即是曲线还是折线
        line.setPointRadius(5);// 数据点大小

        line.setAreaTransparency(30);
        line.setStrokeWidth(1);
        line.setFilled(true);//是否填充曲线的面积
        line.setHasLabels(true);//曲线的数据坐标是否加上备注


        line.setHasLines(true);//是否用线显示。如果为false 则没有曲线只有点显示
        line.setHasPoints(true);//是否显示圆点
        lines.add(line);
        data = new LineChartData();
        data.setLines(lines);
        //坐标轴
        Axis axisX = new Axis();  //X轴
        axisX.setTextColor(getResources().getColor(R.color.otherline));  //设置字体颜色
        axisX.setTextSize(10);  //设置字体大小
        axisX.setMaxLabelChars(0); //标签最大字符数
        axisX.setValues(mAxisXValues);  //填充X轴的坐标名称
        data.setAxisXBottom(axisX); //x 轴在底部

        // 不显示分割线
        axisX.setHasLines(false);
        axisX.setHasSeparationLine(false);

        // Point labels are drawn with a transparent background, since automatic background colour
        // is turned off.
        data.setValueLabelBackgroundEnabled(true);
        data.setValueLabelBackgroundAuto(false);
        data.setValueLabelTextSize(10);

        data.setValueLabelTypeface(Typeface.SANS_SERIF);
        data.setValueLabelsTextColor(getResources().getColor(R.color.text_default_color2));

        data.setValueLabelBackgroundColor(Color.TRANSPARENT);
        // The visible window spans x 0 to 7 and so covers the seven points at indexes 0 to 6.
        Viewport v = new Viewport(lineChart.getMaximumViewport());
        v.left = 0;
        v.right = 7;
        lineChart.setCurrentViewportWithAnimation(v);
        // Touch interaction is off, so the zoom and scroll settings that follow do not respond to
        // gestures.
        lineChart.setInteractive(false);
        lineChart.setZoomType(ZoomType.HORIZONTAL);
        lineChart.setMaxZoom((float) 2);//最大放大
        lineChart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        lineChart.setLineChartData(data);
        lineChart.setVisibility(View.VISIBLE);

        lineChart.startDataAnimation(1000);

    }


    //填充X轴的坐标名称
    private void getAxisXLables() {
        // Appends one label per date at x = index. Callers must clear mAxisXValues first, as
        // updateZx does, or the labels repeat.
        for (int i = 0; i < dateX.length; i++) {
            mAxisXValues.add(new AxisValue(i).setLabel(dateX[i]));
        }
    }

    private void getAxisPoints() {

        // Appends one point per score, with y taken as the parsed integer and the label as the
        // number plus "分".
        for (int i = 0; i < score.length; i++) {
            PointValue value = new PointValue();
            value.set(i, Integer.parseInt(score[i]));
            value.setLabel(Integer.parseInt(score[i]) + "分");   //标注点数
            mPointValues.add(value);
        }
    }

    /**
     * Seven default labels, with only the last one filled. Field initializers run before onCreate,
     * so initZxt can draw an empty week before real data arrives.
     */
    String[] dateX = {"", "", "", "", "", "", "今天"};//X轴的标注
    /**
     * Seven zero scores for that first drawing; updateZx replaces this array with the server's.
     */
    String[] score = {"0", "0", "0", "0", "0", "0", "0"};  //图表的数据点
    /**
     * These lists are shared by reference with the chart's line and x axis.
     */
    private List<PointValue> mPointValues = new ArrayList<>();
    private List<AxisValue> mAxisXValues = new ArrayList<>();

}
