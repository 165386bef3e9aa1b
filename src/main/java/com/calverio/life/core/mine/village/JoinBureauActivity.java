/*
 * Shows one village, found by the groupId extra, and lets the user ask to join it. onCreate reads
 * the groupId, vip and enterprise extras, binds the views, then fetches the village info; dealData
 * fills the header once the response arrives. Until then bureauBean is null and the join button
 * does nothing. A tap on join runs a chain of checks that ends in a toast, a login redirect, a
 * dialog or a join request whose server message is toasted. A notice longer than six lines starts
 * collapsed behind a fold toggle, and a successful PaySuccessEvent closes the screen.
 */
package com.calverio.life.core.mine.village;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.BureauBean;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.ShareBean;
import com.calverio.life.core.activity.StudyCardPurchase;
import com.calverio.life.core.mine.set.BindRevenueAccountActivity;
import com.calverio.life.dialog.BuyMemberDialog;
import com.calverio.life.dialog.PayArticleBindDialog;
import com.calverio.life.event.PaySuccessEvent;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.ShareUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyFzlthTextView;
import com.calverio.life.view.MyTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class JoinBureauActivity extends BaseTitleActivity implements View.OnClickListener {

    private Activity act;
    private ImageView imageView;
    private MyFzlthTextView tv_name, tv_director, tv_count, tv_date, tv_level, tv_gang, tv_fold, tv_join;
    private MyTextView tv_notify_all, tv_notify;
    private Intent intent;

    /**
     * True while the full notice is showing. The fold toggle flips it in onClick, and tvFoldState
     * sets it back to false.
     */
    private boolean foldState;

    private String groupId;
    private BureauBean bureauBean;
    private ShareBean shareBean;
    private PayArticleBindDialog payArticleBindDialog;
    private BuyMemberDialog buyMemberDialog;
    /**
     * Both flags are read once from the launching intent and are never refreshed here, so the join
     * check uses whatever the caller passed.
     */
    private boolean vip, enterprise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册订阅者
        EventBus.getDefault().register(this);
        act = this;
        // The extras must be read before initView/initData, because getBureauInfoReq sends groupId
        // and dealData branches on enterprise.
        groupId = getIntent().getStringExtra("groupId");
        vip = getIntent().getBooleanExtra("vip", false);
        enterprise = getIntent().getBooleanExtra("enterprise", false);
        setContentView(R.layout.activity_join_bureau);
        // Order matters: initView creates the two dialogs, and initListeners then attaches
        // listeners to them.
        initView();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销订阅者
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessEvent event) {
        // Delivered on the main thread. Any event that reports success finishes this screen.
        if (event.paySuccess()) {
            finish();
        }
    }

    private void initHeader() {
        imageView = (ImageView) findViewById(R.id.imageView);
        tv_name = (MyFzlthTextView) findViewById(R.id.tv_name);
        tv_director = (MyFzlthTextView) findViewById(R.id.tv_director);
        tv_count = (MyFzlthTextView) findViewById(R.id.tv_count);
        tv_date = (MyFzlthTextView) findViewById(R.id.tv_date);
        tv_level = (MyFzlthTextView) findViewById(R.id.tv_level);
        tv_gang = (MyFzlthTextView) findViewById(R.id.tv_gang);
        tv_fold = (MyFzlthTextView) findViewById(R.id.tv_fold);
        tv_notify_all = (MyTextView) findViewById(R.id.tv_notify_all);
        tv_notify = (MyTextView) findViewById(R.id.tv_notify);
    }

    public void initView() {
        tv_join = (MyFzlthTextView) findViewById(R.id.tv_join);
        initHeader();
        payArticleBindDialog = new PayArticleBindDialog(act);
        buyMemberDialog = new BuyMemberDialog(act);
    }

    public void initData() {
        getBureauInfoReq();
    }

    private void getBureauInfoReq() {
        // Only the success callback is overridden here. If it never fires, bureauBean stays null
        // and the join button keeps returning early.
        MainPageTask.getBureauInfoByRcbId(groupId, new ApiCallBack2<BureauBean>() {
            @Override
            public void onMsgSuccess(BureauBean msg) {
                // An error while filling the views is logged rather than thrown, so the header may
                // be left partly filled.
                try {
                    bureauBean = msg;
                    dealData();
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }

    private void dealData() {
        if (bureauBean == null) return;
        String signImgUrl = bureauBean.signImgUrl;
        String name = bureauBean.name;
        int level = bureauBean.level;
        String commander = bureauBean.commander;
        String notice = bureauBean.notice;
        int totalMemberCount = bureauBean.totalMemberCount;
        int totalMemberLimit = bureauBean.totalMemberLimit;

        setTopTxt(StringUtils.getString(name));
        LoadImageViewUtils.LoadCircleImageView(act, signImgUrl, 0, imageView);
        tv_name.setText(StringUtils.getString(name));
        tv_director.setText("村长：" + StringUtils.getString(commander));
        // Enterprise villages hide the level and member totals: the level shows a placeholder, the
        // count label has no numbers, and tv_gang becomes visible. Otherwise a level-3 village
        // with 12 of 50 members shows LV3 and the count label followed by 12人/50人.
        if (enterprise) {
            tv_level.setText("- -");
            tv_count.setText("村民人数：");
            tv_gang.setVisibility(View.VISIBLE);
        } else {
            tv_level.setText(String.valueOf("LV" + level));
            tv_count.setText(String.valueOf("村民人数：" + totalMemberCount + "人/" + totalMemberLimit + "人"));
            tv_gang.setVisibility(View.GONE);
        }
        tv_notify_all.setVisibility(View.GONE);
        // Puts the notice back into its short form. The fold toggle appears later only if the text
        // turns out to be long.
        tvNotifyState(notice);
    }

    public void initListeners() {
        tv_join.setOnClickListener(this);
        tv_fold.setOnClickListener(this);

        // tv_bind opens revenue account binding with bind=false and type=0. tv_invite opens
        // sharing.
        payArticleBindDialog.setOnQuickOptionformClickListener(new PayArticleBindDialog.OnQuickOptionformClick() {
            @Override
            public void onQuickOptionClick(int optionId) {
                switch (optionId) {
                    case R.id.tv_bind:
                        Intent intent = new Intent(act, BindRevenueAccountActivity.class);
                        intent.putExtra("bind", false);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                        break;
                    case R.id.tv_invite:
                        showShare();
                        break;
                }
            }
        });
        buyMemberDialog.setOnQuickOptionformClickListener(new BuyMemberDialog.OnQuickOptionformClick() {
            @Override
            public void onQuickOptionClick(int optionId) {
                switch (optionId) {
                    case R.id.tv_right:
                        // Purchase is offered only after the village info has loaded. The Intent
                        // goes into the field, not a local variable.
                        if (bureauBean == null) return;
                        intent = new Intent(act, StudyCardPurchase.class);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * 分享图片
     */
    private void showShare() {
        // Does nothing while shareBean is null. Otherwise it passes only the image URL, three
        // empty strings and the constant 2 to ShareUtil.
        if (shareBean == null) return;
        String imgUrl = shareBean.imgUrl;
        new ShareUtil(this, "", "", "", imgUrl, 2).showQuickOption();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_join:
                // The checks run in this order: data loaded, login, double tap, enterprise type,
                // membership. Only a logged-in VIP tapping on a village whose type is not 1
                // reaches joinBranchReq.
                if (bureauBean == null) return;
                if (!UserDao.checkUserIsLogin()) {
                    goToLogin();
                    return;
                }
                // The double-tap guard comes after the login redirect, so it only filters taps
                // that could show a toast, open a dialog or send a request.
                if (NetUtil.isFastDoubleClick()) return;
                if (bureauBean.type == 1) {//企业村落
                    MyToast.show(act, bureauBean.enterpriseVerTip);
                    return;
                }
                // A non-member gets the membership dialog instead of a join request.
                if (!vip) {
                    buyMemberDialog.show();
                    return;
                }
                joinBranchReq();
                break;
            case R.id.tv_fold:
                // When foldState is true the full notice is showing, so this tap collapses it.
                // Otherwise the tap expands it, showing tv_notify_all and switching the label to
                // notice_unfold and the icon to notify_fold.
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
        }
    }

    /**
     * Puts the notice in its collapsed state with the toggle visible. It runs on a user collapse,
     * or from tvNotifyInit when the notice measures more than six lines.
     */
    private void tvFoldState() {
        foldState = false;
        tv_notify_all.setVisibility(View.GONE);
        tv_notify.setVisibility(View.VISIBLE);
        tv_fold.setText(R.string.notice_fold);
        tv_fold.setVisibility(View.VISIBLE);
        tvFoldDrawable(R.mipmap.notify_unfold);
    }

    private void tvFoldDrawable(int p) {
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its intrinsic size first. The icon goes in the left slot.
        Drawable right = getResources().getDrawable(p);
        if (right != null) {
            right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
            tv_fold.setCompoundDrawables(right, null, null, null);
        }
    }

    private void tvNotifyState(String rule) {
        tv_notify.setText(StringUtils.getString(rule));
        tv_notify_all.setText(StringUtils.getString(rule));
        tvNotifyInit();
    }

    /**
     * The toggle starts hidden. The line count is read inside post(), so it is taken after the new
     * text has gone through layout. A notice measuring 7 lines shows the toggle in the collapsed
     * state; one of 6 lines or fewer keeps it hidden.
     */
    private void tvNotifyInit() {
        tv_notify_all.setVisibility(View.GONE);
        tv_notify.setVisibility(View.VISIBLE);
        tv_fold.setVisibility(View.GONE);
        tv_notify_all.post(new Runnable() {
            @Override
            public void run() {
                int tvNotifyLineCount = tv_notify.getLineCount();
                tv_notify_all.setVisibility(View.GONE);
                tv_notify.setVisibility(View.VISIBLE);
                if (tvNotifyLineCount > 6) {
                    tvFoldState();
                }
            }
        });

    }

    private void joinBranchReq() {
        // The server's message text is toasted and the screen stays open.
        MainPageTask.joinBranch(groupId, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                try {
                    String tip = msg.getText();
                    MyToast.show(act, tip);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }

}
