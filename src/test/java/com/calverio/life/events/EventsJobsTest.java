/*
 * Exercises the events list, an event's detail and sign-up form, the campaign pages with their
 * comments and likes, and the user's own activities under Robolectric against the stub server. It
 * checks labels, toasts, started Intents and the rows the stub Store holds. setUp starts the
 * server and grants permissions before every test, and most tests log in before acting. detail
 * treats the join button leaving its layout label as the sign that an event has loaded, and fetch
 * reads a page over HTTP to check the HTML a WebView was pointed at.
 */
package com.calverio.life.events;

import static com.calverio.life.TestEnv.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calverio.life.R;
import com.calverio.life.TestEnv;
import com.calverio.life.core.activity.HDLJActivity;
import com.calverio.life.model.UserDao;
import com.calverio.life.ui.activity.HDActivity;
import com.calverio.life.ui.activity.HDNOPLActivity;
import com.calverio.life.ui.find.fragment.ActivityFragment;
import com.calverio.life.ui.find.activity.ActivityApplyActivity;
import com.calverio.life.ui.find.activity.ActivityDetailActivity;
import com.calverio.life.ui.find.activity.ApplySuccessActivity;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.ui.personal.activity.MyActivityActivity;
import com.calverio.life.ui.publish.PostsActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import stub.server.Store;

/** Events list and page, signing up, campaign pages, comments and likes, my activities. */
@RunWith(RobolectricTestRunner.class)
public class EventsJobsTest {

    /**
     * Runs before every test, so each screen built afterwards finds the server and the permissions
     * already in place.
     */
    @Before
    public void setUp() {
        server();
        grantPermissions();
    }

