/*
 * Tests the newer core.login and core.mine.set account screens under Robolectric, where sending an
 * SMS code first needs an image captcha. captchaOf reads the code that the stub Store issued for a
 * screen's private uuid, and confirmCaptcha types it into the PictureVirefyDialog. Server-side
 * results are checked in the Store as well as in UserDao: the user's mobile, thirdBindings and
 * sessions. resetDoubleTap or nextTap is called before taps that come close after other taps.
 * setUp starts the server and grants permissions before every test.
 */
package com.calverio.life.account;

import static com.calverio.life.TestEnv.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calverio.life.MainActivity;
import com.calverio.life.R;
import com.calverio.life.core.login.LoginActivity;
import com.calverio.life.core.mine.set.AccountManagerActivity;
import com.calverio.life.core.mine.set.AlterBindPhoneNewActivity;
import com.calverio.life.core.mine.set.BindAccountActivity;
import com.calverio.life.core.mine.set.BindPhoneNewActivitySetting;
import com.calverio.life.core.mine.set.BindReceiverCodeAcitvitySetting;
import com.calverio.life.core.mine.set.ChangeBindPhoneNewActivity;
import com.calverio.life.core.mine.set.SettingActivity;
import com.calverio.life.dialog.OtherLoginDialog;
import com.calverio.life.dialog.PictureVirefyDialog;
import com.calverio.life.model.UserDao;
import com.calverio.life.model.UserModel;
import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;
import stub.server.StubServer;

