/*
 * Shows a viewer's live room and turns the room SDK's callbacks into EventBus events. initRoom
 * stores the viewer and anchor details, configures and logs in the room through setUp, and
 * attaches listen plus a room listener for mic, stream-ban and kick-out notices. enterRoom reads
 * userInfo, which only initRoom sets. The static newRoom, listen and quitAndRelease are shared
 * with LiveRoomPushActivity, which runs its own room as host. Once leaveRoom has nulled liveRoom,
 * pause, reconnect and setMute do nothing until initRoom creates a new room.
 */
package com.aliyun.alivclive.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alivc.AlivcCommonError;
import com.alivc.AlivcCommonSuccess;
import com.alivc.live.base.AlivcSurfaceView;
import com.alivc.live.base.IAlivcCallback;
import com.alivc.live.room.constants.AlivcLiveRole;
import com.alivc.live.room.impl.AlivcLiveRoom;
import com.alivc.live.room.interactive.config.AlivcInteractiveLiveRoomConfig;
import com.alivc.live.room.interactive.impl.AlivcInteractiveLiveRoom;
import com.alivc.live.room.listener.IAlivcLiveRoomNotifyListener;
import com.alivc.live.room.model.AlivcRoomInfo;
import com.aliyun.alivclive.room.chatlist.ailp.QuizChatListView;
import com.aliyun.alivclive.room.comment.AlivcLiveMessageInfo;
import com.aliyun.alivclive.room.roominfo.AlivcLiveRoomInfo;
import com.aliyun.alivclive.room.userlist.AlivcUserInfo;

import com.alivc.interactive.AlivcInteractiveForbidChatType;
import com.alivc.interactive.IAlivcInteractiveNotifyListener;
import com.alivc.interactive.impl.AlivcInteractiveWidget;
import com.alivc.live.room.interactive.config.AlivcLiveRegion;
import com.aliyun.alivclive.room.userlist.OperateUserManager;
import com.aliyun.alivclive.utils.http.HttpManager;
import com.calverio.life.bean.LotteryInfo;
import com.calverio.life.event.LiveLotteryEvent;
import com.calverio.life.event.LiveStateEvent;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.util.StringUtils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import live.room.sdk.listener.OnCloseRoomClickListener;

/**
 * 观看直播的房间视图: the anchor's video and, over it in full screen, the chat list.
 * Set up with initRoom(Context, ...), then enterRoom(roomId, role) enters the room; room notices (up/down
 * mic, kick-out) are posted as {@link AlivcLiveMessageInfo} on EventBus; leaveRoom() leaves and releases
 * the room.
 * liveRoom is the room; QuizFragment sends chat through it. The room is in the user-defined region (this
 * machine) and logged in with HttpManager's STS token; see listen() for what reaches the screens.
 */
public class AlivcLiveRoomView extends FrameLayout {

    /** 阿里云直播房间 */
    public AlivcInteractiveLiveRoom liveRoom;

    private AlivcSurfaceView surfaceView;
    private QuizChatListView chatListView;
    private OnCloseRoomClickListener onCloseRoomClickListener;

    private AlivcLiveRoomInfo roomInfo;
    private AlivcUserInfo userInfo;
    private AlivcLiveRole role;
    private String roomId;
    /**
     * The uid whose chat gets the teacher label and whose stream fills the surface when playtype
     * is 1.
     */
    private String anchorId;
    /**
     * Also used as the content of every mic, stream-ban and kick-out notice sent by post().
     */
    private String teacherName;
    private String liveId;
    /**
     * 1 shows the anchor's video; any other value hides the surface.
     */
    private int playtype;
    private boolean hasNotch;
    private boolean isLandscape;

    public AlivcLiveRoomView(Context context) {
        this(context, null);
    }

