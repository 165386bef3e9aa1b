/*
 * Runs the anchor's side of a live room. onCreate reads the launch extras, initView binds views
 * and registers on EventBus, and initData builds the sender description and starts pushing.
 * startPush creates a room through AlivcLiveRoomView.newRoom and routes chat and custom messages
 * through AlivcLiveRoomView.listen with the anchor as self. It also previews the camera on a new
 * surface and enters as host. Viewers' chat arrives as AlivcLiveMessageInfo events, while the
 * anchor's own lines are added locally once sending succeeds. The room is quit and released after
 * overLive succeeds or in onDestroy, whichever comes first.
 */
package com.aliyun.alivclive.room;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alivc.AlivcCommonError;
import com.alivc.AlivcCommonSuccess;
import com.alivc.live.base.AlivcSurfaceView;
import com.alivc.live.base.IAlivcCallback;
import com.alivc.live.room.constants.AlivcLiveRole;
import com.alivc.live.room.interactive.config.AlivcInteractiveLiveRoomConfig;
import com.alivc.live.room.interactive.impl.AlivcInteractiveLiveRoom;
import com.alivc.live.room.model.AlivcRoomInfo;
import com.aliyun.alivclive.room.chatlist.ailp.QuizChatListView;
import com.aliyun.alivclive.room.comment.AlivcLiveMessageInfo;
import com.aliyun.alivclive.room.comment.AlivcInputTextDialog;
import com.aliyun.alivclive.room.userlist.AlivcLiveUserInfo;
import com.calverio.life.R;
import com.calverio.life.base.BaseNoTitleActivity;
import com.calverio.life.bean.LiveInfo;
import com.calverio.life.bean.LotteryInfo;
import com.calverio.life.bean.Msg;
import com.calverio.life.event.LiveEndEvent;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.network.utils.ApiResult;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.ShareUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyFzlthTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;

import app.base.util.concurrent.ExecutorProvider;
import butterknife.ButterKnife;
import live.room.sdk.user.UserInfoManager;

/**
 * 主播摄像直播推流页: started from ShareLiveActivity (start_tv, playtype 1) once the STS token is there.
 * Extras: appId, roomId, liveId, anchorId, peopleCount, share, teacherName, isHasPrize.
 * The camera preview is pushed into the room as host; the host can chat, switch camera, turn beauty
 * and the microphone on and off, draw the lottery, share, and end the live (overLive).
 * Views are bound by LiveRoomPushActivity_ViewBinding, whose clicks all come to onViewClicked.
 */
public class LiveRoomPushActivity extends BaseNoTitleActivity {

    ImageView shareImg;
    MyFzlthTextView roomViwerCount;
    RelativeLayout topRlayout;
    ImageView chatIv;
    ImageView switchIv;
    ImageView framesIv;
    ImageView voiceIv;
    ImageView mIvClose;
    MyFzlthTextView closeTv;
    MyFzlthTextView resumeTv;
    LinearLayout stopLiveLl;
    LinearLayout menuLl;
    /**
     * Shows the remaining draw count; lottreyTv is the draw button, which getHostLottery colours
     * and enables or disables.
     */
    MyFzlthTextView chouCountTv;
    MyFzlthTextView lottreyTv;
    LinearLayout lottreyLl;

    private String appId;
    private String roomId;
    private String liveId;
    private String anchorId;
    private String teacherName;
    private int peopleCount;
    /**
     * False hides the lottery block; true fetches the host's lottery info during initView.
     */
    private boolean isHasPrize;
    /**
     * May be null, and then the share button does nothing.
     */
    private LiveInfo.ShareBean shareBean;

