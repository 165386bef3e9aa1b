/*
 * Shows a paged ranking of branch groups under a banner gallery, with an optional bottom bar
 * showing the user's own group rank. initView wires the views and then triggers a pull refresh.
 * The refresh's delayed handler fetches the bureau info, and that callback decides whether the
 * bottom bar shows, sets type and rcbId, and then requests the banners, the group's rank data and
 * the first list page. Paging state lives in index and refresh, which the refresh and load-more
 * handlers share with the list callbacks. onResume loads the study card, and item clicks do
 * nothing until it has arrived.
 */
package com.calverio.life.core.mine.village;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.BannerBean;
import com.calverio.life.bean.BureauBean;
import com.calverio.life.bean.BureauRankBean;
import com.calverio.life.bean.MyStudyCardBean;
import com.calverio.life.event.PaySuccessEvent;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.network.utils.ApiResult;
import com.calverio.life.util.GalleryViewpagerItemUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.UIHelper;
import com.calverio.life.view.MyFzlthTextView;
import com.calverio.life.view.MyPagerGalleryView;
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

public class BureauListFragment extends BaseFragment {
    /**
     * Every page loaded since the last refresh, in order, handed whole to the adapter after each
     * change; getListReq creates it on first use.
     */
    private List<BureauRankBean> contentList;
    /**
     * Copy of the first page only, kept so fillTotal can restore the list without a new request.
     */
    private List<BureauRankBean> totalList;
    private BureauListAdapter adapter;
    /**
     * Page number sent as the index query parameter; reset to 0 on refresh and incremented only
     * after a page arrives, so a failed or empty load-more asks for the same page again.
     */
    private int index;
    /**
     * True while the pending list request is for the first page, which makes the callbacks replace
     * the lists instead of appending to them.
     */
    private boolean refresh;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private LRecyclerView recyclerView;
    private View headerView;
    private LinearLayout ll_recycler;

    private MyPagerGalleryView adgallery;
    private LinearLayout ovalLayout;
    private TextView adgallerytxt;
    private RelativeLayout rl_banner;
    /**
     * Banners behind the gallery, in the same order as the image URLs given to it, so a tapped
     * position indexes into this list.
     */
    private List<com.calverio.life.bean.BannerBean> mLBT;
    /**
     * Result of the rank request in getHeaderReq; fillButtomData reads its month or total rank.
     */
    private BureauBean bureauBean;
    //我的位置
    private final int TALENT = 0;
    //为 TALENT 时取月榜，否则取总榜
    private int choose = TALENT;
    private LinearLayout rl_top;
    private ImageView iv_num;
    private TextView tv_num;
    private ImageView iv_header;
    private MyFzlthTextView tv_name_buttom;
    private MyFzlthTextView tv_score;

    private Intent intent;
    /**
     * Study card from getReq; null until that request succeeds, and item clicks are ignored while
     * it is null.
     */
    private MyStudyCardBean bean;
    //是不是大咖
    private boolean isCommander;
    //判断是不是vip
    private boolean vip;

    /**
     * Bureau info from getBureauInfo; its rcbId is copied into rcbId.
     */
    private BureauBean bureauBeanInfo;
    //type为1时，rcbId上传
    private int type;
    /**
     * Appended to the rank URL only when type is 1, and both are set together in the bureau info
     * success callback.
     */
    private String rcbId = "";

    /**
     * Inflated with no root so the view can later be added as the list header; must run before
     * initRecycler, which adds it, and before initLisenter, which uses adgallery.
     */
    private void initHeader() {
        headerView = LayoutInflater.from(activity).inflate(R.layout.shop_banner_new, null, true);
        rl_banner = (RelativeLayout) headerView.findViewById(R.id.rl_banner);
        adgallery = (MyPagerGalleryView) headerView.findViewById(R.id.adgallery);
        adgallerytxt = (TextView) headerView.findViewById(R.id.adgallerytxt);
        ovalLayout = (LinearLayout) headerView.findViewById(R.id.ovalLayout1);
    }

