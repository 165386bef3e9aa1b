package com.calverio.life.live;

import static com.calverio.life.TestEnv.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.alivclive.room.LiveRoomPushActivity;
import com.calverio.life.MainActivity;
import com.calverio.life.R;
import com.calverio.life.core.study.share.ShareLiveActivity;
import com.calverio.life.dialog.LiveChouJiangDialog;
import com.calverio.life.dialog.LiveHintDialog;
import com.calverio.life.dialog.LiveWriteTakeInfoDialog;
import com.calverio.life.dialog.LiveZhongJiangDialog;
import com.calverio.life.model.UserDao;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import stub.server.StubServer;
import stub.server.Store;

/**
 * The live room through the screens: the discovery tab's live notice opens the room
 * (ShareLiveActivity) for a member; the viewer watches, joins the prize draw, wins it and gives his
 * address, and asks a question in the chat. The host opens his session from the Me tab and pushes his
 * camera (LiveRoomPushActivity). The live service is the server stand-in (app API and the SDK's live
 * API) and chat and room notices go through the MQTT broker (mosquitto on 127.0.0.1:1883).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomJobsTest {

    @Before
    public void setUp() {
        server();
        grantPermissions();
        login();
        UserDao.setUserNo("HX1001");
        UserDao.setUserName("花语小筑");
    }

    private static void member(String id, boolean paid) {
        synchronized (Store.get()) {
            Store.get().user(id).addProperty("isMembership", paid);
        }
    }

    /** A GET to the server stand-in as another user's app would send it. */
    private static void call(String path) throws Exception {
        URL url = new URL("http://api.bloomhub.example" + path);
        HttpURLConnection c = (HttpURLConnection) url.openConnection(
                new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", StubServer.port())));
        c.setRequestMethod("POST");
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    private static String sessionOf(String id) {
        synchronized (Store.get()) {
            return Store.get().newToken(Store.get().user(id));
        }
    }

    /** The live notice of the discovery tab (seed: session 9002) as the main screen shows it. */
    private static Dialog liveNotice() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(idleUntil(10000, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d instanceof LiveHintDialog) {
                return true;
            }
            if (d != null && d.isShowing() && d.findViewById(R.id.iv_close) != null) {
                d.findViewById(R.id.iv_close).performClick();
            }
            return false;
        }));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(texts(notice.getWindow().getDecorView()).contains("多肉度夏指南"));
        drain(); // what the main screen started before
        return notice;
    }

    /** Taps the notice's confirm: the screen it starts, or null (then a toast says why). */
    private static Intent confirm(Dialog notice) {
        ShadowToast.reset();
        notice.findViewById(R.id.tv_confirm).performClick();
        Intent[] next = new Intent[1];
        idleUntil(10000, () -> (next[0] = nextStarted()) != null || toast() != null);
        return next[0];
    }

    private static ActivityController<ShareLiveActivity> openRoom(Intent i) {
        ActivityController<ShareLiveActivity> c = Robolectric.buildActivity(ShareLiveActivity.class, i).setup();
        ShareLiveActivity a = c.get();
        // entered: the room answers that the anchor is live
        assertTrue("the room did not come live", idleUntil(15000, () -> texts(a).contains("-  分享中 -")));
        return c;
    }

    @Test
    public void memberWatchesWinsTheDrawAndAsks() throws Exception {
        // not a member (社员): the notice does not open the room
        member(USER_ID, false);
        Dialog notice = liveNotice();
        assertNull(confirm(notice));
        assertEquals("本功能仅限社员", toast());

        // a member (here set by the test; membership is not bought here)
        member(USER_ID, true);
        Intent room = confirm(notice);
        assertNotNull(room);
        assertEquals(ShareLiveActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("9002", room.getStringExtra("liveId"));

        // the room: an STS token from the app server, then the viewer enters the live room
        ActivityController<ShareLiveActivity> c = openRoom(room);
        ShareLiveActivity a = c.get();
        assertTrue(texts(a).contains("多肉度夏指南"));
        synchronized (Store.get()) {
            assertTrue(Store.get().has("liveSts", "customerId", USER_ID));
            assertTrue(Store.get().has("liveRoomUsers", "roomId", "room-9002", "appUid", "HX1001"));
        }
        assertEquals(View.VISIBLE, a.alivcChatRoomView.getVisibility());

        // the prize draw: join it
        View chou = a.findViewById(R.id.chou_ll);
        assertTrue(idleUntil(10000, chou::isShown));
        chou.performClick();
        Dialog join = ShadowDialog.getLatestDialog();
        assertTrue(join instanceof LiveChouJiangDialog);
        assertTrue(texts(join.getWindow().getDecorView()).contains("多肉盆栽一盆"));
        join.findViewById(R.id.tv_confirm).performClick();
        assertTrue(idleUntil(10000, () -> "参与成功，请等待主播开奖".equals(toast())));

        // the anchor (1002) draws: the room is told, the viewer's result pops up; he gives his address
        call("/cactus/live/room/master/lottery/draw?roomId=room-9002&customerId=1002&token=" + sessionOf("1002"));
        assertTrue("no prize dialog", idleUntil(10000, () -> ShadowDialog.getLatestDialog() instanceof LiveZhongJiangDialog));
        Dialog won = ShadowDialog.getLatestDialog();
        won.findViewById(R.id.confirm_text).performClick();
        Dialog addr = ShadowDialog.getLatestDialog();
        assertTrue(addr instanceof LiveWriteTakeInfoDialog);
        ((EditText) addr.findViewById(R.id.et_name)).setText("花语小筑");
        ((EditText) addr.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) addr.findViewById(R.id.et_address)).setText("北京市朝阳区花园路1号");
        ((EditText) addr.findViewById(R.id.et_wechat)).setText("huayu");
        addr.findViewById(R.id.tv_confirm).performClick();
        assertTrue(idleUntil(10000, () -> "提交成功！".equals(toast())));
        synchronized (Store.get()) {
            JsonObject a1 = Store.get().find("liveLotteryAddrs", "customerId", USER_ID);
            assertNotNull(a1);
            assertEquals("北京市朝阳区花园路1号", Store.str(a1, "receiveAddress"));
        }
        c.pause().stop().destroy();

        // back in the room (the token is held now): a question in the chat goes to the room
        c = openRoom(new Intent(app(), ShareLiveActivity.class).putExtra("liveId", "9002"));
        a = c.get();
        a.findViewById(R.id.input_ll).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        EditText et = findEdit(input.getWindow().getDecorView());
        et.setText("夏天多久浇一次水？");
        findSend(input.getWindow().getDecorView()).performClick();
        String b64 = Base64.encodeToString("夏天多久浇一次水？".getBytes("UTF-8"), Base64.NO_WRAP);
        assertTrue("chat not sent", idleUntil(10000, () -> {
            synchronized (Store.get()) {
                return Store.get().has("liveMessages", "roomId", "room-9002", "appUid", "HX1001", "content", b64);
            }
        }));
        ShareLiveActivity shown = a;
        assertTrue(idleUntil(10000, () -> texts(shown).contains("夏天多久浇一次水？")));
        c.pause().stop().destroy();
    }

    @Test
    public void rules_reserveBeforeStart_mutedViewer_andTheEnd() throws Exception {
        member(USER_ID, true);
        // a session not started yet: no chat, but it can be reserved (its prize shown first)
        ActivityController<ShareLiveActivity> c = Robolectric.buildActivity(ShareLiveActivity.class,
                new Intent(app(), ShareLiveActivity.class).putExtra("liveId", "9004")).setup();
        ShareLiveActivity a = c.get();
        assertTrue(idleUntil(15000, () -> texts(a).contains("敬请期待")));
        TextView reserve = a.findViewById(R.id.reserve_tv);
        assertEquals("预定本分享会", reserve.getText().toString());
        a.findViewById(R.id.reserve_ll).performClick();
        Dialog prize = ShadowDialog.getLatestDialog();
        assertTrue(texts(prize.getWindow().getDecorView()).contains("蝴蝶兰一盆"));
        prize.findViewById(R.id.tv_confirm).performClick();
        assertTrue(idleUntil(10000, () -> "已预定".equals(reserve.getText().toString())));
        assertEquals("预定成功", toast());
        synchronized (Store.get()) {
            assertTrue(Store.get().has("liveReserves", "liveId", "9004", "customerId", USER_ID));
        }
        a.findViewById(R.id.input_ll).performClick();
        assertEquals("分享已结束，无法再发送提问了哟", toast());
        c.pause().stop().destroy();

        // in a live room
        ShadowToast.reset();
        c = openRoom(new Intent(app(), ShareLiveActivity.class).putExtra("liveId", "9002"));
        ShareLiveActivity live = c.get();
        // another viewer's question reaches this one through the broker, with his nickname
        String text = Base64.encodeToString("能用多菌灵吗？".getBytes("UTF-8"), Base64.NO_WRAP);
        String nick = Base64.encodeToString("{\"nick_name\":\"多肉控\",\"user_id\":\"HX1003\"}".getBytes("UTF-8"), Base64.NO_WRAP);
        call("/live-api?Action=SendRoomChat&AppId=calverio-live&RoomId=room-9002&AppUid=HX1003&Content="
                + java.net.URLEncoder.encode(text, "UTF-8") + "&UserData=" + java.net.URLEncoder.encode(nick, "UTF-8"));
        assertTrue("the other viewer's question did not arrive", idleUntil(15000, () -> texts(live).contains("多肉控:  能用多菌灵吗？")));

        // the anchor mutes this viewer
        String liveApi = "/live-api?Action=ForbidRoomChat&AppId=calverio-live&RoomId=room-9002&AppUid=HX1002&ForbidAppUid=HX1001";
        call(liveApi);
        idle(1000);
        assertTrue(idleUntil(15000, () -> {
            live.findViewById(R.id.input_ll).performClick();
            return "您已被禁言".equals(toast());
        }));

        // the anchor ends the session: the viewer's room says so and reports that he saw the end
        call("/cactus/live/stop?liveId=9002&customerId=1002&token=" + sessionOf("1002"));
        assertTrue(idleUntil(15000, () -> texts(live).contains("本场分享会已结束")));
        assertTrue(idleUntil(10000, () -> {
            synchronized (Store.get()) {
                return Store.get().has("liveReports", "liveId", "9002", "customerId", USER_ID);
            }
        }));
        c.pause().stop().destroy();
    }

    @Test
    public void prizeTappedBeforeTheStart_opensNothing() {
        member(USER_ID, true);
        // a session not started yet shows its prize; its draw is not open, so nothing is known of it
        ActivityController<ShareLiveActivity> c = Robolectric.buildActivity(ShareLiveActivity.class,
                new Intent(app(), ShareLiveActivity.class).putExtra("liveId", "9004")).setup();
        ShareLiveActivity a = c.get();
        assertTrue(idleUntil(15000, () -> texts(a).contains("敬请期待")));
        View chou = a.findViewById(R.id.chou_ll);
        assertTrue(chou.isShown());
        chou.performClick();
        assertFalse(ShadowDialog.getLatestDialog() instanceof LiveChouJiangDialog);
        c.pause().stop().destroy();
    }

    @Test
    public void replayRights_exchangeForCreditsThenPlay_membersOnly() {
        member(USER_ID, false);
        int credits;
        synchronized (Store.get()) {
            credits = Store.num(Store.get().user(USER_ID), "experience");
        }
        // a replay (type 2) that costs credits: 110002 asks to exchange, then it plays
        ShareLiveActivity a = Robolectric.buildActivity(ShareLiveActivity.class,
                new Intent(app(), ShareLiveActivity.class).putExtra("liveId", "8003").putExtra("type", 2)).setup().get();
        View play = a.findViewById(R.id.iv_play);
        assertTrue(idleUntil(15000, play::isShown));
        idle(1000); // NetUtil.isFastDoubleClick
        play.performClick();
        idle(1000);
        assertTrue(idleUntil(10000, () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("立即兑换")));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_text).performClick();
        assertTrue(idleUntil(10000, () -> "兑换成功".equals(toast())));
        synchronized (Store.get()) {
            assertEquals(credits - 30, Store.num(Store.get().user(USER_ID), "experience"));
        }
        drain(); // none expected
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_text).performClick(); // 知道了: ask again
        // off Wi-Fi the player asks first; continue opens the replay
        assertTrue(idleUntil(10000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue).performClick();
        Intent[] next = new Intent[1];
        assertTrue(idleUntil(10000, () -> (next[0] = nextStarted()) != null));
        assertEquals(com.calverio.life.core.study.video.StudyVideoDetailActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getStringExtra("videoUrl").contains("8003"));

        // a replay for members only: 110003 offers the membership card
        ShareLiveActivity b = Robolectric.buildActivity(ShareLiveActivity.class,
                new Intent(app(), ShareLiveActivity.class).putExtra("liveId", "8002").putExtra("type", 2)).setup().get();
        View play2 = b.findViewById(R.id.iv_play);
        assertTrue(idleUntil(15000, play2::isShown));
        idle(1000);
        play2.performClick();
        assertTrue(idleUntil(10000, () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("398/年 加入社员")));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_text).performClick();
        assertTrue(idleUntil(10000, () -> (next[0] = nextStarted()) != null));
        assertEquals(com.calverio.life.core.activity.StudyCardPurchase.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void hostOpensHisSessionFromMeTabPushesCameraDrawsAndEnds() {
        member(USER_ID, false); // the anchor enters his own room without a membership
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        // the Me tab shows "enter the live" to the anchor of a session; it fetches the STS token first
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tabAt(bottomTabs(main.getWindow().getDecorView()), 4).performClick();
        View[] enter = new View[1];
        assertTrue(idleUntil(15000, () -> (enter[0] = main.findViewById(R.id.enter_live_tv)) != null && enter[0].isShown()));
        drain(); // what the main screen started on its own
        idle(1000); // past the double-tap guard of the tab tap
        enter[0].performClick();
        Intent[] next = new Intent[1];
        assertTrue(idleUntil(15000, () -> (next[0] = nextStarted()) != null));
        assertEquals(ShareLiveActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("9003", next[0].getStringExtra("liveId"));

        // the session as its host: "start" opens the camera push screen
        ShareLiveActivity host = Robolectric.buildActivity(ShareLiveActivity.class, next[0]).setup().get();
        View start = host.findViewById(R.id.start_tv);
        assertTrue(idleUntil(15000, start::isShown));
        assertTrue(host.isHost);
        start.performClick();
        assertTrue(idleUntil(10000, () -> (next[0] = nextStarted()) != null));
        assertEquals(LiveRoomPushActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("room-9003", next[0].getStringExtra("roomId"));

        // pushing: the camera's surface comes up, the host enters and pushes to the room's address
        LiveRoomPushActivity push = Robolectric.buildActivity(LiveRoomPushActivity.class, next[0]).setup().get();
        android.view.ViewGroup fl = push.findViewById(R.id.push_view_fl);
        SurfaceView camera = null;
        for (int i = 0; i < fl.getChildCount(); i++) {
            if (fl.getChildAt(i) instanceof SurfaceView) {
                camera = (SurfaceView) fl.getChildAt(i);
            }
        }
        assertNotNull(camera);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(camera).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        assertTrue("the host did not enter", idleUntil(10000, () -> {
            synchronized (Store.get()) {
                return Store.get().has("liveRoomUsers", "roomId", "room-9003", "appUid", "HX1001", "role", "0");
            }
        }));
        synchronized (Store.get()) {
            assertEquals(1, Store.num(Store.get().find("liveRooms", "roomId", "room-9003"), "roomStatus"));
        }

        // the prize draw: one viewer joined (seed); the host draws
        TextView count = push.findViewById(R.id.chou_count_tv);
        assertTrue(idleUntil(10000, () -> "可抽次数：1".contentEquals(count.getText())));
        push.findViewById(R.id.lottrey_tv).performClick();
        assertTrue(idleUntil(10000, () -> "抽奖成功".equals(toast())));
        assertTrue(idleUntil(10000, () -> "可抽次数：0".contentEquals(count.getText())));
        synchronized (Store.get()) {
            assertEquals("1", Store.str(Store.get().find("liveLotteryJoins", "customerId", "1003"), "isWin"));
        }

        // end the session: asked once more, then the server ends it and the screen closes
        push.findViewById(R.id.iv_close).performClick();
        assertTrue(push.findViewById(R.id.stop_live_ll).isShown());
        idle(300); // ButterKnife's one-click-a-frame guard
        push.findViewById(R.id.close_tv).performClick();
        assertTrue(idleUntil(10000, push::isFinishing));
        synchronized (Store.get()) {
            assertEquals(2, Store.num(Store.get().find("lives", "liveId", "9003"), "liveState"));
        }
    }

    private static EditText findEdit(View v) {
        return (EditText) first(v, t -> t instanceof EditText);
    }

    private static View findSend(View v) {
        return first(v, t -> t instanceof TextView && "发送".contentEquals(((TextView) t).getText()));
    }
}
