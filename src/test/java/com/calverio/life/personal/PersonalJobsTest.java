/*
 * Robolectric tests for the personal area of the app: the Me tab in MainActivity, profile and
 * avatar editing, settings, feedback, the system, comment, like and subscription message lists, a
 * red packet, the subscriber list and the occupation choice. They run against a local HTTP server
 * whose rows live in Store. Each test logs in with loginWithProfile, opens a screen with
 * Robolectric, acts on its views and checks what the screen shows. It then reads the server's
 * state back with call, a plain HTTP GET that does not go through the app. setUp runs before every
 * test method.
 */
package com.calverio.life.personal;

import static com.calverio.life.TestEnv.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.R;
import com.calverio.life.model.UserDao;
import com.calverio.life.model.UserModel;
import com.calverio.life.ui.activity.FeedbackActivity;
import com.calverio.life.ui.activity.MainActivity;
import com.calverio.life.ui.activity.BBSDetailHFActivity;
import com.calverio.life.ui.activity.ChoiceProfessionActivity;
import com.calverio.life.ui.find.activity.CircleDetailActivity;
import com.calverio.life.ui.fragment.DingYueFragment;
import com.calverio.life.ui.personal.activity.PraiseMessageActivity;
import com.calverio.life.ui.personal.activity.SubscribeSystemActivity;
import com.calverio.life.ui.activity.MessageCommentActivity;
import com.calverio.life.ui.activity.MessageSysListActivity;
import com.calverio.life.ui.activity.PersonInfoActivity;
import com.calverio.life.ui.activity.SettingActivity;
import com.calverio.life.ui.activity.ShowHeadActivity;
import com.calverio.life.ui.activity.WebViewActivity;
import com.calverio.life.util.GsonUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Store;
import stub.server.StubServer;

