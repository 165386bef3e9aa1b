/*
 * Runs a keyword search screen that shows matching users in a header above a paged list of
 * matching articles. Submitting a keyword triggers a pull-to-refresh, which fetches users first
 * and then, once that call finishes, the first article page; a load-more fetches only the next
 * article page. User rows are inflated by hand into the header, each with tap-to-profile and a
 * subscribe toggle, and article rows come from CircleAdapter with open, author, collect, comment
 * and praise actions. Shared fields carry state between these steps: searchValue is the keyword,
 * index the next article page, refresh whether a response replaces or appends rows, and search
 * whether the search bar should collapse once the articles arrive.
 */
package com.calverio.life.ui.find.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseActivity;
import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.bean.CircleListBean;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.RelateUserBean;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.activity.UserInfoActivity;
import com.calverio.life.ui.find.adapter.CircleAdapter;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.ClearEditText;
import com.calverio.life.view.MyTextView;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;

import java.util.ArrayList;
import java.util.List;

public class FindSearchActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_search, ll_cancel;
    private TextView tv_search;
    ClearEditText clearEditText;
    private ImageView img_back, iv_empty;
    LRecyclerView recyclerView;
    CircleAdapter circleAdapter;
    Activity act;
    /**
     * Next article page to request; it is reset to 0 on refresh and advanced only after a
     * successful page, so a failed load-more asks for the same page again.
     */
    int index;
    /**
     * True while a pull-to-refresh chain runs and false for a load-more; it decides whether a
     * successful page clears the list and whether a failure shows the empty image.
     */
    boolean refresh;
    List<CircleListBean> list;
    Intent intent;
    /**
     * Set when a keyword is submitted; the next article response's onFinish clears it, so the bar
     * collapses only once per submit and not on later load-mores.
     */
    boolean search;
    private LinearLayout ll_search_finish;
    MyTextView tv_search_finish;
    boolean headerSuccess;
    String searchValue;
    /**
     * Position i in this list matches the tag set on row i and on its subscribe button in
     * fillRelateUserData, which is how both click listeners find their bean.
     */
    List<RelateUserBean> relateUserList;
    RelateUserBean relateUserBean;
    /**
     * Button labels read in onCreate; they must be loaded before any user row is filled or any
     * subscribe response updates a button.
     */
    String subscribed, add_subscribe;

    /**
     * Binds the search bar in its editing state, with the collapsed "finished" label hidden until
     * the first article response completes a search.
     */
    private void initSearch() {
        Typeface typeface = AppConfig.FACE_FANGZHENG;
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        clearEditText = (ClearEditText) findViewById(R.id.clearEditText);
        ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
        img_back = (ImageView) findViewById(R.id.img_back);

        tv_search.setTypeface(typeface);
        clearEditText.setTypeface(typeface);
        ll_search.setVisibility(View.VISIBLE);
        ll_cancel.setVisibility(View.VISIBLE);

        ll_search_finish = (LinearLayout) findViewById(R.id.ll_search_finish);
        tv_search_finish = (MyTextView) findViewById(R.id.tv_search_finish);
        ll_search_finish.setVisibility(View.GONE);

        ll_search_finish.setOnClickListener(this);
        // A tap on tv_search finishes the screen (see onClick), so this text acts as a cancel
        // action.
        tv_search.setOnClickListener(this);
        img_back.setOnClickListener(this);

    }

    private View headerView;

    LinearLayout header_first;
    private LinearLayout ll_relate_user, ll_relate_user_content;
    private TextView tv_relate_user, tv_relate_article;

    /**
     * The header is inflated once and reused across searches; header_first is shown or hidden per
     * search, depending on whether any users matched.
     */
    private void initHeader() {
        headerView = LayoutInflater.from(act).inflate(R.layout.activity_find_search_header, null, false);
        header_first = (LinearLayout) headerView.findViewById(R.id.header_first);
        ll_relate_user = (LinearLayout) headerView.findViewById(R.id.ll_relate_user);
        tv_relate_user = (TextView) headerView.findViewById(R.id.tv_relate_user);
        TextView tv_relate_more = (TextView) headerView.findViewById(R.id.tv_relate_more);
        ll_relate_user_content = (LinearLayout) headerView.findViewById(R.id.ll_relate_user_content);
        tv_relate_article = (TextView) headerView.findViewById(R.id.tv_relate_article);

        Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
        tv_relate_user.setTypeface(typeface);
        tv_relate_more.setTypeface(typeface);
        tv_relate_article.setTypeface(typeface);

        // The "more" link is handled in onClick, which passes the current keyword to
        // RelateUserActivity.
        tv_relate_more.setOnClickListener(this);
    }

    /**
     * A new listener is built for each subscribe button; the tag holds the row index, and the
     * tapped view is passed on so the response can restyle that exact button.
     */
    private View.OnClickListener SubscribeListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size check drops a tap whose index falls outside the current user list.
                int tag = (Integer) v.getTag();
                if (relateUserList != null && relateUserList.size() > tag) {
                    // The subscribe requests take the bean from this field when they are sent.
                    relateUserBean = relateUserList.get(tag);
                    if (relateUserBean != null) {
                        Boolean subscribe = relateUserBean.subscribe;
                        String customerId = relateUserBean.customerId;
                        if (subscribe != null && subscribe) {
                            getCancleSubscribeReq(v, customerId);
                        } else {
                            getSubscribeReq(v, customerId);
                        }
                    }

                }
            }
        };
    }

    /**
     * Opens the tapped user's profile, passing an AuthorEntity that carries only the id and the
     * user name.
     */
    private View.OnClickListener RelateUserItemListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (Integer) v.getTag();
                if (relateUserList != null && relateUserList.size() > tag) {
                    RelateUserBean relateUserBean = relateUserList.get(tag);
                    if (relateUserBean != null) {
                        Intent intent = new Intent(act, UserInfoActivity.class);
                        AuthorEntity mUser = new AuthorEntity();
                        mUser.setId(relateUserBean.customerId);
                        mUser.userName = relateUserBean.userName;
                        intent.putExtra("USERMODEL", mUser);
                        startActivity(intent);
                    }
                }
            }
        };
    }

    /**
     * The header must be added to the wrapping adapter before setAdapter, so the user rows appear
     * above the article rows.
     */
    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(act);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        circleAdapter = new CircleAdapter(act, 1);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(circleAdapter);
        lRecyclerViewAdapter.addHeaderView(headerView);// add一个头部
        // Stable ids are enabled on both the inner and the wrapping adapter.
        circleAdapter.setHasStableIds(true);
        lRecyclerViewAdapter.setHasStableIds(true);
        recyclerView.setAdapter(lRecyclerViewAdapter);
    }

    /* setting pulllrecyclerview*/
    private void initLRecyclerViewRefresh(final LRecyclerView lRecyclerView) {
        lRecyclerView.setPullRefreshEnabled(true);
        lRecyclerView.setLoadMoreEnabled(true);
        lRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        lRecyclerView.setFooterViewColor(R.color.transparent, R.color.transparent, R.color.colorPrimary);
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                lRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // refresh and index are set before the request, so the response callbacks
                        // see the new mode and page 0 is requested.
                        refresh = true;
                        index = 0;
                        getRelateUserReq();//用户
                    }
                }, 500);
            }
        });
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                lRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh = false;
                        getSearchReq();
                    }
                }, 500);
            }
        });
    }

    /**
     * Requests users matching searchValue; the article request is started from onFinish, so the
     * two calls run one after the other.
     */
    final void getRelateUserReq() {
        if (relateUserList == null) {
            relateUserList = new ArrayList<>();
        }
        CommunityTask.getRelateUserSearchList(0, 0, searchValue, new ApiCallBack2<List<RelateUserBean>>() {

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<RelateUserBean>> result) {
                super.onResultNullOrEmptyList(result);
                // With no matching users, the user section is hidden; the article callbacks later
                // read this visibility to choose between an empty list and the empty image.
                header_first.setVisibility(View.GONE);
            }

            @Override
            public void onMsgFailure(String s) {
                super.onMsgFailure(s);
                header_first.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Chains the article request after the user request, so one refresh produces the
                // header first and then the first article page.
                getSearchReq();
            }

            @Override
            public void onMsgSuccess(List<RelateUserBean> bodyData) {
                super.onMsgSuccess(bodyData);
                header_first.setVisibility(View.VISIBLE);
                headerSuccess = true;
                // Clearing before adding makes a new search replace the previous users instead of
                // appending to them.
                relateUserList.clear();
                relateUserList.addAll(bodyData);
                fillRelateUserData();

            }
        });
    }

    /**
     * Rebuilds every user row from relateUserList, tagging each row and its subscribe button with
     * the index i that the click listeners use to look the bean up again.
     */
    final void fillRelateUserData() {
        String nameStr = getResources().getString(R.string.living_active_list_item_defaultname);
        String signatureStr = getResources().getString(R.string.user_info_my_signature_origin_tip);
        // Old rows are removed first, so a repeated search does not stack rows from an earlier
        // search.
        ll_relate_user_content.removeAllViews();
        int size = relateUserList.size();
        for (int i = 0; i < size; i++) {
            View view = View.inflate(act, R.layout.activity_find_relate_user_item, null);
            view.setOnClickListener(RelateUserItemListener());
            view.setTag(i);
            ImageView img_head = (ImageView) view.findViewById(R.id.img_head);
            ImageView img_auth = (ImageView) view.findViewById(R.id.img_auth);
            MyTextView tv_title = (MyTextView) view.findViewById(R.id.tv_title);
            MyTextView tv_content = (MyTextView) view.findViewById(R.id.tv_content);
            MyTextView tv_subscribe = (MyTextView) view.findViewById(R.id.tv_subscribe);
            View line_center = view.findViewById(R.id.line_center);
            // The divider is shown under every row but the last; with three users, rows 0 and 1
            // get a divider and row 2 does not.
            if (i != size - 1) {
                line_center.setVisibility(View.VISIBLE);
            } else {
                line_center.setVisibility(View.GONE);
            }

            tv_subscribe.setOnClickListener(SubscribeListener());
            tv_subscribe.setTag(i);
            ll_relate_user_content.addView(view);
            RelateUserBean relateUserBean = relateUserList.get(i);
            String headImg = relateUserBean.headImg;
            String userName = relateUserBean.userName;
            String auth = relateUserBean.auth;
            String signature = relateUserBean.signature;
            Boolean subscribe = relateUserBean.subscribe;

            LoadImageViewUtils.LoadCircleImageView(headImg, R.drawable.logo, img_head);
            // auth "2" shows the big badge and "1" the small one; any other value, null included,
            // hides the badge.
            if ("2".equals(auth)) {
                img_auth.setVisibility(View.VISIBLE);
                img_auth.setImageResource(R.drawable.big_g);
            } else if ("1".equals(auth)) {
                img_auth.setVisibility(View.VISIBLE);
                img_auth.setImageResource(R.drawable.small_g);
            } else {
                img_auth.setVisibility(View.GONE);
            }
            // A blank name or signature falls back to the default strings loaded at the top of
            // this method.
            tv_title.setText(StringUtils.isNotBlank(userName) ? userName : nameStr);
            tv_content.setText(StringUtils.isNotBlank(signature) ? signature : signatureStr);

            // A null subscribe flag is treated as not subscribed, which shows the add button.
            if (subscribe != null && subscribe) {
                tv_subscribe.setText(subscribed);
                tv_subscribe.setBackgroundResource(R.drawable.find_subscribed_button);
            } else {
                tv_subscribe.setText(add_subscribe);
                tv_subscribe.setBackgroundResource(R.drawable.find_add_subscribe_button);
            }

        }
    }

    private LRecyclerViewAdapter lRecyclerViewAdapter;

    /**
     * The order matters: labels are loaded before any rows are built, and initView creates the
     * adapters that initListeners attaches to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        setContentView(R.layout.activity_find_search);
        subscribed = getResources().getString(R.string.user_info_subscribed);
        add_subscribe = getResources().getString(R.string.user_info_add_subscribe);
        initView();
        initData();
        initListeners();
        // Both initData and requestDataFromNet are empty, so nothing is fetched until the user
        // submits a keyword.
        requestDataFromNet();
    }

    public void initView() {
        initSearch();
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        iv_empty = (ImageView) findViewById(R.id.iv_empty);
        // initHeader must run before initRecycler, because initRecycler adds headerView to the
        // adapter.
        initHeader();//搜索结果的header
        initRecycler();
        initLRecyclerViewRefresh(recyclerView);
    }

    public void initData() {
    }

    public void initListeners() {
        clearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's search action or a hardware search key; any other
                // editor action returns false and is left to the system.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    searchValue = clearEditText.getText().toString();
                    // An empty keyword only shows a toast, and no request is made.
                    if (StringUtils.isEmpty(searchValue)) {
                        PopupUtil.toast("\u8bf7\u8f93\u5165\u641c\u7d22\u5173\u952e\u5b57");
                    } else {
                        // search marks this submit so the bar collapses after the results;
                        // refresh() then triggers onRefresh, which runs the delayed
                        // user-then-article chain.
                        search = true;
                        headerSuccess = false;
                        recyclerView.removeAllViews();
                        recyclerView.refresh();
                    }
                    // Returning true consumes the search action in both branches, including the
                    // empty-keyword one.
                    return true;
                }
                return false;
            }
        });
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is checked against the article list before use; the detail screen
                // gets the article id and type.
                if (list != null && list.size() > position) {
                    CircleListBean circleListBean = list.get(position);
                    if (circleListBean != null) {
                        String id = circleListBean.id;
                        int type = circleListBean.type;
                        intent = new Intent(act, CircleDetailActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("type", type);
                        startActivity(intent);
                    }
                }
            }
        });
        circleAdapter.setOnImageViewListener(new CircleAdapter.OnImageViewListener() {
            @Override
            public void OnImageViewListener(CircleListBean circleListBean) {
                if (circleListBean != null) {
                    CircleListBean.BbsAuthorBean bbsAuthor = circleListBean.bbsAuthor;
                    intent = new Intent(act, UserInfoActivity.class);
                    AuthorEntity mUser = new AuthorEntity();
                    mUser.setId(bbsAuthor.customerId);
                    mUser.userName = bbsAuthor.userName;
                    intent.putExtra("USERMODEL", mUser);
                    startActivity(intent);
                }
            }
        });
        circleAdapter.setOnCollectListener(new CircleAdapter.OnCollectListener() {
            @Override
            public void OnCollectListener(CircleListBean circleListBean, ImageView imgView, TextView tv) {
                // Collect and praise both require a logged-in user; a blank user id opens the
                // login screen instead of sending a request.
                if (!StringUtils.isNotBlank(UserDao.getUserId())) {
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    if (circleListBean != null) {
                        Boolean collect = circleListBean.collect;
                        int type = circleListBean.type;
                        String targetId = circleListBean.id;
                        // Collect works as a toggle: a true flag sends an un-collect, while false
                        // or null sends a collect.
                        if (collect != null && collect) {
                            getCancleCollectReq(type, targetId, imgView, tv, circleListBean);
                        } else {
                            getCollectReq(type, targetId, imgView, tv, circleListBean);
                        }
                    }
                }
            }
        });
        circleAdapter.setOnCommentListener(new CircleAdapter.OnCommentListener() {
            @Override
            public void OnCommentListener(CircleListBean circleListBean) {
                if (circleListBean != null) {
                    String id = circleListBean.id;
                    int type = circleListBean.type;
                    intent = new Intent(act, CircleDetailActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
            }
        });
        circleAdapter.setOnPraiseListener(new CircleAdapter.OnPraiseListener() {
            @Override
            public void OnPraiseListener(CircleListBean circleListBean, ImageView imgView, TextView tv) {
                if (!StringUtils.isNotBlank(UserDao.getUserId())) {
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    if (circleListBean != null) {
                        Boolean appoint = circleListBean.appoint;
                        int type = circleListBean.type;
                        String targetId = circleListBean.id;

                        // Praise is one-way: a request is sent only when appoint is exactly false,
                        // so true or null does nothing.
                        if (appoint != null && !appoint) {
                            getPraiseReq(type, targetId, imgView, tv, circleListBean);
                        }

                    }
                }
            }
        });
    }

    /**
     * On success, the bean is marked as praised and the count returned by the server is written
     * into the row; e.g. data 12.0 is truncated to 12 and shown as "12".
     */
    final void getPraiseReq(int type, String targetId, final ImageView imgView, final TextView tv, final CircleListBean bean) {
        CommunityTask.getCirclePraise(type, targetId, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                // Updating the bean as well as the views keeps the praised state when the row is
                // bound again later.
                bean.setAppoint(true);
                Double count = (Double) msg.getData();
                int appointNum = count.intValue();
                tv.setText(String.valueOf(appointNum));
                imgView.setImageResource(R.drawable.find_circle_click);
            }

            @Override
            public void onMsgFailure(String s) {
                super.onMsgFailure(s);
            }
        });
    }

    /**
     * Sends a collect and, on success, shows the server's new collect count and the filled icon;
     * the bean flag is updated so the next tap sends an un-collect.
     */
    final void getCollectReq(int type, String targetId, final ImageView imgView, final TextView tv, final CircleListBean circleListBean) {
        CommunityTask.getCircleCollect(type, targetId, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                circleListBean.setCollect(true);
                Double count = (Double) msg.getData();
                int collectNum = count.intValue();
                tv.setText(String.valueOf(collectNum));
                imgView.setImageResource(R.drawable.ic_collect_click);
            }
        });
    }

    /**
     * The reverse of getCollectReq: clears the bean's collect flag and restores the normal icon,
     * showing the count returned by the server.
     */
    final void getCancleCollectReq(int type, String targetId, final ImageView imgView, final TextView tv, final CircleListBean circleListBean) {
        CommunityTask.getCircleCancleCollect(type, targetId, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                circleListBean.setCollect(false);
                Double count = (Double) msg.getData();
                int collectNum = count.intValue();
                tv.setText(String.valueOf(collectNum));
                imgView.setImageResource(R.drawable.ic_collect_normal);
            }
        });
    }

    /**
     * Fetches page index for searchValue; on refresh the page replaces the list, and on load-more
     * it is appended.
     */
    final void getSearchReq() {
        if (list == null) {
            list = new ArrayList<>();
        }
        CommunityTask.getArticleSearchList(index, searchValue, new ApiCallBack2<List<CircleListBean>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // recyclerView is null after onDestroy, so a response arriving late returns here
                // instead of touching views.
                if (recyclerView == null) {
                    return;
                }
                // Ends whichever indicator, refresh or load-more, started this request.
                recyclerView.refreshComplete(0);
                // After the first response for a submitted keyword, the bar collapses into the
                // finished label showing that keyword.
                if (search) {
                    search = false;
                    hideSearch();
                    tv_search_finish.setText(searchValue);
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<CircleListBean>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty or failed result shows the empty image only for a refresh, and an
                // empty one only when no user was found either; after a failed load-more the rows
                // already shown stay visible.
                if (refresh) {
                    if (header_first.getVisibility() == View.VISIBLE) {
                        list.clear();
                        circleAdapter.setData(list);
                        hindEmpty();
                    } else {
                        showEmpty();
                    }
                }
            }

            @Override
            public void onMsgFailure(String s) {
                super.onMsgFailure(s);
                // A failed load-more keeps the rows already shown; only a failed refresh shows the
                // empty image.
                if (refresh) {
                    showEmpty();
                }
            }

            @Override
            public void onMsgSuccess(List<CircleListBean> listBeen) {
                super.onMsgSuccess(listBeen);
                // index advances only here; e.g. a refresh returning 10 rows leaves index 1 and 10
                // rows, and a load-more returning 10 more leaves index 2 and 20 rows.
                hindEmpty();
                index++;
                if (refresh) {
                    list.clear();
                }
                list.addAll(listBeen);
                circleAdapter.setData(list);
            }
        });
    }

    /**
     * Shows the list and hides the empty image; like showEmpty, it does nothing once onDestroy has
     * nulled recyclerView.
     */
    final void hindEmpty() {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        iv_empty.setVisibility(View.GONE);
    }

    /**
     * Hides the whole list, header included, and shows the empty image.
     */
    final void showEmpty() {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setVisibility(View.GONE);
        iv_empty.setVisibility(View.VISIBLE);
    }

    public void requestDataFromNet() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the back arrow and the search bar's text close the screen.
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_search:
                finish();
                break;
            // Tapping the collapsed label reopens the search bar for editing.
            case R.id.ll_search_finish:
                showSearch();
                break;
            case R.id.tv_relate_more:
                Intent intent = new Intent();
                intent.setClass(act, RelateUserActivity.class);
                intent.putExtra("searchValue", searchValue);
                startActivity(intent);
                break;

        }
    }

    /**
     * Restores the editing bar hidden by hideSearch, then focuses the input and toggles the
     * keyboard.
     */
    private void showSearch() {
        ll_search_finish.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        ll_cancel.setVisibility(View.VISIBLE);
        openKeyBoard();
    }

    /**
     * The keyboard is hidden first, while the focused input is still visible; hidenKeyBoard needs
     * the current focus's window token to close it.
     */
    final void hideSearch() {
        hidenKeyBoard();
        ll_search_finish.setVisibility(View.VISIBLE);
        ll_search.setVisibility(View.GONE);
        ll_cancel.setVisibility(View.GONE);
    }

    /**
     * Does nothing when no view has focus or the focused view is not attached to a window.
     */
    private void hidenKeyBoard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            IBinder iBinder = view.getWindowToken();
            if (iBinder != null) {
                InputMethodManager mInputMethodManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mInputMethodManager.hideSoftInputFromWindow(iBinder,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    /**
     * Focus is requested before the toggle so that the input receives the keyboard.
     */
    private void openKeyBoard() {
        clearEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The bean is copied from the field into a local, so a later tap on another row, which
     * overwrites the field, cannot change which user this response updates.
     */
    final void getSubscribeReq(final View v, String targetId) {
        final RelateUserBean bean = relateUserBean;
        CommunityTask.getSubscribe(targetId, new ApiCallBack2<Msg>() {

            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                bean.setSubscribe(true);
                // v is the tapped subscribe button, so only that row's label and background
                // change.
                MyTextView tv_subscribe = (MyTextView) v;
                tv_subscribe.setText(subscribed);
                tv_subscribe.setBackgroundResource(R.drawable.find_subscribed_button);

            }
        });

    }

    /**
     * Mirrors getSubscribeReq: on success it clears the flag and restores the add button on the
     * tapped view.
     */
    final void getCancleSubscribeReq(final View v, String targetId) {
        final RelateUserBean bean = relateUserBean;
        CommunityTask.getCancleSubscribe(targetId, new ApiCallBack2<Msg>() {

            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                bean.setSubscribe(false);
                MyTextView tv_subscribe = (MyTextView) v;
                tv_subscribe.setText(add_subscribe);
                tv_subscribe.setBackgroundResource(R.drawable.find_add_subscribe_button);

            }
        });

    }

    /**
     * Setting recyclerView to null makes late network callbacks stop at their null checks instead
     * of updating destroyed views; both lists are emptied as well.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recyclerView != null) {
            recyclerView.removeAllViews();
            recyclerView = null;
        }
        if (list != null) {
            list.clear();
        }
        if (relateUserList != null) {
            relateUserList.clear();
        }
    }
}
