/*
 * Walks the study features end to end against the in-process server stub (Store) under
 * Robolectric, on a tall 360×1400 dp screen so that long pages lay out their rows. Each test
 * starts from a logged-in user with a phone number and mounted external storage. It opens
 * activities with open(), waits for what a tap started with started(), and checks toasts, dialogs
 * and the records written to Store. Membership is switched by writing isMembership on the user's
 * Store record, and some tests also set UserDao's VIP flag locally. Helpers find views by exact
 * visible text or class and climb to a RecyclerView row. Time-based behaviour, such as trial clips
 * and playback ends, is driven by advancing the main looper's clock.
 */
package com.calverio.life.study;

import static com.calverio.life.TestEnv.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.MainActivity;
import com.calverio.life.R;
import com.calverio.life.bean.SourceBean;
import com.calverio.life.core.activity.StudyCardPurchase;
import com.calverio.life.core.mine.plants.SearchMyActivity;
import com.calverio.life.core.mine.plants.VideoRecordActivity;
import com.calverio.life.core.study.StudyMainFragment;
import com.calverio.life.core.study.bookmeet.BookMeetPlayInfoActivity;
import com.calverio.life.core.study.bookmeet.MeetBookMoreActivity;
import com.calverio.life.core.study.share.CourseWareActivity;
import com.calverio.life.core.study.source.SourceActivity;
import com.calverio.life.core.study.source.SourceDetailActivity;
import com.calverio.life.core.study.share.SYZXPlayActivity;
import com.calverio.life.core.study.share.ShareActivity;
import com.calverio.life.core.study.recommend.RecommendFragment;
import com.calverio.life.core.study.recommend.TeacherDetailActivity;
import com.calverio.life.core.study.recommend.TeacherListActivity;
import com.calverio.life.core.study.video.StudyMoreActivity;
import com.calverio.life.core.study.video.StudyVideoDetailActivity;
import com.calverio.life.core.study.video.download.VideoDownLoadActivity;
import com.calverio.life.core.study.video.introduce.VideoInfoFragment;
import com.calverio.life.core.study.video.homework.HomeworkDetailActivity;
import com.calverio.life.core.study.video.homework.WorkListFragment;
import com.calverio.life.core.study.video.homework.WriteHomeworkActivity;
import com.calverio.life.dialog.MemberDialog;
import com.calverio.life.model.UserDao;
import com.calverio.life.model.UserModel;
import com.calverio.life.util.GsonUtil;
import com.calverio.life.util.WeakDataHolder;
import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

