/*
 * Covers sharing from two article pages and push registration, and supplies the bottomTabs and
 * tabAt view-tree searches that MainScreenTabsTest imports. The share tests open the sheet from
 * the page's right_img button, then check the clipboard, toasts and the article's shareCount in
 * the store. The push test is one sequence whose order matters. First the older main screen stores
 * the JPush id. Next the newer screen's gated tab leads to a login whose device fields are read
 * back from the user record. Last, the settings switch toggles JPush's stopped state.
 */
package com.calverio.life.main;

import static com.calverio.life.TestEnv.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calverio.life.MainActivity;
import com.calverio.life.R;
import com.calverio.life.core.login.LoginActivity;
import com.calverio.life.dialog.ShareOptionDialog;
import com.calverio.life.model.UserDao;
import com.calverio.life.ui.activity.MainDetailActivity;
import com.calverio.life.ui.activity.SettingActivity;
import com.calverio.life.ui.home.activity.HomeEditeDetailActivity;
import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.JsonObject;
import com.tencent.android.tpush.XGPushConfig;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;
import stub.server.Store;

/**
 * Share (ShareSDK's stand-in and the missing share apps leave the code's own paths: copy
 * link, "not installed") and push registration (the JPush id at login, the XG token after
 * a login on the newer screens, the push switch in the settings).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareAndPushJobsTest {

    @Before
    public void setUp() {
        server();
        grantPermissions();
    }

    /** The bottom tab bar (the Article tab's pager strip carries the same id). */
    static CommonTabLayout bottomTabs(android.view.View v) {
        // Depth-first search; the five-tab check tells the bottom bar apart from any other
        // CommonTabLayout, and null means no five-tab bar exists under v.
        if (v instanceof CommonTabLayout && ((CommonTabLayout) v).getTabCount() == 5) {
            return (CommonTabLayout) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                CommonTabLayout t = bottomTabs(g.getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The tab view of the bar at this position (the tab layout tags each with its index). */
    static android.view.View tabAt(android.view.View v, int pos) {
        // A match needs both an Integer tag equal to pos and a click listener, so other views
        // tagged with the same number are skipped; the first match in depth-first order wins.
        if (Integer.valueOf(pos).equals(v.getTag()) && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View t = tabAt(((android.view.ViewGroup) v).getChildAt(i), pos);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static Dialog shareSheet(HomeEditeDetailActivity a) {
        // The sheet must be the newest dialog right after the tap, and the assertion fails if
        // nothing opened or a different dialog did.
        a.findViewById(R.id.right_img).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ShareOptionDialog && d.isShowing());
        return d;
    }

    @Test
    public void shareAnArticle_copyLinkAndWeChatNotInstalled() {
        login();
        Intent i = new Intent(app(), HomeEditeDetailActivity.class);
        i.putExtra("articleId", "2003");
        i.putExtra("detialUrl", "/h5/article/2003.html");
        HomeEditeDetailActivity a = Robolectric.buildActivity(HomeEditeDetailActivity.class, i).setup().get();
        // Waits until the article title is on the page, because the copied text is built from it.
        assertTrue(idleUntil(5000, () -> texts(a).contains("多肉徒长怎么办")));

        Dialog sheet = shareSheet(a);
        assertTrue(texts(sheet.getWindow().getDecorView()).contains("复制链接"));
        sheet.findViewById(R.id.imgbtn_share_copy).performClick();
        assertFalse(sheet.isShowing());
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the title, two spaces, then the page path joined to the site's base
        // address.
        assertEquals("多肉徒长怎么办  http://www.bloomhub.example/h5/article/2003.html", cm.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        JsonObject art = Store.get().find("articles", "id", "2003");
        // A copy is reported to the server: within 3000 ms the article record must gain shareCount
        // 1.
        assertTrue("the share is counted", idleUntil(3000, () -> art.has("shareCount") && art.get("shareCount").getAsInt() == 1));

        shareSheet(a).findViewById(R.id.imgbtn_share_weixin).performClick();
        // Without that app installed, the weixin option shows a toast instead of sharing.
        assertEquals("您未安装微信更新版本", ShadowToast.getTextOfLatestToast());
        idle(500);
        // Half a second later the count is still 1, so the failed share was not counted.
        assertEquals(1, art.get("shareCount").getAsInt());
    }

    @Test
    public void theOlderArticlePageOffersOnlyTheAppsItShares() {
        MainDetailActivity a = Robolectric.buildActivity(MainDetailActivity.class, new Intent().putExtra("articleId", "2001")).setup().get();
        a.findViewById(R.id.right_img).performClick();
        // The older page's sheet shows the weixin button but not the copy link.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.imgbtn_share_weixin).isShown());
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.imgbtn_share_copy).isShown());
    }

    @Test
    public void theOlderArticlePageWithoutItsArticleTakesTaps() {
        login();
        // Article 9999 has no record, so this page never gets its article.
        MainDetailActivity a = Robolectric.buildActivity(MainDetailActivity.class, new Intent().putExtra("articleId", "9999")).setup().get();
        idle(1500);
        a.findViewById(R.id.tv_zannum).performClick();
        a.findViewById(R.id.tv_dingyue).performClick();
        a.findViewById(R.id.iv_bg).performClick();
        // None of the three taps starts an activity or closes the page.
        assertNull(nextStarted());
        assertFalse(a.isFinishing());
    }

    @Test
    public void rules_noShareSheetBeforeTheArticleHasLoaded() {
        Intent i = new Intent(app(), HomeEditeDetailActivity.class);
        i.putExtra("articleId", "9999");
        i.putExtra("detialUrl", "/h5/article/9999.html");
        HomeEditeDetailActivity a = Robolectric.buildActivity(HomeEditeDetailActivity.class, i).setup().get();
        // The missing article shows up as a toast, and the test waits for it before tapping share.
        assertTrue(idleUntil(5000, () -> "文章不存在".equals(ShadowToast.getTextOfLatestToast())));
        a.findViewById(R.id.right_img).performClick();
        // Without a loaded article, right_img opens no share sheet.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShareOptionDialog);
    }

    @Test
    public void pushIdsReachTheServerAndTheSwitchStopsPush() {
        // the older main screen keeps JPush's registration id for the logins
        Robolectric.buildActivity(com.calverio.life.ui.activity.MainActivity.class).setup();
        // Building the older main screen saves JPush's id in UserDao, and the same id is later
        // expected as the user's jpushCode.
        String jpushId = JPushInterface.getRegistrationID(app());
        assertEquals(jpushId, UserDao.getRegistrationID());

        // the newer main screen: the login-gated tab sends to its login; after it, the XG token is sent
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        CommonTabLayout tabs = bottomTabs(main.getWindow().getDecorView());
        assertNotNull(tabs);
        tabAt(tabs, 4).performClick();
        Intent next = startedOf(LoginActivity.class);
        assertNotNull(next);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000001");
        // the image code the server stand-in issued for the login screen's captcha picture
        assertTrue(idleUntil(3000, () -> !Store.get().all("captchas").isEmpty()));
        java.util.List<JsonObject> captchas = Store.get().all("captchas");
        ((EditText) login.findViewById(R.id.et_code_image)).setText(Store.str(captchas.get(captchas.size() - 1), "code"));
        login.findViewById(R.id.tv_send).performClick();
        assertTrue(idleUntil(3000, () -> StubServer.lastSmsCode("13800000001") != null));
        ((EditText) login.findViewById(R.id.et_code)).setText(StubServer.lastSmsCode("13800000001"));
        ((CheckBox) login.findViewById(R.id.cb_service)).setChecked(true);
        idle(1100); // past the double-tap guard
        login.findViewById(R.id.tv_confirm).performClick();
        JsonObject user = Store.get().find("users", "id", USER_ID);
        // The token is read once before polling; the login must send it as deviceSign, along with
        // deviceType and the JPush id.
        String token = XGPushConfig.getToken(app());
        assertTrue(idleUntil(5000, () -> token.equals(Store.str(user, "deviceSign"))));
        assertEquals("android", user.get("deviceType").getAsString());
        assertEquals(jpushId, user.get("jpushCode").getAsString());

        // the push switch in the settings
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CheckBox push = s.findViewById(R.id.cbx_push);
        // Push starts enabled, and one click stops JPush.
        assertTrue(push.isChecked());
        push.performClick();
        assertTrue(JPushInterface.isPushStopped(app()));
        // the settings show the switch as JPush keeps it
        CheckBox again = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.cbx_push);
        // A fresh settings screen reflects the stopped state, and clicking it again resumes push.
        assertFalse(again.isChecked());
        again.performClick();
        assertFalse(JPushInterface.isPushStopped(app()));
    }
}
