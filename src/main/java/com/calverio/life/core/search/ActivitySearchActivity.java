/*
 * Shows a paged, pull-to-refresh list of activities that match a keyword and a city taken from the
 * starting Intent, and lets the user change the keyword. onCreate reads the extras and builds the
 * views. It then calls initData, whose recyclerView.refresh() fires the refresh listener; after a
 * 200 ms delay that listener resets the page index and calls getSearchReq. Load-more keeps the
 * index and appends to the list. The callbacks in getSearchReq share the list, index and refresh
 * fields: the refresh flag decides whether results replace or extend the list, and index moves
 * forward only on success. Submitting a new keyword from the keyboard starts another refresh, and
 * each finished request folds the search bar back into a label that shows the keyword.
 */
package com.calverio.life.core.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BasePubActivity;
import com.calverio.life.bean.MainActivityBean;
import com.calverio.life.core.myactivity.ActivityDetailActivity;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.network.utils.ApiResult;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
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

public class ActivitySearchActivity extends BasePubActivity implements View.OnClickListener {

    private RelativeLayout rl_header;

    private Activity act;
    private LRecyclerView recyclerView;
    private View headerView;
    private TextView tv_search;
    private ClearEditText clearEditText;
    private LinearLayout ll_search, ll_cancel;
    private ImageView img_back;
    private MianActivityAdapter mianActivityAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * Zero-based page number sent to the server. It is reset to 0 on refresh and goes up by one
     * after each successful page, so after a success it names the next page to fetch.
     */
    private int index;
    private LinearLayout ll_search_finish;
    private MyTextView tv_search_finish;
    /**
     * Results gathered across pages. It is created lazily in getSearchReq and handed to the
     * adapter, which copies it into its own list.
     */
    private List<MainActivityBean> list;
    /**
     * True for a pull-to-refresh request and false for load-more. The callbacks in getSearchReq
     * read it to decide whether to drop earlier results.
     */
    private boolean refresh;
    private Intent intent;
    /**
     * Current keyword: first taken from the "searchcode" extra, then replaced by each search
     * submitted from the keyboard.
     */
    private String searchValue;
    private TextView tv_no_content;
    /**
     * City filter from the starting Intent, passed through StringUtils.getString before every
     * request.
     */
    private String city;

    /**
     * Order matters here. initHeader must run before initRecycler so that headerView exists when
     * it is added to the wrapping adapter. initRecycler must run before initLRecyclerViewRefresh
     * and initListeners, which use the adapters.
     */
    public void initView() {
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
        mImmersionBar.titleBar(rl_header).statusBarColor(R.color.white).init();
        initSearch();
        initHeader();
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        initRecycler();
        initLRecyclerViewRefresh(recyclerView);

    }

    public void initData() {

        // Starts the first load through the refresh listener instead of calling getSearchReq
        // directly, so the refresh flag and index are reset and the pull-to-refresh header is
        // shown.
        recyclerView.refresh();

    }