    /**
     * Null before startPush, after a failed room creation, and after releaseRoom; every use checks
     * it first.
     */
    private AlivcInteractiveLiveRoom liveRoom;
    private AlivcSurfaceView surfaceView;
    private QuizChatListView chatListView;
    private AlivcInputTextDialog inputTextDialog;
    /**
     * The chat sends from showInputDialog run on this shared executor, off the UI thread.
     */
    private final ExecutorService executorService = ExecutorProvider.getExecutor();
    // 当前用户描述 (Base64 JSON: avatar, user_id, nick_name), sent with each chat message
    private String userDesp;
    private boolean isMute = false;
    /**
     * Mirrors of the mute and beauty states sent last. Beauty starts true, so the first frames
     * click turns beauty off.
     */
    private boolean isBeautyOn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        appId = getIntent().getStringExtra("appId");
        roomId = getIntent().getStringExtra("roomId");
        liveId = getIntent().getStringExtra("liveId");
        anchorId = getIntent().getStringExtra("anchorId");
        teacherName = getIntent().getStringExtra("teacherName");
        peopleCount = getIntent().getIntExtra("peopleCount", 0);
        // peopleCount defaults to 0 and isHasPrize to false when the extras are missing; share may
        // be absent, leaving shareBean null.
        isHasPrize = getIntent().getBooleanExtra("isHasPrize", false);
        shareBean = (LiveInfo.ShareBean) getIntent().getSerializableExtra("share");
        setContentView(R.layout.activity_live_room_push);
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; onEventMainThread receives the chat that
        // listen posts.
        EventBus.getDefault().register(this);
        chatListView = (QuizChatListView) findViewById(R.id.push_chat_list);
        // Shows the count given at launch; this screen never updates it afterwards.
        roomViwerCount.setText(peopleCount + "人");
        if (isHasPrize) {
            getHostLottery();
        } else {
            lottreyLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        AlivcLiveUserInfo user = UserInfoManager.getInstance().getUserInfo(getApplicationContext());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("avatar", user.getAvatar());
            jsonObject.put("user_id", user.getUserId());
            jsonObject.put("nick_name", user.getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // DEFAULT encoding inserts line breaks into longer output; listen decodes it with DEFAULT
        // on the receiving side. If a put fails, the partial JSON is still encoded.
        userDesp = Base64.encodeToString(jsonObject.toString().getBytes(), Base64.DEFAULT);
        // Must run after userDesp is built, because enter sends it as the host's description.
        startPush();
    }

    /** 初始化房间, 预览并以主播身份进入房间推流 */
    private void startPush() {
        try {
            // An IllegalArgumentException while creating the room leaves liveRoom null, so the
            // screen stays open with every room action disabled.
            liveRoom = AlivcLiveRoomView.newRoom(getApplicationContext(), appId);
        } catch (IllegalArgumentException e) {
            MyToast.show(this, "直播初始化失败");
            liveRoom = null;
            return;
        }
        surfaceView = new AlivcSurfaceView(this);
        ((FrameLayout) findViewById(R.id.push_view_fl)).addView(surfaceView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Passing anchorId as selfUid drops echoes of the host's own chat, which showInputDialog
        // already adds locally.
        AlivcLiveRoomView.listen(liveRoom, anchorId, anchorId, teacherName, roomId);
        liveRoom.setLocalView(surfaceView);
        // Preview and enter are started one after the other without waiting for each other; a
        // failure of either only shows a toast with the error code.
        liveRoom.startPreview(new IAlivcCallback<AlivcCommonSuccess, AlivcCommonError>() {
            @Override
            public void onSuccess(AlivcCommonSuccess result) {
            }

            @Override
            public void onFailure(AlivcCommonError error) {
                MyToast.show(LiveRoomPushActivity.this, "预览失败 : " + error.getErrorCode());
            }
        });
        liveRoom.enter(roomId, anchorId, userDesp, AlivcLiveRole.ROLE_HOST, new IAlivcCallback<AlivcRoomInfo, AlivcCommonError>() {
            @Override
            public void onSuccess(AlivcRoomInfo result) {
            }

            @Override
            public void onFailure(AlivcCommonError error) {
                MyToast.show(LiveRoomPushActivity.this, "进入直播间失败 : " + error.getErrorCode());
            }
        });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.share_img:
                if (shareBean != null) {
                    new ShareUtil(this, shareBean.getCaption(), shareBean.getLink(), shareBean.getDetails(),
                            shareBean.getImage(), 4).showQuickOption();
                }
                break;
            case R.id.chat_iv:
                showInputDialog();
                break;
            case R.id.switch_iv:
                if (liveRoom != null) {
                    liveRoom.switchCamera();
                }
                break;
            case R.id.frames_iv:
                if (liveRoom != null) {
                    // The flag flips before the call, so it holds the state last requested, not
                    // one the room confirmed.
                    isBeautyOn = !isBeautyOn;
                    liveRoom.setBeautyOn(isBeautyOn);
                }
                break;
            case R.id.voice_iv:
                if (liveRoom != null) {
                    isMute = !isMute;
                    liveRoom.setMute(isMute);
                    // The icon shows the new state, with the silent-mode icon while muted.
                    voiceIv.setImageResource(isMute ? android.R.drawable.ic_lock_silent_mode
                            : android.R.drawable.ic_lock_silent_mode_off);
                }
                break;
            case R.id.iv_close:
                // The close button only reveals the confirm panel and resume hides it again; the
                // live ends only through close_tv.
                stopLiveLl.setVisibility(View.VISIBLE);
                break;
            case R.id.resume_tv:
                stopLiveLl.setVisibility(View.GONE);
                break;
            case R.id.close_tv:
                showWaitDialog();
                // The room is released and the screen closed only in onMsgSuccess. onFinish hides
                // the wait dialog, and if overLive does not succeed the push goes on.
                MainPageTask.overLive(liveId, new ApiCallBack2<Msg>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();
                    }

                    @Override
                    public void onMsgSuccess(Msg msg) {
                        super.onMsgSuccess(msg);
                        releaseRoom();
                        // LiveEndEvent is posted before finish, so subscribers learn that the live
                        // ended.
                        EventBus.getDefault().post(new LiveEndEvent());
                        finish();
                    }
                });
                break;
            case R.id.lottrey_tv:
                MainPageTask.drawLottery(roomId, new ApiCallBack2<Msg>() {
                    @Override
                    public void onSuccess(ApiResult<Msg> listResult, String resultCode) {
                        super.onSuccess(listResult, resultCode);
                        // Only resultCode "000000" shows the server's text and refreshes the count
                        // and button; any other code shows nothing here.
                        if ("000000".equals(resultCode)) {
                            MyToast.show(LiveRoomPushActivity.this, StringUtils.getString(listResult.getEntity().getText()));
                            getHostLottery();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /** 主播抽奖信息: 可抽次数, and whether the draw button can be pressed. */
    private void getHostLottery() {
        MainPageTask.getHostLottery(roomId, new ApiCallBack2<LotteryInfo>() {
            @Override
            public void onMsgSuccess(LotteryInfo lotteryInfo) {
                super.onMsgSuccess(lotteryInfo);
                // A null reply leaves the block as it was. A non-clickable button delivers no
                // lottrey_tv click to onViewClicked until a later refresh allows drawing.
                if (lotteryInfo != null) {
                    lottreyLl.setVisibility(View.VISIBLE);
                    chouCountTv.setText("可抽次数：" + lotteryInfo.getDrawCount());
                    if (lotteryInfo.isCanDraw()) {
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

    private void showInputDialog() {
        // A new dialog is built on each chat click; the field keeps only the latest one.
        inputTextDialog = new AlivcInputTextDialog(this, anchorId, true, roomId);
        inputTextDialog.setOnTextSendListener(new AlivcInputTextDialog.OnTextSendListener() {
            @Override
            public void onTextSend(final String message) {
                if (liveRoom == null) {
                    return;
                }
                // The room is captured before the hand-off to the executor, so a send already
                // queued still uses it even if releaseRoom nulls the field in the meantime.
                final AlivcInteractiveLiveRoom room = liveRoom;
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The text goes out as Base64 NO_WRAP with userDesp as the user data, the
                        // encodings that listen decodes on the viewer side.
                        room.sendChatMessage(Base64.encodeToString(message.getBytes(), Base64.NO_WRAP), userDesp,
                                new IAlivcCallback<AlivcCommonSuccess, AlivcCommonError>() {
                                    @Override
                                    public void onSuccess(AlivcCommonSuccess result) {
                                        // Both results switch to the UI thread with runOnUiThread
                                        // before touching views or showing a toast.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AlivcLiveMessageInfo messageInfo = new AlivcLiveMessageInfo();
                                                // The host's own line is built here with the teacher
                                                // label and the local flag, because listen drops the
                                                // host's echo.
                                                messageInfo.setSendName("[teacher] " + StringUtils.getString(teacherName));
                                                messageInfo.setUserId(anchorId);
                                                messageInfo.setContent(message);
                                                messageInfo.setType(AlivcLiveMessageInfo.AlivcMsgType.ALIVC_MESSAGE_TYPE_CHAT.getMsgType());
                                                messageInfo.setLocal(true);
                                                chatListView.addLocalMessage(messageInfo);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(final AlivcCommonError error) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                MyToast.show(LiveRoomPushActivity.this, "发送失败 : " + error.getErrorCode());
                                            }
                                        });
                                    }
                                });
                    }
                });
            }
        });
        inputTextDialog.show();
    }

    /** 观众的消息 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlivcLiveMessageInfo messageInfo) {
        // Messages flagged local are skipped; remote ones, such as viewers' chat posted by listen,
        // go to the chat list.
        if (messageInfo != null && !messageInfo.isLocal()) {
            chatListView.addRemoteMessage(messageInfo);
        }
    }

    private void releaseRoom() {
        if (liveRoom != null) {
            AlivcInteractiveLiveRoom room = liveRoom;
            // Clearing the field first makes a later releaseRoom, onResume or onPause skip the
            // room that is quitting.
            liveRoom = null;
            AlivcLiveRoomView.quitAndRelease(room);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (liveRoom != null) {
            liveRoom.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (liveRoom != null) {
            liveRoom.pause();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // releaseRoom does nothing here when close_tv's success path has already released the
        // room.
        releaseRoom();
        super.onDestroy();
    }
}
