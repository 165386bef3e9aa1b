/*
 * Shows a paged list of subscribed circle posts and lets the user open a post, open its author's
 * profile, collect or uncollect a post, or praise it. onCreateView builds the view, wires the
 * adapters and listeners, and starts one lazy refresh if the fragment is already visible.
 * Pull-to-refresh and load-more both run getSubscribeList, whose callback fills the shared list
 * field and passes it to the adapter. The click handlers read posts from that same list.
 * tooglePager lets a host turn refresh on or off and jump to the top.
 */
package com.calverio.life.ui.find.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.LazyBaseFragment;
import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.bean.CircleListBean;
import com.calverio.life.bean.CircleListBean.BbsAuthorBean;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.activity.UserInfoActivity;
import com.calverio.life.ui.find.activity.CircleDetailActivity;
import com.calverio.life.ui.find.adapter.CircleAdapter;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.util.StringUtils;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;

import java.util.ArrayList;
import java.util.List;

public class SubscribeFragment extends LazyBaseFragment {

    LRecyclerView recyclerView;
    CircleAdapter circleAdapter;
    FragmentActivity act;
    Intent intent;
    /**
     * Created lazily by getSubscribeList and shared by the load callbacks and the item click
     * handler, so it stays null until the first request is sent.
     */
    List<CircleListBean> list;

    private LinearLayoutManager linearLayoutManager;
    private LRecyclerViewAdapter lRecyclerViewAdapter;

