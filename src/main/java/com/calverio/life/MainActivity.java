/*
 * Hosts the home screen's five tabs and a floating mini player bar for book audio. initViews sets
 * up views, asks the server for version and user info, builds the tabs, restores the last playback
 * history, adds a chat message listener and follows any pending push page. Playback runs through a
 * bound PlayerService whose binder is kept in a static field. PlayerUpdateUIEvent states from
 * EventBus drive the bar and an ongoing notification. The notification's play button sends a
 * broadcast, with the package name as action, that PlayerReceiver turns into play or pause.
 * cancelService tears all of this down on close, destroy, login and book card purchase.
 */
package com.calverio.life;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.calverio.life.app.AppConfig;
import com.calverio.life.app.BaseApplication;
import com.calverio.life.base.BaseActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.BookMeetInfo;
import com.calverio.life.bean.BookPlayerHistory;
import com.calverio.life.bean.PushPageBean;
import com.calverio.life.bean.UserInfoBean;
import com.calverio.life.bean.VersionUpdateBean;
import com.calverio.life.core.activity.HDActivity;
import com.calverio.life.core.activity.StudyCardPurchase;
import com.calverio.life.core.find.ArticleFragment;
import com.calverio.life.core.find.dayfind.DayFindDetailActivity;
import com.calverio.life.core.login.LoginActivity;
import com.calverio.life.core.mine.MineFragment;
import com.calverio.life.core.mine.mall.IntergralActivity;
import com.calverio.life.core.mine.mall.ShopProductActivity;
import com.calverio.life.core.mine.village.CreateBureauActivity;
import com.calverio.life.core.myactivity.ActivityDetailActivity;
import com.calverio.life.core.myactivity.CollegeFragment;
import com.calverio.life.core.search.ActivitySearchActivity;
import com.calverio.life.core.station.MyStationActivity;
import com.calverio.life.core.study.StudyMainFragment;
import com.calverio.life.core.study.bookmeet.BookMeetPlayInfoActivity;
import com.calverio.life.core.study.share.SYZXPlayActivity;
import com.calverio.life.core.study.share.ShareLiveActivity;
import com.calverio.life.core.study.video.StudyVideoDetailActivity;
import com.calverio.life.core.tribe.TribeFragment;
import com.calverio.life.dialog.DialogUtil;
import com.calverio.life.dialog.VersionForceUpdateDialog;
import com.calverio.life.event.BookCardBuySuccessEvent;
import com.calverio.life.event.LoginSuccessEvent;
import com.calverio.life.event.PlayerFocusEvent;
import com.calverio.life.event.PlayerUpdateUIEvent;
import com.calverio.life.event.RegisterXGEvent;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.player.PlayerService;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.DoubleClickExitHelper;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.SharePreUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.TabEntity;
import com.calverio.life.util.UIHelper;
import com.calverio.life.view.ClearEditText;
import com.calverio.life.view.GuideView;
import com.calverio.life.view.MyFzlthTextView;
import com.calverio.life.view.MyTextViewBlack;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in MyConn.onServiceConnected and nulled by cancelService, so null means no usable
     * binding; the event handlers test it to choose between binding and driving playback.
     */
    public static PlayerService.PlayerBinder myBinder;
    /**
     * Non-null from bindPlayerService until cancelService; cancelService and setPlayerHistory use
     * it to tell whether a binding already exists.
     */
    MyConn myConn;
    @BindView(R.id.iv_fbook)
    ImageView ivFbook;
    @BindView(R.id.tv_fbook)
    MyTextViewBlack tvFbook;
    @BindView(R.id.tv_ftime)
    MyFzlthTextView tvFtime;
    @BindView(R.id.iv_fplay)
    ImageView ivFplay;
    @BindView(R.id.iv_fclose)
    ImageView ivFclose;
    @BindView(R.id.ll_fplayer)
    LinearLayout llFplayer;
    /**
     * This field and the next four are looked up by id in initViews rather than bound by
     * ButterKnife.
     */
    ClearEditText clearEditText;
    LinearLayout ll_cancel;
    InputMethodManager imm;
    LinearLayout ll_search;
    RelativeLayout rl_topview;
    /**
     * True while the search bar is visible; showSearch sets it and searchShowClose clears it.
     */
    private boolean shoeSearch;
    private GuideView studyGuideView;
    private GuideView hdGuideView;
    private VersionForceUpdateDialog versionForceUpdateDialog;
    /**
     * Read from the launching intent in initViews; showAdJump dispatches on its fnJumpType and
     * uses fnJumpLinkUrl as the target id or link.
     */
    private PushPageBean nextPushPageBean;
    private DoubleClickExitHelper mDoubleClickExit;
    private CommonTabLayout tablayout;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab labels. Each index must line up with the icon arrays and with the fragment order in
     * initTabLayout, because index 4 is the login-gated tab and indexes 1 and 3 are the guide view
     * targets.
     */
    private String[] mTitles = {"发现", "知识", "部落", "活动", "我的"};
    /**
     * Last tab whose selection was accepted; restored when a logged-out user taps tab 4 and
     * written by onNewIntent when another tab is requested by intent.
     */
    private int selectedindex = 0;
    private int[] mIconUnselectIds = {
            R.drawable.fx, R.drawable.yjs,
            R.drawable.bl, R.drawable.hd, R.drawable.wd};
    private int[] mIconSelectIds = {
            R.drawable.fx_click, R.drawable.yjs_click,
            R.drawable.bl_click, R.drawable.hd_click, R.drawable.wd_click};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    //记录最新版本信息
    private VersionUpdateBean versionUpdateBean;
    private Intent intent;
    //判断是搜索全局活动 还是 全局知识
    private int searchScope;
    private String city;
    /**
     * Book shown in the bar and notification. setPlayerHistory fills it from the server, and a
     * state 0 event replaces it with the binder's current item.
     */
    private BookMeetInfo bookMeetPlayBean;
    /**
     * Total length taken from the state 0 event, shown as the right half of the time label.
     */
    private int duration;
    /**
     * Saved position loaded by setPlayerHistory; the first play tap seeks to its last duration.
     */
    private BookPlayerHistory history;
    /**
     * Set to the package name in initViews. It is the broadcast action for play-button intents,
     * the receiver's filter and the notification tag, and being static it is shared by every
     * instance.
     */
    static String PALYER_TAG;
    private PlayerReceiver receive;
    /**
     * Written on the OkHttp thread in updateImageAndNotify and read on the UI thread in
     * updateNotification; a failed download leaves the previous bitmap, or null, in place.
     */
    private Bitmap notifyBitmap;
    private NotificationManager manager;
    /**
     * Built once by initNotification on the first state 0 event while it is still null, then
     * changed in place by updateNotification.
     */
    public static Notification notification;
    /**
     * Set to this in initViews and used as the context for intents and pending intents.
     */
    private Activity act;

    /**
     * Needs PALYER_TAG set first. BIND_AUTO_CREATE creates the service if needed, but myBinder
     * stays null until onServiceConnected arrives later. Registering the receiver lets
     * notification taps reach PlayerReceiver.
     */
    private void bindPlayerService() {
        Intent intent = new Intent(act, PlayerService.class);
        // 绑定状态变更的回调
        bindService(intent, myConn = new MyConn(), Context.BIND_AUTO_CREATE);
        //实例一个BroadcastReceiver广播对象，new一个自定义的class对象
        receive = new PlayerReceiver();
        //把接收Action一致的消息类型
        IntentFilter filter = new IntentFilter();
        //添加广播Action
        filter.addAction(PALYER_TAG);
        //开始监听
        registerReceiver(receive, filter);
    }

    /**
     * Undoes bindPlayerService and hides the bar. Clearing the saved history stops
     * setPlayerHistory from bringing the book back on the next start. Each teardown step is
     * guarded, so calling this with nothing bound only hides the bar and clears history.
     */
    private void cancelService() {
        if (manager != null) {
            // Tag and id 2020 must match those used in initNotification and updateNotification, or
            // a different notification would be targeted.
            manager.cancel(PALYER_TAG, 2020);
        }
        if (myConn != null) {
            unbindService(myConn);
            myConn = null;
            // With the static binder cleared, the event handler treats the player as unbound, and
            // only a state 5 event binds it again.
            myBinder = null;
        }
        if (receive != null) {
            unregisterReceiver(receive);
            receive = null;
        }
        UIHelper.animGone(llFplayer);
        UserDao.setBookPlayerHistory(null);
    }

    /**
     * Asynchronous check; on success the bean is stored and showUpdate decides whether to show a
     * dialog. Failure is ignored, so no dialog appears.
     */
    private void getUpdate() {
        MainPageTask.getVersionUpdate(new CallBackAsCode<ApiResponse<VersionUpdateBean>>() {
            @Override
            public void onSuc(Response<ApiResponse<VersionUpdateBean>> response) {
                versionUpdateBean = response.body().getData();
                showUpdate();
            }

            @Override
            public void onFail(String errno, String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Adds nothing beyond the superclass; the screen's setup lives in initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Hides the keyboard only when some view has focus and is attached to a window, since both are
     * needed to get a window token.
     */
    private void hidenKeyBoard() {
        View view = getCurrentFocus();
        if (view != null) {
            IBinder binder = view.getWindowToken();
            if (binder != null) {
                imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Needs bookMeetPlayBean and manager to be set. The play button starts with the pause icon
     * because this runs when playback begins. Its broadcast uses request code 2 with
     * FLAG_UPDATE_CURRENT, so the intents built later in updateNotification with the same code
     * replace its extras. Tapping the body opens the book detail with isNotify set.
     */
    private void initNotification() {
        //自定义Notification布局
        RemoteViews mRemoteViews = new RemoteViews(getPackageName(), R.layout.notification_control);
        mRemoteViews.setImageViewResource(R.id.iv_fplay, R.drawable.float_pause);
        mRemoteViews.setTextViewText(R.id.tv_fbook, bookMeetPlayBean.getTitle());
        mRemoteViews.setTextViewText(R.id.tv_fteacher, bookMeetPlayBean.getReader());
        //给播放按钮设置Action动作
        Intent intent = new Intent(PALYER_TAG);
        intent.putExtra("status", "pause");
        PendingIntent pendingPlayIntent = PendingIntent.getBroadcast(act, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.iv_fplay, pendingPlayIntent);
        //获取PendingIntent
        Intent mainIntent = new Intent(act, BookMeetPlayInfoActivity.class);
        mainIntent.putExtra("bookId", bookMeetPlayBean.getId());
        mainIntent.putExtra("isNotify", true);
        // Request code 0 keeps this activity intent separate from the play-button broadcast that
        // uses code 2.
        PendingIntent mainPendingIntent = PendingIntent.getActivity(act, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        //创建一个通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("htxq", "花田小憩", NotificationManager.IMPORTANCE_DEFAULT);
            // Removing the channel sound, together with setOnlyAlertOnce, keeps the frequent
            // updates silent.
            channel.setSound(null, null);
            Logger.e(channel.toString());
            manager.createNotificationChannel(channel);
            notification = new Notification.Builder(act, "htxq")
                    .setCustomContentView(mRemoteViews)
                    .setContentIntent(mainPendingIntent)
                    .setOnlyAlertOnce(true)
                    .setSmallIcon(R.mipmap.ic_launcher).build();
        } else {
            notification = new NotificationCompat.Builder(act)
                    .setContent(mRemoteViews)
                    .setContentIntent(mainPendingIntent)
                    .setOnlyAlertOnce(true)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setOngoing(true)
                    .build();
        }
        // FLAG_NO_CLEAR keeps the player notification from being removed by the system's clear-all
        // action.
        notification.flags = Notification.FLAG_NO_CLEAR;
        manager.notify(PALYER_TAG, 2020, notification);
    }

    /**
     * Call once: it appends to mFragments and mTabEntities without clearing them. setTabData
     * attaches the fragments into home_content in the same order as mTitles.
     */
    private void initTabLayout() {
        tablayout = findViewById(R.id.tablayout);
        mFragments.add(ArticleFragment.newInstance());
        mFragments.add(StudyMainFragment.newInstance());
        mFragments.add(TribeFragment.newInstance());
        mFragments.add(CollegeFragment.newInstance());
        mFragments.add(MineFragment.newInstance());
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        tablayout.setTabData(mTabEntities, this, R.id.home_content, mFragments);
        tablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Example: a logged-out user on tab 2 taps tab 4. LoginActivity opens and
                // selectedindex, still 2, is selected again, so the Mine tab never shows without a
                // login.
                if (position == 4 && !UserDao.isUserLogin()) {
                    //跳转到登录
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    tablayout.setCurrentTab(selectedindex);
                    return;
                }
                selectedindex = position;
                tablayout.setCurrentTab(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // Matches the initial selectedindex of 0.
        tablayout.setCurrentTab(0);
    }

    /**
     * toggleSoftInput flips the keyboard state rather than forcing it open, so this expects the
     * keyboard to be hidden when showSearch calls it.
     */
    private void openKeyBoard() {
        //确定焦点
        clearEditText.requestFocus();
        //设置弹出软键盘
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Listener callbacks may arrive off the UI thread, and updateUnreadLabel touches the tab
     * layout, so the update is posted to the UI thread.
     */
    private void refreshUIWithMessage() {
        runOnUiThread(new Runnable() {
            public void run() {
                // refresh unread count
                updateUnreadLabel();
            }
        });
    }

    /**
     * 消息监听器
     */
    EMMessageListener messageListener = new EMMessageListener() {

        // Received, command and recalled messages refresh the unread badge; the other callbacks
        // leave it as it is.
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            refreshUIWithMessage();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            refreshUIWithMessage();
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            refreshUIWithMessage();
        }
    };

    /**
     * Clearing the text means the next showSearch opens with an empty field.
     */
    private void searchShowClose() {
        ll_search.setVisibility(View.GONE);
        shoeSearch = false;
        hidenKeyBoard();
        clearEditText.setText("");
    }

    /**
     * Reports the push token with platform "android". Only success is logged; failures are dropped
     * and nothing retries.
     */
    private static void sendXGToken(String token) {
        HtxqApiFactory.getApi().sendXGToken(token, "android").enqueue(new CallBackAsCode<ApiResponse>() {
            @Override
            public void onSuc(Response<ApiResponse> response) {
                Logger.e("TPush 信鸽上报成功！！！！");
            }

            @Override
            public void onFail(String errno, String msg) {
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Does nothing when no history is stored. Otherwise it fetches the book, and only if the book
     * has an audio file and no binding exists yet it shows the bar paused at the saved position
     * and binds. Playback waits for a tap on iv_fplay.
     */
    private void setPlayerHistory() {
        history = UserDao.getBookPlayerHistory();
        if (history != null) {
            HtxqApiFactory.getApi().getBookMeetInfo(history.getBookId()).enqueue(new CallBackAsCode<ApiResponse<BookMeetInfo>>() {
                @Override
                public void onSuc(Response<ApiResponse<BookMeetInfo>> response) {
                    bookMeetPlayBean = response.body().getData();
                    if (bookMeetPlayBean != null && StringUtils.isNotBlank(bookMeetPlayBean.getAudioFile()) && myConn == null) {
                        tvFbook.setText(bookMeetPlayBean.getTitle());
                        // Time label reads "elapsed / total", here the saved position over the
                        // book's full audio length.
                        tvFtime.setText(DateUtil.getTimeStr(history.getLastDuration()) + " / " + DateUtil.getTimeStr(bookMeetPlayBean.getAudioDuration()));
                        LoadImageViewUtils.LoadRoundImageView(act, bookMeetPlayBean.getBookImageThumb(), 0, ivFbook, 4);
                        UIHelper.animVisible(llFplayer);
                        // Binding now gives onViewClicked a binder by the time the user presses
                        // play.
                        bindPlayerService();
                    }
                }

                @Override
                public void onFail(String errno, String msg) {
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * Runs once, at the end of initViews. The url field carries the id or link the chosen screen
     * needs, and jump types with no case here do nothing.
     */
    private void showAdJump() {
        if (nextPushPageBean != null) {
            String url = nextPushPageBean.fnJumpLinkUrl;
            switch (nextPushPageBean.fnJumpType) {
                case 0:
                    //DIY商品
                    intent = new Intent(act, ShopProductActivity.class);
                    intent.putExtra("GOODID", url);
                    act.startActivity(intent);
                    break;
                case 1:
                    //活动
                    intent = new Intent(act, HDActivity.class);
                    intent.putExtra("ACTIVITYID", url);
                    intent.putExtra("TITLE", "活动");
                    startActivity(intent);
                    break;
                case 2:
                    //文章
                    intent = new Intent(act, DayFindDetailActivity.class);
                    intent.putExtra("findId", url);
                    act.startActivity(intent);
                    break;
                case 4: {
                    //独立网页
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    if (!content_url.toString().startsWith("http://") && !content_url.toString().startsWith("https://")) {
                        return;
                    }
                    intent.setData(content_url);
                    act.startActivity(intent);
                    break;
                }
                // Integral management needs a login, so a logged-out user is sent to login
                // instead.
                case 6:
                    //订单/积分管理
                    if (!UserDao.checkUserIsLogin()) {
                        goToLogin();
                        return;
                    }
                    Intent gotointergral = new Intent(act, IntergralActivity.class);
                    act.startActivity(gotointergral);
                    break;
                case 7:
                    //一起玩
                    Intent gototogetherplay = new Intent(act, ActivityDetailActivity.class);
                    gototogetherplay.putExtra("actId", url);
                    act.startActivity(gototogetherplay);
                    break;
                case 8:
                    //学习卡购买
                    Intent gotochuangxiuka = new Intent(act, StudyCardPurchase.class);
                    act.startActivity(gotochuangxiuka);
                    break;
                case 9:
                    //视频详情
                    Intent gotovideo = new Intent(act, StudyVideoDetailActivity.class);
                    gotovideo.putExtra("id", url);
                    act.startActivity(gotovideo);
                    break;
                case 11:
                    Intent gotormystation = new Intent(act, MyStationActivity.class);
                    gotormystation.putExtra("userId", url);
                    act.startActivity(gotormystation);
                    break;
                // Cases 12 and 13 start this activity again with MAININDEX 0 or 2. onNewIntent
                // reads that extra to switch tabs when the intent arrives as a new intent.
                case 12:
                    Intent gotomy = new Intent(act, MainActivity.class);
                    gotomy.putExtra("MAININDEX", 0);
                    act.startActivity(gotomy);
                    break;
                case 13:
                    Intent gotoactivity = new Intent(act, MainActivity.class);
                    gotoactivity.putExtra("MAININDEX", 2);
                    act.startActivity(gotoactivity);
                    break;
                case 15:
                    Intent gotocreatebyreau = new Intent(act, CreateBureauActivity.class);
                    act.startActivity(gotocreatebyreau);
                    break;
                case 18:
                    Intent gotormactwithbum = new Intent(act, ActivityDetailActivity.class);
                    gotormactwithbum.putExtra("actId", url);
                    act.startActivity(gotormactwithbum);
                    break;
                // Needs a login, then asks the server whether the user may enter the live room. A
                // true isPass opens it, false shows a toast, and null data does nothing.
                case 20:
                    if (!UserDao.checkUserIsLogin()) {
                        MyToast.show("您尚未登录，请先登录");
                        Intent intent = new Intent(act, LoginActivity.class);
                        act.startActivity(intent);
                        return;
                    }
                    HtxqApiFactory.getApi().liveSafety(StringUtils.getString(url)).enqueue(new CallBackAsCode<ApiResponse<Map<String, Object>>>() {
                        @Override
                        public void onSuc(Response<ApiResponse<Map<String, Object>>> response) {
                            Map<String, Object> map = response.body().getData();
                            if (map != null) {
                                boolean isPass = (Boolean) map.get("isPass");
                                if (isPass) {
                                    Intent intent = new Intent(act, ShareLiveActivity.class);
                                    intent.putExtra("liveId", StringUtils.getString(url));
                                    act.startActivity(intent);
                                } else {
                                    MyToast.show("本功能仅限社员");
                                }
                            }
                        }

                        @Override
                        public void onFail(String errno, String msg) {

                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                    break;
                // Opens the same live screen with type 2 and no server check.
                case 21:
                    Intent gotowthstartbtn = new Intent(act, ShareLiveActivity.class);
                    gotowthstartbtn.putExtra("liveId", StringUtils.getString(url));
                    gotowthstartbtn.putExtra("type", 2);
                    act.startActivity(gotowthstartbtn);
                    break;
                case 22:
                    Intent gotoplaylive = new Intent(act, SYZXPlayActivity.class);
                    gotoplaylive.putExtra("liveId", StringUtils.getString(url));
                    act.startActivity(gotoplaylive);
                    break;
            }
        }
    }

    /**
     * Ignored until initTabLayout has assigned tablayout.
     */
    private void switchFragment(int switchIndex) {
        if (tablayout != null) {
            tablayout.setCurrentTab(switchIndex);
        }
    }

    /**
     * Fetches the cover on OkHttp's background thread. The notification is then updated on the
     * main thread whether or not the download succeeds, provided playback is still running.
     */
    private void updateImageAndNotify(int status) {
        Request request = new Request.Builder()
                .url(bookMeetPlayBean.getBookImageThumb()).build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postNotificationUpdate(status);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                notifyBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                postNotificationUpdate(status);
            }
        });

    }

    /**
     * The download can finish after the user paused or closed the player. Checking the binder on
     * the UI thread skips the update then, so status 1 cannot put the pause icon back.
     */
    private void postNotificationUpdate(final int status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (myBinder != null && myBinder.isPlaying()) {
                    updateNotification(status);
                }
            }
        });
    }

    /**
     * Back goes to DoubleClickExitHelper while the app setting KEY_DOUBLE_CLICK_EXIT is on, which
     * it is by default. Other keys, or back with the setting off, take the default path.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //双击BackKey退出程序
        if (keyCode == KeyEvent.KEYCODE_BACK && BaseApplication.get("KEY_DOUBLE_CLICK_EXIT", true)) {
            return mDoubleClickExit.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Total unread count from the chat client, used for the tab 4 dot.
     */
    public int getUnreadMsgCountTotal() {
        return EMClient.getInstance().chatManager().getUnreadMessageCount();
    }

    /**
     * MAININDEX switches the tab and records it as selectedindex. An extra exit value of 4 also
     * shows the frozen-account dialog; other exit values, or none, show nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("MAININDEX")) {
            switchFragment(intent.getIntExtra("MAININDEX", 0));
            selectedindex = intent.getIntExtra("MAININDEX", 0);
            if (intent.hasExtra("exit") && intent.getIntExtra("exit", -1) == 4) {
                DialogUtil.showLimitDialog(MainActivity.this, "账号冻结", "您的账号因违反App管理规定被冻结。申诉邮箱：##appeal@support.example##");
            }
        }
    }

    /**
     * Skipped when logged out. On success it copies the membership flags, QR and credit settings,
     * name and head image into UserDao, and null data leaves the stored values unchanged.
     */
    public void getUserInfo() {
        if (UserDao.checkUserIsLogin()) {
            MainPageTask.getCustomerInfo(new CallBackAsCode<ApiResponse<UserInfoBean>>() {
                @Override
                public void onSuc(Response<ApiResponse<UserInfoBean>> response) {
                    UserInfoBean infoBean = response.body().getData();
                    if (infoBean != null) {
                        UserDao.setVip(infoBean.isMembership);
                        UserDao.setBookVip(infoBean.isBookMembership);
                        UserDao.setScanQrCode(infoBean.scanQrCode);
                        UserDao.setRequireCreditVerified(infoBean.requireCreditVerified);
                        UserDao.setUserName(infoBean.customerName);
                        UserDao.saveUserHead(StringUtils.getString(infoBean.customerHead));
                    }
                }

                @Override
                public void onFail(String errno, String msg) {

                }

                @Override
                public void onFinish() {

                }
            });
        }

    }

    /**
     * The push registration id is stored only when non-blank, so an empty id keeps whatever was
     * stored before. Playback history is then restored.
     */
    public void initData() {
        //获取极光推送的id
        String registrationID = JPushInterface.getRegistrationID(this);
        if (StringUtils.isNotBlank(registrationID)) {
            Logger.e("registid:" + registrationID);
            UserDao.setRegistrationID(registrationID);
        }
        setPlayerHistory();
    }

    /**
     * The cancel button closes the bar. The editor listener fires on the IME search action or the
     * hardware search key and returns true to consume it; other actions return false.
     */
    public void initListenter() {
        ll_cancel.setOnClickListener(this);
        //监听搜索
        clearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @SuppressLint("WrongConstant")
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    // Empty text shows a toast and leaves the bar open. Otherwise a search screen
                    // starts when the scope is 1, and the bar closes either way.
                    if (StringUtils.isEmpty(clearEditText.getText().toString())) {
                        MyToast.show("请输入搜索关键字");
                    } else {
                        Intent intent = null;
                        if (searchScope == 1) {
                            intent = new Intent(act, ActivitySearchActivity.class);
                            intent.putExtra("city", city);
                        }
                        if (intent != null) {
                            intent.putExtra("searchcode", clearEditText.getText().toString().trim());
                            intent.putExtra("title", "搜索结果");
                            startActivity(intent);
                        }
                        searchShowClose();
                    }
                    return true;
                }
                return false;
            }

        });
    }

    /**
     * Later steps read earlier state. act must be set before showAdJump and the network callbacks
     * use it. PALYER_TAG and manager must be set before initData, which may bind the player.
     * tablayout exists before the message listener can update badges.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        act = this;
        // Null when the activity was not started from a push page, and showAdJump then does
        // nothing.
        nextPushPageBean = (PushPageBean) getIntent().getSerializableExtra("nextPushPageBean");
        //设置状态栏透明
        mImmersionBar.transparentStatusBar()
                .init();
        mDoubleClickExit = new DoubleClickExitHelper(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        rl_topview = findViewById(R.id.rl_topview);
        //搜索
        ll_search = findViewById(R.id.ll_search);
        ll_cancel = findViewById(R.id.ll_cancel);
        //搜索输入
        clearEditText = (ClearEditText) findViewById(R.id.clearEditText);
        clearEditText.setTypeface(AppConfig.FACE_FANGZHENG);
        mImmersionBar.titleBar(rl_topview)
                .init();
        // PlayerReceiver compares incoming actions with getPackageName, so this value and the
        // receiver's check always agree.
        PALYER_TAG = getPackageName();
        //通知管理
        manager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        getUpdate();
        getUserInfo();
        initTabLayout();
        initData();
        initListenter();
        // Paired with removeMessageListener in onDestroy.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        showAdJump();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Starts the analytics session for this screen; onPause ends it.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Undoes initViews and any player binding: cancelService unbinds, unregisters the receiver and
     * removes the notification, then the chat listener and the EventBus subscription are removed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelService();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Turns on push debug output, then registers under userId. On success the returned token is
     * sent to the server through sendXGToken; failure is only logged.
     */
    public void registerAndSendXGTOken(Context context, final String userId, String account) {
        //打开信鸽推送的debug开关
        XGPushConfig.enableDebug(context, true);
        Logger.e("TPush准备注册registerAndSendXGTOken");
        XGPushManager.registerPush(context, userId, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Logger.e("TPush+++ register push sucess. token:" + data + "userid：" + userId);
                sendXGToken((String) data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Logger.w("TPush+++ register push fail. token:" + data
                        + ", errCode:" + errCode + ",msg:"
                        + msg);
            }
        });
    }

    /**
     * Only the search cancel button is routed here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cancel:
                searchShowClose();
                break;
        }
    }

    /**
     * First step of a two-step guide. It highlights tab 1's icon, and a tap hides it and starts
     * showGuideView2. The base20dp size is used for the padding, the margins and the highlight
     * radius.
     */
    public void showGuideView1() {
        int margin = getResources().getDimensionPixelOffset(R.dimen.base20dp);
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.mipmap.study_yindao);
        iv.setPadding(0, margin, 0, margin);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, margin, 0, margin);
        iv.setLayoutParams(layoutParams);
        studyGuideView = GuideView.Builder
                .newInstance(this)
                .setTargetView(tablayout.getIconView(1))
                .setCustomGuideView(iv)
                .setDirction(GuideView.Direction.TOP)
                .setShape(GuideView.MyShape.MYCIRCULAR)
                .setRadius(margin)
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        studyGuideView.hide();
                        showGuideView2();
                    }
                })
                .build();
        studyGuideView.show();
    }

    /**
     * Second step; it highlights tab 3's icon and ends the chain when tapped.
     */
    public void showGuideView2() {
        int margin = getResources().getDimensionPixelOffset(R.dimen.base20dp);
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.mipmap.yingdao_xxhd);
        iv.setPadding(0, margin, 0, margin);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, margin, 0, margin);
        iv.setLayoutParams(layoutParams);
        hdGuideView = GuideView.Builder
                .newInstance(this)
                .setTargetView(tablayout.getIconView(3))
                .setCustomGuideView(iv)
                .setDirction(GuideView.Direction.TOP)
                .setShape(GuideView.MyShape.MYCIRCULAR)
                .setRadius(margin)
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        hdGuideView.hide();
                    }
                })
                .build();
        hdGuideView.show();
    }

    //显示搜索框
    public void showSearch(int scope, String cityCode) {
        // Scope and city are kept for initListenter, which reads them when the search key is
        // pressed.
        searchScope = scope;
        city = cityCode;
        ll_search.setVisibility(View.VISIBLE);
        shoeSearch = true;
        openKeyBoard();
    }

    //展示更新
    public void showUpdate() {
        // Does nothing when no version info arrived. The dialog is shown whenever requiredUpdate
        // is true, and the result, with the download URL, is saved so other code can read it.
        if (versionUpdateBean != null) {
            versionForceUpdateDialog = new VersionForceUpdateDialog(this, versionUpdateBean);//上下文参数
            versionForceUpdateDialog.setOnQuickOptionformClickListener(new VersionForceUpdateDialog.OnQuickOptionformClick() {
                @Override
                public void onQuickOptionClick(int clickId) {
                    switch (clickId) {
                        case R.id.tv_update://点击了更新
                            if (versionUpdateBean == null) {
                                return;
                            }
                            String content_url = versionUpdateBean.updateUrl;
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri uri = Uri.parse(content_url);
                            // Any URL starting with "http", including "https", is opened in a
                            // viewer; other values leave the dialog without action.
                            if (uri.toString().startsWith("http")) {
                                intent.setData(uri);
                                startActivity(intent);
                            }
                            break;
                    }
                }
            });
            if (versionUpdateBean.requiredUpdate) {
                if (versionUpdateBean.requiredForce) {
                    versionForceUpdateDialog.show();
                } else {
                    versionForceUpdateDialog.show();
                }
                SharePreUtil.put("isUpdate", true);
                SharePreUtil.put("updateUrl", versionUpdateBean.updateUrl);
            } else {
                SharePreUtil.put("isUpdate", false);
            }
        }

    }

    //通知栏设置播放状态
    public void updateNotification(int status) {
        // Requires notification, created on the state 0 event. Status 1 shows the pause icon and
        // refreshes title, reader and cover, with the button sending "pause". Status 2 sends
        // "continue" and any other status sends "replay", both with the play icon. Request code 2
        // with FLAG_UPDATE_CURRENT replaces the extras of the existing pending intent.
        if (status == 1) {
            notification.contentView.setImageViewResource(R.id.iv_fplay, R.drawable.float_pause);
            notification.contentView.setTextViewText(R.id.tv_fbook, bookMeetPlayBean.getTitle());
            notification.contentView.setTextViewText(R.id.tv_fteacher, bookMeetPlayBean.getReader());
            notification.contentView.setImageViewBitmap(R.id.iv_fbook, notifyBitmap);
            Intent intent = new Intent(PALYER_TAG);
            intent.putExtra("status", "pause");
            PendingIntent pendingPlayIntent = PendingIntent.getBroadcast(act, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentView.setOnClickPendingIntent(R.id.iv_fplay, pendingPlayIntent);
        } else {
            notification.contentView.setImageViewResource(R.id.iv_fplay, R.drawable.float_play);
            Intent intent = new Intent(PALYER_TAG);
            if (status == 2) {
                //暂停
                intent.putExtra("status", "continue");
            } else {
                //已播完
                intent.putExtra("status", "replay");
            }
            PendingIntent pendingPlayIntent = PendingIntent.getBroadcast(act, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentView.setOnClickPendingIntent(R.id.iv_fplay, pendingPlayIntent);
        }
        manager.notify(PALYER_TAG, 2020, notification);
    }

    /**
     * All three targets belong to the floating bar, which is shown only after the player has been
     * bound or has started.
     */
    @OnClick({R.id.iv_fplay, R.id.iv_fclose, R.id.ll_fplayer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_fplay:
                if (myBinder.isPlaying()) {
                    myBinder.pause();
                } else {
                    // After a restore the binder has no item yet, so the first play loads the
                    // stored book and seeks to the saved position. For example, a saved
                    // lastDuration of 90000 starts playback there.
                    if (myBinder.getPlay() == null) {
                        myBinder.setPlay(bookMeetPlayBean);
                        if (history != null) {
                            myBinder.seekTo(history.getLastDuration());
                        }
                    }
                    myBinder.play();
                }
                break;
            // Closes the bar and ends the binding, receiver, notification and saved history
            // together.
            case R.id.iv_fclose:
                cancelService();
                break;
            // The cover is shared under the name "ivbook", so the detail screen must use the same
            // transition name for the animation to match.
            case R.id.ll_fplayer:
                ActivityOptionsCompat transitionOptions = ActivityOptionsCompat
                        .makeSceneTransitionAnimation(act, ivFbook, "ivbook");
                Intent intent = new Intent(act, BookMeetPlayInfoActivity.class);
                intent.putExtra("bookId", bookMeetPlayBean.getId());
                ContextCompat.startActivity(act, intent, transitionOptions.toBundle());
                break;
        }
    }

    /**
     * Unbound, only state 5 matters: it binds the service. Bound, the states are: 0 loads the item
     * and shows the bar, 1 playing, 2 and 6 paused, 3 a progress tick, 4 finished.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PlayerUpdateUIEvent event) {
        if (myBinder == null) {
            if (event.getState() == 5) {
                bindPlayerService();
            }
        } else {
            switch (event.getState()) {
                case 0:
                    duration = event.getDuration();
                    bookMeetPlayBean = myBinder.getPlay();
                    tvFbook.setText(bookMeetPlayBean.getTitle());
                    LoadImageViewUtils.LoadRoundImageView(act, bookMeetPlayBean.getBookImageThumb(), 0, ivFbook, 4);
                    UIHelper.animVisible(llFplayer);
                    // The notification is built once; later states change it through
                    // updateNotification.
                    if (notification == null) {
                        initNotification();
                    }
                    break;
                case 1:
                    ivFplay.setImageResource(R.drawable.float_pause);
                    // Playing refreshes the cover too, so it goes through the asynchronous
                    // download before notifying.
                    updateImageAndNotify(1);
                    break;
                case 2:
                    ivFplay.setImageResource(R.drawable.float_play);
                    updateNotification(2);
                    break;
                case 3:
                    tvFtime.setText(DateUtil.getTimeStr(myBinder.getCurrentPosition()) + " / " + DateUtil.getTimeStr(duration));
                    // Each tick saves the book id and current position. If the app restarts at
                    // position p, setPlayerHistory restores the bar and the first play seeks to p.
                    UserDao.setBookPlayerHistory(new BookPlayerHistory(bookMeetPlayBean.getId(), myBinder.getCurrentPosition()));
                    break;
                case 4:
                    tvFtime.setText(DateUtil.getTimeStr(duration) + " / " + DateUtil.getTimeStr(duration));
                    // Saving 0 makes a later restore start the finished book from the beginning.
                    UserDao.setBookPlayerHistory(new BookPlayerHistory(bookMeetPlayBean.getId(), 0));
                    ivFplay.setImageResource(R.drawable.float_play);
                    // Status 3 makes the notification button send "replay".
                    updateNotification(3);
                    break;
                case 6:
                    ivFplay.setImageResource(R.drawable.float_play);
                    updateNotification(2);
                    break;
            }
        }
    }

    /**
     * Any focus request whose source is not 3 pauses playback that is running; a source of 3
     * leaves playback alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayerFocusEvent event) {
        if (event.getFrom() != 3) {
            Logger.e("Player Bar 收到音频抢焦通知");
            if (myBinder != null && myBinder.isPlaying()) {
                myBinder.pause();
            }
        }
    }

    /**
     * After a login or a book card purchase the player is reset, so the bar disappears and no
     * history remains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final LoginSuccessEvent event) {
        Logger.e("收到登录操作通知");
        cancelService();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final BookCardBuySuccessEvent event) {
        Logger.e("收到读书卡会员通知");
        cancelService();
    }

    /**
     * The event's token is passed as the account argument of registerAndSendXGTOken.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegisterXGEvent event) {
        registerAndSendXGTOken(this, event.getUserId(), event.getToken());
    }

    /**
     * Tab 4 shows a dot when any chat message is unread and hides it when the count is 0.
     */
    public void updateUnreadLabel() {
        int count = getUnreadMsgCountTotal();
        if (count > 0) {
            tablayout.showDot(4);
        } else {
            tablayout.hideMsg(4);
        }
    }

    // 播放状态广播接收器
    public class PlayerReceiver extends BroadcastReceiver {

        /**
         * Broadcasts whose action differs from the package name are ignored. Otherwise it toggles
         * on isPlaying and does not read the "status" extra the notification attaches.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction()
                    .equals(getPackageName())) {
                return;
            }
            if (myBinder.isPlaying()) {
                myBinder.pause();
            } else {
                myBinder.play();
            }
        }
    }

    // 是一个连接状态监听的接口类
    public class MyConn implements ServiceConnection {
        // 当连接断开的时候
        public void onServiceDisconnected(ComponentName name) {
        }

        // 当onBind连接的时候
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast gives every handler access to the service's player controls through the
            // static field.
            myBinder = (PlayerService.PlayerBinder) service;
        }

    }
}
