package com.calverio.life.network;

import static com.calverio.life.TestEnv.*;
import static org.junit.Assert.*;

import com.calverio.life.app.MyException;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.UserInfoBean;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.network.callback.CallBackNoCode;
import com.calverio.life.util.UploadImages;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

/**
 * The Retrofit layer of the newer screens (HtxqApi over OKHttpFactory's client) against the server
 * stand-in: every call carries the login (HeaderInterceptor), and CallBackNoCode hands every HTTP 200
 * reply on, whatever its code, while an HTTP failure reaches onFail with -1. Also the plain
 * HttpURLConnection calls (OkHttpUtil.getSyncJson, UploadImages) report a failure or give up.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    /** What a CallBackNoCode reported. */
    static class Seen extends CallBackNoCode<ApiResponse<UserInfoBean>> {
        volatile Response<ApiResponse<UserInfoBean>> suc;
        volatile String failCode;

        @Override
        public void onSuc(Response<ApiResponse<UserInfoBean>> response) {
            suc = response;
        }

        @Override
        public void onFail(String msg, String code) {
            failCode = code;
        }
    }

    @Before
    public void setUp() {
        server();
        // Retrofit picks its callback thread by java.vm.name: on Android ("Dalvik") the main thread,
        // which the app's callbacks expect. Under the JVM host it would use OkHttp's threads, so the
        // Retrofit client is made while the host says what the device would.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            HtxqApiFactory.getApi();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    private static Seen getUserInfo() {
        Seen seen = new Seen();
        HtxqApiFactory.getApi().getUserInfo().enqueue(seen);
        assertTrue(idleUntil(8000, () -> seen.suc != null || seen.failCode != null));
        return seen;
    }

    @Test
    public void callsCarryTheLogin_everyReplyIsHandedOn() {
        // logged in: HeaderInterceptor adds customerId + token, so the server answers with this user
        login();
        Seen mine = getUserInfo();
        assertNull(mine.failCode);
        assertEquals("000000", mine.suc.body().getCode());
        assertEquals("花语小筑", mine.suc.body().getData().userName);

        // not logged in: the server refuses (000001); CallBackNoCode still hands the reply on
        UserDao.cleaAllLogininfo();
        Seen none = getUserInfo();
        assertNull(none.failCode);
        assertFalse(none.suc.body().isStatus());
        assertEquals("000001", none.suc.body().getCode());
        assertEquals("请先登录", none.suc.body().getText());
        assertNull(none.suc.body().getData());
    }

    @Test
    public void httpFailureReachesOnFail() throws Exception {
        // A proxy that answers every request with HTTP 502: not 200, so the reply is not handed on.
        behindFailingGateway(() -> {
            login();
            Seen seen = getUserInfo();
            assertNull(seen.suc);
            assertEquals("-1", seen.failCode);
        });
    }

    @Test
    public void aPlainJsonPostThatFailsThrowsInsteadOfReturningEmpty() throws Exception {
        // OkHttpUtil.getSyncJson (the page-view report) behind the same gateway: the 502 is reported like postSync's
        behindFailingGateway(() -> {
            Exception thrown = null;
            try {
                OkHttpUtil.getSyncJson("http://api.floral.example/rest/floral/pv/add", "{}");
            } catch (Exception e) {
                thrown = e;
            }
            assertTrue(thrown instanceof MyException);
            assertEquals(502, ((MyException) thrown).getCode());
        });
    }

    @Test
    public void anImageUploadToAServerThatNeverAnswersGivesUp() throws Exception {
        // a socket that takes the connection (its backlog) and never answers: UploadImages gives up after its 10 s
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            String[] result = new String[1];
            Thread upload = new Thread(() -> result[0] = UploadImages.uploadFile(Collections.<File>emptyList(),
                    "http://127.0.0.1:" + silent.getLocalPort() + "/upload"));
            upload.setDaemon(true);
            upload.start();
            upload.join(20000);
            assertEquals("failed", result[0]);
        }
    }
}
