package com.calverio.life.live;

import com.alivc.AlivcCommonError;
import com.alivc.AlivcCommonSuccess;
import com.alivc.auth.AlivcSts;
import com.alivc.im.AlivcImmediateMsgManager;
import com.alivc.interactive.AlivcInteractiveForbidChatType;
import com.alivc.interactive.IAlivcInteractiveNotifyListener;
import com.alivc.interactive.impl.AlivcInteractiveWidget;
import com.alivc.interactive.model.AlivcChatHistoryMsg;
import com.alivc.live.base.AlivcSurfaceView;
import com.alivc.live.base.IAlivcCallback;
import com.alivc.live.player.IAlivcPlayerNotifyListener;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.IAlivcPusherNotifyListener;
import com.alivc.live.room.constants.AlivcLiveRole;
import com.alivc.live.room.interactive.config.AlivcInteractiveLiveRoomConfig;
import com.alivc.live.room.interactive.config.AlivcLiveRegion;
import com.alivc.live.room.interactive.impl.AlivcInteractiveLiveRoom;
import com.alivc.live.room.model.AlivcRoomInfo;
import com.alivc.message.AlivcBaseMessageDelegate;
import com.alivc.message.BaseMessage;
import com.alivc.message.constant.AlivcMsgEventName;
import com.alivc.message.constant.AlivcMsgType;
import com.alivc.message.impl.AlivcMessageCenter;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

import android.view.SurfaceHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import stub.server.Store;

