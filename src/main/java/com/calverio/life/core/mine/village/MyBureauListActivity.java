package com.calverio.life.core.mine.village;

import android.app.Activity;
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
import com.calverio.life.base.BaseTitleActivity;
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

public class MyBureauListActivity extends BaseTitleActivity implements View.OnTouchListener, View.OnClickListener {

    LRecyclerViewAdapter lRecyclerViewAdapter;
    MyBureauListAdapter adapter;
    private LRecyclerView recyclerView;
    private List<BureauRankBean> contentList;
    private View headerView;
    private EditText et_notify;
    private MyFzlthTextView tv_edit, tv_wait_cun;
    private LinearLayout ll_header;
    private boolean editChange = true;
    private ImageView imageView;
    private MyFzlthTextView
            tv_name, tv_director, tv_count, tv_date, tv_fold, tv_level, tv_score, tv_name_buttom;
    private TextView tv_num;
    private ImageView iv_num, iv_v, iv_header;
    private TextView tv_renew;
    private int count = 0;
    private MyTextView tv_notify_all, tv_notify;
    private RadioGroup radioGroup;
    private LinearLayout rl_top, ll_error, ll_error_main;
    private List<BureauRankBean> monthList, totalList;
    private int choose = 0;
    private BureauBean bureauBean;
    private boolean isUri;
    private Intent intent;
    private boolean foldState, loginSuccess, vip, refresh;
    private int write, type;
    private RelativeLayout rl_main;
    private boolean isRefresh = false;
    private Activity act;
    private int index;
    private PayArticleBindDialog payArticleBindDialog;
    private ShareBean shareBean;
    private Dialog confirmDialog;
    private GuideView guideView;
    private GuideView rankGuideView;
    private int btnState = -1; //0、已满级；1、升级；2、退出
    private int recLen = 1;
    /**
     * A message with what 1 lowers recLen and schedules another one a second later only while
     * recLen stays above zero. recLen starts at 1 and nothing here resets it, so the first message
     * takes it to 0 and schedules nothing more. Each later message only pushes it further below
     * zero.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                recLen--;
                if (recLen > 0) {
                    Message message = handler.obtainMessage(1);
                    handler.sendMessageDelayed(message, 1000);
                }

            }
            super.handleMessage(msg);
        }
    };
    private PaySuccessWaitDialog paySuccessWaitDialog;
    private ExitBureauDialog exitBureauDialog;

    public void initData() {
        // A page opened with isUri first checks whether the user may join, and refreshes only if
        // allowed.
        if (isUri) {
            getIdentityReq();
        } else {
            recyclerView.refresh();
        }
        setTopTxt(getString(R.string.my_bureau));
        // This runs before initListeners sets the radio listener, so checking the month tab here
        // sends no list request. The list comes from the refresh started above.
        radioGroup.check(R.id.rb_month);
        // type 1 marks arrival right after a payment. Each refresh then shows the wait dialog
        // until a header loads or the retries run out.
        if (type == 1) {
            EventBus.getDefault().post(new PaySuccessEvent(true));
        }
        setRightImg(R.mipmap.invite_bureau, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetUtil.isFastDoubleClick()) {
                    return;
                }
                if (!UserDao.checkUserIsLogin()) {
                    goToLogin();
                    return;
                }
                getShareReq();
            }
        });
        setSecondRightImg(R.mipmap.exit_bureau, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitBureauDialog.show();
            }
        });
        // The exit icon is wired up but hidden. Exiting is reached through tv_renew when btnState
        // is 2.
        setSecondRightImg(View.GONE);
    }

    public void initListeners() {
        tv_director.setOnClickListener(this);
        tv_fold.setOnClickListener(this);
        tv_renew.setOnClickListener(this);
        rl_top.setOnClickListener(this);
        et_notify.setOnTouchListener(this);
        tv_edit.setOnClickListener(this);
        tv_wait_cun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bureauBean != null) {
                    String BureauId = bureauBean.rcbId;
                    intent = new Intent(act, ApplyListActivity.class);
                    intent.putExtra("branchId", BureauId);
                    startActivity(intent);
                    // When the user comes back from the apply list, onResume reloads the page so
                    // the waiting count is current.
                    isRefresh = true;
                }
            }
        });
        payArticleBindDialog.setOnQuickOptionformClickListener(new PayArticleBindDialog.OnQuickOptionformClick() {
            @Override
            public void onQuickOptionClick(int vId) {
                switch (vId){
                    case R.id.tv_invite:
                        //分享
                        showShare();
                        break;
                    case R.id.tv_bind:
                        Intent intent = new Intent(act, BindRevenueAccountActivity.class);
                        intent.putExtra("bind", false);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                        break;
                }
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_month://当月排行
                        // choose must be set before the request, because getListReq reads it to
                        // pick the URL and the cache to fill.
                        choose = 0;
                        if (monthList == null || monthList.size() == 0) {
                            //查询当月数据
                            initReq();
                        } else {
                            //填充当月数据
                            fillMonth();
                        }
                        //填充底部数据
                        fillButtomData();
                        break;
                    case R.id.rb_total://总排行
                        choose = 1;
                        if (totalList == null || totalList.size() == 0) {
                            //查询总分数据
                            initReq();
                        } else {
                            //填充总分数据
                            fillTotal();
                        }
                        //填充底部数据
                        fillButtomData();
                        break;

                }
            }
        });

        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BureauRankBean bureauRankBean = adapter.getItemBean(position);
                if (bureauRankBean == null) {
                    return;
                }

            }
        });
        exitBureauDialog.setOnQuickOptionformClickListener(new ExitBureauDialog.OnQuickOptionformClick() {
            @Override
            public void onQuickOptionClick(int vId) {
                switch (vId) {
                    case R.id.tv_right:
                        exitBureauReq();
                        exitBureauDialog.dismiss();
                        break;
                }
            }
        });
    }

    public void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        ll_error_main = findViewById(R.id.ll_error);
        rl_main = findViewById(R.id.rl_main);
        // The page stays invisible until the first header response, whether it succeeds, fails or
        // comes back empty.
        rl_main.setVisibility(View.INVISIBLE);
        initButtom();
        initHeader();
        initRecycler();
        initLRecyclerViewRefresh(recyclerView);
        payArticleBindDialog = new PayArticleBindDialog(act);
        paySuccessWaitDialog = new PaySuccessWaitDialog(act);
        exitBureauDialog = new ExitBureauDialog(act);
    }

    private void initButtom() {
        rl_top = findViewById(R.id.rl_top);
        iv_num = findViewById(R.id.iv_num);
        tv_num = findViewById(R.id.tv_num);
        iv_header = findViewById(R.id.iv_header);
        iv_v = findViewById(R.id.iv_v);
        // The header is inflated on its own and is not yet in the activity, so this lookup finds
        // the bottom bar's tv_name and not the header's.
        tv_name_buttom = findViewById(R.id.tv_name);
        tv_score = findViewById(R.id.tv_score);
        rl_top.setBackgroundColor(getResources().getColor(R.color.windowBackground));
    }

    private void initHeader() {
        headerView = LayoutInflater.from(act).inflate(R.layout.header_my_bureau_list, null);
        et_notify = headerView.findViewById(R.id.et_notify);
        tv_edit = headerView.findViewById(R.id.tv_edit);
        tv_wait_cun = headerView.findViewById(R.id.tv_wait_cun);
        ll_header = headerView.findViewById(R.id.ll_header);
        imageView = headerView.findViewById(R.id.imageView);
        tv_name = headerView.findViewById(R.id.tv_name);
        tv_director = headerView.findViewById(R.id.tv_director);
        tv_count = headerView.findViewById(R.id.tv_count);
        tv_date = headerView.findViewById(R.id.tv_date);
        tv_level = headerView.findViewById(R.id.tv_level);
        tv_renew = headerView.findViewById(R.id.tv_renew);
        tv_fold = headerView.findViewById(R.id.tv_fold);
        tv_notify_all = headerView.findViewById(R.id.tv_notify_all);
        tv_notify = headerView.findViewById(R.id.tv_notify);
        radioGroup = headerView.findViewById(R.id.radioGroup);
        RadioButton rb_month = headerView.findViewById(R.id.rb_month);
        RadioButton rb_total = headerView.findViewById(R.id.rb_total);
        ll_error = headerView.findViewById(R.id.ll_error);
        ll_header.setVisibility(View.VISIBLE);
        ll_error.setVisibility(View.GONE);
        // ll_error_main comes from the activity layout, so initView has to look it up before
        // calling initHeader.
        ll_error_main.setVisibility(View.GONE);
        tv_renew.setVisibility(View.GONE);//等修改角色渲染
        rb_month.setTypeface(AppConfig.FACE_FZLTH);
        rb_total.setTypeface(AppConfig.FACE_FZLTH);
        et_notify.setTypeface(AppConfig.FACE_FANGZHENG);
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(act);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyBureauListAdapter(act);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lRecyclerViewAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(lRecyclerViewAdapter);
    }

    private void initReq() {
        index = 0;
        refresh = true;
        getListReq();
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
                        // The list reload starts from page 0, but it only runs once the header
                        // request succeeds. If the header fails, the list keeps its old contents.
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
                        // No page is requested until a header has loaded. refresh is still
                        // cleared, so a later success appends rather than replaces.
                        if (bureauBean == null) return;
                        getListReq();
                    }
                }, 200);
            }
        });

    }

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
        String userToken = UserDao.getUserToken();
        String url = "";
        if (choose == 0) {
            //当月排行
            url = "/researchCommunityBranch/currentBranchMonthRank?customerId=" + customerId + "&index=" + index + "&token=" + userToken;
        } else {
            //总排行
            url = "/researchCommunityBranch/currentBranchTotalRank?customerId=" + customerId + "&index=" + index + "&token=" + userToken;
        }

        final int reqChoose = choose;
        MainPageTask.getBureauMemberList(url, new ApiCallBack2<List<BureauRankBean>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    recyclerView.refreshComplete(10);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<BureauRankBean>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                try {
                    if (refresh && reqChoose == choose) {
                        // On an empty result, the list is cleared only for a refresh. For
                        // load-more the current rows stay and index does not move.
                        adapter.clear();
                    }
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onMsgSuccess(List<BureauRankBean> msg) {
                super.onMsgSuccess(msg);
                try {
                    if (reqChoose != choose) return;
                    // Only the first page of a refresh is cached in monthList or totalList. Pages
                    // added by load-more go into contentList alone.
                    if (refresh) {
                        contentList.clear();
                        if (choose == 0) {
                            monthList.clear();
                            monthList.addAll(msg);
                        } else {
                            totalList.clear();
                            totalList.addAll(msg);
                        }

                    }
                    // index is the next page to request. It only advances on a non-empty success,
                    // so an empty page is asked for again on the next load-more. For example, a
                    // refresh asks for page 0 and leaves index at 1, and a load-more then asks for
                    // page 1 and leaves it at 2.
                    index++;
                    contentList.addAll(msg);
                    adapter.setData(contentList);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }

    private void getPublishNotify() {
        String notify = et_notify.getText().toString().trim();
        if (bureauBean == null) return;
        String branchId = bureauBean.rcbId;
        try {
            notify = URLEncoder.encode(notify, "utf-8");
        } catch (Exception e) {
            Logger.e(Log.getStackTraceString(e));
            // If encoding fails, an empty notice is sent rather than the raw text.
            notify = "";
        }
        MainPageTask.getCreateBureau(notify, branchId, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                try {
                    editState();
                    tvNotifyInit();
                    KeyboardUtils.hidenKeyBoard(act);
                    MyToast.showLong(act, (String) msg.getData());
                    //改变修改状态
                    bureauBean.setCanModifyNotice(false);
                    //公告审核不通过标识
                    SharePreUtil.put("bureau_notice_no_pass", true);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

        });
    }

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

    /**
     * 获取我的村落头部信息
     */
    private void getHeaderReq() {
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
            public void onResultNullOrEmptyList(ApiResult<BureauBean> apiResult) {
                ll_error_main.setVisibility(View.VISIBLE);
                rl_main.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMsgFailure(String msg, String code) {
                super.onMsgFailure(msg, code);
                ll_error_main.setVisibility(View.VISIBLE);
                rl_main.setVisibility(View.VISIBLE);
                try {
                    if (type == 1) {
                        // Retry rule while waiting after payment: failures seen with count 0 to 4
                        // each trigger another refresh, which shows the wait dialog again because
                        // type is still 1. The sixth failure sees count 5, clears type and shows
                        // the error header instead of the list header.
                        if (count >= 5) {
                            type = 0;
                            paySuccessWaitDialog.dismiss();
                            ll_header.setVisibility(View.GONE);
                            ll_error.setVisibility(View.VISIBLE);
                            MyToast.show(act, msg);
                        } else {
                            recyclerView.refresh();
                        }
                        count++;
                    } else {
                        MyToast.show(act, msg);
                    }
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }

            }

            @Override
            public void onMsgSuccess(BureauBean msg) {
                super.onMsgSuccess(msg);
                ll_error_main.setVisibility(View.GONE);
                rl_main.setVisibility(View.VISIBLE);
                try {
                    type = 0;
                    if (paySuccessWaitDialog.isShowing()) {
                        paySuccessWaitDialog.dismiss();
                    }
                    ll_header.setVisibility(View.VISIBLE);
                    ll_error.setVisibility(View.GONE);
                    bureauBean = msg;
                    //查询列表数据
                    getListReq();
                    //填充顶部数据
                    dealData();
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });

    }

    private void getShareReq() {
        if (bureauBean == null) return;
        String branchId = bureauBean.rcbId;
        MainPageTask.getBureauShare(branchId, new ApiCallBack2<ShareBean>() {
            @Override
            public void onMsgSuccess(ShareBean msg) {
                try {
                    shareBean = msg;
                    Boolean bindStatus = msg.bindStatus;
                    // A null bindStatus counts as unbound. The bind dialog is shown, and its
                    // invite option can still share with the stored shareBean.
                    if (bindStatus == null || !bindStatus) {
                        String formX = getString(R.string.bureau_bind);
                        payArticleBindDialog.setData(formX);
                        payArticleBindDialog.show();
                    } else {
                        showShare();
                    }
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * 将村落信息填充到头部展示
     */
    private void dealData() {
        if (bureauBean == null) return;
        String imageUrl = bureauBean.signImgUrl;
        String mySchool = bureauBean.name;
        int level = bureauBean.level;
        int wait = bureauBean.waitJoin;
        String father = bureauBean.commander;
        String notify = bureauBean.notice;
        int num = bureauBean.totalMemberCount;
        // This local count is the member limit and hides the retry counter field of the same name
        // used by getHeaderReq.
        int count = bureauBean.totalMemberLimit;
        Boolean canEdit = bureauBean.isCommander;
        String text = bureauBean.noticeNoPassReason;
        String firstCue = bureauBean.firstCue;
        boolean isMaxLevel = bureauBean.isMaxLevel;
        LoadImageViewUtils.LoadImageView(act, imageUrl, 0, imageView);
        tv_name.setText(StringUtils.getString(mySchool));
        String lv = "LV" + level;
        tv_level.setText(String.valueOf(lv));
        String zhangzhang = "村长：";
        zhangzhang += StringUtils.getString(father);
        tv_director.setText(zhangzhang);

        String cun = "待入村 ";
        cun += wait;
        cun += "人";
        tv_wait_cun.setText(cun);

        // A null isCommander is treated as not being the commander.
        if (canEdit != null && canEdit) {
            tv_edit.setVisibility(View.VISIBLE);
            editState();
        } else {
            tv_edit.setVisibility(View.GONE);
        }
        // btnState decides what a tap on tv_renew does. A commander at max level gets 0 (no
        // action), other commanders get 1 (upgrade), and everyone else gets 2 (exit).
        if (canEdit != null && canEdit) {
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
            //退出村落
            tv_renew.setVisibility(View.VISIBLE);
            tv_renew.setText("退出村落");
            btnState = 2;
        }

        String limit = "";
        limit += "村民人数：";
        limit += num;
        limit += "人";
        limit += "/";
        limit += count;
        limit += "人";
        tv_count.setText(String.valueOf(limit));
        tv_notify_all.setVisibility(View.GONE);

        tvNotifyState(notify);

        // firstCue is shown at most once per activity, on the first header that loads.
        if (write == 1) {
            //首次进入，弹出提示
            MyToast.showLong(act, firstCue);
            write = 0;
        }
        boolean state = SharePreUtil.getBoolean("bureau_notice_no_pass");
        if (canEdit != null && canEdit) {
            //公告审核不通过标识，弹出提示信息
            if (state) {
                if (StringUtils.isNotBlank(text)) {
                    MyToast.showLong(act, text);
                    SharePreUtil.put("bureau_notice_no_pass", false);
                }
            }
        }
        fillButtomData();
    }


    private void tvNotifyState(String notify) {
        tv_notify.setText(StringUtils.getString(notify));
        tv_notify_all.setText(StringUtils.getString(notify));
        tvNotifyInit();
    }

    private void tvNotifyInit() {
        tv_notify_all.setVisibility(View.GONE);
        tv_notify.setVisibility(View.VISIBLE);
        tv_fold.setVisibility(View.GONE);

        // The line count is only known after layout, so the check is posted. More than 6 measured
        // lines turns on the fold control, which starts collapsed.
        tv_notify_all.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = tv_notify.getLineCount();

                tv_notify_all.setVisibility(View.GONE);
                tv_notify.setVisibility(View.VISIBLE);
                if (lineCount > 6) {
                    tvFoldState();
                }
            }
        });
    }

    private void tvFoldState() {
        // foldState false means collapsed: the short tv_notify view is shown and the fold button
        // offers to expand.
        foldState = false;
        tv_notify_all.setVisibility(View.GONE);
        tv_notify.setVisibility(View.VISIBLE);
        tv_fold.setText(R.string.notice_fold);
        tv_fold.setVisibility(View.VISIBLE);

        tvFoldDrawable(R.mipmap.notify_unfold);

    }

    private void tvFoldDrawable(int rId) {
        Drawable drawable = getResources().getDrawable(rId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tv_fold.setCompoundDrawables(drawable, null, null, null);
        }
    }

    private void getIdentityReq() {
        MainPageTask.getBureauIdentity(new ApiCallBack2<Msg>() {
            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                try {
                    startMainActivity();
                    finish();
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onMsgSuccess(Msg msg) {
                try {
                    // The server value arrives as a boxed Double and is narrowed to an int. Any
                    // other type throws ClassCastException, which is caught and logged, and the
                    // page stays as it is.
                    int isCanJoin = (int) (double) msg.getData();
                    // 0 means the user may not be here, so the page returns to the main screen. A
                    // failed check does the same.
                    if (isCanJoin == 0) {
                        startMainActivity();
                        finish();
                    } else {
                        recyclerView.refresh();
                    }
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }

            }
        });

    }

    private void fillMonth() {
        // Page 0 is already held in monthList, so the next load-more asks for page 1. Any further
        // pages loaded before the tab switch are not cached and must be fetched again.
        index = 1;
        contentList.clear();
        contentList.addAll(monthList);
        adapter.setData(contentList);
    }

    private void fillTotal() {
        // Same rule as fillMonth: the cache holds page 0 only, so paging resumes at 1.
        index = 1;
        contentList.clear();
        contentList.addAll(totalList);
        adapter.setData(contentList);
    }

    private void fillButtomData() {
        if (bureauBean == null) return;
        BureauRankBean myInfo = null;
        if (choose == 0) {
            //当月排行
            myInfo = bureauBean.userMonthRank;
        } else {
            //总排行
            myInfo = bureauBean.userTotalRank;
        }
        if (myInfo == null) return;
        int rank = myInfo.rank;
        String logo = myInfo.customerHead;
        String nick = myInfo.customerNick;
        String auth = myInfo.customerAuth;
        String score = myInfo.customerScore;
        // Ranks 1 to 3 use medal images. A rank of 0 or below also takes this branch and keeps
        // whatever image iv_num had before.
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
            String valueOf = String.valueOf(rank);
            tv_num.setText(valueOf);
        }
        LoadImageViewUtils.LoadCircleImageView(act, logo, R.drawable.personal_default_head, iv_header);
        // Auth "2" gets the yellow badge and "1" the blue one. Any other value, including null,
        // hides the badge.
        if ("2".equals(auth)) {
            iv_v.setVisibility(View.VISIBLE);
            iv_v.setImageResource(R.drawable.menu_v_yellow);
        } else if ("1".equals(auth)) {
            iv_v.setVisibility(View.VISIBLE);
            iv_v.setImageResource(R.drawable.menu_v_blue);
        } else {
            iv_v.setVisibility(View.GONE);
        }
        String body = StringUtils.getString(nick);
        tv_name_buttom.setText(body);
        String text = StringUtils.getString(score);
        tv_score.setText(text);
        // Every fill of the bottom bar queues one more countdown message.
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message, 1000);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_edit:
                //编辑公告
                if (bureauBean == null) return;
                Boolean canModifyNotice = bureauBean.canModifyNotice;
                // A null canModifyNotice counts as not allowed.
                if (canModifyNotice == null || !canModifyNotice) {
                    MyToast.show(act, bureauBean.secondCue);
                    return;
                }
                String content = bureauBean.notice;
                // editChange true means display mode. The first tap opens the editor with the
                // current notice, and the next tap submits it.
                if (editChange) {
                    //切换为编辑状态
                    tv_edit.setText("保存");
                    editChange = false;
                    tv_edit.setCompoundDrawables(null, null, null, null);
                    tv_notify.setVisibility(View.GONE);
                    tv_notify_all.setVisibility(View.GONE);
                    tv_fold.setVisibility(View.GONE);
                    et_notify.setVisibility(View.VISIBLE);
                    et_notify.setText(content);
                    et_notify.requestFocus();
                    // This puts the cursor after the existing text.
                    et_notify.setSelection(content == null ? 0 : content.length());
                    KeyboardUtils.openKeyBoard(act);
                } else {
                    //点击保存，提交公告
                    getPublishNotify();
                }
                break;
            case R.id.tv_fold:
                //展开折叠
                if (foldState) {
                    tvFoldState();
                } else {
                    //展开
                    foldState = true;
                    tv_fold.setText(getResources().getString(R.string.notice_unfold));
                    tv_notify.setVisibility(View.GONE);
                    tv_notify_all.setVisibility(View.VISIBLE);
                    tvFoldDrawable(R.mipmap.notify_fold);
                }
                break;
            case R.id.tv_renew:
                if (NetUtil.isFastDoubleClick()) {
                    return;
                }
                if (!UserDao.checkUserIsLogin()) {
                    goToLogin();
                    return;
                }
                switch (btnState) {
                    case 0: //已满级
                        break;
                    case 1://升级
                        if (bureauBean == null) return;
                        String formX = "升级村落需要支付##" + bureauBean.upgradeLevelScore + "##学分。";
                        String formY = "确认升级";
                        confirmDialog = DialogUtil.showConfirmDialog(act, formX, formY, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //升级
                                getUpgrade();
                                confirmDialog.dismiss();
                            }
                        });
                        break;
                    case 2://退出
                        exitBureauDialog.show();
                        break;
                }
                break;
        }
    }

    private void getUpgrade() {
        MainPageTask.getUpgrade(new ApiCallBack2<Msg>() {

            @Override
            public void onMsgFailure(String msg) {
                Logger.e(msg);
                MyToast.show(act,msg);
            }

            @Override
            public void onMsgSuccess(Msg msg) {
                // The header is reloaded one second after a successful upgrade, so the level, the
                // button text and btnState are shown again from the server.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        recyclerView.refresh();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.et_notify:
                // While a finger is on the notice editor, the parent list may not take the
                // gesture, so the EditText can scroll its own text. Release happens on ACTION_UP.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                break;
            default:
                break;
        }
        // Returning false lets the EditText still handle the touch itself.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent eventStr) {
        loginSuccess = eventStr.loginSuccess();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        // These extras must be read before initView and initData, because initData branches on
        // isUri and type.
        type = getIntent().getIntExtra("type", 0);
        write = getIntent().getIntExtra("write", 0);
        isUri = getIntent().getBooleanExtra("isUri", false);
        vip = getIntent().getBooleanExtra("vip", false);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_my_bureau_list);
        // Order matters here. initView creates the dialogs and the header views that initListeners
        // attaches to, and initData checks the month tab before any listener exists.
        initView();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // This is posted after unregistering, so this activity never receives its own event.
        EventBus.getDefault().post(new PaySuccessEvent(true));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A login finished elsewhere reloads this page once on return, and the flag is then
        // cleared.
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
     * 显示引导图
     */
    public void showGuideView() {
        int distance = act.getResources().getDimensionPixelOffset(R.dimen.base30dp);
        int radius = act.getResources().getDimensionPixelOffset(R.dimen.base_new2dp);
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.guide_my_bureau);
        imageView.setPadding(0, distance, 0, distance);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageParams.setMargins(0, distance, 0, distance);
        imageView.setLayoutParams(imageParams);
        guideView = GuideView.Builder.newInstance(this)
                .setTargetView(getRightImg())//设置目标
                .setCustomGuideView(imageView)
                .setDirction(GuideView.Direction.BOTTOM)
                .setShape(GuideView.MyShape.RECTANGULAR)
                .setRadius(radius)
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        guideView.hide();
                    }
                })
                .build();
        guideView.show();
    }

    @Override
    public void onBackPressed() {
        boolean booleanExtra = getIntent().getBooleanExtra("isUri", false);
        // When opened with isUri, the main screen is started before this page closes, so Back
        // lands there.
        if (booleanExtra) startMainActivity();
        super.onBackPressed();
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }


    private void showShare() {
        // Sharing needs a shareBean from getShareReq. Until one has loaded, nothing happens.
        if (shareBean == null) return;
        String imageUrl = shareBean.imgUrl;
        ShareUtil shareUtil = new ShareUtil(act, "", "", "", imageUrl, 2);
        shareUtil.showQuickOption();
    }

    private void exitBureauReq() {
        MainPageTask.exitBureau(new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                try {
                    // Other screens are told about the exit before this page closes.
                    EventBus.getDefault().post(new MySuccessEvent(true));
                    finish();
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });

    }
}
