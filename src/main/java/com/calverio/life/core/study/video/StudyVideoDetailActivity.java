/*
 * Plays a single study video, a video album, or a downloaded or external video file, with a
 * three-tab pager below the player. When the intent carries no file path or URL, it loads course
 * details from the server, requests play data (a trial URL or a vid with play auth) and prepares
 * the player muted, then polls buffering once a second before showing controls and unmuting.
 * Otherwise it goes straight to fullscreen and plays the given path. One main-thread handler
 * drives three timers: message 0 refreshes progress each second and reports watch time every 60
 * ticks, message 1 hides the controls after 6 s, and message 3 is the buffering poll. Album
 * progress (episode, position) is saved per course id on pause and destroy and is offered as
 * "continue" on the next visit.
 */
package com.calverio.life.core.study.video;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.calverio.life.R;
import com.calverio.life.base.BasePubActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.ShareBean;
import com.calverio.life.bean.VedioPalyDataBean;
import com.calverio.life.bean.VideoAlbumBean;
import com.calverio.life.bean.VideoDetailBean;
import com.calverio.life.bean.VideoPlayLocalStateBean;
import com.calverio.life.broadcast.NetChangeObserver;
import com.calverio.life.broadcast.NetWorkConnectChangedReceiver;
import com.calverio.life.core.activity.StudyCardPurchase;
import com.calverio.life.core.login.LoginActivity;
import com.calverio.life.core.study.video.flowers.FlowerMayerialsFragment;
import com.calverio.life.core.study.video.homework.WorkListFragment;
import com.calverio.life.core.study.video.introduce.VideoInfoFragment;
import com.calverio.life.dialog.DialogUtil;
import com.calverio.life.dialog.WifilDialog;
import com.calverio.life.event.LoginSuccessEvent;
import com.calverio.life.event.PlayerFocusEvent;
import com.calverio.life.event.UpdateLiveInfoEvent;
import com.calverio.life.event.VideoDetailEvent;
import com.calverio.life.event.VideoInfoEvent;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.listenner.PlayerGestureListener;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.network.callback.CallBackNoCode;
import com.calverio.life.pay.PayUtils;
import com.calverio.life.util.DES;
import com.calverio.life.util.FileUtil;
import com.calverio.life.util.Formatter;
import com.calverio.life.util.GsonUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.ShareUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.UIHelper;
import com.calverio.life.view.MyFzlthTextView;
import com.calverio.life.view.MyTextView;
import com.flyco.tablayout.SlidingTabLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * Touches on the player area come in through onTouch and go to a gesture detector, whose taps and
 * horizontal drags come back through the VideoGestureListener callbacks below.
 */