/** Study content, course videos, offline cache, homework, plans, cards, audiobooks, materials, share sessions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class StudyJobsTest {

    @Before
    public void setUp() {
        // The same preparation is reachable as a static method, so other test classes in the
        // package can use it.
        userWithPhoneAndStorageCard();
    }

    /** A fresh app, the user logged in with his phone, the phone with its storage card in. */
    static void userWithPhoneAndStorageCard() {
        server();
        grantPermissions();
        login();
        // Only the mobile number is set on the stored user info; the rest of that model stays at
        // its defaults.
        UserDao.setLoginUserInfo(GsonUtil.fromJson("{\"mobile\":\"13800000001\"}", UserModel.class));
        // the phone has its storage card in
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Builds the activity with the given intent and runs it through create, start and resume
     * before returning it.
     */
    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Fails the test, naming the expected class, if no activity of that class starts within the
     * 5000 limit. Otherwise it returns that intent so the caller can check its extras or open it.
     */
    static Intent started(Class<?> c) {
        Intent[] next = new Intent[1];
        assertTrue("a screen was started: " + c.getSimpleName(), idleUntil(5000, () -> (next[0] = startedOf(c)) != null));
        return next[0];
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The wait comes first so asynchronous toasts can appear; the assert that follows shows the
     * last toast actually seen if the wait timed out.
     */
    static void toastIs(String text) {
        idleUntil(5000, () -> text.equals(toast()));
        assertEquals(text, toast());
    }

    /** The visible view under root whose text is exactly text, or null. */
    static View textView(View root, String text) {
        // A subtree that is not VISIBLE is skipped whole, so text on hidden pages or collapsed
        // sections never matches. The search is depth-first in child order and returns the first
        // hit.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is on the whole text, so a view reading "全部" is not matched by a view reading
        // "全部课程".
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = textView(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The first view of the class under root, or null. */
    static <T extends View> T find(View root, Class<T> c) {
        // Depth-first like textView, but it does not check visibility, so a hidden view of the
        // class can be returned.
        if (c.isInstance(root)) {
            return c.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T v = find(g.getChildAt(i), c);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The item view (direct child of a RecyclerView) that holds the view v. */
    static View item(View v) {
        // The caller must pass a view inside a RecyclerView. The walk casts each parent to View,
        // and past the window's root that cast fails.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Advances the clock of the main looper (the player stand-in plays with it). */
    static void clock(long millis) {
        // Only the main looper's clock moves, so effects scheduled on it, such as a trial clip
        // ending, fire as if that much time had passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void setMember(boolean member) {
        // Locks the shared Store instance while changing the user record, so the change is made
        // while no other holder of that lock is inside it.
        synchronized (Store.get()) {
            Store.get().user(USER_ID).addProperty("isMembership", member);
        }
    }

    @Test
    public void studyTabFillsFromTheServerAndOpensTeachersMoreAndCourses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 1 of the main screen's tab bar is the study tab whose fragments the next loops
        // look for.
        CommonTabLayout tabs = find(main.getWindow().getDecorView(), CommonTabLayout.class);
        tabs.setCurrentTab(1);
        idle(300);
        StudyMainFragment study = null;
        // The loop keeps the last StudyMainFragment found among the main screen's fragments; its
        // child manager is then searched the same way for the recommendations page.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StudyMainFragment) {
                study = (StudyMainFragment) f;
            }
        }
        assertNotNull(study);
        RecommendFragment rec = null;
        for (Fragment f : study.getChildFragmentManager().getFragments()) {
            if (f instanceof RecommendFragment) {
                rec = (RecommendFragment) f;
            }
        }
        assertNotNull(rec);
        View page = rec.getView();
        // The page's text is passed as the failure message, so a timeout shows what did load
        // instead.
        assertTrue(texts(page), idleUntil(8000, () -> texts(page).contains("玫瑰花束的包装")));
        String t = texts(page);
        assertTrue(t, t.contains("热门课程") && t.contains("名师推荐") && t.contains("林青") && t.contains("婚礼手捧花专辑"));

        // a course opens its video page
        item(textView(page, "玫瑰花束的包装")).performClick();
        Intent video = started(StudyVideoDetailActivity.class);
        assertEquals("101", video.getStringExtra("id"));

        // "查看更多（2）" opens the section's category
        textView(page, "查看更多（2）").performClick();
        Intent more = started(StudyMoreActivity.class);
        StudyMoreActivity m = open(StudyMoreActivity.class, more);
        assertTrue(idleUntil(5000, () -> texts(m).contains("桌花的构图")));
        // The category page must show the section's other course but not a course from another
        // section.
        assertFalse(texts(m).contains("日式插花入门"));

        // "全部" opens the teachers, a teacher his page with his courses
        textView(page, "全部").performClick();
        TeacherListActivity tl = open(TeacherListActivity.class, started(TeacherListActivity.class));
        assertTrue(idleUntil(5000, () -> textView(tl.getWindow().getDecorView(), "佐藤花子") != null));
        item(textView(tl.getWindow().getDecorView(), "佐藤花子")).performClick();
        Intent td = started(TeacherDetailActivity.class);
        // The teacher tapped is sent by id, here "t2" for 佐藤花子.
        assertEquals("t2", td.getStringExtra("teacher_id"));
        TeacherDetailActivity d = open(TeacherDetailActivity.class, td);
        // (the teacher's own courses load only after a failed head request: CallBackAsCode calls onFinish on failure only)
        assertTrue(idleUntil(5000, () -> texts(d).contains("Hanako Sato") && texts(d).contains("草月流一级教授")));
    }

    @Test
    public void trialClipThenTheMembershipPrompt() {
        StudyVideoDetailActivity a = open(StudyVideoDetailActivity.class,
                new Intent().putExtra("id", "101").putExtra("type", 1));
        assertTrue(idleUntil(5000, () -> texts(a).contains("玫瑰花束的包装")));
        ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1); // the 花材 tab: the course's flowers
        assertTrue(texts(a), idleUntil(5000, () -> texts(a).contains("¥398/年 加入社员") && texts(a).contains("红玫瑰")));
        // isShown also requires every ancestor to be visible, so this checks that the user can
        // actually see the button.
        assertTrue("not a member: the buy button shows", a.findViewById(R.id.tv_buy).isShown());
        play(a);
        // The watch record is written with playFlag "0" when the trial starts; the plan test below
        // expects "1" once a member watches the same course whole.
        assertTrue(idleUntil(5000, () -> Store.get().has("watchRecords", "customerId", USER_ID, "subjectId", "101", "playFlag", "0")));
        // Seventy seconds of clock is past the trial's end, so the player stops and the membership
        // prompt appears.
        clock(70_000);
        idle(300);
        Dialog buy = ShadowDialog.getLatestDialog();
        assertEquals("您的试看已结束，是否购买会员继续观看？", ((TextView) buy.findViewById(R.id.title_text)).getText().toString());
        buy.findViewById(R.id.confirm_text).performClick();
        started(StudyCardPurchase.class);
    }

    @Test
    public void studyCardPurchaseStaysUnpaid() {
        StudyCardPurchase p = open(StudyCardPurchase.class, new Intent());
        assertTrue(idleUntil(5000, () -> texts(p).contains("¥398/年 立即开通")));
        ((CheckBox) p.findViewById(R.id.iv_check)).setChecked(false);
        p.findViewById(R.id.ll_purchase).performClick();
        assertEquals("请先同意学习卡服务协议", toast());
        ((CheckBox) p.findViewById(R.id.iv_check)).setChecked(true);
        p.findViewById(R.id.ll_purchase).performClick();
        // The payment choice is a PopupWindow on the application, not a Dialog, so it is read from
        // the application's shadow.
        PopupWindow pw = shadowOf(app()).getLatestPopupWindow();
        assertNotNull("the payment pop-up opens", pw);
        idle(300);
        // Alipay is the preselected way to pay
        idle(1000);
        pw.getContentView().findViewById(R.id.btn_pay).performClick();
        // The bill records the study card with payType "0", the preselected way to pay; the state
        // stays "unpaid" and UserDao's VIP flag stays off.
        assertTrue(idleUntil(5000, () -> Store.get().has("cardBills", "customerId", USER_ID, "card", "study", "payType", "0")));
        JsonObject bill = Store.get().find("cardBills", "customerId", USER_ID);
        assertEquals("unpaid", Store.str(bill, "state"));
        assertFalse("membership stays off", UserDao.getVip());
    }
    @Test
    public void shareSessionsListsExchangeReplayAndRate() {
        // Every MediaPlayer source reports a 3000 ms length with no preparation delay, so
        // clock(4000) later runs the replay past its end.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        ShareActivity share = open(ShareActivity.class, new Intent());
        // the selection tab shows its banner (its sections are asked for only after a failed banner request:
        // CallBackAsCode calls onFinish on failure only)
        assertTrue(idleUntil(5000, () -> share.findViewById(R.id.adgallery) != null && share.findViewById(R.id.adgallery).isShown()));

        // the audio tab lists the replays by category; a replay opens its player
        share.findViewById(R.id.rb_yp).performClick();
        assertTrue(idleUntil(5000, () -> texts(share).contains("园艺") && textView(share.getWindow().getDecorView(), "春季花园改造") != null));
        idle(1000); // both category requests answered: the list is final
        item(textView(share.getWindow().getDecorView(), "春季花园改造")).performClick();
        Intent play = started(SYZXPlayActivity.class);
        assertEquals("8001", play.getStringExtra("liveId"));

        SYZXPlayActivity p = open(SYZXPlayActivity.class, play);
        assertTrue(texts(p), idleUntil(5000, () -> texts(p).contains("资深园艺师") && p.findViewById(R.id.kj_tv).isShown()));
        // not a member: exchange the replay for credits
        p.findViewById(R.id.play_img).performClick();
        assertTrue(idleUntil(5000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_text) != null));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("兑换本分享会需要20学分，是否兑换？", ((TextView) ask.findViewById(R.id.title_text)).getText().toString());
        assertEquals("立即兑换", ((TextView) ask.findViewById(R.id.confirm_text)).getText().toString());
        ask.findViewById(R.id.confirm_text).performClick();
        toastIs("兑换成功");
        // The test expects the seeded user to hold 560 credits; the exchange costs 20, leaving
        // 540.
        assertEquals(560 - 20, Store.num(Store.get().user(USER_ID), "experience"));
        // A confirmation dialog follows the exchange; closing it lets playback start, which the
        // play button's selected state shows.
        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.confirm_text).performClick();
        // now it plays to the end, is reported, and the rating dialog follows
        assertTrue(idleUntil(5000, () -> p.findViewById(R.id.play_img).isSelected()));
        clock(4000);
        toastIs("播放结束");
        assertTrue(idleUntil(5000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rg_1) != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals("为《春季花园改造》打分", ((TextView) rate.findViewById(R.id.title_text)).getText().toString());
        idle(1000);
        rate.findViewById(R.id.confirm_text).performClick();
        toastIs("评价成功");
        // The rating dialog's preset score is saved; the test expects "9" without changing it.
        assertEquals("9", Store.str(Store.get().find("sharingScores", "sharingId", "8001"), "score"));

        // the courseware
        p.findViewById(R.id.kj_tv).performClick();
        assertEquals("8001", started(CourseWareActivity.class).getStringExtra("liveId"));
    }
    /** The item (child of its RecyclerView) of the first material image under root. */
    static View firstMaterial(View root) {
        View img = root.findViewById(R.id.imageview);
        return img == null ? null : item(img);
    }

    @Test
    public void materialsMembersOnlyThenLikeAndDownloadForCredits() {
        SourceActivity a = open(SourceActivity.class, new Intent());
        View root = a.getWindow().getDecorView();
        assertTrue(texts(a), idleUntil(5000, () -> texts(a).contains("今日推荐") && texts(a).contains("花园") && firstMaterial(root) != null));
        // not a member: no publishing, no viewing
        a.getRightImg().performClick();
        assertEquals("您不是社员，无法发布", toast());
        firstMaterial(root).performClick();
        assertEquals("您还不是社员，无法查看", toast());

        // a member (paid, set by the test) opens the image
        setMember(true);
        UserDao.setVip(true);
        idle(1000);
        firstMaterial(root).performClick();
        SourceDetailActivity d = open(SourceDetailActivity.class, started(SourceDetailActivity.class));
        assertTrue(texts(d), texts(d).contains("园艺达人原创") && texts(d).contains("10学分"));
        d.findViewById(R.id.like_ll).performClick();
        toastIs("喜欢+1");
        // The like raises the seeded material's count by one, to 4, and records who liked it.
        assertEquals(4, Store.num(Store.get().find("materials", "id", "m1"), "likeCount"));
        assertTrue(Store.get().has("materialLikes", "materialId", "m1", "customerId", USER_ID));

        // download: agree to the terms once, the credits are taken, the image is saved
        d.findViewById(R.id.iv_download_img).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertEquals("您所下载的图片仅供学习交流使用，禁止一切商业用途。", ((TextView) terms.findViewById(R.id.title_text)).getText().toString());
        terms.findViewById(R.id.confirm_text).performClick();
        // The terms dialog is agreed to once; the download then costs the material's 10 credits,
        // so 560 becomes 550.
        toastIs("下载成功 -10学分");
        assertEquals(560 - 10, Store.num(Store.get().user(USER_ID), "experience"));
        assertTrue(Store.get().has("materialDownloads", "materialId", "m1", "customerId", USER_ID));
    }

    @Test
    public void downloadTappedTwiceBeforeTheServerAnswersClosesTheWaitDialogOnceBothEnd() {
        setMember(true);
        // Marks the terms as already agreed, so each tap goes straight to downloading with no
        // terms dialog in between.
        UserDao.setSourceDownLoadFirstDialog(1); // the terms were agreed to before
        java.util.List<SourceBean> list = GsonUtil.fromJson("[{\"id\":\"m1\",\"integral\":10,"
                + "\"downloadUrl\":\"http://img.example/UploadFiles/material/m1_800x600.png?download=m1\"}]", new TypeToken<java.util.List<SourceBean>>() {});
        // The detail screen reads its materials from WeakDataHolder under the key "source". Opened
        // with no index, it shows this one-item list.
        WeakDataHolder.getInstance().saveData("source", list);
        SourceDetailActivity d = open(SourceDetailActivity.class, new Intent());
        // Two taps in a row, before the server has answered either, start two downloads; each ends
        // in its own toast.
        d.findViewById(R.id.iv_download_img).performClick();
        d.findViewById(R.id.iv_download_img).performClick();
        assertTrue(toast(), idleUntil(8000, () -> ShadowToast.shownToastCount() == 2));
        assertTrue(toast(), toast().startsWith("下载成功"));
        // After both ends, every dialog shown during the test, including each wait dialog, must be
        // closed.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse("no wait dialog is left on screen", shown.isShowing());
        }
    }

    @Test
    public void aMaterialOpenedPastTheEndOfItsListIsLikedAsTheLastOne() {
        java.util.List<SourceBean> list = GsonUtil.fromJson("[{\"id\":\"m1\"}]", new TypeToken<java.util.List<SourceBean>>() {});
        WeakDataHolder.getInstance().saveData("source", list);
        // Index 3 is past the end of a one-item list; the like lands on index 0, the list's last
        // and only material.
        SourceDetailActivity d = open(SourceDetailActivity.class, new Intent().putExtra("currentindex", 3));
        d.findViewById(R.id.like_ll).performClick();
        toastIs("喜欢+1");
        assertTrue("the list's last material is the one liked", list.get(0).isLike());
    }

    @Test
    public void uploadAMaterialAndAppealOne() throws Exception {
        setMember(true);
        UserDao.setVip(true);
        // a photo on the phone, as the gallery hands it over
        java.io.File photo = new java.io.File(app().getCacheDir(), "rose.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] bytes = java.nio.file.Files.readAllBytes(photo.toPath());
        SourceActivity a = open(SourceActivity.class, new Intent());
        View root = a.getWindow().getDecorView();
        assertTrue(idleUntil(5000, () -> firstMaterial(root) != null));

        // upload: the categories come from the server, the picture from the gallery
        a.getRightImg().performClick();
        com.calverio.life.core.study.source.SourceUploadActivity u = open(com.calverio.life.core.study.source.SourceUploadActivity.class,
                started(com.calverio.life.core.study.source.SourceUploadActivity.class));
        View ur = u.getWindow().getDecorView();
        assertTrue(texts(u), idleUntil(5000, () -> textView(ur, "花园") != null));
        View publish = textView(ur, "发布");
        publish.performClick();
        assertEquals("请添加一张您要上传的素材图片", toast());
        u.findViewById(R.id.upload_iv).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(u).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answers the ACTION_PICK request with the photo's file URI, as a gallery would; the
        // preview then replaces the add button.
        shadowOf(u).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        assertEquals(View.VISIBLE, u.findViewById(R.id.source_image_rl).getVisibility());
        assertEquals(View.GONE, u.findViewById(R.id.upload_iv).getVisibility());
        type(u, R.id.et_title, "雨后的月季");
        type(u, R.id.et_word, "月季 雨");
        publish.performClick();
        assertEquals("请选择上传图片的分类", toast());
        textView(ur, "花园").performClick();
        publish.performClick();
        assertEquals("请输入版权来源", toast());
        type(u, R.id.et_copyright, "本人原创");
        publish.performClick();
        assertEquals("选择下载您图片所需的学分", toast());
        textView(ur, "10学分").performClick();
        publish.performClick();
        toastIs("上传成功，请等待审核");
        assertTrue(u.isFinishing());
        JsonObject m = Store.get().find("materials", "title", "雨后的月季");
        // Tapping 花园 chose the category whose id in the seed is mc2.
        assertEquals("mc2", Store.str(m, "categoryId"));
        assertEquals("月季 雨", Store.str(m, "keywords"));
        assertEquals("本人原创", Store.str(m, "copyright"));
        assertEquals(10, Store.num(m, "integral"));
        assertEquals(USER_ID, Store.str(m, "uploaderId"));
        assertEquals("0", Store.str(m, "state")); // waits for review
        String url = Store.str(m, "fileUrl");
        // Only the part from /UploadFiles on is the key under which Store kept the upload, so the
        // URL's host part is cut off before the lookup.
        assertArrayEquals(bytes, Store.get().upload(url.substring(url.indexOf("/UploadFiles"))));

        // appeal: a material's detail, 更多 -> 举报
        firstMaterial(root).performClick();
        SourceDetailActivity d = open(SourceDetailActivity.class, started(SourceDetailActivity.class));
        View dr = d.getWindow().getDecorView();
        // The more button shows a menu whose 举报 entry opens the report screen with the image's id.
        d.findViewById(R.id.iv_more).performClick();
        assertTrue(idleUntil(2000, () -> textView(dr, "举报") != null));
        textView(dr, "举报").performClick();
        Intent ri = started(com.calverio.life.core.study.source.ReportActivity.class);
        assertEquals("m1", ri.getStringExtra("imageId"));
        com.calverio.life.core.study.source.ReportActivity r = open(com.calverio.life.core.study.source.ReportActivity.class, ri);
        idle(1100); // the next tap, past the double-tap guard
        r.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入您的微信", toast());
        type(r, R.id.et_wechat, "rose_2026");
        idle(1100);
        r.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入申诉理由", toast());
        type(r, R.id.et_content, "这是我拍的原图，被别人上传了");
        idle(1100);
        // Tapping the second option's row checks its radio button, and the report is then stored
        // with type "2".
        r.findViewById(R.id.ll_two).performClick();
        assertTrue(((android.widget.RadioButton) r.findViewById(R.id.rb_two)).isChecked());
        idle(1100);
        r.findViewById(R.id.tv_submit).performClick();
        assertEquals("请上传高清原图进行申诉", toast());
        // the proof: the add tile opens the app's photo chooser, for up to 2
        RecyclerView proofs = r.findViewById(R.id.recyclerView);
        // With no photos yet, the list's only row is the add tile; its image opens the multi-photo
        // chooser action.
        proofs.getChildAt(0).findViewById(R.id.imageView).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult chose = shadowOf(r).getNextStartedActivityForResult();
        assertEquals("com.ns.mutiphotochoser.huatian.action.CHOSE_PHOTOS", chose.intent.getAction());
        // The chooser is asked for at most 2 photos.
        assertEquals(2, chose.intent.getIntExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", 0));
        shadowOf(r).receiveResult(chose.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "com.ns.mutiphotochoser.extra.PHOTO_PATHS", new java.util.ArrayList<>(java.util.Collections.singletonList(photo.getAbsolutePath()))));
        assertEquals(2, proofs.getAdapter().getItemCount()); // the photo and the add tile
        idle(1100);
        r.findViewById(R.id.tv_submit).performClick();
        toastIs("提交成功，我们会尽快处理");
        assertTrue(r.isFinishing());
        JsonObject rep = Store.get().find("materialReports", "imageId", "m1");
        assertEquals(USER_ID, Store.str(rep, "customerId"));
        assertEquals("2", Store.str(rep, "type"));
        assertEquals("rose_2026", Store.str(rep, "weixin"));
        assertEquals("这是我拍的原图，被别人上传了", Store.str(rep, "reason"));
        String proof = rep.getAsJsonArray("images").get(0).getAsString();
        assertArrayEquals(bytes, Store.get().upload(proof.substring(proof.indexOf("/UploadFiles"))));
    }
    @Test
    public void homeworkReadLikeThenWriteAsMember() {
        StudyVideoDetailActivity a = open(StudyVideoDetailActivity.class,
                new Intent().putExtra("id", "101").putExtra("type", 1));
        // The tab label carries the homework count, 1 in the seed; its arrival means the course
        // has loaded.
        assertTrue(idleUntil(5000, () -> texts(a).contains("作业交流 1")));
        ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(2);
        WorkListFragment work = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkListFragment) {
                work = (WorkListFragment) f;
            }
        }
        assertNotNull(work);
        View page = work.getView();
        assertTrue(idleUntil(5000, () -> texts(page).contains("按照老师的方法包了一束红玫瑰")));
        assertTrue(texts(page).contains("园艺达人"));
        // like
        View row = item(textView(page, "按照老师的方法包了一束红玫瑰，牛皮纸折了三层。"));
        row.findViewById(R.id.iv_praise).performClick();
        // The like count of this homework goes from the seed's value up to 3.
        assertTrue(idleUntil(5000, () -> "3".equals(((TextView) row.findViewById(R.id.tv_number)).getText().toString())));
        assertTrue(Store.get().has("homeworkLikes", "assignmentId", "1", "customerId", USER_ID));
        // open it
        row.performClick();
        Intent detail = started(HomeworkDetailActivity.class);
        assertEquals(1, detail.getIntExtra("id", 0));
        // share it: the share sheet opens with what the server gives; no WeChat on this device
        HomeworkDetailActivity d = open(HomeworkDetailActivity.class, detail);
        // right_img is the title bar's share button; the share dialog comes from what the server
        // returns.
        d.findViewById(R.id.right_img).performClick();
        assertTrue(idleUntil(5000, () -> ShadowDialog.getLatestDialog() instanceof com.calverio.life.dialog.ShareOptionDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.imgbtn_share_weixin).performClick();
        assertEquals("请安装手机微信后分享", toast());

        // writing is for members: the member dialog
        page.findViewById(R.id.ll_write).performClick();
        assertTrue(idleUntil(5000, () -> ShadowDialog.getLatestDialog() instanceof MemberDialog && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("写作业是社员专享功能，加入社员即可提交作业",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        // The member dialog is dismissed so that the next latest-dialog check sees only new
        // dialogs.
        ShadowDialog.getLatestDialog().dismiss();

        // a member (paid, set by the test) writes it
        setMember(true);
        page.findViewById(R.id.ll_write).performClick();
        Intent w = started(WriteHomeworkActivity.class);
        WriteHomeworkActivity write = open(WriteHomeworkActivity.class, w);
        assertTrue(texts(write), texts(write).contains("作业需包含作品照片和制作心得"));
        ((android.widget.EditText) write.findViewById(R.id.edt_content)).setText("很好看");
        // "很好看" is 3 characters, under the 10 the form asks for, so the submit only shows the
        // length toast.
        write.findViewById(R.id.submit).performClick();
        assertEquals("作业不可少于10个字符", toast());
        ((android.widget.EditText) write.findViewById(R.id.edt_content)).setText("用牛皮纸和麻绳包了一束粉玫瑰，底部留了水袋。");
        write.findViewById(R.id.submit).performClick();
        toastIs("作业提交成功");
        assertTrue(write.isFinishing());
        JsonObject mine = Store.get().find("homework", "customerId", USER_ID);
        assertEquals("101", Store.str(mine, "subjectId"));
        assertEquals("用牛皮纸和麻绳包了一束粉玫瑰，底部留了水袋。", Store.str(mine, "content"));
    }

    @Test
    public void homeworkDetailShowsWhenOneImageSizeCannotBeFetched() {
        synchronized (Store.get()) {
            // a second picture on a host that does not answer
            Store.get().find("homework", "assignmentId", "1").getAsJsonArray("imageUrl").add("http://127.0.0.1:1/hw2_600x600.png");
        }
        HomeworkDetailActivity d = open(HomeworkDetailActivity.class, new Intent().putExtra("id", 1));
        assertTrue(texts(d), idleUntil(5000, () -> texts(d).contains("按照老师的方法包了一束红玫瑰，牛皮纸折了三层。")));
        assertTrue(d.findViewById(R.id.imageView_f).isShown() && d.findViewById(R.id.imageView_s).isShown());
    }

    @Test
    public void joiningFromTheHomeworkMemberDialogOpensTheStudyCard() {
        StudyVideoDetailActivity a = open(StudyVideoDetailActivity.class,
                new Intent().putExtra("id", "101").putExtra("type", 1));
        assertTrue(idleUntil(5000, () -> texts(a).contains("作业交流 1")));
        ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(2);
        fragmentView(a, WorkListFragment.class).findViewById(R.id.ll_write).performClick();
        assertTrue(idleUntil(5000, () -> ShadowDialog.getLatestDialog() instanceof MemberDialog && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_join).performClick();
        started(StudyCardPurchase.class);
    }

    /** The view of the fragment of the class among the activity's fragments. */
    static View fragmentView(androidx.fragment.app.FragmentActivity a, Class<?> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void membersCacheACourseAndPlayItOffline() {
        // on Wi-Fi
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Reports an active, connected Wi-Fi network, so the download path runs without a
        // mobile-data warning.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        // not a member: the offer to buy
        StudyVideoDetailActivity a = open(StudyVideoDetailActivity.class, new Intent().putExtra("id", "101").putExtra("type", 1));
        assertTrue(idleUntil(5000, () -> fragmentView(a, VideoInfoFragment.class) != null
                && fragmentView(a, VideoInfoFragment.class).findViewById(R.id.download_iv) != null));
        // Waits until the info fragment has loaded the course before the download button is
        // tapped.
        idle(1000);
        fragmentView(a, VideoInfoFragment.class).findViewById(R.id.download_iv).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        assertEquals("只有社员才能开启本功能，是否购买？", ((TextView) buy.findViewById(R.id.title_text)).getText().toString());
        buy.dismiss();

        // a member (paid, set by the test): the course is downloaded, i.e. its media copied from the server
        setMember(true);
        StudyVideoDetailActivity m = open(StudyVideoDetailActivity.class, new Intent().putExtra("id", "101").putExtra("type", 1));
        // UserDao's VIP flag is not set by the test here, so this waits for the screen to turn it
        // on from the server's answer.
        assertTrue(idleUntil(5000, () -> UserDao.getVip() && fragmentView(m, VideoInfoFragment.class) != null));
        idle(1000);
        fragmentView(m, VideoInfoFragment.class).findViewById(R.id.download_iv).performClick();
        Intent dl = started(VideoDownLoadActivity.class);
        assertEquals("101", dl.getStringExtra("id"));
        VideoDownLoadActivity d = open(VideoDownLoadActivity.class, dl);
        // The test expects the downloaded file to be named v101_LD.mp4 in the app's video
        // directory.
        java.io.File saved = new java.io.File(com.calverio.life.aliutil.Storage.getVideoDir(d), "v101_LD.mp4");
        // The file's text must equal what the stub serves for the course, proving its media was
        // copied from the server.
        assertTrue(idleUntil(8000, () -> texts(d).contains("玫瑰花束的包装") && saved.length() > 0
                && "HTXQ-VOD v101 玫瑰花束的包装 full".equals(read(saved))));

        // the cached video plays from the file
        assertTrue(idleUntil(5000, () -> {
            View row = textView(d.getWindow().getDecorView(), "玫瑰花束的包装");
            return row != null && row.isShown();
        }));
        idle(500);
        // ll_item is the row part that opens the cached file; the started intent carries its path
        // in the video extra.
        item(textView(d.getWindow().getDecorView(), "玫瑰花束的包装")).findViewById(R.id.ll_item).performClick();
        Intent local = started(StudyVideoDetailActivity.class);
        assertEquals(saved.getPath(), local.getStringExtra("video"));
        StudyVideoDetailActivity p = open(StudyVideoDetailActivity.class, local);
        assertTrue(idleUntil(3000, () -> p.findViewById(R.id.video_cl).isShown()));
        // After seventy seconds of clock the local video has ended and the replay control shows.
        clock(70_000);
        idle(300);
        assertTrue("played to the end", p.findViewById(R.id.ll_replay).isShown());
    }

    @Test
    public void deletingACachedVideoRemovesItsFile() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        setMember(true);
        StudyVideoDetailActivity m = open(StudyVideoDetailActivity.class, new Intent().putExtra("id", "101").putExtra("type", 1));
        assertTrue(idleUntil(5000, () -> UserDao.getVip() && fragmentView(m, VideoInfoFragment.class) != null));
        idle(1000);
        fragmentView(m, VideoInfoFragment.class).findViewById(R.id.download_iv).performClick();
        VideoDownLoadActivity d = open(VideoDownLoadActivity.class, started(VideoDownLoadActivity.class));
        java.io.File saved = new java.io.File(com.calverio.life.aliutil.Storage.getVideoDir(d), "v101_LD.mp4");
        assertTrue(idleUntil(8000, () -> "HTXQ-VOD v101 玫瑰花束的包装 full".equals(read(saved))));
        idle(500);

        // the user deletes the cached video: its row and its file go
        RecyclerView list = d.findViewById(R.id.recyclerView);
        // The adapter's data holds the downloader's media infos; the loop finds the row whose save
        // path is the cached file.
        java.util.List<com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo> rows =
                ((com.calverio.life.core.study.video.download.StudyDownLoadAdapter) list.getAdapter()).getData();
        int row = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (saved.getPath().equals(rows.get(i).getSavePath())) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        // The row's view holder exists only if that row is laid out, which the tall screen size
        // makes room for.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btnDelete).performClick();
        idle(300);
        assertFalse("the file is deleted", saved.exists());
    }

    /** Taps play on a course screen; on mobile data the size warning comes first, and the user goes on. */
    static void play(android.app.Activity a) {
        a.findViewById(R.id.iv_play).performClick();
        idle(300);
        Dialog wifi = ShadowDialog.getLatestDialog();
        // The latest dialog may be an older one, so the continue button is tapped only when that
        // dialog is showing and has it.
        if (wifi != null && wifi.isShowing() && wifi.findViewById(R.id.tv_continue) != null) {
            wifi.findViewById(R.id.tv_continue).performClick();
        }
    }

    /**
     * Returns null when the file cannot be read, so a wait on its contents just stays false until
     * the download has written it.
     */
    static String read(java.io.File f) {
        try {
            return new String(java.nio.file.Files.readAllBytes(f.toPath()), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return null;
        }
    }
    @Test
    public void audiobookFromTheListPlaysTheTrialInTheBackgroundPlayer() {
        // the device runs the app's player service for whoever binds it
        com.calverio.life.player.PlayerService service = Robolectric.setupService(com.calverio.life.player.PlayerService.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app(), com.calverio.life.player.PlayerService.class), service.onBind(new Intent()));

        // 知识's 读书会, tapped where a person sees it: the first category's books show; 全部 lists them all
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(idleUntil(3000, () -> ShadowDialog.getLatestDialog() != null));
        // cancel() closes the dialog as the back key would, instead of through one of its buttons.
        ShadowDialog.getLatestDialog().cancel(); // the seed's live session reminder, pressed away
        find(main.getWindow().getDecorView(), CommonTabLayout.class).setCurrentTab(1);
        idle(300);
        View tab = main.findViewById(R.id.rb_book);
        // A height above 0 shows the tab was laid out where it can be seen.
        assertTrue("读书会 can be seen", tab.getHeight() > 0);
        tab.performClick();
        assertTrue(idleUntil(5000, () -> textView(main.getWindow().getDecorView(), "一个人的花园") != null));
        main.findViewById(R.id.tv_all).performClick();
        MeetBookMoreActivity more = open(MeetBookMoreActivity.class, started(MeetBookMoreActivity.class));
        View root = more.getWindow().getDecorView();
        assertTrue(idleUntil(5000, () -> textView(root, "一个人的花园") != null));
        // The list opened from 全部 shows only the first category's books, so a book from another
        // category is absent.
        assertNull("only the category's books", textView(root, "插花之美"));
        item(textView(root, "一个人的花园")).performClick();
        Intent open = started(BookMeetPlayInfoActivity.class);
        assertEquals("b1", open.getStringExtra("bookId"));

        BookMeetPlayInfoActivity p = open(BookMeetPlayInfoActivity.class, open);
        assertTrue(idleUntil(5000, () -> texts(p).contains("在阳台上种出四季") && texts(p).contains("开通读书卡，畅听全部好书")));
        assertTrue("no book card: the buy bar shows", p.findViewById(R.id.ll_buy).isShown());
        // The player screen keeps the bound service's binder in a static field, which the rest of
        // the test reads.
        assertNotNull("the player service is bound", BookMeetPlayInfoActivity.myBinder);

        // play: the background player loads the trial the server serves
        p.findViewById(R.id.iv_play).performClick();
        assertEquals("b1", BookMeetPlayInfoActivity.myBinder.getPlay().getId());
        // The stub records each media path fetched; the trial's path proves the service loaded the
        // server's trial file.
        assertTrue(idleUntil(8000, () -> Store.get().has("mediaFetches", "path", "/vod/book/trial/b1.mp3")));

        // the trial plays to its end: the play button turns back and a prompt that can't be cancelled offers the book card
        assertTrue(idleUntil(8000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog end = ShadowDialog.getLatestDialog();
        assertTrue(BookMeetPlayInfoActivity.myBinder.isPlayEnd());
        // The player reads the trial's length from the fetched file, and the test expects 1 as its
        // maximum position.
        assertEquals("the trial's length, read from the file", 1, BookMeetPlayInfoActivity.myBinder.getMaxPosition());
        assertEquals(R.drawable.book_play, shadowOf(((android.widget.ImageView) p.findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId());
        String t = texts(end.getWindow().getDecorView());
        assertTrue(t, t.contains("试听已结束，开通读书卡收听全书") && t.contains("开通读书卡"));
        // The end prompt cannot be cancelled, so only its buttons close it.
        assertFalse(shadowOf(end).isCancelable());
        end.findViewById(R.id.confirm_text).performClick();
        started(com.calverio.life.core.activity.BookCardPurchase.class);
        assertFalse(end.isShowing());

        // the book card
        p.findViewById(R.id.ll_buy).performClick();
        started(com.calverio.life.core.activity.BookCardPurchase.class);
    }
    @Test
    public void closingTheMiniPlayerThenLeavingTheMainScreen() {
        com.calverio.life.player.PlayerService service = Robolectric.setupService(com.calverio.life.player.PlayerService.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app(), com.calverio.life.player.PlayerService.class), service.onBind(new Intent()));
        // the book listened to last time: the main screen restores its mini player
        UserDao.setBookPlayerHistory(new com.calverio.life.bean.BookPlayerHistory("b1", 0));
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        assertTrue(idleUntil(5000, () -> main.findViewById(R.id.ll_fplayer).getVisibility() == View.VISIBLE));
        idle(1500); // the tabs' first loads come back before the screen is left
        main.findViewById(R.id.iv_fclose).performClick();
        // Leaving runs the rest of the lifecycle; after the close tap, the history must be gone
        // once the screen is destroyed.
        c.pause().stop().destroy();
        assertNull(UserDao.getBookPlayerHistory());
    }

    /** A tap (down, up) on a list at the middle of one of its rows, as the finger gives it. */
    static void tap(RecyclerView list, View child) {
        // A child's left and top are in the list's coordinates, so adding half its width and
        // height gives the middle of the row where the list receives the touch.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        // Both events share the down time t; the up comes 50 ms later, as a short tap.
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle(300);
    }

    @Test
    public void studyPlanPageAndWatchHistory() {
        SearchMyActivity a = open(SearchMyActivity.class, new Intent());
        // my plan with its progress (one of its two courses watched whole), the week's minutes, the menu counts
        assertTrue(texts(a), idleUntil(8000, () -> texts(a).contains("花艺入门计划") && texts(a).contains("1/2")));
        String t = texts(a);
        assertTrue(t, t.contains("25") && t.contains("观看记录") && t.contains("您还没有购买学习卡"));

        // the first entry of the menu: watch history
        View history = item(textView(a.getWindow().getDecorView(), "观看记录"));
        // A real touch is sent through the list, instead of performClick on the row.
        tap((RecyclerView) history.getParent(), history);
        VideoRecordActivity rec = open(VideoRecordActivity.class, started(VideoRecordActivity.class));
        assertTrue(idleUntil(5000, () -> texts(rec).contains("桌花的构图")));
    }

    @Test
    public void medalsCustomPlanAndCertificates() {
        setMember(true);
        org.robolectric.android.controller.ActivityController<SearchMyActivity> page =
                Robolectric.buildActivity(SearchMyActivity.class, new Intent()).setup();
        SearchMyActivity a = page.get();
        View root = a.getWindow().getDecorView();
        // the medal earned by the course watched whole is announced once
        assertTrue(idleUntil(8000, () -> texts(a).contains("1/2") && ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("初学乍练")));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();

        // 徽章: the medals held and the others; wear one
        View medals = item(textView(root, "徽章"));
        tap((RecyclerView) medals.getParent(), medals);
        com.calverio.life.core.mine.plants.MySuccessActivity m = open(com.calverio.life.core.mine.plants.MySuccessActivity.class,
                started(com.calverio.life.core.mine.plants.MySuccessActivity.class));
        assertTrue(texts(m), idleUntil(5000, () -> texts(m).contains("已获得徽章") && texts(m).contains("未获得徽章")));
        String t = texts(m);
        assertTrue(t, t.contains("初学乍练") && t.contains("2026-12-10") && t.contains("勤学不辍") && t.contains("花艺入门结业"));
        item(textView(m.getWindow().getDecorView(), "初学乍练")).performClick();
        // tv_right is the dialog's wear button; wearing sets usable on the user's medal record.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        toastIs("佩戴成功");
        assertTrue(Store.get().find("userMedals", "medalId", "1").get("usable").getAsBoolean());

        // a custom plan: pick 日式插花计划 besides the plan held
        a.findViewById(R.id.recyclerView).findViewById(R.id.tv_custom_plan).performClick();
        com.calverio.life.core.mine.plants.CustomStudyPlanActivity c = open(com.calverio.life.core.mine.plants.CustomStudyPlanActivity.class,
                started(com.calverio.life.core.mine.plants.CustomStudyPlanActivity.class));
        View croot = c.getWindow().getDecorView();
        assertTrue(idleUntil(5000, () -> textView(croot, "日式插花计划") != null));
        // The first tap puts the page into selection, the check picks a plan, and the second tap
        // confirms it.
        c.findViewById(R.id.tv_custom).performClick();
        item(textView(croot, "日式插花计划")).findViewById(R.id.iv_check).performClick();
        c.findViewById(R.id.tv_custom).performClick();
        toastIs("定制成功");
        // confirming leaves the selection and stays on the page; only 保存 on leaving closes it
        assertFalse(c.isFinishing());
        // Confirming returns the button to its original label.
        assertEquals(c.getString(R.string.custom_study_plan), ((TextView) c.findViewById(R.id.tv_custom)).getText().toString());
        assertTrue(Store.get().has("myLearningPlans", "customerId", USER_ID, "planId", "lp2"));
        // Pausing and resuming the plan page makes it reload, and the new plan's "0/1" progress
        // then shows.
        page.pause().resume();
        assertTrue(idleUntil(5000, () -> texts(a).contains("0/1")));

        // the plan's other course, watched whole from the plan's course list, finishes the plan
        ((View) textView(root, "花艺入门计划").getParent()).findViewById(R.id.ll_normal).performClick();
        com.calverio.life.core.mine.plants.ClassDetailActivity d = open(com.calverio.life.core.mine.plants.ClassDetailActivity.class,
                started(com.calverio.life.core.mine.plants.ClassDetailActivity.class));
        assertTrue(idleUntil(5000, () -> texts(d).contains("玫瑰花束的包装") && texts(d).contains("桌花的构图")));
        item(textView(d.getWindow().getDecorView(), "玫瑰花束的包装")).performClick();
        StudyVideoDetailActivity v = open(StudyVideoDetailActivity.class, started(StudyVideoDetailActivity.class));
        assertTrue(idleUntil(5000, UserDao::getVip));
        play(v);
        // Watching as a member writes playFlag "1", the course counted as watched whole, which
        // completes the plan.
        assertTrue(idleUntil(5000, () -> Store.get().has("watchRecords", "customerId", USER_ID, "subjectId", "101", "playFlag", "1")));

        // back on the plan page (pulled down): the plan is done, its medal announced, its certificate recorded
        ((com.github.jdsjlzx.recyclerview.LRecyclerView) a.findViewById(R.id.recyclerView)).refresh();
        assertTrue(idleUntil(8000, () -> "RC2026001".equals(com.calverio.life.util.SharePreUtil.getString("CertificateList"))
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("花艺入门结业")
                && !texts(a).contains("1/2")));
        assertTrue("the header shows a medal held", idleUntil(3000, () -> a.findViewById(R.id.imageView_f).isShown()));
    }
}