    /**
     * These views live in the fragment layout, not the header; getBureauInfo shows or hides the
     * bar and fillButtomData fills it.
     */
    private void initButtom() {
        //底部数据，个人数据填充
        rl_top = (LinearLayout) getViewById(R.id.rl_top);
        iv_num = (ImageView) getViewById(R.id.iv_num);
        tv_num = (TextView) getViewById(R.id.tv_num);
        iv_header = (ImageView) getViewById(R.id.iv_header);
        tv_name_buttom = (MyFzlthTextView) getViewById(R.id.tv_name);
        tv_score = (MyFzlthTextView) getViewById(R.id.tv_score);
        rl_top.setBackgroundColor(getResources().getColor(R.color.windowBackground));
    }

    /**
     * Wraps the list adapter in LRecyclerViewAdapter so the banner view can sit above the rows as
     * a header.
     */
    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BureauListAdapter(activity);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lRecyclerViewAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(lRecyclerViewAdapter);
    }

    /**
     * Pull refresh and load-more both run their work after a 200 ms post on the list view.
     */
    private void initLRecyclerViewRefresh(LRecyclerView recyclerView) {
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setFooterViewColor(R.color.text_color_grey, R.color.text_color_grey, R.color.white);

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After 200 ms, this resets paging and starts with the bureau info. That request's
                // callbacks then load the header and the first list page, so the list is not
                // requested directly here. An empty bureau result loads both without the bottom bar.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        index = 0;
                        refresh = true;
                        getBureauInfo();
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
                        // index is left as is, so the next page is requested and appended to
                        // contentList.
                        refresh = false;
                        getListReq();
                    }
                }, 200);
            }
        });
    }

    @Override
    protected void onStateRefresh() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_bureau_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The order matters: initRecycler needs headerView from initHeader, initLisenter needs
        // lRecyclerViewAdapter and adgallery, and initData comes last because the refresh it
        // starts uses all of them.
        ll_recycler = (LinearLayout) getViewById(R.id.ll_recycler);
        recyclerView = (LRecyclerView) getViewById(R.id.recyclerView);
        initButtom();
        initHeader();
        initRecycler();
        initLRecyclerViewRefresh(recyclerView);
        initLisenter();
        initData();
    }

    public void initLisenter() {
        // Opens JoinBureauActivity for the tapped group, passing its groupId and enterprise flag
        // plus the user's vip flag.
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //传递groupId，详情页拿去分校的
                BureauRankBean itemBean = adapter.getItemBean(position);
                if (itemBean == null) return;
                String groupId = itemBean.groupId;
                Boolean enterprise = itemBean.isEnterprise;
                // Until the study card has loaded, for example while logged out, a tap starts
                // nothing.
                if (bean != null) {
                    intent = new Intent(activity, JoinBureauActivity.class);
                    intent.putExtra("groupId", groupId);
                    intent.putExtra("vip", vip);
                    intent.putExtra("enterprise", enterprise);
                    startActivity(intent);
                }
            }
        });

        adgallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // The helper gets the current banner list and the tapped position and handles the
                // tap from there.
                GalleryViewpagerItemUtil util = new GalleryViewpagerItemUtil(BureauListFragment.this.activity, mLBT);
                util.galleryViewpagerItem(position);
            }
        });
    }

    public void initData() {
        recyclerView.refresh();
        // A non-empty totalList means getListReq has already run and created contentList, which
        // fillTotal relies on. The refresh above requests the first page itself.
        if (totalList != null && totalList.size() > 0)
            fillTotal();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops EventBus delivery to this fragment once its view is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so finishing the host activity on a successful payment runs
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessEvent event) {
        if (event.paySuccess()) activity.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the study card each time the fragment resumes while logged in, so bean and vip
        // stay current; nothing is requested while logged out.
        if (UserDao.checkUserIsLogin()) getReq();
    }

    private void getReq() {
        MainPageTask.getMyStudyCard(new ApiCallBack2<MyStudyCardBean>() {
            @Override
            public void onMsgSuccess(MyStudyCardBean data) {
                super.onMsgSuccess(data);
                try {
                    bean = data;
                    // If data is null, reading vip throws after bean is set to null; the catch
                    // only logs it.
                    vip = bean.vip;
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }

    private void getListReq() {
        // The page number goes into the query string; the list request never carries rcbId,
        // whatever type is.
        String api = "/researchCommunityBranch/branchGroupTotalRank?index=" + index;
        // Both lists are created here, before any callback, which is what lets fillTotal assume
        // contentList exists.
        if (contentList == null) contentList = new ArrayList<>();
        if (totalList == null) totalList = new ArrayList<>();
        MainPageTask.getBureauRankList(api, new ApiCallBack2<List<BureauRankBean>>() {
            @Override
            public void onFinish() {
                // onFinish ends the refresh or load-more spinner whatever the outcome, so the list
                // never stays stuck in a loading state.
                super.onFinish();
                try {
                    recyclerView.refreshComplete(10);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<BureauRankBean>> resp) {
                super.onResultNullOrEmptyList(resp);
                try {
                    // An empty first page clears the rows; an empty later page leaves the loaded
                    // rows and index untouched.
                    if (refresh)
                        adapter.clear();
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onMsgSuccess(List<BureauRankBean> data) {
                super.onMsgSuccess(data);
                try {
                    // Example: a refresh returns 10 rows, so contentList and totalList each hold
                    // 10 and index becomes 1; a load-more returning 10 more makes contentList 20,
                    // leaves totalList at 10 and sets index to 2.
                    if (refresh) {
                        contentList.clear();
                        totalList.clear();
                        totalList.addAll(data);
                    }
                    index++;
                    contentList.addAll(data);
                    adapter.setData(contentList);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }

    private void initReq() {
        index = 0;
        refresh = true;
        getListReq();
    }

    /**
     * Shows only the first page again from totalList and sets index to 1, so the next load-more
     * asks for the second page.
     */
    private void fillTotal() {
        index = 1;
        contentList.clear();
        contentList.addAll(totalList);
        adapter.setData(contentList);
    }

    /**
     * Each outcome decides whether the bottom bar shows and then starts both the header and the
     * list requests; a success carrying null data starts neither.
     */
    private void getBureauInfo() {
        MainPageTask.getBureauInfo(new ApiCallBack2<BureauBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgFailure(String code, String msg) {
                super.onMsgFailure(code, msg);
                rl_top.setVisibility(View.GONE);
                // With the bar hidden, the list's bottom padding is removed so rows reach the
                // bottom edge.
                ll_recycler.setPadding(0, 0, 0, 0);
                type = 0;
                getHeaderReq();
                getListReq();
            }

            @Override
            public void onMsgSuccess(BureauBean data) {
                super.onMsgSuccess(data);
                try {
                    bureauBeanInfo = data;
                    if (bureauBeanInfo != null) {
                        rl_top.setVisibility(View.VISIBLE);
                        // Padding the list by the bar's height lets the last rows scroll clear of
                        // the bottom bar.
                        ll_recycler.setPadding(0, 0, 0, UIHelper.dp2px(activity, R.dimen.base_new62dp));
                        type = 1;
                        rcbId = bureauBeanInfo.rcbId;
                        // At this point bureauBean holds the previous rank result, or is null and
                        // nothing is filled; the rank request in getHeaderReq fills the bar again
                        // when it returns.
                        fillButtomData();
                        getHeaderReq();
                        getListReq();
                    }
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<BureauBean> resp) {
                rl_top.setVisibility(View.GONE);
                ll_recycler.setPadding(0, 0, 0, 0);
                type = 0;
                getHeaderReq();
                getListReq();
            }
        });
    }

    /**
     * Sends two independent requests: the banner list for the gallery, and the rank data for the
     * bottom bar.
     */
    private void getHeaderReq() {

        MainPageTask.getBranchBannerList(new ApiCallBack2<List<com.calverio.life.bean.BannerBean>>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                try {
                    hideGallery();
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<com.calverio.life.bean.BannerBean>> resp) {
                super.onResultNullOrEmptyList(resp);
                try {
                    hideGallery();
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onMsgSuccess(List<com.calverio.life.bean.BannerBean> data) {
                super.onMsgSuccess(data);
                try {
                    showGallery(data);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
        //顶部广告
        String api = "/researchCommunityBranch/getPlatformBranchRankAdBanner";
        // With type 1 the rank URL carries the user's rcbId; otherwise it is sent without
        // parameters.
        if (type == 1)
            api = api + "?rcbId=" + rcbId;
        MainPageTask.getBureauRank(api, new ApiCallBack2<BureauBean>() {
            @Override
            public void onMsgSuccess(BureauBean data) {
                try {
                    // A null result makes the next line throw before fillButtomData, so the catch
                    // logs it and the bar keeps its previous contents.
                    bureauBean = data;
                    String bannerUrl = bureauBean.bannerUrl;
                    fillButtomData();

                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }

    private void fillButtomData() {
        // Nothing changes on screen if no rank data or no rank of the chosen kind has arrived.
        if (bureauBean == null) return;
        BureauRankBean bureauRankBean;
        if (choose == TALENT) {
            bureauRankBean = bureauBean.monthRank;
        } else {
            bureauRankBean = bureauBean.totalRank;
        }
        if (bureauRankBean == null) return;
        int rank = bureauRankBean.rank;
        String groupIcon = bureauRankBean.groupIcon;
        String groupName = bureauRankBean.groupName;
        String groupScore = bureauRankBean.groupScore;
        // Ranks 1 to 3 show a medal image and hide the number, so rank 2 shows rank_second; rank 7
        // hides the image and shows "7". A rank below 1 also takes this branch but sets no image.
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
        // Loads the group icon cropped to a circle, with the default head image as placeholder.
        LoadImageViewUtils.LoadCircleImageView(activity, groupIcon, R.drawable.personal_default_head, iv_header);
        tv_name_buttom.setText(StringUtils.getString(groupName));
        tv_score.setText(StringUtils.getString(groupScore));
    }

    private void hideGallery() {
        rl_banner.setVisibility(View.GONE);
    }

    private void showGallery(List<com.calverio.life.bean.BannerBean> bean) {
        // mLBT is cleared and refilled rather than replaced, so it always holds the latest banner
        // list.
        if (mLBT == null)
            mLBT = new ArrayList<>();
        else
            mLBT.clear();
        mLBT.addAll(bean);
        rl_banner.setVisibility(View.VISIBLE);
        adgallery.setVisibility(View.VISIBLE);
        List<String> urls = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // URLs and titles are built in the same order, so index i in both arrays refers to the
        // same banner.
        for (com.calverio.life.bean.BannerBean item : mLBT) {
            urls.add(item.getImageUrl());
            titles.add(item.getTitle());
        }
        // The caption starts with the first banner's title, or empty text when that title is
        // blank; the list must not be empty here, or get(0) throws and the caller's catch logs it.
        com.calverio.life.bean.BannerBean bannerBean = mLBT.get(0);
        if (bannerBean != null) {
            String title = bannerBean.getTitle();
            if (!StringUtils.isNotBlank(title))
                title = "";
            adgallerytxt.setText(title);
        }

        // Hands the gallery the image and title arrays, the dot container with its selected and
        // unselected drawables, the caption view and a fallback image.
        adgallery.start(activity,
                urls.toArray(new String[urls.size()]),
                null,
                5000,
                ovalLayout,
                R.drawable.banner_dot_black,
                R.drawable.banner_dot_gray,
                adgallerytxt,
                titles.toArray(new String[titles.size()]),
                2,
                R.drawable.default_image_fang);
    }
}