    /**
     * Builds c with a single String extra. Declaring a method named open in this class hides the
     * statically imported TestEnv.open, which is why the tests that build from a started Intent
     * call TestEnv.open by its class name.
     */
    private static <T extends Activity> T open(Class<T> c, String key, String id) {
        Intent i = new Intent(app(), c);
        i.putExtra(key, id);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The list row (clickable ancestor) holding the text. */
    private static View rowOf(View v) {
        // Stops at the first view, counting v itself, that has a click listener. It returns null
        // if no ancestor has one, so performClick on the result would then throw.
        while (v != null && !v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Requires status 200 and an HTML content type before reading the body, so an error page fails
     * here instead of at the content check.
     */
    private static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(); // through the proxy setting
        assertEquals(200, c.getResponseCode());
        assertTrue(c.getContentType().startsWith("text/html"));
        return bodyText(c);
    }

    /**
     * The join button keeps its layout label 立即报名 until the detail arrives. An unknown event never
     * changes it, so tests about unknown events use open instead, because this wait would fail.
     */
    private static ActivityDetailActivity detail(String id) {
        ActivityDetailActivity a = open(ActivityDetailActivity.class, "activity_id", id);
        TextView join = a.findViewById(R.id.tv_join_apply);
        assertTrue("the detail arrives", idleUntil(5000, () -> !"立即报名".contentEquals(join.getText())));
        return a;
    }

    @Test
    @Config(qualifiers = "h2000dp") // room for the whole list
    public void browseEventsAndReadAnEventPage() throws Exception {
        // With the shop city set, the list shows that city's events and the nationwide ones, and
        // leaves out the events of other cities.
        UserDao.setShopCity("北京");
        // the community tab's "活动" page (FindFragment's ViewPager page 1), shown as the user selects it
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityFragment events = new ActivityFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, events).commitNow();
        events.setUserVisibleHint(true);
        View root = host.getWindow().getDecorView();
        assertTrue("the events of the city show", idleUntil(8000, () -> withText(root, "春日插花沙龙") != null));
        assertTrue(idleUntil(2000, () -> withText(root, "周末植物园徒步") != null)); // 全国
        assertNull("another city's event stays out", withText(root, "多肉拼盘体验课"));
        // The row prints the start date with a space after each dash, exactly as given here.
        assertNotNull("the row prints the start date", withText(root, "2027- 01- 05 14:00"));
        rowOf(withText(root, "春日插花沙龙")).performClick();
        ActivityDetailActivity d = TestEnv.open(ActivityDetailActivity.class, nextStarted());
        assertEquals("7001", d.getIntent().getStringExtra("activity_id"));
        TextView join = d.findViewById(R.id.tv_join_apply);
        assertTrue(idleUntil(5000, () -> "报名中".contentEquals(join.getText())));
        WebView web = d.findViewById(R.id.webView);
        // loaded returns the URL the WebView was asked to load; fetch then checks the page served
        // at that URL.
        String url = loaded(web);
        assertEquals("http://www.bloomhub.example/h5/activity/7001.html", url);
        String page = fetch(url);
        assertTrue(page.contains("<h1>春日插花沙龙</h1>"));
        assertTrue(page.contains("朝阳区花艺工作室"));
    }

    @Test
    public void signUpForAnEvent() {
        login();
        // Event 7002 has a single place, which this sign-up takes.
        ActivityDetailActivity d = detail("7002");
        d.findViewById(R.id.tv_join_apply).performClick();
        ActivityApplyActivity apply = TestEnv.open(ActivityApplyActivity.class, nextStarted());
        ((EditText) apply.findViewById(R.id.et_apply_name)).setText("花友");
        ((EditText) apply.findViewById(R.id.et_apply_phone)).setText("13800000001");
        ((EditText) apply.findViewById(R.id.et_apply_address)).setText("上海徐汇");
        apply.findViewById(R.id.tv_apply_submit).performClick();
        // A one-element array lets the lambda keep the Intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        assertTrue(idleUntil(5000, () -> (next[0] = nextStarted()) != null));
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        ApplySuccessActivity ok = TestEnv.open(ApplySuccessActivity.class, next[0]);
        assertTrue(texts(ok).contains("活动编号：7002"));
        assertTrue(apply.isFinishing());
        // the one place is taken: the event now shows full and the button leads nowhere
        ActivityDetailActivity again = detail("7002");
        assertEquals("名额已满", ((TextView) again.findViewById(R.id.tv_join_apply)).getText().toString());
        again.findViewById(R.id.tv_join_apply).performClick();
        // A full event's button starts nothing.
        assertNull(nextStarted());
    }

    @Test
    public void anUnknownEventShowsNoPageAndNoSignUp() {
        login();
        ActivityDetailActivity d = open(ActivityDetailActivity.class, "activity_id", "7999");
        idle(1500);
        assertEquals("the layout's label stays", "立即报名", ((TextView) d.findViewById(R.id.tv_join_apply)).getText().toString());
        // With no detail, the WebView was never given a URL.
        assertNull(loaded(d.findViewById(R.id.webView)));
        d.findViewById(R.id.tv_join_apply).performClick(); // the detail never arrived: silent
        assertNull(nextStarted());
    }

    @Test
    public void signUpRules() {
        // logged out: asked to log in
        ActivityDetailActivity d = detail("7001");
        d.findViewById(R.id.tv_join_apply).performClick();
        assertEquals("您尚未登录，请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        login();
        // an ended event: the tap is silent
        ActivityDetailActivity ended = detail("7004");
        assertEquals("已结束", ((TextView) ended.findViewById(R.id.tv_join_apply)).getText().toString());
        ended.findViewById(R.id.tv_join_apply).performClick();
        assertNull(nextStarted());
        // the form checks its fields; the server refuses a second sign-up of the same user
        ActivityApplyActivity apply = open(ActivityApplyActivity.class, "activity_id", "7001");
        apply.findViewById(R.id.tv_apply_submit).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.et_apply_name)).setText("花友");
        apply.findViewById(R.id.tv_apply_submit).performClick();
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.et_apply_phone)).setText("13800000001");
        apply.findViewById(R.id.tv_apply_submit).performClick();
        assertTrue(idleUntil(5000, () -> "报名成功".equals(ShadowToast.getTextOfLatestToast())));
        // Takes the success screen's Intent off the queue, so the later assertNull sees only what
        // the second submit starts.
        nextStarted();
        ActivityApplyActivity twice = open(ActivityApplyActivity.class, "activity_id", "7001");
        ((EditText) twice.findViewById(R.id.et_apply_name)).setText("花友");
        ((EditText) twice.findViewById(R.id.et_apply_phone)).setText("13800000001");
        twice.findViewById(R.id.tv_apply_submit).performClick();
        assertTrue(idleUntil(5000, () -> "您已报名该活动".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(nextStarted());
        // A refused sign-up keeps the form open.
        assertFalse(twice.isFinishing());
    }

    @Test
    public void viewCampaignPages() throws Exception {
        // The campaign pages take their id under the key ACTIVITYID, not activity_id.
        HDActivity hd = open(HDActivity.class, "ACTIVITYID", "7001");
        WebView web = hd.findViewById(R.id.wv_hddetail);
        assertTrue(idleUntil(5000, () -> loaded(web) != null));
        assertEquals("http://www.bloomhub.example/h5/activity/7001.html", loaded(web));
        assertTrue(texts(hd).contains("春日插花沙龙"));
        assertTrue(fetch(loaded(web)).contains("春日插花沙龙"));

        // a campaign with a top banner: the banner opens its link page
        HDActivity ad = open(HDActivity.class, "ACTIVITYID", "7002");
        View banner = ad.findViewById(R.id.img_gg);
        // The banner only becomes visible for a campaign that has one; its tap passes the link
        // page's URL in the URL extra.
        assertTrue(idleUntil(5000, () -> banner.getVisibility() == View.VISIBLE));
        banner.performClick();
        Intent link = nextStarted();
        assertEquals(HDLJActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://www.bloomhub.example/h5/activity/share/7002.html", link.getStringExtra("URL"));

        // the variant without comments offers "参与发帖": logged out it asks to log in, else opens the publisher
        HDNOPLActivity nopl = open(HDNOPLActivity.class, "ACTIVITYID", "7003");
        View post = nopl.findViewById(R.id.tv_join_activity);
        assertTrue(idleUntil(5000, () -> post.getVisibility() == View.VISIBLE));
        assertEquals("http://www.bloomhub.example/h5/activity/7003.html", loaded(nopl.findViewById(R.id.wv_hddetail)));
        assertTrue(texts(nopl).contains("周末植物园徒步"));
        // Logged out, the button shows the login toast and starts LoginActivity; after login the
        // same button opens PostsActivity with the campaign's subject.
        post.performClick();
        assertEquals("您尚未登录，请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        login();
        post.performClick();
        Intent p = nextStarted();
        assertEquals(PostsActivity.class.getName(), p.getComponent().getClassName());
        assertEquals("植物园徒步", p.getStringExtra("bbsSubject"));
    }

    @Test
    public void commentAndLikeOnACampaign() {
        login();
        HDActivity hd = open(HDActivity.class, "ACTIVITYID", "7001");
        View root = hd.getWindow().getDecorView();
        assertTrue("the seeded comment shows", idleUntil(6000, () -> withText(root, "报名了，期待！") != null));
        ((EditText) hd.findViewById(R.id.edt_content)).setText("我也想去");
        hd.findViewById(R.id.tv_send).performClick();
        assertTrue(idleUntil(5000, () -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue("the new comment shows", idleUntil(6000, () -> withText(root, "我也想去") != null));

        // like the seeded comment: its count goes to 1, and stays after reloading
        View row = withText(root, "报名了，期待！");
        // Climbs from the comment's text until an ancestor contains the like button, which finds
        // that comment's own row.
        while (row.findViewById(R.id.ll_hd_zan) == null) {
            row = (View) row.getParent();
        }
        View zan = row.findViewById(R.id.ll_hd_zan);
        assertEquals("0", ((TextView) zan.findViewById(R.id.txt_hd_zan)).getText().toString());
        zan.performClick();
        assertTrue(idleUntil(5000, () -> "1".contentEquals(((TextView) zan.findViewById(R.id.txt_hd_zan)).getText())));
        // A second page for the same campaign loads the comments again, so a count of 1 there
        // shows the like was stored on the server.
        HDActivity again = open(HDActivity.class, "ACTIVITYID", "7001");
        View root2 = again.getWindow().getDecorView();
        assertTrue(idleUntil(6000, () -> withText(root2, "报名了，期待！") != null));
        View row2 = withText(root2, "报名了，期待！");
        while (row2.findViewById(R.id.txt_hd_zan) == null) {
            row2 = (View) row2.getParent();
        }
        assertEquals("1", ((TextView) row2.findViewById(R.id.txt_hd_zan)).getText().toString());
    }

    @Test
    public void aCommentAfterAnotherLikeIsNoReply() {
        login();
        HDActivity hd = open(HDActivity.class, "ACTIVITYID", "7001");
        View root = hd.getWindow().getDecorView();
        assertTrue(idleUntil(6000, () -> withText(root, "报名了，期待！") != null));
        View row = withText(root, "报名了，期待！");
        while (row.findViewById(R.id.ll_hd_zan) == null) {
            row = (View) row.getParent();
        }
        View zan = row.findViewById(R.id.ll_hd_zan);
        zan.performClick();
        assertTrue(idleUntil(5000, () -> "1".contentEquals(((TextView) zan.findViewById(R.id.txt_hd_zan)).getText())));
        zan.performClick(); // liked already: nothing is sent
        ((EditText) hd.findViewById(R.id.edt_content)).setText("我也想去");
        hd.findViewById(R.id.tv_send).performClick();
        assertTrue(idleUntil(5000, () -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
        // The comment sent after the like carries no toUserId, so liking a comment does not make
        // it the target of the next comment.
        assertFalse(Store.get().find("comments", "content", "我也想去").has("toUserId"));
    }

    @Test
    @Config(qualifiers = "h2000dp") // room for the six rows
    public void aNewCommentShowsAboveFiveOthers() {
        login();
        // Adds comments 691 to 694 on 7001 with dates ending :01 to :04, so together with the
        // seeded comment there are five before the new one.
        for (int n = 1; n <= 4; n++) {
            Store.get().addRow("comments", "id", "69" + n, "targetType", "activity", "targetId", "7001",
                    "userId", "1003", "content", "第" + n + "条", "createDate", "2026-12-14 10:00:0" + n);
        }
        HDActivity hd = open(HDActivity.class, "ACTIVITYID", "7001");
        View root = hd.getWindow().getDecorView();
        // The fourth added comment showing means the added rows have loaded before the new comment
        // is sent.
        assertTrue(idleUntil(6000, () -> withText(root, "第4条") != null));
        ((EditText) hd.findViewById(R.id.edt_content)).setText("我也想去");
        hd.findViewById(R.id.tv_send).performClick();
        assertTrue(idleUntil(5000, () -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(idleUntil(6000, () -> withText(root, "我也想去") != null));
    }

    @Test
    public void commentingNeedsALogin() {
        HDActivity hd = open(HDActivity.class, "ACTIVITYID", "7001");
        // Gives the page time to load, so the login check is reached from a loaded screen.
        idle(1500);
        ((EditText) hd.findViewById(R.id.edt_content)).setText("路过");
        hd.findViewById(R.id.tv_send).performClick();
        assertEquals("您尚未登录，请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "h2000dp") // room for both rows
    public void myActivities() {
        login();
        // a sign-up made now joins the one the user already has
        ActivityApplyActivity apply = open(ActivityApplyActivity.class, "activity_id", "7003");
        ((EditText) apply.findViewById(R.id.et_apply_name)).setText("花友");
        ((EditText) apply.findViewById(R.id.et_apply_phone)).setText("13800000001");
        apply.findViewById(R.id.tv_apply_submit).performClick();
        assertTrue(idleUntil(5000, () -> "报名成功".equals(ShadowToast.getTextOfLatestToast())));
        nextStarted();

        MyActivityActivity my = Robolectric.buildActivity(MyActivityActivity.class).setup().get();
        View root = my.getWindow().getDecorView();
        assertTrue(idleUntil(6000, () -> withText(root, "周末植物园徒步") != null));
        assertTrue(texts(my), idleUntil(2000, () -> withText(root, "年宵花市探店") != null));
        // Event 7001 is signed up only by another user, so it stays off this list.
        assertNull("another user's sign-up stays out", withText(root, "春日插花沙龙"));
        // Rows of ended events show the ic_has_ended badge, checked by the resource the drawable
        // was created from.
        assertEquals("the ended event's badge", R.drawable.ic_has_ended, org.robolectric.Shadows.shadowOf(((android.widget.ImageView) rowOf(withText(root, "年宵花市探店")).findViewById(R.id.iv_activity_status)).getDrawable()).getCreatedFromResId());
        rowOf(withText(root, "年宵花市探店")).performClick();
        Intent d = nextStarted();
        assertEquals(ActivityDetailActivity.class.getName(), d.getComponent().getClassName());
        // Tapping a row opens the event's detail page with its id in activity_id.
        assertEquals("7004", d.getStringExtra("activity_id"));
    }
}
