/*
 * Shows a paged list of posts in one of three modes taken from the arguments: type 1 for one
 * user's station posts, type 0 for the like list, and type 2 when a non-blank search string is
 * given. refreshData and loadMoreData both go through getListReq. Its callbacks fill the shared
 * list, advance the page index and drive the adapter, the load-more footer and the state views. A
 * child click on a row stores that post in `like`, and the share, menu, like, follow, report and
 * delete actions then read that field. The fragment registers with EventBus in onCreateView and
 * unregisters in onDestroyView, and in between follow and login events update or reload the list.
 */
package com.calverio.life.core.tribe;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.LikeReturn;
import com.calverio.life.bean.ShareModelBean;
import com.calverio.life.bean.TribeLike;
import com.calverio.life.core.station.MyStationActivity;
import com.calverio.life.dialog.ReplyDialog;
import com.calverio.life.event.DeletePostEvent;
import com.calverio.life.event.FollowEvent;
import com.calverio.life.event.LoginSuccessEvent;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.stateview.EmptyState;
import com.calverio.life.stateview.ErrorState;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.ShareUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.ui.fragment.ActionSheet;
import com.calverio.life.view.MyLoadMoreView;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Implements ActionSheet.ActionSheetListener so that showMenu can pass this fragment as the
 * listener, which receives the menu's dismiss and button-click callbacks.
 */
public class TribeLikeFragment extends BaseFragment implements ActionSheet.ActionSheetListener {

    RecyclerView recyclerView;
    TribeLikeAdapter adapter;

    private Intent intent;
    PullRefreshLayout refresh;

    /**
     * Set to true by refreshData and to false by loadMoreData. The list callbacks read it to
     * decide whether to clear before appending and which failure UI to show.
     */
    boolean isRefresh;
    /**
     * Created on the first getListReq call, so it stays null until a first load has started; the
     * delete, detail and event handlers check for that.
     */
    private List<TribeLike> list;
    /**
     * 0 unless set by the arguments; 1 is station mode, and onCreateView forces 2 when a search
     * string is present.
     */
    private int type;
    private String searchStr;
    /**
     * Page number sent with each list request. refreshData resets it to 0, and each non-empty page
     * that loads adds 1.
     */
    private int index;
    private String userId;

    /**
     * Built by showMenu and read again by onOtherButtonClick, which looks up the clicked label by
     * index in this same array.
     */
    private String[] menus;
    /**
     * Post from the most recent row child click. Share, menu, follow, report and delete all act on
     * whatever this holds when they run.
     */
    TribeLike like;
    private int currentIndex;
    private ReplyDialog replyDialog;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set to this in initView and passed to the ActionSheet builder as its listener.
     */
    private TribeLikeFragment fragment;


    /**
     * Search mode: no type is stored, so onCreateView reads type 0 and then switches it to 2
     * because the search string is non-blank.
     */
    public static TribeLikeFragment newInstance(String searchStr) {
        Bundle bundle = new Bundle();
        bundle.putString("searchStr", searchStr);
        TribeLikeFragment fragment = new TribeLikeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Type 1 with a user id loads that user's station posts through getStationPostList.
     */
    public static TribeLikeFragment newInstance(int type, String userId) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("userId", userId);
        TribeLikeFragment fragment = new TribeLikeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_tribe_like;
    }

    @Override
    public int getContentResId() {
        return R.id.content_ll;
    }