/**
 * The account screens of the newer app: log in, bind and change the
 * phone, link / unlink social accounts, log out: core.login.LoginActivity and core.mine.set.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreAccountJobsTest {

    /**
     * This number differs from the one in AccountJobsTest, and the bind and change tests expect it
     * to become the new mobile.
     */
    private static final String NEW_PHONE = "13900000088";

    @Before
    public void setUp() {
        server();
        // Permissions are granted before each screen opens, so no permission prompt comes between
        // a test's clicks.
        grantPermissions();
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist before any lookup.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The code of the captcha picture the screen shows now: the server issued it for the screen's uuid. */
    private static String captchaOf(Activity screen) {
        String[] code = new String[1];
        // Each poll reads the screen's uuid again, so a screen that reloads its picture is
        // followed to the newest uuid. If no code appears within 5 s, the test fails with the
        // given message.
        assertTrue("the captcha picture was asked for", idleUntil(5000, () -> {
            com.google.gson.JsonObject c = Store.get().find("captchas", "uuid", uuidOf(screen));
            return (code[0] = c == null ? null : Store.str(c, "code")) != null;
        }));
        return code[0];
    }

    private static String uuidOf(Activity screen) {
        try {
            // getDeclaredField searches only the screen's own class. A uuid inherited from a
            // superclass would fail here, with the NoSuchFieldException wrapped in a
            // RuntimeException.
            java.lang.reflect.Field f = screen.getClass().getDeclaredField("uuid");
            f.setAccessible(true);
            return (String) f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Types the image code into the picture captcha dialog and confirms it. */
    private static void confirmCaptcha(String code) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog must be a showing PictureVirefyDialog. An empty code is still typed
        // and confirmed, so tests can check the empty-code toast.
        assertTrue(d instanceof PictureVirefyDialog && d.isShowing());
        ((EditText) d.findViewById(R.id.et_virefy)).setText(code);
        d.findViewById(R.id.tv_know).performClick();
    }

    @Test
    public void newerLoginWithImageCodeAndSmsCode() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 4 is the Me tab; the bottom-tab helpers are reused from MineTabJobsTest.
        com.calverio.life.personal.MineTabJobsTest.tabAt(
                com.calverio.life.personal.MineTabJobsTest.bottomTabs(main.getWindow().getDecorView()), 4).performClick(); // the Me tab needs a login
        Intent started;
        // Every started intent is drained until LoginActivity appears. Other starts from
        // MainActivity are skipped, and running out of intents leaves null for the assertion.
        do {
            started = nextStarted();
        } while (started != null && !LoginActivity.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull("the login screen opened", started);
        LoginActivity a = open(LoginActivity.class, started);
        assertEquals("登录", ((TextView) a.findViewById(R.id.title)).getText().toString());

        type(a, R.id.et_mobile, "13800000001");
        type(a, R.id.et_code_image, "x7k");
        a.findViewById(R.id.tv_send).performClick(); // an image code needs 4 characters
        idle(500);
        // The three-character code made no SMS request.
        assertNull(StubServer.lastSmsCode("13800000001"));
        type(a, R.id.et_code_image, captchaOf(a));
        // The guard is cleared before the tap that repeats the earlier one, so that tap is not
        // swallowed.
        resetDoubleTap();
        a.findViewById(R.id.tv_send).performClick();
        assertTrue(idleUntil(5000, () -> StubServer.lastSmsCode("13800000001") != null));
        // The send button's label changes once the SMS has gone out.
        assertTrue(idleUntil(3000, () -> ((TextView) a.findViewById(R.id.tv_send)).getText().toString().startsWith("已发送")));

        type(a, R.id.et_code, StubServer.lastSmsCode("13800000001"));
        ((CheckBox) a.findViewById(R.id.cb_service)).setChecked(false);
        resetDoubleTap();
        a.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请阅读并同意协议", toast());
        ((CheckBox) a.findViewById(R.id.cb_service)).setChecked(true);
        resetDoubleTap();
        a.findViewById(R.id.tv_confirm).performClick();
        assertTrue(idleUntil(5000, () -> USER_ID.equals(UserDao.getUserId())));
        assertEquals("登录成功", toast());
        // A logged-in user holds a non-empty token.
        assertFalse(UserDao.getUserToken().isEmpty());
        assertEquals("13800000001", UserDao.getLoginUserInfo().getMobile());
        assertTrue(a.isFinishing());
    }

    @Test
    public void rules_aWrongSmsCodeLogsNobodyIn() {
        LoginActivity a = open(LoginActivity.class, new Intent());
        type(a, R.id.et_mobile, "13800000001");
        // No captcha was fetched or sent. The SMS code alone is wrong, and the server refuses it.
        type(a, R.id.et_code_image, "x7k2");
        type(a, R.id.et_code, "000000");
        ((CheckBox) a.findViewById(R.id.cb_service)).setChecked(true);
        a.findViewById(R.id.tv_confirm).performClick();
        assertTrue(idleUntil(5000, () -> "验证码错误".equals(toast())));
        assertFalse(UserDao.checkUserIsLogin());
        // The screen stays open for another attempt.
        assertFalse(a.isFinishing());

    }

    @Test
    public void rules_aWrongImageCodeGetsNoSmsCode() {
        // log-in screen: the failure is shown and a new picture is loaded
        LoginActivity a = open(LoginActivity.class, new Intent());
        type(a, R.id.et_mobile, "13800000001");
        // The uuid is kept so the test can tell whether the picture was reloaded after the
        // failure.
        String first = uuidOf(a);
        captchaOf(a);
        type(a, R.id.et_code_image, "1010"); // never issued: the codes have no 0 or 1
        resetDoubleTap();
        a.findViewById(R.id.tv_send).performClick();
        assertTrue(idleUntil(5000, () -> "图形验证码错误".equals(toast())));
        assertNull(StubServer.lastSmsCode("13800000001"));
        // After the failure the image field is emptied, a new uuid means a new picture, and the
        // send label is back to its starting text.
        assertEquals("", ((EditText) a.findViewById(R.id.et_code_image)).getText().toString());
        assertNotEquals(first, uuidOf(a));
        assertEquals("获取验证码", ((TextView) a.findViewById(R.id.tv_send)).getText().toString());

        // bind screen: the picture dialog stays open for another try
        loginWithProfile("13800000001");
        BindPhoneNewActivitySetting bind = open(BindPhoneNewActivitySetting.class, new Intent());
        type(bind, R.id.et_phone, NEW_PHONE);
        bind.findViewById(R.id.btn_login_confirm).performClick();
        // The right code is read before the wrong attempt. It is used again after the failure, so
        // on this screen the picture is not replaced.
        String right = captchaOf(bind);
        confirmCaptcha("1010");
        assertTrue(idleUntil(5000, () -> "图形验证码错误".equals(toast())));
        assertNull(StubServer.lastSmsCode(NEW_PHONE));
        // The dialog stays open after the wrong code.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The upper-cased code is accepted, so case is ignored when the code is checked.
        confirmCaptcha(right.toUpperCase());
        assertTrue(idleUntil(5000, () -> StubServer.lastSmsCode(NEW_PHONE) != null));
    }

    @Test
    public void newerLoginThirdPartyNotInstalledOrNotAvailable() {
        LoginActivity a = open(LoginActivity.class, new Intent());
        a.findViewById(R.id.tv_login_other).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof OtherLoginDialog);
        // The Weibo icon shows a toast because that app is not installed.
        d.findViewById(R.id.iv_sina).performClick();
        assertEquals("请安装新浪微博后登录", toast());
        android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // After QQ is registered with the shadow PackageManager, the QQ tap gets past its
        // installed check and fails later with an error toast.
        org.robolectric.Shadows.shadowOf(app().getPackageManager()).installPackage(qq);
        d.findViewById(R.id.iv_qq).performClick();
        assertTrue(idleUntil(3000, () -> "登录出错".equals(toast())));
        assertFalse(UserDao.checkUserIsLogin());
        assertFalse(a.isFinishing());
    }

    @Test
    public void newerScreensBindAPhoneWithACaptcha() {
        login();
        UserModel u = new UserModel();
        u.setId(USER_ID);
        UserDao.setLoginUserInfo(u); // no phone yet
        // The mobile is also removed from the Store, so the server side agrees that the user has
        // no phone.
        Store.get().user(USER_ID).remove("mobile");
        SettingActivity s = open(SettingActivity.class, new Intent());
        // The tap guard is prepared before the settings row is clicked.
        nextTap();
        s.findViewById(R.id.rl_zhbd).performClick();
        AccountManagerActivity m = follow(AccountManagerActivity.class);
        assertEquals("未绑定", ((TextView) m.findViewById(R.id.tv_phone)).getText().toString());
        m.findViewById(R.id.tv_change_phone).performClick();
        BindPhoneNewActivitySetting bind = follow(BindPhoneNewActivitySetting.class);
        bind.findViewById(R.id.btn_login_confirm).performClick();
        assertEquals("请输入手机号码", toast());
        type(bind, R.id.et_phone, NEW_PHONE);
        bind.findViewById(R.id.btn_login_confirm).performClick();
        // An empty image code shows a toast and requests no SMS.
        confirmCaptcha("");
        assertEquals("请输入图形验证码", toast());
        confirmCaptcha(captchaOf(bind));
        BindReceiverCodeAcitvitySetting code = follow(BindReceiverCodeAcitvitySetting.class);
        // The code screen receives country code "86".
        assertEquals("86", code.getIntent().getStringExtra("cc"));
        type(code, R.id.pass_edit, StubServer.lastSmsCode(NEW_PHONE));
        // First the Store's user must get the new mobile, then the local profile must follow it.
        assertTrue(idleUntil(5000, () -> NEW_PHONE.equals(Store.str(Store.get().user(USER_ID), "mobile"))));
        assertTrue(idleUntil(3000, () -> NEW_PHONE.equals(UserDao.getLoginUserInfo().getMobile())));
        assertTrue(code.isFinishing() && bind.isFinishing());
    }

    @Test
    public void newerScreensChangeTheBoundPhone() {
        loginWithProfile("13800000001");
        AccountManagerActivity m = open(AccountManagerActivity.class, new Intent());
        assertEquals("138****0001", ((TextView) m.findViewById(R.id.tv_phone)).getText().toString());
        m.findViewById(R.id.tv_change_phone).performClick();
        ChangeBindPhoneNewActivity confirm = follow(ChangeBindPhoneNewActivity.class);
        type(confirm, R.id.et_phone_number, "13800000009");
        confirm.findViewById(R.id.btn_login_confirm).performClick();
        assertEquals("请输入正确的手机号", toast());
        type(confirm, R.id.et_phone_number, "13800000001");
        confirm.findViewById(R.id.btn_login_confirm).performClick();
        AlterBindPhoneNewActivity alter = follow(AlterBindPhoneNewActivity.class);

        type(alter, R.id.et_phone, NEW_PHONE);
        alter.findViewById(R.id.tv_send_phone).performClick();
        confirmCaptcha(captchaOf(alter));
        assertTrue(idleUntil(5000, () -> StubServer.lastSmsCode(NEW_PHONE) != null));
        // After the SMS is sent, the send button is disabled.
        assertTrue(idleUntil(3000, () -> !alter.findViewById(R.id.tv_send_phone).isEnabled()));
        // Confirming before any code is typed only shows a toast.
        alter.findViewById(R.id.btn_login_confirm).performClick();
        assertEquals("请输入验证码", toast());
        type(alter, R.id.pass_edit, StubServer.lastSmsCode(NEW_PHONE));
        alter.findViewById(R.id.btn_login_confirm).performClick();
        assertTrue(idleUntil(5000, () -> "更换手机号成功".equals(toast())));
        assertEquals(NEW_PHONE, UserDao.getLoginUserInfo().getMobile());
        // The change is checked on both sides: in the local profile and in the Store.
        assertEquals(NEW_PHONE, Store.str(Store.get().user(USER_ID), "mobile"));
        assertTrue(alter.isFinishing() && confirm.isFinishing() && m.isFinishing());
    }

    @Test
    public void newerScreenShowsLinksAndCannotReachTheSignInService() {
        loginWithProfile("13800000001");
        SettingActivity s = open(SettingActivity.class, new Intent());
        nextTap();
        s.findViewById(R.id.rl_bddsf).performClick();
        BindAccountActivity a = follow(BindAccountActivity.class);
        // The switches start from the profile: WeChat is linked and QQ is not.
        SwitchButton wx = a.findViewById(R.id.switch_wx_button);
        SwitchButton qq = a.findViewById(R.id.switch_qq_button);
        assertTrue(wx.isChecked());
        assertFalse(qq.isChecked());

        // Setting the switch from code triggers the link attempt, just as a user flip would.
        qq.setChecked(true); // link: the sign-in service is not available here
        assertTrue(idleUntil(3000, () -> "登录出错".equals(toast())));
        // The failed link stores no QQ binding.
        assertFalse(Store.get().has("thirdBindings", "userId", USER_ID, "app", "QQ"));

        // Unlinking WeChat. The screen set this switch on while it opened, before it was laid out: the
        // served SwitchButton (0.0.3, the only version served) sends no change event then, so the
        // screen's "skip the next event" flag is still set and eats the user's first flip.
        idle(1000);
        wx.setChecked(false);
        idle(1000);
        // After the absorbed flip, the WeChat binding is still stored on the server.
        assertTrue(Store.get().has("thirdBindings", "userId", USER_ID, "app", "WEIXIN"));
        wx.setChecked(true); // on again: a link attempt, the sign-in service is not available
        idle(1000);
        // After the failed link attempt, the switch stays on.
        assertTrue(wx.isChecked());
        // Earlier toasts are cleared, so the wait below can pass only on a toast raised by this
        // flip.
        ShadowToast.reset();
        wx.setChecked(false); // this flip unlinks
        assertTrue(idleUntil(5000, () -> "取消绑定成功".equals(toast())));
        assertFalse(Store.get().has("thirdBindings", "userId", USER_ID, "app", "WEIXIN"));
        // Either null or empty counts as unlinked in the local profile.
        assertTrue(UserDao.getLoginUserInfo().getImWeixin() == null || UserDao.getLoginUserInfo().getImWeixin().isEmpty());
        assertFalse(wx.isChecked());
    }

    @Test
    public void newerSettingsLogOut() {
        loginWithProfile("13800000001");
        SettingActivity s = open(SettingActivity.class, new Intent());
        // The tap guard is prepared before the exit row is clicked.
        nextTap();
        s.findViewById(R.id.ll_exit).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent main = null;
        // This loop polls up to 50 times, 100 ms each, about 5 s in all. Each round drains every
        // started intent and keeps the one for MainActivity.
        for (int i = 0; i < 50 && main == null; i++) {
            idle(100);
            Intent n;
            while ((n = nextStarted()) != null) {
                if (MainActivity.class.getName().equals(n.getComponent().getClassName())) {
                    main = n;
                }
            }
        }
        assertNotNull("the main screen opened", main);
        // The default of -1 shows whether the MAININDEX extra is missing. The test expects index
        // 0.
        assertEquals(0, main.getIntExtra("MAININDEX", -1));
        assertFalse(UserDao.checkUserIsLogin());
        // the server ended the session
        assertNull(Store.get().session(USER_ID, TOKEN));
    }
}
