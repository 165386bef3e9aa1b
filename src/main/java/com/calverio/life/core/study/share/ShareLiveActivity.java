/*
 * Runs the screen for one shared session, keyed by the liveId and type extras: a live or replay
 * broadcast when type is 1 or less, or an audio replay when it is greater. Once views are bound,
 * initView fetches the session, and the fetch callback stores the server fields, decides whether
 * the current user is the host, builds the pager, draws the UI and, if the room is initialized,
 * starts the chat-room join: initLive, then initAliSts, then goToLive. After that, EventBus events
 * and clicks change shared fields such as liveState, isFull, isAudioPush and theMic, and each
 * change is redrawn through updateLiveStateUI or direct view updates. Replays go through a server
 * check that either returns a play URL or offers an exchange, a membership, a rules page or a
 * login. Every registration made in initView and initListeners is undone in onDestroy.
 */
package com.calverio.life.core.study.share;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.viewpager.widget.ViewPager;

import live.room.sdk.listener.OnCloseRoomClickListener;
import live.room.sdk.listener.OnTokenRefreshListener;
import live.room.sdk.user.UserInfoManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alivc.auth.AlivcSts;
import com.alivc.im.AlivcIMLogUtil;
import com.alivc.live.room.constants.AlivcLiveRole;
import com.aliyun.alivclive.room.AlivcLiveRoomView;
import com.aliyun.alivclive.room.LiveRoomPushActivity;
import com.aliyun.alivclive.room.comment.AlivcLiveMessageInfo;
import com.aliyun.alivclive.room.roominfo.AlivcLiveRoomInfo;
import com.aliyun.alivclive.room.userlist.AlivcLiveUserInfo;
import com.aliyun.alivclive.room.userlist.AlivcUserInfo;
import com.aliyun.alivclive.utils.http.HttpManager;
import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseNoTitleActivity;
import com.calverio.life.bean.AudioInfo;
import com.calverio.life.bean.CourseBean;
import com.calverio.life.bean.LiveInfo;
import com.calverio.life.bean.LotteryInfo;
import com.calverio.life.bean.Msg;
import com.calverio.life.broadcast.NetAllWorkConnectChangedReceiver;
import com.calverio.life.broadcast.NetChangeObserver;
import com.calverio.life.core.activity.StudyCardPurchase;
import com.calverio.life.core.activity.WebViewActivity;
import com.calverio.life.core.login.LoginActivity;
import com.calverio.life.core.study.video.StudyVideoDetailActivity;
import com.calverio.life.dialog.DialogUtil;
import com.calverio.life.dialog.LiveReserveDialog;
import com.calverio.life.dialog.LiveZhongJiangDialog;
import com.calverio.life.dialog.WifilDialog;
import com.calverio.life.event.LiveEndEvent;
import com.calverio.life.event.LiveLotteryEvent;
import com.calverio.life.event.LiveStateEvent;
import com.calverio.life.event.UpdateLiveInfoEvent;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.network.utils.ApiResult;
import com.calverio.life.net.utils.ReturnStatus;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.ShareUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.TDevice;
import com.calverio.life.view.MyFzlthTextView;
import com.calverio.life.view.VideoViewPager;
import com.github.jdsjlzx.progressindicator.AVLoadingIndicatorView;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 本类是负责 分享
 * 直播，音频，回看过程的操作
 */
public class ShareLiveActivity extends BaseNoTitleActivity {

