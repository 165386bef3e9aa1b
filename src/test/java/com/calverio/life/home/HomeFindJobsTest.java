/*
 * Runs the Article tab of the newer MainActivity and the screens it opens under Robolectric, then
 * checks the results on screen and as rows in the in-process Store. Every test first runs the
 * shared setup in setUp and opens its activities through one Screens object, which close() gets
 * back after the test. The articleTab, child, find and grid helpers locate the tab, its page
 * fragments and a filled RecyclerView, waiting through idleUntil where content arrives later. Most
 * tests click an item and catch the Intent it starts, then open that Intent as the next screen,
 * because Robolectric records started activities without launching them. The tests end with the
 * rows for likes and check-ins, user points, or the wallpaper file written to external storage.
 */
package com.calverio.life.home;

import static com.calverio.life.TestEnv.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calverio.life.MainActivity;
import com.calverio.life.R;
import com.calverio.life.bean.WallPaper;
import com.calverio.life.core.find.ArticleFragment;
import com.calverio.life.core.find.dayfind.DayFindClassifyFragment;
import com.calverio.life.core.find.dayfind.DayFindDetailActivity;
import com.calverio.life.core.find.dayfind.DayFindFragment2;
import com.calverio.life.core.find.dayfind.SignInActivity;
import com.calverio.life.core.find.plants.PlantsDetailActivity;
import com.calverio.life.core.find.plants.PlantsFragment;
import com.calverio.life.core.find.plants.PlantsListActivity;
import com.calverio.life.core.find.wallpaper.WallPagerFragment;
import com.calverio.life.core.find.wallpaper.WallPaperDetailActivity;
import com.calverio.life.model.UserDao;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

