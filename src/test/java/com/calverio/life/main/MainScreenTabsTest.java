/*
 * Clicks each of the newer MainActivity's five bottom tabs using helpers imported from
 * ShareAndPushJobsTest. After each click it waits until that tab's fragment is visible and its
 * text contains the expected strings. A logged-in run walks all five tabs in order. A logged-out
 * run checks that the last tab starts the login screen and leaves the first tab selected.
 */
package com.calverio.life.main;

import static com.calverio.life.TestEnv.*;
import static com.calverio.life.main.ShareAndPushJobsTest.bottomTabs;
import static com.calverio.life.main.ShareAndPushJobsTest.tabAt;
import static org.junit.Assert.*;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calverio.life.MainActivity;
import com.calverio.life.core.find.ArticleFragment;
import com.calverio.life.core.login.LoginActivity;
import com.calverio.life.core.mine.MineFragment;
import com.calverio.life.core.myactivity.CollegeFragment;
import com.calverio.life.core.study.StudyMainFragment;
import com.calverio.life.core.tribe.TribeFragment;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The newer main screen (com.calverio.life.MainActivity): its five tabs, filled from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTabsTest {

    @Before
    public void setUp() {
        server();
        grantPermissions();
    }

    /** What the tab's fragment shows, once it is the visible one (else ""). */
    private static String shown(MainActivity a, Class<? extends Fragment> tab) {
        // Several tab fragments can exist at once; only a visible instance of the requested class
        // that has a view counts, so a hidden tab reads as empty.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.isVisible() && f.getView() != null) {
                return texts(f.getView());
            }
        }
        return "";
    }

    private static void select(MainActivity a, CommonTabLayout tabs, int pos, Class<? extends Fragment> tab, String... expected) {
        tabAt(tabs, pos).performClick();
        // The message names the fragment and the strings, so a timeout after 8000 ms shows which
        // tab failed; every expected string must be present at the same time.
        assertTrue(tab.getSimpleName() + " shows " + String.join(", ", expected), idleUntil(8000, () -> {
            String t = shown(a, tab);
            for (String e : expected) {
                if (!t.contains(e)) {
                    return false;
                }
            }
            return true;
        }));
    }

    @Test
    public void mainScreenOpensItsFiveTabsFilledFromTheServer() {
        login();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the activity's first loads a second before the tab bar is searched.
        idle(1000);
        CommonTabLayout tabs = bottomTabs(a.getWindow().getDecorView());
        assertNotNull(tabs);
        select(a, tabs, 0, ArticleFragment.class, "一日一花", "水仙：案头清供");
        select(a, tabs, 1, StudyMainFragment.class, "热门课程", "玫瑰花束的包装");
        select(a, tabs, 2, TribeFragment.class, "多肉", "插花");
        select(a, tabs, 3, CollegeFragment.class, "近期活动", "春日花束制作");
        select(a, tabs, 4, MineFragment.class, "花语小筑", "信用分");
        // Position 4 was clicked last and is still current, so a logged-in user can stay on the
        // gated tab.
        assertEquals(4, tabs.getCurrentTab());
    }

    @Test
    public void theLoginGatedTabSendsALoggedOutUserToLogin() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        CommonTabLayout tabs = bottomTabs(a.getWindow().getDecorView());
        tabAt(tabs, 4).performClick();
        // For a logged-out user, the last tab starts LoginActivity instead of switching.
        Intent next = startedOf(LoginActivity.class);
        assertNotNull(next);
        // The selection stays on tab 0, and its article content is still shown.
        assertEquals(0, tabs.getCurrentTab());
        assertTrue(shown(a, ArticleFragment.class).contains("一日一花"));
    }
}