    @Override
    public void onClick(View v) {
        // Both the back icon and tv_search close the screen, while tapping the folded label opens
        // the editable search bar.
        switch (v.getId()) {
            case R.id.img_back: //返回
                finish();
                break;
            case R.id.ll_search_finish: //搜索打开
                showSearch();
                break;
            case R.id.tv_search:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Requests page index for city and searchValue. For example, a refresh sets index to 0; a
     * non-empty reply replaces list and moves index to 1, so the next load-more asks for page 1
     * and appends its items.
     */
    private void getSearchReq() {
        if (list == null) {
            list = new ArrayList<>();
        }
        MainPageTask.getMainActSearchList(StringUtils.getString(city), searchValue, index, new ApiCallBack2<List<MainActivityBean>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    // refreshComplete(0) ends the refresh or load-more indicator whatever the
                    // outcome. The keyboard and search bar are then hidden, and the label shows
                    // the keyword that was searched.
                    recyclerView.refreshComplete(0);
                    hideSearch();
                    tv_search_finish.setText(searchValue);

                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                try {
                    // A failed refresh drops results left over from an earlier keyword, while a
                    // failed load-more keeps the pages already loaded.
                    if (refresh) {
                        list.clear();
                        mianActivityAdapter.clear();
                    }
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<MainActivityBean>> result) {
                super.onResultNullOrEmptyList(result);
                try {
                    // An empty first page clears the adapter and shows the no-content text in the
                    // header. An empty later page leaves the list unchanged.
                    if (refresh) {
                        mianActivityAdapter.clear();
                        tv_no_content.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onMsgSuccess(List<MainActivityBean> data) {
                super.onMsgSuccess(data);
                try {
                    if (refresh) {
                        list.clear();
                    }
                    // index only moves forward here, so after a failed or empty page the next
                    // load-more requests the same page number again.
                    tv_no_content.setVisibility(View.GONE);
                    index++;
                    list.addAll(data);
                    // setData copies list into the adapter's own list and redraws every row.
                    mianActivityAdapter.setData(list);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

        });

    }

    /**
     * Turns on pull-to-refresh and load-more, and both listeners wait 200 ms before requesting.
     * Refresh restarts from page 0 and marks the request as a refresh, while load-more keeps the
     * current index.
     */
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

                        index = 0;
                        refresh = true;
                        getSearchReq();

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
                        refresh = false;
                        getSearchReq();

                    }
                }, 200);

            }
        });

    }

    /**
     * Wraps the item adapter in LRecyclerViewAdapter so that headerView sits above the items. act
     * must already be set, which onCreate does before initView.
     */
    private void initRecycler() {
        LinearLayoutManager linearLayoutManager;
        linearLayoutManager = new LinearLayoutManager(act);
        recyclerView.setLayoutManager(linearLayoutManager);
        mianActivityAdapter = new MianActivityAdapter(act);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(mianActivityAdapter);
        lRecyclerViewAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(lRecyclerViewAdapter);
    }

    /**
     * Inflates the header that holds the no-content message, which stays hidden until a refresh
     * returns nothing.
     */
    private void initHeader() {
        LayoutInflater inflater;
        inflater = LayoutInflater.from(act);
        headerView = inflater.inflate(R.layout.header_club_search, null, false);
        tv_no_content = (TextView) headerView.findViewById(R.id.tv_no_content);
        tv_no_content.setText("暂无此活动");
        tv_no_content.setVisibility(View.GONE);
        Typeface typeface = AppConfig.FACE_FANGZHENG;
        tv_no_content.setTypeface(typeface);
    }

    /**
     * Starts folded: the editable bar and cancel area are hidden, and only the label showing the
     * keyword is visible and clickable.
     */
    private void initSearch() {
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        clearEditText = (ClearEditText) findViewById(R.id.clearEditText);
        ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
        img_back = (ImageView) findViewById(R.id.img_back);
        ll_search_finish = (LinearLayout) findViewById(R.id.ll_search_finish);
        tv_search_finish = (MyTextView) findViewById(R.id.tv_search_finish);
        Typeface typeface = AppConfig.FACE_FANGZHENG;
        tv_search.setTypeface(typeface);
        clearEditText.setTypeface(typeface);
        ll_search.setVisibility(View.GONE);
        ll_cancel.setVisibility(View.GONE);
        ll_search_finish.setVisibility(View.VISIBLE);
        ll_search_finish.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    public void initListeners() {

        clearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the keyboard's search action or a hardware search key. Returning true
                // consumes the event, and any other action falls through to default handling.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    searchValue = clearEditText.getText().toString();
                    // An empty keyword only shows a toast and keeps the current results. Otherwise
                    // the list's child views are removed and a refresh reloads from page 0 with
                    // the new keyword.
                    if (StringUtils.isEmpty(searchValue)) {
                        MyToast.show("请输入搜索关键字");
                    } else {
                        recyclerView.removeAllViews();
                        recyclerView.refresh();
                    }
                    return true;

                }
                return false;
            }
        });

        // Opens the detail screen for the clicked activity, passing its id under "actId".
        // getItemBean returns null for a position past the end of the list, and then nothing
        // happens.
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MainActivityBean bean = mianActivityAdapter.getItemBean(position);
                if (bean == null) {
                    return;
                }
                String actId = bean.getId();
                Intent intent = new Intent(act, ActivityDetailActivity.class);
                intent.putExtra("actId", actId);
                startActivity(intent);

            }
        });
    }

    /**
     * Switches from the folded label to the editable bar and raises the keyboard.
     */
    private void showSearch() {
        ll_search_finish.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        ll_cancel.setVisibility(View.VISIBLE);
        openKeyBoard();

    }

    private void hideSearch() {
        hidenKeyBoard();
        ll_search_finish.setVisibility(View.VISIBLE);
        ll_search.setVisibility(View.GONE);
        ll_cancel.setVisibility(View.GONE);

    }


    /**
     * toggleSoftInput flips the keyboard state, so it opens the keyboard only when the keyboard is
     * currently hidden.
     */
    private void openKeyBoard() {
        clearEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Hides the keyboard through the focused view's window token. It does nothing when no view has
     * focus or the focused view is not attached to a window.
     */
    private void hidenKeyBoard() {
        View view = ActivitySearchActivity.this.getCurrentFocus();
        if (view != null) {
            IBinder token = view.getWindowToken();
            if (token != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // act is set before the views are built because initHeader and initRecycler use it.
        // initListeners runs last since it needs clearEditText and lRecyclerViewAdapter from
        // initView.
        act = this;
        searchValue = getIntent().getStringExtra("searchcode");
        city = getIntent().getStringExtra("city");
        setContentView(R.layout.activity_club_search);
        initView();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
