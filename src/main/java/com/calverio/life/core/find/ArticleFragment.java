/*
 * Builds the discovery screen: a sliding tab bar bound to a pager of three child fragments, a
 * search entry, a sign-in entry with a pending dot, one-time guide overlays, and a chain of
 * server-driven popups. Pager setup waits for the count request started in lazyLoad, and EventBus
 * events, received between onCreateView and onDestroyView, trigger the plant guide or tab dots.
 * Popups run as a callback chain: the live-share popup comes first, then the other, live-hint,
 * renewal and winner requests each append tagged items to the shared dialogs queue.
 * showOtherDialog drains that queue one item at a time, and each close handler calls it again for
 * the next item.
 */
package com.calverio.life.core.find;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calverio.life.MainActivity;
import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.CheckLiveDialog;
import com.calverio.life.bean.FindSearchCount;
import com.calverio.life.core.activity.StudyCardPurchase;
import com.calverio.life.core.find.dayfind.DayFindFragment2;
import com.calverio.life.core.find.dayfind.SignInActivity;
import com.calverio.life.core.find.plants.PlantsFragment;
import com.calverio.life.core.find.wallpaper.WallPagerFragment;
import com.calverio.life.core.search.FindSearchActivity;
import com.calverio.life.core.study.share.ShareLiveActivity;
import com.calverio.life.core.study.source.SourceActivity;
import com.calverio.life.core.study.video.homework.HomeworkDetailActivity;
import com.calverio.life.dialog.DialogUtil;
import com.calverio.life.dialog.LiveHintDialog;
import com.calverio.life.dialog.ReceiveRenewRewardDialog;
import com.calverio.life.dialog.ReceiveRenewTakeAddressDialog;
import com.calverio.life.dialog.StudyRenewDialog;
import com.calverio.life.event.DayFindTopImageEvent;
import com.calverio.life.event.RedDotEvent;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.network.utils.ApiResult;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.GuideView;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.utils.UnreadMsgUtils;
import com.flyco.tablayout.widget.MsgView;
import com.gyf.immersionbar.ImmersionBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 发现
 */

public class ArticleFragment extends BaseFragment {

    ImageView iv_search;
    ImageView sign_iv;
    ImageView sing_state_iv;
    SlidingTabLayout tablayout;
    LinearLayout guide_view;
    ViewPager viewpager;
    GuideView guideViewWallpaper;
    /**
     * Kept apart from dialog so the live-share popup's own button handlers can dismiss it.
     */
    Dialog reserveDialog;
    GuideView guideViewFind;
    Dialog dialog;
    /**
     * Shared popup queue, filled by the chain requests and drained from index 0 by
     * showOtherDialog; it outlives a single chain run, so items not yet shown carry over to the
     * next run.
     */
    List<CheckLiveDialog> dialogs;

    RelativeLayout topview;
    ConstraintLayout sign_cl;
    private FindSearchCount findSearchCount;

    private boolean isHasSign = true;
    /**
     * Tab titles by index; setViewPager pairs them with pages by position, so the pager pages must
     * follow the same order.
     */
    private String[] mTitles = {"一日一花", "认识植物", "手机壁纸"};
    private Intent intent;  //跳转

    public static ArticleFragment newInstance() {
        return new ArticleFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_article;
    }

