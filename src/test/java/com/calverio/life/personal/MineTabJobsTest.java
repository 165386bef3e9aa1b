/*
 * Drives the Me tab of the newer main screen, and the screens it opens, against the stub server's
 * Store, checking both what each screen shows and what the server stored afterwards. meTab()
 * builds MainActivity, picks the fifth tab and waits until MineFragment shows the seeded user's
 * name. It then drains the intents the main screen started, so the next started intent belongs to
 * the tab. open() clicks a row and follows into the screen that row must start. Tests seed the
 * Store (revenue account, certification, membership, study card) before building a screen, since
 * the screens read that data when they load.
 */
package com.calverio.life.personal;

import static com.calverio.life.TestEnv.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calverio.life.MainActivity;
import com.calverio.life.R;
import com.calverio.life.TestEnv;
import com.calverio.life.core.activity.WebViewActivity;
import com.calverio.life.core.mine.MineFragment;
import com.calverio.life.core.mine.PersonInviteFriendsActivity;
import com.calverio.life.core.mine.ShareFriendsActivity;
import com.calverio.life.core.mine.set.BindRevenueAccountActivity;
import com.calverio.life.core.mine.set.FeedbackActivity;
import com.calverio.life.core.mine.set.PersonInfoActivity;
import com.calverio.life.core.mine.set.RealNameActivity;
import com.calverio.life.core.mine.set.RealNameSucceedActivity;
import com.calverio.life.core.mine.set.SettingActivity;
import com.calverio.life.dialog.ShareOptionDialog;
import com.calverio.life.model.UserDao;
import com.calverio.life.ui.activity.MessageSysListActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import stub.server.Store;

