/*
 * Shows one activity fetched by id and takes the user from sign-up through spec choice to payment.
 * The activity id and optional welfare id come from the launching intent. getReq fetches the
 * record, and fillData fills the header, gallery and web content, then picks a bottom button set
 * from the status and the signed, full and group flags. A buy click opens the spec picker for a
 * result; the reply fills payMap and calls getConfirmApply, which opens the payment popup held by
 * payUtils. Picking a pay type sends payMap to the Alipay or WeChat order call, and a
 * MySelfPayEvent marks success so onResume reloads the record.
 */
package com.calverio.life.core.myactivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calverio.life.R;
import com.calverio.life.app.BaseApplication;
import com.calverio.life.base.BaseNoTitleActivity;
import com.calverio.life.bean.ActivityShare;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.BackSpec;
import com.calverio.life.bean.IMInfoBean;
import com.calverio.life.bean.MainActivityInfoBean;
import com.calverio.life.core.activity.WebViewActivity;
import com.calverio.life.core.login.LoginActivity;
import com.calverio.life.core.mine.set.BindRevenueAccountActivity;
import com.calverio.life.core.mine.set.RealNameActivity;
import com.calverio.life.core.study.recommend.TeacherDetailActivity;
import com.calverio.life.dialog.ActivityBindAccountDialog;
import com.calverio.life.dialog.CreditDialog;
import com.calverio.life.dialog.DialogUtil;
import com.calverio.life.event.MySelfPayEvent;
import com.calverio.life.event.WelfareBean;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.pay.ClickPayInterface;
import com.calverio.life.pay.PayUtils;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.ShareUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyFzlthTextView;
import com.calverio.life.view.MyPagerGalleryView;
import com.calverio.life.view.MyScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 活动详情
 */
