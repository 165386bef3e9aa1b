package com.calverio.life.network;

import static com.calverio.life.TestEnv.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.UserInfoBean;
import com.calverio.life.core.login.LoginActivity;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.callback.CallBackAsCode;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;

/**
 * The network part of the forced re-login on an expired session, and the rules of CallBackAsCode
 * that every Retrofit call of the newer screens rests on, over HtxqApi and the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkCallbackTest {

    /** What a CallBackAsCode reported. */
    static class Seen extends CallBackAsCode<ApiResponse<UserInfoBean>> {
        Response<ApiResponse<UserInfoBean>> suc;
        String failMsg;
        String failCode;
        int finished;

        @Override
        public void onSuc(Response<ApiResponse<UserInfoBean>> response) {
            suc = response;
        }

        @Override
        public void onFail(String msg, String code) {
            failMsg = msg;
            failCode = code;
        }

        @Override
        public void onFinish() {
            finished++;
        }
    }

    private static Seen getUserInfo() {
        Seen seen = new Seen();
        HtxqApiFactory.getApi().getUserInfo().enqueue(seen);
        assertTrue(idleUntil(8000, () -> seen.finished > 0 || seen.suc != null || seen.failCode != null
                || ShadowToast.getTextOfLatestToast() != null));
        idle(200);
        return seen;
    }

    @Before
    public void setUp() {
        server();
        // Retrofit picks its callback thread by java.vm.name: on Android ("Dalvik") the main thread,
        // which CallBackAsCode needs (it toasts). Under the JVM host it would use OkHttp's threads, so
        // the Retrofit client is made while the host says what the device would.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            HtxqApiFactory.getApi();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    @Test
    public void expiredSessionClearsTheLoginAndOpensLogin() {
        UserDao.setUserId(USER_ID);
        UserDao.setUserToken("a-token-the-server-no-longer-knows");

        Seen seen = getUserInfo();

        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(seen.suc);
        assertNull("100000 does not reach onFail", seen.failCode);
        assertFalse(UserDao.checkUserIsLogin());
        assertEquals("", UserDao.getUserToken());
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void successOnCode000000_listedCodeToastsAndFails() {
        // logged in: code 000000 -> onSuc with the user's data (the seeded demo user), then onFinish
        login();
        Seen ok = getUserInfo();
        assertNotNull(ok.suc);
        assertNull(ok.failCode);
        assertEquals("000000", ok.suc.body().getCode());
        assertNotNull(ok.suc.body().getData());
        assertEquals(1, ok.finished);

        // not logged in: the server answers code 000001 (a listed code) -> toast its text, onFail(text, code)
        UserDao.cleaAllLogininfo();
        Seen fail = getUserInfo();
        assertNull(fail.suc);
        assertEquals("000001", fail.failCode);
        assertEquals("请先登录", fail.failMsg);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(1, fail.finished);
        assertNull("no forced re-login for 000001", nextStarted());
    }

    @Test
    public void httpFailureIsReportedAsMinus3() throws Exception {
        // A proxy that answers every request with HTTP 502: not 200, so CallBackAsCode reports -3.
        behindFailingGateway(() -> {
            login();
            Seen seen = getUserInfo();
            assertNull(seen.suc);
            assertEquals("-3", seen.failCode);
            assertEquals("数据请求异常！", ShadowToast.getTextOfLatestToast());
            assertEquals(1, seen.finished);
        });
    }
}
