/*
 * Shows a discovery page: a two-column grid of community items with pull-to-refresh and load-more,
 * under a header with up to three hot topics, up to three active people with subscribe buttons,
 * and a selection title. A refresh waits 500 ms, resets the page index to 0 and sends both the
 * header request and the list request. Load-more sends only the list request. The shared refresh
 * flag and index fields are read in the list callback, which clears the list only on refresh and
 * advances the index on each success. Click handlers find their item through view tags set while
 * the header is built.
 */
package com.calverio.life.ui.find.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calverio.life.R;
import com.calverio.life.base.LazyBaseFragment;
import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.bean.CommunityBean;
import com.calverio.life.bean.CommunityListBean;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.activity.UserInfoActivity;
import com.calverio.life.ui.find.activity.CircleDetailActivity;
import com.calverio.life.ui.find.activity.MoreDiscussActivity;
import com.calverio.life.ui.find.adapter.RecommendFragmentAdapter;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.CircularImage;
import com.calverio.life.view.MyTextView;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class RecommendFragment extends LazyBaseFragment {

    /**
     * Set to the class's simple name in onCreateView.
     */
    private String TAG;
    FragmentActivity act;
    LRecyclerView recyclerView;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    RecommendFragmentAdapter adapter;
    /**
     * Created on the first getCommunityList call, cleared when a refresh succeeds and appended on
     * every successful response; the item click listener indexes into it by position.
     */
    List<CommunityListBean> list;

    private View headerView;
    private LinearLayout ll_first, ll_reds;
    //缩进布局
    private LinearLayout ll_first_content;

    private MyTextView tv_more, tv_discuss, tv_reds, tv_selection;
    private View view_devide;

    /**
     * Set true once the views exist and cleared by lazyLoad, so the automatic first refresh runs
     * at most once per created view.
     */
    private boolean isPrepared;

    List<CommunityBean.DiscoveryHomePageFirstPlateViewBean.HotTalkListBean> hotTalkList;
    List<CommunityBean.DiscoveryHomePageSecondPlateViewBean.ActivePeopleListBean> activePeopleList;
    /**
     * The person last picked by a header click or subscribe click; the subscribe requests copy
     * this reference when they are sent.
     */
    CommunityBean.DiscoveryHomePageSecondPlateViewBean.ActivePeopleListBean activePeopleListBean;

    /**
     * 判断当前页面是刷新操作还是加载更多
     */
    boolean refresh;
    /**
     * Page number sent with each list request. It is reset to 0 on refresh and incremented after
     * each successful response, so after two successes the next load-more asks for page 2.
     */
    int index;
    Intent intent;


    public RecommendFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set here rather than at declaration, so TAG is null until the view is created.
        TAG = RecommendFragment.class.getSimpleName();
        act = getActivity();
        this.mInflater = inflater;
        View view = null;

        // When getLayoutId returns 0, nothing is inflated and null is returned as the view.
        if (getLayoutId() != 0) {
            view = inflater.inflate(getLayoutId(), null, false);
            initView(view);
            // isPrepared must be true before lazyLoad runs so that an already visible fragment
            // refreshes now; initView must come first because lazyLoad uses recyclerView.
            isPrepared = true;
            lazyLoad();
            // Runs after initView because it registers on lRecyclerViewAdapter, which initView
            // creates.
            initLisenter();
            initData();
        }

        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from the base class. If the fragment is not visible yet, isPrepared
        // stays true so a later lazyLoad call can still start the first refresh.
        if (isPrepared && isVisible) {
            isPrepared = false;
            // Starts a refresh, which runs the OnRefreshListener registered in
            // initLRecyclerViewRefresh and loads both header and list.
            recyclerView.refresh();
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        recyclerView = (LRecyclerView) view.findViewById(R.id.recyclerView);
        // The header view must exist before addHeaderView is called on the wrapping adapter below.
        initHeaderView();

        GridLayoutManager layoutManager = new GridLayoutManager(act, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        //设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecommendFragmentAdapter(act);
        // The wrapper lets the header scroll inside the list above the grid items.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lRecyclerViewAdapter.addHeaderView(headerView);
        // Stable ids are switched on for both the inner adapter and its wrapper.
        adapter.setHasStableIds(true);
        lRecyclerViewAdapter.setHasStableIds(true);
        //设置适配器
        recyclerView.setAdapter(lRecyclerViewAdapter);
        initLRecyclerViewRefresh(recyclerView);
    }

    private void initHeaderView() {
        // Inflated once; its child containers are emptied and refilled on each header response.
        headerView = LayoutInflater.from(act).inflate(R.layout.layout_community_curriculum_header, null, false);


        //headerHotThemeLayout
        ll_first = (LinearLayout) headerView.findViewById(R.id.ll_first);
        tv_discuss = (MyTextView) headerView.findViewById(R.id.tv_discuss);
        tv_more = (MyTextView) headerView.findViewById(R.id.tv_more);
        view_devide = headerView.findViewById(R.id.view_devide);
        ll_first_content = (LinearLayout) headerView.findViewById(R.id.ll_first_content);

        //headerHotRedsLayout
        tv_reds = (MyTextView) headerView.findViewById(R.id.tv_reds);
        ll_reds = (LinearLayout) headerView.findViewById(R.id.ll_reds);

        //selection
        tv_selection = (MyTextView) headerView.findViewById(R.id.tv_selection);


        // All three section titles share the default bold typeface.
        Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
        tv_discuss.setTypeface(typeface);
        tv_reds.setTypeface(typeface);
        tv_selection.setTypeface(typeface);

        // Only tv_more is routed to this fragment's onClick; hot topics and people get their own
        // listeners.
        tv_more.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only tv_more is handled here; other ids go only to the base class handler.
        switch (v.getId()) {
            case R.id.tv_more://更多热门话题
                this.startActivity(new Intent(act, MoreDiscussActivity.class));
                break;
        }
    }

    /**
     * * 列表项点击事件
     */
    @Override
    public void initLisenter() {
        super.initLisenter();
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A null list or a position past its end is ignored, so clicks during a reload do
                // nothing.
                if (list != null && list.size() > position) {
                    CommunityListBean bean = list.get(position);

                    if (bean != null) {
                        String id = bean.id;
                        // Course items open the detail screen with their id as a string and type
                        // 0; hot topics use type 1.
                        Intent intent = new Intent(act, CircleDetailActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("type", 0);//精彩课程
                        startActivity(intent);
                    }

                }

            }
        });
    }

    /**
     * 获取最新内容
     */
    final void getCoumunityHeaderReq() {
        // The current user's id is sent with the header request.
        final String userId = UserDao.getUserId();
        CommunityTask.getCommunityHeader(userId, new ApiCallBack2<CommunityBean>() {
            @Override
            public void onResultNullOrEmptyList(ApiResult<CommunityBean> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);

            }

            @Override
            public void onMsgSuccess(CommunityBean communityBean) {
                super.onMsgSuccess(communityBean);
                // Only a successful response touches the header; on failure or an empty result the
                // previous header content stays.
                dealHeaderData(communityBean);
            }

        });


    }

    /**
     * 处理header部分数据
     *
     * @param discoveryHomePageBean
     */
    final void dealHeaderData(CommunityBean discoveryHomePageBean) {
        // predealData must run first: it sets visibility from the show flags, and the builders
        // that follow may then hide sections whose lists are empty. In the other order the flags
        // would show those sections again.
        predealData(discoveryHomePageBean);
        dealHotTalkData(discoveryHomePageBean);

        dealReasData(discoveryHomePageBean);

        //精选用户

        CommunityBean.DiscoveryHomePageThirdPlateViewBean discoveryHomePageThirdPlateView = discoveryHomePageBean.discoveryHomePageThirdPlateView;
        String title = discoveryHomePageThirdPlateView.title;
        // A null or blank title gives empty text instead of the literal null.
        tv_selection.setText(StringUtils.isNotBlank(title) ? title : "");

    }

    /**
     * 热门话题
     *
     * @param discoveryHomePageBean
     */
    private void dealHotTalkData(CommunityBean discoveryHomePageBean) {

        //热门话题
        CommunityBean.DiscoveryHomePageFirstPlateViewBean discoveryHomePageFirstPlateView = discoveryHomePageBean.discoveryHomePageFirstPlateView;
        String firstTitle = discoveryHomePageFirstPlateView.firstTitle;
        String secondTitle = discoveryHomePageFirstPlateView.secondTitle;
        // Kept in a field so hotTalkItemClick can map a tapped row back to its topic.
        hotTalkList = discoveryHomePageFirstPlateView.hotTalkList;

        tv_discuss.setText(StringUtils.isNotBlank(firstTitle) ? firstTitle : "");
        tv_more.setText(StringUtils.isNotBlank(secondTitle) ? secondTitle : "");

        // A null list leaves the previous rows in place.
        if (hotTalkList != null) {
            int hotSize = hotTalkList.size();
            // An empty list hides the whole hot topic section even when showFirstPlate turned it
            // on.
            if (hotSize == 0) {
                ll_first.setVisibility(View.GONE);
                view_devide.setVisibility(View.GONE);
                ll_first_content.setVisibility(View.GONE);
            }
            int hotIndex;
            hotIndex = hotSize;
            // At most three rows are built: five topics give three rows, two topics give two.
            if (hotSize > 3) {
                hotIndex = 3;
            }

            /**
             * 在添加之前，必须先清除所有的子空间，然后再添加，不然布局会成倍数增长
             */
            ll_first_content.removeAllViews();

            for (int i = 0; i < hotIndex; i++) {
                View view = View.inflate(act, R.layout.layout_textview_center, null);
                MyTextView tv_text = (MyTextView) view.findViewById(R.id.tv);
                ll_first_content.addView(view);

                // The row index is kept as the tag; the click listener reads it back to find the
                // topic.
                tv_text.setTag(i);
                tv_text.setOnClickListener(hotTalkItemClick);
                String title = hotTalkList.get(i).title;
                tv_text.setText(StringUtils.isNotBlank(title) ? title : "");

            }
        }
    }

    /**
     * 热门点击事件
     */
    private View.OnClickListener hotTalkItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int tag = (int) v.getTag();
            // Bounds check against the current list, which a newer header response may have
            // replaced with a shorter one.
            if (hotTalkList != null && hotTalkList.size() > tag) {

                int topicId = hotTalkList.get(tag).id;

                intent = new Intent();
                intent.setClass(act, CircleDetailActivity.class);
                // The int topic id is sent as a string, matching the extra type that the course
                // item click uses.
                intent.putExtra("id", String.valueOf(topicId));
                intent.putExtra("type", 1);//热门话题
                startActivity(intent);

            }
        }
    };

    /**
     * mtv shows the subscriber count, itemView is the tapped button, and userId is the id of the
     * person being followed.
     */
    final void getSubscribeReq(final MyTextView mtv, final View itemView, final String userId) {
        // The bean is captured at call time, so the callback updates the person that was tapped
        // even if the field changes before the response arrives.
        final CommunityBean.DiscoveryHomePageSecondPlateViewBean.ActivePeopleListBean bean = activePeopleListBean;
        CommunityTask.getSubscribe(userId, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                // Marking the bean subscribed makes the next tap on the same button send a cancel
                // request.
                bean.setSubscribe(true);
                MyTextView mTextView = (MyTextView) itemView;
                mTextView.setBackgroundResource(R.drawable.btn_white_big_round_bg);
                mTextView.setText(mTextView.getResources().getString(R.string.unsubscribe));

                // The response data is cast to double and cut to an int for display, so 12.0 shows
                // as 12.
                double subscribeNum = (double) msg.getData();
                int i = (int) subscribeNum;

                mtv.setText("已有" + i + "人订阅");

            }
        });
    }

    final void getCancleSubscribeReq(final MyTextView mtv, final View itemView, final String userId) {
        final CommunityBean.DiscoveryHomePageSecondPlateViewBean.ActivePeopleListBean bean = activePeopleListBean;
        CommunityTask.getCancleSubscribe(userId, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                // Marking the bean unsubscribed makes the next tap send a subscribe request again.
                bean.setSubscribe(false);
                MyTextView mTextView = (MyTextView) itemView;
                mTextView.setBackgroundResource(R.drawable.btn_subscribe_round_bg);
                mTextView.setText(mTextView.getResources().getString(R.string.subscribe));

                double subscribeNum = (double) msg.getData();
                int i = (int) subscribeNum;

                mtv.setText("已有" + i + "人订阅");

            }
        });
    }

    private void initLRecyclerViewRefresh(final LRecyclerView view) {
        //设置下拉刷新是否可用
        view.setPullRefreshEnabled(true);
        //设置自动加载更多是否可用
        view.setLoadMoreEnabled(true);

        // Spinner style shown in the footer while more items load.
        view.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
//底部加载颜色
        view.setFooterViewColor(R.color.orange_com, R.color.orange_com, R.color.black_com);

//Refreshing listener
        view.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Work starts 500 ms after the pull, on the view's message queue.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // refresh true tells the list callback to clear old items, and index 0
                        // requests the first page.
                        refresh = true;
                        index = 0;
                        getCoumunityHeaderReq();
                        getCommunityList();

                    }
                }, 500);
            }
        });
