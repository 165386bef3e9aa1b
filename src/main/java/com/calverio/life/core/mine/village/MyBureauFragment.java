/*
 * Shows the user's village screen: a list header with the village's details, notice and
 * month/total ranking tabs, a paged list of member ranks, and a bottom bar with the user's own
 * rank. A pull-to-refresh calls getHeaderReq. On success it stores bureauBean, requests the first
 * page of the selected ranking with getListReq, and fills the header through dealData; load-more
 * reuses getListReq with the shared index and refresh flag. Both ranking tabs share contentList,
 * which backs the adapter, and the first page of each tab is cached in monthList or totalList so
 * switching tabs can skip a request. initView must look up the bottom-bar and main views first,
 * then build the header, attach it in initRecycler, and only then wire listeners and dialogs,
 * because each step reads fields the previous one set.
 */
package com.calverio.life.core.mine.village;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calverio.life.MainActivity;
import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.BureauBean;
import com.calverio.life.bean.BureauRankBean;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.ShareBean;
import com.calverio.life.core.mine.set.BindRevenueAccountActivity;
import com.calverio.life.dialog.DialogUtil;
import com.calverio.life.dialog.ExitBureauDialog;
import com.calverio.life.dialog.PayArticleBindDialog;
import com.calverio.life.dialog.PaySuccessWaitDialog;
import com.calverio.life.event.LoginSuccessEvent;
import com.calverio.life.event.MySuccessEvent;
import com.calverio.life.event.PaySuccessEvent;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.network.utils.ApiResult;
import com.calverio.life.util.KeyboardUtils;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.SharePreUtil;
import com.calverio.life.util.ShareUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.GuideView;
import com.calverio.life.view.MyFzlthTextView;
import com.calverio.life.view.MyTextView;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的村落
 */
public class MyBureauFragment extends BaseFragment implements View.OnTouchListener, View.OnClickListener {

    private MyFzlthTextView tv_count, tv_wait_cun, tv_level, tv_director, tv_name, tv_name_buttom, tv_date, tv_score, tv_edit;
    private TextView tv_num, tv_renew;
    private EditText et_notify;
    private LinearLayout ll_header, ll_error, ll_error_main;
    private RelativeLayout rl_main;
    private View headerView;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private LRecyclerView recyclerView;
    private ImageView iv_header, iv_v, identity_iv, iv_num;
    private RadioGroup radioGroup;
    private boolean vip;
    private MyBureauListAdapter adapter;
    private MyFzlthTextView tv_fold;
    /**
     * Page number sent to the rank endpoints; a refresh resets it to 0, each successful page adds
     * 1, and fillMonth/fillTotal set it to 1 because a cached list holds exactly the first page.
     */
    private int index;
    private MyTextView tv_notify, tv_notify_all;
    /**
     * When true, the next list response replaces contentList and is cached as the first page; when
     * false it is appended as a further page.
     */
    private boolean refresh;
    private LinearLayout rl_top;
    private BureauBean bureauBean;
    private ImageView imageView;
    /**
     * True while tv_edit offers editing, false while it offers saving the notice typed into
     * et_notify.
     */
    private boolean editChange = true;
    private ShareBean shareBean;
    private Dialog confirmDialog;
    /**
     * When true, initData and onResume first ask the server whether the user belongs to a village
     * before loading anything.
     */
    private boolean isUri;
    /**
     * Failed header attempts counted while type is 1; failures at counts 0 to 4 trigger another
     * refresh, and the sixth failure, at count 5, gives up and shows the header's error view.
     */
    private int count = 0;
    /**
     * Selected ranking tab: 0 for the monthly rank, 1 for the total rank; it picks the endpoint,
     * the cache and the user's own rank.
     */
    private int choose = 0;
    private PayArticleBindDialog payArticleBindDialog;
    private PaySuccessWaitDialog paySuccessWaitDialog;
    /**
     * When 1, every refresh shows paySuccessWaitDialog and header failures are retried; a
     * successful header load or exhausting the retries sets it back to 0.
     */
    private int type;
    private Intent intent;
    /**
     * Set from LoginSuccessEvent and consumed once in onResume, so reloading happens when the
     * screen is visible again.
     */
    private boolean loginSuccess;
    /**
     * Set when the applicants list is opened so that returning to this screen reloads the village
     * data.
     */
    private boolean isRefresh = false;
    /**
     * True while the full notice (tv_notify_all) is shown, false while the shorter tv_notify is
     * shown.
     */
    private boolean foldState;
    /**
     * Action of tv_renew chosen in dealData: -1 before any data, 0 when already at max level
     * (click does nothing), 1 to upgrade, 2 to leave the village.
     */
    private int btnState = -1;
    private ExitBureauDialog exitBureauDialog;
    /**
     * contentList is the list shown by the adapter; monthList and totalList cache only the first
     * page of each tab. All three are created lazily by getListReq.
     */
    private List<BureauRankBean> contentList, monthList, totalList;
    private GuideView guideView;
    private GuideView rankGuideView;
    /**
     * When 1, the next dealData shows the first-visit hint from the server once and resets it to
     * 0.
     */
    private int write;