public class StudyVideoDetailActivity extends BasePubActivity implements View.OnTouchListener, PlayerGestureListener.VideoGestureListener {
    @BindView(R.id.surfaceView)
    SurfaceView surfaceView;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.more_iv)
    ImageView moreIv;
    @BindView(R.id.tv_title)
    MyTextView tvTitle;
    @BindView(R.id.topview)
    RelativeLayout topview;
    @BindView(R.id.iv_play_pause)
    ImageView ivPlayPause;
    @BindView(R.id.tv_cur_pos)
    MyFzlthTextView tvCurPos;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.tv_total)
    MyFzlthTextView tvTotal;
    @BindView(R.id.full_iv)
    ImageView fullIv;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.loading_rl)
    RelativeLayout loadingRl;
    @BindView(R.id.share_iv)
    ImageView shareIv;
    @BindView(R.id.player_rl)
    RelativeLayout playerRl;
    @BindView(R.id.video_cl)
    ConstraintLayout videoCl;
    @BindView(R.id.ll_replay)
    LinearLayout llReplay;
    @BindView(R.id.toast_tv)
    MyFzlthTextView toastTv;
    @BindView(R.id.load_image)
    ImageView loadImage;
    @BindView(R.id.load_line)
    ImageView loadLine;
    @BindView(R.id.load_text)
    MyFzlthTextView loadText;
    @BindView(R.id.tablayout)
    SlidingTabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    @BindView(R.id.tv_buy)
    MyTextView tvBuy;
    @BindView(R.id.full2_iv)
    ImageView full2Iv;
    @BindView(R.id.continue_tv)
    MyFzlthTextView continueTv;
    @BindView(R.id.continue_rl)
    RelativeLayout continueRl;
    @BindView(R.id.seek_hint_tv)
    MyFzlthTextView seekHintTv;
    @BindView(R.id.continue_msg_tv)
    MyFzlthTextView continueMsgTv;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    /**
     * Tab titles for the three pager fragments, in the order initPagerView adds them; index 2 is
     * relabelled with the assignment count.
     */
    private String[] mTitles = {"视频介绍", "本期花材", "作业交流"};

    /**
     * Latest detail response; it stays null until getDetailReq succeeds, and a failed reload keeps
     * the previous value.
     */
    public VideoDetailBean bean;

    private PayUtils payUtils;
    private String videoUrl;//外部的视频url
    private String downloadPath;//当前的video的本地地址
    public String videoId;//当前的video的id
    private String sharingId;
    private String title;
    private String imgUrl;
    private boolean isPlayBack;//回播视频

    private Activity act;
    //判断是否是全屏
    private boolean isFull;

    /**
     * Created in initAliyunVodPlayer; startPlay releases it and builds a new one when no details
     * or video id exist yet, and onDestroy releases it.
     */
    private AliyunVodPlayer aliyunVodPlayer;

    /**
     * Saved album progress for this course, loaded in updateViewData; it backs the continue panel,
     * isInList and the resume seek in handler message 3.
     */
    private VideoPlayLocalStateBean videoPlayLocalStateBean;


    /**
     * Used two ways: checkNet shows it with the low-quality size before mobile-data playback, and
     * a network drop shows it with size 0 so its continue button resumes instead of refetching.
     */
    private WifilDialog wifilDialog;
    private IntentFilter filter;
    private NetChangeObserver mNetChangeObserver;
    /**
     * Registered in onResume and unregistered in onStop, so network changes are only observed
     * while the activity is visible.
     */
    private NetWorkConnectChangedReceiver netWorkConnectChangedReceiver;
    private String TAG;
    /**
     * Position in videoAlbumBeans of the episode playing; hasNext and saveVideoState read it.
     */
    private int currentVideoIndex = 0;
    /**
     * Set only once playback is shown to the user; single taps and network-drop pauses are ignored
     * while it is false.
     */
    private boolean isPrepared = false;
    /**
     * Starts as "LD" to match the quality authorPlay requests, and changes only when the player
     * reports a successful quality switch.
     */
    private String quality = "LD";
    private PopupWindow popupWindow;
    private RadioGroup rg_quality;
    private LinearLayout quality_ll;
    /**
     * Kept as a field so changeQualityReq can put a fresh play auth on it before asking the player
     * to switch quality.
     */
    private AliyunPlayAuth.AliyunPlayAuthBuilder aliyunAuthInfoBuilder;
    private RadioGroup rg_spped;
    private boolean vedioPlayComplete;
    /**
     * Set by LoginSuccessEvent and consumed once in onResume to reload details under the new
     * login.
     */
    private boolean login_again = false;
    /**
     * Speed menu choice: 0, 1 and 2 map to 1.0x, 1.25x and 1.5x in initPopupWindow.
     */
    private int spped = 0;
    protected String classId;
    public boolean isAlbum;
    /**
     * Read by handler message 3 and then reset; when true, a VIP user resumes at the saved
     * progress instead of skipping to 14 s.
     */
    public boolean isContinue;
    /**
     * True when the user is VIP, has bought this item, or it is marked free; a false value makes
     * trial-end prompt a purchase.
     */
    private boolean alreadyPurchase;
    private int type;//2是视频专辑

    /**
     * Album episode list from the detail response; indexes here line up with currentVideoIndex and
     * the saved playIndex.
     */
    private List<VideoAlbumBean> videoAlbumBeans;


    private Handler jumpHandler = new Handler();
    /**
     * Play data for the current video; playFlag 0 means a trial URL, 1 means a vid plus play auth.
     */
    private VedioPalyDataBean videoBean;
    /**
     * Counts one-second progress ticks while playing; reset to 0 each time watch time is reported.
     */
    private int playDuration;
    /**
     * True when an album is opened for one specific episode via the subjectId extra; cleared after
     * the first play-button press.
     */
    private boolean isOne;
    private String subjectId;

    /**
     * Chooses the player source from play data: flag 0 plays the trial URL as a local source, flag
     * 1 builds a vid/play-auth source at "LD" quality, and any other flag prepares nothing. The
     * OnPreparedListener set in initAliyunVodPlayer then takes over.
     */
    private void authorPlay(VedioPalyDataBean bean) {
        aliyunAuthInfoBuilder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
        int playFlag = bean.playFlag;
        //一段本地试看输出路径
        if (playFlag == 0) {
            final String tryPlayVideoUrl = bean.tryPlayVideoUrl;
            AliyunLocalSource.AliyunLocalSourceBuilder asb = new AliyunLocalSource.AliyunLocalSourceBuilder();
            asb.setSource(tryPlayVideoUrl);
            AliyunLocalSource aliyunLocalSource = asb.build();
            aliyunVodPlayer.prepareAsync(aliyunLocalSource);

        } else if (playFlag == 1) {
            final String vid = bean.vid;
            aliyunAuthInfoBuilder.setPlayAuth(bean.playAuth);
            aliyunAuthInfoBuilder.setVid(vid);
            aliyunAuthInfoBuilder.setQuality("LD");
            AliyunPlayAuth aliyunAuthInfos = aliyunAuthInfoBuilder.build();
            aliyunVodPlayer.prepareAsync(aliyunAuthInfos);
        }

        // Hides and re-shows the surface view in one pass after preparing; the surface callback
        // hands any new holder to the player.
        if (surfaceView != null) {
            surfaceView.setVisibility(View.GONE);
            surfaceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decides from the current configuration rather than isFull, so the two stay in step even
     * after a system rotation; the actual resize happens in onConfigurationChanged.
     */
    private void changeFull() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isFull = false;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isFull = true;
        }
        // Re-shows the controls so showTopView picks topRl or shareIv according to the new isFull
        // value.
        if (videoCl.getVisibility() == View.VISIBLE) {
            showView();
        }
    }

    /**
     * Toggles only between Paused and Started; any other player state, such as while preparing,
     * leaves it unchanged.
     */
    private void changePlayStatus() {
        IAliyunVodPlayer.PlayerState playerState = aliyunVodPlayer.getPlayerState();
        if (playerState == IAliyunVodPlayer.PlayerState.Paused) {
            videoStart();
        } else if (playerState == IAliyunVodPlayer.PlayerState.Started) {
            videoPause();
        }
    }

    /**
     * Quality switching needs a server video id; local and external files reach the toast branch.
     */
    private void changeQualityReq(final String qualityValue) {
        if (videoId == null) {
            MyToast.showMyToast(act, "不支持切换清晰度");
            return;
        }
        // Requests play data again to get a new play auth, then asks the player to change quality;
        // the outcome arrives in OnChangeQualityListener, and a request failure changes nothing.
        HtxqApiFactory.getApi().getVedioData(videoId, 2, UserDao.getUserId())
                .enqueue(new CallBackAsCode<ApiResponse<VedioPalyDataBean>>() {
                    @Override
                    public void onSuc(Response<ApiResponse<VedioPalyDataBean>> response) {
                        VedioPalyDataBean data = response.body().getData();
                        if (data != null) {
                            aliyunAuthInfoBuilder.setPlayAuth(data.playAuth);
                            aliyunVodPlayer.changeQuality(qualityValue);
                        }
                    }

                    @Override
                    public void onFail(String msg, String code) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Entry to playback once login has passed: no network shows a toast; otherwise the phone-state
     * permission is requested before continuing.
     */
    private void checkNet() {
        boolean networkAvailable = NetUtil.checkNetworkAvailable(act);
        if (networkAvailable) {
            RxPermissions rxPermission = new RxPermissions(this);
            rxPermission.request(Manifest.permission.READ_PHONE_STATE).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                    if (granted) {
                        boolean netWifi = NetUtil.checkNetWifi(act);
                        // On mobile data, single videos first show the size dialog (its continue
                        // button calls getVedioReq unless ldSize is 0); albums and Wi-Fi go
                        // straight to the play-data request.
                        if (!netWifi && type != 2) {
                            wifilDialog.setVideoSize(bean.ldSize);

                            wifilDialog.show();
                        } else {
                            getVedioReq();
                        }
                    } else {
                        MyToast.show("请到设置-权限管理 开启权限");
                    }
                }
            });
        } else {
            MyToast.showLong(act, "网络不可用！请检查网络连接！");
        }
    }

    /**
     * Writes a null state for this course id, so the next visit starts at the first episode.
     */
    private void clearVideoState() {
        UserDao.saveVideoPlay(classId, null);
    }

    /**
     * Loads album details by course id when type is 2, otherwise single-video details by videoId;
     * both success paths store the bean, save the VIP flag, refresh the header and create or
     * refresh the tabs. Failures are ignored.
     */
    private void getDetailReq() {
        // Closes any open payment popup, so a reload after a purchase leaves no popup over the
        // page.
        payUtils.closePop();
        final String userId = StringUtils.getString(UserDao.getUserId());
        if (type == 2) {
            HtxqApiFactory.getApi().getVedioAlbumDetail(classId, userId)
                    .enqueue(new CallBackAsCode<ApiResponse<VideoDetailBean>>() {
                        @Override
                        public void onSuc(Response<ApiResponse<VideoDetailBean>> response) {
                            VideoDetailBean data = response.body().getData();
                            if (data != null) {
                                bean = data;
                                Boolean vip = data.vip;
                                // A missing vip value is saved as false, so later getVip checks
                                // always see a definite flag.
                                UserDao.setVip(vip != null ? vip : false);
                                updateViewData();

                                // The pager is built only on the first successful load; later
                                // loads post VideoInfoEvent so the existing fragments refresh from
                                // the new bean.
                                if (!isInitPager) {
                                    initPagerView();
                                } else {
                                    //更新界面，刷新
                                    EventBus.getDefault().post(new VideoInfoEvent(bean));
                                }
                            }
                        }

                        @Override
                        public void onFail(String msg, String code) {
                        }

                        @Override
                        public void onFinish() {
                        }
                    });

        } else {
            HtxqApiFactory.getApi().getVedioDetail(videoId, userId)
                    .enqueue(new CallBackAsCode<ApiResponse<VideoDetailBean>>() {
                        @Override
                        public void onSuc(Response<ApiResponse<VideoDetailBean>> response) {
                            VideoDetailBean data = response.body().getData();
                            if (data != null) {
                                bean = data;
                                Boolean vip = data.vip;
                                UserDao.setVip(vip != null ? vip : false);

                                updateViewData();

                                if (!isInitPager) {
                                    initPagerView();
                                } else {
                                    //更新界面，刷新
                                    EventBus.getDefault().post(new VideoInfoEvent(bean));
                                }
                            }
                        }

                        @Override
                        public void onFail(String msg, String code) {
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
        }
    }

    /**
     * Share data is fetched by course id; initShareData failures are logged instead of escaping
     * the callback.
     */
    private void getShareReq() {
        HtxqApiFactory.getApi().getVedioShare(classId)
                .enqueue(new CallBackAsCode<ApiResponse<ShareBean>>() {
                    @Override
                    public void onSuc(Response<ApiResponse<ShareBean>> response) {
                        ShareBean data = response.body().getData();
                        if (data != null) {
                            try {
                                initShareData(data);
                            } catch (Exception e) {
                                Logger.e(TAG, Log.getStackTraceString(e));
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg, String code) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Resets the player area to its loading state before asking for play data: it hides continue,
     * replay and controls, clears isPrepared and cancels both timers so no stale progress or hide
     * message runs during loading.
     */
    private void getVedioReq() {
        if (UserDao.getVip()) {
            // The VIP text matches handler message 3, which seeks VIP users to 14 s once buffering
            // is ready.
            loadText.setText("会员自动跳过片头，即将播放");
        } else {
            loadText.setText("即将播放");
        }
        continueRl.setVisibility(View.GONE);
        loadingRl.setVisibility(View.VISIBLE);
        llReplay.setVisibility(View.GONE);
        videoCl.setVisibility(View.GONE);
        isPrepared = false;
        videoCl.setVisibility(View.GONE);
        showTopView();
        hideBottomView();
        stopViewTimer();
        stopUpdateTimer();
        HtxqApiFactory.getApi().getVedioData(videoId, 2, UserDao.getUserId())
                .enqueue(new CallBackAsCode<ApiResponse<VedioPalyDataBean>>() {
                    @Override
                    public void onSuc(Response<ApiResponse<VedioPalyDataBean>> response) {
                        VedioPalyDataBean data = response.body().getData();
                        // A success with no data leaves the loading view as it is; only an
                        // explicit failure hides it.
                        if (data != null) {
                            videoBean = data;
                            authorPlay(videoBean);
                        }
                    }

                    @Override
                    public void onFail(String msg, String code) {
                        loadingRl.setVisibility(View.GONE);
                        MyToast.show("视频加载失败");
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Reports that playback started, with the current playFlag; it does nothing before play data
     * exists and ignores the response.
     */
    private void getVideoPlayLogReq() {
        if (videoBean == null) {
            return;
        }
        int playFlag = videoBean.playFlag;
        HtxqApiFactory.getApi().getVedioDataReport(videoId, playFlag, UserDao.getUserId())
                .enqueue(new CallBackAsCode<ApiResponse<VedioPalyDataBean>>() {
                    @Override
                    public void onSuc(Response<ApiResponse<VedioPalyDataBean>> response) {

                    }

                    @Override
                    public void onFail(String msg, String code) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    private VideoPlayLocalStateBean getVideoState() {
        return UserDao.getVideoPlay(classId);
    }

    //判断是否有下一个视频
    private boolean hasNext() {
        // nextPosition is the one-based number of the next episode: at index 1 in a 3-item list it
        // is 3 ≤ 3, so item 2 is checked. An item marked as waiting does not count. As a side
        // effect, the next-episode toast text is set.
        int nextPosition = currentVideoIndex + 2;
        if (nextPosition <= videoAlbumBeans.size()) {
            if (!videoAlbumBeans.get(currentVideoIndex + 1).isWait()) {
                toastTv.setText("即将播放：" + nextPosition + " " + videoAlbumBeans.get(currentVideoIndex + 1).getVideoTitle());
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * The extra relativeLayout bar exists only in fullscreen, so it is hidden together with the
     * bottom bar only there.
     */
    private void hideBottomView() {
        UIHelper.animGone(llBottom);
        if (isFull) {
            hideRelativeLayout();
        }
        //底部时间和控制条隐藏的时候，toast定位在控制条下面
        UIHelper.setMargins(toastTv, SScreen.getInstance().dpToPx(17), 0, 0, SScreen.getInstance().dpToPx(10));
    }

    private void hideRelativeLayout() {
        UIHelper.animGone(relativeLayout);
    }

    /**
     * In fullscreen the whole top bar hides; in portrait only the share icon does.
     */
    private void hideTopView() {
        if (isFull) {
            UIHelper.animGone(topRl);
        } else {
            UIHelper.animGone(shareIv);
        }
    }

    /**
     * Cancels the pending auto-hide as well, so a later showView starts a fresh 6 s countdown.
     */
    private void hideView() {
        hideTopView();
        hideBottomView();
        stopViewTimer();
    }

    /**
     * Builds a new player and picks one of two modes: server mode (no file path and no URL) loads
     * details and plays muted until buffering is ready, while file mode shows poster and title,
     * forces fullscreen and prepares the path. Error, quality, completion, loading, surface and
     * seek listeners are then attached in both modes.
     */
    private void initAliyunVodPlayer() {

        aliyunVodPlayer = new AliyunVodPlayer(act);
        // Local or external playback is chosen when either a download path or a non-blank URL came
        // in the intent.
        if (downloadPath == null && !StringUtils.isNotBlank(videoUrl)) {

            initData();
            aliyunVodPlayer.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
                @Override
                public void onPrepared() {
                    //toast.焦点隐藏
                    toastTv.setVisibility(View.GONE);
                    // Starts muted while buffering; handler message 3 unmutes and reveals the
                    // controls once enough is buffered.
                    aliyunVodPlayer.setMuteMode(true);

                    //请求成功，开始播放
                    videoStart();

                    // handler is null after onDestroy, so the buffering poll is only scheduled
                    // while the activity is alive.
                    if (handler != null) {
                        handler.removeMessages(3);
                        handler.sendEmptyMessageDelayed(3, 1000);
                    }
                    getVideoPlayLogReq();

                }

            });
        } else {
            //设置海报
            LoadImageViewUtils.LoadRoundImageViewWithMc(act, imgUrl, R.drawable.default_image_fang, R.color.alpha_30_black, imageView, 0);
            title = StringUtils.getString(title);
            tvTitle.setText(title);
            // File playback starts in fullscreen; isFull is false on the first build, so this
            // requests landscape.
            if (!isFull) {
                changeFull();
            }
            ivPlay.setVisibility(View.GONE);

            loadText.setText("即将播放");
            loadingRl.setVisibility(View.VISIBLE);

            // A download path takes priority over the external URL when both are present.
            if (downloadPath == null) {
                prepareAndStart(videoUrl);
            } else {
                prepareAndStart(downloadPath);
            }
        }


        //播放失败监听回调
        aliyunVodPlayer.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int i, int i1, String s) {
                // Any player error shows a toast and closes the page.
                Logger.d("OnErrorListener: i::" + i + ",,i1::" + i1 + ",,s::" + s);
                MyToast.show("视频播放出错");
                finish();
            }
        });

        //画质切换回调
        aliyunVodPlayer.setOnChangeQualityListener(new IAliyunVodPlayer.OnChangeQualityListener() {
            @Override
            public void onChangeQualitySuccess(String finalQuality) {
                MyToast.showMyToast(act, "切换成功");
                quality = finalQuality;
            }

            @Override
            public void onChangeQualityFail(int code, String msg) {
                MyToast.showMyToast(act, "切换失败");
            }
        });

        //播放完成监听回调
        aliyunVodPlayer.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {

            // Returns the player area to its idle state first, then decides the next step from the
            // playback mode.
            @Override
            public void onCompletion() {
                Log.d(TAG, "播放结束--- ");
                isPrepared = false;
                videoCl.setVisibility(View.GONE);
                showTopView();
                hideBottomView();
                stopViewTimer();
                stopUpdateTimer();
                // File playback simply offers replay; recorded playback also posts an update event
                // before that.
                if (downloadPath != null || StringUtils.isNotBlank(videoUrl)) {
                    if (isPlayBack) {
                        EventBus.getDefault().post(new UpdateLiveInfoEvent("pj"));
                    }
                    llReplay.setVisibility(View.VISIBLE);
                } else {
                    // Without play data there is no replay button.
                    if (videoBean == null) {
                        return;
                    }
                    int playFlag = videoBean.playFlag;
                    // Trial end (flag 0): leaves fullscreen, then asks a logged-in user without
                    // purchase to buy, or an unknown user to log in. A logged-in user who has
                    // purchased falls through to the replay button.
                    if (playFlag == 0) {
                        //退出全屏,弹框
                        if (isFull) {
                            changeFull();
                            setPlayerWithLh(false);
                        }
                        Boolean login = bean.login;
                        if (login != null && login) {
                            if (!alreadyPurchase) {
                                vedioPlayComplete = false;
                                showBuyDialog();
                            }
                        } else {
                            showLoginDialog();
                        }
                    } else {
                        //判断当前播放记录是否有下一个
                        if (type == 2) {
                            // Albums advance by posting the next index rather than playing here;
                            // the episode is then picked up through VideoInfoEvent.
                            if (hasNext()) {
                                ++currentVideoIndex;
                                EventBus.getDefault().post(new VideoInfoEvent(true, currentVideoIndex));
                            } else {
                                //退出全屏，清除播放记录，回到第一集
                                EventBus.getDefault().post(new VideoInfoEvent(true, -1));
                                ivPlay.setVisibility(View.VISIBLE);
                                currentVideoIndex = 0;
                                videoId = videoAlbumBeans.get(currentVideoIndex).getVideoId();
                                clearVideoState();
                                // Stops saveVideoState from writing the just-cleared progress back
                                // on pause or destroy, until handler message 3 enables saving
                                // again.
                                isCanSave = false;
                                if (isFull) {
                                    changeFull();
                                    setPlayerWithLh(false);
                                }
                            }
                            return;
                        }
                    }
                    // Single videos after full playback, and trials for purchased users, end on
                    // the replay button.
                    llReplay.setVisibility(View.VISIBLE);
                }
            }
        });

        //视频加载回调
        aliyunVodPlayer.setOnLoadingListener(new IAliyunVodPlayer.OnLoadingListener() {
            @Override
            public void onLoadStart() {
                Logger.d(TAG, "onLoadStart");
            }

            @Override
            public void onLoadProgress(int i) {
                Logger.d(TAG, "onLoadProgress::" + i);
            }

            @Override
            public void onLoadEnd() {
                Logger.d(TAG, "onLoadEnd");
            }
        });

        //缓冲进度回调
        aliyunVodPlayer.setOnBufferingUpdateListener(new IAliyunVodPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(int i) {
                Log.d(TAG, "缓冲进度更新--- " + i);
            }
        });

        // The current holder is set at once, and surfaceCreated sets it again whenever the surface
        // is rebuilt.
        aliyunVodPlayer.setDisplay(surfaceView.getHolder());
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                Log.d(TAG, "surfaceCreated");
                aliyunVodPlayer.setDisplay(surfaceHolder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                Log.d(TAG, "surfaceChanged");
                // Tells the player the surface size changed, as after a rotation resizes playerRl.
                aliyunVodPlayer.surfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                Log.d(TAG, "surfaceDestroyed");

            }
        });
        //Seek完成监听回调
        aliyunVodPlayer.setOnSeekCompleteListener(new IAliyunVodPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                // Syncs the seek bar and time to where the player actually landed; the update
                // timer restarts only if playing, since a drag stopped it.
                long currentPosition = aliyunVodPlayer.getCurrentPosition();
                seekBar.setProgress((int) currentPosition);
                tvCurPos.setText(Formatter.formatMsTime((int) currentPosition));
                Logger.d(TAG, "currentPosition:::" + currentPosition);
                if (aliyunVodPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Started) {
                    startUpdateTimer();
                }
            }
        });
    }

    private void initData() {
        getDetailReq();
    }

    private void initDialog() {
        //第一个参数是上下文对象，第二个参数是对话框样式
        wifilDialog = new WifilDialog(act, R.style.video_detail_dialog);

    }

    /**
     * Wires the network dialog, touch and gesture handling, seek bar and network observer;
     * wifilDialog must already exist, which initViews ensures by calling initDialog first.
     */
    private void initListener() {
        wifilDialog.setOnQuickOptionformClickListener(new WifilDialog.OnQuickOptionformClick() {
            @Override
            public void onQuickOptionClick(int viewId) {
                switch (viewId) {
                    case R.id.tv_cancel:
                        wifilDialog.dismiss();
                        break;
                    case R.id.tv_continue:
                        // Size 0 marks the dialog from a network drop, so continue just resumes;
                        // any other size came from checkNet and starts the play-data request.
                        if (wifilDialog.getVideoSize() == 0L) {
                            videoStart();
                        } else {
                            getVedioReq();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        playerRl.setOnTouchListener(this);
        // The gesture listener calls back into this activity through the onGesture methods.
        mDetector = new GestureDetectorCompat(this, playerGestureListener = new PlayerGestureListener(this, this));

        //获取控件宽度和高度
        playerRl.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removes itself so it runs once, passing the first measured player size
                        // to the gesture listener.
                        playerRl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        Logger.e(playerRl.getWidth() + "---" + playerRl.getHeight());
                        playerGestureListener.setVideoWH(playerRl.getWidth(), playerRl.getHeight());
                    }
                }
        );

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the time label here; programmatic progress comes from
                // showVideoProgressInfo.
                if (fromUser) {
                    seekBar.setProgress(progress);
                    tvCurPos.setText(Formatter.formatMsTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //开始拖动时，停止更新进度，并停止隐藏界面
                stopUpdateTimer();
                // Stopping both timers during a drag keeps the progress loop from moving the thumb
                // and keeps the controls from auto-hiding.
                stopViewTimer();

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //停止拖动时，开始更新进度，并开始隐藏界面
                int progress = seekBar.getProgress();
                seekBar.setProgress(progress);
                tvCurPos.setText(Formatter.formatMsTime(progress));
                // Integer division drops the sub-second part: 83456 ms becomes 83000 ms.
                aliyunVodPlayer.seekTo(progress / 1000 * 1000);
                // Only the hide timer restarts here; the progress timer restarts in onSeekComplete
                // if playback is running.
                startViewTimer();
            }
        });
        mNetChangeObserver = new NetChangeObserver() {
            @Override
            public void onNetConnected() {
                Logger.d("haha", "onNetConnected");
            }

            @Override
            public void onNetDisConnect() {
                Logger.d("haha", "onNetDisConnect");
                // Drops only matter once playback is showing; size 0 makes the dialog's continue
                // button resume.
                if (isPrepared) {
                    videoPause();
                    wifilDialog.setVideoSize(0L);
                    wifilDialog.show();

                }
            }
        };
        // The receiver hears Wi-Fi network state changes and notifies registered observers such as
        // mNetChangeObserver.
        filter = new IntentFilter();
        // 设置接收广播的类型
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        netWorkConnectChangedReceiver = new NetWorkConnectChangedReceiver();

    }

    /**
     * Set when the pager is first built so later detail reloads refresh the fragments instead of
     * rebuilding.
     */
    boolean isInitPager;

    /**
     * Builds the three tab fragments from classId, type and, for the info tab, subjectId. It reads
     * bean for the assignment count, so it runs only after details load.
     */
    private void initPagerView() {
        isInitPager = true;
        viewpager.removeAllViews();
        final List<Fragment> list = new ArrayList<>();
        list.add(VideoInfoFragment.newInstance(classId, type, subjectId));
        list.add(FlowerMayerialsFragment.newInstance(classId, type));
        list.add(WorkListFragment.newInstance(classId, type));
        // The offscreen limit equals the page count, so all three fragments stay created while
        // swiping.
        viewpager.setOffscreenPageLimit(list.size());
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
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
        tablayout.onPageSelected(0);
        tablayout.getTitleView(2).setText("作业交流 " + bean.assignmentCount);
    }

    private void initShareData(ShareBean data) {
        // The last argument 2 is passed through to ShareUtil unchanged.
        ShareUtil shareUtil = new ShareUtil(act, data.title, data.shareUrl,
                data.desc, data.inviteCard, 2);
        shareUtil.showQuickOption();
    }

    //本地列表是否有播放过的视频，根据播放过的视频id
    private boolean isInList() {
        // True when the saved video id matches any episode id; the caller checks the saved state
        // for null first, so it is never null here.
        boolean isInList = false;
        for (int i = 0; i < videoAlbumBeans.size(); i++) {
            if (videoPlayLocalStateBean.getVideoId().equals(videoAlbumBeans.get(i).getVideoId())) {
                isInList = true;
            }
        }
        return isInList;
    }

    private void prepareAndStart(String path) {
        // An empty path ends the page, since file mode has nothing else to play.
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        alsb.setSource(path);
        AliyunLocalSource aliyunLocalSource = alsb.build();

        // Replaces the prepared listener so file playback reveals its controls at once, without
        // the buffering poll used in server mode.
        aliyunVodPlayer.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                isPrepared = true;
                showView();
                ivPlay.setVisibility(View.GONE);
                showVideoProgressInfo();
                aliyunVodPlayer.start();
                loadingRl.setVisibility(View.GONE);
                videoCl.setVisibility(View.VISIBLE);
                videoStart();
            }
        });

        aliyunVodPlayer.prepareAsync(aliyunLocalSource);
        if (surfaceView != null) {
            surfaceView.setVisibility(View.GONE);
            surfaceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Goes back through startPlay: in file mode bean is null, so the player is rebuilt and the
     * same path is prepared again.
     */
    private void replay() {
        startPlay();
    }

    /**
     * Saves only for albums and only after playback has been shown (isCanSave); curPosition is the
     * last value read by the progress loop, in ms.
     */
    private void saveVideoState() {
        //本地保存播放的视频信息，视频id，最后播放进度
        if (isCanSave && type == 2) {
            if (StringUtils.isNotBlank(videoId)) {
                UserDao.saveVideoPlay(classId, new VideoPlayLocalStateBean(videoId, currentVideoIndex, curPosition));
            }
        }
    }

    private void setPlayerWithLh(boolean inFull) {
        // 16:9 height with integer division: a 1080 px wide screen gives 1080 / 16 = 67, times 9 =
        // 603 px.
        int height = SScreen.getInstance().widthPx / 16 * 9;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        // With topview above it, the player sits below a black status bar; otherwise anchor 0
        // leaves it unanchored under a transparent status bar.
        if (inFull) {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.topview);
            mImmersionBar
                    .titleBar(topview)
                    .statusBarColor(R.color.black)
                    .statusBarDarkFont(false, 0.2f)
                    .init();
        } else {
            layoutParams.addRule(RelativeLayout.BELOW, 0);
            mImmersionBar
                    .titleBar(topview)
                    .transparentStatusBar()
                    .init();
        }
        playerRl.setLayoutParams(layoutParams);
    }

    /**
     * The bottom bar's visibility decides whether a tap shows or hides the controls.
     */
    private void showAndHideSurface() {
        if (llBottom.getVisibility() == View.VISIBLE) {
            hideView();
        } else {
            showView();
        }
    }

    private void showBottomView() {
        if (videoCl.getVisibility() == View.VISIBLE) {
            UIHelper.animVisible(llBottom);
            if (isFull) {
                showRelativeLayout();
            }
            //底部时间和控制条显示的时候，toast定位在控制条上面
            UIHelper.setMargins(toastTv, SScreen.getInstance().dpToPx(17), 0, 0, SScreen.getInstance().dpToPx(-5));
        }
    }

    /**
     * Shared by the three dialog helpers so each click handler dismisses the dialog it created; a
     * newer dialog replaces the reference.
     */
    Dialog dialog;

    /**
     * Nothing is shown before details load; the button text comes from the server response.
     */
    private void showBuyDialog() {
        if (bean != null) {
            dialog = DialogUtil.showConfirmDialog(this, "您的试看已结束，是否购买会员继续观看？", bean.purchaseVideoBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked again at click time, so a stale dialog still routes to
                    // login when needed.
                    Boolean login = bean.login;
                    if (login != null && login) {
                        startStudyCardPurchase();
                        dialog.dismiss();
                    } else {
                        startLoginActivity();
                        dialog.dismiss();
                    }
                }
            });
        }

    }

    private void showLoginDialog() {
        dialog = DialogUtil.showConfirmDialog(this, getResources().getString(R.string.no_login), "登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoginActivity();
                dialog.dismiss();
            }
        });
    }

    /**
     * The message comes from the detail response and is shown when server and local login state
     * disagree.
     */
    private void showReLoginDialog() {
        dialog = DialogUtil.showConfirmDialog(this, bean.loginMsg, "重新登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoginActivity();
                dialog.dismiss();
            }
        });
    }


    private void showRelativeLayout() {
        UIHelper.animVisible(relativeLayout);
    }

    /**
     * Portrait albums show no share icon; fullscreen shows the whole top bar.
     */
    private void showTopView() {
        if (isFull) {
            UIHelper.animVisible(topRl);
        } else {
            //专辑无分享功能
            if (isAlbum) {
                return;
            }
            UIHelper.animVisible(shareIv);
        }
    }

    /**
     * Last playback position in ms, read by showVideoProgressInfo and saved by saveVideoState.
     */
    private int curPosition;

    /**
     * Reads position and duration in ms and uses ms directly as the seek bar scale. Because it
     * ends by rescheduling message 0 and handler message 0 calls it, it forms a one-second loop
     * until stopUpdateTimer.
     */
    private void showVideoProgressInfo() {
        curPosition = (int) aliyunVodPlayer.getCurrentPosition();

        tvCurPos.setText(Formatter.formatMsTime(curPosition));

        int duration = (int) aliyunVodPlayer.getDuration();

        tvTotal.setText(Formatter.formatMsTime(duration));

        seekBar.setMax(duration);

        seekBar.setProgress(curPosition);

        // Remaining time: duration 300000 and position 285000 leave 15000, which is inside the
        // 1–20 s window.
        int dertaTime = duration - curPosition;

        // VIP album users with a playable next episode see the next-up toast in the last 20 s;
        // hasNext also fills in its text.
        if (UserDao.getVip() && type == 2 && hasNext()) {
            if (dertaTime > 1000 && dertaTime < 20000) {

                UIHelper.animVisible(toastTv);
            }
        }

        startUpdateTimer();
        Logger.e("!!!!!!!!!!!");
    }

    private void showView() {
        showTopView();
        showBottomView();
        startViewTimer();
    }

    private void startLoginActivity() {
        MyToast.show("您尚未登录，请先登录");
        Intent intent = new Intent(act, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Removing before posting keeps at most one pending tick, so repeated calls never speed up the
     * loop.
     */
    private void startUpdateTimer() {
        if (handler != null) {
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Restarts the 6 s auto-hide countdown from now.
     */
    private void startViewTimer() {
        if (handler != null) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 6000);
        }
    }

    private void stopUpdateTimer() {
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    private void stopViewTimer() {
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    /**
     * Applies a detail response to the header. For albums it also picks which episode videoId
     * points to, then sets the poster and title and decides whether the buy button shows.
     */
    private void updateViewData() {
        String imgUrl = bean.imgUrl;
        Boolean buy = bean.buy;
        Boolean someTimesFree = bean.someTimesFree;

        videoAlbumBeans = bean.getSubjectList();
        if (type == 2 && videoAlbumBeans.size() > 0) {
            // An explicit subjectId wins over saved progress.
            if (isOne) {
                videoId = subjectId;
                ivPlay.setVisibility(View.VISIBLE);
            } else {
                videoPlayLocalStateBean = getVideoState();
                // Saved progress is ignored when missing, out of range or no longer in the list:
                // with 5 episodes, playIndex 5 gives 6 > 5, so the first episode is used.
                if (videoPlayLocalStateBean == null || videoPlayLocalStateBean.getPlayIndex() + 1 > videoAlbumBeans.size() || !isInList()) {
                    videoId = videoAlbumBeans.get(0).getVideoId();
                    ivPlay.setVisibility(View.VISIBLE);
                } else {

                    String s = Formatter.formatMsTimeAsUnit(videoPlayLocalStateBean.getProgress());
                    String msg = "上次播放至第" + (videoPlayLocalStateBean.getPlayIndex() + 1) + "集" + s;
                    videoId = videoPlayLocalStateBean.getVideoId();
                    continueMsgTv.setText(msg);
                    continueRl.setVisibility(View.VISIBLE);
                }
            }

        } else {
            ivPlay.setVisibility(View.VISIBLE);
        }
        LoadImageViewUtils.LoadRoundImageViewWithMc(act, imgUrl, R.drawable.default_image_fang, R.color.alpha_30_black, imageView, 0);
        title = StringUtils.getString(bean.title);
        tvTitle.setText(title);

        // Missing buy and free flags count as false.
        alreadyPurchase = UserDao.getVip() || (buy != null && buy) || (someTimesFree != null && someTimesFree);

        if (alreadyPurchase) {
            tvBuy.setVisibility(View.GONE);
        } else {
            tvBuy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stopping the progress loop also stops playDuration from counting while paused.
     */
    private void videoPause() {
        aliyunVodPlayer.pause();
        ivPlayPause.setImageResource(R.drawable.small_play);
        stopUpdateTimer();
    }

    /**
     * Reports watched seconds for logged-in users. Server trials (flag 0) are skipped, while
     * downloaded files skip the play-data checks. An empty count sends nothing.
     */
    private void videoPlayReplayReq() {

        if (downloadPath == null) {
            if (videoBean == null) {
                return;
            }
            if (videoBean.playFlag == 0) {
                return;
            }
        }
        if (!StringUtils.isNotBlank(UserDao.getUserId())) {
            return;
        }
        if (playDuration < 1) {
            return;
        }
        String encryptString = null;

        try {

            HashMap<String, Object> param = new HashMap<>();
            param.put("customerId", UserDao.getUserId());
            param.put("subjectId", videoId);  //视频id
            // The timestamp is in seconds, not milliseconds.
            param.put("timestamp", System.currentTimeMillis() / 1000);  //时间戳（单位秒）
            param.put("duration", playDuration);  //时长
            Logger.d(TAG, "duration" + playDuration);

            // The parameters are serialised as UTF-8 JSON, encrypted with the DES helper, and sent
            // as one Base64 string with no line breaks.
            byte[] md5Bytes = DES.encrypt(GsonUtil.toJson(param).getBytes("utf-8"), "DES_KEY_PLACEHOLDER");
            encryptString = Base64.encodeToString(md5Bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.e(TAG, Log.getStackTraceString(e));
        }
        HtxqApiFactory.getApi().getVidePlayReport(encryptString)
                .enqueue(new CallBackNoCode<ApiResponse>() {
                    @Override
                    public void onSuc(Response<ApiResponse> response) {
                    }

                    @Override
                    public void onFail(String msg, String code) {
                    }

                });
    }

    /**
     * Besides starting playback it posts PlayerFocusEvent with source 1; this activity's own
     * subscriber ignores source 1, so only other listeners react.
     */
    private void videoStart() {

        aliyunVodPlayer.start();
        ivPlayPause.setImageResource(R.drawable.small_pause);
        startUpdateTimer();
        EventBus.getDefault().post(new PlayerFocusEvent(1));
    }

    private GestureDetectorCompat mDetector;
    private PlayerGestureListener playerGestureListener;
    /**
     * Stays false until handler message 3 shows playback, so progress is not saved before anything
     * has played.
     */
    private boolean isCanSave = false;
    /**
     * Set while a horizontal drag is in progress; onTouch performs the seek on finger-up and
     * clears it.
     */
    boolean isSeek = false;

    /**
     * Builds the fullscreen side menu for quality and speed. Initial radio states are set before
     * the change listeners are attached, so preselecting a button does not trigger a quality or
     * speed change.
     */
    protected void initPopupWindow(String quality) {
        View inflate = getLayoutInflater().inflate(R.layout.dialog_video_menu, null);
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        try {
            // Sets PopupWindow's private layout-in-screen flag by reflection; if the field is
            // absent, the error is printed and the popup still shows.
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(popupWindow, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        //设置popupWindow的动画AnimationRightFade
        popupWindow.setAnimationStyle(R.style.AnimationRightFade);
        //设置点击屏幕其他地方，使popupWindow消失
        popupWindow.setOutsideTouchable(true);
        //显示popupWindow
        View rootview = getWindow().getDecorView();
        popupWindow.showAtLocation(rootview, Gravity.RIGHT, 0, 500);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        quality_ll = inflate.findViewById(R.id.quality_ll);
        rg_quality = inflate.findViewById(R.id.rg_quality);
        rg_spped = inflate.findViewById(R.id.rg_spped);
        RadioButton rg_brush = (RadioButton) rg_quality.getChildAt(0);
        RadioButton rg_clear = (RadioButton) rg_quality.getChildAt(1);
        // The first button is standard quality (OD or LD) and the second is high quality (SD);
        // each label carries that quality's size.
        List<String> qualities = aliyunVodPlayer.getMediaInfo().getQualities();
        // With one quality, only its button is shown and checked, so there is nothing to switch
        // to.
        if (qualities.size() == 1) {
            switch (qualities.get(0)) {
                case "OD":
                    rg_brush.setChecked(true);
                    rg_brush.setVisibility(View.VISIBLE);
                    rg_clear.setVisibility(View.GONE);
                    rg_brush.setText("标清" + FileUtil.formatFileSizeOfInt(aliyunVodPlayer.getMediaInfo().getSize(qualities.get(0))));
                    break;
                case "LD":
                    rg_brush.setChecked(true);
                    rg_brush.setVisibility(View.VISIBLE);
                    rg_clear.setVisibility(View.GONE);
                    rg_brush.setText("标清" + FileUtil.formatFileSizeOfInt(aliyunVodPlayer.getMediaInfo().getSize(qualities.get(0))));
                    break;
                case "SD":
                    rg_clear.setChecked(true);
                    rg_clear.setVisibility(View.VISIBLE);
                    rg_brush.setVisibility(View.GONE);
                    rg_clear.setText("高清" + FileUtil.formatFileSizeOfInt(aliyunVodPlayer.getMediaInfo().getSize(qualities.get(0))));
                    break;
            }
        } else if (qualities.size() > 1) {
            //选中当前清晰度
            if (quality.equals(qualities.get(0))) {
                rg_brush.setChecked(true);
            } else if (quality.equals(qualities.get(1))) {
                rg_clear.setChecked(true);
            }
            // With two qualities, each button is shown and labelled from its entry and checked if
            // it matches the current quality; entries beyond the second are not shown.
            switch (qualities.get(0)) {
                case "LD":
                    if (quality.equals(qualities.get(0))) {
                        rg_brush.setChecked(true);
                    }
                    rg_brush.setVisibility(View.VISIBLE);
                    rg_brush.setText("标清" + FileUtil.formatFileSizeOfInt(aliyunVodPlayer.getMediaInfo().getSize(qualities.get(0))));
                    break;
                case "SD":
                    if (quality.equals(qualities.get(0))) {
                        rg_clear.setChecked(true);
                    }
                    rg_clear.setVisibility(View.VISIBLE);
                    rg_clear.setText("高清" + FileUtil.formatFileSizeOfInt(aliyunVodPlayer.getMediaInfo().getSize(qualities.get(0))));
                    break;
            }
            switch (qualities.get(1)) {
                case "LD":
                    if (quality.equals(qualities.get(1))) {
                        rg_brush.setChecked(true);
                    }
                    rg_brush.setVisibility(View.VISIBLE);
                    rg_brush.setText("标清" + FileUtil.formatFileSizeOfInt(aliyunVodPlayer.getMediaInfo().getSize(qualities.get(1))));
                    break;
                case "SD":
                    if (quality.equals(qualities.get(1))) {
                        rg_clear.setChecked(true);
                    }
                    rg_clear.setVisibility(View.VISIBLE);
                    rg_clear.setText("高清" + FileUtil.formatFileSizeOfInt(aliyunVodPlayer.getMediaInfo().getSize(qualities.get(1))));
                    break;
            }
        } else {
            // Without any quality list the whole quality row is hidden.
            quality_ll.setVisibility(View.GONE);
        }
        // Any spped value other than 0 or 1 checks the 1.5x button.
        if (spped == 0) {
            RadioButton rg_spped_one = (RadioButton) rg_spped.getChildAt(0);
            rg_spped_one.setChecked(true);
        } else if (spped == 1) {
            RadioButton rg_spped_onetwo = (RadioButton) rg_spped.getChildAt(1);
            rg_spped_onetwo.setChecked(true);
        } else {
            RadioButton rg_spped_one5 = (RadioButton) rg_spped.getChildAt(2);
            rg_spped_one5.setChecked(true);
        }

        rg_quality.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = rg_quality.findViewById(checkedId);
                String qualityTag = radioButton.getTag().toString();
                // The button's tag selects the quality; other tags only close the menu.
                switch (qualityTag) {
                    case "LD":
                        changeQualityReq("LD");
                        break;
                    case "SD":
                        changeQualityReq("SD");
                        break;
                }
                popupWindow.dismiss();
            }
        });

        rg_spped.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = rg_spped.findViewById(checkedId);
                String speedTag = radioButton.getTag().toString();

                // The tags "0", "1" and "2" set 1.0x, 1.25x and 1.5x and are remembered in spped
                // for the next menu.
                switch (speedTag) {
                    case "0":
                        aliyunVodPlayer.setPlaySpeed(1.0f);
                        spped = 0;
                        popupWindow.dismiss();
                        MyToast.showMyToast(act, "正常");
                        break;
                    case "1":
                        aliyunVodPlayer.setPlaySpeed(1.25f);
                        spped = 1;
                        popupWindow.dismiss();
                        MyToast.showMyToast(act, "1.25X");
                        break;
                    case "2":
                        aliyunVodPlayer.setPlaySpeed(1.5f);
                        spped = 2;
                        popupWindow.dismiss();
                        MyToast.showMyToast(act, "1.5X");
                        break;
                }
            }
        });
    }

    /**
     * Order matters: act and payUtils must exist before initAliyunVodPlayer, which may call
     * getDetailReq and therefore payUtils.closePop, and the dialog must exist before initListener
     * attaches to it.
     */
    public void initViews() {
        act = this;
        payUtils = new PayUtils(this);
        payUtils.initPayMySelf();
        setPlayerWithLh(false);
        initAliyunVodPlayer();
        initDialog();
        initListener();
    }

    /**
     * Every rotation passes through here: landscape fills the screen and shows the fullscreen
     * controls, while portrait restores the 16:9 height and the portrait buttons.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup.LayoutParams layoutParams = playerRl.getLayoutParams();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            loadImage.setImageResource(R.drawable.video_load_big);
            loadLine.setImageResource(R.drawable.video_load_line_big);
            UIHelper.setMargins(loadLine, 0, getResources().getDimensionPixelOffset(R.dimen.dp_40), 0, 0);
            loadText.setTextSize(16f);
            UIHelper.setMargins(loadText, 0, getResources().getDimensionPixelOffset(R.dimen.dp_38), 0, 0);
            fullIv.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
            llBottom.setBackgroundResource(R.drawable.transparent_bg);
            moreIv.setImageResource(R.drawable.video_more);
            shareIv.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            tvBuy.setVisibility(View.GONE);
            full2Iv.setVisibility(View.GONE);
            seekBar.setThumb(getDrawable(R.drawable.seekbar_btn));
            // The more menu needs play data for its quality list, so file playback in landscape
            // has no menu button.
            if (videoBean != null) {
                moreIv.setVisibility(View.VISIBLE);
            } else {
                moreIv.setVisibility(View.GONE);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.height = SScreen.getInstance().widthPx / 16 * 9;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            loadImage.setImageResource(R.drawable.video_load_small);
            loadLine.setImageResource(R.drawable.video_load_line_small);
            UIHelper.setMargins(loadLine, 0, getResources().getDimensionPixelOffset(R.dimen.dp_22), 0, 0);
            loadText.setTextSize(12f);
            UIHelper.setMargins(loadText, 0, getResources().getDimensionPixelOffset(R.dimen.dp_18), 0, 0);
            fullIv.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
            llBottom.setBackgroundResource(R.drawable.mc_wallpaper);
            // In portrait the more button shows the fullscreen icon, matching onViewClicked, where
            // it calls changeFull when not in fullscreen.
            moreIv.setImageResource(R.drawable.small_full);
            moreIv.setVisibility(View.VISIBLE);
            //专辑无分享功能
            if (!isAlbum) {
                shareIv.setVisibility(View.VISIBLE);
            }
            tvTitle.setVisibility(View.GONE);
            seekBar.setThumb(getDrawable(R.drawable.seekbar_small_btn));
            // The second fullscreen button appears only alongside the continue panel.
            if (continueRl.getVisibility() == View.VISIBLE) {
                full2Iv.setVisibility(View.VISIBLE);
            }
            if (alreadyPurchase) {
                tvBuy.setVisibility(View.GONE);
            } else {
                tvBuy.setVisibility(View.VISIBLE);
            }
            // The side menu belongs to fullscreen, so returning to portrait closes it.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
        playerRl.setLayoutParams(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_detail);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        TAG = StudyVideoDetailActivity.class.getSimpleName();
        Intent intent = getIntent();
        // Extras: "id" is the course id, "video" a downloaded file path, "videoUrl" an external
        // URL; type 2 marks an album.
        classId = intent.getStringExtra("id");
        downloadPath = intent.getStringExtra("video");
        videoUrl = intent.getStringExtra("videoUrl");
        isPlayBack = intent.getBooleanExtra("isPlayBack", false);
        title = intent.getStringExtra("title");
        imgUrl = intent.getStringExtra("imgUrl");
        sharingId = intent.getStringExtra("sharingId");
        type = getIntent().getIntExtra("type", 0);
        subjectId = getIntent().getStringExtra("subjectId");

        // An album with a subjectId opens on that episode; single videos use the course id as the
        // video id.
        if (type == 2) {
            isAlbum = true;
            if (StringUtils.isNotBlank(subjectId)) {
                isOne = true;
            }
        } else {
            videoId = classId;

            isAlbum = false;
            ivPlay.setVisibility(View.VISIBLE);
            shareIv.setVisibility(View.VISIBLE);
        }


        // Must follow the extras, because initViews decides between server and file mode from
        // them.
        initViews();

    }

    /**
     * Saves album progress before the player is released, then clears all three timer messages and
     * nulls the handler so late callbacks skip scheduling.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        saveVideoState();
        //页面销毁时要及时对播放器的资源进行释放。
        aliyunVodPlayer.release();
        stopUpdateTimer();
        stopViewTimer();
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.removeMessages(3);
        handler = null;
    }

    /**
     * A trial-end signal gets the same buy-or-login prompt as completion; a membership purchase
     * reloads details to refresh VIP and purchase state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoDetailEvent event) {
        vedioPlayComplete = event.vedioPlayComplete();
        boolean purchaseMember = event.purchaseMember();
        if (vedioPlayComplete) {
            Boolean login = bean.login;
            if (login != null && login) {
                if (!alreadyPurchase) {
                    vedioPlayComplete = false;
                    showBuyDialog();
                }
            } else {
                showLoginDialog();
            }
        }
        if (purchaseMember) {
            getDetailReq();
        }
    }

    /**
     * What 0 = progress tick, 1 = auto-hide controls, 3 = buffering poll started after server
     * playback is prepared.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showVideoProgressInfo();
                    // Each tick adds one second; at 60 ticks the count is reported and reset, so a
                    // report goes out roughly once per minute of playing.
                    playDuration++;
                    //六十秒请求一次
                    if (playDuration > 59) {
                        videoPlayReplayReq();
                        playDuration = 0;
                    }
                    break;
                case 1:
                    hideView();
                    break;
                case 3:
                    // Ready when more than 15000 ms are buffered, or the whole video is buffered
                    // for videos shorter than that.
                    if (aliyunVodPlayer.getBufferingPosition() > 15000
                            || (aliyunVodPlayer.getDuration() > 0 && aliyunVodPlayer.getBufferingPosition() >= aliyunVodPlayer.getDuration())) {
                        isPrepared = true;
                        isCanSave = true;

                        loadingRl.setVisibility(View.GONE);
                        showView();
                        ivPlay.setVisibility(View.GONE);
                        showVideoProgressInfo();
                        videoCl.setVisibility(View.VISIBLE);
                        // VIP users resume at saved progress if continuing, otherwise jump to
                        // 14000 ms; others start from the beginning.
                        if (UserDao.getVip()) {
                            if (isContinue) {
                                aliyunVodPlayer.seekTo(videoPlayLocalStateBean.getProgress());
                                isContinue = false;
                            } else {
                                aliyunVodPlayer.seekTo(14000);
                            }
                        }

                        // Sound comes on only now, after the muted start in the prepared listener.
                        aliyunVodPlayer.setMuteMode(false);
                    } else {
                        // Not ready yet: check again in one second.
                        if (handler != null) {
                            handler.removeMessages(3);
                            handler.sendEmptyMessageDelayed(3, 1000);
                        }
                    }

                    break;
            }
        }
    };

    /**
     * Double tap toggles play/pause and shows the controls.
     */
    @Override
    public void onGestureDoubleClick() {
        changePlayStatus();
        showView();
    }

    long seekCurrentPosition;

    /**
     * Remembers where a drag started; horizontal drags are measured from this position.
     */
    @Override
    public void onGestureDown() {
        seekCurrentPosition = aliyunVodPlayer.getCurrentPosition();
        Logger.e("seekCurrentPosition==" + seekCurrentPosition);
    }

    @Override
    public void onGestureLeftTB(float angle) {

    }

    @Override
    public void onGestureRightTB(float angle) {

    }

    @Override
    public void onGestureSingleClick() {
        if (!isPrepared) {
            return;
        }
        showAndHideSurface();
    }

    long seekToPosition;

    /**
     * Works only while playing; the target is the start position plus deltaX, clamped to
     * 0..duration. Starting at 10000 with deltaX -15000 gives -5000, clamped to 0.
     */
    @Override
    public void onGestureUpdateVideoTime(int deltaX) {
        if (aliyunVodPlayer != null && aliyunVodPlayer.isPlaying()) {
            isSeek = true;
            long duration = aliyunVodPlayer.getDuration();
            seekToPosition = seekCurrentPosition + deltaX;
            if (seekToPosition > duration) {
                seekToPosition = duration;
            } else if (seekToPosition < 0) {
                seekToPosition = 0;
            }

            String endTime = Formatter.formatMsTime((int) aliyunVodPlayer.getDuration());
            String time = Formatter.formatMsTime((int) seekToPosition);
            time += ("/" + endTime);
            seekHintTv.setText(time);
            seekHintTv.setVisibility(View.VISIBLE);
            Logger.e("进度" + deltaX);
        }
    }

    /**
     * Saves progress, then pauses unless already paused, so the player is idle in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveVideoState();
        if (aliyunVodPlayer != null && aliyunVodPlayer.getPlayerState() != IAliyunVodPlayer.PlayerState.Paused) {
            videoPause();
        }
    }

    /**
     * Reloads details after a login, resumes any paused player, and starts listening for network
     * changes until onStop.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (login_again) {
            login_again = false;
            getDetailReq();
        }
        if (aliyunVodPlayer != null && aliyunVodPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Paused) {
            videoStart();
        }
        NetWorkConnectChangedReceiver.registerObserver(mNetChangeObserver);
        registerReceiver(netWorkConnectChangedReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(netWorkConnectChangedReceiver);
        NetWorkConnectChangedReceiver.removeRegisterObserver(mNetChangeObserver);
    }

    /**
     * On finger-up or cancel after a drag, the stored target is applied in one seek; every event
     * still goes to the gesture detector, whose result is returned.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            if (isSeek) {
                seekHintTv.setVisibility(View.GONE);
                aliyunVodPlayer.seekTo((int) seekToPosition);
                isSeek = false;
            }
        }
        return mDetector.onTouchEvent(motionEvent);
    }

    @OnClick({R.id.back_iv, R.id.more_iv, R.id.continue_tv, R.id.full_iv, R.id.full2_iv, R.id.iv_play, R.id.tv_buy, R.id.share_iv, R.id.ll_replay, R.id.iv_play_pause})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // File playback is always fullscreen, so back closes the page there; server videos
            // first leave fullscreen.
            case R.id.back_iv:
                if (isFull) {
                    if (downloadPath == null && !StringUtils.isNotBlank(videoUrl)) {
                        changeFull();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            // Posts the saved progress so the continue request is handled through VideoInfoEvent.
            case R.id.continue_tv:
                EventBus.getDefault().post(new VideoInfoEvent(videoPlayLocalStateBean));
                break;
            case R.id.full_iv:
                changeFull();
                break;
            case R.id.full2_iv:
                if (!isFull) {
                    changeFull();
                }
                break;
            case R.id.ll_replay:
                replay();
                break;
            // In fullscreen this opens the side menu; in portrait it is the fullscreen button.
            case R.id.more_iv:
                if (isFull) {
                    initPopupWindow(quality);
                    hideView();
                } else {
                    changeFull();
                }
                break;
            case R.id.share_iv:
                getShareReq();
                break;
            case R.id.tv_buy:
                if (bean == null) {
                    return;
                }
                Boolean login = bean.login;
                if (login != null && login) {
                    startStudyCardPurchase();
                } else {
                    startLoginActivity();
                }
                break;
            // Albums with details and tabs ready start through VideoInfoEvent: an explicit episode
            // posts its index (the last matching id wins), otherwise index 0. Everything else goes
            // to startPlay.
            case R.id.iv_play:
                //判断播放列表，然后播放视频，
                if (bean != null && type == 2 && isInitPager) {
                    int playAlbumId = 0;
                    boolean isIn = false;
                    if (isOne) {
                        for (int i = 0; i < videoAlbumBeans.size(); i++) {
                            if (subjectId.equals(videoAlbumBeans.get(i).getVideoId())) {
                                playAlbumId = i;
                                isIn = true;
                            }
                        }
                        isOne = false;
                    }
                    EventBus.getDefault().post(new VideoInfoEvent(true, isIn ? playAlbumId : 0));
                } else {
                    startPlay();
                }

                break;
            case R.id.iv_play_pause:
                changePlayStatus();
                break;
        }
    }

    //播放专辑视频
    public void playAlbumVideo(int index) {
        // Stops the current episode before switching; index must be a valid position in
        // videoAlbumBeans.
        if (aliyunVodPlayer.isPlaying()) {
            aliyunVodPlayer.stop();
        }
        currentVideoIndex = index;
        videoId = videoAlbumBeans.get(index).getVideoId();
        startPlay();
    }

    //播放当前视频，先检测登录状态
    public void startPlay() {
        // No details or no video id: reset the player area and rebuild the player. In server mode
        // this requests details again; in file mode it prepares the file again.
        if ((bean == null || StringUtils.isEmpty(videoId)) ) {
            continueRl.setVisibility(View.GONE);
            loadingRl.setVisibility(View.VISIBLE);
            llReplay.setVisibility(View.GONE);
            videoCl.setVisibility(View.GONE);
            isPrepared = false;
            videoCl.setVisibility(View.GONE);
            showTopView();
            hideBottomView();
            stopViewTimer();
            stopUpdateTimer();
            if (aliyunVodPlayer != null) {
                aliyunVodPlayer.release();
            }
            initAliyunVodPlayer();
            return;
        }
        Boolean login = bean.login;
        //服务端认为未登录而本地仍保存登录信息时需要重新登录
        boolean needReLogin = false;
        if (login == null || !login) {
            needReLogin = UserDao.checkUserIsLogin();
        }
        // When the server says not logged in but local login data exists, the user is asked to log
        // in again and local login data is cleared.
        if (needReLogin) {
            showReLoginDialog();
            UserDao.cleaAllLogininfo();
            return;
        }
        // Login checks passed; the network and permission checks decide what plays next.
        checkNet();
    }

    public void startStudyCardPurchase() {
        Intent intent = new Intent();
        intent.setClass(act, StudyCardPurchase.class);
        startActivity(intent);
    }

    /**
     * Only stores the flag; the reload happens in onResume, when this page is visible again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent event) {
        login_again = event.loginSuccess();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayerFocusEvent event) {
        // Events from other sources pause this player if it is playing; its own source 1 is
        // ignored.
        if (event.getFrom() != 1) {
            Logger.e("视频播放页 收到音频抢焦通知");
            if (aliyunVodPlayer != null && aliyunVodPlayer.isPlaying()) {
                changePlayStatus();
            }
        }
    }

}
