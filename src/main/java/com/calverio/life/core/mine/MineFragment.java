package com.calverio.life.core.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import live.room.sdk.listener.OnTokenRefreshListener;
import live.room.sdk.LiveManager;
import live.room.sdk.utils.MainThreadHelper;

import com.alivc.auth.AlivcSts;
import com.aliyun.alivclive.room.userlist.AlivcLiveUserInfo;
import com.aliyun.alivclive.utils.http.HttpManager;
import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.LiveLimitsBean;
import com.calverio.life.bean.UserInfoBean;
import com.calverio.life.bean.VersionUpdateBean;
import com.calverio.life.bean.WriteOffCode;
import com.calverio.life.core.activity.BookCardPurchase;
import com.calverio.life.core.activity.NoDiscernActivity;
import com.calverio.life.core.activity.QrResultActivity;
import com.calverio.life.core.activity.StudyCardPurchase;
import com.calverio.life.core.activity.WebViewActivity;
import com.calverio.life.core.mine.mall.IntergralActivity;
import com.calverio.life.ui.activity.MessageSysListActivity;
import com.calverio.life.core.mine.order.MyOrderActivity;
import com.calverio.life.core.mine.plants.SearchMyActivity;
import com.calverio.life.core.mine.plants.VideoRecordActivity;
import com.calverio.life.core.mine.set.BindRevenueAccountActivity;
import com.calverio.life.core.mine.set.RealNameActivity;
import com.calverio.life.core.mine.set.SettingActivity;
import com.calverio.life.core.mine.village.VillageActivity;
import com.calverio.life.core.myactivity.MyActivityActivity;
import com.calverio.life.core.station.FollowListActivity;
import com.calverio.life.core.station.MyStationActivity;
import com.calverio.life.core.study.share.ShareLiveActivity;
import com.calverio.life.core.study.video.download.VideoDownLoadActivity;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.PackageUtils;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.TDevice;
import com.calverio.life.util.UIHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private int unreadMsgCountTotal;
    private RelativeLayout topview;
    private ImageView iv_head;
    private TextView tv_username;
    private TextView enter_live_tv;
    private ConstraintLayout cl_study_card;
    private ConstraintLayout cl_book_card;
    private TextView tv_study_card_state;
    private TextView tv_book_card_state;
    private LinearLayout ll_menu_xueyuan;
    private LinearLayout ll_menu_member;
    private TextView tv_like_count;
    private TextView tv_credit_str;
    private TextView tv_credit;
    private TextView tv_score_str;
    private TextView tv_score;
    private LinearLayout ll_like;
    private LinearLayout ll_tiezi;
    private LinearLayout ll_activity;
    private LinearLayout ll_order;
    private LinearLayout ll_message;
    LinearLayout ll_cooperation;
    LinearLayout ll_invitation;
    LinearLayout ll_profit;
    private LinearLayout ll_look;
    private LinearLayout ll_local_video;
    private LinearLayout ll_study_plant;
    private LinearLayout ll_mall;
    private LinearLayout ll_wechat;
    private LinearLayout ll_village;
    private LinearLayout ll__member_invitation;
    private LinearLayout ll_jump_mall;
    private TextView tv_version;
    private LinearLayout ll_update;
    LinearLayout ll_problem;
    private ImageView set_iv;
    private ImageView sys_iv;
    private TextView tv_msg_count;
    private LinearLayout ll_reg_form;
    private Intent intent;
    private int REQUEST_CODE_SCAN = 111;
    private RxPermissions rxPermission;
    private AlertDialog.Builder builder;
    private VersionUpdateBean versionUpdateBean;
    private LiveLimitsBean liveLimitsBean;
    private WebView webView;
    private AlivcLiveUserInfo userInfo;
    private UserInfoBean userInfoBean;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    @Override
    public int getContentResId() {
        return 0;
    }

    @Override
    public void initView(Bundle view) {
        topview = (RelativeLayout) getViewById(R.id.topview);
        ImmersionBar.with(this)
                .titleBar(topview)
                .statusBarDarkFont(true)
                .init();
        set_iv = (ImageView) getViewById(R.id.set_iv);
        sys_iv = (ImageView) getViewById(R.id.sys_iv);
        tv_msg_count = (TextView) getViewById(R.id.tv_msg_count);
        enter_live_tv = (TextView) getViewById(R.id.enter_live_tv);
        iv_head = (ImageView) getViewById(R.id.iv_head);
        tv_username = (TextView) getViewById(R.id.tv_username);
        tv_like_count = (TextView) getViewById(R.id.tv_like_count);
        tv_credit_str = (TextView) getViewById(R.id.tv_credit_str);
        tv_credit = (TextView) getViewById(R.id.tv_credit);
        tv_score = (TextView) getViewById(R.id.tv_score);
        tv_score_str = (TextView) getViewById(R.id.tv_score_str);
        ll_like = (LinearLayout) getViewById(R.id.ll_like);
        cl_study_card = (ConstraintLayout) getViewById(R.id.cl_study_card);
        cl_book_card = (ConstraintLayout) getViewById(R.id.cl_book_card);
        tv_study_card_state = (TextView) getViewById(R.id.tv_study_card_state);
        tv_book_card_state = (TextView) getViewById(R.id.tv_book_card_state);
        ll_menu_xueyuan = (LinearLayout) getViewById(R.id.ll_menu_xueyuan);
        ll_menu_member = (LinearLayout) getViewById(R.id.ll_menu_member);
        tv_version = (TextView) getViewById(R.id.tv_version);
        ll_update = (LinearLayout) getViewById(R.id.ll_update);
        ll_tiezi = (LinearLayout) getViewById(R.id.ll_tiezi);
        ll_activity = (LinearLayout) getViewById(R.id.ll_activity);
        ll_order = (LinearLayout) getViewById(R.id.ll_order);
        ll_message = (LinearLayout) getViewById(R.id.ll_message);
        ll_problem = (LinearLayout) getViewById(R.id.ll_problem);
        ll_cooperation = (LinearLayout) getViewById(R.id.ll_cooperation);
        ll_invitation = (LinearLayout) getViewById(R.id.ll_invitation);
        ll_profit = (LinearLayout) getViewById(R.id.ll_profit);
        ll_look = (LinearLayout) getViewById(R.id.ll_look);
        ll_local_video = (LinearLayout) getViewById(R.id.ll_local_video);
        ll_study_plant = (LinearLayout) getViewById(R.id.ll_study_plant);
        ll_mall = (LinearLayout) getViewById(R.id.ll_mall);
        ll_jump_mall = (LinearLayout) getViewById(R.id.ll_jump_mall);
        ll_village = (LinearLayout) getViewById(R.id.ll_village);
        ll_wechat = (LinearLayout) getViewById(R.id.ll_wechat);
        ll__member_invitation = (LinearLayout) getViewById(R.id.ll__member_invitation);
        ll_reg_form = (LinearLayout) getViewById(R.id.ll_reg_form);

        initListener();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    private void initListener() {
        iv_head.setOnClickListener(this);
        ll_like.setOnClickListener(this);
        set_iv.setOnClickListener(this);
        enter_live_tv.setOnClickListener(this);
        sys_iv.setOnClickListener(this);
        ll_update.setOnClickListener(this);
        tv_credit.setOnClickListener(this);
        tv_credit_str.setOnClickListener(this);
        tv_score.setOnClickListener(this);
        tv_score_str.setOnClickListener(this);
        ll_tiezi.setOnClickListener(this);
        ll_activity.setOnClickListener(this);
        ll_order.setOnClickListener(this);
        ll_message.setOnClickListener(this);
        ll_problem.setOnClickListener(this);
        ll_cooperation.setOnClickListener(this);
        ll_invitation.setOnClickListener(this);
        ll_profit.setOnClickListener(this);
        ll_look.setOnClickListener(this);
        ll_local_video.setOnClickListener(this);
        ll_study_plant.setOnClickListener(this);
        ll_mall.setOnClickListener(this);
        ll_jump_mall.setOnClickListener(this);
        ll_village.setOnClickListener(this);
        ll_wechat.setOnClickListener(this);
        ll__member_invitation.setOnClickListener(this);
        cl_study_card.setOnClickListener(this);
        cl_book_card.setOnClickListener(this);
        ll_reg_form.setOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        getVersionUpdate();
    }

    @Override
    protected void onStateRefresh() {

    }

    private void getVersionUpdate() {
        HtxqApiFactory.getApi().getVersionUpdate().enqueue(new CallBackAsCode<ApiResponse<VersionUpdateBean>>() {
            @Override
            public void onSuc(Response<ApiResponse<VersionUpdateBean>> response) {
                versionUpdateBean = response.body().getData();
                if (versionUpdateBean == null) {
                    return;
                }
                if (versionUpdateBean.requiredUpdate) {
                    ll_update.setVisibility(View.VISIBLE);
                    tv_version.setVisibility(View.GONE);
                } else {
                    ll_update.setVisibility(View.GONE);
                    tv_version.setText("当前版本" + TDevice.getVersionName());
                    tv_version.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String msg, String detail) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void onClick(final View v) {
        if (NetUtil.isFastDoubleClick()) {
            return;
        }
        if (!UserDao.checkUserIsLogin()) {
            goToLogin();
        }
        switch (v.getId()) {
            case R.id.set_iv:
                startActivity(new Intent(activity, SettingActivity.class));
                break;
            case R.id.iv_head:
                intent = new Intent(activity, MyStationActivity.class);
                intent.putExtra("userId", UserDao.getUserId());
                startActivity(intent);
                break;
            case R.id.ll_like:
                intent = new Intent(activity, FollowListActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("userId", UserDao.getUserId());
                startActivity(intent);
                break;
            case R.id.cl_study_card:
                startActivity(new Intent(activity, StudyCardPurchase.class));
                break;
            case R.id.cl_book_card:
                startActivity(new Intent(activity, BookCardPurchase.class));
                break;
            case R.id.ll_tiezi:
                intent = new Intent(activity, MyStationActivity.class);
                intent.putExtra("userId", UserDao.getUserId());
                startActivity(intent);
                break;
            case R.id.ll_activity:
                intent = new Intent(activity, MyActivityActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_order:
                intent = new Intent(activity, MyOrderActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.ll_reg_form:
                startActivity(new Intent(activity, CourseListActivity.class));
                break;
            case R.id.enter_live_tv:
                if (liveLimitsBean == null) {
                    return;
                }
                rxPermission = new RxPermissions(activity);
                rxPermission
                        .request(Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH, Manifest.permission.RECORD_AUDIO
                                , Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    if (HttpManager.getInstance().isTokenValid()) {
                                        goToLive();
                                    } else {
                                        HttpManager.getInstance().setUserId(userInfo.getAnchorId());
                                        HttpManager.getInstance().setTokenRefreshListener(new OnTokenRefreshListener() {
                                            @Override
                                            public void onTokenRefresh(AlivcSts sts) {
                                                goToLive();
                                            }
                                        });
                                    }
                                } else {
                                    MyToast.show("请先打开相关权限");
                                }
                            }
                        });
                break;
            case R.id.ll_message:
                startActivity(new Intent(activity, MessageSysListActivity.class));
                break;
            case R.id.ll_problem:
                WebViewActivity.start(activity, "常见问题", "http://api.service.example/h5/app/FAQ/default.html");
                break;
            case R.id.ll_cooperation:
                WebViewActivity.start(activity, "", "http://api.service.example/h5/app/ApplyTable/Authoritative.html");
                break;
            case R.id.ll_invitation:
                intent = new Intent(activity, PersonInviteFriendsActivity.class);
                intent.putExtra("display", userInfoBean == null ? false : userInfoBean.displayInviteJoinMember);
                intent.putExtra("content", userInfoBean == null ? "" : StringUtils.getString(userInfoBean.inviteJoinMemberContent));
                intent.putExtra("displayProfit", userInfoBean == null ? false : userInfoBean.displayProfit);
                startActivity(intent);
                break;
            case R.id.ll_profit:
                Boolean accountBindStatus = UserDao.getAccountBindStatus();
                if (accountBindStatus == null || accountBindStatus == false) {
                    intent = new Intent(activity, BindRevenueAccountActivity.class);
                    intent.putExtra("bind", false);
                    startActivity(intent);
                } else {
                    WebViewActivity.start(activity, "我的收益", "http://api.service.example/h5/institute/html/income.html?customerId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken());
                }
                break;
            case R.id.ll_look:
                startActivity(new Intent(activity, VideoRecordActivity.class));
                break;
            case R.id.ll_local_video:
                intent = new Intent(activity, VideoDownLoadActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_study_plant:
                if (!UserDao.checkUserIsLogin()) {
                    goToLogin();
                    return;
                }
                startActivity(new Intent(activity, SearchMyActivity.class));
                break;
            case R.id.ll_mall:
                intent = new Intent(activity, IntergralActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_jump_mall:
                PackageUtils.startOtherApp(activity, "com.calverio.mall", null);
                break;
            case R.id.ll_village:
                if (!UserDao.checkUserIsLogin()) {
                    goToLogin();
                    return;
                }
                startActivity(new Intent(activity, VillageActivity.class));
                break;
            case R.id.ll_wechat:
                WebViewActivity.start(activity, "学习群", "http://api.service.example/h5/for_app/html/learning_group.html ");
                break;
            case R.id.tv_credit:
                WebViewActivity.start(activity, "信用分", "http://api.service.example/h5/app/Credit/index.html?customerId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken());
                break;
            case R.id.tv_credit_str:
                WebViewActivity.start(activity, "信用分", "http://api.service.example/h5/app/Credit/index.html?customerId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken());
                break;
            case R.id.tv_score:
                WebViewActivity.start(activity, "", "http://api.service.example/h5/institute/html/credit.html?customerId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken());
                break;
            case R.id.tv_score_str:
                WebViewActivity.start(activity, "", "http://api.service.example/h5/institute/html/credit.html?customerId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken());
                break;
            case R.id.ll__member_invitation:
                if (userInfoBean == null) {
                    startActivity(new Intent(activity, ShareFriendsActivity.class));
                    break;
                }

                if (userInfoBean.displayProfit) {
                    if (UserDao.getAccountBindStatus()) {
                        if (UserDao.getRequireCreditVerified()) {
                            startActivity(new Intent(activity, RealNameActivity.class));
                        } else {
                            startActivity(new Intent(activity, ShareFriendsActivity.class));
                        }
                    } else {
                        intent = new Intent(activity, BindRevenueAccountActivity.class);
                        intent.putExtra("bind", false);
                        startActivity(intent);
                    }
                } else {
                    startActivity(new Intent(activity, ShareFriendsActivity.class));
                }
                break;
            case R.id.ll_update:
                goToUpdate();
                break;

            case R.id.sys_iv:
                rxPermission = new RxPermissions(activity);
                rxPermission
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    goToSaoyiSao();
                                } else {
                                    MyToast.show("请打开相机与存储权限");
                                }
                            }
                        });

                break;
        }
    }

    /**
     * 查看直播权限
     */
    private void getLiveLimits() {
        enter_live_tv.setVisibility(View.GONE);
        MainPageTask.getLiveLimits(new ApiCallBack2<LiveLimitsBean>() {

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }

            @Override
            public void onMsgSuccess(LiveLimitsBean bean) {
                if (bean != null) {
                    liveLimitsBean = bean;
                    if (liveLimitsBean.isIsMaster()) {
                        enter_live_tv.setVisibility(View.VISIBLE);

                        userInfo = new AlivcLiveUserInfo();
                        userInfo.setAnchorId(liveLimitsBean.getAnchorId());
                        userInfo.setAvatar(UserDao.getUserHead());
                        userInfo.setRoomId(liveLimitsBean.getRoomId());
                        userInfo.setUserName(UserDao.getUserName());

                        LiveManager.getInstance().startLive(activity, userInfo);

                    } else {
                        enter_live_tv.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 去扫一扫
     */
    public void goToSaoyiSao() {
        Intent intent = new Intent(activity, CaptureActivity.class);
        ZxingConfig config = new ZxingConfig();
        config.setPlayBeep(false);//是否播放扫描声音
        config.setShake(true);//是否震动
        config.setShowbottomLayout(false);//是否显示底部布局

        intent.putExtra("zxingConfig", config);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    /**
     * 去更新
     */
    public void goToUpdate() {
        if (versionUpdateBean == null)
            return;
        String updateUrl = versionUpdateBean.updateUrl;
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(updateUrl);
        if (content_url.toString().startsWith("http")) {
            intent.setData(content_url);
            startActivity(intent);
        }
    }


    /**
     * 去直播间
     */
    public void goToLive() {
        if (TextUtils.isEmpty(liveLimitsBean.getRoomId())) {
            gotoLiveRoom();
        } else {
            gotoLiveRoom();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String codedContent = data.getStringExtra("codedContent");
                Logger.e("扫描结果：" + codedContent);
                if (!StringUtils.isNotBlank(codedContent)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(codedContent);
                    String c = jsonObject.getString("c");
                    String uuidcode = jsonObject.getString("uuid");
                    if (StringUtils.isNotBlank(uuidcode) && c.equals("2")) {
                        submitQrcode(uuidcode);
                    } else {
                        intent = new Intent(activity, NoDiscernActivity.class);
                        startActivity(intent);
                    }
                } catch (Exception e2) {
                    // 非 JSON 内容按核销码处理
                    String code = StringUtils.getString(codedContent);
                    checkWriteOffCode(code);
                }


            }
        }
    }

    private void submitQrcode(String uuid) {
        MainPageTask.submitQrWriteOffCode(uuid, new ApiCallBack2<WriteOffCode>() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgFailure(String msg, String subMsg) {
                super.onMsgFailure(msg, subMsg);
                try {
                    Intent intent = new Intent(activity, NoDiscernActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onMsgSuccess(WriteOffCode writeOffCode) {
                super.onMsgSuccess(writeOffCode);

                try {
                    String message = writeOffCode.getMessage();
                    String result = writeOffCode.getResult();
                    intent = new Intent(activity, QrResultActivity.class);
                    intent.putExtra("message", message);
                    intent.putExtra("result", result);
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }

    private void checkWriteOffCode(String code) {
        MainPageTask.checkWriteOffCode(code, new ApiCallBack2<WriteOffCode>() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgFailure(String msg, String subMsg) {
                super.onMsgFailure(msg, subMsg);
                try {
                    Intent intent = new Intent(activity, NoDiscernActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onMsgSuccess(WriteOffCode writeOffCode) {
                super.onMsgSuccess(writeOffCode);

                try {
                    WebViewActivity.start(activity, "", "http://api.service.example/h5/institute/html/verification_card.html" +
                            "?isTCard=true&customerId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken() + "&writeOffCode=" + code + "&location=" + UserDao.getLocCity());
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }

    @Override
    protected void onInVisible() {
        super.onInVisible();
    }

    private void getUserInfo() {
        if (!UserDao.isUserLogin()) return;
        HtxqApiFactory.getApi().getUserInfo().enqueue(new CallBackAsCode<ApiResponse<UserInfoBean>>() {
            @Override
            public void onSuc(Response<ApiResponse<UserInfoBean>> response) {
                ApiResponse<UserInfoBean> body = response.body();
                UserInfoBean data = body.getData();
                if (data != null) {
                    try {
                        userInfoBean = data;
                        UserDao.setVip(data.isMembership);
                        UserDao.setBookVip(data.isBookMembership);
                        UserDao.setScanQrCode(data.scanQrCode);
                        UserDao.setUserName(userInfoBean.customerName);
                        UserDao.setRequireCreditVerified(data.requireCreditVerified);
                        UserDao.setAccountBindStatus(data.accountBindStatus);

                        UserDao.saveUserHead(StringUtils.getString(data.customerHead));
                        fillData();
                        //是否是主播
                        getLiveLimits();
                    } catch (Exception e) {
                        Logger.e(Log.getStackTraceString(e));
                    }
                }
            }

            @Override
            public void onFail(String msg, String subMsg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void fillData() {
        LoadImageViewUtils.LoadCircleImageView(activity, userInfoBean.customerHead, R.drawable.personal_default_head, iv_head);
        tv_username.setText(userInfoBean.customerName);
        tv_like_count.setText(userInfoBean.theSubscribedCount + "");
        tv_credit.setText(userInfoBean.userCredit + "");
        tv_score.setText(userInfoBean.userIntegral + "");
        setMessageCountView(userInfoBean.unReadInformationCount);
        if (userInfoBean.scanQrCode) {
            UIHelper.animVisible(sys_iv);
            UIHelper.animVisible(ll_menu_xueyuan);
        } else {
            UIHelper.animGone(sys_iv);
            UIHelper.animGone(ll_menu_xueyuan);
        }

        boolean isMembership = userInfoBean.isMembership;
        tv_study_card_state.setText(userInfoBean.memberDetail);
        tv_book_card_state.setText(userInfoBean.bookMemberDetail);

        if(userInfoBean.displayProfit){
            ll_profit.setVisibility(View.VISIBLE);
        }else {
            ll_profit.setVisibility(View.GONE);
        }

        if (isMembership) {
            UIHelper.animVisible(ll_menu_member);
        } else {
            UIHelper.animGone(ll_menu_member);
        }

    }

    private void setMessageCountView(int unReadInformationCount) {
        if (unReadInformationCount > 0) {
            if (unReadInformationCount > 99) {
                tv_msg_count.setText("99+");
            } else {
                tv_msg_count.setText(unReadInformationCount + "");
            }
            tv_msg_count.setVisibility(View.VISIBLE);
        } else {
            tv_msg_count.setVisibility(View.INVISIBLE);
        }
    }

    private void gotoLiveRoom() {
        HtxqApiFactory.getApi().liveSafety(StringUtils.getString(liveLimitsBean.getLiveId())).enqueue(new CallBackAsCode<ApiResponse<Map<String, Object>>>() {
            @Override
            public void onSuc(Response<ApiResponse<Map<String, Object>>> response) {
                ApiResponse<Map<String, Object>> body = response.body();
                Map<String, Object> result = body.getData();
                if (result != null) {
                    boolean isPass = (boolean) result.get("isPass");
                    if (isPass) {
                        MainThreadHelper.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.putExtra("liveId", liveLimitsBean.getLiveId());
                                intent.setClass(activity, ShareLiveActivity.class);
                                startActivity(intent);
                            }
                        });
                    } else {
                        MyToast.show("本功能仅限社员");
                    }
                }
            }

            @Override
            public void onFail(String msg, String subMsg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mIsFirstVisible) {
            if (UserDao.checkUserIsLogin()&&this.isVisible()) {
                getUserInfo();
            }
        }
    }

    @Override
    public void onVisible() {
        getUserInfo();
        super.onVisible();

    }

    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //收到消息
            refreshUIWithMessage();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            //收到透传消息
            refreshUIWithMessage();
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            //收到已读回执
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
            //收到已送达回执
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            //消息被撤回
            refreshUIWithMessage();
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            //消息状态变动
        }
    };

    private void refreshUIWithMessage() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // 刷新未读消息数
                updateUnreadLabel();
            }
        });
    }

    /**
     * 获取未读消息数
     */
    public int getUnreadMsgCountTotal() {
        return EMClient.getInstance().chatManager().getUnreadMessageCount();
    }

    /**
     * 刷新页面
     */
    public void updateUnreadLabel() {
        int count = getUnreadMsgCountTotal();
        unreadMsgCountTotal = count;
        if (userInfoBean != null){
            setMessageCountView(userInfoBean.unReadInformationCount + count);
        }


    }
}