    /**
     * Countdown value decremented once per second by handler.
     */
    private int recLen = 1;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_bureau_list;
    }

    @Override
    public void initView(Bundle bundle) {
        recyclerView = (LRecyclerView) getViewById(R.id.recyclerView);
        ll_error_main = (LinearLayout) getViewById(R.id.ll_error);
        rl_main = (RelativeLayout) getViewById(R.id.rl_main);
        // Kept invisible until the header request answers; success, failure and empty results all
        // make it visible again.
        rl_main.setVisibility(View.INVISIBLE);
        // The bottom bar must be resolved before initHeader, which already hides ll_error_main,
        // and the header must exist before initRecycler attaches it.
        initButtom();
        initHeader();
        initRecycler();
        initLRecyclerViewRefresh(recyclerView);
        // Dialogs are created before initLisenter because it registers click listeners on them.
        payArticleBindDialog = new PayArticleBindDialog(activity);
        paySuccessWaitDialog = new PaySuccessWaitDialog(activity);
        exitBureauDialog = new ExitBureauDialog(activity);
        initLisenter();
        initData();
    }

    /**
     * Resolves the fixed bottom bar that shows the current user's own rank; its tv_name is a
     * different view from the header's tv_name.
     */
    private void initButtom() {
        rl_top = (LinearLayout) getViewById(R.id.rl_top);
        iv_num = (ImageView) getViewById(R.id.iv_num);
        tv_num = (TextView) getViewById(R.id.tv_num);
        iv_header = (ImageView) getViewById(R.id.iv_header);
        identity_iv = (ImageView) getViewById(R.id.identity_iv);
        iv_v = (ImageView) getViewById(R.id.iv_v);
        tv_name_buttom = (MyFzlthTextView) getViewById(R.id.tv_name);
        tv_score = (MyFzlthTextView) getViewById(R.id.tv_score);
        rl_top.setBackgroundColor(getResources().getColor(R.color.windowBackground));
    }

    private void initHeader() {
        // Inflated without a parent; it becomes part of the list only when initRecycler adds it as
        // the adapter's header.
        headerView = LayoutInflater.from(activity).inflate(R.layout.header_my_bureau_list, null);
        et_notify = (EditText) headerView.findViewById(R.id.et_notify);
        tv_edit = (MyFzlthTextView) headerView.findViewById(R.id.tv_edit);
        tv_wait_cun = (MyFzlthTextView) headerView.findViewById(R.id.tv_wait_cun);
        ll_header = (LinearLayout) headerView.findViewById(R.id.ll_header);
        imageView = (ImageView) headerView.findViewById(R.id.imageView);
        tv_name = (MyFzlthTextView) headerView.findViewById(R.id.tv_name);
        tv_director = (MyFzlthTextView) headerView.findViewById(R.id.tv_director);
        tv_count = (MyFzlthTextView) headerView.findViewById(R.id.tv_count);
        tv_date = (MyFzlthTextView) headerView.findViewById(R.id.tv_date);
        tv_level = (MyFzlthTextView) headerView.findViewById(R.id.tv_level);
        tv_renew = (TextView) headerView.findViewById(R.id.tv_renew);
        tv_fold = (MyFzlthTextView) headerView.findViewById(R.id.tv_fold);
        tv_notify_all = (MyTextView) headerView.findViewById(R.id.tv_notify_all);
        tv_notify = (MyTextView) headerView.findViewById(R.id.tv_notify);
        radioGroup = (RadioGroup) headerView.findViewById(R.id.radioGroup);
        RadioButton rb_month = (RadioButton) headerView.findViewById(R.id.rb_month);
        RadioButton rb_total = (RadioButton) headerView.findViewById(R.id.rb_total);
        // The header has its own error layout, shown only when payment-wait retries are exhausted,
        // separate from ll_error_main, which covers the whole screen.
        ll_error = (LinearLayout) headerView.findViewById(R.id.ll_error);
        ll_header.setVisibility(View.VISIBLE);
        ll_error.setVisibility(View.GONE);
        ll_error_main.setVisibility(View.GONE);
        // Hidden until dealData decides whether it reads as upgrade, max level or leave.
        tv_renew.setVisibility(View.GONE);
        rb_month.setTypeface(AppConfig.FACE_FZLTH);
        rb_total.setTypeface(AppConfig.FACE_FZLTH);
        et_notify.setTypeface(AppConfig.FACE_FANGZHENG);
    }

    private void initLRecyclerViewRefresh(final LRecyclerView recyclerView) {
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setFooterViewColor(R.color.text_color_grey, R.color.text_color_grey, R.color.white);
        // After a 200 ms delay a refresh resets paging and reloads only the header; the first list
        // page is requested from the header's success callback so that it always follows fresh
        // village data.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        index = 0;
                        refresh = true;
                        getHeaderReq();
                        if (type == 1) {
                            paySuccessWaitDialog.show();
                        }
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
                        // Without village data there is nothing to page, so the load-more footer
                        // is just closed with refreshComplete(0).
                        if (bureauBean == null) {
                            recyclerView.refreshComplete(0);
                            return;
                        }
                        // refresh is false here, so the response is appended and index advances by
                        // one page.
                        getListReq();
                    }
                }, 200);
            }
        });
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyBureauListAdapter(activity);
        // Wrapping the list adapter lets the header view sit above the rank rows inside one
        // scrolling list.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lRecyclerViewAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(lRecyclerViewAdapter);
    }

    public void initLisenter() {
        tv_director.setOnClickListener(this);
        tv_fold.setOnClickListener(this);
        tv_renew.setOnClickListener(this);
        rl_top.setOnClickListener(this);
        et_notify.setOnTouchListener(this);
        tv_edit.setOnClickListener(this);
        // Opens the list of pending applicants for this branch and sets isRefresh so that onResume
        // reloads the waiting count on return.
        tv_wait_cun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bureauBean != null) {
                    String branchId = bureauBean.rcbId;
                    intent = new Intent(activity, ApplyListActivity.class);
                    intent.putExtra("branchId", branchId);
                    startActivity(intent);
                    isRefresh = true;
                }
            }
        });

        // The invite option opens sharing, and the bind option opens the revenue-account binding
        // screen with bind false and type 0.
        payArticleBindDialog.setOnQuickOptionformClickListener(new PayArticleBindDialog.OnQuickOptionformClick() {
            @Override
            public void onQuickOptionClick(int id) {
                switch (id) {
                    case R.id.tv_invite:
                        showShare();
                        break;
                    case R.id.tv_bind:
                        //去绑定页面
                        Intent intent = new Intent(activity, BindRevenueAccountActivity.class);
                        intent.putExtra("bind", false);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                        break;
                }
            }
        });


        // Switching tabs shows the cached first page if there is one, otherwise it requests page
        // 0; in both cases the bottom bar switches to the user's rank for the same period.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                switch (id) {
                    case R.id.rb_month:
                        choose = 0;
                        if (monthList != null && monthList.size() != 0) {
                            // contentList exists here because monthList is only non-null after
                            // getListReq has created all three lists together.
                            fillMonth();
                        } else {
                            initReq();
                        }

                        fillButtomData();

                        break;
                    case R.id.rb_total:
                        choose = 1;
                        if (totalList != null && totalList.size() != 0) {
                            fillTotal();
                        } else {
                            initReq();
                        }

                        fillButtomData();
                        break;
                }
            }
        });

        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });


        // Only the tv_right choice of the leave dialog sends the leave request; the dialog is then
        // closed.
        exitBureauDialog.setOnQuickOptionformClickListener(new ExitBureauDialog.OnQuickOptionformClick() {
            @Override
            public void onQuickOptionClick(int id) {
                switch (id) {
                    case R.id.tv_right:
                        exitBureauReq();
                        exitBureauDialog.dismiss();
                        break;
                }
            }
        });

    }

    /**
     * Starts the first load, either through the membership check or directly through a
     * pull-to-refresh.
     */
    public void initData() {
        if (isUri) {
            getIdentityReq();
        } else {
            recyclerView.refresh();
        }

        // Selects the monthly tab; the checked-change listener runs only if this changes the
        // checked button, and it then fetches the monthly list when nothing is cached.
        radioGroup.check(R.id.rb_month);
        if (type == 1) {
            // In payment-wait mode, announces the payment result to other subscribers.
            EventBus.getDefault().post(new PaySuccessEvent(true));
        }
    }

    /**
     * Requests page 0 of the current tab and marks the response as a replacement.
     */
    private void initReq() {
        index = 0;
        refresh = true;
        getListReq();
    }

    /**
     * Does nothing until shareBean is set; only its image URL is passed to ShareUtil, with empty
     * strings for the remaining text fields.
     */
    private void showShare() {

        if (shareBean == null) {
            return;
        }
        String imgUrl = shareBean.imgUrl;
        ShareUtil shareUtil = new ShareUtil(activity, "", "", "", imgUrl, 2);
        shareUtil.showQuickOption();

    }

    /**
     * Shows the cached first page of the total ranking; index becomes 1 so the next load-more asks
     * for the second page, even if the other tab had advanced further.
     */
    private void fillTotal() {
        index = 1;
        contentList.clear();
        contentList.addAll(totalList);
        adapter.setData(contentList);

    }

    private void fillMonth() {
        index = 1;
        contentList.clear();
        contentList.addAll(monthList);
        adapter.setData(contentList);
    }

    /**
     * Copies bureauBean into the header views and the bottom bar; returns early if no village data
     * has been loaded yet.
     */
    private void dealData() {

        if (bureauBean == null) {
            return;
        }
        String signImgUrl = bureauBean.signImgUrl;  //图像
        String name = bureauBean.name;     //名字
        int level = bureauBean.level;    //等级
        int waitJoin = bureauBean.waitJoin;              //待入 村
        String commander = bureauBean.commander;            //村长 名字
        String notice = bureauBean.notice;             //公告
        int totalMemberCount = bureauBean.totalMemberCount;        //目前村落
        int totalMemberLimit = bureauBean.totalMemberLimit;              //最大数
        Boolean isCommander = bureauBean.isCommander;                    //是否是 村长
        String noticeNoPassReason = bureauBean.noticeNoPassReason;       //公告 审核不过
        String firstCue = bureauBean.firstCue;                         //第一次进入页面提示
        boolean isMaxLevel = bureauBean.isMaxLevel;                  //是否是满级


        LoadImageViewUtils.LoadCircleImageView(activity, signImgUrl, 0, imageView);
        tv_name.setText(StringUtils.getString(name));

        tv_level.setText(String.valueOf("LV" + level));
        tv_director.setText("村长：" + StringUtils.getString(commander));
        tv_wait_cun.setText("待入村" + " " + waitJoin + "人");

        // isCommander is a boxed Boolean, so null counts the same as false; only the commander
        // sees the edit button, reset to its non-editing state.
        if (isCommander != null && isCommander) {
            tv_edit.setVisibility(View.VISIBLE);
            editState();
        } else {
            tv_edit.setVisibility(View.GONE);
        }

        // Example: a commander whose village is not at max level sees the upgrade label and
        // btnState 1; any non-commander sees the leave label and btnState 2.
        if (isCommander != null && isCommander) {
            tv_wait_cun.setVisibility(View.VISIBLE);

            if (isMaxLevel) {
                tv_renew.setVisibility(View.VISIBLE);
                tv_renew.setText("已满级");
                btnState = 0;
            } else {
                tv_renew.setVisibility(View.VISIBLE);
                tv_renew.setText("村落升级");
                btnState = 1;
            }
        } else {
            tv_renew.setVisibility(View.VISIBLE);
            tv_renew.setText("退出村落");
            btnState = 2;
        }
        // Shows current and maximum members, for example 12 and 50 give "村民人数：12人/50人".
        tv_count.setText(String.valueOf("村民人数：" + totalMemberCount + "人" + "/" + totalMemberLimit + "人"));

        tv_notify_all.setVisibility(View.GONE);
        // Sets both notice views and, after layout, decides whether the fold toggle is needed.
        tvNotifyState(notice);

        //如果是第一次显示则弹Toast提示：
        if (write == 1) {
            MyToast.showLong(activity, firstCue);
            write = 0;
        }

//        作为村长获取 公告曾被不通过过，显示不通过原因
        boolean no_pass = SharePreUtil.getBoolean("bureau_notice_no_pass");
        if (isCommander != null && isCommander && no_pass && StringUtils.isNotBlank(noticeNoPassReason)) {
            MyToast.showLong(activity, noticeNoPassReason);
            SharePreUtil.put("bureau_notice_no_pass", false);
        }


        // Refreshes the bottom bar for the selected tab with the newly loaded ranks.
        fillButtomData();
        rl_top.setVisibility(View.VISIBLE);

    }

    /**
     * Returns the notice area to view mode: label "编辑", editChange true, edit field hidden, icon
     * restored. setCompoundDrawables draws using the drawable's own bounds, so the bounds are set
     * first.
     */
    private void editState() {
        tv_edit.setText("编辑");
        editChange = true;
        et_notify.setVisibility(View.GONE);
        Drawable drawable = getResources().getDrawable(R.mipmap.edit_bureau);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tv_edit.setCompoundDrawables(drawable, null, null, null);
        }
    }


    private void tvNotifyState(String notice) {
        tv_notify.setText(StringUtils.getString(notice));
        tv_notify_all.setText(StringUtils.getString(notice));
        tvNotifyInit();
    }

    /**
     * Resets to the short notice view with no fold toggle, then measures after layout, since
     * getLineCount is only meaningful once the text view has been laid out.
     */
    private void tvNotifyInit() {
        tv_notify_all.setVisibility(View.GONE);
        tv_notify.setVisibility(View.VISIBLE);
        tv_fold.setVisibility(View.GONE);
        tv_notify_all.post(new Runnable() {
            @Override
            public void run() {

                int lineCount_all = tv_notify.getLineCount();

                tv_notify_all.setVisibility(View.GONE);
                tv_notify.setVisibility(View.VISIBLE);

                // A notice longer than 6 lines gets the fold toggle in its collapsed state.
                if (lineCount_all > 6) {
                    tvFoldState();
                }
            }
        });
    }

    /**
     * Collapsed state: short notice visible, full notice hidden, toggle labelled and iconed for
     * unfolding.
     */
    private void tvFoldState() {
        foldState = false;
        tv_notify_all.setVisibility(View.GONE);
        tv_notify.setVisibility(View.VISIBLE);
        tv_fold.setText(R.string.notice_fold);
        tv_fold.setVisibility(View.VISIBLE);
        tvFoldDrawable(R.mipmap.notify_unfold);
    }

    /**
     * Sets the toggle's left icon; the bounds must be set because setCompoundDrawables does not
     * size the drawable itself.
     */
    private void tvFoldDrawable(int resId) {

        Drawable drawable = getResources().getDrawable(resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tv_fold.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_renew:

                // Ignores rapid repeated taps, then requires a logged-in user before any upgrade
                // or leave action.
                if (NetUtil.isFastDoubleClick()) {
                    return;
                }

                if (!UserDao.checkUserIsLogin()) {
                    goToLogin();
                    return;
                }

                if (btnState == 1) {

                    if (bureauBean == null) {
                        return;
                    }

                    // Asks for confirmation with the upgrade cost taken from bureauBean;
                    // confirming sends the upgrade request and closes the dialog.
                    confirmDialog = DialogUtil.showConfirmDialog(activity, "升级村落需要支付" + "##" + bureauBean.upgradeLevelScore + "##" + "学分。", "确认升级", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getUpgrade();
                            confirmDialog.dismiss();
                        }
                    });
                } else if (btnState == 2) {
                    exitBureauDialog.show();
                }
                break;
            case R.id.tv_fold:

                // Toggles between the collapsed notice and the full notice, updating the label,
                // icon and foldState.
                if (foldState) {
                    tvFoldState();
                } else {
                    foldState = true;
                    tv_fold.setText(getResources().getString(R.string.notice_unfold));
                    tv_notify.setVisibility(View.GONE);
                    tv_notify_all.setVisibility(View.VISIBLE);
                    tvFoldDrawable(R.mipmap.notify_fold);
                }

                break;

            case R.id.tv_edit:
                if (bureauBean == null) {
                    return;
                }

                Boolean canModifyNotice = bureauBean.canModifyNotice;
                // A null or false permission blocks editing and shows the server's secondCue
                // message instead.
                if (canModifyNotice == null || !canModifyNotice) {
                    MyToast.show(activity, bureauBean.secondCue);
                    return;
                }

                String notice = bureauBean.notice;

                // The first tap switches to edit mode, prefilled with the current notice, cursor
                // at the end and keyboard open; the next tap, with editChange now false,
                // publishes.
                if (editChange) {
                    tv_edit.setText("保存");
                    editChange = false;
                    tv_edit.setCompoundDrawables(null, null, null, null);
                    tv_notify.setVisibility(View.GONE);
                    tv_notify_all.setVisibility(View.GONE);
                    tv_fold.setVisibility(View.GONE);
                    et_notify.setVisibility(View.VISIBLE);
                    et_notify.setText(notice);
                    et_notify.requestFocus();
                    et_notify.setSelection(et_notify.getText().length());

                    KeyboardUtils.openKeyBoard(activity);

                } else {
                    getPublishNotify();
                }
                break;

        }
    }


    /**
     * Publishes the edited notice for this branch. The trimmed text is URL-encoded as UTF-8 before
     * sending, and if encoding throws, content is sent as "".
     */
    private void getPublishNotify() {
        String notify = et_notify.getText().toString().trim();

        if (bureauBean == null) {
            return;
        }

        String rcbId = bureauBean.rcbId;
        String content = "";

        try {
            content = URLEncoder.encode(notify, "utf-8");
        } catch (Exception e) {
            Logger.e(Log.getStackTraceString(e));
        }

        MainPageTask.getCreateBureau(content, rcbId, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                try {
                    // On success the view returns to display mode, and further edits are blocked
                    // locally until bureauBean is reloaded. The no-pass flag is set so a later
                    // header load can show a rejection reason.
                    editState();
                    tvNotifyInit();
                    KeyboardUtils.hidenKeyBoard(activity);
                    String tip = (String) msg.getData();
                    MyToast.showLong(activity, tip);
                    bureauBean.setCanModifyNotice(false);
                    SharePreUtil.put("bureau_notice_no_pass", true);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }


    /**
     * Loads one page of the current tab's ranking into the shared lists, replacing or appending
     * according to refresh.
     */
    private void getListReq() {
        if (contentList == null) {
            contentList = new ArrayList<>();
        }
        if (monthList == null) {
            monthList = new ArrayList<>();
        }
        if (totalList == null) {
            totalList = new ArrayList<>();
        }
        String customerId = UserDao.getUserId();
        String token = UserDao.getUserToken();
        String url = "";
        // Captures the tab at request time; if the user switches tabs before the response, the
        // result is still cached under its own tab but is not shown.
        final int listChoose = choose;
        if (choose == 0) {
            // Query parameters are joined by plain concatenation, with the shared index as the
            // page number.
            url = "/researchCommunityBranch/currentBranchMonthRank" + "?customerId=" + customerId + "&index=" + index + "&token=" + token;
        } else {
            url = "/researchCommunityBranch/currentBranchTotalRank" + "?customerId=" + customerId + "&index=" + index + "&token=" + token;
        }

        MainPageTask.getBureauMemberList(url, new ApiCallBack2<List<BureauRankBean>>() {

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    // Closes the refresh or load-more indicator whatever the outcome, passing 10
                    // as the loaded count.
                    recyclerView.refreshComplete(10);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<BureauRankBean>> result) {
                super.onResultNullOrEmptyList(result);
                try {
                    // An empty first page clears the list only if the user is still on the same
                    // tab; an empty later page leaves the list unchanged.
                    if (refresh && listChoose == choose) {
                        adapter.clear();
                    }
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onMsgSuccess(List<BureauRankBean> list) {
                super.onMsgSuccess(list);
                try {
                    // Only the first page is cached, which is why fillMonth and fillTotal can set
                    // index to 1.
                    if (refresh) {
                        if (listChoose == 0) {
                            monthList.clear();
                            monthList.addAll(list);
                        } else {
                            totalList.clear();
                            totalList.addAll(list);
                        }
                    }
                    if (listChoose != choose) {
                        return;
                    }
                    if (refresh) {
                        contentList.clear();
                    }
                    // Example: a refresh fetches page 0 and index becomes 1; a load-more then
                    // fetches page 1 and index becomes 2.
                    index = index + 1;
                    contentList.addAll(list);
                    adapter.setData(contentList);


                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }


        });
    }

    private void getHeaderReq() {
        // Fetches the village details; this is the entry point of every pull-to-refresh.
        MainPageTask.getBureauInfo(new ApiCallBack2<BureauBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    recyclerView.refreshComplete(0);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onMsgFailure(String msg, String code) {
                super.onMsgFailure(msg, code);
                // Any failure reveals the screen with the full-screen error view; in payment-wait
                // mode it also retries or gives up.
                ll_error_main.setVisibility(View.VISIBLE);
                rl_main.setVisibility(View.VISIBLE);
                try {
                    if (type == 1) {

                        // Trace: failures with count at 0 to 4 each trigger a new refresh, so five
                        // retries; at count 5 waiting ends and the header error is shown with the
                        // server message.
                        if (count >= 5) {
                            type = 0;
                            paySuccessWaitDialog.dismiss();
                            ll_header.setVisibility(View.GONE);
                            ll_error.setVisibility(View.VISIBLE);
                            MyToast.show(activity, msg);
                        } else {
                            recyclerView.refresh();
                        }
                        count++;
                    }
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<BureauBean> result) {
                // An empty result shows the full-screen error without retrying.
                ll_error_main.setVisibility(View.VISIBLE);
                rl_main.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMsgSuccess(BureauBean obj) {
                super.onMsgSuccess(obj);

                ll_error_main.setVisibility(View.GONE);
                rl_main.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);

                try {
                    // Valid data ends payment-wait mode and hides its dialog.
                    type = 0;
                    if (paySuccessWaitDialog.isShowing()) {
                        paySuccessWaitDialog.dismiss();
                    }
                    ll_header.setVisibility(View.VISIBLE);
                    ll_error.setVisibility(View.GONE);
                    // bureauBean must be stored before getListReq and dealData, which both read
                    // it; the list request uses the index 0 and refresh true set by the refresh
                    // listener.
                    bureauBean = obj;
                    getListReq();
                    dealData();
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Fills the bottom bar with the user's own rank for the selected tab; it stops if the village
     * data or that rank is missing.
     */
    private void fillButtomData() {

        if (bureauBean == null) {
            return;
        }

        BureauRankBean rank = null;

        if (choose == 0) {
            rank = bureauBean.userMonthRank;
        } else {
            rank = bureauBean.userTotalRank;
        }

        if (rank == null) {
            return;
        }
        int num = rank.rank;
        String img_url = rank.customerHead;
        String nick_name = rank.customerNick;
        String v_type_str = rank.customerAuth;
        String score = rank.customerScore;
        String identity = StringUtils.getString(rank.customerIdentity);

        // Ranks 1 to 3 show a medal image and ranks 4 and up show the number; a rank of 0 or below
        // shows the image view without setting a new image.
        if (num < 4) {
            iv_num.setVisibility(View.VISIBLE);
            tv_num.setVisibility(View.GONE);
            if (num == 1) {
                iv_num.setImageResource(R.mipmap.rank_first);
            } else if (num == 2) {
                iv_num.setImageResource(R.mipmap.rank_second);
            } else if (num == 3) {
                iv_num.setImageResource(R.mipmap.rank_thrid);

            }
        } else {
            iv_num.setVisibility(View.GONE);
            tv_num.setVisibility(View.VISIBLE);
            tv_num.setText(String.valueOf(num));
        }

        LoadImageViewUtils.LoadCircleImageView(activity, img_url, R.drawable.personal_default_head, iv_header);
        // customerAuth "2" shows the yellow badge, "1" the blue one, and any other value hides the
        // badge.
        if ("2".equals(v_type_str)) {
            iv_v.setVisibility(View.VISIBLE);
            iv_v.setImageResource(R.drawable.menu_v_yellow);
        } else if ("1".equals(v_type_str)) {
            iv_v.setVisibility(View.VISIBLE);
            iv_v.setImageResource(R.drawable.menu_v_blue);
        } else {
            iv_v.setVisibility(View.GONE);
        }

        // Chooses the identity icon from the string codes; any code other than "0", "2", "3" or
        // "4" falls back to the wyym icon.
        if (identity.equals("0")) {
            identity_iv.setImageResource(R.mipmap.cunzhang);
        } else if (identity.equals("2")) {
            identity_iv.setImageResource(R.mipmap.ptcm);
        } else if (identity.equals("3")) {
            identity_iv.setImageResource(R.mipmap.qcdxw);
        } else if (identity.equals("4")) {
            identity_iv.setImageResource(R.mipmap.cljcr);
        } else {
            identity_iv.setImageResource(R.mipmap.wyym);
        }

        tv_name_buttom.setText(StringUtils.getString(nick_name));
        tv_score.setText(StringUtils.getString(score));

        // Each call starts another one-second countdown message.
        Message message = handler.obtainMessage(1);     // Message
        handler.sendMessageDelayed(message, 1000);      // send message
    }

    // 每秒递减 recLen，直到归零
    final android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    recLen--;
                    if (recLen > 0) {
                        Message message = handler.obtainMessage(1);     // Message
                        handler.sendMessageDelayed(message, 1000);      // send message
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.et_notify:
                // 允许父控件及其祖先，不拦截触摸事件
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // 然后，在ACTION_UP事件中，重新恢复拦截
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return false;
    }

    @Override
    protected void onStateRefresh() {

    }

    /**
     * After a successful leave, tells subscribers through MySuccessEvent and closes the hosting
     * activity.
     */
    private void exitBureauReq() {
        MainPageTask.exitBureau(new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                try {
                    EventBus.getDefault().post(new MySuccessEvent(true));
                    activity.finish();
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * A failure shows the server message; a success waits one second and then triggers a
     * pull-to-refresh, which reloads the level and ranks.
     */
    private void getUpgrade() {
        MainPageTask.getUpgrade(new ApiCallBack2<Msg>() {
            @Override
            public void onMsgFailure(String msg) {
                Logger.e(msg);
                MyToast.show(activity, msg);
            }

            @Override
            public void onMsgSuccess(Msg msg) {
                //延时1秒刷新数据
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        recyclerView.refresh();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Checks whether the user belongs to a village; a failure or a result of 0 opens the main
     * screen and closes this one.
     */
    private void getIdentityReq() {
        MainPageTask.getBureauIdentity(new ApiCallBack2<Msg>() {
            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                try {
                    startMainActivity();
                    activity.finish();
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onMsgSuccess(Msg msg) {
                try {
                    // The data value is unboxed as a Double and truncated, so 1.0 becomes 1 and
                    // any non-zero value loads the village through a refresh.
                    int ishas = (int) ((double) msg.getData());
                    if (ishas == 0) {
                        startMainActivity();
                        activity.finish();
                    } else {
                        recyclerView.refresh();
                    }
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }

    private void startMainActivity() {
        Intent intent = new Intent(activity, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Stops receiving events, then posts a PaySuccessEvent for other subscribers.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(new PaySuccessEvent(true));
    }

    /**
     * A pending login triggers one reload, through the membership check when isUri is set;
     * returning from the applicants list triggers a plain refresh. Each flag is cleared after use.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (loginSuccess) {
            if (isUri) {
                getIdentityReq();
            } else {
                recyclerView.refresh();
            }
            loginSuccess = false;
        }

        if (isRefresh) {
            recyclerView.refresh();
            isRefresh = false;
        }

    }


    /**
     * Delivered on the main thread; it only records the flag, and the reload happens in onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent event) {
        loginSuccess = event.loginSuccess();
    }

}