//Loading more
        view.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // refresh false keeps the loaded items, and index still holds the next
                        // page from the last success.
                        refresh = false;
                        getCommunityList();
                    }
                }, 500);
            }
        });

    }

    /**
     * A null flag is treated as false, so a missing flag hides its section.
     */
    private void predealData(CommunityBean discoveryHomePageBean) {
        Boolean showFirstPlate = discoveryHomePageBean.showFirstPlate;
        Boolean showSecondPlate = discoveryHomePageBean.showSecondPlate;
        Boolean showThirdPlate = discoveryHomePageBean.showThirdPlate;

        if (showFirstPlate != null && showFirstPlate) {
            ll_first.setVisibility(View.VISIBLE);
            view_devide.setVisibility(View.VISIBLE);
            ll_first_content.setVisibility(View.VISIBLE);
        } else {
            ll_first.setVisibility(View.GONE);
            view_devide.setVisibility(View.GONE);
            ll_first_content.setVisibility(View.GONE);
        }

        if (showSecondPlate != null && showSecondPlate) {
            // Only the title is toggled here; the people container itself is left visible.
            tv_reds.setVisibility(View.VISIBLE);
        } else {
            tv_reds.setVisibility(View.GONE);
        }
        if (showThirdPlate != null && showThirdPlate) {
            tv_selection.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            tv_selection.setVisibility(View.GONE);
            // The header lives inside the recycler view, so the recycler view stays shown while
            // the first or second plate shows.
            recyclerView.setVisibility((showFirstPlate != null && showFirstPlate)
                    || (showSecondPlate != null && showSecondPlate) ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * 人气红人
     *
     * @param discoveryHomePageBean
     */
    private void dealReasData(CommunityBean discoveryHomePageBean) {
        //活跃用户or热门用户
        CommunityBean.DiscoveryHomePageSecondPlateViewBean discoveryHomePageSecondPlateView = discoveryHomePageBean.discoveryHomePageSecondPlateView;
        String title = discoveryHomePageSecondPlateView.title;
        activePeopleList = discoveryHomePageSecondPlateView.activePeopleList;
        tv_reds.setText(StringUtils.isNotBlank(title) ? title : "");

        if (activePeopleList != null) {//activePeopleList不为空时
            // Three equal item widths fit the screen after the margins, e.g. 1080 px wide with
            // margins of 30 and 20 gives (1080 − 30 − 40) / 3 = 336 px each.
            int screenWidth = SScreen.getInstance().widthPx;
            int first_margin = act.getResources().getDimensionPixelOffset(R.dimen.curriculum_red_item_first_margin);
            int other_margin = act.getResources().getDimensionPixelOffset(R.dimen.curriculum_red_item_other_margin);

            int width = (screenWidth - first_margin - (other_margin * 2)) / 3;

            final String subscribeStr = act.getResources().getString(R.string.subscribe);
            final String unSuscribeStr = act.getResources().getString(R.string.unsubscribe);

            // Old people views are removed first so a repeat response does not duplicate them.
            ll_reds.removeAllViews();


            int readSize = activePeopleList.size();
            // An empty list hides only the title; the emptied container stays.
            if (readSize == 0) {
                tv_reds.setVisibility(View.GONE);
            }

            // As with topics, at most three people are shown.
            int redsIndex = readSize;
            if (readSize > 3) {
                redsIndex = 3;
            }

            for (int j = 0; j < redsIndex; j++) {
                View view = LayoutInflater.from(act).inflate(R.layout.item_layout_curriculum_hot_red, null, false);
                ll_reds.addView(view);
                // Each item gets its own listener and its index as tag, which the listener uses to
                // open that person's profile.
                view.setOnClickListener(RedsItemClick());
                view.setTag(j);

                LinearLayout ll_layout = (LinearLayout) view.findViewById(R.id.ll_layout);
                // The first item gets first_margin on its left and the others other_margin,
                // matching the widths computed above.
                if (j == 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(first_margin, 0, 0, 0);
                    ll_layout.setLayoutParams(layoutParams);
                } else {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(other_margin, 0, 0, 0);
                    ll_layout.setLayoutParams(layoutParams);
                }

                FrameLayout fl = (FrameLayout) view.findViewById(R.id.fl);
                final CircularImage circularImage = (CircularImage) view.findViewById(R.id
                        .iv_head);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_auth);
                final MyTextView myTextView = (MyTextView) view.findViewById(R.id.tv_name);
                final MyTextView tv_subscribe_num = (MyTextView) view.findViewById(R.id.tv_subscribe_num);
                final MyTextView mTextView = (MyTextView) view.findViewById(R.id.tv_subscribe);
                // The listener is tied to this item's count text so a subscribe response updates
                // the right counter.
                mTextView.setOnClickListener(RedsSubscribeClick(tv_subscribe_num));
                // The index tag is read back by the subscribe listener to find the person.
                mTextView.setTag(j);

                if (activePeopleList.size() > j) {
                    CommunityBean.DiscoveryHomePageSecondPlateViewBean.ActivePeopleListBean activePeopleListBean = activePeopleList.get(j);
                    String headImg = activePeopleListBean.headImg;
                    String userName = activePeopleListBean.userName;
                    Boolean isSubscribe = activePeopleListBean.subscribe;
                    int subscribeNum = activePeopleListBean.subscribeNum;
                    String auth = activePeopleListBean.auth;
                    LoadImageViewUtils.LoadImageView(act, headImg, R.drawable.icon_default, circularImage);
                    // Auth "2" shows the gold badge, "1" the silver badge; any other value,
                    // including null, hides the badge.
                    if ("2".equals(auth)) {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageResource(R.drawable.icon_glod);
                    } else if ("1".equals(auth)) {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageResource(R.drawable.icon_silver);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                    myTextView.setText(StringUtils.isNotBlank(userName) ? userName : "");
                    tv_subscribe_num.setText("已有" + subscribeNum + "人订阅");
                    // A null subscribe flag is treated as not subscribed.
                    if (isSubscribe != null && isSubscribe) {
                        mTextView.setText(unSuscribeStr);
                        mTextView.setBackgroundResource(R.drawable.btn_white_big_round_bg);
                    } else {
                        mTextView.setText(subscribeStr);
                        mTextView.setBackgroundResource(R.drawable.btn_subscribe_round_bg);
                    }


                }
            }


        }
    }

    /**
     * 订阅点击事件
     *
     * @return
     */
    private View.OnClickListener RedsSubscribeClick(final MyTextView tv_subscribe_num) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag set to the item index when the header was built.
                int tag = (int) v.getTag();
                if (activePeopleList != null && activePeopleList.size() > tag) {

                    // The chosen person is stored in a field. The success callbacks flip subscribe
                    // on the bean this field holds when the request is sent.
                    activePeopleListBean = activePeopleList.get(tag);

                    if (activePeopleListBean != null) {

                        Boolean isSubscribe = activePeopleListBean.subscribe;
                        final String userId = activePeopleListBean.id;
                        // The current subscribe state picks the request: subscribed sends a
                        // cancel, otherwise a subscribe.
                        if (isSubscribe != null && isSubscribe) {
                            getCancleSubscribeReq(tv_subscribe_num, v, userId);
                        } else {
                            getSubscribeReq(tv_subscribe_num, v, userId);
                        }

                    }
                }
            }
        };
    }

    /**
     * 红人条目点击事件
     *
     * @return
     */
    private View.OnClickListener RedsItemClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag set to the item index when the header was built.
                int tag = (int) v.getTag();
                if (activePeopleList != null && activePeopleList.size() > tag) {
                    // This also overwrites the shared activePeopleListBean field that the
                    // subscribe requests read from.
                    activePeopleListBean = activePeopleList.get(tag);
                    if (activePeopleListBean != null) {
                        Intent intent = new Intent(act, UserInfoActivity.class);
                        // The profile screen receives the person's id and name in an AuthorEntity
                        // under the key "USERMODEL".
                        AuthorEntity model = new AuthorEntity();
                        String id = activePeopleListBean.id;
                        model.setId(id);
                        model.userName = activePeopleListBean.userName;

                        intent.putExtra("USERMODEL", model);
                        startActivity(intent);

                    }
                }
            }
        };
    }

    final void getCommunityList() {
        // Created on first use so the success callback can always add to it.
        if (list == null) {
            list = new ArrayList<>();
        }
        // The index is read when the request is sent; success increments it for the next
        // load-more.
        CommunityTask.getCommunityList(index, new ApiCallBack2<List<CommunityListBean>>() {
            @Override
            public void onResultNullOrEmptyList(ApiResult<List<CommunityListBean>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);

            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the refresh or load-more indicator in onFinish; 10 is passed as the page
                // size.
                recyclerView.refreshComplete(10);
            }

            @Override
            public void onMsgSuccess(List<CommunityListBean> communityListBeen) {
                super.onMsgSuccess(communityListBeen);
                // The shared flag is read when the response arrives, so it reflects whichever of
                // refresh or load-more ran last.
                if (refresh) {
                    list.clear();
                }
                index++;
                list.addAll(communityListBeen);
                // The whole accumulated list is handed to the adapter on each success.
                adapter.setData(list);

            }
        });
    }


    /**
     * isRefreshEnable为true时禁用刷新并滚到顶部,否则启用刷新
     */
    public void tooglePager(boolean isRefreshEnable) {
        // True disables the list and jumps to the top without animation; false only enables it
        // again.
        if (isRefreshEnable) {
            setRefreshEnable(false);
            scrollToFirst(false);
        } else {
            setRefreshEnable(true);
        }
    }

    /**
     * 滚到顶端
     *
     * @param isSmooth
     */
    public void scrollToFirst(boolean isSmooth) {
        // Both public helpers do nothing before initView has assigned recyclerView.
        if (recyclerView != null) {
            if (isSmooth) {
                recyclerView.smoothScrollToPosition(0);
            } else {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    public void setRefreshEnable(boolean isEnable) {
        if (recyclerView != null) {
            // Enabled state is set on the recycler view as a whole.
            recyclerView.setEnabled(isEnable);
        }
    }

}