import static com.calverio.life.TestEnv.app;
import static com.calverio.life.TestEnv.idleUntil;
import static com.calverio.life.TestEnv.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live room, the part below the screens (LiveRoomJobsTest runs them through the screens):
 * the SDK's room manager (AlivcInteractiveLiveRoom) against the server stand-in's
 * live API (stubs/server LiveApi) and chat over MQTT through the broker (Debian's mosquitto on
 * 127.0.0.1:1883 must be running).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomSdkTest {
    private static final String APP_ID = "calverio-live";
    private static final String ROOM_ID = "room-1001";

    private AlivcInteractiveLiveRoom room;
    private final List<String> chats = new ArrayList<>();

    @Before
    public void setUp() {
        server();
    }

    @After
    public void tearDown() {
        if (room != null) {
            room.release();
        }
    }

    private static AlivcSts sts() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        AlivcSts sts = new AlivcSts();
        sts.setStsAccessKey("STS.demo-key");
        sts.setStsSecretKey("demo-secret");
        sts.setStsSecurityToken("demo-security-token");
        sts.setStsExpireTime(f.format(new Date(System.currentTimeMillis() + 3600 * 1000L)));
        return sts;
    }

    /** A room manager in the user-defined region (the stand-in and the local broker), logged in. */
    private AlivcInteractiveLiveRoom newRoom() {
        AlivcInteractiveLiveRoomConfig config = new AlivcInteractiveLiveRoomConfig();
        config.setAlivcLiveRegion(AlivcLiveRegion.REGION_USERDEFINE);
        AlivcInteractiveLiveRoom r = new AlivcInteractiveLiveRoom();
        r.init(app(), APP_ID, config);
        r.login(sts());
        r.setInteractiveNotifyListener(new IAlivcInteractiveNotifyListener() {
            @Override
            public void onNotifyLike(AlivcInteractiveWidget widget, int likeCount) {
            }

            @Override
            public void onNotifyChatMsg(AlivcInteractiveWidget widget, String uid, String content, String userData) {
                chats.add(uid + ":" + content);
            }

            @Override
            public void onNotifyCustomMsg(AlivcInteractiveWidget widget, String content) {
            }

            @Override
            public void onNotifyAllowChat(AlivcInteractiveWidget widget, String roomId, String uid) {
            }

            @Override
            public void onNotifyForbidChat(AlivcInteractiveWidget widget, String roomId, String uid, AlivcInteractiveForbidChatType type, long endTime) {
            }
        });
        return r;
    }

    private final boolean[] pushStarted = {false};

    /** The host's camera preview: the view's surface comes up (as on a device), then the preview starts. */
    private void preview() {
        AlivcSurfaceView view = new AlivcSurfaceView(app());
        room.setLocalView(view);
        room.setPusherNotifyListener(new IAlivcPusherNotifyListener() {
            @Override
            public void onFirstFramePreviewed(Object pusher) {
            }

            @Override
            public void onPushStarted(AlivcLivePusher pusher) {
                pushStarted[0] = true;
            }

            @Override
            public void onPushPauesed(AlivcLivePusher pusher) {
            }

            @Override
            public void onPushResumed(AlivcLivePusher pusher) {
            }

            @Override
            public void onPushStoped(AlivcLivePusher pusher) {
            }
        });
        Object[] h = new Object[2];
        room.startPreview(into(h));
        surfaceUp(view);
        assertNull(await(h)[1]);
    }

    /** The view's surface comes up, as on a device once the view is laid out. */
    private static void surfaceUp(AlivcSurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : holder.getCallbacks()) {
            c.surfaceCreated(holder);
        }
    }

    /** Calls back into a one-slot holder: [0] the result, [1] the error. */
    private static <T> IAlivcCallback<T, AlivcCommonError> into(Object[] holder) {
        return new IAlivcCallback<T, AlivcCommonError>() {
            @Override
            public void onSuccess(T result) {
                holder[0] = result == null ? "ok" : result;
            }

            @Override
            public void onFailure(AlivcCommonError error) {
                holder[1] = error;
            }
        };
    }

    private static Object[] await(Object[] holder) {
        assertTrue("no answer from the live API", idleUntil(10000, () -> holder[0] != null || holder[1] != null));
        return holder;
    }

    private AlivcRoomInfo enter(String userId, AlivcLiveRole role) {
        Object[] h = new Object[2];
        room.enter(ROOM_ID, userId, "{\"nick\":\"viewer\"}", role, into(h));
        await(h);
        assertNull("enter failed: " + h[1], h[1]);
        return (AlivcRoomInfo) h[0];
    }

    /** Sends chat until one comes back over MQTT (the channel subscribes a moment after enter). */
    private void chatUntilEchoed(String text) {
        long[] lastSend = {0};
        assertTrue("chat never came back through the broker", idleUntil(15000, () -> {
            if (!chats.isEmpty()) {
                return true;
            }
            if (System.currentTimeMillis() - lastSend[0] > 1500) {
                lastSend[0] = System.currentTimeMillis();
                room.sendChatMessage(text, null, null);
            }
            return false;
        }));
    }

    @Test
    public void viewerEntersChatsAndLikes() {
        room = newRoom();
        // the anchor's video: a view for it, whose surface is up; the room plays the anchor's stream in it
        String[] played = new String[1];
        room.setPlayerNotifyListener(new IAlivcPlayerNotifyListener() {
            @Override
            public void onPlayerStarted(Object player, String uri) {
                played[0] = uri;
            }

            @Override
            public void onPlayerStopped(Object player, String uri) {
            }

            @Override
            public void onPlayerBufferingStarted(Object player, String uri) {
            }

            @Override
            public void onPlayerBufferingEnded(Object player, String uri) {
            }
        });
        AlivcSurfaceView anchorView = new AlivcSurfaceView(app());
        surfaceUp(anchorView);
        room.setRemoteView(null, anchorView);
        AlivcRoomInfo info = enter("1002", AlivcLiveRole.ROLE_AUDIENCE);
        assertTrue(idleUntil(5000, () -> played[0] != null));
        assertEquals("1001", played[0]);
        // the server registered the viewer, with the IM client id and token the channel connects with
        JsonCheck.row("liveRoomUsers", "roomId", ROOM_ID, "appUid", "1002");
        assertEquals("1001", info.anchorAppUid);
        assertNull(info.pushInfo);
        assertTrue(info.clientId.startsWith(info.groupId + "@@@"));
        assertTrue(info.playInfoMaps.get("1001").playUrls.get(0).urls.hls.endsWith(".m3u8"));

        // chat: HTTP to the server, which stores it and fans it out over MQTT; the listener gets it
        chatUntilEchoed("大家好");
        assertEquals("1002:大家好", chats.get(0));
        assertTrue(Store.get().has("liveMessages", "roomId", ROOM_ID, "appUid", "1002", "content", "大家好"));

        Object[] history = new Object[2];
        room.getHistoryChatMessage(into(history));
        @SuppressWarnings("unchecked")
        List<AlivcChatHistoryMsg> msgs = (List<AlivcChatHistoryMsg>) await(history)[0];
        assertEquals("大家好", msgs.get(0).getContent());

        // likes add to the room's count (seeded 12)
        Object[] like = new Object[2];
        room.sendLike(3, into(like));
        assertNull(await(like)[1]);
        Object[] count = new Object[2];
        room.getLikeCount(into(count));
        assertEquals(15L, await(count)[0]);
    }

    @Test
    public void viewerReconnects_andHearsThatItSucceeded() {
        room = newRoom();
        AlivcSurfaceView anchorView = new AlivcSurfaceView(app());
        surfaceUp(anchorView);
        room.setRemoteView(null, anchorView);
        enter("1002", AlivcLiveRole.ROLE_AUDIENCE);
        idleUntil(500, () -> false);
        Object[] h = new Object[2];
        room.reconnect(into(h));
        assertEquals("ok", await(h)[0]);
    }

    @Test
    public void anchorGetsPushUrl_andTheApiRefusesWhatItMust() {
        // a viewer may not enter as the host: the server says so and the SDK maps it to 1009
        room = newRoom();
        preview();
        Object[] notAnchor = new Object[2];
        room.enter(ROOM_ID, "1002", null, AlivcLiveRole.ROLE_HOST, into(notAnchor));
        assertEquals(1009, ((AlivcCommonError) await(notAnchor)[1]).getErrorCode());
        room.release();

        // the anchor gets the RTMP push address and the pusher starts pushing to it
        room = newRoom();
        preview();
        AlivcRoomInfo info = enter("1001", AlivcLiveRole.ROLE_HOST);
        assertTrue(info.pushInfo.rtmp.startsWith("rtmp://"));
        assertTrue(idleUntil(5000, () -> pushStarted[0]));

        // the host kicks a viewer out for an hour: the server keeps it (and would refuse the viewer's enter)
        Store.get().addRow("liveRoomUsers", "roomId", ROOM_ID, "appUid", "1003");
        Object[] kick = new Object[2];
        room.kickout("1003", "刷屏", 3600, into(kick));
        assertNull(await(kick)[1]);
        JsonCheck.row("liveKickouts", "roomId", ROOM_ID, "appUid", "1003");
        assertTrue(Store.get().where("liveRoomUsers", "roomId", ROOM_ID, "appUid", "1003").isEmpty());

        // a user banned from chat: the server refuses the chat and the SDK reports the failure
        Store.get().addRow("liveForbids", "roomId", ROOM_ID, "appUid", "1001", "endMillis", "0");
        Object[] chat = new Object[2];
        room.sendChatMessage("欢迎", null, into(chat));
        assertNotNull(await(chat)[1]);
        assertTrue(Store.get().where("liveMessages", "roomId", ROOM_ID).isEmpty());
    }

    @Test
    public void hostReconnects_andHearsThatItSucceeded() {
        room = newRoom();
        preview();
        enter("1001", AlivcLiveRole.ROLE_HOST);
        assertTrue(idleUntil(5000, () -> pushStarted[0]));
        Object[] h = new Object[2];
        room.reconnect(into(h));
        assertNotNull(await(h)[0]);
    }

    @Test
    public void messageChannel_deliversRoomMessagesToEveryClientOnce() throws Exception {
        // two clients of the room, each on its own MQTT channel (what enter hands the message service)
        AlivcImmediateMsgManager.setEnvironment("tcp://127.0.0.1:1883");
        List<String> a = new ArrayList<>();
        List<String> b = new ArrayList<>();
        AlivcMessageCenter ca = channel("1002", a);
        AlivcMessageCenter cb = channel("1003", b);

        // the server publishes one chat message to the room; a repeated delivery (same TokenId) is dropped
        MqttClient server = new MqttClient("tcp://127.0.0.1:1883", "test-server", new MemoryPersistence());
        server.connect();
        String msg = "{\"Event\":\"ChatMsg\",\"Data\":{\"data\":{\"u\":\"1001\",\"m\":\"开播啦\"}},\"TokenId\":\"t-1\"}";
        server.publish(APP_ID + "-MsgRecv/" + ROOM_ID, msg.getBytes("UTF-8"), 1, false);
        server.publish(APP_ID + "-MsgRecv/" + ROOM_ID, msg.getBytes("UTF-8"), 1, false);
        assertTrue(idleUntil(5000, () -> a.size() >= 1 && b.size() >= 1));
        idleUntil(500, () -> false);
        assertEquals(1, a.size());
        assertEquals(1, b.size());
        assertTrue(a.get(0).contains("开播啦"));
        server.disconnect();
        server.close();
        ca.destroyChannel(null);
        cb.destroyChannel(null);
    }

    @Test
    public void messageChannel_reportsEachSendUnderItsOwnId() {
        // a like (QoS 0, which the MQTT client gives no message id) and then a chat: each send's callback hears of it
        AlivcImmediateMsgManager.setEnvironment("tcp://127.0.0.1:1883");
        AlivcMessageCenter c = channel("1004", new ArrayList<>());
        Object[] like = new Object[2];
        Object[] chat = new Object[2];
        c.sendMessage(message(AlivcMsgType.MSG_LIKE, "1"), into(like));
        c.sendMessage(message(AlivcMsgType.MSG_CHAT, "大家好"), into(chat));
        assertEquals("ok", await(like)[0]);
        assertEquals("ok", await(chat)[0]);
        c.destroyChannel(null);
    }

    private static BaseMessage message(AlivcMsgType type, String content) {
        BaseMessage m = new BaseMessage();
        m.msgType = type;
        m.content = content;
        return m;
    }

    /** A connected message center of the room for one user, collecting the chat it receives. */
    private static AlivcMessageCenter channel(String uid, List<String> into) {
        AlivcMessageCenter c = new AlivcMessageCenter("token-" + uid, APP_ID, ROOM_ID, "GID_LIVE@@@" + uid, "GID_LIVE");
        c.addMessageDelegate(new AlivcBaseMessageDelegate() {
            @Override
            public List<String> getMessageTypes() {
                return java.util.Collections.singletonList(AlivcMsgEventName.MSG_COMMON_CHAT.getMsgEventName());
            }

            @Override
            public void dispatchMessage(BaseMessage message) {
                synchronized (into) {
                    into.add(message.content);
                }
            }
        });
        Object[] h = new Object[2];
        c.createChannel(new IAlivcCallback<AlivcCommonSuccess, AlivcCommonError>() {
            @Override
            public void onSuccess(AlivcCommonSuccess result) {
                h[0] = "subscribed";
            }

            @Override
            public void onFailure(AlivcCommonError error) {
                h[1] = error;
            }
        });
        await(h);
        assertNull(h[1]);
        return c;
    }

    /** Store checks. */
    private static final class JsonCheck {
        static void row(String coll, String... kv) {
            assertTrue(coll + " has no row " + java.util.Arrays.toString(kv), Store.get().has(coll, kv));
        }
    }
}
