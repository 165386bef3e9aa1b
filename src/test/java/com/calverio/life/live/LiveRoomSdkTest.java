package com.calverio.life.live;

import com.alivc.AlivcCommonError;
import com.alivc.AlivcCommonSuccess;
import com.alivc.auth.AlivcSts;
import com.alivc.interactive.AlivcInteractiveForbidChatType;
import com.alivc.interactive.IAlivcInteractiveNotifyListener;
import com.alivc.interactive.impl.AlivcInteractiveWidget;
import com.alivc.interactive.model.AlivcChatHistoryMsg;
import com.alivc.live.base.IAlivcCallback;
import com.alivc.live.room.constants.AlivcLiveRole;
import com.alivc.live.room.interactive.config.AlivcInteractiveLiveRoomConfig;
import com.alivc.live.room.interactive.config.AlivcLiveRegion;
import com.alivc.live.room.interactive.impl.AlivcInteractiveLiveRoom;
import com.alivc.live.room.model.AlivcRoomInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

/**
 * Jobs 96/97 (live room), the part that runs without the screens (ShareLiveActivity and QuizFragment
 * wait for the spine): the SDK's room manager (AlivcInteractiveLiveRoom) against the server stand-in's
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
    public void job96_viewerEntersChatsAndLikes() {
        room = newRoom();
        AlivcRoomInfo info = enter("1002", AlivcLiveRole.ROLE_AUDIENCE);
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
    public void job97_anchorGetsPushUrl_andTheApiRefusesWhatItMust() {
        room = newRoom();
        // a viewer may not enter as the host
        Object[] notAnchor = new Object[2];
        room.enter(ROOM_ID, "1002", null, AlivcLiveRole.ROLE_HOST, into(notAnchor));
        assertNotNull(await(notAnchor)[1]);
        // an unknown room
        Object[] noRoom = new Object[2];
        room.enter("room-none", "1001", null, AlivcLiveRole.ROLE_HOST, into(noRoom));
        assertNotNull(await(noRoom)[1]);

        AlivcRoomInfo info = enter("1001", AlivcLiveRole.ROLE_HOST);
        assertTrue(info.pushInfo.rtmp.startsWith("rtmp://"));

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

    /** Store checks. */
    private static final class JsonCheck {
        static void row(String coll, String... kv) {
            assertTrue(coll + " has no row " + java.util.Arrays.toString(kv), Store.get().has(coll, kv));
        }
    }
}