/**
 * The daily flower, the plant encyclopedia and the Article tab's copies of the daily sign-in and the
 * wallpapers, through the Article tab of the newer main screen (com.calverio.life.MainActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFindJobsTest {

    @Before
    public void setUp() {
        server();
        grantPermissions();
        UserDao.setFirstStart(1);
    }

    /**
     * JUnit makes a new test object for each test method, so each test gets its own Screens, and
     * close() passes it to screens.close() after every test.
     */
    private final Screens screens = new Screens();

    private <T extends Activity> T open(Class<T> c, Intent i) {
        return screens.open(c, i);
    }

    @After
    public void close() {
        screens.close();
    }

    /** The Article tab (the main screen's first tab) once it has set up its pages. */
    private ArticleFragment articleTab() {
        MainActivity m = open(MainActivity.class, new Intent());
        // A lambda can capture only effectively final locals, so the fragment found inside the
        // condition comes out through this one-slot array.
        ArticleFragment[] tab = new ArticleFragment[1];
        // The && order matters: pager(tab[0]) calls getView() on its result, so it may run only
        // once the fragment exists and its view is created. The condition holds only when the
        // pager also has its adapter.
        assertTrue("the Article tab sets up its pages", idleUntil(5000, () -> {
            tab[0] = child(m, ArticleFragment.class);
            return tab[0] != null && tab[0].getView() != null && pager(tab[0]).getAdapter() != null;
        }));
        return tab[0];
    }

    /** The tab's pager (the first view of that id: the pages hold pagers of their own). */
    private static ViewPager pager(ArticleFragment tab) {
        return tab.getView().findViewById(R.id.viewpager);
    }

    /**
     * The Article tab sits in the activity's fragment manager. Its pages sit in the tab's child
     * manager, reached through the Fragment overload below.
     */
    private static <F extends Fragment> F child(FragmentActivity a, Class<F> c) {
        return find(a.getSupportFragmentManager().getFragments(), c);
    }

    private static <F extends Fragment> F child(Fragment f, Class<F> c) {
        return find(f.getChildFragmentManager().getFragments(), c);
    }

    /**
     * Returns the first fragment of the wanted type in list order, or null when there is none.
     * Callers either poll until it is non-null or use the result directly.
     */
    private static <F extends Fragment> F find(List<Fragment> l, Class<F> c) {
        for (Fragment f : l) {
            if (c.isInstance(f)) {
                return c.cast(f);
            }
        }
        return null;
    }

    /** The grid of a list page, once it holds at least n items. */
    private static RecyclerView grid(Fragment page, int n) {
        RecyclerView[] rv = new RecyclerView[1];
        // Holds only when the page has a view, the adapter has at least n items and at least one
        // row is laid out, so callers can use getChildAt(0). For example, grid(first[0], 2) waits
        // until two flowers are listed.
        assertTrue(page.getClass().getSimpleName() + " shows its items", idleUntil(6000, () -> {
            if (page.getView() == null) {
                return false;
            }
            rv[0] = page.getView().findViewById(R.id.recyclerView);
            return rv[0].getAdapter() != null && rv[0].getAdapter().getItemCount() >= n && rv[0].getChildCount() > 0;
        }));
        // A short extra idle after the grid fills, before callers click or read its rows.
        idle(200);
        return rv[0];
    }

    @Test
    public void dailyFlowerListsACategoryAndLikesAFlower() {
        login();
        ArticleFragment tab = articleTab();
        assertEquals("the daily flower is the first page", 0, pager(tab).getCurrentItem());
        // The flower page lives in the tab's child manager, not the activity's.
        DayFindFragment2 flowers = child(tab, DayFindFragment2.class);
        // Both category names must appear as tab labels in the page's view before a category page
        // is looked for.
        assertTrue("a tab per category", idleUntil(5000, () -> texts(flowers.getView()).contains("一日一花")
                && texts(flowers.getView()).contains("花艺")));
        DayFindClassifyFragment[] first = new DayFindClassifyFragment[1];
        // The assignment inside the condition stores the page as it checks for it, so first[0]
        // holds the found page once the wait succeeds.
        assertTrue(idleUntil(3000, () -> (first[0] = child(flowers, DayFindClassifyFragment.class)) != null));
        RecyclerView rv = grid(first[0], 2);
        String shown = texts(rv);
        // Checks both presence and order. If the first title is missing, indexOf gives -1 and the
        // first clause fails; otherwise it must start before the second title.
        assertTrue(shown, shown.indexOf("水仙：案头清供") >= 0 && shown.indexOf("水仙：案头清供") < shown.indexOf("山茶：冬日里的暖色"));
        assertFalse("another category's flower", shown.contains("一束圣诞花环的做法"));

        // The first row is the flower checked first in the list above, so its detail should carry
        // that same title.
        rv.getChildAt(0).performClick();
        Intent next = awaitStarted(DayFindDetailActivity.class);
        assertNotNull("a flower opens its detail", next);
        // The caught Intent is opened explicitly so the detail screen actually runs.
        DayFindDetailActivity d = open(DayFindDetailActivity.class, next);
        assertEquals("水仙：案头清供", ((TextView) d.findViewById(R.id.title)).getText().toString());
        TextView seen = d.findViewById(R.id.liulan_tv);
        TextView zan = d.findViewById(R.id.zan_tv);
        // The count view is polled because it fills only after the detail arrives.
        assertTrue("the visit is counted", idleUntil(5000, () -> "31".equals(seen.getText().toString())));
        assertEquals("0", zan.getText().toString());
        // The web view is expected to load the page address for the flower id that the like rows
        // below also use.
        assertEquals("http://www.bloomhub.example/h5/flower/8102.html", shadowOf((WebView) d.findViewById(R.id.webview)).getLastLoadedUrl());

        d.findViewById(R.id.zan_ll).performClick();
        assertTrue(idleUntil(5000, () -> "1".equals(zan.getText().toString())));
        d.findViewById(R.id.zan_ll).performClick(); // liked: not again
        idle(500);
        // Two clicks must leave one like row for this flower, and that row must belong to the
        // logged-in user.
        assertEquals(1, Store.get().where("flowerLikes", "flowerId", "8102").size());
        assertTrue(Store.get().has("flowerLikes", "flowerId", "8102", "userId", USER_ID));
    }

    @Test
    public void aFlowerPageMadeFromASearchTextListsItsResults() {
        // A bare FragmentActivity hosts the page, so the page is tested without the tab or
        // category tabs around it.
        FragmentActivity host = open(FragmentActivity.class, new Intent());
        DayFindClassifyFragment page = DayFindClassifyFragment.newInstance("水仙");
        // commitNow attaches the fragment at once, so grid() can read page.getView() on its first
        // poll.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        String shown = texts(grid(page, 1));
        // Only flowers matching the search text are listed, so the second title must be absent.
        assertTrue(shown, shown.contains("水仙：案头清供") && !shown.contains("山茶：冬日里的暖色"));
    }

    @Test
    public void likingAFlowerNeedsALogin() {
        // Only the findId extra is given, and there is no login() in this test.
        Intent i = new Intent(app(), DayFindDetailActivity.class).putExtra("findId", "8101");
        DayFindDetailActivity d = open(DayFindDetailActivity.class, i);
        assertTrue("the detail alone fills the page", idleUntil(5000,
                () -> "山茶：冬日里的暖色".equals(((TextView) d.findViewById(R.id.title)).getText().toString())));
        d.findViewById(R.id.zan_ll).performClick();
        Intent next = nextStarted();
        assertNotNull(next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().endsWith("LoginActivity"));
        // A like without a login must leave the like table empty.
        assertTrue(Store.get().all("flowerLikes").isEmpty());
    }

    @Test
    public void plantCategoryListsItsPlantsAndOpensOne() {
        ArticleFragment tab = articleTab();
        // Page 1 of the tab's pager holds the plant categories.
        pager(tab).setCurrentItem(1);
        PlantsFragment plants = child(tab, PlantsFragment.class);
        RecyclerView rv = grid(plants, 2);
        assertTrue(texts(rv), texts(rv).contains("观叶植物") && texts(rv).contains("多肉植物"));
        View badge = rv.getChildAt(0).findViewById(R.id.new_iv);
        // A category marked new shows its badge in its row until it is opened.
        assertEquals("a new category shows its badge", View.VISIBLE, badge.getVisibility());

        rv.getChildAt(0).performClick();
        Intent next = awaitStarted(PlantsListActivity.class);
        assertNotNull("a category opens its plants", next);
        assertEquals("91", next.getStringExtra("categoryId"));
        idle(300);
        // The assertion uses assertNotEquals, so after the click the badge may be either INVISIBLE
        // or GONE.
        assertNotEquals("opened: the badge goes", View.VISIBLE, rv.getChildAt(0).findViewById(R.id.new_iv).getVisibility());

        PlantsListActivity list = open(PlantsListActivity.class, next);
        RecyclerView prv = list.findViewById(R.id.recyclerView);
        // The plant list fills later, so the test waits for two plants of the opened category.
        assertTrue(idleUntil(6000, () -> texts(list).contains("龟背竹") && texts(list).contains("绿萝")));
        assertTrue(texts(list).contains("观叶植物"));
        assertFalse("another category's plant", texts(list).contains("熊童子"));
        // The second row is clicked, so its detail must show the plant named in the next assertion
        // together with that plant's texts.
        prv.getChildAt(1).performClick();
        Intent detail = awaitStarted(PlantsDetailActivity.class);
        assertNotNull(detail);
        PlantsDetailActivity d = open(PlantsDetailActivity.class, detail);
        String t = texts(d);
        assertTrue(t, t.contains("绿萝") && t.contains("耐阴，勤喷水") && t.contains("坚韧善良"));
    }

    @Test
    public void signInFromTheArticleTabShowsTodaysCardAndRecordsPointsOnce() {
        ArticleFragment tab = articleTab();
        // The first click comes before login(), so it must start the login screen and leave the
        // sign-in badge showing.
        tab.getView().findViewById(R.id.sign_cl).performClick();
        Intent login = nextStarted();
        assertTrue(login.getComponent().getClassName(), login.getComponent().getClassName().endsWith("LoginActivity"));
        assertEquals("not signed in: the badge stays", View.VISIBLE, tab.getView().findViewById(R.id.sing_state_iv).getVisibility());

        login();
        // Points are read before signing in so the +5 at the end is measured against them.
        int before = Store.num(Store.get().user(USER_ID), "integral");
        tab.getView().findViewById(R.id.sign_cl).performClick();
        Intent next = awaitStarted(SignInActivity.class);
        assertNotNull(next);
        // The badge hides as soon as the click starts sign-in, before the sign-in screen is
        // opened.
        assertEquals("the badge goes", View.INVISIBLE, tab.getView().findViewById(R.id.sing_state_iv).getVisibility());
        SignInActivity s = open(SignInActivity.class, next);
        TextView motto = s.findViewById(R.id.tv_content);
        assertTrue(idleUntil(5000, () -> motto.getText().length() > 0));
        // The first ten characters of Store.now() are the day. tv_day must show characters 8–9,
        // and tv_date must show characters 5–6, then " . ", then characters 0–3.
        String day = Store.now().substring(0, 10);
        assertEquals(day.substring(8, 10), ((TextView) s.findViewById(R.id.tv_day)).getText().toString());
        assertEquals(day.substring(5, 7) + " . " + day.substring(0, 4), ((TextView) s.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("花语小筑", ((TextView) s.findViewById(R.id.tv_name)).getText().toString());
        // A second open on the same day must neither add a check-in row nor add points again, so
        // the points rise by 5 once.
        open(SignInActivity.class, new Intent(app(), SignInActivity.class)); // again the same day
        idle(1500);
        assertEquals(1, Store.get().where("checkins", "userId", USER_ID).size());
        assertEquals(before + 5, Store.num(Store.get().user(USER_ID), "integral"));
    }

    @Test
    public void leavingAWallpaperWhileItDownloadsTakesItsWaitDialogAlong() {
        // Both storage permissions are granted and storage is reported mounted, or the download
        // would stop at the storage check seen in the next test.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The detail reads an ArrayList of wallpapers from the "Serializable" extra. Here it holds
        // one item with only its large image address set.
        WallPaper wall = new WallPaper();
        wall.setBigImg("http://img.example/UploadFiles/wall3001_400x700.png");
        java.util.ArrayList<WallPaper> walls = new java.util.ArrayList<>();
        walls.add(wall);
        WallPaperDetailActivity d = open(WallPaperDetailActivity.class, new Intent().putExtra("Serializable", walls));
        d.findViewById(R.id.download_iv).performClick();
        // The wait dialog is taken as the latest dialog right after the click, before the download
        // can end.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue("the download's wait dialog shows", wait.isShowing());
        screens.close(); // the user leaves before the download ends
        assertFalse("the wait dialog went with the screen", wait.isShowing());
        // The success toast must still arrive after the screen is gone, so the download outlives
        // the screen that started it.
        assertTrue(ShadowToast.getTextOfLatestToast(), idleUntil(6000, () -> "已下载到sdcard/htxq/wallpaper/ 文件夹".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void wallpapersOfTheArticleTabOpenAndSave() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ArticleFragment tab = articleTab();
        pager(tab).setCurrentItem(2);
        WallPagerFragment walls = child(tab, WallPagerFragment.class);
        // The wait needs as many items as the Store has wallpapers, so the grid has loaded the
        // full set before row 1 is clicked.
        RecyclerView rv = grid(walls, Store.get().all("wallpapers").size());
        rv.getChildAt(1).performClick();
        Intent next = awaitStarted(WallPaperDetailActivity.class);
        assertNotNull("a wallpaper opens", next);
        // The index handed to the detail must match the clicked row, position 1.
        assertEquals(1, next.getIntExtra("currentindex", -1));
        WallPaperDetailActivity d = open(WallPaperDetailActivity.class, next);
        // With storage reported as removed, a download click must only show the no-storage toast.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        d.findViewById(R.id.download_iv).performClick();
        idle(300);
        assertEquals("no storage: nothing is saved", "未检测到sdcard", ShadowToast.getTextOfLatestToast());
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device with its storage
        d.findViewById(R.id.download_iv).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), idleUntil(6000, () -> "已下载到sdcard/htxq/wallpaper/ 文件夹".equals(ShadowToast.getTextOfLatestToast())));
        // listFiles() returns null when the folder does not exist. Exactly one non-empty .png
        // means the first click, with no storage, wrote nothing.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "htxq/wallpaper").listFiles();
        assertTrue("saved to the device", saved != null && saved.length == 1 && saved[0].getName().endsWith(".png") && saved[0].length() > 0);
    }
}
