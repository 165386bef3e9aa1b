/*
 * Robolectric tests of the rules around the study screens: a replay for members only or priced
 * above the user's credits, a material download the credits cannot cover, an empty album to cache,
 * buying the card while logged out, a second homework for one course, and play-time reporting for
 * paused and playing video. Each test drives real activities by clicks and waits with idleUntil
 * for a screen or dialog to settle. It then checks the visible text and also the Store, so a
 * refused action must leave the server's records unchanged. setUp reuses the user that
 * StudyJobsTest prepares, and the helpers read the latest dialog and set the user's credits.
 */
package com.calverio.life.study;

import static com.calverio.life.TestEnv.*;
import static com.calverio.life.study.StudyJobsTest.open;
import static com.calverio.life.study.StudyJobsTest.setMember;
import static com.calverio.life.study.StudyJobsTest.started;
import static com.calverio.life.study.StudyJobsTest.toastIs;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.core.activity.StudyCardPurchase;
import com.calverio.life.core.login.LoginActivity;
import com.calverio.life.core.study.share.SYZXPlayActivity;
import com.calverio.life.core.study.source.SourceDetailActivity;
import com.calverio.life.core.study.video.download.AlbumDownLoadActivity;
import com.calverio.life.model.UserDao;
import com.calverio.life.util.GsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