/**
 * The Me tab of the newer main screen (core.mine.MineFragment) and the screens it opens:
 * real-name verification, Alipay revenue account, invite friends, and the newer copies of the
 * settings, feedback and profile screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabJobsTest {

    @Before
    public void setUp() {
        server();
        // Permissions are granted before any screen is built, so the camera and storage flows
        // below do not stop at a permission request.
        grantPermissions();
        login();
    }

    /** The newer main screen with its fifth tab (Me) chosen, once the tab shows the user. */
    private static View meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 4 is the fifth tab, found through the index tag the tab layout puts on each tab
        // view.
        tabAt(bottomTabs(main.getWindow().getDecorView()), 4).performClick();
        View[] root = new View[1];
        // The name arrives from the server after the tab opens, so the wait scans the support
        // fragments for a MineFragment with a view whose username reads the seeded name; the
        // one-element array carries that view out of the lambda.
        assertTrue("the Me tab shows the user", idleUntil(8000, () -> {
            for (androidx.fragment.app.Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (f instanceof MineFragment && f.getView() != null
                        && "花语小筑".contentEquals(((TextView) f.getView().findViewById(R.id.tv_username)).getText())) {
                    root[0] = f.getView();
                    return true;
                }
            }
            return false;
        }));
        drain(); // what the main screen started on its own (none of this tab's doing)
        return root[0];
    }

    /** The bottom tab bar (the Article tab's pager strip carries the same id). */
    public static View bottomTabs(View v) {
        return TestEnv.bottomTabs(v);
    }

    /** The tab view of the bottom bar at this position (the tab layout tags each with its index). */
    public static View tabAt(View v, int pos) {
        return TestEnv.tabAt(v, pos);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the row and opens the screen it started (which must be of class c). */
    private static <T extends Activity> T open(View row, Class<T> c) {
        resetDoubleTap();
        row.performClick();
        return follow(c);
    }

    private static void bindRevenueAccount(String alipayUserId) {
        // Stores one revenue account for the user, dated by Store.now(); callers add it before
        // building a screen, because the screens read the binding when they load.
        Store.get().addRow("revenueAccounts", "userId", USER_ID, "alipayUserId", alipayUserId, "date", Store.now());
    }

    @Test
    public void meTabOfTheNewerMainScreenShowsTheServersData() {
        // a paid member with his study card (membership is bought only by payment: the test sets it)
        Store.get().user(USER_ID).addProperty("isMembership", true);
        // The study card is added as raw JSON whose customerId matches USER_ID; its vipTime is the
        // date the card-state text must show.
        Store.get().all("studyCards").add(com.google.gson.JsonParser.parseString(
                "{\"customerId\":\"" + USER_ID + "\",\"vipCardNum\":\"XXK1001\",\"vipTime\":\"2027-12-31\"}").getAsJsonObject());
        View me = meTab();
        // Score and credit are the seeded user's values as the server returns them; the book card
        // has no entry, so it reads as not opened.
        assertEquals("1280", text(me, R.id.tv_score));
        assertEquals("560", text(me, R.id.tv_credit));
        assertEquals("有效期至2027-12-31", text(me, R.id.tv_study_card_state));
        assertEquals("未开通", text(me, R.id.tv_book_card_state));
        assertEquals(View.VISIBLE, me.findViewById(R.id.ll_menu_member).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.ll_profit).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.tv_msg_count).getVisibility());
        // The badge must equal the number of the user's stored messages whose read field is false;
        // messages without a read field are not counted.
        assertEquals(String.valueOf(Store.get().where("messages", "userId", USER_ID).stream()
                .filter(m -> m.has("read") && !m.get("read").getAsBoolean()).count()), text(me, R.id.tv_msg_count));
        // The tab also keeps flags locally: verification is still required, and the account is
        // unbound because this test stored no revenue account.
        assertTrue(UserDao.getRequireCreditVerified());
        assertFalse(UserDao.getAccountBindStatus());

        // Each open() asserts that the click started exactly the named screen.
        open(me.findViewById(R.id.ll_message), MessageSysListActivity.class); // the system messages from the newer Me tab
        open(me.findViewById(R.id.set_iv), SettingActivity.class);
    }

    @Test
    public void realNameVerificationBeforeInvitingMembers() {
        // With the account bound and verification still required, the member-invitation row leads
        // to real-name verification rather than to binding.
        bindRevenueAccount("2088000000001001");
        View me = meTab();
        RealNameActivity a = open(me.findViewById(R.id.ll__member_invitation), RealNameActivity.class);
        // Submits walk the checks in order: empty name, missing confirmation, a confirmation
        // differing in its last digit, then the unchecked agreement; each failure only toasts.
        nextTap();
        a.findViewById(R.id.submit_tv).performClick();
        assertEquals("请输入您的真实姓名", toast());
        type(a, R.id.et_truename, "林小花");
        type(a, R.id.et_idcard, "110101199005011234");
        nextTap();
        a.findViewById(R.id.submit_tv).performClick();
        assertEquals("请确认您的身份证号", toast());
        type(a, R.id.et_idcard_again, "110101199005011235");
        nextTap();
        a.findViewById(R.id.submit_tv).performClick();
        assertEquals("两次输入身份证号不一致", toast());
        type(a, R.id.et_idcard_again, "110101199005011234");
        nextTap();
        a.findViewById(R.id.submit_tv).performClick();
        assertEquals("请阅读并同意以上协议", toast());
        // None of the refused submits reached the server, so no certification is stored.
        assertTrue(Store.get().all("certifications").isEmpty());

        ((CheckBox) a.findViewById(R.id.rb_agree_xy)).setChecked(true);
        nextTap();
        a.findViewById(R.id.submit_tv).performClick();
        // A valid submit opens the success screen, finishes the form, clears the local
        // verification flag and stores the name with the certification.
        RealNameSucceedActivity done = follow(RealNameSucceedActivity.class);
        assertTrue(a.isFinishing());
        assertFalse(UserDao.getRequireCreditVerified());
        assertEquals("林小花", Store.str(Store.get().find("certifications", "userId", USER_ID), "idCardName"));
        done.findViewById(R.id.return_tv).performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void rules_theServerRefusesAMalformedIdNumber() {
        RealNameActivity a = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        // The name is padded and the confirmation has a trailing space, so the form must trim both
        // for the match check to pass; the five-digit number is then refused by the server, not by
        // the form.
        type(a, R.id.et_truename, "  林小花 ");
        type(a, R.id.et_idcard, "12345");
        type(a, R.id.et_idcard_again, "12345 ");
        ((CheckBox) a.findViewById(R.id.rb_agree_xy)).setChecked(true);
        nextTap();
        a.findViewById(R.id.submit_tv).performClick();
        // After the server's toast nothing is started, the form stays open and no certification is
        // stored.
        assertTrue(idleUntil(5000, () -> "身份证号格式不正确".equals(toast())));
        assertNull(nextStarted());
        assertFalse(a.isFinishing());
        assertTrue(Store.get().all("certifications").isEmpty());
    }

    @Test
    public void realNameIdPhotoFromTheCamera() throws Exception {
        // Storage is mounted before the screen is built, because the capture flow writes to the
        // file the activity keeps in idCard_file_temp.
        mountExternalStorage();
        RealNameActivity a = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        nextTap();
        a.findViewById(R.id.upload_idcard_iv).performClick();
        View root = a.getWindow().getDecorView();
        // Tapping upload opens a chooser; the wait is for its take-photo entry.
        assertTrue(idleUntil(2000, () -> withText(root, "拍照") != null));
        withText(root, "拍照").performClick();
        // The capture was started for a result; three bytes are written to the activity's temp
        // file, as a camera would, and RESULT_OK returns with no data, so the screen must take the
        // photo from that file.
        Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File photo = a.idCard_file_temp;
        Files.write(photo.toPath(), new byte[] {1, 2, 3}); // the camera writes the photo there
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        // With a photo, the preview area shows and the upload button hides; deleting removes the
        // file and brings the button back.
        assertEquals(View.VISIBLE, a.findViewById(R.id.idcard_rl).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.upload_idcard_iv).getVisibility());
        nextTap();
        a.findViewById(R.id.del_idcard_image).performClick();
        assertFalse(photo.exists());
        assertEquals(View.VISIBLE, a.findViewById(R.id.upload_idcard_iv).getVisibility());
    }

    @Test
    public void bindAlipayRevenueAccount_alipayIsNotReachable() {
        View me = meTab();
        BindRevenueAccountActivity a = open(me.findViewById(R.id.ll_profit), BindRevenueAccountActivity.class);
        // getBooleanExtra defaults to true here, so a false result shows the Me tab passed bind
        // explicitly as false.
        assertFalse(a.getIntent().getBooleanExtra("bind", true));
        assertTrue(idleUntil(5000, () -> texts(a).contains("好友通过您的邀请加入研究社，您可获得20%的邀请奖励")));
        // Unbound: the button offers to bind and the bound-account line stays hidden.
        assertEquals(a.getString(R.string.bind_alipay_account), text(a.getWindow().getDecorView(), R.id.tv_bind));
        assertEquals(View.GONE, a.findViewById(R.id.tv_name).getVisibility());

        // The click makes the server sign an auth request, recorded in alipaySigns. The extra idle
        // gives the client time to try the payment app and fail; nothing is then bound, the local
        // status stays false and the screen stays open.
        a.findViewById(R.id.tv_bind).performClick();
        assertTrue("the server signed an auth request",
                idleUntil(5000, () -> Store.get().has("alipaySigns", "userId", USER_ID)));
        idle(2000);
        // Alipay cannot be reached: no authorisation, so nothing is asked or bound and the screen stays
        assertFalse(Store.get().has("revenueAccounts", "userId", USER_ID));
        assertFalse(UserDao.getAccountBindStatus());
        assertFalse(a.isFinishing());
    }

    @Test
    public void aBoundAccountIsShownForChanging() {
        bindRevenueAccount("2088000000001001");
        // Opened with bind true and an account already stored, the screen shows 2088000000001001
        // masked to its first four and last four digits, and its button offers a change.
        BindRevenueAccountActivity a = Robolectric.buildActivity(BindRevenueAccountActivity.class,
                new Intent().putExtra("bind", true)).setup().get();
        assertTrue(idleUntil(5000, () -> a.findViewById(R.id.tv_name).getVisibility() == View.VISIBLE));
        assertEquals("已绑定支付宝账户：2088****1001", text(a.getWindow().getDecorView(), R.id.tv_name));
        assertEquals(a.getString(R.string.change_alipay_account), text(a.getWindow().getDecorView(), R.id.tv_bind));
    }

    @Test
    public void inviteFriendsSharesTheInvitationAndThePosters() {
        bindRevenueAccount("2088000000001001");
        // Bound and certified, so the posters entry below opens ShareFriendsActivity instead of a
        // bind or verify screen.
        Store.get().addRow("certifications", "userId", USER_ID, "idCardName", "林小花", "idCardNumber", "110101199005011234");
        View me = meTab();
        PersonInviteFriendsActivity invite = open(me.findViewById(R.id.ll_invitation), PersonInviteFriendsActivity.class);
        assertEquals(View.VISIBLE, invite.findViewById(R.id.joincom_rl).getVisibility());
        assertEquals("邀请好友加入研究社，好友入社后您可获得入社费20%的奖励", text(invite.getWindow().getDecorView(), R.id.cotent_tv));

        resetDoubleTap();
        // The share link opens the share dialog; its first target toasts that the app is missing,
        // and the dialog is dismissed before the posters are opened.
        invite.findViewById(R.id.invite_tv_3).performClick(); // share the invitation link
        assertTrue(idleUntil(5000, () -> ShadowDialog.getLatestDialog() instanceof ShareOptionDialog));
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.imgbtn_share_weixin).performClick();
        assertEquals("请安装手机微信后分享", toast());
        share.dismiss();

        invite.findViewById(R.id.invite_tv_2).performClick(); // bound and verified: the posters
        ShareFriendsActivity posters = follow(ShareFriendsActivity.class);
        assertTrue(idleUntil(5000, () -> posters.findViewById(R.id.down_image).getVisibility() == View.VISIBLE));
        posters.findViewById(R.id.down_image).performClick();
        // The dialog record is reset after the download click, so the wait below can only see the
        // dialog opened by the title bar's right image.
        ShadowDialog.reset();
        posters.getRightImg().performClick();
        assertTrue(idleUntil(5000, () -> ShadowDialog.getLatestDialog() instanceof ShareOptionDialog));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rules_unboundOrUnverifiedUsersAreSentToBindOrVerifyFirst() {
        // Built directly with nothing bound: the first click sends the user to binding with bind
        // false. After UserDao marks the account bound while verification is still required, the
        // same click opens RealNameActivity, so the screen reads these flags at click time.
        PersonInviteFriendsActivity invite = Robolectric.buildActivity(PersonInviteFriendsActivity.class,
                new Intent().putExtra("displayProfit", true)).setup().get();
        invite.findViewById(R.id.invite_tv_2).performClick();
        Intent next = nextStarted();
        assertEquals(BindRevenueAccountActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("bind", true));
        UserDao.setAccountBindStatus(true);
        UserDao.setRequireCreditVerified(true);
        invite.findViewById(R.id.invite_tv_2).performClick();
        assertEquals(RealNameActivity.class.getName(), nextStarted().getComponent().getClassName());

        UserDao.cleaAllLogininfo(); // logged out: the share link needs the user, so the login screen opens
        resetDoubleTap();
        invite.findViewById(R.id.invite_tv_3).performClick();
        assertEquals(com.calverio.life.core.login.LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void settingsOfTheNewerScreens() throws Exception {
        View me = meTab();
        // A height above zero shows the settings icon was laid out, not merely present in the
        // layout.
        assertTrue("a person sees the way to settings", me.findViewById(R.id.set_iv).getHeight() > 0);
        SettingActivity s = open(me.findViewById(R.id.set_iv), SettingActivity.class);
        // The version after V must start with a digit; the pattern leaves the rest open.
        assertTrue(text(s.getWindow().getDecorView(), R.id.tv_about).matches("关于花田小憩 V\\d.*"));
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_exit).getVisibility());
        nextTap();
        s.findViewById(R.id.rl_qlhc).performClick();
        // Clearing the cache toasts and leaves the size text empty.
        assertEquals("清理完成", toast());
        assertEquals("", text(s.getWindow().getDecorView(), R.id.tv_catch_size));

        com.suke.widget.SwitchButton push = s.findViewById(R.id.switch_button);
        // Push starts on; each toggle must be reflected by JPush within three seconds, first
        // stopped, then running again.
        assertTrue(push.isChecked());
        push.setChecked(false); // push off
        assertTrue(idleUntil(3000, () -> JPushInterface.isPushStopped(app())));
        push.setChecked(true); // push on again
        assertTrue(idleUntil(3000, () -> !JPushInterface.isPushStopped(app())));
        drain(); // the push setting page it opens when turned on

        resetDoubleTap();
        nextTap();
        s.findViewById(R.id.rl_about).performClick();
        WebViewActivity about = follow(WebViewActivity.class);
        assertEquals("关于花田小憩", about.getIntent().getStringExtra("title"));
        assertTrue(about.getIntent().getStringExtra("url").contains("SysContentServlet?action=getDetail"));
        // The URL the web view loaded is fetched again through page() to check the HTML the server
        // served for it.
        assertTrue(page(loaded(about.findViewById(R.id.wv))).contains("<h1>关于我们</h1>"));
        resetDoubleTap();
        nextTap();
        s.findViewById(R.id.rl_yszc).performClick();
        WebViewActivity privacy = follow(WebViewActivity.class);
        assertTrue(page(loaded(privacy.findViewById(R.id.wv))).contains("<h1>隐私政策</h1>"));
    }

    /** The page the server answers for url (through the proxy setting). */
    private static String page(String url) throws Exception {
        // No NO_PROXY here, unlike the raw calls in the message-centre test, so the same proxy
        // setting as the app's applies; a non-HTML content type fails with that type as the
        // message.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertTrue(c.getContentType(), c.getContentType().startsWith("text/html"));
        return bodyText(c);
    }

    @Test
    public void feedbackFromTheNewerSettings() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        nextTap();
        s.findViewById(R.id.rl_yjfk).performClick();
        FeedbackActivity f = follow(FeedbackActivity.class);
        // The checks run in order: empty content, then more than 200 characters, then a valid text
        // that is sent, stored under the user's feedbacks and followed by finishing the screen.
        f.findViewById(R.id.btn_tijiao).performClick();
        assertEquals("内容不能为空！", toast());
        // new char[201] holds 201 NUL characters; replacing each gives exactly 201, one over the
        // limit.
        type(f, R.id.et_content, new String(new char[201]).replace('\0', '花'));
        resetDoubleTap();
        f.findViewById(R.id.btn_tijiao).performClick();
        assertEquals("内容不能超过200个字！", toast());
        type(f, R.id.et_content, "学习卡的视频能否下载到电脑上看？");
        resetDoubleTap();
        f.findViewById(R.id.btn_tijiao).performClick();
        assertTrue(idleUntil(5000, () -> "发送成功，感谢您的意见，谢谢".equals(toast())));
        assertTrue(f.isFinishing());
        assertEquals("学习卡的视频能否下载到电脑上看？", Store.str(Store.get().find("feedbacks", "userId", USER_ID), "content"));
    }

    @Test
    public void editProfileFromTheNewerSettings() {
        // The local login info is set first, so the profile form starts prefilled with this name
        // and the saved name can be seen replacing it.
        com.calverio.life.model.UserModel u = new com.calverio.life.model.UserModel();
        u.setId(USER_ID);
        u.setUserName("花语小筑");
        UserDao.setLoginUserInfo(u);
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        nextTap();
        s.findViewById(R.id.rl_grzl).performClick();
        PersonInfoActivity p = follow(PersonInfoActivity.class);
        assertEquals("花语小筑", ((EditText) p.findViewById(R.id.et_nickname)).getText().toString());
        type(p, R.id.et_nickname, "小筑主人");
        type(p, R.id.tv_zhiye, "花艺师");
        type(p, R.id.et_jianjie, "爱种多肉");
        // the city picker reads its provinces from the asset AreaJson1.json
        p.findViewById(R.id.tv_address).performClick();
        // The picker opens as a popup window; confirming without scrolling keeps its first
        // choices, stored on the server as 北京市,北京市.
        withText(org.robolectric.Shadows.shadowOf(app()).getLatestPopupWindow().getContentView(), "确定").performClick();
        // Saving sends all four fields; the screen finishes, the server's user row holds each
        // field, and the local login info takes the new name.
        p.findViewById(R.id.tv_right).performClick();
        assertTrue(idleUntil(5000, p::isFinishing));
        assertEquals("北京市,北京市", Store.str(Store.get().user(USER_ID), "city"));
        assertEquals("小筑主人", Store.str(Store.get().user(USER_ID), "userName"));
        assertEquals("花艺师", Store.str(Store.get().user(USER_ID), "occupation"));
        assertEquals("爱种多肉", Store.str(Store.get().user(USER_ID), "content"));
        assertEquals("小筑主人", UserDao.getLoginUserInfo().getUserName());
    }
}
