/*
 * Drives the older password screens under Robolectric against the stub server. Each test builds an
 * activity with a launch intent, types into fields by view id and clicks buttons. It then checks a
 * toast, the next started screen, the session kept by UserDao, or the server itself through
 * Server.passwordWorks. SMS codes are read back with StubServer.lastSmsCode only after the
 * check-code button has been clicked and the server has handled that request. Registration and
 * reset finish with a result intent, which the test hands to the log-in screen with receiveResult
 * so that screen goes on to log in.
 */
package com.calverio.life.account;

import static com.calverio.life.TestEnv.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calverio.life.R;
import com.calverio.life.model.UserDao;
import com.calverio.life.ui.activity.ForgetPwdActivity;
import com.calverio.life.ui.activity.LoginActivity;
import com.calverio.life.ui.activity.MainActivity;
import com.calverio.life.ui.activity.ModifyPwdActivity;
import com.calverio.life.ui.activity.RegeditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/** The old password screens: log in with password, change it, reset it. */
@RunWith(RobolectricTestRunner.class)
public class OldAccountScreensTest {

    /**
     * The seeded account's number; a password log-in with it is expected to yield USER_ID.
     */
    private static final String PHONE = "13800000001";
    /**
     * Must equal the seeded password for PHONE, since the change-password tests check on the
     * server that it stops, or keeps, working.
     */
    private static final String PASSWORD = "hua123456"; // stubs/server/seed.json "passwords"

    @Before
    public void setUp() {
        // Every test needs the server() setup from TestEnv, because none of them start the server
        // themselves.
        server();
    }

    /**
     * setup() runs the activity through create, start and resume, so its views exist and
     * getIntent() returns i when this returns.
     */
    private static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * findViewById gives null for an id missing from the layout, so a wrong id ends the test with
     * a NullPointerException rather than a failed assertion.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * A one-element array holds the intent because the lambda can't assign a local; the same
     * lambda polls nextStarted() and records what it returns.
     */
    private static Intent started() {
        Intent[] next = new Intent[1];
        assertTrue("a screen was started", idleUntil(5000, () -> (next[0] = nextStarted()) != null));
        return next[0];
    }

