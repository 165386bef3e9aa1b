/*
 * Tests the ui.login.activity account screens end to end under Robolectric, checking both what the
 * screens show and what UserDao keeps as the logged-in user. setUp calls server() before every
 * test. The test opens a screen with open, clicks by id or by label, and moves to the next screen
 * with follow. It types the SMS code that StubServer.lastSmsCode reports, and reads toasts and
 * started intents through the TestEnv helpers. Network replies arrive asynchronously, so results
 * are awaited with idleUntil, which polls a condition for at most the given milliseconds. Tests
 * that need a signed-in user call login or loginWithProfile first.
 */
package com.calverio.life.account;

import static com.calverio.life.TestEnv.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calverio.life.R;
import com.calverio.life.model.UserDao;
import com.calverio.life.model.UserModel;
import com.calverio.life.ui.activity.BindPhoneStepActivity;
import com.calverio.life.ui.activity.MainActivity;
import com.calverio.life.ui.activity.SettingActivity;
import com.calverio.life.ui.country.CountryActivity;
import com.calverio.life.ui.fragment.BindPhoneStep2Fragment;
import com.calverio.life.ui.fragment.BindPhoneStep3Fragment;
import com.calverio.life.ui.login.activity.AccountManagerActivity;
import com.calverio.life.ui.login.activity.AlterBindPhoneNewActivity;
import com.calverio.life.ui.login.activity.BindAccountActivity;
import com.calverio.life.ui.login.activity.BindPhoneNewActivitySetting;
import com.calverio.life.ui.login.activity.BindReceiverCodeAcitvitySetting;
import com.calverio.life.ui.login.activity.ChangeBindPhoneNewActivity;
import com.calverio.life.ui.login.activity.CheckCodeAcitvityLogin;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.ui.login.activity.LoginActivityNew;
import com.calverio.life.ui.login.activity.OtherActivityLogin;
import com.calverio.life.ui.login.activity.RegeditActivityNew;
import com.calverio.life.ui.login.activity.RegeditCheckCodeAcitvity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** The account screens of ui.login.activity (log in, register, bind and change the phone, social links, log out) and the country picker. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Registration and binding use this number, and the tests expect it to become a new account's
     * mobile. registerWithPhoneAndSmsCode then expects a second registration with it to be
     * refused.
     */
    private static final String NEW_PHONE = "13900000077";

    @Before
    public void setUp() {
        // This runs before each @Test method, so every test's StubServer and Server calls rely on
        // it.
        server();
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist before any findViewById.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static void click(Activity a, int id) {
        // performClick runs the listener synchronously. An id the layout lacks makes findViewById
        // return null, and the NullPointerException fails the test at this step.
        a.findViewById(id).performClick();
    }

    /** Clicks the view showing exactly this text (rows that have no id). */
    private static void clickText(android.view.View v, String text) {
        // The walk is depth first. Buttons extend TextView, so they match too. The loop goes on
        // after a match, so if several views carry the same text, each one is clicked.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
            return;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                clickText(g.getChildAt(i), text);
            }
        }
    }

    @Test
    public void logInWithPhoneAndSmsCode() {
        // The "setting" extra is the same flag logOut expects on the LoginActivity started after
        // logging out.
        LoginActivity entry = open(LoginActivity.class, new Intent().putExtra("setting", true));
        click(entry, R.id.bt_login);
        LoginActivityNew phone = follow(LoginActivityNew.class);
        type(phone, R.id.et_phone, "13800000001");
        click(phone, R.id.btn_login_confirm);
        CheckCodeAcitvityLogin check = follow(CheckCodeAcitvityLogin.class);
        assertEquals("86", check.getIntent().getStringExtra("cc"));
        assertEquals("460", check.getIntent().getStringExtra("mcc")); // no SIM: mcc 460, cc 86

        // Typing the full code the stub sent is what submits it; no confirm click follows. The
        // test then waits up to 5 s for UserDao to hold USER_ID.
        type(check, R.id.et_pass, StubServer.lastSmsCode("13800000001"));
        assertTrue(idleUntil(5000, () -> USER_ID.equals(UserDao.getUserId())));
        assertFalse(android.text.TextUtils.isEmpty(UserDao.getUserToken()));
        assertEquals("13800000001", UserDao.getLoginUserInfo().getMobile());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // All three screens of the chain must finish once MainActivity starts.
        assertTrue(check.isFinishing() && phone.isFinishing() && entry.isFinishing());
    }

    @Test
    public void rules_blankPhoneSendsNothingAndAWrongCodeIsCleared() {
        LoginActivityNew phone = open(LoginActivityNew.class, new Intent());
        // Spaces alone count as blank. After half a second of idling, no screen may have started.
        type(phone, R.id.et_phone, "   ");
        click(phone, R.id.btn_login_confirm);
        idle(500);
        assertNull(nextStarted());

        // The check screen is opened directly, with the extras the phone screen would pass it.
        CheckCodeAcitvityLogin check = open(CheckCodeAcitvityLogin.class, new Intent()
                .putExtra("phoneNum", "13800000001").putExtra("cc", "86").putExtra("mcc", "460"));
        assertFalse("the resend waits for the countdown", check.findViewById(R.id.btn_get).isEnabled());
        type(check, R.id.et_pass, "000000"); // no code was sent: the server refuses
        assertTrue(idleUntil(5000, () -> "验证码错误".equals(toast())));
        // After the refusal, the field is emptied so the next code is typed from the start.
        assertEquals("", ((EditText) check.findViewById(R.id.et_pass)).getText().toString());
        assertTrue(android.text.TextUtils.isEmpty(UserDao.getUserToken()));
    }

    @Test
    public void thirdPartyLogin_notInstalledOrNotAvailable() {
        LoginActivityNew phone = open(LoginActivityNew.class, new Intent());
        click(phone, R.id.qita);
        OtherActivityLogin other = follow(OtherActivityLogin.class);
        click(other, R.id.btn_login_weixin);
        assertEquals("请安装手机微信后登陆", toast());

        // The QQ branch gets past its installed check only after this PackageInfo is registered
        // with the shadow PackageManager. Only packageName is set.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app().getPackageManager()).installPackage(qq);
        click(other, R.id.btn_login_qq);
        assertEquals("QQ登陆中...", toast());
        idle(1000);
        // the sign-in service answers that it is not available: no login, the screen stays
        assertTrue(android.text.TextUtils.isEmpty(UserDao.getUserToken()));
        assertNull(nextStarted());
        assertFalse(other.isFinishing());
    }

    @Test
    public void aSocialAccountBindsToANumberCheckedAgainWithItsCountryCode() throws Exception {
        BindPhoneStepActivity a = open(BindPhoneStepActivity.class, new Intent().putExtra("app", "QQ").putExtra("openId", "qq-1"));
        androidx.fragment.app.FragmentManager fm = a.getSupportFragmentManager();
        // Fragments are looked up by their class name as the tag.
        android.view.View step2 = fm.findFragmentByTag(BindPhoneStep2Fragment.class.getName()).getView();
        // Requiring isVisible as well as presence lets the back step count as leaving step 3,
        // whether the fragment is removed or only hidden.
        java.util.function.BooleanSupplier onStep3 = () -> fm.findFragmentByTag(BindPhoneStep3Fragment.class.getName()) != null
                && fm.findFragmentByTag(BindPhoneStep3Fragment.class.getName()).isVisible();
        ((EditText) step2.findViewById(R.id.et_phone)).setText("13800000001");
        step2.findViewById(R.id.btn_confirm).performClick();
        assertTrue(idleUntil(5000, onStep3)); // the stand-in knows no bind call: the number "has an account"
        // After back, the test keeps using step2's view, so it relies on step 2 not being
        // recreated.
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(idleUntil(5000, () -> !onStep3.getAsBoolean()));
        ((EditText) step2.findViewById(R.id.et_phone)).setText("13800000002");
        step2.findViewById(R.id.btn_confirm).performClick();
        assertTrue(idleUntil(5000, onStep3));
        BindPhoneStep3Fragment step3 = (BindPhoneStep3Fragment) fm.findFragmentByTag(BindPhoneStep3Fragment.class.getName());
        ((EditText) step3.getView().findViewById(R.id.et_pwd)).setText("secret1");
        step3.getView().findViewById(R.id.btn_confirm).performClick();
        // phoneNum is private, so it is read through reflection.
        java.lang.reflect.Field bound = BindPhoneStep3Fragment.class.getDeclaredField("phoneNum");
        bound.setAccessible(true);
        // The value is the country code, a space, then the number. It holds the second number
        // entered, so the first attempt left nothing behind.
        assertEquals("86 13800000002", bound.get(step3));
    }

    @Test
    public void registerWithPhoneAndSmsCode() {
        LoginActivity entry = open(LoginActivity.class, new Intent());
        click(entry, R.id.bt_register);
        RegeditActivityNew phone = follow(RegeditActivityNew.class);
        type(phone, R.id.et_phone, NEW_PHONE);
        click(phone, R.id.btnLoginConfirm);
        RegeditCheckCodeAcitvity check = follow(RegeditCheckCodeAcitvity.class);
        type(check, R.id.passEdit, StubServer.lastSmsCode(NEW_PHONE));
        assertTrue(idleUntil(5000, () -> !android.text.TextUtils.isEmpty(UserDao.getUserToken())));
        assertEquals(NEW_PHONE, UserDao.getLoginUserInfo().getMobile());
        // A user id other than USER_ID shows that a new account was made, not a log-in to the
        // existing one.
        assertNotEquals(USER_ID, UserDao.getUserId());
        assertTrue(check.isFinishing() && phone.isFinishing() && entry.isFinishing());

        // the same phone again: no code, the server's answer is shown
        RegeditActivityNew again = open(RegeditActivityNew.class, new Intent());
        type(again, R.id.et_phone, NEW_PHONE);
        click(again, R.id.btnLoginConfirm);
        // The refusal arrives as a toast, and no code screen is started.
        assertTrue(idleUntil(5000, () -> "该手机号已注册，请直接登录".equals(toast())));
        assertNull(nextStarted());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "xhdpi") // a phone's density: still six code boxes
    public void registerOnAHighDensityScreen() {
        // This is the registration flow without the entry screen. On xhdpi, typing the whole code
        // must still submit it.
        RegeditActivityNew phone = open(RegeditActivityNew.class, new Intent());
        type(phone, R.id.et_phone, NEW_PHONE);
        click(phone, R.id.btnLoginConfirm);
        RegeditCheckCodeAcitvity check = follow(RegeditCheckCodeAcitvity.class);
        type(check, R.id.passEdit, StubServer.lastSmsCode(NEW_PHONE));
        assertTrue(idleUntil(5000, () -> !android.text.TextUtils.isEmpty(UserDao.getUserToken())));
        assertEquals(NEW_PHONE, UserDao.getLoginUserInfo().getMobile());
    }

    @Test
    public void onAForeignNetworkTheShownCountryCodeIsSent() {
        // The test sets a network operator outside the default one. Even so, the cc sent stays
        // "86", because it follows the country shown on the screen.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("23410");
        RegeditActivityNew phone = open(RegeditActivityNew.class, new Intent());
        type(phone, R.id.et_phone, NEW_PHONE);
        click(phone, R.id.btnLoginConfirm);
        // A one-element array lets the lambda hand out the intent it finds, because lambdas can
        // capture only effectively final locals. Each poll consumes one started intent, so if
        // something else starts first, the class check below fails.
        Intent[] next = new Intent[1];
        assertTrue(idleUntil(5000, () -> (next[0] = nextStarted()) != null));
        assertEquals(RegeditCheckCodeAcitvity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("86", next[0].getStringExtra("cc"));
    }

    @Test
    public void bindAPhoneNumber() {
        login();
        // This profile has only an id, so its mobile is null and the manager shows the unbound
        // label.
        UserModel u = new UserModel();
        u.setId(USER_ID);
        UserDao.setLoginUserInfo(u); // a user without a phone
        AccountManagerActivity manager = open(AccountManagerActivity.class, new Intent());
        assertEquals("未绑定", ((TextView) manager.findViewById(R.id.tv_phone)).getText().toString());
        click(manager, R.id.tv_change_phone);
        BindPhoneNewActivitySetting bind = follow(BindPhoneNewActivitySetting.class);
        // Confirming with an empty field only shows the toast. follow is not called until a number
        // has been typed.
        click(bind, R.id.btn_login_confirm);
        assertEquals("请输入手机号码", toast());
        type(bind, R.id.et_phone, NEW_PHONE);
        click(bind, R.id.btn_login_confirm);
        BindReceiverCodeAcitvitySetting code = follow(BindReceiverCodeAcitvitySetting.class);
        type(code, R.id.pass_edit, StubServer.lastSmsCode(NEW_PHONE));
        // The bind is complete only when the stored profile's mobile becomes the new number.
        assertTrue(idleUntil(5000, () -> NEW_PHONE.equals(UserDao.getLoginUserInfo().getMobile())));
        assertTrue(code.isFinishing() && bind.isFinishing());
    }

    @Test
    public void changeTheBoundPhone() {
        loginWithProfile("13800000001");
        SettingActivity settings = open(SettingActivity.class, new Intent());
        // The settings row has no id, so it is found by its label.
        clickText(settings.getWindow().getDecorView(), "账号管理");
        AccountManagerActivity manager = follow(AccountManagerActivity.class);
        // The display keeps the first three and last four of the 11 digits and puts four asterisks
        // in between.
        assertEquals("138****0001", ((TextView) manager.findViewById(R.id.tv_phone)).getText().toString());
        click(manager, R.id.tv_change_phone);
        ChangeBindPhoneNewActivity confirm = follow(ChangeBindPhoneNewActivity.class);
        // Any number other than the bound one is refused with a toast. Retyping the bound number
        // is what opens the change screen.
        type(confirm, R.id.et_phone_number, "13800000009");
        click(confirm, R.id.btn_login_confirm);
        assertEquals("请输入正确的手机号", toast());
        type(confirm, R.id.et_phone_number, "13800000001");
        click(confirm, R.id.btn_login_confirm);
        AlterBindPhoneNewActivity alter = follow(AlterBindPhoneNewActivity.class);

        click(alter, R.id.btn_login_confirm);
        assertEquals("请输入手机号", toast());
        type(alter, R.id.et_phone, NEW_PHONE);
        click(alter, R.id.tv_send_phone);
        // The test waits until the stub has recorded a code for the new number before typing into
        // the boxes.
        assertTrue(idleUntil(5000, () -> StubServer.lastSmsCode(NEW_PHONE) != null));
        type(alter, R.id.pass_edit, "123"); // the code counts only once all six boxes are filled
        click(alter, R.id.btn_login_confirm);
        assertEquals("请输入验证码", toast());
        type(alter, R.id.pass_edit, StubServer.lastSmsCode(NEW_PHONE));
        click(alter, R.id.btn_login_confirm);
        assertTrue(idleUntil(5000, () -> "更换手机号成功".equals(toast())));
        assertEquals(NEW_PHONE, UserDao.getLoginUserInfo().getMobile());
        // After the change succeeds, the change, confirm and manager screens all finish.
        assertTrue(alter.isFinishing() && confirm.isFinishing() && manager.isFinishing());
    }

    @Test
    public void aShortBoundNumberIsShownAsStored() {
        loginWithProfile("12345");
        AccountManagerActivity manager = open(AccountManagerActivity.class, new Intent());
        // A five-digit number is shown unchanged, so the masking checked in changeTheBoundPhone is
        // not applied to it.
        assertEquals("12345", ((TextView) manager.findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void aPhoneHeldByAnotherAccountGetsNoCode() {
        loginWithProfile("13800000001");
        AlterBindPhoneNewActivity alter = open(AlterBindPhoneNewActivity.class, new Intent());
        // Sending with no number only shows the toast.
        click(alter, R.id.tv_send_phone);
        assertEquals("请输入手机号", toast());
        type(alter, R.id.et_phone, "13800000002");
        click(alter, R.id.tv_send_phone);
        assertTrue(idleUntil(5000, () -> "该手机号已被绑定".equals(toast())));
        // No SMS was recorded for the number held by another account.
        assertNull(StubServer.lastSmsCode("13800000002"));
        // The send button is still enabled, so no countdown started after the refusal.
        assertTrue(alter.findViewById(R.id.tv_send_phone).isEnabled());
    }

    @Test
    public void linkAndUnlinkSocialAccounts() {
        loginWithProfile("13800000001");
        SettingActivity settings = open(SettingActivity.class, new Intent());
        clickText(settings.getWindow().getDecorView(), "账号绑定");
        BindAccountActivity a = follow(BindAccountActivity.class);
        CheckBox weixin = a.findViewById(R.id.cbx_weixin);
        CheckBox qq = a.findViewById(R.id.cbx_qq);
        // The checkboxes start from the logged-in profile: WeChat is linked and QQ is not.
        assertTrue(weixin.isChecked());
        assertFalse(qq.isChecked());

        qq.performClick(); // link: the sign-in service is not available here
        assertTrue(idleUntil(3000, () -> "登陆出错".equals(toast())));
        // The failed link leaves the QQ box unchecked again.
        assertFalse(qq.isChecked());

        weixin.performClick(); // unlink
        assertTrue(idleUntil(5000, () -> "取消绑定成功".equals(toast())));
        assertFalse(weixin.isChecked());
        // Unlinking also clears the WeChat field of the stored profile.
        assertNull(UserDao.getLoginUserInfo().getImWeixin());
    }

    @Test
    public void logOut() {
        loginWithProfile("13800000001");
        SettingActivity s = open(SettingActivity.class, new Intent());
        click(s, R.id.ll_exit);
        // The logout click opens the confirm dialog, and the test reads it as the latest dialog.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录吗？", ((android.widget.TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] next = new Intent[1];
        assertTrue(idleUntil(5000, () -> (next[0] = nextStarted()) != null));
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // The login screen started after logout carries the same "setting" flag as in
        // logInWithPhoneAndSmsCode.
        assertTrue(next[0].getBooleanExtra("setting", false));
        assertFalse(UserDao.checkUserIsLogin());
        // the server ended the session: the old token no longer works
        assertEquals("100000", Server.call("/cactus/customer/setDeviceSign?customerId=" + USER_ID + "&token=" + TOKEN)
                .get("code").getAsString());
    }

    @Test
    public void pickACountryDiallingCode() {
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("O2");
        // These two shadow calls set the network operator name and the operator code that the
        // login screen reads.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("23410");
        LoginActivityNew phone = open(LoginActivityNew.class, new Intent());
        click(phone, R.id.ll_guojiama);
        // The picker's start is checked right after the click without idling, so the click starts
        // it synchronously.
        Intent started = nextStarted();
        assertEquals(CountryActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric does not launch started activities itself, so the picker is built from the
        // intent that started it.
        CountryActivity picker = open(CountryActivity.class, started);
        ListView list = picker.findViewById(R.id.lv_country);
        // The index depends on the order of the country list. Reordering the list breaks this
        // test.
        int uk = 6; // 英国*+44
        // getView builds the row passed to the item click, as a real tap would.
        list.performItemClick(list.getAdapter().getView(uk, null, list), uk, uk);
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver results between activities, so the picker's result is
        // handed to the login screen together with the original request intent.
        shadowOf(phone).receiveResult(started, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("英国", ((TextView) phone.findViewById(R.id.tv_country)).getText().toString());
        assertEquals("/+44", ((TextView) phone.findViewById(R.id.tv_city_code)).getText().toString());

        type(phone, R.id.et_phone, "7700900123");
        click(phone, R.id.btn_login_confirm);
        Intent[] next = new Intent[1];
        assertTrue(idleUntil(5000, () -> (next[0] = nextStarted()) != null));
        // The cc now comes from the picked country. The mcc is the first three digits of "23410".
        // On this same network, onAForeignNetworkTheShownCountryCodeIsSent kept cc "86".
        assertEquals("44", next[0].getStringExtra("cc"));
        assertEquals("234", next[0].getStringExtra("mcc"));
    }
}