    /**
     * Set to this in initView, together with ct, and used wherever an Activity rather than a
     * Context is passed.
     */
    private Activity act;

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.live_area)
    RelativeLayout liveArea;
    @BindView(R.id.alivc_chat_room_view)
    public AlivcLiveRoomView alivcChatRoomView;
    @BindView(R.id.live_state_tv)
    MyFzlthTextView liveStateTv;
    @BindView(R.id.avloading)
    AVLoadingIndicatorView avloading;
    @BindView(R.id.start_tv)
    MyFzlthTextView startTv;
    /**
     * Copied from the server's room-initialized flag. It decides whether an audience member can
     * chat, whether initLive runs, whether onDestroy leaves the room, and whether onPause may
     * pause the view.
     */
    public boolean isRoomInit;
    // 分享主播信息
    public LiveInfo.ShareBean shareBean;
    @BindView(R.id.right_img)
    ImageView rightImg;
    @BindView(R.id.top_rlayout)
    RelativeLayout topRlayout;
    @BindView(R.id.live_pic_iv)
    ImageView livePicIv;
    @BindView(R.id.close_mic_iv)
    ImageView closeMicIv;
    @BindView(R.id.chat_iv)
    ImageView chatIv;
    @BindView(R.id.close_live_iv)
    ImageView closeLiveIv;
    @BindView(R.id.room_viwer_count)
    MyFzlthTextView roomViwerCount;
    @BindView(R.id.full_iv)
    ImageView fullIv;
    @BindView(R.id.yugao_rl)
    RelativeLayout yugaoRl;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    /**
     * The filter and receiver are created and registered in initView, and the observer in
     * initListeners; onDestroy removes all three.
     */
    private IntentFilter filter;
    private NetAllWorkConnectChangedReceiver netWorkConnectChangedReceiver;
    private NetChangeObserver mNetChangeObserver;
    private String anchorId;

    /**
     * Any value of 1 or less, including the default 0 when the extra is missing, takes the
     * live/replay path; larger values take the audio-replay path.
     */
    public int type;// 1-直播，2-回看
    public AlivcLiveUserInfo userInfo;
    /**
     * Taken from the server's typeVal: 1 means video, 2 means audio. It stays 0 until a fetch
     * succeeds, and 0 falls into the non-video branches, such as the listener suffix and the
     * host_audio icon.
     */
    public int playtype;
    /**
     * Read back in goToLive from the UserInfoManager store that initLive writes to.
     */
    private AlivcLiveUserInfo mUserInfo;
    /**
     * True only when the server's anchorId equals the logged-in user's number.
     */
    public boolean isHost = false;
    private boolean isPause = false;
    public String liveId;
    private String appId;
    public String roomId;
    /**
     * Set to false for the host, and to true for an audience member only when the room is
     * initialized; it is not reset otherwise.
     */
    public boolean isCanChat = false;
    // 是否正在语音推流
    public boolean isAudioPush = false;
    @BindView(R.id.close_tv)
    MyFzlthTextView closeTv;
    @BindView(R.id.resume_tv)
    MyFzlthTextView resumeTv;
    @BindView(R.id.stop_live_ll)
    LinearLayout stopLiveLl;
    // 直播状态回调
    private int liveState = -1;// -1-非直播，0-分享中，1-老师暂时离开，2-直播结束
    // 是否关闭了麦克风
    private boolean theMic = false;
    // 当前用户信息
    public AlivcUserInfo alivcUserInfo = new AlivcUserInfo();
    @BindView(R.id.reserve_ll)
    public LinearLayout reserveLl;
    @BindView(R.id.reserve_iv)
    ImageView reserveIv;
    @BindView(R.id.reserve_tv)
    MyFzlthTextView reserveTv;
    /**
     * Mirrors the server's reserve flag and becomes true after a successful reserveLive; the
     * method isReserve() with the same name only repaints the button.
     */
    public boolean isReserve;
    /**
     * Cleared to false by every UI state that hides the reserve bar, so the page listener in
     * initPagerView does not show the bar again on a page switch.
     */
    public boolean displayReserve;
    /**
     * Held so reserveLive can dismiss the prize dialog after the reservation succeeds.
     */
    LiveReserveDialog liveDialog;
    // 抽奖
    @BindView(R.id.chou_count_tv)
    MyFzlthTextView chouCountTv;
    @BindView(R.id.lottrey_tv)
    MyFzlthTextView lottreyTv;
    @BindView(R.id.lottrey_ll)
    LinearLayout lottreyLl;
    // 开始语音按钮
    @BindView(R.id.start_voice_rl)
    RelativeLayout startVoiceRl;
    @BindView(R.id.full_back_ll)
    LinearLayout fullBackLl;
    @BindView(R.id.full_back_tv)
    MyFzlthTextView fullBackTv;
    @BindView(R.id.toolbar_tab)
    TabLayout toolbarTab;

    /**
     * Created in initView; its continue button starts replay playback on a non-Wi-Fi network.
     */
    private WifilDialog wifilDialog;
    @BindView(R.id.main_vp_container)
    VideoViewPager mainVpContainer;

    /**
     * Builds the pager for liveId and keeps tabs and pages in sync in both directions. It runs
     * once for each successful info fetch, after displayReserve has been set.
     */
    private void initPagerView() {
        ShareViewPagerAdapter adapter = new ShareViewPagerAdapter(getSupportFragmentManager(), this,liveId);
        // A limit of 2 keeps up to two pages on each side of the current one alive instead of
        // recreating them on every switch.
        mainVpContainer.setOffscreenPageLimit(2);
        mainVpContainer.setAdapter(adapter);
        // The page-change and tab-selected listeners form a two-way link: swiping moves the tab
        // indicator, and tapping a tab moves the pager.
        mainVpContainer.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(toolbarTab));
        toolbarTab.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mainVpContainer));
        mainVpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The reserve bar is always hidden on page index 1; on any other page it follows
                // displayReserve.
                if (position == 1) {
                    reserveLl.setVisibility(View.GONE);
                } else {
                    if (displayReserve) {
                        reserveLl.setVisibility(View.VISIBLE);
                    } else {
                        reserveLl.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 取消预定
     */
    public void noReserve() {
        // Restores the un-reserved look: default background, reserve label and the reserve icon.
        // It is used by the not-started branch of updateLiveStateUI.
        reserveLl.setBackgroundColor(getResources().getColor(R.color.text_default_color));
        reserveTv.setText("预定本分享会");
        reserveIv.setVisibility(View.VISIBLE);
    }

    /**
     * Paints the reserved look with the gold background and no icon. Only the view changes; the
     * isReserve field is set separately by its callers.
     */
    public void isReserve() {
        reserveLl.setBackgroundColor(getResources().getColor(R.color.jinse2));
        reserveTv.setText("已预定");
        reserveIv.setVisibility(View.GONE);
    }

    /**
     * Becomes true after readyPlay returns the play URL, so later play taps skip the server check
     * and reuse guestAudioUrl.
     */
    private Boolean isCanPlay = false;
    /**
     * Filled from the data of a successful readyPlay and passed to the player as videoUrl by
     * startPlay.
     */
    private String guestAudioUrl;
    public AudioInfo audioInfo;
    /**
     * Shared by the evaluation dialog and the no-win lottery dialog; subPj dismisses whichever one
     * this field holds at the time.
     */
    Dialog dialog;
    private String teacherName;
    Context ct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read here, before initView runs its fetch, because getLiveInfo depends on
        // liveId and type.
        super.onCreate(savedInstanceState);
        //应用运行时，保持屏幕高亮，不锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (getIntent() != null) {
            liveId = getIntent().getStringExtra("liveId");
            // A missing extra gives type 0, which getLiveInfo handles like a live session.
            type = getIntent().getIntExtra("type", 0);
        }
        setContentView(R.layout.activity_share_live);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // On reconnect, only an audience member whose info is loaded and whose session is
        // currently live (liveState 0) asks the room view to reconnect. The host and every other
        // state do nothing, and a disconnect is ignored.
        mNetChangeObserver = new NetChangeObserver() {
            @Override
            public void onNetConnected() {
                Logger.d("haha", "onNetConnected");
                if (liveInfo != null) {
                    if (!isHost && liveState==0) {
                        if (alivcChatRoomView!=null){
                            alivcChatRoomView.reconnect();
                        }
                    }
                }
            }

            @Override
            public void onNetDisConnect() {
            }
        };
        NetAllWorkConnectChangedReceiver.registerObserver(mNetChangeObserver);

        // Cancel closes the warning; continue starts replay playback anyway, using the URL that
        // readyPlay stored.
        wifilDialog.setOnQuickOptionformClickListener(new WifilDialog.OnQuickOptionformClick() {
            @Override
            public void onQuickOptionClick(int tagId) {
                switch (tagId) {
                    case R.id.tv_cancel:
                        wifilDialog.dismiss();
                        break;
                    case R.id.tv_continue:
                        startPlay();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initView() {
        super.initView();

        // Listens for connectivity broadcasts so the static NetAllWorkConnectChangedReceiver can
        // notify the observer registered in initListeners.
        filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netWorkConnectChangedReceiver = new NetAllWorkConnectChangedReceiver();
        // This receiver registration is undone in onDestroy.
        registerReceiver(netWorkConnectChangedReceiver, filter);

        ct = this;
        act = this;
        // The subscribers run on the main thread and touch bound views, so events are expected
        // only after ButterKnife.bind below has run.
        EventBus.getDefault().register(this);

        // Binding must come before any use of the @BindView fields that follow.
        ButterKnife.bind(this);
        mImmersionBar.titleBar(topRlayout).statusBarDarkFont(false, 0.2f).transparentStatusBar().init();
        avloading.setIndicatorColor(getResources().getColor(R.color.white80));
        ViewGroup.LayoutParams layoutParams = liveArea.getLayoutParams();
        // Integer division runs first, so a 1080 px wide screen gives 1080/16 = 67, then 67*9 =
        // 603 px rather than 607.5.
        layoutParams.height = SScreen.getInstance().widthPx / 16 * 9;
        liveArea.setLayoutParams(layoutParams);
        // stopLiveLl receives the same LayoutParams object as liveArea, so a height change made
        // through liveArea's params object also changes the object stopLiveLl holds.
        stopLiveLl.setLayoutParams(layoutParams);
        // Sets the dialog style for the mobile-network warning shown before replay playback.
        wifilDialog = new WifilDialog(act, R.style.video_detail_dialog);
        // 预加载信息
        if (StringUtils.isNotBlank(liveId)) {
            getLiveInfo();
        }
    }

    public LiveInfo liveInfo;

    /**
     * Shows the wait dialog and picks the endpoint by type; each callback's onFinish hides the
     * dialog again.
     */
    private void getLiveInfo() {
        showWaitDialog();
        // Live and replay sessions both come back as LiveInfo from this endpoint, with type passed
        // through.
        if (type <= 1) {// 应用场景：主播分享会直播,回看
            MainPageTask.getLiveInfo(liveId,type, new ApiCallBack2<LiveInfo>() {

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideWaitDialog();
                }

                @Override
                public void onResultNullOrEmptyList(ApiResult<LiveInfo> result) {
                    super.onResultNullOrEmptyList(result);

                }

                @Override
                public void onMsgSuccess(LiveInfo fetchedLiveInfo) {
                    super.onMsgSuccess(fetchedLiveInfo);
                    liveInfo = fetchedLiveInfo;
                    if (liveInfo != null) {
                        shareBean = liveInfo.getShare();
                        playtype = liveInfo.getTypeVal();// 1.视频类 2.语音类
                        isReserve = liveInfo.isReserve();
                        displayReserve = liveInfo.isDisplayReserve();
                        isRoomInit = liveInfo.isRoomIsInit();
                        appId = liveInfo.getShowId();
                        roomId = liveInfo.getRoomId();
                        anchorId = liveInfo.getAnchorId();
                        teacherName = liveInfo.getTeacherName();
                        // Runs after playtype is set, so the count gets the matching suffix.
                        updatePeopleCount("" + liveInfo.getRoomPeople());
                        // anchorId from the server must be non-null here, because equals is called
                        // on it.
                        if (anchorId.equals(UserDao.getUserNo())) {// 表示主播
                            isHost = true;
                            isCanChat = false;
                        } else {
                            isHost = false;
                            // An audience member can chat only once the room exists.
                            if (isRoomInit) {
                                isCanChat = true;
                            }
                        }
                        LoadImageViewUtils.LoadImageView(ShareLiveActivity.this, liveInfo.getCoverImage(), R.drawable.transparent_bg, livePicIv);
                        // Order matters: the pager reads displayReserve, updateLiveStateUI reads
                        // isHost and playtype, and for an audience member liveState is still -1 at
                        // this point.
                        initPagerView();
                        updateLiveStateUI();
                        // The room join starts only for an initialized room; otherwise userInfo
                        // stays null.
                        if (type <= 1 && isRoomInit) {
                            initLive();
                        }
                    }
                }
            });
        } else {// 回看
            // The audio-replay path loads AudioInfo and draws the UI, but never calls initLive, so
            // no chat room is joined.
            MainPageTask.getAudioInfo(liveId, new ApiCallBack2<AudioInfo>() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    hideWaitDialog();
                }

                @Override
                public void onMsgFailure(String failureCode, String text) {
                    super.onMsgFailure(failureCode, text);

                }

                @Override
                public void onMsgSuccess(AudioInfo fetchedAudioInfo) {
                    super.onMsgSuccess(fetchedAudioInfo);
                    audioInfo = fetchedAudioInfo;
                    if (audioInfo != null) {
                        playtype = audioInfo.getTypeVal();
                        LoadImageViewUtils.LoadImageView(ShareLiveActivity.this, audioInfo.getCoverImage(), R.drawable.transparent_bg, livePicIv);
                        initPagerView();
                        updateLiveStateUI();
                    }
                }
            });
        }

    }

    /**
     * Builds the chat user from the stored profile. The host uses anchorId and the roomId field,
     * and an audience member uses their own number and liveInfo's room. Only the audience starts
     * the join here; the host joins later from the start button.
     */
    private void initLive() {
        AlivcIMLogUtil.enalbeDebug();
        userInfo = new AlivcLiveUserInfo();
        if (isHost) {
            userInfo.setUserId(anchorId);
            userInfo.setRoomId(roomId);
        } else {
            userInfo.setUserId(UserDao.getUserNo());
            userInfo.setRoomId(liveInfo.getRoomId());
        }
        userInfo.setAvatar(UserDao.getUserHead());
        userInfo.setUserName(UserDao.getUserName());

        // goToLive reads this stored copy back through getUserInfo, so the save must happen before
        // any path reaches goToLive.
        UserInfoManager.getInstance().saveUserInfo(this, userInfo);
        if (!isHost) {
            initAliSts();
        }
    }

    /**
     * Joins at once when the token is already valid; otherwise it registers a refresh listener
     * that joins when a token arrives. userInfo must have been set by initLive first.
     */
    private void initAliSts() {
        alivcUserInfo.userId = UserDao.getUserNo();// 当前用户的id
        if (HttpManager.getInstance().isTokenValid()) {// 阿里云Token存在
            goToLive();
        } else {
            // The refresh is tied to the chat user's id taken from userInfo.
            HttpManager.getInstance().setUserId(userInfo.getUserId());
            HttpManager.getInstance().setTokenRefreshListener(new OnTokenRefreshListener() {
                @Override
                public void onTokenRefresh(AlivcSts alivcSts) {
                    goToLive();
                }
            });
        }
    }

    /**
     * 进入直播房间
     */

    private void goToLive() {
        // The local roomId, anchorId and appId are read fresh from liveInfo and shadow the fields
        // of the same names.
        AlivcLiveRole role = isHost ? AlivcLiveRole.ROLE_HOST : AlivcLiveRole.ROLE_AUDIENCE;
        String roomId = liveInfo.getRoomId();
        String anchorId = liveInfo.getAnchorId();
        String appId = liveInfo.getShowId();
        mUserInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());
        // The id comes from the stored user and replaces the value set in initAliSts.
        alivcUserInfo.userId = mUserInfo.getUserId();
        // The profile is packed as JSON with avatar, user_id and nick_name, then Base64-encoded
        // into userDesp. With Base64.DEFAULT the output is wrapped into lines and ends with a
        // newline.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("avatar", mUserInfo.getAvatar());
            jsonObject.put("user_id", mUserInfo.getUserId());
            jsonObject.put("nick_name", mUserInfo.getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = jsonObject.toString();
        alivcUserInfo.userDesp = Base64.encodeToString(s.getBytes(),Base64.DEFAULT);
        AlivcLiveRoomInfo info = new AlivcLiveRoomInfo();
        info.setStreamerId(anchorId);
        info.setRoomId(roomId);
        // this.anchorId is the field set in getLiveInfo; the plain anchorId here is the local
        // copy.
        alivcChatRoomView.initRoom(getApplicationContext(), info, alivcUserInfo, role, appId, playtype, TDevice.hasNotchScreen
                (act), this.anchorId, teacherName,liveId);
        // Only an audience member enters the room here; the host path does not call enterRoom in
        // this method.
        if (!isHost) {// 只有观众
            alivcChatRoomView.enterRoom(roomId, AlivcLiveRole.ROLE_AUDIENCE);
            alivcChatRoomView.setRoomId(roomId);
        }

        // Both closing the room and being kicked out end this screen.
        alivcChatRoomView.setOnCloseRoomClickListener(new OnCloseRoomClickListener() {
            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onKickOut() {
                finish();
            }
        });
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 直播
        if (type != 2) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ViewGroup.LayoutParams layoutParams = liveArea.getLayoutParams();
                layoutParams.height = SScreen.getInstance().heightPx;
                liveArea.setLayoutParams(layoutParams);
                alivcChatRoomView.setLandscape(true);
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                alivcChatRoomView.setLandscape(false);
                ViewGroup.LayoutParams layoutParams = liveArea.getLayoutParams();
                layoutParams.height = SScreen.getInstance().widthPx / 16 * 9;
                liveArea.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * True while setActivityOrientation has requested landscape; the back key, the back button and
     * the end-of-live overlay all check it.
     */
    private boolean isFull = false;
    /**
     * PERMISSION_GRANTED is 0 and denials are negative, so the sum stays 0 only when every
     * permission is granted. The index is recorded only while the sum is still 0, which keeps the
     * first denial: for granted, denied, denied, the index becomes 1 and the sum ends at -2.
     */
    private boolean permissionCheck() {
        int checkResult = 0;
        for (int i = 0; i < permissionManifest.length; i++) {
            int result = PermissionChecker.checkSelfPermission(act, permissionManifest[i]);
            if (result != PermissionChecker.PERMISSION_GRANTED && checkResult == 0) {
                mNoPermissionIndex = i;
            }
            checkResult += result;
        }
        return checkResult == 0 ;
    }

    /**
     * Stays 0 when nothing is denied; it indexes noPermissionTip.
     */
    private int mNoPermissionIndex = 0;
    private final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Parallel to noPermissionTip: entry i of one matches entry i of the other, so both arrays
     * must keep the same order and length.
     */
    private final String[] permissionManifest = {
            Manifest.permission.CAMERA,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private final int[] noPermissionTip = {
            R.string.no_camera_permission,
            R.string.no_record_bluetooth_permission,
            R.string.no_record_audio_permission,
            R.string.no_read_phone_state_permission,
            R.string.no_write_external_storage_permission,
            R.string.no_read_external_storage_permission
    };
    /**
     * One dispatcher serves every click target listed in the annotation; each case below handles
     * one view.
     */
    @OnClick({R.id.right_img, R.id.full_iv, R.id.reserve_ll, R.id.img_back, R.id.chat_iv, R.id.start_tv,
            R.id.close_mic_iv, R.id.close_live_iv, R.id.resume_tv, R.id.close_tv, R.id.full_back_tv,
            R.id.iv_play, R.id.lottrey_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Ignored until the info has loaded, and also when already reserved. The prize dialog
            // appears only when both the prize title and the prize image are present; otherwise
            // the reservation is sent at once.
            case R.id.reserve_ll:
                if (liveInfo==null){
                    return;
                }
                if (!isReserve) {
                    String prizeTitle = liveInfo.getPrizeTitle();
                    String prizeImage = liveInfo.getPrizeImage();
                    if (StringUtils.isNotBlank(prizeTitle) && StringUtils.isNotBlank(prizeImage)) {
                        liveDialog = new LiveReserveDialog(ct, liveInfo);
                        liveDialog.setReserveClick(new LiveReserveDialog.ReserveClick() {
                            @Override
                            public void onReserveClick(int type) {
                                reserveLive();
                            }
                        });
                        liveDialog.show();
                    } else {
                        reserveLive();
                    }
                }
                break;
            // In fullscreen, back only rotates to portrait. During an audio push it opens the stop
            // panel instead of leaving.
            case R.id.img_back:
                if (isFull) {
                    setActivityOrientation();
                }else{
                    if (isAudioPush) {
                        stopLiveLl.setVisibility(View.VISIBLE);
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.full_iv:
                setActivityOrientation();
                break;
            case R.id.right_img:
                showshareDialog();
                break;
            case R.id.chat_iv:
                alivcChatRoomView.showChatList(true);
                break;
            // theMic true means muted. Each tap flips it, swaps the icon and the voice panel, and
            // passes the new value to setMute.
            case R.id.close_mic_iv:
                if (theMic) {
                    theMic = false;
                    liveStateTv.setText("");
                    closeMicIv.setImageResource(R.drawable.open_audio_p);
                    startVoiceRl.setVisibility(View.VISIBLE);
                } else {
                    theMic = true;
                    liveStateTv.setText("您已关闭麦克风...");
                    closeMicIv.setImageResource(R.drawable.close_audio_p);
                    startVoiceRl.setVisibility(View.GONE);
                }
                alivcChatRoomView.setMute(theMic);
                break;
            // Leaves fullscreen from the end-of-live overlay and only then shows the ended text
            // and posts LiveEndEvent, which updateLiveStateUI postponed while in fullscreen.
            case R.id.full_back_tv:
                if (isFull) {
                    setActivityOrientation();
                    fullBackLl.setVisibility(View.GONE);
                    liveStateTv.setText("-  本场分享会已结束 - ");
                    EventBus.getDefault().post(new LiveEndEvent());
                }
                break;
            case R.id.lottrey_tv:
                startLottery();
                break;
            // Opens or closes the stop-session confirmation panel; close_tv below performs the
            // actual stop.
            case R.id.close_live_iv:
                stopLiveLl.setVisibility(View.VISIBLE);
                break;
            case R.id.resume_tv:
                stopLiveLl.setVisibility(View.GONE);
                break;
            // Ends the session on the server. Only on success does it leave the room, set the view
            // field to null so onDestroy skips leaving again, hide the host controls and post
            // LiveEndEvent.
            case R.id.close_tv:
                showWaitDialog();
                MainPageTask.overLive(liveId, new ApiCallBack2<Msg>() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();
                    }

                    @Override
                    public void onMsgFailure(String msg) {
                        super.onMsgFailure(msg);
                    }

                    @Override
                    public void onMsgSuccess(Msg msg) {
                        super.onMsgSuccess(msg);
                        if (alivcChatRoomView != null) {
                            try {
                                alivcChatRoomView.leaveRoom();
                                alivcChatRoomView = null;
                                isAudioPush = false;
                                stopLiveLl.setVisibility(View.GONE);
                                liveStateTv.setText( "-  本场分享会已结束 - ");
                                startVoiceRl.setVisibility(View.GONE);
                                roomViwerCount.setVisibility(View.GONE);
                                closeMicIv.setVisibility(View.GONE);
                                closeLiveIv.setVisibility(View.GONE);
                                lottreyLl.setVisibility(View.GONE);
                                EventBus.getDefault().post(new LiveEndEvent());
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                break;
            // Requires a login and every permission before any push starts; a denial aborts the
            // tap.
            case R.id.start_tv:// 开始推流
                if (!UserDao.checkUserIsLogin()) {
                    MyToast.show("您尚未登录，请先登录");
                    return;
                }
                // From Android M the runtime dialog is requested; older versions only show the tip
                // for the first denied permission.
                if (!(permissionCheck())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ActivityCompat.requestPermissions(act, permissionManifest, PERMISSION_REQUEST_CODE);
                    } else {
                        MyToast.show(act, getString(noPermissionTip[mNoPermissionIndex]));
                    }
                    return;
                }
                // For audio, the server is told first, then the host joins through initAliSts. The
                // wait dialog shown here is hidden when LiveStateEvent 3 arrives.
                if (playtype == 2) {// 语音直播
                    MainPageTask.startLive(liveId, new ApiCallBack2<Msg>() {
                        @Override
                        public void onMsgSuccess(Msg msg) {
                            super.onMsgSuccess(msg);
                            showWaitDialog();
                            initAliSts();
                        }
                    });
                } else if (playtype == 1) {// 摄像直播
                    final Intent intent = new Intent();
                    intent.putExtra("appId", appId);
                    intent.putExtra("roomId", roomId);
                    intent.putExtra("liveId", liveId);
                    intent.putExtra("anchorId", anchorId);
                    intent.putExtra("peopleCount", liveInfo.getRoomPeople());
                    intent.putExtra("share", liveInfo.getShare());
                    intent.putExtra("teacherName", liveInfo.getTeacherName());
                    intent.putExtra("isHasPrize", liveInfo.isHasPrize());
                    intent.setClass(ct, LiveRoomPushActivity.class);
                    if (HttpManager.getInstance().isTokenValid()) {// 阿里云Token存在
                        startActivity(intent);
                    } else {
                        HttpManager.getInstance().setUserId(userInfo.getUserId());
                        HttpManager.getInstance().setTokenRefreshListener(new OnTokenRefreshListener() {
                            @Override
                            public void onTokenRefresh(AlivcSts alivcSts) {
                                startActivity(intent);
                            }
                        });
                    }
                }
                break;
            // Debounced and login-gated. The first tap asks the server whether replay is allowed;
            // later taps play with the stored URL.
            case R.id.iv_play:
                if (NetUtil.isFastDoubleClick()) {
                    return;
                }
                if (!UserDao.checkUserIsLogin()) {
                    showLoginDialog();
                    return;
                }
                if (!isCanPlay) {
                    canPlay(liveId);
                } else {
                    startPlayBackActivity();
                }
                break;
            default:
                break;
        }
    }

    private Dialog readyDialog;

    /**
     * Asks the server whether this user may play showId and branches on the returned code. 000000
     * stores the URL, plays and sets isCanPlay; 000001 shows the text; 110002 offers an exchange;
     * 110003 offers membership at audioInfo's price; 110004 opens the points-rules page; 100000
     * opens login. Any other code does nothing.
     */
    private void canPlay(final String showId) {
        MainPageTask.readyPlay(UserDao.getUserId(), UserDao.getUserToken(), showId, new ApiCallBack() {
            public void onError(ReturnStatus status) {
                dissDialog(readyDialog);
                Toast.makeText(ct, "数据错误", Toast.LENGTH_LONG).show();
            }

            public void onFinish() {
                dissDialog(readyDialog);
            }

            public void onStart() {
                readyDialog = DialogUtil.createLoadingDialog(ct, null);
                readyDialog.setCanceledOnTouchOutside(false);
                readyDialog.show();
            }

            public void onSuccess(ApiResult apiResult, String msg) {
                dissDialog(readyDialog);
                Msg message = (Msg) apiResult.getEntity();
                String code = message.getCode();
                String text = message.getText();
                if ("000000".equals(code)) {
                    guestAudioUrl = (String) message.getData();
                    // guestAudioUrl is assigned before playback starts, because startPlay reads
                    // it.
                    startPlayBackActivity();
                    isCanPlay = true;
                } else if ("000001".equals(code)) {
                    Toast.makeText(ct, "" + text, Toast.LENGTH_LONG).show();
                } else if ("110002".equals(code)) {
                    confirmDialog = DialogUtil.showConfirmDialog(ct, text, "立即兑换", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                            exchangeAudio(showId);
                        }
                    });
                } else if ("110003".equals(code)) {
                    // audioInfo must be loaded here; the play button is shown only on the
                    // audio-replay path, which fetches it.
                    confirmDialog = DialogUtil.showConfirmDialog(ct, text, audioInfo.getMemberPrice() + "/年 加入社员",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    confirmDialog.dismiss();
                                    // 跳转值社员卡程
                                    startActivity(new Intent(ct, StudyCardPurchase.class));
                                }
                            });
                } else if ("110004".equals(code)) {
                    confirmDialog = DialogUtil.showConfirmDialog(ct, text, "查看学分获取规则", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                            String jifenUrl = "http://app.studio.example/servlet/SysContentServlet?action=getDetail" + "&id=309356e8-6bde-40f4-98aa-6d745e804b1f";
                            Logger.e("积分url:" + jifenUrl);
                            WebViewActivity.start(ct, getString(R.string.jifenguize_web), jifenUrl);

                        }
                    });
                } else if ("100000".equals(code)) {
                    showLoginDialog();
                }
            }
        });
    }

    /**
     * Despite the name, no dialog is shown: LoginActivity opens directly.
     */
    private void showLoginDialog() {
        startActivity(new Intent(ct, LoginActivity.class));
    }

    /**
     * Accepts null or an already-closed dialog, which happens when onError or onSuccess is
     * followed by onFinish.
     */
    private void dissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private Dialog exchangeDialog;

    /**
     * Requests an exchange for showId. When the code is 000000, it shows a toast and a dialog
     * whose button calls canPlay again to get the play URL; the other codes mirror the branches in
     * canPlay.
     */
    private void exchangeAudio(final String showId) {
        MainPageTask.sharingExchange(UserDao.getUserId(), UserDao.getUserToken(), showId, new ApiCallBack() {
            public void onError(ReturnStatus status) {
                dissDialog(exchangeDialog);
            }

            public void onFinish() {
                dissDialog(exchangeDialog);
            }

            public void onStart() {
                exchangeDialog = DialogUtil.createLoadingDialog(ct, null);
                exchangeDialog.setCanceledOnTouchOutside(false);
                exchangeDialog.show();
            }

            public void onSuccess(ApiResult apiResult, String msg) {
                dissDialog(exchangeDialog);
                Msg message = (Msg) apiResult.getEntity();
                String code = message.getCode();
                String text = message.getText();
                if ("000000".equals(code)) {// 升级成功
                    confirmDialog = DialogUtil.showConfirmDialog(ct, text, "知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                            // 重新华获取播放地址
                            canPlay(liveId);
                        }
                    });
                    Toast.makeText(ct, "兑换成功", Toast.LENGTH_LONG).show();
                } else if ("000001".equals(code)) {
                    Toast.makeText(ct, "" + text, Toast.LENGTH_LONG).show();
                } else if ("110003".equals(code)) {
                    confirmDialog = DialogUtil.showConfirmDialog(ct, text, "立即加入", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                            // 跳转值社员卡程
                            startActivity(new Intent(ct, StudyCardPurchase.class));
                        }
                    });
                } else if ("110004".equals(code)) {
                    confirmDialog = DialogUtil.showConfirmDialog(ct, text, "查看学分获取规则", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                            String jifenUrl = "http://app.studio.example/servlet/SysContentServlet?action=getDetail" + "&id=309356e8-6bde-40f4-98aa-6d745e804b1f";
                            Logger.e("积分url:" + jifenUrl);
                            WebViewActivity.start(ct, getString(R.string.jifenguize_web), jifenUrl);

                        }
                    });
                }
            }
        });
    }

    /**
     * Shared by the canPlay and exchange dialogs; each new dialog overwrites it, and every click
     * handler dismisses whatever it holds at click time.
     */
    private Dialog confirmDialog;

    /**
     * 跳转至视频详情播放
     */
    private void startPlayBackActivity() {
        if (audioInfo == null) {
            return;
        }
        if (!NetUtil.isNetworkAvailable()) {
            MyToast.show("请检查网络是否连接！");
            return;
        }
        if (!NetUtil.checkNetWifi(act)) {
            wifilDialog.setVideoSize(0L);
            wifilDialog.show();
        } else {
            startPlay();
        }
    }

    /**
     * Only when the returned course is marked for evaluation does it open the rating dialog,
     * stored in dialog so subPj can close it.
     */
    private void sharingCheck() {
        MainPageTask.sharingCheck(new ApiCallBack2<CourseBean>() {
            public void onMsgSuccess(CourseBean courseBean) {
                super.onMsgSuccess(courseBean);
                if (courseBean.isEvaluate()) {
                    String id = courseBean.getId();
                    String title = courseBean.getTitle();
                    dialog = showPjDialog(id, title, "朕支持你一个！");
                }
            }
        });
    }

    /**
     * 提交评分
     */
    private void subPj(String sharingId, String tag) {
        dialog.dismiss();
        showWaitDialog();
        MainPageTask.submitLivePj(sharingId, tag, new ApiCallBack2<Msg>() {

            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            public void onSuccess(ApiResult<Msg> listResult, String resultCode) {
                super.onSuccess(listResult, resultCode);
                Msg message = listResult.getEntity();
                if (resultCode.equals("000000")) {// "请求成功返回码",有数据
                    MyToast.show(ct, StringUtils.getString(message.getText()));
                } else if (resultCode.equals("000001")) {// 请求返回错误码
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (type <= 1 && isRoomInit) {
            if (alivcChatRoomView != null) {
                try {
                    alivcChatRoomView.leaveRoom();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
        // Every registration from initView and initListeners is undone here, before super.onDestroy.
        EventBus.getDefault().unregister(this);
        // Matches the registerReceiver call in initView; the observer removal that follows matches
        // initListeners.
        unregisterReceiver(netWorkConnectChangedReceiver);
        NetAllWorkConnectChangedReceiver.removeRegisterObserver(mNetChangeObserver);

        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFull) {
                setActivityOrientation();
                if (fullBackLl.getVisibility() == View.VISIBLE) {
                    fullBackLl.setVisibility(View.GONE);
                    liveStateTv.setText("-  本场分享会已结束 - ");
                    EventBus.getDefault().post(new LiveEndEvent());
                }
                return true;
            } else if (isAudioPush) {
                stopLiveLl.setVisibility(View.VISIBLE);
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (type <= 1 && !isRoomInit) {
            try {
                if (playtype == 1 && alivcChatRoomView != null) {
                    isPause = true;
                    alivcChatRoomView.pause();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Adds a non-null message to the chat list, passing its local flag straight through as the
     * second argument.
     */
    public void sendMsgToList(AlivcLiveMessageInfo msg) {
        if (msg != null) {
            if (msg.isLocal()) {
                alivcChatRoomView.addMessage(msg, true);
            } else {
                alivcChatRoomView.addMessage(msg, false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateLiveInfoEvent event) {
        if (event != null) {
            if (event.getPeople().equals("pj")) {
                reportLookBack();
            } else {
                updatePeopleCount(event.getPeople());
            }
        }
    }

    /**
     * 判断当前的直播关状态，从而设置UI控件的隐藏和显示
     */
    public void updateLiveStateUI() {
        if (type > 1) {
            yugaoRl.setVisibility(View.VISIBLE);
            roomViwerCount.setVisibility(View.GONE);
            fullIv.setVisibility(View.GONE);
            liveStateTv.setVisibility(View.GONE);
            ivPlay.setVisibility(View.VISIBLE);
            rightImg.setVisibility(View.GONE);
        } else {
            if (displayReserve) {
                reserveLl.setVisibility(View.VISIBLE);
            } else {
                reserveLl.setVisibility(View.GONE);
            }
            if (isHost) {// 主播端
                yugaoRl.setVisibility(View.VISIBLE);
                // The host never sees the room view here; it appears only for an audience member
                // watching a live video.
                alivcChatRoomView.setVisibility(View.GONE);
                roomViwerCount.setVisibility(View.GONE);
                fullIv.setVisibility(View.GONE);
                reserveLl.setVisibility(View.GONE);
                // Clearing displayReserve stops onPageSelected from showing the reserve bar again.
                displayReserve = false;
                liveStateTv.setVisibility(View.GONE);
                Drawable drawable;
                if (playtype == 1) {
                    drawable = getResources().getDrawable(R.drawable.live_play);
                } else {
                    drawable = getResources().getDrawable(R.drawable.host_audio);
                }
                // setCompoundDrawables uses the drawable's bounds as given, so they are set to its
                // intrinsic size first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                startTv.setCompoundDrawables(drawable, null, null, null);
                startTv.setVisibility(View.VISIBLE);
            } else {// 观众端
                if (liveState == 0) {// 直播中
                    if (playtype == 1) { // 摄像直播
                        yugaoRl.setVisibility(View.GONE);
                        reserveLl.setVisibility(View.GONE);
                        displayReserve = false;
                        alivcChatRoomView.setVisibility(View.VISIBLE);
                        roomViwerCount.setVisibility(View.VISIBLE);
                        fullIv.setVisibility(View.VISIBLE);
                        liveStateTv.setText("-  分享中 -");
                    } else {// 语音直播
                        yugaoRl.setVisibility(View.VISIBLE);
                        reserveLl.setVisibility(View.GONE);
                        displayReserve = false;
                        alivcChatRoomView.setVisibility(View.GONE);
                        roomViwerCount.setVisibility(View.VISIBLE);
                        fullIv.setVisibility(View.GONE);
                        liveStateTv.setText("");
                        startVoiceRl.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Every state that is not live hides the player and the voice panel before the
                    // cases below adjust the rest.
                    yugaoRl.setVisibility(View.VISIBLE);
                    alivcChatRoomView.setVisibility(View.GONE);
                    startVoiceRl.setVisibility(View.GONE);
                    switch (liveState) {
                        case -1:// 直播还未开始
                            roomViwerCount.setVisibility(View.GONE);
                            fullIv.setVisibility(View.GONE);
                            if (isReserve) {
                                isReserve();
                            } else {
                                noReserve();
                            }
                            // liveInfo must be loaded here, because its timestamp forms the
                            // start-time text.
                            liveStateTv.setText(liveInfo.getTimestamp() + " 开始\n " + "- " + " 敬请期待 " + "-");
                            break;
                        case 1:// 老师暂时离开
                            // Only a video session changes views when the teacher steps away; an
                            // audio session keeps its current views.
                            if (playtype == 1) {
                                roomViwerCount.setVisibility(View.VISIBLE);
                                fullIv.setVisibility(View.VISIBLE);
                                reserveLl.setVisibility(View.GONE);
                                displayReserve = false;
                                liveStateTv.setText("-  老师暂时离开...请稍等... -");
                            }
                            break;
                        case 2:// 直播结束
                            roomViwerCount.setVisibility(View.GONE);
                            fullIv.setVisibility(View.GONE);
                            reserveLl.setVisibility(View.GONE);
                            displayReserve = false;
                            chatIv.setVisibility(View.GONE);
                            // In fullscreen the ended text and LiveEndEvent are held back, and the
                            // overlay is shown instead; full_back_tv or the back key completes
                            // them after the rotation.
                            if (!isFull) {
                                liveStateTv.setText("-  本场分享会已结束 - ");
                                EventBus.getDefault().post(new LiveEndEvent());
                            } else {
                                liveStateTv.setText("");
                                fullBackLl.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveLotteryEvent event) {
        if (event != null) {
            LotteryInfo lotteryInfo = event.getLotteryInfo();
            if (lotteryInfo.isIsWin()) {
                setSmallActivity();
                LiveZhongJiangDialog dialog = new LiveZhongJiangDialog(act, event.getLotteryInfo());
                dialog.show();
            } else {
                dialog = DialogUtil.showConfirmDialog(act, "[center]" + StringUtils.getString(lotteryInfo.getTitle()),
                        "知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveStateEvent event) {
        if (!isHost) {// 观众
            if (event != null) {
                switch (event.getState()) {
                    case 0:// 直播开始
                        liveState = 0;
                        updateLiveStateUI();
                        break;
                    case 1:// 暂停
                        liveState = 1;
                        updateLiveStateUI();
                        break;
                    case 2:// 结束
                        liveState = 2;
                        updateLiveStateUI();
                        // 上报老师回看
                        reportLookBack();
                        break;
                }
            }
        }
        if (isHost) {// 主播
            if (event.getState() == 4) {// 结束
                liveStateTv.setText("-  本场分享会已结束 - " );
                EventBus.getDefault().post(new LiveEndEvent());
                liveStateTv.setVisibility(View.VISIBLE);
                startTv.setVisibility(View.GONE);
            }
            if (playtype == 2) {// 语音直播,设置显示的样式
                // When the host's audio push starts, the room view is paused and hidden, the
                // voice, count, mute and stop controls appear, and isAudioPush makes the back
                // actions open the stop panel.
                if (event.getState() == 3) {// 开始推流
                    if (alivcChatRoomView != null) {
                        alivcChatRoomView.pause();
                        startTv.setVisibility(View.GONE);
                        alivcChatRoomView.setVisibility(View.GONE);
                        liveStateTv.setText("");
                        liveStateTv.setVisibility(View.VISIBLE);
                        startVoiceRl.setVisibility(View.VISIBLE);
                        roomViwerCount.setVisibility(View.VISIBLE);
                        fullIv.setVisibility(View.GONE);
                        closeMicIv.setVisibility(View.VISIBLE);
                        closeLiveIv.setVisibility(View.VISIBLE);
                        isAudioPush = true;
                        hideWaitDialog();
                        // 查询中奖记录
                        if (liveInfo.isHasPrize()) {
                            getHostLottery();
                        }
                    }
                }
                // 中奖用户刷新。抽奖成功
                if (event.getState() == 5) {
                    getHostLottery();
                }
            }
        }
    }

    /**
     * 查询自己中将记录
     */
    private void getHostLottery() {
        MainPageTask.getHostLottery(roomId, new ApiCallBack2<LotteryInfo>() {
            @Override
            public void onMsgSuccess(LotteryInfo lotteryInfo) {
                super.onMsgSuccess(lotteryInfo);
                if (lotteryInfo != null) {
                    boolean canDraw = lotteryInfo.isCanDraw();
                    int drawCount = lotteryInfo.getDrawCount();
                    lottreyLl.setVisibility(View.VISIBLE);
                    chouCountTv.setText("可抽次数：" + drawCount);
                    if (canDraw) {
                        lottreyTv.setBackgroundColor(getResources().getColor(R.color.red_lottrey));
                        lottreyTv.setClickable(true);
                    } else {
                        lottreyTv.setBackgroundColor(getResources().getColor(R.color.colorb1b1b1));
                        lottreyTv.setClickable(false);
                    }
                }
            }
        });
    }

    /**
     * Toggles orientation from the current one and updates isFull, the full-screen icon and the
     * chat icon, which is visible only in landscape. The actual resize happens in
     * onConfigurationChanged.
     */
    private void setActivityOrientation() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            fullIv.setImageResource(R.drawable.big);
            chatIv.setVisibility(View.GONE);
            isFull = false;
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            fullIv.setImageResource(R.drawable.shrink);
            chatIv.setVisibility(View.VISIBLE);
            isFull = true;
        }
    }

    /**
     * Only leaves landscape and does nothing in portrait, so showing the win dialog never rotates
     * the screen into fullscreen.
     */
    public void setSmallActivity() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            fullIv.setImageResource(R.drawable.big);
            chatIv.setVisibility(View.GONE);
            isFull = false;
        }
    }

    /**
     * A playtype of 1 gets the watching suffix and any other value the listening one; "12" with
     * playtype 1 becomes "12人在看".
     */
    private void updatePeopleCount(String liveCount) {
        if (playtype == 1) {
            roomViwerCount.setText(liveCount + "人在看");
        } else {
            roomViwerCount.setText(liveCount + "人在听");
        }
    }

    /**
     * 评价Dialog
     */
    public AlertDialog showPjDialog(final String sharingId, String title, String btnText) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(4 * SScreen.getInstance().widthPx / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        final View layoutView = getLayoutInflater().inflate(R.layout.confirm_pj_dialog, null);
        window.setContentView(layoutView);
        // 默认选中下标为 8 的子项
        final RadioGroup rg_1 = (RadioGroup) layoutView.findViewById(R.id.rg_1);
        // The radio group must have at least nine children, because the ninth one (index 8) is
        // pre-checked.
        rg_1.check(rg_1.getChildAt(8).getId());
        TextView titleTextView = (TextView) layoutView.findViewById(R.id.title_text);
        titleTextView.setTypeface(AppConfig.FACE_FANGZHENG);
        ImageView close = (ImageView) layoutView.findViewById(R.id.iv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        titleTextView.setText("" + StringUtils.getString(title));
        TextView confirmText = (TextView) layoutView.findViewById(R.id.confirm_text);
        confirmText.setText("" + btnText);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounced; the checked button's tag string is the rating sent to subPj, so every
                // radio button needs a tag.
                if (NetUtil.isFastDoubleClick()) {
                    return;
                }
                View rbButton = layoutView.findViewById(rg_1.getCheckedRadioButtonId());
                String tag = rbButton.getTag().toString();
                subPj(sharingId, tag);
            }
        });
        return dialog;
    }

    /**
     * 上报老师回看
     */
    private void reportLookBack() {
        MainPageTask.reportRevolveLook(liveId, new ApiCallBack2<Msg>() {
            public void onSuccess(ApiResult<Msg> listResult, String resultCode) {
                super.onSuccess(listResult, resultCode);
                if (resultCode.equals("000000")) {
                    sharingCheck();
                }
            }
        });
    }

    /**
     * 预定直播
     */
    private void reserveLive() {
        MainPageTask.reserveLive(liveId, new ApiCallBack2<Msg>() {

            public void onFinish() {
                super.onFinish();
            }

            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                MyToast.show(ct, StringUtils.getString(msg));
            }

            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                isReserve();
                isReserve = true;
                liveInfo.setReserve(true);
                MyToast.show(ct, msg.getText());
                EventBus.getDefault().post(new LiveEndEvent());
                if (liveDialog != null && liveDialog.isShowing()) {
                    liveDialog.dismiss();
                }
            }
        });
    }

    /**
     * Does nothing until the share data has arrived with the live info; the trailing 4 is passed
     * through unchanged.
     */
    private void showshareDialog() {
        if (shareBean == null) {
            return;
        }
        ShareUtil shareUtil = new ShareUtil(act, shareBean.getCaption(), shareBean.getLink(), shareBean
                .getDetails(), shareBean.getImage(), 4);
        shareUtil.showQuickOption();
    }

    /**
     * 品读直播-抽奖
     */
    private void startLottery() {
        MainPageTask.drawLottery(roomId, new ApiCallBack2<Msg>() {
            @Override
            public void onSuccess(ApiResult<Msg> listResult, String resultCode) {
                super.onSuccess(listResult, resultCode);
                Msg message = listResult.getEntity();
                if (resultCode.equals("000000")) {// "请求成功返回码",有数据
                    MyToast.show(ct, StringUtils.getString(message.getText()));
                    getHostLottery();
                } else if (resultCode.equals("000001")) {// 请求返回错误码
                }
            }
        });
    }

    /**
     * audioInfo and guestAudioUrl must both be set by earlier steps; the player is opened in
     * playback mode with the session id as sharingId.
     */
    private void startPlay() {
        String imgUrl = audioInfo.getCoverImage();
        String title = audioInfo.getTitle();
        String sharingId = liveId;
        String videoUrl = guestAudioUrl;
        Intent intent = new Intent();
        intent.setClass(this, StudyVideoDetailActivity.class);
        intent.putExtra("isPlayBack", true);
        intent.putExtra("sharingId", sharingId);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("title", title);
        startActivity(intent);
    }
}