    @Override
    protected void onStateRefresh() {

    }
    /**
     * Requires arguments, which both factories set. The EventBus registration here is undone in
     * onDestroyView, so each created view registers exactly once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        type = getArguments().getInt("type", 0);
        userId = getArguments().getString("userId");
        searchStr = getArguments().getString("searchStr");


            // A null or blank search string leaves type as read from the bundle.
            if (StringUtils.isNotBlank(searchStr)) {
                type = 2;
            }
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    /**
     * initRecyclerView runs before refresh is assigned. Its scroll listener only touches refresh
     * when a scroll happens, and by then refresh is set.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        fragment = this;
        initRecyclerView();

            refresh = (PullRefreshLayout) getViewById(R.id.refresh);
            // Station mode turns pull-to-refresh off. initRecyclerView adds no scroll listener in
            // that mode, so nothing turns it back on.
            if (type == 1) {
                refresh.setEnabled(false);
            }

        initRefresh();
    }
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The first load is a refresh, so it starts at page 0 and replaces any rows.
        refreshData();
    }
    @Override
    public void onVisible() {
        super.onVisible();
    }
    void initRefresh() {
        refresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }
    /**
     * Does nothing if no row was clicked or the post has no share model. A share model of type 2
     * passes 2 to ShareUtil, and any other type passes 4.
     */
    private void getShareReq() {
        if (like == null) {
            return;
        }
        ShareModelBean shareModelBean = like.getShareModel();
        if (shareModelBean != null) {
            ShareUtil shareUtil;
            if (shareModelBean.getType() == 2) {
                shareUtil = new ShareUtil(activity, shareModelBean.getCaption(), shareModelBean.getLink(), shareModelBean.getDetails(), shareModelBean.getImage(), 2);
            } else {
                shareUtil = new ShareUtil(activity, shareModelBean.getCaption(), shareModelBean.getLink(), shareModelBean.getDetails(), shareModelBean.getImage(), 4);
            }
            shareUtil.showQuickOption();
        }

    }