    @Override
    public int getContentResId() {
        return 0;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        topview = getViewById(R.id.topview);
        ImmersionBar.with(this)
                .titleBar(topview)
                .statusBarDarkFont(true)
                .init();
        sign_cl = getViewById(R.id.sign_cl);
        iv_search = getViewById(R.id.iv_search);
        sign_iv = getViewById(R.id.sign_iv);
        sing_state_iv = getViewById(R.id.sing_state_iv);
        tablayout = getViewById(R.id.tablayout);
        guide_view = getViewById(R.id.guide_view);
        viewpager = getViewById(R.id.viewpager);
        // The sign key is built from the GMT calendar's year, month and date fields and compared
        // with UserDao.getQdTime(); a match hides the pending-sign dot, while a mismatch or a null
        // stored value shows it.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        String sign_time = cal.get(Calendar.YEAR) + cal.get(Calendar.MONTH) + cal.get(Calendar.DATE) + "";
        String qd_time = UserDao.getQdTime();
        if (qd_time != null) {
            if (qd_time.equals(sign_time)) {
                sing_state_iv.setVisibility(View.INVISIBLE);
            } else {
                sing_state_iv.setVisibility(View.VISIBLE);
            }
        } else {
            sing_state_iv.setVisibility(View.VISIBLE);
        }

        setTopImag();

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FindSearchActivity.class);
                // The current tab index, 0 to 2 in mTitles order, is handed to the search screen
                // as the currentTab extra.
                intent.putExtra("currentTab",tablayout.getCurrentTab());
                startActivity(intent);
            }
        });

        tablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Index 2 is the wallpaper page; the guide shows only while the stored flag is 0,
                // and setting it to 1 right after keeps it from returning on later selections.
                if (position == 2){
                    if (UserDao.getWpFirstGuide() == 0){
                        showWpGuideView();
                        UserDao.setWpFirstGuide(1);
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });


        sign_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A signed-out user is only sent to login; a signed-in click opens the sign-in
                // screen, records the time through UserDao and hides the dot without waiting for
                // any result.
                if (!UserDao.checkUserIsLogin()) {
                    goToLogin();
                    return;
                }
                Intent intent = new Intent(activity, SignInActivity.class);
                startActivity(intent);
                UserDao.setQdTime();
                sing_state_iv.setVisibility(View.INVISIBLE);
            }
        });

    }

    private void setTopImag() {

    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // In the shown code initPagerView is called only from this request's onFinish, so the tabs
        // and child pages are not set up until that request ends.
        getFindCount();
    }

    @Override
    protected void onStateRefresh() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroyView bracket the view's life, so the
        // subscriber methods only run while views such as tablayout exist, and EventBus never sees
        // a second registration of the same object.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DayFindTopImageEvent event) {
        showFindGuideView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both onResume and onVisible start the popup chain for a logged-in user; isVisible keeps
        // a hidden fragment from starting it on resume.
        if (isVisible() && UserDao.checkUserIsLogin()) {
            CheckLiveDialog();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (UserDao.checkUserIsLogin()) {
            CheckLiveDialog();
        }
    }

    /**
     * First link of the popup chain: a successful response shows its first item through
     * showLiveDialog, whose buttons decide whether to continue, while a failure or a null or empty
     * result moves straight on to checkLiveOther.
     */
    private void CheckLiveDialog() {
        MainPageTask.checkLiveHnitDialog(new ApiCallBack2<List<CheckLiveDialog>>() {
            @Override
            public void onMsgFailure(String zh) {
                super.onMsgFailure(zh);
                checkLiveOther();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<CheckLiveDialog>> response) {
                super.onResultNullOrEmptyList(response);
                checkLiveOther();
            }

            @Override
            public void onMsgSuccess(List<CheckLiveDialog> data) {
                super.onMsgSuccess(data);
                showLiveDialog(data);

            }
        });

    }

    /**
     * 队列中已有弹窗时直接展示，否则请求其他弹窗
     */
    private void checkLiveOther(){
        if (dialogs != null && dialogs.size() > 0) {
            showOtherDialog();
        } else {
            // With a missing or empty queue the server is asked for the remaining kinds, starting
            // the other, live hint, renewal and winner sequence.
            CheckOtherDialog();
        }
    }

    private void CheckOtherDialog() {
        // Created lazily here because every later step adds to the queue without its own null
        // check.
        if (dialogs == null) {
            dialogs = new ArrayList<>();
        }
        MainPageTask.checkOtherDialog(new ApiCallBack2<List<CheckLiveDialog>>() {
            @Override
            public void onMsgFailure(String zh) {
                super.onMsgFailure(zh);
                // Every step moves on after a failure, an empty result or a success alike, so one
                // failed request does not stop the later ones, and queue order follows request
                // order.
                checkLiveHintDailog();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<CheckLiveDialog>> response) {
                super.onResultNullOrEmptyList(response);
                checkLiveHintDailog();
            }

            @Override
            public void onMsgSuccess(List<CheckLiveDialog> data) {
                super.onMsgSuccess(data);
                // Items from this request keep the type they arrived with; showOtherDialog handles
                // types 1, 3 and 4 among these, plus the 5 to 7 the later steps assign.
                dialogs.addAll(data);

                checkLiveHintDailog();
            }
        });
    }

    /**
     * 直播预告弹窗
     */
    private void checkLiveHintDailog() {
        MainPageTask.checkLiveHintDialog(new ApiCallBack2<List<CheckLiveDialog>>() {
            @Override
            public void onMsgFailure(String zh) {
                super.onMsgFailure(zh);
                checkRenewalDailog();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<CheckLiveDialog>> response) {
                super.onResultNullOrEmptyList(response);
                checkRenewalDailog();
            }

            @Override
            public void onMsgSuccess(List<CheckLiveDialog> data) {
                super.onMsgSuccess(data);
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        // Tagging every item with type 5 routes it to the LiveHintDialog branch of
                        // showOtherDialog.
                        data.get(i).setType(5);
                    }
                    dialogs.addAll(data);
                }
                checkRenewalDailog();
            }
        });
    }

    /**
     * 到期续费弹窗
     */
    private void checkRenewalDailog() {
        MainPageTask.checkRenewalDialog(new ApiCallBack2<List<CheckLiveDialog>>() {
            @Override
            public void onMsgFailure(String zh) {
                super.onMsgFailure(zh);
                checkWinnerDailog();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<CheckLiveDialog>> response) {
                super.onResultNullOrEmptyList(response);
                checkWinnerDailog();
            }

            @Override
            public void onMsgSuccess(List<CheckLiveDialog> data) {
                super.onMsgSuccess(data);
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        // Type 6 routes these items to the StudyRenewDialog branch.
                        data.get(i).setType(6);
                    }
                    dialogs.addAll(data);
                }
                checkWinnerDailog();
            }
        });
    }

    /**
     * 中奖弹窗
     */
    private void checkWinnerDailog() {
        MainPageTask.checkWinnerDialog(new ApiCallBack2<List<CheckLiveDialog>>() {
            @Override
            public void onMsgFailure(String zh) {
                super.onMsgFailure(zh);
                // End of the chain: whatever the earlier steps queued is still shown when this
                // last request fails or returns nothing, and an empty queue shows no popup.
                if (dialogs != null && dialogs.size() > 0) {
                    showOtherDialog();
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<CheckLiveDialog>> response) {
                super.onResultNullOrEmptyList(response);
                if (dialogs != null && dialogs.size() > 0) {
                    showOtherDialog();
                }
            }

            @Override
            public void onMsgSuccess(List<CheckLiveDialog> data) {
                super.onMsgSuccess(data);
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        // Type 7 routes these items to the ReceiveRenewRewardDialog branch; once
                        // they are queued behind the rest, display starts from the head of the
                        // queue.
                        data.get(i).setType(7);
                    }
                    dialogs.addAll(data);
                    showOtherDialog();
                }
            }
        });
    }

    private void getFindCount() {
        // Pager setup hangs on onFinish rather than onSuc, and onFail does nothing, so building
        // the pages is not tied to the count request succeeding.
        HtxqApiFactory.getApi().getFindCount().enqueue(new CallBackAsCode<ApiResponse<FindSearchCount>>() {
            @Override
            public void onFinish() {
                initPagerView();
            }

            @Override
            public void onSuc(retrofit2.Response<ApiResponse<FindSearchCount>> response) {
                findSearchCount = response.body().getData();
            }

            @Override
            public void onFail(String msg, String msgId) {

            }
        });
    }

    private void initPagerView() {
        // The order must match mTitles, because the plant guide targets title index 1 and the
        // wallpaper guide is tied to tab index 2.
        final List<Fragment> list = new ArrayList<>();
        list.add(DayFindFragment2.newInstance());
        list.add(PlantsFragment.newInstance());
        list.add(WallPagerFragment.newInstance(false));

        // A limit equal to the page count, 3, keeps all three child fragments alive, so switching
        // tabs does not recreate them.
        viewpager.setOffscreenPageLimit(list.size());
        // The child fragment manager ties the pages to this fragment's lifecycle; getItem returns
        // the pre-built instances from list and does not create new fragments.
        viewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Fragment getItem(int position) {
                return list.get(position);
            }
        });

        tablayout.setViewPager(viewpager, mTitles);
        // Selecting page 0 explicitly marks the first tab as current; showRedDot with false
        // changes nothing, since that method acts only when isShow is true.
        tablayout.onPageSelected(0);
        showRedDot(0, false);
    }

    /**
     * type is a 0-based tab index; a false isShow leaves any existing dot in place and does not
     * hide it.
     */
    private void showRedDot(int type, boolean isShow) {
        MsgView msgView = tablayout.getMsgView(type);
        if (isShow) {
            tablayout.showDot(type);
            // Styling applies only when the tab has a message view: a red background, a margin
            // offset of 4 and -3, and a 7 dp size.
            if (msgView != null) {
                msgView.setIncludeFontPadding(false);
                msgView.setBackgroundColor(getResources().getColor(R.color.color_e46c6c));
                tablayout.setMsgMargin(type, 4.0f, -3.0f);
                UnreadMsgUtils.setSize(msgView, SScreen.dpToPxOfFloat(7));
            }
        }
    }

    private void setTabContentNum(int position, int num) {
        String numS;
        MsgView msgView = tablayout.getMsgView(position);
        // Caps the label: 12345 becomes "9999+", while 42 stays "42".
        if (num > 9999) {
            numS = "9999+";
        } else {
            numS = num + "";
        }
        msgView.setText(numS);
        msgView.setVisibility(View.VISIBLE);

        if (msgView != null) {
            // The cast requires the tab's message view to sit in a RelativeLayout; wrap-content
            // sizing lets the number text set the size, and the transparent background with gray
            // 11 sp text makes it read as plain text.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
            lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            msgView.setLayoutParams(lp);
            msgView.setIncludeFontPadding(false);
            msgView.setBackgroundColor(getResources().getColor(R.color.transparent));
            msgView.setTextColor(getResources().getColor(R.color.color_979797));
            msgView.setTextSize(11);
            msgView.setPadding(0, 0, 0, 0);
            tablayout.setMsgMargin(position, 1.5f, -1);
        }
    }


    public void showFindGuideView() {
        // Highlights the second tab title, index 1, with a rectangle of dp_6 corner radius and
        // places the plant guide image below it, pushed down by dp_30 of padding.
        int guidelineCornerRadius = getResources().getDimensionPixelOffset(R.dimen.dp_6);
        int topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_30);
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.guide_plants);
        imageView.setPadding(0, topMargin, 0, 0);
        guideViewFind = GuideView.Builder.newInstance(getContext())
                .setTargetView(tablayout.getTitleView(1))//设置目标
                .setCustomGuideView(imageView)
                .setDirction(GuideView.Direction.BOTTOM)
                .setShape(GuideView.MyShape.MYRECTANGULAR)  // 设置透明区域的形状为矩形
                .setRadius(guidelineCornerRadius)
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        // Tapping hides this overlay and hands off to the next guide on the host;
                        // the cast requires this fragment to sit in MainActivity.
                        guideViewFind.hide();
                        ((MainActivity) activity).showGuideView1();
                    }
                })
                .build();
        guideViewFind.show();
    }

    public void showWpGuideView() {
        int screenHeight = SScreen.getInstance().heightPx;

        // The bitmap is decoded only to read its pixel height for the vertical offset below.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.guide_wallpaper);
        int guideHeight = bitmap.getHeight();

        int guidelineCornerRadius = getResources().getDimensionPixelOffset(R.dimen.dp_22);
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.mipmap.guide_wallpaper);
        // The dp_22 value is used as top and bottom padding and also as top and bottom margin
        // around the image.
        imageView.setPadding(0, guidelineCornerRadius, 0, guidelineCornerRadius);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,ConstraintLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0,guidelineCornerRadius,0,guidelineCornerRadius);
        imageView.setLayoutParams(lp);

        // The overlay moves up by half the height left after the image and 50 dp: on a 2000 px
        // screen with an 800 px image and 50 dp = 150 px, the offset is -(2000 - 800 - 150) / 2 =
        // -525.
        guideViewWallpaper = GuideView.Builder.newInstance(getContext())
                .setTargetView(guide_view)//设置目标
                .setCustomGuideView(imageView)
                .setOffset(0,-((screenHeight - guideHeight - SScreen.dpToPxOfFloat(50)) / 2))
                .setDirction(GuideView.Direction.TOP)
                .setRadius(1)
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        guideViewWallpaper.hide();
                    }
                })
                .build();
        guideViewWallpaper.show();
    }

    private void showLiveDialog(List<CheckLiveDialog> data) {
        // Only data.get(0) is used and later items in the list are not shown; status 1 switches
        // the confirm label to the join text and enables the access check.
        CheckLiveDialog dialogInfo = data.get(0);
        String title = dialogInfo.getTitle();
        final String liveId = dialogInfo.getLiveId();
        final int status = dialogInfo.getStatus();
        String strContent = "好的";
        if (status == 1) {
            strContent = "进入分享会";
        }
        reserveDialog = DialogUtil.showConfirmDialog(activity,
                title,
                strContent,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // For status 1 with a logged-in user, the server's isPass flag chooses
                        // between opening ShareLiveActivity with the liveId and a members-only
                        // toast; the dialog is dismissed at once, before that request returns.
                        if (status == 1) {
                            if (UserDao.checkUserIsLogin()) {
                                HtxqApiFactory.getApi().liveSafety(StringUtils.getString(liveId)).
                                        enqueue(new CallBackAsCode<ApiResponse<Map<String, Object>>>() {
                                            @Override
                                            public void onSuc(Response<ApiResponse<Map<String, Object>>> response) {
                                                Map<String, Object> map = response.body().getData();
                                                if (map != null) {
                                                    if ((Boolean) map.get("isPass")) {
                                                        intent = new Intent(activity, ShareLiveActivity.class);
                                                        intent.putExtra("liveId", StringUtils.getString(liveId));
                                                        startActivity(intent);
                                                    } else {
                                                        MyToast.show("本功能仅限社员");
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFail(String msg, String msgId) {

                                            }

                                            @Override
                                            public void onFinish() {

                                            }
                                        });
                            }
                        }
                        reserveDialog.dismiss();
                        // Only statuses other than 1 continue the popup chain from this button;
                        // the status 1 path stops after the access check.
                        if (status != 1){
                            checkLiveOther();
                        }

                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reserveDialog.dismiss();
                        // The second button dismisses the dialog and continues through
                        // checkLiveOther for every status.
                        checkLiveOther();
                    }
                });
        // With cancel disabled, the back key cannot close the dialog without running a button
        // handler, and those handlers are what advance the chain.
        reserveDialog.setCancelable(false);
    }

    /**
     * Shows the head of the queue and removes it at once; the next item appears only when a close
     * or submit handler calls this method again, so one popup is on screen at a time.
     */
    public void showOtherDialog() {
        if (dialogs != null && dialogs.size() > 0) {
            final CheckLiveDialog dialogInfo = dialogs.get(0);
            // Only types 1, 3, 4, 5, 6 and 7 have a branch; any other type is removed without a
            // dialog and without calling this method again, so the current run of popups ends
            // there.
            int type = dialogInfo.getType();
            if (type == 3) {
                String content = dialogInfo.getMessage();
                dialog = DialogUtil.showConfirmDialog(activity,
                        StringUtils.getString(content),
                        "点击查看",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opening the source screen does not call showOtherDialog, so the
                                // remaining items stay queued until the chain next runs.
                                dialog.dismiss();
                                startActivity(new Intent(activity, SourceActivity.class));
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                showOtherDialog();
                            }
                        });
                dialog.setCanceledOnTouchOutside(false);
            } else if (type == 4) {
                String content = dialogInfo.getMessage();
                dialog = DialogUtil.showConfirmDialog(activity,
                        StringUtils.getString(content),
                        "进入作业",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The param goes through its string form and BigDecimal, so a
                                // value such as 12.0 still yields the integer id 12 for the id
                                // extra.
                                int param = new BigDecimal(dialogInfo.getParam().toString()).intValue();
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), HomeworkDetailActivity.class);
                                intent.putExtra("id", param);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                showOtherDialog();
                            }
                        });
                dialog.setCanceledOnTouchOutside(false);
            } else if (type == 1) {
                // Two-button dialog built from string resources; the first button opens
                // StudyCardPurchase and stops the chain, the second moves on to the next item.
                dialog = DialogUtil.showTowBtnAndTitleDialog(activity,
                        getString(R.string.hydqts),
                        getString(R.string.ndyjshyydq),
                        getString(R.string.ljxf),
                        getString(R.string.zbxy),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(new Intent(activity, StudyCardPurchase.class));
                                dialog.dismiss();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                showOtherDialog();
                            }
                        });
                dialog.setCanceledOnTouchOutside(false);
            } else if (type == 5) {//直播预告弹窗
                dialog = new LiveHintDialog(activity, dialogInfo);
                dialog.show();
                ((LiveHintDialog) dialog).setOnQuickOptionformClickListener(new LiveHintDialog.OnQuickOptionformClick() {
                    @Override
                    public void onQuickOptionClick(int id) {
                        switch (id) {
                            case R.id.iv_close:
                                dialog.dismiss();
                                showOtherDialog();
                                break;
                        }
                    }
                });

            } else if (type == 6) {//到期续费弹窗
                dialog = new StudyRenewDialog(activity, dialogInfo);
                dialog.show();
                ((StudyRenewDialog) dialog).setOnQuickOptionformClickListener(new StudyRenewDialog.OnQuickOptionformClick() {
                    @Override
                    public void onQuickOptionClick(int id) {
                        switch (id) {
                            case R.id.iv_close:
                                dialog.dismiss();
                                showOtherDialog();
                                break;
                        }
                    }
                });

            } else if (type == 7) {//中奖弹窗
                dialog = new ReceiveRenewRewardDialog(activity, dialogInfo);
                dialog.show();
                ((ReceiveRenewRewardDialog) dialog).setOnQuickOptionformClickListener(new ReceiveRenewRewardDialog.OnQuickOptionformClick() {
                    @Override
                    public void onQuickOptionClick(int id) {
                        switch (id) {
                            case R.id.iv_close:
                                dialog.dismiss();
                                showOtherDialog();
                                break;
                            case R.id.tv_confirm:
                                // The address dialog also receives the reward dialog; after a
                                // submit both are dismissed and the queue continues.
                                ReceiveRenewTakeAddressDialog addrDialog = new ReceiveRenewTakeAddressDialog(activity, dialogInfo, dialog);
                                addrDialog.setSubmitCallback(new ReceiveRenewTakeAddressDialog.SubmitCallback() {
                                    @Override
                                    public void onSubmitCallback() {
                                        dialog.dismiss();
                                        addrDialog.dismiss();
                                        showOtherDialog();
                                    }
                                });
                                addrDialog.show();
                                break;
                            default:
                                break;
                        }
                    }
                });

            }
            // The handlers act on the captured dialogInfo and do not read the queue, so removing
            // the head here, before any click, does not change what they act on.
            dialogs.remove(0);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RedDotEvent event) {
        // Tab dots are driven from outside through RedDotEvent, delivered on the main thread
        // because showRedDot touches tablayout views.
        showRedDot(event.getType(), event.isShow());
    }


}