    public AlivcLiveRoomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlivcLiveRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // the room object is there from the start (the question tab takes it when it is created);
        // initRoom(Context, ...) sets it up once the STS token is there
        liveRoom = new AlivcInteractiveLiveRoom();
        surfaceView = new AlivcSurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The list is added after the surface, so in this FrameLayout it draws over the video. It
        // starts GONE until setLandscape(true) or showChatList(true) is called.
        chatListView = new QuizChatListView(context);
        chatListView.setVisibility(View.GONE);
        addView(chatListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 初始化房间: playtype 1 video (the anchor's picture is shown), 2 voice.
     */
    public void initRoom(Context context, AlivcLiveRoomInfo info, AlivcUserInfo user, AlivcLiveRole role, String appId,
                         int playtype, boolean hasNotch, String anchorId, String teacherName, String liveId) {
        this.roomInfo = info;
        this.userInfo = user;
        this.role = role;
        this.playtype = playtype;
        this.hasNotch = hasNotch;
        this.anchorId = anchorId;
        this.teacherName = teacherName;
        this.liveId = liveId;
        this.roomId = info.getRoomId();
        // Recreated here when leaveRoom has released and nulled the previous room, so the view can
        // be initialised again after leaving.
        if (liveRoom == null) {
            liveRoom = new AlivcInteractiveLiveRoom();
        }
        setUp(liveRoom, context, appId);
        // The viewer's own id goes in as selfUid, so listen drops this viewer's chat echoes and
        // matches lottery entries to this viewer.
        listen(liveRoom, user.userId, anchorId, teacherName, info.getRoomId());
        liveRoom.setLiveRoomNotifyListener(new IAlivcLiveRoomNotifyListener() {
            @Override
            public void onNotifyUpMic(AlivcLiveRoom room, String uid) {
                post(AlivcLiveMessageInfo.AlivcMsgType.ALIVC_MESSAGE_UP_MIC, uid);
            }

            @Override
            public void onNotifyDownMic(AlivcLiveRoom room, String uid) {
                post(AlivcLiveMessageInfo.AlivcMsgType.ALIVC_MESSAGE_DOWN_MIC, uid);
            }

            @Override
            public void onForbidStream(AlivcLiveRoom room, String uid) {
                post(AlivcLiveMessageInfo.AlivcMsgType.ALIVC_FORBID_LIVE_STREAM, uid);
            }

            @Override
            public void onNotifyKickoutUser(AlivcLiveRoom room, String uid, String reason) {
                post(AlivcLiveMessageInfo.AlivcMsgType.ALIVC_MESSAGE_TYPE_KICKOUT, uid);
                // Every kick-out is posted, but the close listener is told only when the kicked
                // uid is this viewer's own id and a listener has been set.
                if (userInfo != null && uid != null && uid.equals(userInfo.userId) && onCloseRoomClickListener != null) {
                    onCloseRoomClickListener.onKickOut();
                }
            }
        });
        // For playtype 1, anchorId's stream is bound to the surface. For 2 or any other value, the
        // surface is hidden and no remote view is set.
        if (playtype == 1) {
            surfaceView.setVisibility(View.VISIBLE);
            liveRoom.setRemoteView(anchorId, surfaceView);
        } else {
            surfaceView.setVisibility(View.GONE);
        }
    }

    /**
     * A room of the app's live service: the user-defined region (the hosts this machine answers,
     * AlivcLiveRegion), logged in with the STS token HttpManager holds.
     */
    static AlivcInteractiveLiveRoom newRoom(Context context, String appId) {
        AlivcInteractiveLiveRoom room = new AlivcInteractiveLiveRoom();
        setUp(room, context, appId);
        return room;
    }

    /**
     * The application context keeps the room from referring to the calling activity. login reads
     * HttpManager's STS token at the moment of the call.
     */
    private static void setUp(AlivcInteractiveLiveRoom room, Context context, String appId) {
        AlivcInteractiveLiveRoomConfig config = new AlivcInteractiveLiveRoomConfig();
        config.setAlivcLiveRegion(AlivcLiveRegion.REGION_USERDEFINE);
        room.init(context.getApplicationContext(), appId, config);
        room.login(HttpManager.getInstance().getSts());
    }

    /**
     * The room's messages for the screens: others' chat as {@link AlivcLiveMessageInfo} (text and the
     * sender's Base64 JSON as the senders encode them), chat bans into the banned list, and the app
     * server's custom messages: {type: liveState, state} as {@link LiveStateEvent}, {type: lottery,
     * joined: [uid]} (a draw) as LiveStateEvent 6 and, for one who joined, his result as
     * {@link LiveLotteryEvent}.
     */
    static void listen(AlivcInteractiveLiveRoom room, final String selfUid, final String anchorId,
                       final String teacherName, final String roomId) {
        room.setInteractiveNotifyListener(new IAlivcInteractiveNotifyListener() {
            @Override
            public void onNotifyLike(AlivcInteractiveWidget widget, int likeCount) {
            }

            @Override
            public void onNotifyChatMsg(AlivcInteractiveWidget widget, String uid, String content, String userData) {
                // Messages with no sender, and the listener's own messages, are dropped; the
                // sender shows its own line locally (LiveRoomPushActivity adds it with
                // addLocalMessage).
                if (uid == null || uid.equals(selfUid)) {
                    return;
                }
                AlivcLiveMessageInfo messageInfo = new AlivcLiveMessageInfo();
                messageInfo.setType(AlivcLiveMessageInfo.AlivcMsgType.ALIVC_MESSAGE_TYPE_CHAT.getMsgType());
                messageInfo.setUserId(uid);
                messageInfo.setContent(decode(content));
                // The anchor's lines keep the "[teacher] " label even when userData carries a
                // nick_name. Other senders start with an empty name, which userData may fill
                // (optString gives "" when nick_name is absent).
                String name = uid.equals(anchorId) ? "[teacher] " + StringUtils.getString(teacherName) : "";
                if (!TextUtils.isEmpty(userData)) {
                    try {
                        // userData is decoded the same way as content. If it is not valid JSON,
                        // the message is still posted with the name chosen so far and no avatar.
                        JSONObject json = new JSONObject(decode(userData));
                        if (!uid.equals(anchorId)) {
                            name = json.optString("nick_name");
                        }
                        messageInfo.setAvatar(json.optString("avatar"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                messageInfo.setSendName(name);
                EventBus.getDefault().post(messageInfo);
            }

            @Override
            public void onNotifyCustomMsg(AlivcInteractiveWidget widget, String content) {
                JSONObject json;
                try {
                    // Content that does not parse as a JSON object is ignored and posts no event.
                    json = new JSONObject(content);
                } catch (JSONException | NullPointerException e) {
                    return;
                }
                if ("liveState".equals(json.optString("type"))) {
                    // Example: {"type":"liveState","state":2} posts LiveStateEvent(2); a missing
                    // state becomes 0 through optInt.
                    EventBus.getDefault().post(new LiveStateEvent(json.optInt("state")));
                } else if ("lottery".equals(json.optString("type"))) {
                    // Every lottery message posts LiveStateEvent 6 first, to all subscribers,
                    // before checking whether this user joined.
                    EventBus.getDefault().post(new LiveStateEvent(6));
                    JSONArray joined = json.optJSONArray("joined");
                    // Example: joined ["a","b"] with selfUid "b" fetches this user's result once
                    // and then stops. A missing or non-array joined skips the loop, and optString
                    // never returns null, so equals is safe.
                    for (int i = 0; joined != null && i < joined.length(); i++) {
                        if (joined.optString(i).equals(selfUid)) {
                            MainPageTask.getUserLottery(roomId, new ApiCallBack2<LotteryInfo>() {
                                @Override
                                public void onMsgSuccess(LotteryInfo lotteryInfo) {
                                    super.onMsgSuccess(lotteryInfo);
                                    // The result arrives asynchronously, and only a non-null
                                    // LotteryInfo is posted.
                                    if (lotteryInfo != null) {
                                        EventBus.getDefault().post(new LiveLotteryEvent(lotteryInfo));
                                    }
                                }
                            });
                            break;
                        }
                    }
                }
            }

            @Override
            public void onNotifyAllowChat(AlivcInteractiveWidget widget, String roomId, String uid) {
                OperateUserManager.getInstance().setForbidUser(uid, false);
            }

            @Override
            public void onNotifyForbidChat(AlivcInteractiveWidget widget, String roomId, String uid,
                                           AlivcInteractiveForbidChatType type, long endTime) {
                // Bans are recorded only by uid; the ban type and end time given here are not
                // kept.
                OperateUserManager.getInstance().setForbidUser(uid, true);
            }
        });
    }

    /** Base64 text as the senders encode it; text that is not Base64 stays as it is. */
    private static String decode(String s) {
        // Null or empty strings come back unchanged.
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        try {
            // DEFAULT decoding accepts input with or without line breaks, so both the NO_WRAP chat
            // text and the DEFAULT-encoded userDesp from LiveRoomPushActivity decode here.
            return new String(Base64.decode(s, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private void post(AlivcLiveMessageInfo.AlivcMsgType type, String uid) {
        // Room notices reuse the chat message class, filling only the type, the uid and the
        // teacher name as content; receivers tell them apart by type.
        AlivcLiveMessageInfo messageInfo = new AlivcLiveMessageInfo();
        messageInfo.setType(type.getMsgType());
        messageInfo.setUserId(uid);
        messageInfo.setContent(teacherName);
        EventBus.getDefault().post(messageInfo);
    }

    /** 进入房间 */
    public void enterRoom(String roomId, AlivcLiveRole role) {
        this.roomId = roomId;
        this.role = role;
        // Needs initRoom first: userInfo supplies the uid and the description, and liveRoom must
        // not have been nulled by leaveRoom.
        liveRoom.enter(roomId, userInfo.userId, userInfo.userDesp, role, new IAlivcCallback<AlivcRoomInfo, AlivcCommonError>() {
            @Override
            public void onSuccess(AlivcRoomInfo result) {
                // 主播正在推流: 直播中
                if (result != null && result.roomStatus == 1) {
                    EventBus.getDefault().post(new LiveStateEvent(0));
                }
            }

            @Override
            public void onFailure(AlivcCommonError error) {
                Toast.makeText(getContext(), "进入直播间失败 : " + error.getErrorCode(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** 记下观看的房间, reconnect() reconnects to it. */
    public void setRoomId(String roomId) {
        // Only stores the id; no room call is made here.
        this.roomId = roomId;
    }

    /** 横屏 (true) shows the chat over the video; portrait hides it. */
    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
        // Rotating to portrait also hides a list that showChatList(true) had shown.
        chatListView.setVisibility(landscape ? View.VISIBLE : View.GONE);
    }

    /** Shows (true) or hides the chat over the video. */
    public void showChatList(boolean show) {
        chatListView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Adds a chat message: local (true) is the user's own. */
    public void addMessage(AlivcLiveMessageInfo messageInfo, boolean local) {
        if (local) {
            chatListView.addLocalMessage(messageInfo);
        } else {
            chatListView.addRemoteMessage(messageInfo);
        }
    }

    /** 暂停 */
    public void pause() {
        if (liveRoom != null) {
            liveRoom.pause();
        }
    }

    /** 网络恢复后重连 */
    public void reconnect() {
        if (liveRoom != null) {
            // With a null callback, the outcome of the reconnect is never reported back to this
            // view.
            liveRoom.reconnect(null);
        }
    }

    public void setMute(boolean mute) {
        if (liveRoom != null) {
            liveRoom.setMute(mute);
        }
    }

    /** 离开并释放房间 */
    public void leaveRoom() {
        if (liveRoom != null) {
            AlivcInteractiveLiveRoom room = liveRoom;
            // The field is cleared before quitting, so a second leaveRoom, and pause, reconnect
            // and setMute, do nothing while the old room finishes quitting.
            liveRoom = null;
            quitAndRelease(room);
        }
    }

    /** 退出房间，成功与否都释放它 */
    static void quitAndRelease(final AlivcInteractiveLiveRoom room) {
        // release runs in both callbacks, so the room is freed even when quit fails. The caller
        // must not use the room after handing it over.
        room.quit(new IAlivcCallback<AlivcCommonSuccess, AlivcCommonError>() {
            @Override
            public void onSuccess(AlivcCommonSuccess result) {
                room.release();
            }

            @Override
            public void onFailure(AlivcCommonError error) {
                room.release();
            }
        });
    }

    public void setOnCloseRoomClickListener(OnCloseRoomClickListener listener) {
        this.onCloseRoomClickListener = listener;
    }
}