    @Test
    public void logInWithPhoneAndPassword() {
        LoginActivity a = open(LoginActivity.class, new Intent());
        type(a, R.id.et_phone, PHONE);
        type(a, R.id.et_passwd, PASSWORD);
        click(a, R.id.btn_login_confirm);
        // The click sends the log-in request; the test waits for MainActivity to be started before
        // it reads the session from UserDao.
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(USER_ID, UserDao.getUserId());
        assertFalse(android.text.TextUtils.isEmpty(UserDao.getUserToken()));
        // UserDao keeps the typed password as is, not its hash.
        assertEquals(PASSWORD, UserDao.getUserPwd());
        // A successful log-in finishes the log-in screen, which is why the registration part opens
        // a new one.
        assertTrue(a.isFinishing());

        // register on the old screen: the log-in screen then logs in with the phone and password it hands back
        String phone = "13158407926";
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.tv_reg);
        // The intent is kept because receiveResult must be given the same intent that the log-in
        // screen started.
        Intent toRegister = started();
        RegeditActivity r = open(RegeditActivity.class, toRegister);
        type(r, R.id.et_phone, phone);
        click(r, R.id.btn_check_code);
        // The code only exists once the server has answered the check-code request, so it is read
        // after this wait and not before.
        assertTrue(idleUntil(5000, () -> StubServer.lastSmsCode(phone) != null));
        type(r, R.id.et_pwd, "Iris0719");
        type(r, R.id.et_checkcode, StubServer.lastSmsCode(phone));
        click(r, R.id.btn_register_confirm);
        // Registration finishes its own screen on success; its result intent holds what the log-in
        // screen needs.
        assertTrue(idleUntil(5000, r::isFinishing));
        // This delivers the registration result as onActivityResult; the log-in screen then logs
        // in with it, so the next started screen is MainActivity.
        shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, shadowOf(r).getResultIntent());
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(phone, UserDao.getLoginUserInfo().getMobile());
        assertTrue(Server.passwordWorks(phone, "Iris0719"));
    }

    @Test
    public void registeringOnAForeignNetworkUsesTheShownCountry() {
        // The operator code is set on the TelephonyManager shadow before the screen is built, so
        // the screen reads it when it starts.
        shadowOf(app().getSystemService(android.telephony.TelephonyManager.class)).setNetworkOperator("310260");
        String phone = "13158407926";
        RegeditActivity r = open(RegeditActivity.class, new Intent());
        type(r, R.id.et_phone, phone);
        click(r, R.id.btn_check_code);
        assertTrue(idleUntil(5000, () -> StubServer.lastSmsCode(phone) != null));
        type(r, R.id.et_pwd, "Iris0719");
        type(r, R.id.et_checkcode, StubServer.lastSmsCode(phone));
        click(r, R.id.btn_register_confirm);
        assertTrue(idleUntil(5000, r::isFinishing));
        // The loginid is the shown country code, a space and the number, e.g. "86 13158407926",
        // whatever network operator was set.
        assertEquals("中国/+86 is shown", "86 " + phone, shadowOf(r).getResultIntent().getStringExtra("loginid"));
    }

    @Test
    public void loginRules_emptyInvalidAndWrongInput() {
        LoginActivity a = open(LoginActivity.class, new Intent());
        // With nothing typed, the first check to fail is the empty phone, and no request is sent.
        click(a, R.id.btn_login_confirm);
        assertEquals("手机号不能为空！", toast());
        // Five digits pass the empty check but fail the phone-format check.
        type(a, R.id.et_phone, "12345");
        click(a, R.id.btn_login_confirm);
        assertEquals("请输入有效的手机号！", toast());
        type(a, R.id.et_phone, PHONE);
        // A valid phone with an empty password is refused on the screen itself.
        click(a, R.id.btn_login_confirm);
        assertEquals("请输入正确密码！", toast());
        type(a, R.id.et_passwd, "wrong-password");
        click(a, R.id.btn_login_confirm);
        // Only a wrong password reaches the server, so its refusal arrives later and is waited for
        // rather than read at once.
        assertTrue(idleUntil(5000, () -> "手机号或密码错误".equals(toast())));
        // A refused log-in stores no token and leaves the log-in screen open.
        assertTrue(android.text.TextUtils.isEmpty(UserDao.getUserToken()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void changePassword() {
        login();
        ModifyPwdActivity a = open(ModifyPwdActivity.class, new Intent());
        // The fields are checked in order (old, new, confirm, then match), and each click here
        // fails on the next check in that order.
        click(a, R.id.btn_submit_confirm);
        assertEquals("旧密码不能为空！", toast());
        type(a, R.id.et_old_pwd, PASSWORD);
        click(a, R.id.btn_submit_confirm);
        assertEquals("新密码不能为空！", toast());
        type(a, R.id.et_new_pwd1, "hua654321");
        click(a, R.id.btn_submit_confirm);
        assertEquals("确认密码不能为空！", toast());
        // The two new passwords differ only in their last digit.
        type(a, R.id.et_new_pwd2, "hua654320");
        click(a, R.id.btn_submit_confirm);
        assertEquals("新密码与确认密码不一致！", toast());

        type(a, R.id.et_new_pwd2, "hua654321");
        click(a, R.id.btn_submit_confirm);
        assertTrue(idleUntil(5000, () -> "密码修改成功".equals(toast())));
        assertTrue(a.isFinishing());
        // The server now accepts the new password and refuses the old one.
        assertTrue(Server.passwordWorks(PHONE, "hua654321"));
        assertFalse(Server.passwordWorks(PHONE, PASSWORD));
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        login();
        ModifyPwdActivity a = open(ModifyPwdActivity.class, new Intent());
        // Every field passes the screen's own checks, so the refusal can only come from the
        // server's check of the old password.
        type(a, R.id.et_old_pwd, "not-my-password");
        type(a, R.id.et_new_pwd1, "hua654321");
        type(a, R.id.et_new_pwd2, "hua654321");
        click(a, R.id.btn_submit_confirm);
        assertTrue(idleUntil(5000, () -> "旧密码不正确".equals(toast())));
        assertFalse(a.isFinishing());
        // The refused change leaves the seeded password working on the server.
        assertTrue(Server.passwordWorks(PHONE, PASSWORD));
    }

    @Test
    public void resetAForgottenPasswordThenLogIn() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.tv_forget_password);
        Intent toForget = started();
        assertEquals(ForgetPwdActivity.class.getName(), toForget.getComponent().getClassName());
        ForgetPwdActivity f = open(ForgetPwdActivity.class, toForget);

        // The code request is refused on the screen while the phone field is empty.
        click(f, R.id.btn_check_code);
        assertEquals("手机号不能为空！", toast());
        type(f, R.id.et_phone, PHONE);
        click(f, R.id.btn_check_code);
        // The wait needs both the sent code and the check-code button disabled after the send.
        assertTrue(idleUntil(5000, () -> StubServer.lastSmsCode(PHONE) != null && !f.findViewById(R.id.btn_check_code).isEnabled()));
        type(f, R.id.et_new_pwd, "hua000111");
        click(f, R.id.btn_register_confirm);
        assertEquals("验证码不能为空！", toast());
        // This picks a code that can't be the real one: "111111" when the sent code is "999999",
        // otherwise "999999".
        type(f, R.id.et_checkcode, "999999".equals(StubServer.lastSmsCode(PHONE)) ? "111111" : "999999");
        click(f, R.id.btn_register_confirm);
        assertEquals("验证码不正确！", toast());

        // The code the server really sent; only with it does the reset go through.
        type(f, R.id.et_checkcode, StubServer.lastSmsCode(PHONE));
        click(f, R.id.btn_register_confirm);
        assertTrue(idleUntil(5000, () -> "密码重置成功".equals(toast())));
        assertTrue(f.isFinishing());
        assertTrue(Server.passwordWorks(PHONE, "hua000111"));

        // back on the log-in screen, which logs in with what the reset returned
        shadowOf(login).receiveResult(toForget, Activity.RESULT_OK, shadowOf(f).getResultIntent());
        // Given the reset result, the log-in screen logs in with the new password and starts
        // MainActivity.
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(USER_ID, UserDao.getUserId());
    }

    @Test
    public void theOldBindPhoneScreenBindsTheNumber() {
        // Logs in through the helper with an empty mobile before the number is bound.
        loginWithMobile("");
        String phone = "13900000009";
        com.calverio.life.ui.activity.BindPhoneActivity2 b = open(com.calverio.life.ui.activity.BindPhoneActivity2.class, new Intent());
        type(b, R.id.et_phone, phone);
        click(b, R.id.btn_check_code);
        assertTrue(idleUntil(5000, () -> StubServer.lastSmsCode(phone) != null));
        type(b, R.id.et_checkcode, StubServer.lastSmsCode(phone));
        type(b, R.id.et_pwd, PASSWORD);
        click(b, R.id.btn_submit_confirm);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        // Both the server's user row and the cached login info now hold the bound number.
        assertEquals(phone, stub.server.Store.str(stub.server.Store.get().user(USER_ID), "mobile"));
        assertEquals(phone, UserDao.getLoginUserInfo().getMobile());
    }

    @Test
    public void theBindPhoneScreenSetsThePasswordTypedWithTheNumber() {
        loginWithMobile("");
        String phone = "13900000009";
        // The FLAG1 extra of "1" selects how this screen is opened; the test passes it as the
        // screen's caller does.
        com.calverio.life.ui.activity.BindPhone1Activity b = open(com.calverio.life.ui.activity.BindPhone1Activity.class,
                new Intent().putExtra("FLAG1", "1"));
        type(b, R.id.et_phone, phone);
        click(b, R.id.btn_check_code);
        assertTrue(idleUntil(5000, () -> StubServer.lastSmsCode(phone) != null));
        type(b, R.id.et_checkcode, StubServer.lastSmsCode(phone));
        type(b, R.id.et_pwd, "hua000111");
        // On this screen the confirm button sends the number, the code and the password together.
        click(b, R.id.btn_register_confirm);
        assertTrue(idleUntil(5000, b::isFinishing));
        assertEquals(phone, stub.server.Store.str(stub.server.Store.get().user(USER_ID), "mobile"));
        // The password typed with the number now logs that number in on the server.
        assertTrue(Server.passwordWorks(phone, "hua000111"));
    }
}
