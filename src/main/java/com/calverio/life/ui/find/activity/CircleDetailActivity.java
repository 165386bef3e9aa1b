/*
 * Shows one community entry, a post (type 0) or a topic (type 1), with the entry as the list
 * header and its comments as paged rows below it. initView reads the id and type from the
 * launching intent, builds the header, list and bottom bar, and starts a refresh. A refresh
 * fetches the detail, renders it with dealData and then loads the first comment page, while
 * load-more fetches only further comment pages. The bean, comment list, page index and refresh
 * flag are shared by these callbacks, and each user action sends one CommunityTask request and
 * updates the views only on success.
 */
package com.calverio.life.ui.find.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.bean.CircleCommentBean;
import com.calverio.life.bean.CircleDetailBean;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.ShareBean;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.ReturnStatus;
import com.calverio.life.ui.activity.UserInfoActivity;
import com.calverio.life.ui.dialog.CircleDetailDialog;
import com.calverio.life.ui.find.adapter.CircleDetailAdapter;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.SharePreUtil;
import com.calverio.life.util.ShareUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.AisenTextView;
import com.calverio.life.view.CircularImage;
import com.calverio.life.view.MyTextView;
import com.calverio.life.view.NineGridImageView;
import com.calverio.life.view.NineGridImageViewAdapter;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 园地详情
 * type: 0 帖子 ,1 话题
 */
public class CircleDetailActivity extends BaseTitleActivity {

    /**
     * Header area whose tap opens the entry author's profile in onClick.
     */
    private FrameLayout fl_content;
    private CircularImage imageView;
    private ImageView iv_new_v;
    private MyTextView tv_name;
    private MyTextView tv_person_sign;
    private MyTextView tv_date;
    private MyTextView tv_subscribe;
    private MyTextView tv_title;
    private AisenTextView tv_content;
    private NineGridImageView nine_grid_imageView;
    private ImageView iv_hot;
    private MyTextView tv_praise;
    private MyTextView tv_comment;
    private MyTextView tv_collect;
    /**
     * Pull-to-refresh list whose header is the entry itself and whose rows are the comments.
     */
    LRecyclerView recyclerView;
    /**
     * Replaces the whole list, header included, when a refresh cannot load the entry.
     */
    private ImageView iv_empty;
    /**
     * Shown inside the header when the first comment page fails or comes back empty, so the entry
     * stays visible above it.
     */
    ImageView iv_empty_header;
    CircleDetailAdapter adapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private View headerView;
    /**
     * Created on the first open and reused afterwards; initDialog sets its labels and listeners
     * again on every open.
     */
    private CircleDetailDialog circleDetailDialog;
    /**
     * Visible only while the dialog is showing; the dismiss listener hides it again.
     */
    RelativeLayout rl;


    private LinearLayout ll_collect;
    private LinearLayout ll_comment;
    private LinearLayout ll_praise;
    private ImageView iv_collect;
    private ImageView iv_praise;


    Activity act;
    /**
     * User the dialog acts on: the entry author when opened from the share icon, the comment
     * author when opened from a row. initDialog compares it with the signed-in user to offer
     * delete or report.
     */
    String customerId;
    CircleDetailBean bean;
    List<CircleCommentBean> list;
    ShareUtil shareUtil;
    Intent intent;
    /**
     * Comment from the last row tap; comment delete and comment report read its commentId.
     */
    CircleCommentBean itemBean;

    /**
     * Decides whether goComment sends toUserId, making the new comment a reply; set true from the
     * dialog's comment option and false from the bottom comment button.
     */
    boolean commentItem;
    /**
     * True when the dialog was opened from a comment row and false when opened from the share
     * icon; it chooses both the first option's label and which delete or report request runs.
     */
    boolean clickCommentItem;
    /**
     * Author of the last tapped comment, used as the reply target.
     */
    String toUserId = "";
    /**
     * Author of the entry, set in dealData. Because initDialog also compares it with the signed-in
     * user, the entry's author is offered delete on every comment.
     */
    String userId;
    /**
     * Server code for comment requests, derived from type in initView.
     */
    int commentType;
    /**
     * Page number of the next comment request. It is reset to 0 on refresh and increased only
     * after a successful page.
     */
    int index;
    /**
     * True during a pull refresh and false during load-more; callbacks use it to decide whether to
     * clear the list or show the empty views.
     */
    boolean refresh;

