/*
 * Shows a ranking of branch groups in two tabs, monthly and all-time, with a banner header, an
 * optional bottom bar with the viewer's own group rank, and a button to create a group. onCreate
 * reads the launch extras, then runs initView, initData and initListeners in that order. The first
 * refresh loads the header through getHeaderReq and the first page of the selected tab through
 * getListReq. Each tab caches its first page in monthList or totalList, so switching back to a
 * cached tab redraws from memory instead of sending a request. Paging state lives in index,
 * refresh and choose, and each list request takes a copy of them when it is sent.
 */
package com.calverio.life.core.mine.village;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.BureauBean;
import com.calverio.life.bean.BureauRankBean;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.MyStudyCardBean;
import com.calverio.life.event.PaySuccessEvent;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.network.utils.ApiResult;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.UIHelper;
import com.calverio.life.view.MyFzlthTextView;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class BureauListActivity extends BaseTitleActivity {

    /**
     * Set to this activity in onCreate before any init method runs, since the inflater, image
     * loader and toasts all take it.
     */
    private Activity act;
    /**
     * 下面几个布局
     */
    private LinearLayout rl_top, ll_recycler;
    /**
     * Bottom bar views filled by fillButtomData: iv_num shows a medal for ranks 1 to 3 and tv_num
     * shows the number for other ranks.
     */
    private ImageView iv_num, iv_header;
    private TextView tv_num;
    private MyFzlthTextView tv_name_buttom, tv_score;

    private RadioGroup radioGroup;
    private ImageView imageView;
    /**
     * Header data from getHeaderReq: the banner URL and the viewer's group in monthRank and
     * totalRank. It stays null until that request succeeds, and the create button does nothing
     * until then.
     */
    private BureauBean bureauBean;
    /**
     * contentList backs the visible rows and is handed to the adapter; monthList and totalList
     * cache the first page of each tab. All three are created on first use in getListReq.
     */
    private List<BureauRankBean> contentList, monthList, totalList;
    private BureauListAdapter adapter;
    /**
     * Study card from getReq; a tap on a row opens a group only once this is set.
     */
    private MyStudyCardBean bean;
    /**
     * Selected tab: 0 for the month ranking, 1 for the total ranking. It picks the request URL and
     * which rank the bottom bar shows.
     */
    private int choose = 0;
    /**
     * Launch extra, -1 when absent. 0 hides the bottom bar and always shows the create button; 1
     * adds rcbId to the header request.
     */
    private int type;
    /**
     * True when the next list response should replace the rows rather than append to them.
     */
    private boolean refresh;
    /**
     * Page index for the next list request. It resets to 0 on refresh and is set to one past each
     * page that arrives for the shown tab.
     */
    private int index;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private View headerView;
    private Intent intent;
    /**
     * Launch extra, sent in the header URL only when type is 1.
     */
    private String rcbId = "";
    /**
     * Launch extra; when true and type is not 0, the create button is hidden.
     */
    private boolean isCommander;
    /**
     * Starts from the launch extra and is replaced by the study card's value when it loads; it is
     * passed on to JoinBureauActivity.
     */
    private boolean vip;

    @Override
    public void initView() {
        ll_recycler = (LinearLayout) findViewById(R.id.ll_recycler);
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        // initButtom reads type, which onCreate has already set. The header must exist before
        // initRecycler adds it to the list.
        initButtom();
        initHeader();
        initRecycler();
        initLRecyclerViewRefresh(recyclerView);
    }

    private void initButtom() {
        rl_top = (LinearLayout) findViewById(R.id.rl_top);
        iv_num = (ImageView) findViewById(R.id.iv_num);
        tv_num = (TextView) findViewById(R.id.tv_num);
        iv_header = (ImageView) findViewById(R.id.iv_header);
        tv_name_buttom = (MyFzlthTextView) findViewById(R.id.tv_name);
        tv_score = (MyFzlthTextView) findViewById(R.id.tv_score);
        rl_top.setBackgroundColor(getResources().getColor(R.color.windowBackground));
        if (type == 0) {
            rl_top.setVisibility(View.GONE);
            // With the bar hidden no bottom padding is needed.
            ll_recycler.setPadding(0, 0, 0, 0);
        } else {
            rl_top.setVisibility(View.VISIBLE);
            // The bottom padding keeps the last rows clear of the bottom bar.
            ll_recycler.setPadding(0, 0, 0, UIHelper.dp2px(act, R.dimen.base_new62dp));
        }
    }

    private void initHeader() {
        // Inflated with no parent, because LRecyclerViewAdapter places it as the first row of the
        // list.
        headerView = LayoutInflater.from(act).inflate(R.layout.header_bureau_list, null);
        imageView = (ImageView) headerView.findViewById(R.id.imageView);
        radioGroup = (RadioGroup) headerView.findViewById(R.id.radioGroup);
        RadioButton rb_month = (RadioButton) headerView.findViewById(R.id.rb_month);
        RadioButton rb_total = (RadioButton) headerView.findViewById(R.id.rb_total);
        //字体改变用
        rb_month.setTypeface(AppConfig.FACE_FZLTH);
        rb_total.setTypeface(AppConfig.FACE_FZLTH);
    }

    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(act);
        recyclerView.setLayoutManager(linearLayoutManager);// 布局
        adapter = new BureauListAdapter(act);// 初始化适配器
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lRecyclerViewAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(lRecyclerViewAdapter);
    }

    private void initLRecyclerViewRefresh(final LRecyclerView recyclerView) {
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setFooterViewColor(R.color.text_color_grey, R.color.text_color_grey, R.color.white);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh resets paging and reloads both the header and the first page
                        // of the current tab.
                        index = 0;
                        refresh = true;
                        getHeaderReq();
                        getListReq();
                    }
                }, 200);
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load more sends the current index, which the last page that arrived for
                        // this tab has already advanced.
                        refresh = false;
                        getListReq();
                    }
                }, 200);
            }
        });
    }

    @Override
    public void initData() {
        // Starts the first load through the refresh listener set in initView.
        recyclerView.refresh();
        setTopTxt(getString(R.string.bureau_list));
        // The tab listener is only set in initListeners, so this check fires no tab callback and
        // sends no request of its own.
        radioGroup.check(R.id.rb_month);
        setRightImg(R.mipmap.create_bureau, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserDao.checkUserIsLogin()) {//未登陆先去登陆
                    goToLogin();
                    return;
                }
                // Without header data the tap is ignored, so the create request is never sent
                // before the header loads.
                if (bureauBean == null) {
                    Logger.e("bureauBean 为 null");
                    return;
                }
                getCreateBureauState();

            }
        });
        if (type == 0) {
            setRightImgVisibility(View.VISIBLE);
        } else {
            if (isCommander) {
                setRightImgVisibility(View.GONE);
            } else {
                setRightImgVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initListeners() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.rb_month://本月

                        choose = 0;
                        // An empty cache means the tab's first page has not arrived, so page 0 is
                        // requested. Otherwise the cached page is shown and paging continues from
                        // index 1.
                        if (monthList == null || monthList.size() == 0) {
                            initReq();
                        } else {
                            fillMonth();
                        }
                        // Runs at once, so the bottom bar switches to this tab's rank even before
                        // its list arrives.
                        fillButtomData();
                        break;
                    case R.id.rb_total://总榜
                        choose = 1;
                        if (totalList == null || totalList.size() == 0) {
                            initReq();
                        } else {
                            fillTotal();
                        }
                        fillButtomData();
                        break;
                }
            }
        });

        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int i) {
                // Null for a position past the adapter's rows, and the tap is then ignored.
                BureauRankBean itemBean = adapter.getItemBean(i);
                if (itemBean == null) {
                    return;
                }
                String groupId = itemBean.groupId;
                Boolean enterprise = itemBean.isEnterprise;
                if (bean != null) {
                    intent = new Intent(act, JoinBureauActivity.class);
                    intent.putExtra("groupId", groupId);
                    intent.putExtra("vip", vip);
                    intent.putExtra("enterprise", enterprise);
                    startActivity(intent);
                }
            }
        });
    }

    private void getCreateBureauState() {
        MainPageTask.getCreateState(new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                try {
                    // The server answers whether the user may create a group. A null or
                    // non-Boolean value throws here and is only logged.
                    Boolean data = (Boolean) msg.getData();//true可以申请，false不可以
                    if (data) {
                        Intent intent = new Intent(BureauListActivity.this, CreateBureauActivity.class);
                        startActivity(intent);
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
        // Called from onResume for a logged-in user, so the card and vip are reloaded each time
        // the screen comes back.
        MainPageTask.getMyStudyCard(new ApiCallBack2<MyStudyCardBean>() {
            @Override
            public void onMsgSuccess(MyStudyCardBean data) {
                super.onMsgSuccess(data);
                try {
                    bean = data;
                    vip = bean.vip;
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }

            }
        });
    }

    private void fillButtomData() {
        if (bureauBean == null) {
            return;
        }
        // Example: with choose 1 and totalRank.rank 7, the medal is hidden and tv_num shows 7;
        // with rank 2 the second-place medal is shown.
        BureauRankBean bean = null;
        if (choose == 0) {
            bean = bureauBean.monthRank;
        } else {
            bean = bureauBean.totalRank;
        }
        if (bean == null) {
            return;
        }

        int rank = bean.rank;
        String groupIcon = bean.groupIcon;
        String groupName = bean.groupName;
        String groupScore = bean.groupScore;

        if (rank < 4) {
            iv_num.setVisibility(View.VISIBLE);
            tv_num.setVisibility(View.GONE);
            if (rank == 1) {
                iv_num.setImageResource(R.mipmap.rank_first);
            } else if (rank == 2) {
                iv_num.setImageResource(R.mipmap.rank_second);
            } else if (rank == 3) {
                iv_num.setImageResource(R.mipmap.rank_thrid);
            }
        } else {
            iv_num.setVisibility(View.GONE);
            tv_num.setVisibility(View.VISIBLE);
            tv_num.setText(String.valueOf(rank));
        }
        LoadImageViewUtils.LoadImageView(act, groupIcon, R.drawable.personal_default_head, iv_header);
        tv_name_buttom.setText(StringUtils.getString(groupName));
        tv_score.setText(StringUtils.getString(groupScore));
    }

    private void fillTotal() {
        // Index becomes 1 because the cache holds only page 0, so the next load more asks for page
        // 1.
        index = 1;
        contentList.clear();
        contentList.addAll(totalList);
        adapter.setData(contentList);
    }

    private void fillMonth() {
        // Same as fillTotal, for the month cache.
        index = 1;
        contentList.clear();
        contentList.addAll(monthList);
        adapter.setData(contentList);
    }

    private void initReq() {
        // Requests page 0 of the current tab as a reload; used when a tab is selected while its
        // cache is empty.
        index = 0;
        refresh = true;
        getListReq();
    }


    private void getListReq() {
        // fillMonth and fillTotal run only with a filled cache, and only a response to this method
        // fills it, so contentList already exists when they run.
        if (contentList == null) {
            contentList = new ArrayList<>();
        }

        if (monthList == null) {
            monthList = new ArrayList<>();
        }

        if (totalList == null) {
            totalList = new ArrayList<>();
        }

        String url = "";
        if (choose == 0) {
            url = "/researchCommunityBranch/branchGroupMonthRank?index=" + index;
        } else {
            url = "/researchCommunityBranch/branchGroupTotalRank?index=" + index;
        }
        // The tab, refresh and page this request is for, as the user may switch tabs before it
        // returns.
        final int tab = choose;
        final boolean reload = refresh;
        final int page = index;
        MainPageTask.getBureauRankList(url, new ApiCallBack2<List<BureauRankBean>>() {

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    // Ends the refresh or load-more indicator when the request finishes.
                    recyclerView.refreshComplete(10);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }

            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<BureauRankBean>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                try {
                    // An empty refresh empties the visible list while its tab is shown. An empty load
                    // more keeps what is already shown.
                    if (reload && tab == choose) {
                        adapter.clear();
                    }
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }

            }

            @Override
            public void onMsgSuccess(List<BureauRankBean> data) {
                super.onMsgSuccess(data);
                try {
                    // Only a refresh, which uses index 0, replaces the cache of the tab it was made
                    // for, so the cache always holds just the first page. The list shows the data
                    // only while that tab is still selected.
                    if (reload) {
                        if (tab == 0) {
                            monthList.clear();
                            monthList.addAll(data);
                        } else {
                            totalList.clear();
                            totalList.addAll(data);
                        }
                    }
                    if (tab != choose) {
                        return;
                    }
                    if (reload) {
                        contentList.clear();
                    }
                    // Example: a reload sent with index 0 sets index to 1; the next load more
                    // sends 1 and moves it to 2. A response for another tab leaves index
                    // unchanged.
                    index = page + 1;
                    contentList.addAll(data);
                    adapter.setData(contentList);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }

            }
        });
    }

    private void getHeaderReq() {
        String url = type == 1
                ? "/researchCommunityBranch/getPlatformBranchRankAdBanner?rcbId=" + rcbId
                : "/researchCommunityBranch/getPlatformBranchRankAdBanner";
        MainPageTask.getBureauRank(url, new ApiCallBack2<BureauBean>() {
            @Override
            public void onMsgSuccess(BureauBean data) {
                try {
                    bureauBean = data;
                    String bannerUrl = bureauBean.bannerUrl;

                    // The banner takes the full screen width at a 6:4 ratio. With integer
                    // division, a width of 1080 px gives 1080 / 6 * 4 = 720 px.
                    int width = SScreen.getInstance().widthPx;
                    int height = width / 6 * 4;
                    Logger.d("图片宽高", "width::;" + width + ",,height::" + height);
                    LinearLayout.LayoutParams p =
                            new LinearLayout.LayoutParams(width, height);
                    imageView.setLayoutParams(p);
                    LoadImageViewUtils.LoadImageView(act, bannerUrl, 0, imageView);

                    // Refills the bottom bar, since a tab may have been chosen before this data
                    // arrived.
                    fillButtomData();
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so payment events reach onEventMainThread
        // only while the activity exists.
        EventBus.getDefault().register(this);
        act = this;
        // Extras are read before setContentView and the init methods, which depend on type,
        // isCommander and rcbId.
        type = getIntent().getIntExtra("type", -1);
        isCommander = getIntent().getBooleanExtra("commander", false);
        rcbId = getIntent().getStringExtra("rcbId");
        vip = getIntent().getBooleanExtra("vip", false);
        setContentView(R.layout.activity_bureau_list);
        initView();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//ui线程
    public void onEventMainThread(PaySuccessEvent event) {
        if (event.paySuccess()) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when logged out, so bean stays null and row taps do nothing.
        if (UserDao.checkUserIsLogin()) {
            getReq();
        }
    }
}