    /**
     * Next page to request. A refresh resets it to 0, and it advances only when a page loads, so a
     * failed or empty load-more asks for the same page again.
     */
    int index;
    /**
     * Set by the refresh and load-more runnables just before getSubscribeList, which copies it
     * when the request is sent.
     */
    boolean refresh;
    /**
     * Becomes true once the view is built, and lazyLoad clears it, so the initial refresh runs at
     * most once per view creation.
     */
    private boolean isPrepared;
    private boolean flag;
    private String TAG;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_subscribe;
    }

    @Override
    public View onCreateView(LayoutInflater inflter, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        TAG = SubscribeFragment.class.getSimpleName();
        act = getActivity();
        this.mInflater = inflter;
        if (getLayoutId() != 0) {
            view = mInflater.inflate(getLayoutId(), null, false);
            initView(view);
            // Set before lazyLoad so that a fragment that is already visible loads straight away.
            isPrepared = true;
            lazyLoad();
            initLisenter();
            initData();
        }
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Returns early until the view is built and isVisible is true. Clearing isPrepared
        // afterwards stops later calls from refreshing again.
        if (!isPrepared || !isVisible) {
            return;
        }
        isPrepared = false;
        // Starts the list's refresh, which runs the refresh listener set in
        // initLRecyclerViewRefresh and loads page 0.
        recyclerView.refresh();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        recyclerView = (LRecyclerView) view.findViewById(R.id.fragment_subscribe_recycler);
        linearLayoutManager = new LinearLayoutManager(act);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        circleAdapter = new CircleAdapter(act, 0);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(circleAdapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);

        initLRecyclerViewRefresh(recyclerView);

    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void initLisenter() {
        super.initLisenter();
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Returns silently if no page has loaded yet or the position lies beyond the
                // loaded posts.
                if (null == list || list.size() <= position) {
                    return;
                }
                CircleListBean circle = list.get(position);
                if (circle != null) {
                    String id = circle.id;
                    int type = circle.type;
                    // The shared intent field is overwritten on every click, and nothing reads its
                    // old value.
                    intent = new Intent(act, CircleDetailActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
            }
        });
        circleAdapter.setOnImageViewListener(new CircleAdapter.OnImageViewListener() {
            @Override
            public void OnImageViewListener(CircleListBean bean) {
                if (bean != null) {
                    BbsAuthorBean bbsAuthor = bean.bbsAuthor;
                    intent = new Intent(act, UserInfoActivity.class);
                    AuthorEntity author = new AuthorEntity();
                    author.setId(bbsAuthor.customerId);
                    author.userName = bbsAuthor.userName;
                    intent.putExtra("USERMODEL", author);
                    startActivity(intent);
                }
            }
        });
        circleAdapter.setOnCollectListener(new CircleAdapter.OnCollectListener() {
            @Override
            public void OnCollectListener(CircleListBean circle, ImageView img, TextView tv) {
                // Collecting needs a non-blank user id. Without one, the tap opens LoginActivity
                // instead of sending a request.
                if (StringUtils.isNotBlank(UserDao.getUserId())) {
                    if (circle != null) {
                        Boolean collect = circle.collect;
                        int type = circle.type;
                        String id = circle.id;
                        // A null collect value counts as not collected, so tapping such a post
                        // sends a collect request.
                        if (collect != null && collect) {
                            //取消收藏
                            getCancleCollectReq(type, id, img, tv, circle);
                        } else {
                            //收藏
                            getCollectReq(type, id, img, tv, circle);
                        }
                    }
                } else {
                    startActivity(new Intent(act, LoginActivity.class));
                }
            }
        });
        circleAdapter.setOnCommentListener(new CircleAdapter.OnCommentListener() {
            @Override
            public void OnCommentListener(CircleListBean bean) {
                if (bean != null) {
                    String id = bean.id;
                    int type = bean.type;
                    intent = new Intent(act, CircleDetailActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
            }
        });
        circleAdapter.setOnPraiseListener(new CircleAdapter.OnPraiseListener() {
            @Override
            public void OnPraiseListener(CircleListBean bean, ImageView img, TextView tv) {
                if (StringUtils.isNotBlank(UserDao.getUserId())) {
                    if (bean != null) {
                        Boolean appoint = bean.appoint;
                        int type = bean.type;
                        String id = bean.id;
                        // A praise is sent only when appoint is exactly false. A null or true
                        // value does nothing, so a post cannot be un-praised from here.
                        if (appoint != null && !appoint) {
                            //点赞
                            getPraiseReq(type, id, img, tv, bean);
                        }
                    }
                } else {
                    startActivity(new Intent(act, LoginActivity.class));
                }
            }
        });
    }

    /**
     * Sends a praise request. On success it marks the bean as praised and writes the returned
     * count straight into the tapped row's views without rebinding the adapter. A failure is left
     * to the base callback.
     */
    final void getPraiseReq(int types,String contentId,final ImageView img,final TextView tv,final CircleListBean circle){
        CommunityTask.getCirclePraise(types, contentId, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg data) {
                super.onMsgSuccess(data);
                circle.setAppoint(true);
                // The payload is cast to Double and truncated for display, so a returned 12.0 is
                // shown as "12".
                double praises = (Double) data.getData();
                tv.setText(String.valueOf((int) praises));
                img.setImageResource(R.drawable.praise_ic);
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }
        });
    }
    /**
     * Sends a collect request. On success it marks the bean as collected, shows the returned
     * count, and switches the icon, using the same Double-to-int display as the praise handler.
     */
    final void getCollectReq(int type,String id,final ImageView img,final TextView tv,final CircleListBean circle){
        CommunityTask.getCircleCollect(type, id, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg data) {
                super.onMsgSuccess(data);
                circle.setCollect(true);
                double collects = (Double) data.getData();
                tv.setText(String.valueOf((int) collects));
                img.setImageResource(R.drawable.fragment_home_start_ic);
            }
        });
    }
    /**
     * Sends an uncollect request. On success it clears the bean's collect flag, so the next tap
     * collects again.
     */
    final void getCancleCollectReq(int type,String id,final ImageView img,final TextView tv,final CircleListBean circle){
        CommunityTask.getCircleCancleCollect(type, id, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg data) {
                super.onMsgSuccess(data);
                circle.setCollect(false);
                //刷新收藏数量
                double collects = (Double) data.getData();
                tv.setText(String.valueOf((int) collects));
                //更改图标状态
                img.setImageResource(R.drawable.fragment_star_ic);
            }
        });
    }

    /**
     * Both listeners wait 500 ms through postDelayed before requesting. Refresh resets the page to
     * 0, while load-more keeps the current index so it asks for the next page.
     */
    private void initLRecyclerViewRefresh(final LRecyclerView view) {
        view.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        view.setFooterViewColor(R.color.min_text_color, R.color.min_text_color, R.color.bg_C);
        view.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        index = 0;
                        refresh = true;
                        getSubscribeList();
                    }
                }, 500);
            }
        });
        view.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh = false;
                        getSubscribeList();
                    }
                }, 500);
            }
        });
    }

    /**
     * Requests one page of subscribed posts. On success the page is merged into list and pushed to
     * the adapter; an empty refresh clears the list.
     */
    public void getSubscribeList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        // The refresh flag and page are taken when the request is sent, so overlapping refresh
        // and load-more requests each keep their own values.
        final boolean isRefresh = refresh;
        final int page = index;
        CommunityTask.getSubscribeList(page, new ApiCallBack2<List<CircleListBean>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the refresh or load-more indicator once the request finishes.
                recyclerView.refreshComplete(0);
            }

            @Override
            public void onMsgSuccess(List<CircleListBean> data) {
                super.onMsgSuccess(data);
                // Example: a refresh sends page 0 and on success sets index to 1, so the next
                // load-more sends page 1 and then sets index to 2.
                index = page + 1;
                // A refresh replaces the posts, while load-more appends to them.
                if (isRefresh) {
                    list.clear();
                }
                list.addAll(data);
                circleAdapter.setData(list);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<CircleListBean>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty refresh clears the old posts from the screen. An empty load-more leaves
                // both list and index unchanged.
                if (isRefresh) {
                    list.clear();
                    circleAdapter.setData(list);
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }
        });
    }

    /**
     * When expanded, the list view is disabled through setEnabled and jumps to the top without
     * animation. When collapsed, it is enabled again.
     */
    public void tooglePager(boolean expanded) {
        if (expanded) {
            setRefreshEnable(false);
            scrollToFirst(false);
        } else {
            setRefreshEnable(true);
        }
    }

    public void scrollToFirst(boolean smooth) {
        // The null check covers calls made before onCreateView has created recyclerView.
        if (recyclerView != null) {
            if (smooth) {
                recyclerView.smoothScrollToPosition(0);
            } else {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    public void setRefreshEnable(boolean enable) {
        if (recyclerView != null) {
            recyclerView.setEnabled(enable);
        }
    }
}
