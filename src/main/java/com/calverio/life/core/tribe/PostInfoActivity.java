/*
 * Shows one tribe post, fetched by the id passed in the launching intent, and lets the user act on
 * it: open the author's station, share, follow or unfollow, like, reply, browse more replies,
 * delete or report. The fetched post is kept in tribeLike, which stays null until the first
 * successful load, so the click handler and most actions do nothing before then. The action
 * sheet's choice is read back from the menus array built when the menu was opened. Follow changes
 * and deletions are posted on EventBus, and the activity subscribes to both to stay in step with
 * other screens.
 */
package com.calverio.life.core.tribe;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.LikeReturn;
import com.calverio.life.bean.ReplyInfo;
import com.calverio.life.bean.ShareModelBean;
import com.calverio.life.bean.TribeLike;
import com.calverio.life.core.activity.PhotoViewActivity;
import com.calverio.life.core.station.MyStationActivity;
import com.calverio.life.dialog.ReplyDialog;
import com.calverio.life.event.DeletePostEvent;
import com.calverio.life.event.FollowEvent;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.ShareUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.ui.fragment.ActionSheet;
import com.calverio.life.view.MyFzlthTextView;
import com.calverio.life.view.MyPagerGalleryView;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class PostInfoActivity extends BaseTitleActivity implements ActionSheet.ActionSheetListener {


    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_follow)
    MyFzlthTextView tvFollow;
    @BindView(R.id.gv_banner)
    MyPagerGalleryView gvBanner;
    @BindView(R.id.tv_index)
    MyFzlthTextView tvIndex;
    @BindView(R.id.ovalLayout)
    LinearLayout ovalLayout;
    @BindView(R.id.rl_banner)
    RelativeLayout rlBanner;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.tv_reply)
    MyFzlthTextView tvReply;
    @BindView(R.id.tv_content)
    MyFzlthTextView tvContent;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.rv_replay)
    RecyclerView rvReplay;
    @BindView(R.id.tv_more_reply)
    TextView tvMoreReply;
    @BindView(R.id.ll_replay)
    LinearLayout llReplay;
    @BindView(R.id.line)
    View line;
    /**
     * Post from the server; null until getPostInfo succeeds, then replaced on every reload.
     */
    private TribeLike tribeLike;
    /**
     * Reused for each navigation intent built in onViewClicked.
     */
    private Intent intent;
    /**
     * Post id from the launching intent; used to fetch, reply, delete and match DeletePostEvent,
     * while like, report and more-replies use the id inside tribeLike.
     */
    private String id;
    /**
     * Labels of the sheet last opened; onOtherButtonClick indexes into it, so it must be set
     * before any sheet callback.
     */
    private String[] menus;
    private ReplyDialog replyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_info);
        ButterKnife.bind(this);
        // Registration lets the follow and delete subscribers below run; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        id = getIntent().getStringExtra("id");

        setTopTxt("帖子");
        // Content stays hidden until initOwnData fills it, so an empty layout is not shown while
        // the request is pending.
        llContent.setVisibility(View.GONE);
        line.setVisibility(View.GONE);

        getPostInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        // Shows the system bars again after they were hidden when the sheet was opened from the
        // menu.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_SHOW_BAR).statusBarDarkFont(true).init();
    }


    /**
     * Also called after a reply is sent, so initOwnData may run several times and rebuilds its
     * views from the latest data. A null payload or a failed call shows a toast and closes the
     * screen.
     */
    private void getPostInfo() {

        HtxqApiFactory.getApi().getPostDetail(id).enqueue(new CallBackAsCode<ApiResponse<TribeLike>>() {
            @Override
            public void onSuc(Response<ApiResponse<TribeLike>> response) {
                
                TribeLike tribeLike = response.body().getData();
                if (tribeLike != null) {
                    PostInfoActivity.this.tribeLike = tribeLike;

                    initOwnData();

                } else {
                    MyToast.show("没有查询到该帖子");
                    finish();
                }
            }

            @Override
            public void onFail(String errCode, String message) {

                MyToast.show("没有查询到该帖子");
                finish();
                
            }

            @Override
            public void onFinish() {
                
            }
        });
    }

    /**
     * Share type 2 is passed to ShareUtil as 2 and any other type as 4, e.g. type 1 gives 4; with
     * no loaded post or no share model nothing opens.
     */
    private void getShareReq() {
            if (tribeLike == null) {

                return;
            }
            ShareModelBean shareModel = tribeLike.getShareModel();
            if (shareModel == null) {
                return;
            }
            ShareUtil shareUtil;
            if (shareModel.getType() == 2) {
                shareUtil = new ShareUtil(this, shareModel.getCaption(), shareModel.getLink(), shareModel.getDetails(), shareModel.getImage(), 2);
            } else {
                shareUtil = new ShareUtil(this, shareModel.getCaption(), shareModel.getLink(), shareModel.getDetails(), shareModel.getImage(), 4);
            }
            shareUtil.showQuickOption();
    }

    @OnClick({R.id.iv_menu, R.id.iv_share, R.id.tv_follow, R.id.tv_like, R.id.tv_reply, R.id.tv_more_reply, R.id.iv_head})
    public void onViewClicked(View view) {
        // Fast repeated taps are dropped first, then every action is ignored until the post has
        // loaded.
        if (NetUtil.isFastDoubleClick()) {
            return;
        }
        if (tribeLike == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_head:
                intent = new Intent(this, MyStationActivity.class);
                intent.putExtra("userId", tribeLike.getCustomerId());
                startActivity(intent);
                break;
            case R.id.iv_menu:
                // Menu contents depend on follow state and authorship: following your own post
                // gives unfollow and delete, following someone else gives unfollow and report, and
                // when not following only delete or report is offered. The first button is red
                // when not following, that is, when it is the delete or report entry.
                boolean isFollow = tribeLike.isIsFollow();
                if (isFollow) {
                    if (StringUtils.isMySelfId(tribeLike.getCustomerId())) {
                        menus = new String[]{"取消关注", "删除"};
                    } else {
                        menus = new String[]{"取消关注", "举报"};
                    }
                } else {
                    if (StringUtils.isMySelfId(tribeLike.getCustomerId())) {
                        menus = new String[]{"删除"};
                    } else {
                        menus = new String[]{"举报"};
                    }
                }
                ActionSheet.createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles(menus)
                        .setFristButtonRed(!isFollow)
                        .setCancelableOnTouchOutside(true)
                        .setListener(this)
                        .show();
                // Hides the navigation bar while the sheet is up; onDismiss brings the bars back.
                ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).statusBarDarkFont(true).init();

                break;
            case R.id.iv_share:
                getShareReq();
                break;
            case R.id.tv_follow:
                // Follow, like and reply all require login and send guests to the login screen
                // instead.
                if (!UserDao.checkUserIsLogin()) {
                    goToLogin();
                    return;
                }
                postFollow(true);
                break;
            case R.id.tv_like:
                if (!UserDao.checkUserIsLogin()) {
                    goToLogin();
                    return;
                }
                // Liking is one-way here: a tap on an already liked post does nothing.
                if (!tribeLike.isIsLike()) {
                    postLike(tribeLike);
                }
                break;
            case R.id.tv_reply:
                if (!UserDao.checkUserIsLogin()) {
                    goToLogin();
                    return;
                }
                showInputDialog();
                break;
            case R.id.tv_more_reply:
                intent = new Intent(this, ReplyListActivity.class);
                intent.putExtra("id", tribeLike.getId());
                startActivity(intent);
                break;
        }
    }

    public void showInputDialog() {
        // The reply targets the post by the intent id; after a message is sent the whole post is
        // fetched again so the new reply and counts appear.
        replyDialog = new ReplyDialog(this, id, "");
        replyDialog.setmOnTextSendListener(new ReplyDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String msg) {
                getPostInfo();
            }
        });
        // Any error while showing the dialog is printed and swallowed, leaving the screen as it
        // was.
        try {
            replyDialog.show();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void initOwnData() {
        List<ReplyInfo> replyInfoList = tribeLike.getCommentList();
        final ArrayList<String> imageList = tribeLike.getImageList();
        boolean isFollow = tribeLike.isIsFollow();
        String customerName = tribeLike.getCustomerName();
        String commentCount = tribeLike.getCommentCount();
        String content = tribeLike.getContent();
        // The follow button is only made visible here; postFollow and the follow event handler
        // hide it once the author is followed.
        if (!isFollow) {
            tvFollow.setVisibility(View.VISIBLE);
        }
        if (imageList != null && imageList.size() > 0) {
            //轮播图样式
            ArrayList<String> indexList = new ArrayList<>();
            for (int i = 0; i < imageList.size(); i++) {
                indexList.add((i + 1) + "/" + imageList.size());
            }
            gvBanner.start(this, imageList.toArray(new String[imageList.size()]), null, 0,
                    ovalLayout, R.drawable.banner_dot_round_jin, R.drawable.banner_dot_round_hui, tvIndex, indexList.toArray(new String[indexList.size()]), 5, R.drawable.default_image_round7);

            rlBanner.setVisibility(View.VISIBLE);
            // A single image needs no counter, so the index view is hidden.
            if (imageList.size() < 2) {
                tvIndex.setVisibility(View.GONE);
            } else {
                tvIndex.setVisibility(View.VISIBLE);
            }
            gvBanner.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Opens the photo viewer with the tapped position and the full image list.
                    PhotoViewActivity.start(PostInfoActivity.this, gvBanner, position, imageList, false, true);
                }
            });
        } else {
            tvIndex.setVisibility(View.GONE);
            rlBanner.setVisibility(View.GONE);
        }
        LoadImageViewUtils.LoadCircleImageView(this, tribeLike.getCustomerHead(), R.drawable.personal_default_head, ivHead);
        tvName.setText(StringUtils.getString(customerName));
        // The comment count becomes the more-replies text only when it is not blank; otherwise
        // that link is hidden.
        if (StringUtils.isNotBlank(commentCount)) {
            tvMoreReply.setText(commentCount);
            tvMoreReply.setVisibility(View.VISIBLE);
        } else {
            tvMoreReply.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(content)) {
            tvContent.setText(content);
            tvContent.setVisibility(View.VISIBLE);
        } else {
            tvContent.setVisibility(View.GONE);
        }
        initLikeView();
        // A new adapter is set on each call, so a reload after replying replaces the old list
        // instead of appending to it.
        if (replyInfoList.size() > 0) {
            BaseQuickAdapter<ReplyInfo, BaseViewHolder> adapter = new TribeReplyAdapter(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            rvReplay.setLayoutManager(layoutManager);
            rvReplay.setAdapter(adapter);
            adapter.setNewData(replyInfoList);
            rvReplay.setVisibility(View.VISIBLE);
        } else {
            rvReplay.setVisibility(View.GONE);
        }
        // Revealed last, once every child view has its data.
        llContent.setVisibility(View.VISIBLE);
    }

    private void initLikeView() {
        int likeCount = tribeLike.getLikeCount();
        boolean isLike = tribeLike.isIsLike();
        // Counts of zero or below show empty text, e.g. 0 gives "" and 12 gives "12".
        if (likeCount <= 0) {
            tvLike.setText("");
        } else {
            tvLike.setText(likeCount + "");
        }
        if (isLike) {
            Drawable drawable = this.getResources().getDrawable(R.drawable.small_zan_on);
            // Bounds must be set first because setCompoundDrawables draws with the bounds already
            // on the drawable.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tvLike.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = this.getResources().getDrawable(R.drawable.small_zan_off);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tvLike.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * true follows the author and false unfollows. On success the local flag and follow button are
     * updated and a FollowEvent is posted so other screens update too; this activity also receives
     * it, which applies the same state again. Failures give no message.
     */
    private void postFollow(boolean isFollow) {
        if (tribeLike == null) {
            return;
        }
        if (isFollow) {
            HtxqApiFactory.getApi().follow(tribeLike.getCustomerId()).enqueue(new CallBackAsCode<ApiResponse>() {
                @Override
                public void onSuc(Response<ApiResponse> response) {
                    tribeLike.setIsFollow(true);
                    tvFollow.setVisibility(View.GONE);
                    MyToast.show("已关注");
                    EventBus.getDefault().post(new FollowEvent(3, tribeLike.getCustomerId(), true));
                }

                @Override
                public void onFail(String errCode, String message) {

                }

                @Override
                public void onFinish() {

                }
            });
        } else {
            HtxqApiFactory.getApi().followCancel(tribeLike.getCustomerId()).enqueue(new CallBackAsCode<ApiResponse>() {
                @Override
                public void onSuc(Response<ApiResponse> response) {
                    tribeLike.setIsFollow(false);
                    tvFollow.setVisibility(View.VISIBLE);
                    MyToast.show("已取消关注");
                    EventBus.getDefault().post(new FollowEvent(3, tribeLike.getCustomerId(), false));
                }

                @Override
                public void onFail(String errCode, String message) {

                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * The new count is taken from the server response rather than incremented locally; if the
     * response carries no data the view keeps its old state. Failures give no message.
     */
    private void postLike(final TribeLike info) {
        HtxqApiFactory.getApi().likePost(info.getId()).enqueue(new CallBackAsCode<ApiResponse<LikeReturn>>() {

            @Override
            public void onSuc(Response<ApiResponse<LikeReturn>> response) {
                LikeReturn data = response.body().getData();
                if (data != null) {
                    info.setLikeCount(data.getLikeCount());
                    info.setIsLike(true);
                    initLikeView();
                }

            }

            @Override
            public void onFail(String errCode, String message) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Dispatches on the label text, not the index, because one index means different actions
     * depending on which menu was built; the labels must match those assigned in onViewClicked.
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (menus[index]) {
            case "取消关注":
                if (!UserDao.checkUserIsLogin()) {
                    goToLogin();
                    return;
                }
                postFollow(false);
                break;

            case "删除":
                if (!UserDao.checkUserIsLogin()) {
                    goToLogin();
                    return;
                }
                deletePost();
                break;
            case "举报":
                if (!UserDao.checkUserIsLogin()) {
                    goToLogin();
                    return;
                }
                reportPost();

                break;

        }
    }

    /**
     * Uses the loaded post's id; only reachable from the menu, which needs tribeLike to be set.
     */
    private void reportPost() {

        HtxqApiFactory.getApi().reportPost(tribeLike.getId()).enqueue(new CallBackAsCode<ApiResponse>() {

            @Override
            public void onSuc(Response<ApiResponse> response) {
                MyToast.show("举报成功！");

            }

            @Override
            public void onFail(String errCode, String message) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Deletes by the intent id, then posts DeletePostEvent so other screens can drop the post
     * before this screen closes; this activity's own subscriber receives the event as well.
     */
    private void deletePost() {
        HtxqApiFactory.getApi().deletePost(id).enqueue(new CallBackAsCode<ApiResponse>() {

            @Override
            public void onSuc(Response<ApiResponse> response) {
                MyToast.show("帖子已删除");
                EventBus.getDefault().post(new DeletePostEvent(id));
                finish();
            }

            @Override
            public void onFail(String errCode, String message) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Follow changes for this post's author made on any screen update the flag and the follow
     * button; events about other users are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowEvent event) {
        if (tribeLike == null) {
            return;
        }
        if (event.getUserId().equals(tribeLike.getCustomerId())) {
            if (event.isFollow()) {
                tribeLike.setIsFollow(true);
                tvFollow.setVisibility(View.GONE);
            } else {
                tribeLike.setIsFollow(false);
                tvFollow.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeletePostEvent event) {
        // This local id is the deleted post's and shadows the field; only a match with this.id
        // closes the screen.
        String id = event.getPostId();
        if (StringUtils.isNotBlank(id) && id.equals(this.id)) {
            finish();
        }
    }

    private void goToShare() {
    }

}