/** The Me tab, own profile, settings, feedback, system messages, a red packet. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {

    @Before
    public void setUp() {
        // server() runs before grantPermissions(), and both run before any test body logs in or
        // opens a screen.
        server();
        grantPermissions();
    }

    /** A GET to the server stand-in (not through the app), its reply envelope. */
    private static JsonObject call(String pathAndQuery) {
        try {
            // The URL is built on the loopback address and the port StubServer reports.
            // Proxy.NO_PROXY keeps any system proxy out of the request.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.port() + pathAndQuery)
                    .openConnection(Proxy.NO_PROXY);
            try (InputStream in = c.getInputStream()) {
                // The whole body is read, decoded as UTF-8 and parsed. A body that is not a JSON
                // object makes getAsJsonObject throw, and an error status makes getInputStream
                // throw; both end in the RuntimeException below, so the test fails at that call.
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static JsonObject profile() {
        // The demo user's id is sent both as customerId and as followUserId. Only the envelope's
        // data object is returned, and tests call this again after an action to see what the
        // server now keeps.
        return call("/cactus/customer/detail?customerId=" + USER_ID + "&token=" + TOKEN + "&followUserId=" + USER_ID)
                .getAsJsonObject("data");
    }

    /** Logged in as the demo user, with his user JSON kept as the login keeps it. */
    private static void loginWithProfile() {
        login();
        // Because this comes after login(), the stored user info is the one parsed from the
        // server's current profile, whatever login() stored before.
        UserDao.setLoginUserInfo(GsonUtil.fromJson(profile().toString(), UserModel.class));
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before the test touches them.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    @Test
    public void meTabShowsHeaderCountsAndMenu() {
        loginWithProfile();
        // The activity is launched with extra JF set to 4, and the assertions below then expect
        // the personal list plv to be showing.
        MainActivity main = open(MainActivity.class, new Intent().putExtra("JF", 4));
        ListView plv = main.findViewById(R.id.plv);
        // Both waits poll for up to eight seconds because the header text and the menu rows are
        // filled after the screen opens. More than 10 adapter rows means the menu, not only the
        // header, is present.
        assertTrue("the header shows the user", idleUntil(8000, () -> texts(plv).contains("花语小筑")));
        assertTrue("the menu rows are filled", idleUntil(8000, () -> plv.getAdapter() != null && plv.getAdapter().getCount() > 10));
        StringBuilder rows = new StringBuilder();
        // Each adapter position is rendered with getView into a fresh view, so rows that are not
        // laid out on screen are checked too.
        for (int i = 0; i < plv.getAdapter().getCount(); i++) {
            rows.append(texts(plv.getAdapter().getView(i, null, plv))).append('|');
        }
        String shown = rows.toString();
        assertTrue(shown, shown.contains("爱花爱生活"));
        assertTrue(shown, shown.contains("我的消息"));
        assertTrue(shown, shown.contains("其他"));
        // The row at adapter position 3 is the messages entry here. The check passes once its text
        // holds the unread count 5 with a space on each side.
        assertTrue("我的消息 shows the unread messages", idleUntil(5000,
                () -> texts(plv.getAdapter().getView(3, null, plv)).contains(" 5 ")));

        drain();
        main.findViewById(R.id.iv_round_head).performClick();
        Intent head = started(ShowHeadActivity.class);
        // The HEAD extra must equal the headImg the server holds, so the round head opens the
        // avatar URL the server knows.
        assertEquals(profile().get("headImg").getAsString(), head.getStringExtra("HEAD"));

        main.findViewById(R.id.ib_right).performClick();
        started(SettingActivity.class);

        // Child 0 with id -1 is the list header and must open PersonInfoActivity. The next click
        // uses position 3 and id 2 for the messages row.
        plv.performItemClick(plv.getChildAt(0), 0, -1); // the header row
        started(PersonInfoActivity.class);
        plv.performItemClick(null, 3, 2); // 我的消息
        started(MessageSysListActivity.class);
    }

    @Test
    public void meTabAsksToLogInWhenLoggedOut() {
        MainActivity main = open(MainActivity.class, new Intent());
        // No login happens in this test, so choosing the personal radio button must show the
        // not-logged-in toast and start some activity. Only that an activity was started is
        // checked, not which one.
        drain();
        ((android.widget.RadioButton) main.findViewById(R.id.rb_per)).performClick();
        idle(300);
        assertEquals("您尚未登录，请先登录", toast());
        assertNotNull(nextStarted());
    }

    @Test
    public void editOwnProfileAndAvatar() throws Exception {
        loginWithProfile();
        PersonInfoActivity a = open(PersonInfoActivity.class, new Intent());
        assertEquals("花语小筑", ((EditText) a.findViewById(R.id.et_person_name)).getText().toString());

        // the avatar: the gallery hands back a picture file, which goes up to the server
        drain();
        a.findViewById(R.id.iv_person_head).performClick();
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The file starts with the first four bytes of the PNG signature followed by five
        // arbitrary bytes. Only byte equality after the round trip is checked, not that the file
        // decodes as an image.
        File pic = File.createTempFile("head", ".png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4, 5};
        Files.write(pic.toPath(), bytes);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        // Success shows first as the local user's headImg holding the upload path. The next lines
        // check that the server's profile agrees and that the file at that path returns exactly
        // the written bytes.
        assertTrue(idleUntil(5000, () -> UserDao.getLoginUserInfo().getHeadImg().contains("/UploadFiles/upload/")));
        String url = profile().get("headImg").getAsString();
        assertEquals(url, UserDao.getLoginUserInfo().getHeadImg());
        // Only the part of the URL from /UploadFiles on is kept and put after the local server's
        // address, so the download works whatever host the returned URL names.
        HttpURLConnection img = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.port()
                + url.substring(url.indexOf("/UploadFiles"))).openConnection(Proxy.NO_PROXY);
        try (InputStream in = img.getInputStream()) {
            assertArrayEquals("the server serves the uploaded picture", bytes, in.readAllBytes());
        }

        ((EditText) a.findViewById(R.id.et_person_name)).setText("花语新名");
        ((EditText) a.findViewById(R.id.et_person_city)).setText("杭州");
        ((EditText) a.findViewById(R.id.et_person_content)).setText("种花种草");
        // Saving is asynchronous: the screen finishes only after the server answered. Then the
        // toast, the server's profile and the locally stored user must all carry the new values.
        a.findViewById(R.id.tv_person_save).performClick();
        assertTrue(idleUntil(5000, a::isFinishing));
        assertEquals("保存成功", toast());
        JsonObject p = profile();
        assertEquals("花语新名", p.get("userName").getAsString());
        assertEquals("杭州", p.get("city").getAsString());
        assertEquals("种花种草", p.get("content").getAsString());
        assertEquals("花语新名", UserDao.getLoginUserInfo().getUserName());
    }

    @Test
    public void emptyNicknameIsRefusedAndNothingChanges() {
        loginWithProfile();
        PersonInfoActivity a = open(PersonInfoActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.et_person_name)).setText("  ");
        a.findViewById(R.id.tv_person_save).performClick();
        assertTrue(idleUntil(5000, () -> "昵称不能为空".equals(toast())));
        assertFalse(a.isFinishing());
        assertEquals("花语小筑", profile().get("userName").getAsString());
    }

    @Test
    public void settingsPushSwitchCacheAndAboutPages() throws Exception {
        loginWithProfile();
        SettingActivity s = open(SettingActivity.class, new Intent());
        CheckBox push = s.findViewById(R.id.cbx_push);
        // The checkbox must start in step with JPush's stopped state. Each setChecked must switch
        // push off or on at once, with no idle in between.
        assertEquals(!JPushInterface.isPushStopped(s), push.isChecked());
        push.setChecked(false);
        assertTrue(JPushInterface.isPushStopped(s));
        push.setChecked(true);
        assertFalse(JPushInterface.isPushStopped(s));

        // Only that the cache size label is not empty after clearing is checked, not the size it
        // shows.
        s.onToClearCatch(null);
        assertFalse(((android.widget.TextView) s.findViewById(R.id.tv_catch_size)).getText().toString().isEmpty());

        drain();
        s.onToAboutUs(null);
        Intent about = started(WebViewActivity.class);
        assertEquals("关于我们", about.getStringExtra("title"));
        assertTrue(about.getStringExtra("url").contains("SysContentServlet?action=getDetail"));
        // The about URL is fetched directly, and its body must contain the heading with the page
        // title. This proves the intent points at a page the server actually serves.
        assertTrue(bodyText((java.net.HttpURLConnection) new java.net.URL(about.getStringExtra("url")).openConnection()).contains("<h1>关于我们</h1>"));
        s.onToShangYeHeZuo(null);
        assertEquals("商业合作", started(WebViewActivity.class).getStringExtra("title"));
        s.onToSugment(null);
        started(FeedbackActivity.class);
        s.onToPersonal(null);
        started(PersonInfoActivity.class);
        // After the personal page is started, the exit row must still be visible.
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_exit).getVisibility());
    }

    @Test
    public void sendFeedback() {
        loginWithProfile();
        FeedbackActivity f = open(FeedbackActivity.class, new Intent());
        ((EditText) f.findViewById(R.id.feedback_et_content)).setText("希望多些多肉植物的文章");
        f.findViewById(R.id.feedback_send).performClick();
        assertTrue(idleUntil(5000, f::isFinishing));
        assertEquals("发送成功，感谢您的意见，谢谢", toast());
        // The feedback rows are read back from the /stub endpoint for this user, and the sent text
        // must be among them.
        assertTrue(call("/stub/personal/feedbacks?userId=" + USER_ID).toString().contains("希望多些多肉植物的文章"));
    }

    @Test
    public void feedbackChecksItsText() {
        loginWithProfile();
        FeedbackActivity f = open(FeedbackActivity.class, new Intent());
        f.findViewById(R.id.feedback_send).performClick();
        assertEquals("内容不能为空！", toast());
        StringBuilder longText = new StringBuilder();
        // The loop builds 201 characters, one more than the limit named in the expected toast.
        for (int i = 0; i < 201; i++) {
            longText.append('花');
        }
        ((EditText) f.findViewById(R.id.feedback_et_content)).setText(longText);
        f.findViewById(R.id.feedback_send).performClick();
        assertEquals("内容不能超过200个字！", toast());
        // After half a second the screen must still be open and the server's feedback list must
        // still be the empty JSON array. Neither refused send may have reached the server.
        idle(500);
        assertFalse(f.isFinishing());
        assertEquals("[]", call("/stub/personal/feedbacks?userId=" + USER_ID).get("data").toString());

        UserDao.setUserToken("expired-token"); // the session is gone: the server's answer is shown, the text kept
        ((EditText) f.findViewById(R.id.feedback_et_content)).setText("好用");
        f.findViewById(R.id.feedback_send).performClick();
        // The refusal is read from the server's reply, so the wait polls until that toast appears.
        assertTrue(idleUntil(5000, () -> "登录已失效，请重新登录".equals(toast())));
        assertFalse(f.isFinishing());
        assertEquals("[]", call("/stub/personal/feedbacks?userId=" + USER_ID).get("data").toString());
    }

    private static MessageSysListActivity messages() {
        // Every caller waits here until the seeded red packet message is shown, so each test
        // starts from a filled list.
        MessageSysListActivity m = open(MessageSysListActivity.class, new Intent());
        RecyclerView list = m.findViewById(R.id.system_message);
        assertTrue("the messages are listed", idleUntil(5000, () -> texts(list).contains("您获得了一个50积分红包")));
        return m;
    }

    /** The row of the list whose text contains s. */
    private static View row(Activity a, String s) {
        RecyclerView list = a.findViewById(R.id.system_message);
        // Only children the RecyclerView has laid out are searched, so a row scrolled off screen
        // counts as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(s)) {
                return list.getChildAt(i);
            }
        }
        // The error message lists every text shown, so a failure shows what the list held instead.
        throw new AssertionError("no row " + s + " in " + texts(list));
    }

    private static int unreadSystem() {
        // The count comes from the server's envelope, not from the screen.
        return call("/cactus/information/unReadInformationCount?customerId=" + USER_ID).getAsJsonObject("data")
                .get("unReadSysInformationCount").getAsInt();
    }

    @Test
    public void messageCentreListsOpensByTypeAndDeletes() {
        loginWithProfile();
        // The server starts with two unread system messages. Merely listing them must bring its
        // count to 0.
        assertEquals(2, unreadSystem());
        MessageSysListActivity m = messages();
        String shown = texts(m.findViewById(R.id.system_message));
        assertTrue(shown, shown.contains("完善资料可领取积分"));
        assertTrue(shown, shown.contains("请完善您的个人资料"));
        // Comment messages must not appear in the system list.
        assertFalse("only system messages", shown.contains("你的月季养得真好"));
        assertEquals("listed messages count as read", 0, unreadSystem());

        drain();
        row(m, "个人资料").findViewById(R.id.ll_item).performClick();
        Intent info = started(PersonInfoActivity.class);
        // The ID extra carries the id of the profile notice, 9803.
        assertEquals("9803", info.getStringExtra("ID"));
        open(PersonInfoActivity.class, info); // opening the notice's screen deletes the message
        assertTrue(idleUntil(5000, () -> !call("/servlet/SysInformationServlet?action=getList&userId=" + USER_ID + "&token=" + TOKEN)
                .toString().contains("请完善您的个人资料")));

        // Deleting the other notice must show the success toast, drop the row from the list and
        // drop the message from the server's list.
        row(m, "完善资料可领取积分").findViewById(R.id.btnDelete).performClick();
        assertEquals("删除成功", toast());
        RecyclerView list = m.findViewById(R.id.system_message);
        assertTrue(idleUntil(5000, () -> !texts(list).contains("完善资料可领取积分")));
        assertFalse(call("/servlet/SysInformationServlet?action=getList&userId=" + USER_ID + "&token=" + TOKEN)
                .toString().contains("完善资料可领取积分"));
    }

    @Test
    public void deletingTheLastMessageEmptiesTheList() {
        loginWithProfile();
        // Messages 9801 and 9803 are removed first, leaving the red packet as the only row. The
        // delete below therefore removes the last one.
        Store.get().removeWhere("messages", "id", "9801");
        Store.get().removeWhere("messages", "id", "9803");
        MessageSysListActivity m = messages();
        RecyclerView list = m.findViewById(R.id.system_message);
        row(m, "红包").findViewById(R.id.btnDelete).performClick();
        assertTrue(idleUntil(5000, () -> !texts(list).contains("红包")));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        loginWithProfile();
        // The added ids run from 9710 to 9719.
        for (int i = 10; i < 20; i++) { // ten older notices: with the seed's three, three of them are on page 2
            Store.get().addRow("messages", "id", "97" + i, "userId", USER_ID, "type", "system", "title", "通知",
                    "content", "第" + i + "号通知", "createDate", "2026-10-" + i + " 09:00:00");
        }
        MessageSysListActivity m = messages();
        RecyclerView list = m.findViewById(R.id.system_message);
        int rows = list.getAdapter().getItemCount();
        list.scrollToPosition(rows - 1);
        idle(300);
        // Calling onScrollStateChanged with SCROLL_STATE_IDLE after scrolling to the last position
        // acts as the end of the user's scroll, which is where the next page is expected to load.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The first page's size is read from the adapter, so the check is that exactly three more
        // rows arrived, whatever that size is.
        assertTrue(idleUntil(5000, () -> list.getAdapter().getItemCount() == rows + 3));
    }

    @Test
    public void openARedPacketFromTheMessages() {
        loginWithProfile();
        // The integral before opening is kept so the later check is a relative +50, not a fixed
        // value.
        int before = profile().get("integral").getAsInt();
        MessageSysListActivity m = messages();
        row(m, "红包").findViewById(R.id.ll_item).performClick();
        // The packet appears in a PopupWindow, found as the latest popup through the application
        // shadow.
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        assertNotNull("the red packet pops up", pop);
        assertTrue(texts(pop.getContentView()).contains("50积分"));
        pop.getContentView().findViewById(R.id.iv_hb_btn).performClick();
        assertTrue(toast(), idleUntil(5000, () -> "恭喜您获得50积分".equals(toast())));
        // After the toast, the popup must be closed, the server's integral up by 50 and the
        // packet's message gone from the list.
        assertFalse(pop.isShowing());
        assertEquals(before + 50, profile().get("integral").getAsInt());
        RecyclerView list = m.findViewById(R.id.system_message);
        assertTrue("the opened packet's message is gone", idleUntil(5000, () -> !texts(list).contains("红包")));

        // the same packet a second time: the server refuses it
        JsonObject again = call("/servlet/SysRedbagHisServlet?action=check&userId=" + USER_ID + "&token=" + TOKEN + "&int=50&hisId=9901");
        // A direct check request for the same hisId 9901 and 50 points must be refused, and the
        // integral must stay unchanged, so a packet pays out once.
        assertEquals("红包已经领取过了", again.get("msg").getAsString());
        assertEquals(before + 50, profile().get("integral").getAsInt());
    }

    @Test
    public void commentNotificationsListOpenAndReplyChecks() {
        loginWithProfile();
        MessageCommentActivity c = open(MessageCommentActivity.class, new Intent());
        // The PullToRefreshListView wraps a plain ListView, and rows are read from that inner
        // view.
        ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) c.findViewById(R.id.plv)).getRefreshableView();
        assertTrue("the comments are listed: " + texts(c), idleUntil(5000, () -> texts(c).contains("你的月季养得真好")));
        String shown = texts(c);
        assertFalse("only comments", shown.contains("完善资料可领取积分"));
        // The name the server holds for user 1002 must be shown in the list.
        assertTrue(shown, shown.contains(call("/cactus/customer/detail?followUserId=1002").getAsJsonObject("data").get("userName").getAsString()));

        // Send is pressed twice, first with no comment chosen and later with a reply target chosen
        // but no text; each press has its own toast.
        c.findViewById(R.id.tv_send).performClick();
        assertEquals("请先选择要回复的评论", toast());
        View row = null;
        // The loop keeps the last matching child. The row must be laid out, because its reply
        // button is clicked next.
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (texts(lv.getChildAt(i)).contains("你的月季养得真好")) {
                row = lv.getChildAt(i);
            }
        }
        assertNotNull(row);
        row.findViewById(R.id.tv_huifu).performClick();
        assertTrue(((EditText) c.findViewById(R.id.edt_content)).getHint().toString().startsWith("回复 "));
        c.findViewById(R.id.tv_send).performClick();
        assertEquals("评论内容不能为空", toast());

        drain();
        // The click passes the row's real position and id, and the opened post must be 5001.
        lv.performItemClick(row, lv.getPositionForView(row), lv.getItemIdAtPosition(lv.getPositionForView(row)));
        assertEquals("5001", started(BBSDetailHFActivity.class).getStringExtra("communityId"));
    }

    @Test
    public void aRefreshWithNoCommentsLeftEmptiesTheList() {
        loginWithProfile();
        MessageCommentActivity c = open(MessageCommentActivity.class, new Intent());
        assertTrue(idleUntil(5000, () -> texts(c).contains("你的月季养得真好")));
        // Comment message 9804, the one shown, is removed on the server before a pull-to-refresh
        // starts. The list must then drop the row instead of keeping the old page.
        stub.server.Store.get().removeWhere("messages", "id", "9804");
        ((com.handmark.pulltorefresh.library.PullToRefreshListView) c.findViewById(R.id.plv)).setRefreshing();
        assertTrue(texts(c), idleUntil(5000, () -> !texts(c).contains("你的月季养得真好")));
    }

    @Test
    public void likeAndSubscriptionNotifications() {
        loginWithProfile();
        PraiseMessageActivity p = open(PraiseMessageActivity.class, new Intent());
        RecyclerView likes = p.findViewById(R.id.recyclerView);
        assertTrue("the likes are listed: " + texts(p), idleUntil(5000, () -> texts(likes).contains("赞了你的帖子")));
        assertFalse(texts(likes).contains("订阅了你"));
        drain();
        // The second laid-out child is clicked and must open post 5001.
        View row = likes.getChildAt(1);
        row.performClick();
        Intent post = started(CircleDetailActivity.class);
        assertEquals("5001", post.getStringExtra("id"));

        SubscribeSystemActivity s = open(SubscribeSystemActivity.class, new Intent());
        RecyclerView subs = s.findViewById(R.id.recyclerView);
        assertTrue("the subscriptions are listed: " + texts(s), idleUntil(5000, () -> texts(subs).contains("订阅了你")));
        assertTrue(texts(subs).contains(call("/cactus/customer/detail?followUserId=1002").getAsJsonObject("data").get("userName").getAsString()));
        // Opening the subscription list must bring the server's unread attention count to 0.
        assertEquals(0, call("/cactus/information/unReadInformationCount?customerId=" + USER_ID).getAsJsonObject("data")
                .get("unReadAttentionCount").getAsInt());
    }

    @Test
    public void mySubscribersComeBackWhenRecreated() {
        loginWithProfile();
        // User 1003 is added as a follower of the demo user, and the name the fragment must show
        // is read from that user's store row.
        Store.get().addRow("follows", "userId", "1003", "targetId", USER_ID);
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> c =
                Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        // The fragment gets the user id through its constructor, and commitNow attaches it
        // synchronously.
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DingYueFragment(USER_ID)).commitNow();
        String name = Store.str(Store.get().user("1003"), "userName");
        assertTrue(idleUntil(5000, () -> texts(c.get()).contains(name)));
        c.recreate(); // e.g. a rotation: the system makes the list again
        // After recreate the host and its fragment are rebuilt, and the follower's name must show
        // again.
        assertTrue(idleUntil(5000, () -> texts(c.get()).contains(name)));
    }

    @Test
    public void mySubscribersListEachOnceWhenTheNextPageIsAskedForTwice() {
        loginWithProfile();
        for (int i = 10; i < 35; i++) { // 25 subscribers: 20 on the first page, 5 on the next
            Store.get().addRow("users", "id", "19" + i, "userName", "花友" + i);
            Store.get().addRow("follows", "userId", "19" + i, "targetId", USER_ID);
        }
        androidx.fragment.app.FragmentActivity host = open(androidx.fragment.app.FragmentActivity.class, new Intent());
        DingYueFragment f = new DingYueFragment(USER_ID);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) host.findViewById(R.id.plv)).getRefreshableView();
        // Header and footer views of the ListView are subtracted, so only subscriber rows are
        // counted.
        int extra = lv.getHeaderViewsCount() + lv.getFooterViewsCount();
        assertTrue(idleUntil(5000, () -> lv.getCount() - extra == 20));
        f.getWriter(false); // the last row shows, then the user pulls up before that page has come
        f.getWriter(false);
        idle(3000);
        // Exactly 25 rows after both calls means the second call added no duplicate page.
        assertEquals(25, lv.getCount() - extra);
    }

    @Test
    public void chooseOccupation() {
        loginWithProfile();
        // The screen is launched with flags set to 1, and its grid is expected to fill from the
        // server.
        ChoiceProfessionActivity c = open(ChoiceProfessionActivity.class, new Intent().setFlags(1));
        android.widget.GridView grid = c.findViewById(R.id.gv_profession_type);
        assertTrue("the occupations are listed", idleUntil(5000, () -> grid.getAdapter().getCount() > 0));
        assertEquals("园艺师", grid.getAdapter().getItem(0));
        // Position 1 is chosen. The server must then hold the second listed occupation, and the
        // local user's occSelected must be 1, the same index.
        grid.performItemClick(null, 1, 1);
        c.findViewById(R.id.sure_profession).performClick();
        assertTrue(idleUntil(5000, c::isFinishing));
        assertEquals("保存成功", toast());
        assertEquals("花艺师", profile().get("occupation").getAsString());
        assertEquals(1, UserDao.getLoginUserInfo().getOccSelected());
    }
}