/** The rules the study jobs rest on: who may play, write, download and buy, and what they are told otherwise. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class StudyRulesTest {

    @Before
    public void setUp() {
        // Each test starts from the user the StudyJobsTest fixture builds; the tests here then
        // change only membership, credits or the logged-in user on top of it.
        StudyJobsTest.userWithPhoneAndStorageCard();
    }

    private static Dialog shownDialog() {
        // Polls for up to 5000 ms until the latest dialog is showing and has a confirm_text view,
        // so an older dialog without that button does not satisfy the wait; on timeout the
        // assertion fails instead of returning a stale dialog.
        assertTrue(idleUntil(5000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_text) != null));
        // Returns the same latest dialog the wait accepted, read again from ShadowDialog.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        // The view is cast to TextView, so an id naming another view type throws
        // ClassCastException, and an id missing from the dialog gives a null and a
        // NullPointerException.
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void credits(int n) {
        synchronized (Store.get()) {
            // addProperty replaces any existing experience value with n rather than adding to it,
            // and the write is made under the Store's lock so it does not interleave with other
            // code holding that lock.
            Store.get().user(USER_ID).addProperty("experience", n);
        }
    }

    @Test
    public void replayRights_membersOnlyAndCreditsShort() {
        // a replay without a credit price is for members only: the offer names the membership price
        SYZXPlayActivity p = open(SYZXPlayActivity.class, new Intent().putExtra("liveId", "8002"));
        // Waits for the detail of replay 8002 to load before tapping play, so the tap acts on the
        // loaded replay.
        assertTrue(idleUntil(5000, () -> texts(p).contains("婚礼花艺的色彩")));
        p.findViewById(R.id.play_img).performClick();
        Dialog d = shownDialog();
        assertEquals("本分享会仅限社员收听", text(d, R.id.title_text));
        // The confirm button carries the yearly membership price, and tapping it must launch the
        // card purchase screen.
        assertEquals("398/年 加入社员", text(d, R.id.confirm_text));
        d.findViewById(R.id.confirm_text).performClick();
        started(StudyCardPurchase.class);

        // too few credits to exchange: the way to earn them
        credits(5);
        // With 5 credits set just before and a price of 20, replay 8001 is refused with a pointer
        // to the earning rules instead of an exchange.
        SYZXPlayActivity q = open(SYZXPlayActivity.class, new Intent().putExtra("liveId", "8001"));
        assertTrue(idleUntil(5000, () -> texts(q).contains("春季花园改造")));
        q.findViewById(R.id.play_img).performClick();
        Dialog e = shownDialog();
        assertEquals("您的学分不足，兑换需要20学分", text(e, R.id.title_text));
        assertEquals("查看学分获取规则", text(e, R.id.confirm_text));
        // The refusal must not have written any sharingExchanges row for this user.
        assertFalse(Store.get().has("sharingExchanges", "customerId", USER_ID));
    }

    @Test
    public void materialDownload_creditsShortTakesNothing() {
        // The user is made a member so the only thing that can refuse the download is the balance:
        // 5 credits against the 600 of item m3.
        setMember(true);
        credits(5);
        java.util.List<com.calverio.life.bean.SourceBean> list = GsonUtil.fromJson(
                "[{\"id\":\"m3\",\"title\":\"英式花园小径\",\"integral\":600,\"copyright\":\"花语小筑原创\","
                        + "\"downloadUrl\":\"http://img.example/UploadFiles/material/m3_800x600.png?download=m3\","
                        + "\"entryUrl\":\"http://img.example/UploadFiles/material/m3_800x600.png\"}]",
                new com.google.gson.reflect.TypeToken<java.util.List<com.calverio.life.bean.SourceBean>>() {
                });
        // what the list hands over to the detail pager (SourceRecommendAdapter)
        com.calverio.life.util.WeakDataHolder.getInstance().saveData("source", (java.io.Serializable) list);
        UserDao.setSourceDownLoadFirstDialog(1);
        // The detail is opened only after the one-item list has been saved under the source key in
        // WeakDataHolder.
        SourceDetailActivity d = open(SourceDetailActivity.class, new Intent().putExtra("where", 3).putExtra("index", -1));
        // The 600 credit price shown matches the integral field of the saved item.
        assertTrue(texts(d).contains("600学分"));
        d.findViewById(R.id.iv_download_img).performClick();
        toastIs("您的学分不足，无法下载");
        // The balance is still 5 and no download row for m3 exists, so a refusal charges nothing
        // and records nothing.
        assertEquals(5, Store.num(Store.get().user(USER_ID), "experience"));
        assertFalse(Store.get().has("materialDownloads", "materialId", "m3"));
    }

    @Test
    public void cacheAndPurchase_emptyAlbumAndLoggedOut() {
        // an album without episodes to cache (the screen finishes in onCreate: Android does not resume it)
        AlbumDownLoadActivity a = Robolectric.buildActivity(AlbumDownLoadActivity.class,
                new Intent().putExtra("VideoAlbumBean", new java.util.ArrayList<>())).create().get();
        // Only create() is run, since the activity finishes inside onCreate; the toast and
        // isFinishing are read straight after create.
        assertEquals("暂无可缓存的视频", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());

        // buying the card needs a login first
        UserDao.cleaAllLogininfo();
        // The login data was cleared just before, yet the purchase screen must still load and show
        // its price.
        StudyCardPurchase p = open(StudyCardPurchase.class, new Intent());
        assertTrue(idleUntil(5000, () -> texts(p).contains("¥398/年 立即开通")));
        ((CheckBox) p.findViewById(R.id.iv_check)).setChecked(true);
        // The agreement box is ticked first, so the missing login is what the tap runs into; no
        // card bill may be written.
        p.findViewById(R.id.ll_purchase).performClick();
        assertEquals("您尚未登录，请先登录", ShadowToast.getTextOfLatestToast());
        started(LoginActivity.class);
        assertTrue(Store.get().all("cardBills").isEmpty());
    }
    @Test
    public void homework_oncePerCourse() {
        // another user, a member, who has handed in the homework of course 101 already
        String token;
        // Membership and a fresh token for user 1002 are set in one locked block, then UserDao is
        // switched to that user and token.
        synchronized (Store.get()) {
            Store.get().user("1002").addProperty("isMembership", true);
            token = Store.get().newToken(Store.get().user("1002"));
        }
        UserDao.setUserId("1002");
        UserDao.setUserToken(token);
        com.calverio.life.core.study.video.StudyVideoDetailActivity a = open(com.calverio.life.core.study.video.StudyVideoDetailActivity.class,
                new Intent().putExtra("id", "101").putExtra("type", 1));
        // Waits until the WorkListFragment has a view; the extra idle lets its content load before
        // the write button is tapped.
        assertTrue(idleUntil(5000, () -> StudyJobsTest.fragmentView(a, com.calverio.life.core.study.video.homework.WorkListFragment.class) != null));
        android.view.View page = StudyJobsTest.fragmentView(a, com.calverio.life.core.study.video.homework.WorkListFragment.class);
        idle(500);
        page.findViewById(R.id.ll_write).performClick();
        Dialog d = shownDialog();
        assertEquals("您已提交过本课程的作业", text(d, R.id.title_text));
        assertEquals("知道了", text(d, R.id.confirm_text));
        // nextStarted giving null means the refusal launched no screen.
        assertNull("no writing screen", nextStarted());
        // Exactly one homework row remains for user 1002 and course 101, so the refused attempt
        // added none.
        assertEquals(1, Store.get().where("homework", "customerId", "1002", "subjectId", "101").size());
    }
    @Test
    public void video_pausedThenSeekedCountsNoPlayTime() {
        setMember(true);
        com.calverio.life.core.study.video.StudyVideoDetailActivity a = open(com.calverio.life.core.study.video.StudyVideoDetailActivity.class,
                new Intent().putExtra("id", "101").putExtra("type", 1));
        assertTrue(idleUntil(5000, () -> texts(a).contains("玫瑰花束的包装") && UserDao.getVip()));
        StudyJobsTest.play(a);
        assertTrue(idleUntil(5000, () -> a.findViewById(R.id.video_cl).isShown()));
        // the user pauses, then drags the bar to another place
        nextTap();
        a.findViewById(R.id.iv_play_pause).performClick();
        android.widget.SeekBar bar = a.findViewById(R.id.seekBar);
        // The listener is taken from the Robolectric shadow and called by hand, because
        // setProgress alone does not fire the start and stop tracking callbacks a finger drag
        // would.
        android.widget.SeekBar.OnSeekBarChangeListener drag = org.robolectric.Shadows.shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(30_000);
        drag.onStopTrackingTouch(bar);
        // The test clock moves 70 s, past the 61 s the playing test waits for a report, and still
        // no report may appear while paused.
        StudyJobsTest.clock(70_000);
        idle(300);
        assertTrue("paused: no play time is reported", Store.get().all("playReports").isEmpty());
    }
    @Test
    public void video_memberWatchesTheWholeCourseAndItsPlayTimeIsReported() {
        setMember(true);
        com.calverio.life.core.study.video.StudyVideoDetailActivity a = open(com.calverio.life.core.study.video.StudyVideoDetailActivity.class,
                new Intent().putExtra("id", "101").putExtra("type", 1));
        assertTrue(idleUntil(5000, () -> texts(a).contains("玫瑰花束的包装") && UserDao.getVip()));
        // A hidden buy button confirms the member view before play starts.
        assertFalse("a member: no buy button", a.findViewById(R.id.tv_buy).isShown());
        StudyJobsTest.play(a);
        // the whole video (play auth), not the trial
        assertTrue(idleUntil(5000, () -> Store.get().has("watchRecords", "customerId", USER_ID, "subjectId", "101", "playFlag", "1")));
        // a minute of playing is reported (DES-encoded play time, /point/video)
        // (the player starts on its own time after the play auth: the minute is counted from then)
        StudyJobsTest.clock(61_000);
        // If no report exists yet after 61 s, each poll pushes the clock another 10 s, because the
        // minute counts from the player's own start after the play auth; the wait ends once any
        // report exists or after 5000 ms.
        assertTrue(idleUntil(5000, () -> {
            if (Store.get().all("playReports").isEmpty()) {
                StudyJobsTest.clock(10_000);
            }
            return !Store.get().all("playReports").isEmpty();
        }));
        // The conditional yields the string prompt only when a showing dialog with a confirm_text
        // view exists, so assertNull fails exactly when a membership prompt is up.
        assertNull("no membership prompt", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_text) != null ? "prompt" : null);
    }
}