    /**
     * Acts on the post stored by the last child click, captured when the delete starts. Its row is
     * removed only after the server confirms the delete.
     */
    private void deletePost() {
        // Captured in a local so the callback removes the post that was deleted, even if a later
        // click has changed `like` by the time the response arrives.
        final TribeLike target = like;
        HtxqApiFactory.getApi()
                .deletePost(target.getId())
                .enqueue(new CallBackAsCode<ApiResponse>() {
                    @Override
                    public void onSuc(Response<ApiResponse> response) {
                        // Looks the post up again by identity instead of trusting a stored
                        // position, because refreshes or other deletes may have shifted the list.
                        // The result is -1 when the post is gone.
                        int pos = list != null ? list.indexOf(target) : -1;
                        if (adapter != null && pos >= 0) {
                            list.remove(pos);
                            if (list.size() > 0) {
                                adapter.notifyItemRemoved(pos);
                                // Rebinds the rows after the removed one so their positions are
                                // current for later clicks. Example: with 4 items left and
                                // pos 1, the count is 4 - 1 - 1 = 2.
                                adapter.notifyItemRangeChanged(pos, adapter.getItemCount() - pos - 1);
                            } else {
                                // When the last row is removed, this shows the same state views
                                // that an empty refresh in getListReq shows for the same type.
                                if (type == 1) {
                                    loadManager.showState(ErrorState.class, "3");
                                } else {
                                    loadManager.showState(EmptyState.class, "1");
                                }
                            }
                        }
                        // Posted whether or not a row was found here, so other subscribers are
                        // told about the delete either way.
                        EventBus.getDefault().post(new DeletePostEvent(target.getId()));
                    }

                    @Override
                    public void onFail(String code, String s) {

                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Replaces the row holding the post with this id with the freshly loaded post. Nothing is
     * replaced if the list no longer holds it.
     */
    private void getPostInfo(String id){
        HtxqApiFactory.getApi()
                .getPostDetail(id)
                .enqueue(new CallBackAsCode<ApiResponse<TribeLike>>() {
                    @Override
                    public void onSuc(Response<ApiResponse<TribeLike>> response) {
                        // Assumes a non-null body on success. A null data value leaves the list
                        // unchanged.
                        TribeLike data = response.body().getData();
                        int pos = -1;
                        // Matches on id and not on currentIndex, because the list may have been
                        // refreshed while the request was in flight.
                        for (int i = 0; list != null && i < list.size(); i++) {
                            if (id.equals(list.get(i).getId())) {
                                pos = i;
                                break;
                            }
                        }
                        if (data!=null && pos >= 0){
                            list.remove(pos);
                            list.add(pos,data);
                            if (adapter!=null){
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFail(String code, String s) {

                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * A successful send fetches the post again, so its row shows the server's updated state. Any
     * Throwable thrown by show() is printed and not propagated.
     */
    private void showInputDialog(String id) {
        replyDialog = new ReplyDialog(activity, id, "");
        replyDialog.setmOnTextSendListener(new ReplyDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String msg) {
                getPostInfo(id);
                MyToast.show("评论成功");
            }
        });
        try {
            replyDialog.show();

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    private void initRecyclerView() {
        recyclerView = (RecyclerView) getViewById(R.id.recyclerView);

        linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Station mode builds the adapter with the extra false flag. Every other mode uses the
        // one-argument constructor.
        if (type == 1) {
            adapter = new TribeLikeAdapter(activity,false);
        } else {
            adapter = new TribeLikeAdapter(activity);
        }
        adapter.setLoadMoreView(new MyLoadMoreView());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Drops taps that NetUtil reports as a fast double click, so a quick second tap
                // cannot send a request twice.
                if (NetUtil.isFastDoubleClick()) {
                    return;
                }
                // Stored before the switch because the menu, share and follow paths read the field
                // later and not the click position.
                like = (TribeLike) adapter.getData().get(position);
                currentIndex = position;
                switch (view.getId()) {
                    case R.id.tv_more_reply: {
                        if (like != null) {
                            intent = new Intent(activity, ReplyListActivity.class);
                            intent.putExtra("id", like.getId());
                            startActivity(intent);
                        }
                    }
                    break;
                    case R.id.tv_reply: {
                        if (UserDao.checkUserIsLogin()) {
                            showInputDialog(like.getId());
                        } else {
                            goToLogin();
                        }
                    }
                    break;
                    case R.id.tv_like: {
                        if (UserDao.checkUserIsLogin()) {
                            // A post already marked liked is ignored. This handler has no unlike
                            // path.
                            if (!like.isIsLike()) {
                                postLike(like);
                            }
                        } else {
                            goToLogin();
                        }
                    }
                    break;
                    case R.id.tv_follow: {
                        if (UserDao.checkUserIsLogin()) {
                            // Following reloads the whole list from page 0 on success, instead of
                            // updating only the matching rows.
                            postFollow(true);
                        } else {
                            goToLogin();
                        }
                    }
                    break;
                    case R.id.iv_share:
                        getShareReq();
                        break;
                    case R.id.iv_menu: {
                        showMenu();
                    }
                    break;
                    case R.id.iv_head: {
                        // In station mode a tap on the avatar does nothing. In other modes it
                        // opens the poster's station.
                        if (type != 1) {
                            intent = new Intent(activity, MyStationActivity.class);
                            intent.putExtra("userId", like.getCustomerId());
                            startActivity(intent);
                        }
                    }
                    break;

                    default:
                }
            }
        });

        // Load-more requests come from the adapter as the list nears its end. They keep the
        // current index, so they fetch the next page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        }, recyclerView);
        // Enables pull-to-refresh only while the list cannot scroll further up, so a downward
        // swipe in the middle of the list scrolls instead of refreshing.
        if (type != 1) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (recyclerView.canScrollVertically(-1)) {
                        refresh.setEnabled(false);
                    } else {
                        refresh.setEnabled(true);
                    }
                }
            });
        }


    }


    /**
     * Issues a request only for type 1 (station posts of userId) and type 0 (like list), each for
     * the current page index.
     */
    private void getListReq() {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (type == 1) {
            HtxqApiFactory.getApi()
                    .getStationPostList(userId, index)
                    .enqueue(new CallBackAsCode<ApiResponse<List<TribeLike>>>() {
                        @Override
                        public void onSuc(Response<ApiResponse<List<TribeLike>>> response) {
                            List<TribeLike> data = response.body().getData();
                            if (data != null && data.size() > 0) {
                                try {
                                    // The index is only advanced after a non-empty page, so an
                                    // empty or failed page asks for the same index next time.
                                    // Example: a refresh sends 0, success makes it 1, and the next
                                    // load-more sends 1.
                                    index++;
                                    // Clearing happens only once new data has arrived, so old rows
                                    // stay visible while a refresh is in flight.
                                    if (isRefresh) {
                                        list.clear();
                                    }
                                    list.addAll(data);
                                    adapter.setNewData(list);
                                    adapter.loadMoreComplete();
                                    loadManager.showContent();
                                } catch (Exception e) {
                                    Logger.e(Log.getStackTraceString(e));
                                }

                            } else {
                                // An empty refresh empties the list and shows a state view. An
                                // empty load-more keeps the rows, and in both cases loadMoreEnd
                                // stops further paging.
                                if (isRefresh) {
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                    loadManager.showState(ErrorState.class, "3");
                                }
                                adapter.loadMoreEnd();
                            }
                        }

                        @Override
                        public void onFail(String code, String s) {
                            // A failed load-more leaves the rows and shows the footer's failure
                            // state. A failed refresh replaces the content with ErrorState and
                            // "2".
                            if (!isRefresh) {
                                adapter.loadMoreFail();
                            } else {
                               loadManager.showState(ErrorState.class, "2");
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Runs after success or failure, so the pull-to-refresh spinner always
                            // stops.
                            if (refresh != null) {
                                refresh.setRefreshing(false);
                            }
                        }
                    });
        } else if (type == 0) {
            HtxqApiFactory.getApi()
                    .getTribeLikeList(index)
                    .enqueue(new CallBackAsCode<ApiResponse<List<TribeLike>>>() {
                        @Override
                        public void onSuc(Response<ApiResponse<List<TribeLike>>> response) {
                            List<TribeLike> data = response.body().getData();
                            if (data != null && data.size() > 0) {
                                try {
                                    index++;
                                    if (isRefresh) {
                                        list.clear();
                                    }
                                    list.addAll(data);
                                    adapter.setNewData(list);
                                    adapter.loadMoreComplete();
                                    loadManager.showContent();
                                } catch (Exception e) {
                                    Logger.e(Log.getStackTraceString(e));
                                }

                            } else {
                                if (isRefresh) {
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                    // Within this branch type is 0, so an empty refresh shows
                                    // EmptyState with "1".
                                    if (type == 1) {
                                        loadManager.showState(ErrorState.class, "3");
                                    } else {
                                        loadManager.showState(EmptyState.class, "1");

                                    }
                                }
                                adapter.loadMoreEnd();
                            }
                        }

                        @Override
                        public void onFail(String code, String s) {
                            if (!isRefresh) {
                                adapter.loadMoreFail();
                            } else {
                                loadManager.showState(ErrorState.class, "2");
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (refresh != null) {
                                refresh.setRefreshing(false);
                            }
                        }
                    });
        }


    }

    /**
     * The menu depends on two flags. A followed author adds the unfollow label first, and the
     * user's own post offers delete where other posts offer report. Example: a followed author who
     * is not the user gives two items, and index 1 maps to report.
     */
    private void showMenu() {
        if (like == null) {
            return;
        }
        boolean isFollow = like.isIsFollow();
        if (isFollow) {
            if (StringUtils.isMySelfId(like.getCustomerId())) {
                menus = new String[]{"取消关注", "删除"};
            } else {
                menus = new String[]{"取消关注", "举报"};
            }
        } else {
            if (StringUtils.isMySelfId(like.getCustomerId())) {
                menus = new String[]{"删除"};
            } else {
                menus = new String[]{"举报"};
            }
        }

        ActionSheet.createBuilder(activity, getFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(menus)
                .setCancelableOnTouchOutside(true).setListener(fragment).show();
        // Hides the navigation bar while the sheet is open. onDismiss shows the bars again.
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Switches on the label text rather than the index, because the same action sits at index
        // 0 or 1 depending on which menu was built.
        switch (menus[index]) {
            case "取消关注":
                if (UserDao.checkUserIsLogin()) {
                    postFollow(false);
                } else {
                    goToLogin();
                }
                break;
            case "举报":
                if (UserDao.checkUserIsLogin()) {
                    reportPost();
                } else {
                    goToLogin();
                }
                break;
            case "删除":
                if (UserDao.checkUserIsLogin()) {
                    deletePost();
                } else {
                    goToLogin();
                }
                break;
            default:
        }
    }

    private void reportPost() {
        // Reports the post held in `like` when this runs. A failure shows nothing.
        HtxqApiFactory.getApi()
                .reportPost(like.getId())
                .enqueue(new CallBackAsCode<ApiResponse>() {
                    @Override
                    public void onSuc(Response<ApiResponse> response) {
                        MyToast.show("举报成功！");
                    }

                    @Override
                    public void onFail(String code, String s) {

                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * The parameter shadows the field. That same object is updated in place with the server's
     * count and marked liked, so later taps on it are skipped, and then the whole adapter is
     * notified.
     */
    private void postLike(TribeLike like) {
        HtxqApiFactory.getApi()
                .likePost(like.getId())
                .enqueue(new CallBackAsCode<ApiResponse<LikeReturn>>() {
                    @Override
                    public void onSuc(Response<ApiResponse<LikeReturn>> response) {
                        LikeReturn data = response.body().getData();
                        if (data != null) {
                            like.setLikeCount(data.getLikeCount());
                            like.setIsLike(true);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail(String code, String s) {

                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }


    /**
     * true follows the author and reloads the list. false unfollows and sends a FollowEvent with
     * false, whose first value is 1 in station mode and 2 otherwise. The unfollow toast only
     * appears outside station mode.
     */
    private void postFollow(boolean b) {
        if (b) {
            HtxqApiFactory.getApi()
                    .follow(like.getCustomerId())
                    .enqueue(new CallBackAsCode<ApiResponse>() {
                        @Override
                        public void onSuc(Response<ApiResponse> response) {
                            refreshData();
                            MyToast.show("已关注");
                        }

                        @Override
                        public void onFail(String code, String s) {

                        }

                        @Override
                        public void onFinish() {
                        }
                    });
        } else {
            // The author id is captured before the request so the event names the author that was
            // unfollowed, even if `like` changes in the meantime.
            final String customerId = like.getCustomerId();
            HtxqApiFactory.getApi()
                    .followCancel(customerId)
                    .enqueue(new CallBackAsCode<ApiResponse>() {
                        @Override
                        public void onSuc(Response<ApiResponse> response) {
                            if (type == 1) {
                                EventBus.getDefault().post(new FollowEvent(1, customerId, false));
                            } else {
                                EventBus.getDefault().post(new FollowEvent(2, customerId, false));
                                MyToast.show("已取消关注");
                            }
                        }

                        @Override
                        public void onFail(String code, String s) {

                        }

                        @Override
                        public void onFinish() {
                        }
                    });
        }

    }

    private void refreshData() {
        isRefresh = true;
        // Paging restarts at 0, and the success callback then clears the list before appending.
        index = 0;
        getListReq();
    }

    private void loadMoreData() {
        // Leaves index as the last success set it, so the next page is requested.
        isRefresh = false;
        getListReq();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Also receives this fragment's own unfollow event, since it is registered. The event's where
     * value is read but not used, and every row by that author gets the new follow flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowEvent msg) {
        msg.getWhere();
        boolean isFollow = msg.isFollow();
        Logger.e("onEventMainThread");
        String authorId = msg.getUserId();
        if (list != null && list.size() > 0) {
            updateListWithFollow(authorId, isFollow);
            Logger.e("onEventMainThread--刷新状态");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent e) {
        // Reloads from page 0 after a login, replacing the rows loaded before it.
        refreshData();
    }

    /**
     * authorId must be non-null, since equals is called on it. Rows whose customer id differs, or
     * is null, are left as they are. One full notify follows the loop.
     */
    private void updateListWithFollow(String authorId, boolean isFollow) {
        for (int i = 0; i < list.size(); i++) {
            TribeLike followBean = list.get(i);
            String identityId = followBean.getCustomerId();
            if (authorId.equals(identityId)) {
                followBean.setIsFollow(isFollow);
            }
        }
        adapter.notifyDataSetChanged();
    }

}
