package com.calverio.life.start;

import static com.calverio.life.TestEnv.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calverio.life.R;
import com.calverio.life.StartActivity;
import com.calverio.life.model.UserDao;
import com.calverio.life.ui.activity.BBSDetailHFActivity;
import com.calverio.life.ui.activity.HDActivity;
import com.calverio.life.ui.activity.HDNOPLActivity;
import com.calverio.life.ui.activity.MainActivity;
import com.calverio.life.ui.activity.YinDao3Activity;
import com.calverio.life.ui.home.activity.HomeEditeDetailActivity;
import com.calverio.life.ui.shop.activity.GoodsDetailsActivity;
import com.calverio.life.util.TDevice;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Splash with the ad cover, locating the city, deep links, the first-launch guide. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Runs before each test, so every test begins as a repeat launch of the installed version
     * unless it overrides the flags itself.
     */
    @Before
    public void setUp() {
        server();
        grantPermissions();
        // a launch after the first one, of this version (a newer version code resets the guide flags)
        UserDao.setFirstStart(1);
        UserDao.setVersionCode(TDevice.getVersionCode());
    }

    /**
     * setup() runs the whole create, start and resume sequence, so the splash has already begun
     * its work when this returns.
     */
    private static StartActivity start(Intent intent) {
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    /**
     * The one-slot array lets the lambda store the intent it found, because a lambda can only
     * capture effectively final locals. If nothing starts before the limit of 8000, this returns
     * null and the caller's getComponent() fails.
     */
    private static Intent startedAfterSplash() {
        Intent[] next = new Intent[1];
        idleUntil(8000, () -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    @Test
    public void splashShowsTheCoverThenTheMainScreen() {
        StartActivity a = start(new Intent());
        TextView skip = a.findViewById(R.id.tv_skip);
        assertTrue("the cover's skip countdown shows", idleUntil(3000, () -> skip.getVisibility() == View.VISIBLE));
        // The countdown's text is checked only by its prefix, since the number after it changes
        // every tick.
        assertTrue(skip.getText().toString().startsWith("跳过"));
        Intent next = startedAfterSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void skippingTheCoverOpensTheMainScreenOnce() {
        StartActivity a = start(new Intent());
        TextView skip = a.findViewById(R.id.tv_skip);
        assertTrue(idleUntil(3000, () -> skip.getVisibility() == View.VISIBLE));
        skip.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        idle(4000); // the cover's fade ends
        assertNull(nextStarted());
    }

    @Test
    public void withoutCoversTheSplashGoesStraightOn() {
        UserDao.setFirstStart(0); // first launch: no cover is asked for, the guide follows
        StartActivity a = start(new Intent());
        Intent next = startedAfterSplash();
        assertEquals(YinDao3Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(View.GONE, a.findViewById(R.id.tv_skip).getVisibility());
        // The first-start flag was 0 before the launch and must read 1 afterwards, so the next
        // launch counts as a repeat one.
        assertEquals(1, UserDao.getFirstStart());
    }

    @Test
    public void locatesTheCityAtLaunch() {
        // The location stub reads its answer from these system properties; finally clears them so
        // later tests see no stubbed city.
        System.setProperty("stub.location.city", "杭州市");
        System.setProperty("stub.location.province", "浙江省");
        try {
            start(new Intent());
            idle(500);
            // The city is stored without its trailing 市: the stub's "杭州市" is read back as "杭州",
            // while the province keeps its full name.
            assertEquals("杭州", UserDao.getLocCity());
            assertEquals("浙江省", UserDao.getLocProvince());
        } finally {
            System.clearProperty("stub.location.city");
            System.clearProperty("stub.location.province");
        }
    }

    private static Intent link(String query) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("calverio://open?" + query)));
        return startedAfterSplash();
    }

    @Test
    public void deepLinksOpenTheirScreens() {
        // a calverio:// link is the splash's to open
        android.content.pm.ResolveInfo by = app().getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("calverio://open?1?5")), 0);
        assertEquals(StartActivity.class.getName(), by.activityInfo.name);

        Intent post = link("3?12");
        assertEquals(BBSDetailHFActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("12", post.getStringExtra("communityId"));

        Intent article = link("1?5");
        assertEquals(HomeEditeDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("5", article.getStringExtra("articleId"));

        Intent pointsGoods = link("4?88?1");
        assertEquals(GoodsDetailsActivity.class.getName(), pointsGoods.getComponent().getClassName());
        assertEquals("88", pointsGoods.getStringExtra("GOODID"));
        assertEquals("1", pointsGoods.getStringExtra("JF"));
        assertFalse(link("4?88").hasExtra("JF"));

        // Kind 5 does not open a screen of its own: it opens MainActivity with the int extra JF
        // set to 3.
        Intent shop = link("5?0");
        assertEquals(MainActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(3, shop.getIntExtra("JF", 0));

        // an event link asks the server which page it is (with or without comments)
        Intent event = link("2?7003");
        assertEquals(HDNOPLActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("7003", event.getStringExtra("ACTIVITYID"));
        assertEquals(HDActivity.class.getName(), link("2?7001").getComponent().getClassName());
    }

    /**
     * The event id 9999 is one the server stub does not answer with an event, so the splash falls
     * back to the main screen.
     */
    @Test
    public void aLinkToAMissingEventOpensTheMainScreen() {
        StartActivity a = start(new Intent(Intent.ACTION_VIEW, Uri.parse("calverio://open?2?9999")));
        assertEquals(MainActivity.class.getName(), startedAfterSplash().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void anUnknownLinkOpensTheMainScreen() {
        StartActivity a = start(new Intent(Intent.ACTION_VIEW, Uri.parse("calverio://open?9?1")));
        assertEquals(MainActivity.class.getName(), startedAfterSplash().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // a link without a query
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("calverio://open")));
        assertEquals(MainActivity.class.getName(), startedAfterSplash().getComponent().getClassName());
    }

    @Test
    public void guideAsksAboutPushAndLeadsToTheMainScreen() {
        YinDao3Activity a = Robolectric.buildActivity(YinDao3Activity.class).setup().get();
        androidx.appcompat.app.AlertDialog push = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        push.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(200);
        assertTrue(JPushInterface.isPushStopped(a));

        View button = lastGuidePageButton(a);
        assertNotNull("the last page shows the button", button);
        button.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void guidePagesComeBackWhenRecreated() {
        ActivityController<YinDao3Activity> c = Robolectric.buildActivity(YinDao3Activity.class).setup();
        c.recreate(); // e.g. a rotation: the system makes the guide's pages again
        idle(200);
        assertNotNull("the last page shows the button", lastGuidePageButton(c.get()));
    }

    /**
     * Jumps the pager to its last page without animation, then searches every attached page for a
     * visible guide button. The ViewPager keeps neighbouring pages as children too, so the loop
     * keeps the last visible match. It returns null when no page shows the button.
     */
    private static View lastGuidePageButton(YinDao3Activity a) {
        ViewPager pager = a.findViewById(R.id.viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        idle(200);
        View button = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View b = pager.getChildAt(i).findViewById(R.id.fragment_guide_mainbtn);
            if (b != null && b.getVisibility() == View.VISIBLE) {
                button = b;
            }
        }
        return button;
    }
}
