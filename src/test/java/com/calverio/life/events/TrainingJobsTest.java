/*
 * Drives the training college and the newer screens end to end under Robolectric: each test builds
 * real activities, taps their views, and checks both what the screens show and what the shared
 * Store recorded. Helpers find visible views by exact text, climb to clickable rows, and wait for
 * started intents or toasts using the TestEnv waits. A started screen is opened from its intent,
 * and its result is handed back to the caller with receiveResult. Web pages are checked by
 * fetching their URLs over HTTP and searching the returned markup.
 */
package com.calverio.life.events;

import static com.calverio.life.TestEnv.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.MainActivity;
import com.calverio.life.R;
import com.calverio.life.core.activity.HDLJActivity;
import com.calverio.life.core.activity.NoDiscernActivity;
import com.calverio.life.core.activity.QrResultActivity;
import com.calverio.life.core.activity.WebViewActivity;
import com.calverio.life.core.mine.CourseListActivity;
import com.calverio.life.core.myactivity.ActSpecificationActivity;
import com.calverio.life.core.myactivity.ActivityAppraiseActivity;
import com.calverio.life.core.myactivity.ActivityDetailActivity;
import com.calverio.life.core.myactivity.CollegeMoreActivity;
import com.calverio.life.core.myactivity.MyActivityActivity;
import com.calverio.life.core.myactivity.UserAppraiseActivity;
import com.calverio.life.core.myactivity.UserGradeActivity;
import com.calverio.life.core.search.ActivitySearchActivity;
import com.calverio.life.dialog.CreditDialog;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Store;