    private String id;//标识Id
    /**
     * Entry kind from the intent extra "type"; -1 when the extra is absent.
     */
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        setContentView(R.layout.a_cicle_detail);
    }


    /**
     * A value of 1 under "post_comment_success" causes a full refresh on return. It is then set
     * back to 0 so later resumes do not refresh again. initView clears the value first, so one
     * left from before this screen opened is ignored.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (SharePreUtil.getInt("post_comment_success") == 1) {
            recyclerView.refresh();
            SharePreUtil.put("post_comment_success", 0);
        }
    }

    /**
     * Releases view and adapter references and empties the comment list once the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (imageView != null) {
            imageView = null;
        }

        if (nine_grid_imageView != null) {
            nine_grid_imageView.removeAllViews();
        }

        if (recyclerView != null) {
            recyclerView.removeAllViews();
        }
        if (lRecyclerViewAdapter != null) {
            lRecyclerViewAdapter = null;
        }
        if (list != null) {
            list.clear();
        }
    }

    /**
     * initListeners attaches listeners to fl_content, the adapters and the bottom bar, all created
     * here, so this must run first. The header has to exist before initRecycler adds it, and the
     * refresh listener has to be set before recyclerView.refresh() starts the first load.
     */
    @Override
    public void initView() {
        super.initView();

        SharePreUtil.put("post_comment_success", 0);
        // Stays visible until the first detail request finishes; onFinish in getDetailReq hides
        // it.
        top_error_layout.setVisibility(View.VISIBLE);
        id = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", -1);
        // Maps the entry type to the comment type: 0 gives 0, 1 gives 2, and any other value
        // leaves -1.
        commentType = -1;
        if (type == 0) {
            commentType = 0;
        } else if (type == 1) {
            commentType = 2;
        }

        rl = (RelativeLayout) findViewById(R.id.rl);
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        iv_empty = (ImageView) findViewById(R.id.iv_empty);
        initHeader();
        initRecycler();
        initLRecyclerViewRefresh(recyclerView);
        recyclerView.refresh();
        initButtom();
    }

    /**
     * Looks up the bottom bar views; dealData and the collect and praise callbacks write counts
     * and icons into them.
     */
    private void initButtom() {
        ll_collect = (LinearLayout) findViewById(R.id.ll_collect);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        tv_collect = (MyTextView) findViewById(R.id.tv_collect);


        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        tv_comment = (MyTextView) findViewById(R.id.tv_comment);


        ll_praise = (LinearLayout) findViewById(R.id.ll_praise);
        iv_praise = (ImageView) findViewById(R.id.iv_praise);
        tv_praise = (MyTextView) findViewById(R.id.tv_praise);
    }

    /**
     * Inflates the entry layout as a standalone view because it becomes the list header, so every
     * header view is looked up from headerView rather than from the activity.
     */
    private void initHeader() {
        headerView = View.inflate(act, R.layout.item_circle, null);
        iv_hot = (ImageView) headerView.findViewById(R.id.iv_hot);
        fl_content = (FrameLayout) headerView.findViewById(R.id.fl_content);
        imageView = (CircularImage) headerView.findViewById(R.id.iv_head);
        iv_new_v = (ImageView) headerView.findViewById(R.id.iv_new_v);
        tv_name = (MyTextView) headerView.findViewById(R.id.tv_name);
        tv_person_sign = (MyTextView) headerView.findViewById(R.id.tv_person_sign);
        tv_date = (MyTextView) headerView.findViewById(R.id.tv_date);
        tv_subscribe = (MyTextView) headerView.findViewById(R.id.tv_subscribe);
        tv_title = (MyTextView) headerView.findViewById(R.id.tv_title);
        tv_content = (AisenTextView) headerView.findViewById(R.id.tv_content);
        nine_grid_imageView = (NineGridImageView) headerView.findViewById(R.id.nine_grid_imageView);
        // Loads each image URL with a placeholder; tapping an image opens PhotoViewActivity at the
        // tapped index with the whole image list.
        nine_grid_imageView.setAdapter(new NineGridImageViewAdapter<String>() {
            protected void onDisplayImage(Context context, ImageView imageView, String imgUrl) {
                LoadImageViewUtils.LoadImageView(context, imgUrl, R.drawable.default_newsitem_loading, imageView);
            }

            protected ImageView generateImageView(Context context) {
                return super.generateImageView(context);
            }

            @Override
            protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
                // PhotoViewActivity.start takes an ArrayList, so the list is cast rather than
                // copied.
                ArrayList<String> imgs = (ArrayList<String>) list;
                PhotoViewActivity.start((FragmentActivity) context, imageView, index, imgs, false);
            }
        });
        iv_empty_header = (ImageView) headerView.findViewById(R.id.iv_empty_header);

        // Author name and topic title are drawn in the default bold face.
        Typeface fontFace = Typeface.defaultFromStyle(Typeface.BOLD);
        tv_name.setTypeface(fontFace);
        tv_title.setTypeface(fontFace);
    }

    /**
     * Wraps the comment adapter in LRecyclerViewAdapter so the header and the refresh and
     * load-more views sit around the rows. The wrapper, not the inner adapter, is set on the list
     * and takes the item click listener.
     */
    private void initRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(act);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new CircleDetailAdapter(act);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        // 添加头部
        lRecyclerViewAdapter.addHeaderView(headerView);
        // Stable ids are set on both the inner adapter and the wrapper.
        adapter.setHasStableIds(true);
        lRecyclerViewAdapter.setHasStableIds(true);
        recyclerView.setAdapter(lRecyclerViewAdapter);
    }


    /**
     * Pull-down reloads the entry and then the first comment page; pull-up loads only the next
     * comment page.
     */
    private void initLRecyclerViewRefresh(final LRecyclerView view) {
        //设置下拉刷新是否可见
        view.setPullRefreshEnabled(true);
        //设置是否可以上拉刷新
        view.setLoadMoreEnabled(true);

        view.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        view.setFooterViewColor(R.color.common_bg, R.color.common_bg, R.color.white);

        view.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each load starts 500 ms after the gesture, on the list view's handler.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // refresh must be true and index 0 before getDetailReq runs, because the
                        // comment request chained from its success clears the list and asks for
                        // page 0. For example, after three pages index is 3, and a refresh goes
                        // back to page 0.
                        refresh = true;
                        index = 0;
                        getDetailReq();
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
                        // Load-more keeps the current index, so after a refresh has loaded page 0
                        // (index now 1) the next pull-up asks for page 1.
                        refresh = false;
                        getCommentListReq();
                    }
                }, 500);
            }
        });
    }


    /**
     * Sets the title and the share icon in the title bar.
     */
    @Override
    public void initData() {
        super.initData();
        setTopTxt(act.getString(R.string.circle_detail));
        setRightImg(R.drawable.icon_point_share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 详情尚未加载
                if (bean == null) {
                    return;
                }

                if (type == 0) {
                    CircleDetailBean.BbsAuthorBean bbsAuthorBean = bean.bbsAuthor;
                    customerId = bbsAuthorBean.customerId;
                } else if (type == 1) {
                    CircleDetailBean.TalkAuthorBean talkAuthorBean = bean.talkAuthor;
                    customerId = talkAuthorBean.customerId;
                }
                clickCommentItem = false;
                initDialog();
            }
        });
    }

    /**
     * Needs the views and adapters from initView.
     */
    @Override
    public void initListeners() {
        super.initListeners();
        fl_content.setOnClickListener(this);
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Records the tapped comment and its author as both the reply target and the
                // dialog target, then opens the dialog in comment mode.
                itemBean = adapter.getItemBean(position);

                CircleCommentBean.AuthorViewBean authorViewBean = itemBean.authorView;
                toUserId = authorViewBean.customerId;

                customerId = authorViewBean.customerId;
                clickCommentItem = true;
                initDialog();
            }
        });

        // Tapping a comment's avatar opens that commenter's profile with their id and name.
        adapter.setOnImageViewListener(new CircleDetailAdapter.OnImageViewListener() {
            @Override
            public void OnImageViewListener(CircleCommentBean itemBean) {
                if (itemBean != null) {
                    CircleCommentBean.AuthorViewBean authorViewBean = itemBean.authorView;
                    intent = new Intent(act, UserInfoActivity.class);
                    AuthorEntity entity = new AuthorEntity();
                    entity.setId(authorViewBean.customerId);
                    entity.userName = authorViewBean.userName;
                    intent.putExtra("USERMODEL", entity);
                    startActivity(intent);
                }
            }
        });

        // Signed-out users go to login. A comment is praised only when its appoint flag is
        // explicitly false, so null or true sends nothing and there is no unpraise path here.
        adapter.setOnPraiseListener(new CircleDetailAdapter.OnPraiseListener() {
            @Override
            public void OnPraiseListener(CircleCommentBean itemBean, ImageView iv_praise, TextView tv_praise) {
                if (!StringUtils.isNotBlank(UserDao.getUserId())) {
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    if (itemBean != null) {
                        Boolean appoint = itemBean.appoint;
                        String commentId = itemBean.commentId;
                        if (appoint != null && !appoint) {
                            getCommentPraise(commentType, commentId, iv_praise, tv_praise, itemBean);
                        }
                    }
                }
            }
        });


        ll_collect.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
        ll_praise.setOnClickListener(this);
        tv_subscribe.setOnClickListener(this);

    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
    }

    /**
     * Handles header, subscribe and bottom bar taps; most do nothing until the entry has loaded
     * into bean.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Builds the profile request from the author field that matches type; for any other
            // type the entity is sent with no id or name set.
            case R.id.fl_content:
                if (bean != null) {
                    intent = new Intent(act, UserInfoActivity.class);
                    AuthorEntity entity = new AuthorEntity();
                    if (type == 0) {
                        CircleDetailBean.BbsAuthorBean bbsAuthorBean = bean.bbsAuthor;
                        entity.setId(bbsAuthorBean.customerId);
                        entity.userName = bbsAuthorBean.userName;
                    } else if (type == 1) {
                        CircleDetailBean.TalkAuthorBean talkAuthorBean = bean.talkAuthor;
                        entity.setId(talkAuthorBean.customerId);
                        entity.userName = talkAuthorBean.userName;
                    }
                    intent.putExtra("USERMODEL", entity);
                    startActivity(intent);
                }
                break;

            // A null subscribe flag counts as not subscribed, so the tap subscribes. When the
            // matching author is missing, the tap returns without a request.
            case R.id.tv_subscribe:
                if (!StringUtils.isNotBlank(UserDao.getUserId())) {
                    intent = new Intent(act, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (bean != null) {
                        Boolean subscribe = bean.subscribe;
                        String requestId = "";
                        if (type == 0) {
                            CircleDetailBean.BbsAuthorBean bbsAuthorBean = bean.bbsAuthor;
                            if (bbsAuthorBean == null) {
                                return;
                            }
                            requestId = bbsAuthorBean.customerId;
                        } else if (type == 1) {
                            CircleDetailBean.TalkAuthorBean talkAuthorBean = bean.talkAuthor;
                            if (talkAuthorBean == null) {
                                return;
                            }
                            requestId = talkAuthorBean.customerId;
                        }

                        if (subscribe != null && subscribe) {
                            getCancleSubscribeReq(requestId);
                        } else {
                            getSubscribeReq(requestId);
                        }
                    }
                }
                break;

            // Collect toggles: a true flag sends the cancel request, anything else the collect
            // request. The field bean is passed in, so the callback updates the same object the
            // next tap reads.
            case R.id.ll_collect:
                if (bean != null) {
                    if (!StringUtils.isNotBlank(UserDao.getUserId())) {
                        intent = new Intent(act, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Boolean collect = bean.collect;
                        if (collect != null && collect) {
                            getCancleCollectReq(type, bean.id, iv_collect, tv_collect, bean);
                        } else {
                            getCollectReq(type, bean.id, iv_collect, tv_collect, bean);
                        }
                    }
                }
                break;
            case R.id.ll_comment:
                if (!StringUtils.isNotBlank(UserDao.getUserId())) {
                    intent = new Intent(act, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // The bottom button comments on the post itself, not as a reply to a comment
                    // chosen earlier.
                    commentItem = false;
                    goComment();
                }
                break;

            // The entry is praised only when appoint is explicitly false; the callback then sets
            // it true, so later taps send nothing.
            case R.id.ll_praise:
                if (!StringUtils.isNotBlank(UserDao.getUserId())) {
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    if (bean != null) {
                        Boolean appoint = bean.appoint;
                        if (appoint != null && !appoint) {
                            getPraiseReq(type, bean.id, iv_praise, tv_praise, bean);
                        }

                    }
                }
                break;
        }
    }


    /**
     * Loads the entry for type and id; every outcome ends the list's refresh state, either here or
     * through the comment request chained on success.
     */
    final void getDetailReq() {
        CommunityTask.getCircleDetail(type, id, new ApiCallBack2<CircleDetailBean>() {
            @Override
            public void onMsgSuccess(final CircleDetailBean result) {
                super.onMsgSuccess(result);
                // The comment request starts before bean is assigned, but that request does not
                // read bean. The views are filled on the UI thread through runOnUiThread.
                hindEmpty();
                getCommentListReq();
                bean = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dealData(result);
                    }
                });
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after any outcome and hides the error layout that initView made visible.
                top_error_layout.setVisibility(View.GONE);
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // The empty view replaces the list only for a pull refresh; a failure on any other
                // call leaves the current content.
                if (refresh) {
                    showEmpty();
                }
                // No comment request follows a failed detail, so the refresh ends here.
                recyclerView.refreshComplete(0);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<CircleDetailBean> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                if (refresh) {
                    showEmpty();
                }
                recyclerView.refreshComplete(0);
            }

            // Only ends the refresh state; the views keep whatever they showed before.
            @Override
            public void onError2(ReturnStatus status) {
                super.onError2(status);
                recyclerView.refreshComplete(0);
            }
        });
    }


    /**
     * showEmpty and hindEmpty swap the full-screen empty image and the list; exactly one of them
     * is visible.
     */
    final void showEmpty() {
        iv_empty.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    final void hindEmpty() {
        iv_empty.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }


    /**
     * Fills the header and bottom bar from the loaded entry. The author fields are chosen by type
     * and also set userId for the dialog.
     */
    final void dealData(final CircleDetailBean result) {

        tv_subscribe.post(new Runnable() {
            @Override
            public void run() {

            }
        });

        Resources resources = getResources();
        String append = resources.getString(R.string.append);
        String defName = resources.getString(R.string.default_name);
        String defPersonSign = resources.getString(R.string.default_person_sign);
        CircleDetailBean.BbsAuthorBean bbsAuthorBean = result.bbsAuthor;
        CircleDetailBean.TalkAuthorBean talkAuthorBean = result.talkAuthor;
        String createDate = result.createDate;
        Boolean subscribe = result.subscribe;
        String title = result.title;
        String content = result.content;
        List<String> imgList = result.imgList;
        Boolean collect = result.collect;
        int collectCount = result.collectCount;
        Boolean appoint = result.appoint;
        int appointCount = result.appointCount;
        int commentCount = result.commentCount;
        // Adds a space after every hyphen in the server date, so "a-b" is shown as "a- b".
        String date = createDate.replace("-", "- ");
        Boolean recommend = result.recommend;
        Boolean hotTalk = result.hotTalk;

        String name = "";
        String headImg = "";
        String signature = "";
        // Posts hide the title; topics show it with the append string before it, or an empty title
        // when it is blank.
        if (type == 0) {
            userId = bbsAuthorBean.customerId;
            name = bbsAuthorBean.userName;
            headImg = bbsAuthorBean.headImg;
            signature = bbsAuthorBean.signature;
            this.showNewV(bbsAuthorBean.auth);
            tv_title.setVisibility(View.GONE);
        } else if (type == 1) {
            userId = talkAuthorBean.customerId;
            headImg = talkAuthorBean.headImg;
            name = talkAuthorBean.userName;
            signature = talkAuthorBean.signature;
            this.showNewV(talkAuthorBean.auth);
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(StringUtils.isNotBlank(title) ? append + title : "");
        }

        // The icon defaults to INVISIBLE, which keeps its space. hotTalk is checked after
        // recommend, so when both are true the hot icon wins.
        iv_hot.setVisibility(View.INVISIBLE);
        if (recommend != null && recommend) {
            iv_hot.setVisibility(View.VISIBLE);
            iv_hot.setImageResource(R.drawable.icon_circle_elite);
        }
        if (hotTalk != null && hotTalk) {
            iv_hot.setVisibility(View.VISIBLE);
            iv_hot.setImageResource(R.drawable.icon_hot);
        }

        if (imageView != null) {
            LoadImageViewUtils.LoadCircleImageView(headImg, R.drawable.default_newsitem_loading, imageView);
        }
        // A blank name or signature falls back to the default string resources.
        tv_name.setText(!StringUtils.isNotBlank(name) ? defName : name);
        tv_person_sign.setText(!StringUtils.isNotBlank(signature) ? defPersonSign : signature);
        tv_date.setText(StringUtils.isNotBlank(date) ? date : "");

        if (subscribe != null && subscribe) {
            this.subscribe();
        } else {
            this.noSubscribe();
        }
        tv_content.setVisibility(StringUtils.isNotBlank(content) ? View.VISIBLE : View.GONE);

        // Posts go through AisenTextView.setContent and topics through plain setText; the view is
        // hidden when the content is blank.
        if (type == 0) {
            tv_content.setContent(content);
        } else if (type == 1) {
            tv_content.setText(content);
        }
        nine_grid_imageView.setImagesData(imgList);
        // Null collect or appoint flags show the not-collected and not-praised icons; the counts
        // are shown as plain numbers, including 0.
        if (collect != null && collect) {
            iv_collect.setImageResource(R.drawable.icon_circle_collect);
        } else {
            iv_collect.setImageResource(R.drawable.icon_circle_no_collect);
        }
        tv_collect.setText(String.valueOf(collectCount));
        tv_comment.setText(String.valueOf(commentCount));

        if (appoint != null && appoint) {
            iv_praise.setImageResource(R.drawable.icon_circle_appoint);
        } else {
            iv_praise.setImageResource(R.drawable.icon_circle_no_appoint);
        }
        tv_praise.setText(String.valueOf(appointCount));

    }

    /**
     * The literal is compared first, so a null auth hides the badge: "2" shows the auth_match
     * badge, "1" the auth_enterprise badge, anything else hides it.
     */
    private void showNewV(String auth) {
        if ("2".equals(auth)) {
            iv_new_v.setVisibility(View.VISIBLE);
            iv_new_v.setImageResource(R.drawable.auth_match);
        } else if ("1".equals(auth)) {
            iv_new_v.setVisibility(View.VISIBLE);
            iv_new_v.setImageResource(R.drawable.auth_enterprise);
        } else {
            iv_new_v.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the subscribe label and background; subscribe() below shows the cancel label. Both are
     * used by dealData and by the request callbacks.
     */
    final void noSubscribe() {
        tv_subscribe.setText(getResources().getString(R.string.subscribe));
        tv_subscribe.setTextColor(getResources().getColor(R.color.white));
        tv_subscribe.setBackgroundResource(R.drawable.sign_subscribe);
    }

    final void subscribe() {
        tv_subscribe.setText(getResources().getString(R.string.cancelSubscribe));
        tv_subscribe.setTextColor(getResources().getColor(R.color.white));
        tv_subscribe.setBackgroundResource(R.drawable.sign_cancel_subscribe);
    }

    /**
     * Requests comment page index for this entry. The list is created on first use and reused
     * afterwards, so pages accumulate in one list.
     */
    final void getCommentListReq() {
        if (list == null) {
            list = new ArrayList<>();
        }
        CommunityTask.getCircleCommentList(index, id, commentType, new ApiCallBack2<List<CircleCommentBean>>() {
            @Override
            public void onMsgSuccess(List<CircleCommentBean> result) {
                super.onMsgSuccess(result);
                // index advances only on success, so a failed load-more retries the same page next
                // time.
                index++;
                iv_empty_header.setVisibility(View.GONE);
                // A refresh replaces the old rows; load-more appends. For example, 10 rows plus a
                // page of 10 gives 20 rows after load-more, but only 10 after a refresh.
                if (refresh) {
                    list.clear();
                }
                list.addAll(result);
                adapter.setData(list);
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                if (refresh) {
                    iv_empty_header.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<CircleCommentBean>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                // An empty first page clears the adapter and shows the header's empty image. An
                // empty load-more page changes nothing and leaves index unchanged.
                if (refresh) {
                    iv_empty_header.setVisibility(View.VISIBLE);
                    adapter.clear();
                }
            }

            // Ends the pull or load-more state whatever the outcome.
            @Override
            public void onFinish() {
                super.onFinish();
                recyclerView.refreshComplete(0);
            }
        });
    }


    /**
     * Subscription state changes only on server success, updating both bean and the button.
     */
    private void getCancleSubscribeReq(String customerId) {
        CommunityTask.getCancleSubscribe(customerId, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                bean.setSubscribe(false);
                noSubscribe();
            }
        });
    }


    private void getSubscribeReq(String customerId) {
        CommunityTask.getSubscribe(customerId, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                bean.setSubscribe(true);
                subscribe();
            }
        });
    }


    /**
     * The new count arrives as a double in msg data and is truncated for display, so 12.0 shows as
     * "12". The parameters are used in place of the fields with the same names.
     */
    private void getCollectReq(int type, String id, final ImageView iv, final TextView tv, final CircleDetailBean bean) {
        CommunityTask.getCircleCollect(type, id, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                bean.setCollect(true);
                double data = (double) msg.getData();
                int dou = (int) data;
                tv.setText(String.valueOf(dou));
                iv.setImageResource(R.drawable.icon_circle_collect);
            }
        });
    }


    private void getCancleCollectReq(int type, String id, final ImageView iv, final TextView tv, final CircleDetailBean bean) {
        CommunityTask.getCircleCancleCollect(type, id, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                bean.setCollect(false);
                double data = (double) msg.getData();
                int dou = (int) data;
                tv.setText(String.valueOf(dou));
                iv.setImageResource(R.drawable.icon_circle_no_collect);
            }
        });
    }

    /**
     * Same count handling as collect; there is no matching request to undo a praise here.
     */
    private void getPraiseReq(int type, String id, final ImageView iv, final TextView tv, final CircleDetailBean bean) {
        CommunityTask.getCirclePraise(type, id, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                bean.setAppoint(true);
                double data = (double) msg.getData();
                int dou = (int) data;
                tv.setText(String.valueOf(dou));
                iv.setImageResource(R.drawable.icon_circle_appoint);
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }
        });
    }


    /**
     * Labels the first option "评论" (comment) when the dialog is for a comment row and "分享" (share)
     * when it is for the entry.
     */
    final void initDialog() {
        if (circleDetailDialog == null) {
            circleDetailDialog = new CircleDetailDialog(act);
        }

        if (clickCommentItem) {
            circleDetailDialog.getTv_comment().setText("评论");
        } else {
            circleDetailDialog.getTv_comment().setText("分享");
        }

        // The second option reads "删除" (delete) when the signed-in user is the target or the entry
        // author, otherwise "举报" (report). The click handler repeats the same test, so the label
        // and the action agree.
        if (!customerId.equals(UserDao.getUserId()) && !userId.equals(UserDao.getUserId())) {
            circleDetailDialog.getTv_report().setText("举报");
        } else {
            circleDetailDialog.getTv_report().setText("删除");
        }

        circleDetailDialog.show();

        rl.setVisibility(View.VISIBLE);

        // The dismiss and option listeners are set again on every open and replace the previous
        // ones, so they always see the current clickCommentItem and customerId.
        circleDetailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                rl.setVisibility(View.GONE);
            }
        });

        circleDetailDialog.setOnQuickOptionformClickListener(new CircleDetailDialog.OnQuickOptionformClick() {
            @Override
            public void onQuickOptionClick(int whichPopItem) {
                switch (whichPopItem) {
                    // In comment mode the option opens the reply screen addressed to toUserId; in
                    // entry mode it fetches the share data.
                    case R.id.tv_comment://评论或分享
                        if (clickCommentItem) {
                            commentItem = true;
                            goComment();
                        } else {
                            getShareReq();
                        }
                        break;
                    case R.id.tv_report:
                        if (customerId.equals(UserDao.getUserId()) || userId.equals(UserDao.getUserId())) {
                            if (clickCommentItem) {
                                getCommentDeleteReq();
                            } else {
                                getDeleteReq();
                            }
                        } else {
                            if (clickCommentItem) {
                                getCommentReportReq();
                            } else {
                                getReportReq();
                            }
                        }
                        break;
                }
            }
        });
    }


    /**
     * Deletes the whole entry, shows the server's text and closes this screen.
     */
    final void getDeleteReq() {
        CommunityTask.getCircleDelete(type, id, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                MyToast.show(act, msg.getText());
                finish();
            }
        });
    }

    /**
     * Deletes the comment in itemBean and reloads from page 0 through refresh, which also updates
     * the header counts.
     */
    final void getCommentDeleteReq() {
        CommunityTask.getCommentDelete(itemBean.commentId, commentType, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                recyclerView.refresh();
                MyToast.show(act, msg.getText());
            }
        });
    }


    /**
     * Opens PostCommentActivity for this entry, using the same type mapping as commentType (0
     * stays 0, 1 becomes 2) and the entry author's id. It does nothing before the entry loads.
     */
    final void goComment() {
        if (bean != null) {
            intent = new Intent(act, PostCommentActivity.class);
            intent.putExtra("id", id);
            if (type == 0) {
                intent.putExtra("type", 0);
                CircleDetailBean.BbsAuthorBean bbsAuthorBean = bean.bbsAuthor;
                intent.putExtra("AuthorId", bbsAuthorBean.customerId);
            } else if (type == 1) {
                intent.putExtra("type", 2);
                CircleDetailBean.TalkAuthorBean talkAuthorBean = bean.talkAuthor;
                intent.putExtra("AuthorId", talkAuthorBean.customerId);
            }
            // Only a reply carries toUserId; a comment from the bottom button goes to the entry
            // itself.
            if (commentItem) {
                intent.putExtra("toUserId", toUserId);
            }
            startActivity(intent);
        }
    }


    /**
     * Praises one comment and updates that row's views and bean. The type argument here is
     * commentType, not the entry type.
     */
    final void getCommentPraise(int type, String commentId, final ImageView iv, final TextView tv, final CircleCommentBean itemBean) {
        CommunityTask.getCommentpraise(commentId, type, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                itemBean.setAppoint(true);
                double data = (double) msg.getData();
                int dou = (int) data;
                // A count of 0 or less leaves the label empty, so 0 shows "" and 3 shows "3".
                tv.setText(dou > 0 ? String.valueOf(dou) : "");
                iv.setImageResource(R.drawable.icon_circle_comment_appoint);
            }
        });
    }


    /**
     * Reports the comment in itemBean and shows the server's reply text.
     */
    final void getCommentReportReq() {
        String commentId = itemBean.commentId;
        CommunityTask.getCommentReport(commentType, commentId, new ApiCallBack2<Msg>() {

            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }

            public void onResultNullOrEmptyList(ApiResult<Msg> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
            }

            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                MyToast.show(act, msg.getText());
            }
        });
    }


    /**
     * Fetches the title, image, description and URL for sharing, then opens the share panel.
     */
    final void getShareReq() {
        CommunityTask.getCircleShare(type, id, new ApiCallBack2<ShareBean>() {
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }

            @Override
            public void onMsgSuccess(ShareBean shareBean) {
                super.onMsgSuccess(shareBean);
                String title = shareBean.title;
                String img = shareBean.shareImg;
                String desc = shareBean.desc;
                String shareUrl = shareBean.shareUrl;
                shareUtil = new ShareUtil(act, title, shareUrl, desc, img, 4);
                shareUtil.showQuickOption();

                // Only a completed share sends the share report to the server.
                shareUtil.setOnShareCompleteListener(new ShareUtil.OnShareCompleteListener() {
                    @Override
                    public void onShareComplete() {
                        getShareReportReq();
                    }
                });
            }
        });
    }

    /**
     * Tells the server the entry was shared and shows its reply text.
     */
    final void getShareReportReq() {
        CommunityTask.getCircleShareReport(type, id, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                MyToast.show(act, msg.getText());
            }
        });
    }


    /**
     * Reports the entry itself and shows the server's reply text.
     */
    final void getReportReq() {
        CommunityTask.getCircleReport(type, id, new ApiCallBack2<Msg>() {

            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }

            public void onResultNullOrEmptyList(ApiResult<Msg> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
            }

            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                MyToast.show(act, msg.getText());
            }
        });
    }


}