public class ActivityDetailActivity extends BaseNoTitleActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.top_txt)
    TextView topTxt;
    @BindView(R.id.right_img)
    ImageView rightImg;
    @BindView(R.id.top_rlayout)
    RelativeLayout topRlayout;
    @BindView(R.id.bottom_line)
    View bottomLine;
    @BindView(R.id.adgallery)
    MyPagerGalleryView adgallery;
    @BindView(R.id.adgallerytxt)
    TextView adgallerytxt;
    @BindView(R.id.rl_banner)
    RelativeLayout rlBanner;
    @BindView(R.id.ll_banner)
    RelativeLayout llBanner;
    @BindView(R.id.tilte_txt)
    TextView tilteTxt;
    @BindView(R.id.name_txt)
    MyFzlthTextView nameTxt;
    @BindView(R.id.price_txt)
    MyFzlthTextView priceTxt;
    @BindView(R.id.yh_price_txt)
    MyFzlthTextView yhPriceTxt;
    @BindView(R.id.zixun_ll)
    LinearLayout zixunLl;
    @BindView(R.id.user_pj_rl)
    RelativeLayout userPjRl;
    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.ovalLayout1)
    LinearLayout ovalLayout1;
    @BindView(R.id.tv_signcount)
    MyFzlthTextView tvSigncount;
    @BindView(R.id.tv_time)
    MyFzlthTextView tvTime;
    @BindView(R.id.tv_sponsor)
    MyFzlthTextView tvSponsor;
    @BindView(R.id.tv_address)
    MyFzlthTextView tvAddress;
    @BindView(R.id.guarantee_iv)
    ImageView guaranteeIv;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.one_btn_tv)
    MyFzlthTextView oneBtnTv;
    @BindView(R.id.one_btn_ll)
    LinearLayout oneBtnLl;
    @BindView(R.id.groupbuy_btn_tv)
    MyFzlthTextView groupbuyBtnTv;
    @BindView(R.id.buy_btn_tv)
    MyFzlthTextView buyBtnTv;
    @BindView(R.id.two_btn_ll)
    LinearLayout twoBtnLl;
    @BindView(R.id.scrollView)
    MyScrollView scrollView;
    /**
     * Both are read from intent extras in onCreate, and welfareId may be null. That is why every
     * request wraps it in StringUtils.getString instead of sending it raw.
     */
    String actId, welfareId;
    /**
     * Stays null until the first successful getReq and is replaced on each reload. Click handlers
     * and the pay event read it, so most of them only make sense after fillData has run.
     */
    private MainActivityInfoBean mainActivityInfoBean;
    private List<String> carouselImage;
    /**
     * Tells ActSpecificationActivity which mode to open in: 0 for a direct sign-up and 1 for a
     * group buy. Each click path sets it before it launches the picker.
     */
    private int buyType = 0;
    /**
     * Guards the single bottom button. fillData first resets it to false and sets it to true only
     * in the invite-friends and plain sign-up states, so onClick ignores taps on status-only
     * labels such as ended or full.
     */
    private boolean isCanClick = false;
    /**
     * Set by the pay-success event and consumed once in onResume, which reloads the record after
     * the user returns from the result page.
     */
    private boolean isPaySuccess;
    /**
     * Starts at -1 so it matches none of the bands 0, 1 and 2, and the first scroll event always
     * applies a title-bar style.
     */
    int colortype = -1;

    @Override
    public void initView() {

        ButterKnife.bind(this);
        // Registration is paired with the unregister in onDestroy. Without it, onEventMainThread
        // never receives MySelfPayEvent.
        EventBus.getDefault().register(this);

        // The dialogs and payUtils are created here, and initListeners attaches listeners to them.
        // initView therefore has to run before initListeners, or those calls meet null fields.
        creditDialog = new CreditDialog(this);
        activityBindAccountDialog = new ActivityBindAccountDialog(this);

        payUtils = new PayUtils(this);
        payUtils.initPayMySelf();

        mImmersionBar.titleBar(topRlayout)
                .statusBarDarkFont(false, 0.2f)
                .transparentStatusBar()
                .init();

        // The scroll content stays hidden until fillData has real data to show, so empty views are
        // never displayed.
        scrollView.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        super.initData();
        getReq();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a result code other than RESULT_OK and may carry no data, so
        // nothing below runs in that case.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == CHOOSE_SPEC) {
            BackSpec backSpec = (BackSpec) data.getSerializableExtra("guige");
            if (backSpec != null) {
                // A fresh map is built for each chosen spec, so an order never carries the ids
                // from an earlier choice. applyByAlipay and applyByWeChat send this map later, so
                // it must be filled before the pay popup is used.
                payMap = new HashMap<>();
                payMap.put("trainClassId", backSpec.getTrainClassId());
                payMap.put("specOneId", backSpec.getSpecOneId());
                payMap.put("specTwoId", backSpec.getSpecTwoId());
                payMap.put("isGroup", backSpec.getIsGroup());
                payMap.put("welfareId", StringUtils.getString(welfareId));
                // Asks the server to confirm the chosen spec and get the final price before any
                // payment UI appears.
                getConfirmApply(backSpec);
            }
        }
    }


    private void getReq() {
        // Fetches the full activity record. On success it stores the record and renders it, and an
        // empty body closes the screen, since nothing could be shown.
        HtxqApiFactory.getApi().getMainActInfo(actId, StringUtils.getString(welfareId)).enqueue(
                new CallBackAsCode<ApiResponse<MainActivityInfoBean>>() {
                    @Override
                    public void onSuc(Response<ApiResponse<MainActivityInfoBean>> response) {
                        // The data is read outside the try, so only exceptions thrown while
                        // rendering are caught and logged; the screen stays on its hidden content
                        // in that case.
                        MainActivityInfoBean info = response.body().getData();
                        try {
                            mainActivityInfoBean = info;
                            if (mainActivityInfoBean != null) {
                                fillData();
                            } else {
                                MyToast.show(ActivityDetailActivity.this, "无数据");
                                finish();
                            }
                        } catch (Exception e) {
                            Logger.e(Log.getStackTraceString(e));
                        }
                    }

                    @Override
                    public void onFail(String message, String code) {
                        MyToast.show(ActivityDetailActivity.this, StringUtils.getString(message));
                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }

    private ActivityShare activityShare;

    /**
     * Share data is fetched fresh each time before any share sheet opens. The result is kept in
     * activityShare, so goToShare can also be called later from the bind-account dialog.
     */
    private void getShare() {

        HtxqApiFactory.getApi().getMainShare(actId).enqueue(
                new CallBackAsCode<ApiResponse<ActivityShare>>() {
                    @Override
                    public void onSuc(Response<ApiResponse<ActivityShare>> response) {
                        ActivityShare info = response.body().getData();
                        try {
                            activityShare = info;
                            if (activityShare != null) {
                                // Sharing needs a phone number on the account. Without one, the
                                // login screen opens with type 2 instead of the share sheet.
                                if (!UserDao.checkUserHasPhone()) {
                                    Intent intent = new Intent();
                                    intent.setClass(ActivityDetailActivity.this, LoginActivity.class);
                                    intent.putExtra("type", 2);
                                    startActivity(intent);
                                } else {
                                    goToShare();
                                }
                            } else {
                                MyToast.show(ActivityDetailActivity.this, "无数据");
                            }
                        } catch (Exception e) {
                            Logger.e(Log.getStackTraceString(e));
                        }
                    }

                    @Override
                    public void onFail(String message, String code) {

                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Builds a ShareUtil from the share model and opens its quick-share options. A model type of 2
     * passes 2 to ShareUtil and any other type passes 4.
     */
    private void goToShare() {
        ShareUtil shareUtil;
        ActivityShare.ShareModelBean shareModel = activityShare.getShareModel();
        // With no share model there is nothing to share, so it returns quietly without a toast.
        if (shareModel == null) {
            return;
        }
        if (shareModel != null) {
            if (shareModel.getType() == 2) {
                shareUtil = new ShareUtil(this, shareModel.getCaption(), shareModel.getLink(),
                        shareModel.getDetails(), shareModel.getImage(), 2);
            } else {
                shareUtil = new ShareUtil(this, shareModel.getCaption(), shareModel.getLink(),
                        shareModel.getDetails(), shareModel.getImage(), 4);
            }
            //调用快捷分享方式
            shareUtil.showQuickOption();
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Must come after initView has created payUtils, since the pay-click listener is attached
        // to it.
        setPayButtonListener();
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Three bands of scroll offset: 0 to 300 keeps the bar transparent with light
                // icons; above 300 and below 800 it is 80% white with dark icons and a title; 800
                // and above it is solid white. For example, scrollY 500 gives band 1.
                if (scrollY <= 300) {
                    // Each band restyles only when colortype changes. Continuous scroll events
                    // inside one band then do not reapply the immersion bar and reload the images
                    // each time.
                    if (colortype != 0) {
                        imgBack.setImageResource(R.drawable.video_back);
                        rightImg.setImageResource(R.drawable.forward);
                        topRlayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                        mImmersionBar.titleBar(topRlayout)
                                .statusBarDarkFont(false, 0.2f)
                                .transparentStatusBar()
                                .init();
                        topTxt.setText("");
                        colortype = 0;
                    }

                } else if (scrollY < 800) {
                    if (colortype != 1) {
                        topRlayout.setBackgroundColor(getResources().getColor(R.color.white80));
                        imgBack.setImageResource(R.drawable.return_black);
                        rightImg.setImageResource(R.drawable.forward_black);
                        mImmersionBar.titleBar(topRlayout)
                                .statusBarDarkFont(true, 0.2f)
                                .init();
                        topTxt.setText("活动详情");
                        colortype = 1;
                    }

                } else {
                    if (colortype != 2) {
                        topRlayout.setBackgroundColor(getResources().getColor(R.color.white));
                        imgBack.setImageResource(R.drawable.return_black);
                        rightImg.setImageResource(R.drawable.forward_black);
                        mImmersionBar.titleBar(topRlayout)
                                .statusBarDarkFont(true, 0.2f)
                                .init();
                        topTxt.setText("活动详情");
                        colortype = 2;
                    }
                }
            }
        });
        // Listener for the bind-account dialog: tv_bind opens the revenue-account binding screen,
        // tv_invite opens the share sheet from the last fetched share data, and each choice closes
        // the dialog.
        activityBindAccountDialog.setOnQuickOptionformClickListener(new ActivityBindAccountDialog.OnQuickOptionformClick() {
            @Override
            public void onQuickOptionClick(int tag) {
                switch (tag) {
                    case R.id.tv_bind:
                        startNextActivity();
                        activityBindAccountDialog.dismiss();
                        break;
                    case R.id.tv_invite:
                        goToShare();
                        activityBindAccountDialog.dismiss();
                        break;
                    case R.id.iv_close:
                        activityBindAccountDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }

        });
        //信用分不足
        creditDialog.setOnQuickOptionformClickListener(new CreditDialog.OnQuickOptionformClick() {
            @Override
            public void onQuickOptionClick(int tag) {
                switch (tag) {
                    case R.id.tv_bind:
                        // Opens the credit page in a WebView, with the current user id and token
                        // added as query parameters.
                        WebViewActivity.start(ActivityDetailActivity.this, "信用分",
                                "https://api.activity-host.example/h5/portal/Credit/index.html?customerId="
                                + UserDao.getUserId() + "&token=" + UserDao.getUserToken());
                        creditDialog.dismiss();
                        break;
                    case R.id.tv_invite:
                        creditDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Request code that ties the spec picker launched in onClick to the handling in
     * onActivityResult.
     */
    private static final int CHOOSE_SPEC = 108;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before the layout is set, so getReq can use actId when initData
        // runs.
        actId = getIntent().getStringExtra("actId");
        welfareId = getIntent().getStringExtra("welfareId");
        Logger.e("actId========" + actId);
        setContentView(R.layout.layout_activity_detail_info);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MySelfPayEvent event) {
        payUtils.closePop();
        isPaySuccess = true;
        // mainActivityInfoBean must be loaded here, because its id is added to the result page URL
        // together with the user id and token.
        WebViewActivity.start(ActivityDetailActivity.this, "", "https://api.activity-host.example/h5/portal-institute/html/verification_card.html?isPaySuccess=true&customerId="
                + UserDao.getUserId() + "&token=" + UserDao.getUserToken() + "&trainClassId=" + mainActivityInfoBean.getId());
        // A welfare-driven sign-up also posts WelfareBean, so other subscribers can react to the
        // welfare being used.
        if (StringUtils.isNotBlank(welfareId))
            EventBus.getDefault().post(new WelfareBean());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting the flag before reloading means getReq runs only once per payment, not on
        // every later resume.
        if (isPaySuccess) {
            isPaySuccess = false;
            getReq();
        }
    }

    /**
     * Renders the current record into the views and chooses the bottom buttons. It runs on every
     * successful getReq and rebuilds the whole screen from mainActivityInfoBean.
     */
    public void fillData() {

        scrollView.setVisibility(View.VISIBLE);
        showGallery();
        String actTitle = mainActivityInfoBean.getTitle();
        String teacherName = mainActivityInfoBean.getTeacher();
        String price = mainActivityInfoBean.getGuidePrice();
        String groupPrice = mainActivityInfoBean.getGroupPrice();
        String discountPrice = mainActivityInfoBean.getDiscountPrice();

        tilteTxt.setText(StringUtils.getString(actTitle));
        nameTxt.setText("讲师：" + StringUtils.getString(teacherName));
        // A teacher flagged this way gets an icon on the right of the name. The bounds must be set
        // before setCompoundDrawables, or the drawable has no size and does not show.
        if (mainActivityInfoBean.isSubjectTeacher()) {
            Drawable spv = getResources().getDrawable(
                    R.drawable.shipin);
            spv.setBounds(0, 0,
                    spv.getMinimumWidth(),
                    spv.getMinimumHeight());
            nameTxt.setCompoundDrawables(null,
                    null, spv, null);
        }
        priceTxt.setText(StringUtils.getString(price));
        yhPriceTxt.setText(StringUtils.getString(discountPrice));

        // JavaScript is enabled because the activity content is a web page loaded from the
        // record's content link. A blank link leaves the WebView empty.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        String contentUrl = mainActivityInfoBean.getContentLink();
        if (StringUtils.isNotBlank(contentUrl)) {
            webView.loadUrl(contentUrl);
        }
        // Returning true after loadUrl keeps links clicked inside the content in this WebView
        // instead of handing them to an outside browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        String scoeCount = mainActivityInfoBean.getEvaluateScore();
        String signCount = mainActivityInfoBean.getTotalSignCount();
        String time = mainActivityInfoBean.getBeginTimestamp();
        String sponsor = mainActivityInfoBean.getSponsor();
        String address = mainActivityInfoBean.getAddress();
        boolean isAssure = mainActivityInfoBean.isAssure();
        tvScore.setText(StringUtils.getString(scoeCount));
        tvSigncount.setText(StringUtils.getString(signCount));
        tvTime.setText("活动时间：" + StringUtils.getString(time));
        tvSponsor.setText("主办方：" + StringUtils.getString(sponsor));
        tvAddress.setText("地址：" + StringUtils.getString(address));
        // The guarantee badge is shown or hidden explicitly on each call, so a reload clears a
        // badge left over from a previous record.
        if (isAssure) {
            guaranteeIv.setVisibility(View.VISIBLE);
        } else {
            guaranteeIv.setVisibility(View.GONE);
        }
        int activityStatus = mainActivityInfoBean.getStatusVal();
        boolean isGroup = mainActivityInfoBean.isIsGroup();
        boolean isGrouped = mainActivityInfoBean.isGrouped();
        boolean isSigned = mainActivityInfoBean.isSigned();
        boolean isOverfull = mainActivityInfoBean.isIsOverfull();
        mainActivityInfoBean.getSaleBtnTxt();
        mainActivityInfoBean.getGroupBtnTxt();
        // Reset before the status branches, so only the two clickable states below can enable the
        // single button again after a reload.
        isCanClick = false;
        // Status 3 and 4 win over every other flag: the single button shows "activity started"
        // (dark) or "activity ended" (grey). Neither enables isCanClick, so taps do nothing.
        if (activityStatus == 3) {
            oneBtnTv.setText("活动已开始");
            setViewColor(true);
            oneBtnLl.setVisibility(View.VISIBLE);
            twoBtnLl.setVisibility(View.GONE);
        } else if (activityStatus == 4) {
            oneBtnTv.setText("活动已结束");
            setViewColor(false);
            oneBtnLl.setVisibility(View.VISIBLE);
            twoBtnLl.setVisibility(View.GONE);
        } else {
            // Users already signed up see a "signed up" label whatever the other flags say, except
            // for status 3 and 4.
            if (isSigned) {
                oneBtnTv.setText("已报名");
                setViewColor(true);
                oneBtnLl.setVisibility(View.VISIBLE);
                twoBtnLl.setVisibility(View.GONE);
            } else if (activityStatus == 1) {
                if (isOverfull) {
                    oneBtnTv.setText("本期席位已满");
                    setViewColor(false);
                    oneBtnLl.setVisibility(View.VISIBLE);
                    twoBtnLl.setVisibility(View.GONE);
                } else if (isGrouped) {
                    oneBtnTv.setText("开团成功，点击邀请好友");
                    oneBtnTv.setBackgroundResource(R.drawable.jinse_btn);
                    oneBtnLl.setVisibility(View.VISIBLE);
                    twoBtnLl.setVisibility(View.GONE);
                    isCanClick = true;
                    oneBtnTv.setOnClickListener(this);
                } else {
                    // Group-buy activities show two buttons, each with a price and a line break
                    // before the action label. For example, a group price of "99" shows "99" above
                    // "group buy".
                    if (isGroup) {
                        groupbuyBtnTv.setText(StringUtils.getString(groupPrice) + "\n拼团");
                        buyBtnTv.setText(StringUtils.getString(price) + "\n直接报名");
                        twoBtnLl.setVisibility(View.VISIBLE);
                        oneBtnLl.setVisibility(View.GONE);
                        groupbuyBtnTv.setOnClickListener(this);
                        buyBtnTv.setOnClickListener(this);

                    } else {
                        oneBtnTv.setText(StringUtils.getString(price) + " 报名参与");
                        setViewColor(true);
                        oneBtnLl.setVisibility(View.VISIBLE);
                        twoBtnLl.setVisibility(View.GONE);
                        isCanClick = true;
                        oneBtnTv.setOnClickListener(this);
                    }
                }
            } else if (activityStatus == 2) {
                oneBtnTv.setText("报名已截止");
                setViewColor(false);
                oneBtnLl.setVisibility(View.VISIBLE);
                twoBtnLl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Despite the parameter name, true gives the dark rounded background and false gives the grey
     * one.
     */
    public void setViewColor(boolean isRed) {
        if (isRed) {
            oneBtnTv.setBackgroundResource(R.drawable.black_round3_bg);
        } else {
            oneBtnTv.setBackgroundResource(R.drawable.huise_btn);
        }
    }

    private void getIMInfoReq(String userId) {
        // Compares the target with the logged-in user id first, so a user is never sent a request
        // to chat with themselves.
        if (userId.equals(UserDao.getUserId())) {
            MyToast.show(this, "不能和自己聊天");
            return;
        }
        HtxqApiFactory.getApi().getIMInfoReq(UserDao.getUserId(), userId).enqueue(
                new CallBackAsCode<ApiResponse<List<IMInfoBean>>>() {
                    @Override
                    public void onSuc(Response<ApiResponse<List<IMInfoBean>>> response) {
                    }

                    @Override
                    public void onFail(String message, String code) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    private Intent intent;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.buy_btn_tv:
                // Each purchase path drops a rapid second tap first, so the picker does not open
                // twice for one tap.
                if (NetUtil.isFastDoubleClick()) {
                    return;
                }
                if (!UserDao.checkUserIsLogin()) {
                    showLoginDialog();
                } else {
                    // A direct sign-up opens the spec picker in mode 0 without the discount
                    // display and passes the whole record. The reply arrives in onActivityResult
                    // under CHOOSE_SPEC.
                    intent = new Intent(this, ActSpecificationActivity.class);
                    buyType = 0;
                    intent.putExtra("buyType", buyType);
                    intent.putExtra("isDiscountShow", false);
                    intent.putExtra("ActivityDetial", mainActivityInfoBean);
                    startActivityForResult(intent, CHOOSE_SPEC);
                    // The picker slides in from the bottom.
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
                }
                break;
            case R.id.groupbuy_btn_tv:
                if (NetUtil.isFastDoubleClick()) {
                    return;
                }
                if (!UserDao.checkUserIsLogin()) {
                    showLoginDialog();
                } else {
                    // Group buy first shows a confirmation dialog that explains the group rules.
                    // The picker opens in mode 1 with the discount display only after the user
                    // taps the confirm button.
                    dialog = DialogUtil.showConfirmDialog(this, "拼团需要邀请好友一起，成团后才算报名成功！不成功24小时钱款自动退回哦！"
                            , "好的", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    intent = new Intent(ActivityDetailActivity.this, ActSpecificationActivity.class);
                                    buyType = 1;
                                    intent.putExtra("buyType", buyType);
                                    intent.putExtra("isDiscountShow", true);
                                    intent.putExtra("ActivityDetial", mainActivityInfoBean);
                                    startActivityForResult(intent, CHOOSE_SPEC);
                                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
                                }
                            });
                }
                break;
            case R.id.one_btn_tv:
                // Taps do nothing unless fillData enabled this button. The same view also shows
                // status labels that must not start a purchase.
                if (isCanClick) {
                    if (NetUtil.isFastDoubleClick()) {
                        return;
                    }
                    if (!UserDao.checkUserIsLogin()) {
                        showLoginDialog();
                    } else {
                        // An open group sends the user to share the activity. Otherwise the same
                        // direct sign-up flow as buy_btn_tv runs.
                        if (mainActivityInfoBean.isGrouped()) {
                            getShare();
                        } else {
                            intent = new Intent(this, ActSpecificationActivity.class);
                            buyType = 0;
                            intent.putExtra("buyType", buyType);
                            intent.putExtra("isDiscountShow", false);
                            intent.putExtra("ActivityDetial", mainActivityInfoBean);
                            startActivityForResult(intent, CHOOSE_SPEC);
                            overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
                        }
                    }
                }
                break;
        }
    }


    AlertDialog dialog;
    //支付相关
    private ClickPayInterface clickPayInterface;
    private PayUtils payUtils;
    private Map<String, String> payMap;
    /**
     * Links the pay popup's confirm button to an order request. Pay type 0 orders through Alipay,
     * 1 through WeChat, and any other value sends no request.
     */
    private void setPayButtonListener() {
        clickPayInterface = new ClickPayInterface() {
            @Override
            public void onClickSuccess() {
                if (NetUtil.isFastDoubleClick()) {
                    return;
                }
                int payType = payUtils.getAdapter().getPayType();
                switch (payType) {
                    case 0:
                        applyByAlipay();
                        break;

                    case 1:
                        applyByWeChat();
                        break;
                }
            }
        };
        payUtils.setClickPayListener(clickPayInterface);
    }

    /**
     * Copies the carousel URLs into an array and starts the gallery with a 5000 ms interval, dot
     * indicators in ovalLayout1 and a default placeholder image.
     */
    private void showGallery() {
        carouselImage = mainActivityInfoBean.getCarouselImage();
        if (carouselImage != null && carouselImage.size() > 0) {
            ArrayList<String> uriList = new ArrayList<>();
            for (String imageUrl : carouselImage) {
                uriList.add(imageUrl);
            }

            adgallery.start(this, uriList.toArray(new String[uriList.size()]), null, 5000,
                    ovalLayout1, R.drawable.actinfo_dot_orange,
                    R.drawable.actinfo_dot_gray, adgallerytxt, null,
                    1, R.drawable.default_image_fang);
        } else {
            // A null or empty image list only shows a toast, and the rest of fillData still
            // renders.
            MyToast.show(this, "图片获取失败");
        }
    }

    @OnClick({R.id.img_back, R.id.name_txt, R.id.right_img, R.id.zixun_ll, R.id.user_pj_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.name_txt:  //点击老师名字
                if (NetUtil.isFastDoubleClick()) {
                    return;
                }
                // The teacher screen opens only for a teacher flagged as a subject teacher, the
                // same case that shows the icon beside the name.
                if (mainActivityInfoBean != null && mainActivityInfoBean.isSubjectTeacher()) {
                    String teacherId = mainActivityInfoBean.getTeacherId();
                    Intent intent = new Intent();
                    intent.setClass(this, TeacherDetailActivity.class);
                    intent.putExtra("teacher_id", teacherId);
                    startActivity(intent);
                }
                break;
            case R.id.right_img:   //点击分享
                if (NetUtil.isFastDoubleClick()) {
                    return;
                }
                getShare();
                break;
            case R.id.user_pj_rl:
                if (NetUtil.isFastDoubleClick()) {
                    return;
                }
                // Opens the user ratings screen for this activity's id. This path does not check
                // for a loaded record first.
                intent = new Intent(this, UserGradeActivity.class);
                intent.putExtra("trainClassId", mainActivityInfoBean.getId());
                startActivity(intent);
                break;
            case R.id.zixun_ll:
                if (NetUtil.isFastDoubleClick()) {
                    return;
                }
                if (!UserDao.checkUserIsLogin()) {
                    showLoginDialog();
                } else {
                    // The ask page URL comes from the record, so without loaded data the tap is
                    // ignored.
                    if (null == mainActivityInfoBean) {
                        return;
                    }
                    WebViewActivity.start(ActivityDetailActivity.this, "", StringUtils.getString(mainActivityInfoBean.getAskUrl()));
                }
                break;
        }
    }

    /**
     * Opens the login screen directly instead of showing a dialog.
     */
    private void showLoginDialog() {
        intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    //跳转绑定分润账号
    private void startNextActivity() {
        Intent bindIntent = new Intent(this, BindRevenueAccountActivity.class);
        // Passes bind = false to the binding screen.
        bindIntent.putExtra("bind", false);
        startActivity(bindIntent);
    }

    //信用分不足对话框
    private CreditDialog creditDialog;
    //请先绑定分润账号
    private ActivityBindAccountDialog activityBindAccountDialog;

    //支付宝支付下单
    public void applyByAlipay() {
        // Sends the payMap built in onActivityResult to create an Alipay order. The returned order
        // string is handed to the Alipay client, and a blank string opens nothing.
        HtxqApiFactory.getApi().applyByAlipay(payMap).enqueue(
                new CallBackAsCode<ApiResponse<String>>() {

                    @Override
                    public void onSuc(Response<ApiResponse<String>> response) {
                        String orderInfo = response.body().getData();
                        if (StringUtils.isNotBlank(orderInfo)) {
                            payUtils.openZfb(orderInfo, ActivityDetailActivity.this);
                        }
                    }

                    @Override
                    public void onFail(String message, String code) {
                        // Code 100005 closes the pay popup and shows the credit dialog with the
                        // server message. Code 100004 closes the popup, opens the real-name screen
                        // and shows the message as a toast.
                        if ("100005".equals(code)) {
                            showCreditDialog(StringUtils.getString(message));
                        } else if ("100004".equals(code)) {
                            payUtils.closePop();
                            Intent intent = new Intent(BaseApplication.context(), RealNameActivity.class);
                            startActivity(intent);
                            MyToast.show(StringUtils.getString(message));
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * WeChat counterpart of applyByAlipay: it sends the same payMap and gets back a map of payment
     * parameters instead of one order string.
     */
    public void applyByWeChat() {
        HtxqApiFactory.getApi().applyByWxpay(payMap).enqueue(
                new CallBackAsCode<ApiResponse<Map<String, String>>>() {

                    @Override
                    public void onSuc(Response<ApiResponse<Map<String, String>>> response) {
                        Map<String, String> orderInfo = response.body().getData();
                        // A null parameter map stops here, so the WeChat client is not opened.
                        if (null == orderInfo) {
                            return;
                        }
                        // The seven fields are passed to the WeChat client under the key names the
                        // response uses. A missing key is passed as null.
                        payUtils.openWx(orderInfo.get("appid"), orderInfo.get("partnerid"), orderInfo.get("prepayid"), orderInfo.get("package"),
                                orderInfo.get("noncestr"), orderInfo.get("timestamp"), orderInfo.get("sign"));
                    }

                    @Override
                    public void onFail(String message, String code) {
                        if ("100005".equals(code)) {
                            showCreditDialog(StringUtils.getString(message));
                        } else if ("100004".equals(code)) {
                            payUtils.closePop();
                            Intent intent = new Intent(BaseApplication.context(), RealNameActivity.class);
                            startActivity(intent);
                            MyToast.show(StringUtils.getString(message));
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * The pay popup is closed before the credit dialog opens, so the two do not overlap. The title
     * is set after show.
     */
    public void showCreditDialog(String message) {
        payUtils.closePop();
        creditDialog.show();
        creditDialog.setTitle(message);
    }

    /**
     * Confirms the chosen spec with the server and shows the pay popup with the returned final
     * price, or an empty price when the data is null. The same error codes as the pay calls lead
     * to the credit dialog or the real-name screen.
     */
    public void getConfirmApply(BackSpec mag) {
        // The picker returns isGroup as a string, and any value other than "0" counts as a group
        // buy. For example, "1" gives true. This map sends a boolean, while payMap keeps the raw
        // string.
        boolean isGroup = !mag.getIsGroup().equals("0");

        Map<String, Object> map = new HashMap<>();
        map.put("trainClassId", mag.getTrainClassId());
        map.put("welfareId", StringUtils.getString(welfareId));
        map.put("specOneId", mag.getSpecOneId());
        map.put("specTwoId", mag.getSpecTwoId());
        map.put("isGroup", isGroup);
        HtxqApiFactory.getApi().confirmApply(map).enqueue(
                new CallBackAsCode<ApiResponse<Map<String, String>>>() {

                    @Override
                    public void onSuc(Response<ApiResponse<Map<String, String>>> response) {
                        Map<String, String> data = response.body().getData();
                        if (data != null)
                            payUtils.showPopup(data.get("finalPrice"));
                        else
                            payUtils.showPopup("");
                    }

                    @Override
                    public void onFail(String message, String code) {
                        if ("100005".equals(code)) {
                            showCreditDialog(StringUtils.getString(message));
                        } else if ("100004".equals(code)) {
                            payUtils.closePop();
                            Intent intent = new Intent(BaseApplication.context(), RealNameActivity.class);
                            startActivity(intent);
                            MyToast.show(StringUtils.getString(message));
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