/**
 * The training college of the newer main screen (its sign-up and rating, the
 * sponsor's lists, search, the QR write-off scan, in-app web pages) and the newer screens' copies of
 * the campaign page and my activities.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // room for whole lists
public class TrainingJobsTest {

    @Before
    public void setUp() {
        // Every test starts with the server running and permissions granted;
        // scanNeedsTheCameraPermission then denies CAMERA on top of this.
        server();
        grantPermissions();
    }

    @After
    public void tearDown() {
        // scan() sets this property for the capture screen to read, and clearing it keeps one
        // test's scanned text from reaching the next test.
        System.clearProperty("stub.scan");
    }

    /** Waits for the app to start a screen of the class (skipping others) and returns its intent. */
    private static Intent started(Class<?> c) {
        // A one-slot array carries the match out of the lambda, because a lambda cannot assign a
        // local variable.
        Intent[] next = new Intent[1];
        assertTrue("started " + c.getSimpleName(), idleUntil(6000, () -> {
            Intent i;
            // Each pass drains the queue of started intents and discards every one that is not for
            // c, so an earlier unclaimed screen is lost rather than matched later. Returning false
            // asks for another try until the 6000 ms limit.
            while ((i = nextStarted()) != null) {
                // Intents without a component, such as a dial intent, never match here, which is
                // why the dial checks read nextStarted() directly.
                if (i.getComponent() != null && c.getName().equals(i.getComponent().getClassName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        }));
        // Only reached after the assertion passed, so the returned intent is never null.
        return next[0];
    }

    private static void toastIs(String text) {
        // The wait's own result is ignored; the assertEquals after it reports both the expected
        // and the actual toast text if the wait ran out.
        idleUntil(6000, () -> text.equals(toast()));
        assertEquals(text, toast());
    }

    /** The visible view under root showing exactly this text, or null. */
    private static View withText(View root, String text) {
        // A hidden view hides its whole subtree, so text inside GONE or INVISIBLE parts of the
        // layout never counts as shown.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters, so styled text matches its plain string. The match is
        // exact, so "158" would not find "158\n拼团".
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Depth-first in child order: the first match wins, so a text repeated in several rows
            // yields the earliest one.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static View shown(Activity a, String text) {
        // Searching from the decor view covers the whole window, not only the content layout.
        return withText(a.getWindow().getDecorView(), text);
    }

    /** The list row (the ancestor that takes clicks) holding the text. */
    private static View rowOf(View v) {
        // Climbs from the text view to the nearest ancestor with a click listener, or the view
        // itself if it has one; null passed in gives null back.
        while (v != null && !v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Fetches a page the way the WebView would (through the proxy setting); https pages by their http path. */
    private static String fetch(String url) throws Exception {
        // trim() drops whitespace around the extra. Only the scheme is rewritten, so the host,
        // path and query parameters such as writeOffCode or confirm=1 reach the server unchanged.
        HttpURLConnection c = (HttpURLConnection) new URL(url.trim().replace("https://", "http://")).openConnection();
        // Any status other than 200 fails the test here, before the body is read.
        assertEquals(200, c.getResponseCode());
        return bodyText(c);
    }

    private static MainActivity main() {
        // setup() runs the activity through create, start and resume, so its tabs and fragments
        // exist when it returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps tab i of the newer main screen (3 the college, 4 mine). */
    private static void tab(MainActivity m, int i) {
        // The title view may not hold the click listener itself, so the loop climbs until a view
        // that does.
        View t = bottomTabs(m.getWindow().getDecorView()).getTitleView(i);
        while (!t.hasOnClickListeners()) {
            t = (View) t.getParent();
        }
        t.performClick();
        // Gives the fragment switch time to run before the test looks for the tab's views.
        idle(300);
    }

    /** The college tab's view. */
    private static View college(MainActivity m) {
        // The college tab is found among the attached fragments. If tab 3 was not opened first,
        // none is a CollegeFragment and the AssertionError ends the test.
        for (androidx.fragment.app.Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.calverio.life.core.myactivity.CollegeFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no college tab");
    }

    private static ActivityDetailActivity detail(String id) {
        // The class id goes in as the actId extra, the same key the list screens put on their
        // detail intents.
        ActivityDetailActivity d = Robolectric.buildActivity(ActivityDetailActivity.class,
                new Intent(app(), ActivityDetailActivity.class).putExtra("actId", id)).setup().get();
        // The scroll view becoming visible is taken as the sign that the class data has arrived.
        assertTrue("the class arrives", idleUntil(6000, () -> d.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE));
        return d;
    }

    /** Taps the tag with the text in the spec list. */
    private static void tag(ViewGroup list, String text) {
        View t = withText(list, text);
        assertNotNull(text, t);
        t.performClick();
        idle(100); // the bound clicks ignore a second tap in the same frame
    }

    private static JsonObject apply(String classId, String uid) {
        // The read holds the Store singleton's monitor, as ratingRules does when it mints a token,
        // so it does not interleave with other code holding that monitor.
        synchronized (Store.get()) {
            java.util.List<JsonObject> l = Store.get().where("trainApplies", "trainClassId", classId, "customerId", uid);
            // Returns the newest matching sign-up, or null when the user never applied to that
            // class. signUpRules relies on null to show that the credit refusal kept nothing.
            return l.isEmpty() ? null : l.get(l.size() - 1);
        }
    }

    @Test
    public void browseTheTrainingCollege() {
        MainActivity m = main();
        tab(m, 3);
        // The first section's class title appearing marks the college data as loaded, so the
        // checks after it need no wait.
        assertTrue("the college sections show", idleUntil(8000, () -> shown(m, "春日花束制作") != null));
        assertNotNull(shown(m, "近期活动"));
        assertNotNull(shown(m, "家庭园艺入门"));
        assertNotNull("the banner of all cities", shown(m, "花艺师养成计划"));
        // The more link shows the section's count, and tapping it must open the list for section
        // s1 only.
        shown(m, "查看更多（2）").performClick();
        Intent more = started(CollegeMoreActivity.class);
        assertEquals("s1", more.getStringExtra("typeId"));

        CollegeMoreActivity list = open(CollegeMoreActivity.class, more);
        assertTrue(idleUntil(6000, () -> shown(list, "阳台月季养护") != null));
        assertNotNull(shown(list, "讲师：张老师"));
        assertNull("another section's class stays out", shown(list, "家庭园艺入门"));
        // Tapping a row in the more list opens the detail page keyed by that class's id, c101
        // here.
        rowOf(shown(list, "春日花束制作")).performClick();
        Intent d = started(ActivityDetailActivity.class);
        assertEquals("c101", d.getStringExtra("actId"));

        ActivityDetailActivity page = open(ActivityDetailActivity.class, d);
        assertTrue(idleUntil(6000, () -> shown(page, "讲师：张老师") != null));
        // Each purchase button shows its price and mode on two lines: 158 for group-buy and 198
        // for direct sign-up.
        assertNotNull(shown(page, "158\n拼团"));
        assertNotNull(shown(page, "198\n直接报名"));
        assertNotNull(shown(page, "活动时间：2027-03-12"));
        // The class description is the h5 page for c101, loaded in the detail WebView.
        assertEquals("http://www.bloomhub.example/h5/train/c101.html", loaded(page.findViewById(R.id.webview)));
    }

    @Test
    public void enrolInATrainingClassThePaymentStaysUnpaid() throws Exception {
        login();
        ActivityDetailActivity d = detail("c101");
        idle(1000); // a tap within the double-tap guard's interval is ignored
        // consult the organiser: the class's consult page, which dials the organiser
        d.findViewById(R.id.zixun_ll).performClick();
        // The consult button starts a WebViewActivity whose url extra is fetched directly, and the
        // page must hold a tel: link to the organiser.
        String ask = fetch(started(WebViewActivity.class).getStringExtra("url"));
        assertTrue(ask, ask.contains("href=\"tel:01055550101\""));
        idle(1000);
        // Direct sign-up goes through the spec screen, where a ticket type and an add-on are
        // picked before any order exists.
        d.findViewById(R.id.buy_btn_tv).performClick();
        Intent specIntent = started(ActSpecificationActivity.class);
        ActSpecificationActivity spec = open(ActSpecificationActivity.class, specIntent);
        // Stock is shown as available before anything is chosen.
        assertEquals("库存：有", ((TextView) spec.findViewById(R.id.tv_quantity)).getText().toString());
        // With nothing chosen, confirming only shows a toast. The checks run in a fixed order:
        // ticket type first, then the add-on.
        spec.findViewById(R.id.tv_ok).performClick();
        assertEquals("请选择票种", toast());
        idle(100);
        // Picking the add-on before a ticket type is refused with a toast asking for the ticket
        // type first.
        tag(spec.findViewById(R.id.tagview2), "购买花器");
        assertEquals("请先选择票种", toast());
        tag(spec.findViewById(R.id.tagview1), "成人票");
        spec.findViewById(R.id.tv_ok).performClick();
        assertEquals("请选择花器", toast());
        idle(100);
        tag(spec.findViewById(R.id.tagview2), "购买花器");
        // Once both tags are chosen, the price carries the currency-sign resource as a prefix: 228
        // for an adult ticket with the add-on.
        assertEquals(spec.getString(R.string.money_fuhao) + "228", ((TextView) spec.findViewById(R.id.tv_sale_price)).getText().toString());
        idle(1000);
        spec.findViewById(R.id.tv_ok).performClick();
        // Confirming with both choices made finishes the spec screen with a result instead of
        // showing a toast.
        assertTrue(spec.isFinishing());
        // The spec screen's result intent is delivered to the detail page here, and that delivery
        // is what makes the detail page create the sign-up.
        shadowOf(d).receiveResult(specIntent, Activity.RESULT_OK, shadowOf(spec).getResultIntent());

        // the server keeps an unpaid sign-up at the chosen price; the pay sheet shows it
        assertTrue(idleUntil(6000, () -> apply("c101", USER_ID) != null));
        // finalPrice is the price chosen on the spec screen, 228, not the direct price of 198.
        assertEquals("228", Store.str(apply("c101", USER_ID), "finalPrice"));
        assertEquals("unpaid", Store.str(apply("c101", USER_ID), "state"));
        assertTrue(idleUntil(3000, () -> shadowOf(app()).getLatestPopupWindow() != null
                && shadowOf(app()).getLatestPopupWindow().isShowing()));
        // The pay sheet is a PopupWindow rather than a Dialog, so it is read from the application
        // shadow's latest popup.
        PopupWindow pay = shadowOf(app()).getLatestPopupWindow();
        assertEquals("¥228", ((TextView) pay.getContentView().findViewById(R.id.tv_zjshow)).getText().toString());

        // Alipay: the order string comes from the server; no payment succeeds here
        idle(1000);
        // Channel buttons are told apart by their tags, 0 for Alipay and 1 for WeChat Pay, and a
        // channel is picked before btn_pay is tapped.
        pay.getContentView().findViewWithTag(0).performClick();
        pay.getContentView().findViewById(R.id.btn_pay).performClick();
        // The server stores the chosen channel on the sign-up, and a failed payment later leaves
        // that value in place.
        assertTrue(idleUntil(8000, () -> "ALIPAY".equals(Store.str(apply("c101", USER_ID), "payChannel"))));
        assertTrue(idleUntil(8000, () -> "支付失败".equals(toast())));
        // A failed payment leaves the sign-up unpaid rather than removing it or completing it.
        assertEquals("unpaid", Store.str(apply("c101", USER_ID), "state"));
        // WeChat Pay: the pay request goes to WeChat, which is not on this device
        idle(1000);
        pay.getContentView().findViewWithTag(1).performClick();
        pay.getContentView().findViewById(R.id.btn_pay).performClick();
        assertTrue(idleUntil(8000, () -> "WXPAY".equals(Store.str(apply("c101", USER_ID), "payChannel"))));
        idle(500);
        // With WeChat absent, the state must still be unpaid after a short wait.
        assertEquals("unpaid", Store.str(apply("c101", USER_ID), "state"));
        ActivityDetailActivity again = detail("c101");
        // Reopening the page still offers direct sign-up, so the unpaid sign-up does not close the
        // class to this user.
        assertNotNull("still open for sign-up", shown(again, "198\n直接报名"));
    }

    @Test
    public void signUpRules() throws Exception {
        // logged out: the buttons ask to log in
        ActivityDetailActivity d = detail("c101");
        idle(1000);
        // While logged out, the group-buy button opens the login screen instead of the spec
        // screen.
        d.findViewById(R.id.groupbuy_btn_tv).performClick();
        started(com.calverio.life.core.login.LoginActivity.class);

        login();
        // a full class and an ended one offer no sign-up
        assertNotNull(shown(detail("c102"), "本期席位已满"));
        assertNotNull(shown(detail("c201"), "活动已结束"));

        // group-buy: the notice first, then the group prices
        ActivityDetailActivity g = detail("c101");
        idle(1000);
        g.findViewById(R.id.groupbuy_btn_tv).performClick();
        // Group-buy first shows a notice dialog, and only its confirm button leads on to the spec
        // screen.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(texts(notice.getWindow().getDecorView()).contains("拼团需要邀请好友一起"));
        withText(notice.getWindow().getDecorView(), "好的").performClick();
        Intent gi = started(ActSpecificationActivity.class);
        // buyType 1 marks a group purchase; the default of 0 given here would fail the check if
        // the extra were missing.
        assertEquals(1, gi.getIntExtra("buyType", 0));
        ActSpecificationActivity gs = open(ActSpecificationActivity.class, gi);
        // Before a ticket type is chosen, the group price shows without the currency sign;
        // choosing one adds the sign, which is why the two checks differ.
        assertEquals("158", ((TextView) gs.findViewById(R.id.tv_sale_price)).getText().toString());
        tag(gs.findViewById(R.id.tagview1), "成人票");
        assertEquals(gs.getString(R.string.money_fuhao) + "158", ((TextView) gs.findViewById(R.id.tv_sale_price)).getText().toString());

        // a class that asks for more credit than the user has: the server refuses, the credit dialog shows
        ActivityDetailActivity c = detail("c104");
        idle(1000);
        // c104's sign-up button is found by its text, which includes the price.
        shown(c, "2980 报名参与").performClick();
        Intent ci = started(ActSpecificationActivity.class);
        ActSpecificationActivity cs = open(ActSpecificationActivity.class, ci);
        tag(cs.findViewById(R.id.tagview1), "周末班");
        idle(1000);
        cs.findViewById(R.id.tv_ok).performClick();
        // After the spec result reaches the detail page, the server refuses the sign-up because
        // the user's credit is too low.
        shadowOf(c).receiveResult(ci, Activity.RESULT_OK, shadowOf(cs).getResultIntent());
        assertTrue(idleUntil(6000, () -> ShadowDialog.getLatestDialog() instanceof CreditDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        // The dialog names the 700-point threshold, and the user's score is 650, as the credit
        // page checked below shows.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的信用分不足700分"));
        // The refusal must leave no sign-up in the Store.
        assertNull("no sign-up was kept", apply("c104", USER_ID));
        // The dialog's tv_bind button opens the credit page in a WebViewActivity titled with the
        // credit label.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bind).performClick();
        Intent cw = started(WebViewActivity.class);
        assertEquals("信用分", cw.getStringExtra("title"));
        assertTrue(fetch(cw.getStringExtra("url")).contains("<p class=\"score\">650</p>"));
    }

    @Test
    public void newerScreenMyActivities() {
        login();
        MainActivity m = main();
        tab(m, 4);
        idle(1000);
        // ll_activity on the mine tab opens the newer my-activities screen.
        m.findViewById(R.id.ll_activity).performClick();
        MyActivityActivity my = open(MyActivityActivity.class, started(MyActivityActivity.class));
        assertTrue(idleUntil(6000, () -> shown(my, "家庭园艺入门") != null));
        // The list holds only this user's sign-ups, so a class that another user applied to must
        // not appear.
        assertNull("others' sign-ups stay out", shown(my, "多肉组盆工作坊"));
        View row = rowOf(shown(my, "家庭园艺入门"));
        // The clickable row found by rowOf need not contain the call button, so the climb goes on
        // until a view that does.
        while (row.findViewById(R.id.bddh_ll) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.bddh_ll).performClick(); // call the organiser
        // A dial intent has no component, so started() would skip it. It is read straight from the
        // queue and must be the very next one.
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01055550103", dial.getDataString());
        row.findViewById(R.id.zxzx_ll).performClick(); // consult
        // The consult URL is built from the class id, c201, under the ask path.
        assertEquals("http://www.bloomhub.example/h5/train/ask/c201.html", started(WebViewActivity.class).getStringExtra("url"));
        rowOf(shown(my, "家庭园艺入门")).performClick();
        assertEquals("c201", started(ActivityDetailActivity.class).getStringExtra("actId"));
    }

    @Test
    public void rateATrainingClassAndViewTheRatings() {
        login();
        MyActivityActivity my = Robolectric.buildActivity(MyActivityActivity.class).setup().get();
        assertTrue(idleUntil(6000, () -> shown(my, "家庭园艺入门") != null));
        View row = rowOf(shown(my, "家庭园艺入门"));
        // The rate button on this ended class opens the rating screen for c201.
        row.findViewById(R.id.btn_eva).performClick();
        Intent ai = started(ActivityAppraiseActivity.class);
        assertEquals("c201", ai.getStringExtra("trainClassId"));

        ActivityAppraiseActivity rate = open(ActivityAppraiseActivity.class, ai);
        assertTrue(idleUntil(6000, () -> shown(rate, "提交评价") != null));
        idle(1000);
        rate.findViewById(R.id.sub_rl).performClick();
        // Submitting with no scores picked is refused with a toast.
        assertEquals("评分不完整，无法提交", toast());
        // One radio id per rating row; the scores string checked after submitting matches these
        // picks in order, 5,4,5,5,5.
        int[][] picks = {{R.id.rg_1_5}, {R.id.rg_2_4}, {R.id.rg_3_5}, {R.id.rg_4_5}, {R.id.rg_5_5}};
        for (int[] p : picks) {
            ((RadioButton) rate.findViewById(p[0])).setChecked(true);
        }
        ((EditText) rate.findViewById(R.id.text_et)).setText("花材新鲜，老师耐心。");
        idle(1000);
        rate.findViewById(R.id.sub_rl).performClick();
        toastIs("评价成功，感谢您的反馈");
        // A successful submit finishes the rating screen.
        assertTrue(rate.isFinishing());
        // The scores are stored as one comma-joined string in this user's trainRatings entry.
        assertEquals("5,4,5,5,5", Store.str(Store.get().find("trainRatings", "customerId", USER_ID), "scores"));
        // The my-activities list reloads, and the rated class's rate button becomes GONE.
        assertTrue("my activities reload: the class is rated", idleUntil(6000, () -> {
            View r = rowOf(shown(my, "家庭园艺入门"));
            return r != null && r.findViewById(R.id.btn_eva).getVisibility() == View.GONE;
        }));

        // the ratings of the class: its page -> the scores -> the list
        ActivityDetailActivity d = detail("c201");
        idle(1000);
        // user_pj_rl on the detail page opens the grade summary of the class.
        d.findViewById(R.id.user_pj_rl).performClick();
        UserGradeActivity grade = open(UserGradeActivity.class, started(UserGradeActivity.class));
        // Two ratings are counted for c201, this user's new one and another already held, which
        // the rating list shows below.
        assertTrue(idleUntil(6000, () -> shown(grade, "评价 2") != null));
        assertNotNull(shown(grade, "2人学过"));
        assertNotNull("the course scores average", shown(grade, "5.0"));
        shown(grade, "评价 2").performClick();
        Intent li = started(UserAppraiseActivity.class);
        // The rating list is keyed by evaluateId, which carries the class id.
        assertEquals("c201", li.getStringExtra("evaluateId"));
        UserAppraiseActivity list = open(UserAppraiseActivity.class, li);
        assertTrue(idleUntil(6000, () -> shown(list, "花材新鲜，老师耐心。") != null));
        assertNotNull(shown(list, "老师讲得很细，适合新手。"));
    }

    @Test
    public void ratingScreenShowsTheClassTime() {
        login();
        ActivityAppraiseActivity rate = open(ActivityAppraiseActivity.class,
                new Intent(app(), ActivityAppraiseActivity.class).putExtra("trainClassId", "c201"));
        assertTrue(idleUntil(6000, () -> shown(rate, "提交评价") != null));
        // Only the date is shown as the class time.
        assertEquals("2027-02-01", ((TextView) rate.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void ratingRules() {
        login();
        // only a participant may rate
        ActivityAppraiseActivity other = open(ActivityAppraiseActivity.class,
                new Intent(app(), ActivityAppraiseActivity.class).putExtra("trainClassId", "c101"));
        // A user who did not sign up for c101 gets a toast on opening, and the submit button never
        // shows.
        toastIs("报名参加后才能评价");
        assertNull(shown(other, "提交评价"));

        // a participant who rated already sees it so; the tap sends nothing
        String token;
        // A token for user 1003 is minted under the Store lock and set on UserDao, so later
        // requests act as that user.
        synchronized (Store.get()) {
            token = Store.get().newToken(Store.get().user("1003"));
        }
        com.calverio.life.model.UserDao.setUserId("1003");
        com.calverio.life.model.UserDao.setUserToken(token);
        ActivityAppraiseActivity done = open(ActivityAppraiseActivity.class,
                new Intent(app(), ActivityAppraiseActivity.class).putExtra("trainClassId", "c201"));
        // User 1003 has already rated c201, so the button shows the rated state.
        assertTrue(idleUntil(6000, () -> shown(done, "已评价") != null));
        idle(1000);
        done.findViewById(R.id.sub_rl).performClick();
        idle(1000);
        // The tap neither finishes the screen nor adds a rating, so 1003 keeps exactly one entry.
        assertFalse(done.isFinishing());
        assertEquals(1, Store.get().where("trainRatings", "customerId", "1003").size());
    }

    @Test
    public void sponsoredCourseSignUpList() throws Exception {
        login();
        MainActivity m = main();
        tab(m, 4);
        idle(1000);
        // ll_reg_form opens the list of classes this user sponsors.
        m.findViewById(R.id.ll_reg_form).performClick();
        CourseListActivity courses = open(CourseListActivity.class, started(CourseListActivity.class));
        assertTrue(idleUntil(6000, () -> shown(courses, "多肉组盆工作坊") != null));
        // Only classes this user sponsors are listed, not those of other sponsors.
        assertNull("a class sponsored by another stays out", shown(courses, "春日花束制作"));
        idle(1000);
        rowOf(shown(courses, "多肉组盆工作坊")).performClick();
        // A course row opens its sign-up orders as a web page titled with the orders label. The
        // page lists each applicant and whether each was written off.
        Intent web = started(WebViewActivity.class);
        assertEquals("报名订单", web.getStringExtra("title"));
        String page = fetch(web.getStringExtra("url"));
        assertTrue(page, page.contains("园艺达人") && page.contains("多肉控"));
        assertTrue(page.contains("已核销") && page.contains("未核销"));
    }

    @Test
    public void searchTrainingActivities() {
        MainActivity m = main();
        tab(m, 3);
        // The search icon brings up a search box on the main screen itself, and the search runs
        // from the keyboard action.
        college(m).findViewById(R.id.iv_search).performClick();
        EditText box = m.findViewById(R.id.clearEditText);
        // An empty box only shows a toast and starts nothing.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键字", toast());
        box.setText("插花");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent si = started(ActivitySearchActivity.class);
        // The keyword reaches the search screen as the searchcode extra.
        assertEquals("插花", si.getStringExtra("searchcode"));
        ActivitySearchActivity s = open(ActivitySearchActivity.class, si);
        assertTrue(texts(s), idleUntil(6000, () -> shown(s, "高级插花师研修班") != null));
        assertNotNull(shown(s, "春日花束制作"));
        // The server's results include two classes and leave the third out.
        assertNull(shown(s, "阳台月季养护"));
        idle(1000);
        rowOf(shown(s, "高级插花师研修班")).performClick();
        assertEquals("c104", started(ActivityDetailActivity.class).getStringExtra("actId"));
    }

    /** Taps the scan icon of the mine tab; the scanner stand-in reads what stub.scan says. */
    private static void scan(MainActivity m, String seen) {
        // The property is set before the tap because the capture screen built below reads it.
        System.setProperty("stub.scan", seen);
        m.findViewById(R.id.sys_iv).performClick();
        Intent cap = started(com.yzq.zxinglibrary.android.CaptureActivity.class);
        // The capture activity is built from the started intent, and its result code and intent go
        // back to the main screen as the scan outcome.
        Activity camera = Robolectric.buildActivity(com.yzq.zxinglibrary.android.CaptureActivity.class, cap).setup().get();
        shadowOf(m).receiveResult(cap, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // Waits for the main screen to act on the scanned text before the caller checks what it
        // started.
        idle(1000);
    }

    @Test
    public void scanAWriteOffCode() throws Exception {
        login();
        MainActivity m = main();
        tab(m, 4);
        idle(1000);
        // a sign-up card of the user's own class: its card page, where the sponsor writes it off
        scan(m, "HX103-0001");
        Intent web = started(WebViewActivity.class);
        String url = web.getStringExtra("url");
        // A write-off code of the user's own class opens its card page, and the code travels as
        // the writeOffCode query parameter.
        assertTrue(url, url.contains("writeOffCode=HX103-0001"));
        String card = fetch(url);
        assertTrue(card, card.contains("报名人：园艺达人") && card.contains("未核销") && card.contains("确认核销"));
        // Fetching the same URL with confirm=1 performs the write-off, and the Store then marks
        // that sign-up as writtenOff.
        assertTrue(fetch(url + "&confirm=1").contains("已核销"));
        assertTrue(Boolean.parseBoolean(Store.str(Store.get().find("trainApplies", "writeOffCode", "HX103-0001"), "writtenOff")));

        // a welfare voucher (JSON {c:"2",uuid}): redeemed at once, the result screen says so
        scan(m, "{\"c\":\"2\",\"uuid\":\"wf-5001\"}");
        QrResultActivity ok = open(QrResultActivity.class, started(QrResultActivity.class));
        // The result screen names the voucher that was redeemed.
        assertEquals("核销成功：春日花束制作体验券", ((TextView) ok.findViewById(R.id.result_tv)).getText().toString());

        // another class's code, an unknown one, and another kind of QR code: not recognised
        scan(m, "HX101-9999");
        started(NoDiscernActivity.class);
        scan(m, "HX102-0001");
        started(NoDiscernActivity.class);
        scan(m, "{\"c\":\"1\",\"uuid\":\"wf-5001\"}");
        started(NoDiscernActivity.class);
    }

    @Test
    public void scanNeedsTheCameraPermission() {
        login();
        // Denying CAMERA after setUp granted it makes the scan icon show a toast instead of
        // starting the capture screen.
        shadowOf(app()).denyPermissions(android.Manifest.permission.CAMERA);
        MainActivity m = main();
        tab(m, 4);
        idle(1000);
        m.findViewById(R.id.sys_iv).performClick();
        assertEquals("请打开相机与存储权限", toast());
    }

    @Test
    public void inAppWebPages() throws Exception {
        login();
        MainActivity m = main();
        tab(m, 4);
        idle(1000);
        m.findViewById(R.id.ll_problem).performClick();
        Intent faq = started(WebViewActivity.class);
        WebViewActivity w = open(WebViewActivity.class, faq);
        // The FAQ page loads into this screen's own WebView, while the credit link below passes
        // its page as a url extra.
        assertEquals("http://api.service.example/h5/app/FAQ/default.html", loaded(w.findViewById(R.id.wv)));
        assertTrue(fetch(loaded(w.findViewById(R.id.wv))).contains("如何报名学院的活动？"));
        idle(1000);
        // The mine tab is still reachable through m, and its credit link opens another web screen.
        m.findViewById(R.id.tv_credit).performClick();
        String credit = fetch(started(WebViewActivity.class).getStringExtra("url"));
        assertTrue(credit, credit.contains("<p class=\"score\">650</p>") && credit.contains("未达到"));

        // the page's bridge: 2 opens real-name verification, 1 closes; tel: links dial
        WebView wv = w.findViewById(R.id.wv);
        // The page bridge is registered on the WebView under the name Android.
        Object bridge = shadowOf(wv).getJavascriptInterface("Android");
        java.lang.reflect.Method op = bridge.getClass().getMethod("operation", int.class);
        op.setAccessible(true); // the bridge class is package-private; the page calls it through the WebView
        // operation(2) starts real-name verification.
        op.invoke(bridge, 2);
        started(com.calverio.life.core.mine.set.RealNameActivity.class);
        // Passing a tel: link to the client's URL override makes the screen start a dial intent.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "tel:01055550101");
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01055550101", dial.getDataString());
        // operation(1) closes the screen, so it is invoked last.
        op.invoke(bridge, 1);
        assertTrue(w.isFinishing());
    }

    @Test
    public void newerScreenCampaignPage() {
        // The campaign id goes in as the ACTIVITYID extra.
        Intent i = new Intent(app(), com.calverio.life.core.activity.HDActivity.class).putExtra("ACTIVITYID", "7002");
        com.calverio.life.core.activity.HDActivity hd = Robolectric.buildActivity(com.calverio.life.core.activity.HDActivity.class, i).setup().get();
        WebView web = hd.findViewById(R.id.wv_hddetail);
        // The page URL is loaded only after the campaign data arrives, so the test waits for the
        // WebView to load something.
        assertTrue(idleUntil(6000, () -> loaded(web) != null));
        assertEquals("http://www.bloomhub.example/h5/activity/7002.html", loaded(web));
        View banner = hd.findViewById(R.id.img_gg);
        // The banner appears once the campaign data is shown, and tapping it opens the share-link
        // screen with the URL extra.
        assertTrue(idleUntil(3000, () -> banner.getVisibility() == View.VISIBLE));
        banner.performClick();
        Intent link = started(HDLJActivity.class);
        assertEquals("http://www.bloomhub.example/h5/activity/share/7002.html", link.getStringExtra("URL"));
    }
}
