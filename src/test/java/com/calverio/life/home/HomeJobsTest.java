/*
 * Drives the older MainActivity home screen and the article, comment, ranking, sign-in, wallpaper
 * and favourite screens it reaches, under Robolectric. The tests check each result on screen, in a
 * toast or in the in-process Store. Activities open through a per-test Screens object that close()
 * gets back. Tests that touch the main screen catch the Intent it starts and then call close()
 * before idling long, as close() describes. Helpers build an article screen from an id, find a
 * comment row through the list's adapter, and search a view tree for a given text. Several tests
 * seed Store rows first, such as favourites, likes and follows, so a screen starts in a known
 * state, or swap the stored token or user id to change who the server sees.
 */
package com.calverio.life.home;

import static com.calverio.life.TestEnv.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.R;
import com.calverio.life.model.UserDao;
import com.calverio.life.ui.activity.BBSDetailActivity;
import com.calverio.life.ui.activity.MainActivity;
import com.calverio.life.ui.activity.MainDetailActivity;
import com.calverio.life.ui.activity.MainFilterActivity;
import com.calverio.life.ui.activity.MyFavoriterListActivity;
import com.calverio.life.ui.activity.PersonCenterActivity;
import com.calverio.life.ui.activity.ShopWZDetailActivity;
import com.calverio.life.ui.activity.TopTenActivity;
import com.calverio.life.ui.home.activity.HomeClassifyActivity2;
import com.calverio.life.ui.home.activity.HomeEditeDetailActivity;
import com.calverio.life.ui.home.activity.RiQianActivity;
import com.calverio.life.ui.home.activity.WallPaperActivity;
import com.calverio.life.ui.home.activity.WallPaperDetailActivity;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.ui.personal.activity.MyFavoriteActivity;
import com.calverio.life.util.SharePreUtil;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

/**
 * Home feed, article category, reading / liking / favouriting an article, subscribing to its
 * author, reading and writing its comments, search, rankings, my favourites, daily sign-in, wallpapers.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Before
    public void setUp() {
        server();
        grantPermissions();
        UserDao.setFirstStart(1);
    }

    /**
     * JUnit makes a new test object per test method, so each test gets its own Screens, handed
     * back in close().
     */
    private final Screens screens = new Screens();

    private <T extends Activity> T open(Class<T> c, Intent i) {
        return screens.open(c, i);
    }

    /**
     * Closes the screens opened so far. The main screen's banners (MyPagerGalleryView) auto-scroll on a
     * real-time Timer; a fling that starts under Robolectric's paused clock never ends, so a test leaves
     * the main screen within about 4 s and closes it before it idles elsewhere.
     */
    @After
    public void close() {
        screens.close();
    }

    /** A tap on a RecyclerView item (the home plates listen to touches, RecyclerItemClickListener). */
    private static void tap(RecyclerView rv, int position) {
        // findViewByPosition returns null for a position not laid out. That is why the rankings
        // test scrolls to the item before tapping it.
        View item = rv.getLayoutManager().findViewByPosition(position);
        assertNotNull("item " + position + " is laid out", item);
        // The home plates react to touch events, so a performClick on the item would not reach
        // their listener.
        touch(rv, item);
        idle(200);
    }

    private HomeEditeDetailActivity article(String id) {
        // The detail reads the id from "articleId" and the page path from "detialUrl". Both are
        // built from the same id, so article("2001") gives the path "/h5/article/2001.html".
        Intent i = new Intent(app(), HomeEditeDetailActivity.class);
        i.putExtra("articleId", id);
        i.putExtra("detialUrl", "/h5/article/" + id + ".html");
        HomeEditeDetailActivity a = open(HomeEditeDetailActivity.class, i);
        TextView title = a.findViewById(R.id.tv_title);
        // The title fills only once the article arrives, so an empty title after 5 s fails the
        // helper.
        assertTrue("the article shows", idleUntil(5000, () -> title.getText().length() > 0));
        return a;
    }

    @Test
    public void homeFeedShowsThePlatesAndOpensAnArticle() {
        MainActivity m = open(MainActivity.class, new Intent());
        // The main screen is polled for at most 4 s, inside the limit that close() explains.
        assertTrue("plates and recommended list show", idleUntil(4000, () -> {
            String t = texts(m);
            return t.contains("精选") && t.contains("养护") && t.contains("一束花的配色法则");
        }));
        RecyclerView edit = m.findViewById(R.id.recycler_home_edit);
        tap(edit, 0);
        Intent open = awaitStarted(HomeEditeDetailActivity.class);
        // The main screen closes right after the Intent is caught, before the assertions and the
        // idle(500) below.
        close();
        assertNotNull("a top article opens the detail", open);
        assertEquals("2001", open.getStringExtra("articleId"));
        assertEquals("/h5/article/2001.html", open.getStringExtra("detialUrl"));
        idle(500);
        // The tap alone must raise the article's read count to 101 in the Store, even though the
        // detail screen is never opened.
        assertEquals("the tap is counted", 101, Store.num(Store.get().find("articles", "id", "2001"), "readCount"));
    }

    @Test
    public void dailySignNeedsALogin() {
        MainActivity m = open(MainActivity.class, new Intent());
        idle(300);
        // Without login() this test has no session, so the sign-in button must show the login
        // toast and start LoginActivity.
        m.findViewById(R.id.ibEverydaySign).performClick();
        assertEquals("您尚未登录，请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void categoryShowsItsArticles() {
        MainActivity m = open(MainActivity.class, new Intent());
        RecyclerView cats = m.findViewById(R.id.recycler_home_classify);
        // The category plate fills later; the tap waits until its adapter has items and one more
        // idle has laid them out.
        assertTrue(idleUntil(3000, () -> cats.getAdapter() != null && cats.getAdapter().getItemCount() > 0));
        idle(200);
        tap(cats, 0);
        Intent open = awaitStarted(HomeClassifyActivity2.class);
        close();
        assertNotNull("a category opens its page", open);
        // The first category carries the id "11" in its "id" extra.
        assertEquals("11", open.getStringExtra("id"));
        HomeClassifyActivity2 c = open(HomeClassifyActivity2.class, open);
        assertTrue("the category's articles show", idleUntil(6000, () -> texts(c).contains("春季月季修剪要点")));
        // Only articles of the opened category are listed, so an article from the home feed must
        // not appear.
        assertFalse("other categories' articles don't", texts(c).contains("一束花的配色法则"));
    }

    @Test
    public void readsAnArticleWithItsWebPage() {
        login();
        HomeEditeDetailActivity a = article("2001");
        String t = texts(a);
        assertTrue(t, t.contains("春季月季修剪要点"));
        assertTrue(t, t.contains("#养护#"));
        WebView web = a.findViewById(R.id.webview);
        // The loaded address is the server's base address joined with the "detialUrl" path.
        assertEquals("http://app.demo-site.example/h5/article/2001.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aLinkToAnotherArticleOpensInThePage() {
        HomeEditeDetailActivity a = article("2001");
        WebView web = a.findViewById(R.id.webview);
        drain();
        String link = "http://app.demo-site.example/h5/article/calla-lily.html"; // 马蹄莲
        // The link goes straight to the page's WebViewClient, as a tap inside the page would. It
        // must load in the same WebView and start no screen.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        assertNull(nextStarted());
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void anUnknownArticleSaysSo() {
        // Only an unknown id is passed, with no "detialUrl" extra.
        HomeEditeDetailActivity a = open(HomeEditeDetailActivity.class,
                new Intent(app(), HomeEditeDetailActivity.class).putExtra("articleId", "999"));
        assertTrue(ShadowToast.getTextOfLatestToast(), idleUntil(5000, () -> "文章不存在".equals(ShadowToast.getTextOfLatestToast())));
        // After the not-found toast the title stays empty.
        assertEquals("", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void likesAnArticleOnce() {
        login();
        HomeEditeDetailActivity a = article("2002");
        TextView zan = a.findViewById(R.id.tv_zannum);
        // The count shows 0 before the first click, so the click is what brings it to 1.
        assertEquals("0", zan.getText().toString());
        zan.performClick();
        assertTrue(idleUntil(5000, () -> "1".equals(zan.getText().toString())));
        assertTrue(zan.isSelected());
        // zan.isSelected() is true after the first like. The second click must add no row, which
        // the size check below proves.
        zan.performClick(); // a liked article is not liked again
        idle(500);
        assertEquals(1, Store.get().where("articleLikes", "articleId", "2002").size());
        // a new visit shows what the server kept
        assertEquals("1", ((TextView) article("2002").findViewById(R.id.tv_zannum)).getText().toString());
    }

    @Test
    public void likingNeedsALogin() {
        HomeEditeDetailActivity a = article("2002");
        a.findViewById(R.id.tv_zannum).performClick();
        assertEquals("您尚未登录，请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(Store.get().all("articleLikes").isEmpty());
    }

    @Test
    public void likesOnTheOlderPageOpenedFromMyFavourites() {
        login();
        // A favourite row is seeded before the personal center opens, so its favourites grid shows
        // exactly one item.
        Store.get().addRow("articleFavorites", "articleId", "2001", "userId", USER_ID, "date", Store.now());
        GridView gv = open(PersonCenterActivity.class, new Intent()).findViewById(R.id.gv_shoucang);
        assertTrue(idleUntil(5000, () -> gv.getCount() == 1));
        // performItemClick goes through the grid's item listener with the first child as the
        // clicked view, position 0 and id 0.
        gv.performItemClick(gv.getChildAt(0), 0, 0);
        MainDetailActivity a = open(MainDetailActivity.class, nextStarted());
        assertTrue(texts(a).contains("春季月季修剪要点"));
        // The older page loads the article under a different base address than the detail page
        // does.
        assertEquals("http://www.bloomhub.example/h5/article/2001.html", loaded(a.findViewById(R.id.webview)));
        a.findViewById(R.id.tv_zannum).performClick();
        assertTrue(idleUntil(5000, () -> Store.get().has("articleLikes", "articleId", "2001", "userId", USER_ID)));
    }

    @Test
    public void unlikesOnTheOlderShopArticlePage() {
        login();
        // A like row is seeded first, so the page opens with the like already selected.
        Store.get().addRow("articleLikes", "articleId", "2001", "userId", USER_ID, "date", Store.now());
        ShopWZDetailActivity a = open(ShopWZDetailActivity.class, new Intent().putExtra("ARTILEID", "2001"));
        TextView zan = a.findViewById(R.id.tv_zannum);
        // A method reference serves as the condition: the wait ends once the page marks the like
        // as selected.
        assertTrue(idleUntil(5000, zan::isSelected));
        zan.performClick();
        // The unlike must both show 0 and remove the seeded row.
        assertTrue(idleUntil(5000, () -> "0".equals(zan.getText().toString()) && Store.get().all("articleLikes").isEmpty()));
    }

    @Test
    public void theOlderShopArticlePageShowsTheAuthorIFollow() {
        login();
        // A follow row for author 1002 is seeded, so the page must open already showing the
        // subscribed text and that author's name.
        Store.get().addRow("follows", "userId", USER_ID, "targetId", "1002");
        ShopWZDetailActivity a = open(ShopWZDetailActivity.class, new Intent().putExtra("ARTILEID", "2001"));
        TextView dy = a.findViewById(R.id.tv_dingyue);
        assertTrue(idleUntil(5000, () -> "已订阅".equals(dy.getText().toString())));
        assertEquals("园艺达人", ((TextView) a.findViewById(R.id.tv_detail_name)).getText().toString());
    }

    @Test
    public void favouritesAndUnfavouritesAnArticle() {
        login();
        HomeEditeDetailActivity a = article("2001");
        a.findViewById(R.id.iv_collect).performClick();
        assertTrue(idleUntil(5000, () -> Store.get().has("articleFavorites", "articleId", "2001", "userId", USER_ID)));
        idle(300);
        a.findViewById(R.id.iv_collect).performClick();
        assertTrue(idleUntil(5000, () -> !Store.get().has("articleFavorites", "articleId", "2001", "userId", USER_ID)));
    }

    @Test
    public void aLoginTheServerNoLongerKnowsLeadsToTheLoginScreen() {
        login();
        // The token is replaced after login, so the app still counts as logged in while the server
        // rejects the requests.
        UserDao.setUserToken("stale-token");
        HomeEditeDetailActivity a = article("2001");
        a.findViewById(R.id.iv_collect).performClick();
        assertTrue(idleUntil(5000, () -> "您尚未登录，请先登录".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(LoginActivity.class.getName(), awaitStarted(LoginActivity.class).getComponent().getClassName());
        // The rejected favourite must leave no row behind.
        assertTrue(Store.get().all("articleFavorites").isEmpty());
    }

    @Test
    public void subscribesToTheAuthorAndCancels() {
        login();
        HomeEditeDetailActivity a = article("2001");
        TextView dy = a.findViewById(R.id.tv_dingyue);
        // A new reader of 2001 starts unsubscribed from its author, 1002.
        assertEquals("订阅", dy.getText().toString());
        dy.performClick();
        assertTrue(idleUntil(5000, () -> "已订阅".equals(dy.getText().toString())));
        assertTrue(Store.get().has("follows", "userId", USER_ID, "targetId", "1002"));
        // The expected count comes from the Store's follows for 1002, so it holds however many
        // follow rows the seed data contains. Reopening the article shows the count the server
        // keeps.
        assertTrue(texts(article("2001")).contains("已有" + Store.get().where("follows", "targetId", "1002").size() + "人订阅"));
        // Clicking again on the subscribed button cancels the subscription.
        dy.performClick();
        assertTrue(idleUntil(5000, () -> "订阅".equals(dy.getText().toString())));
        assertFalse(Store.get().has("follows", "userId", USER_ID, "targetId", "1002"));
    }

    /** The article's comment page as the detail page's comment button opens it (logged in or not). */
    private BBSDetailActivity comments(String article) {
        // Returns null when the comment button starts a screen other than the comment page, for
        // example when no one is logged in.
        HomeEditeDetailActivity a = article(article);
        a.findViewById(R.id.tv_collectnum).performClick();
        Intent next = nextStarted();
        if (!BBSDetailActivity.class.getName().equals(next.getComponent().getClassName())) {
            return null;
        }
        // The comment page gets the article id through the "USERID" extra.
        assertEquals(article, next.getStringExtra("USERID"));
        return open(BBSDetailActivity.class, next);
    }

    /**
     * The row the comment list makes for the comment with this text (the last such row: the hot ones come first
     * again), made by its adapter as the list would, so rows scrolled out of view count too; null when none.
     */
    private static View commentRow(BBSDetailActivity c, String text) {
        // The pull-to-refresh widget wraps a ListView; the adapter is read from that inner list.
        ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) c.findViewById(R.id.plv)).getRefreshableView();
        android.widget.ListAdapter ad = lv.getAdapter();
        // The loop counts down, so the last row with the text is found first. With no adapter the
        // start index is -1, the loop never runs and null is returned.
        for (int i = ad == null ? -1 : ad.getCount() - 1; i >= 0; i--) {
            Object item = ad.getItem(i);
            if (item instanceof com.calverio.life.bean.CommentArticleModel
                    && text.equals(((com.calverio.life.bean.CommentArticleModel) item).getContent())) {
                // getView with a null convertView builds a fresh row, so rows scrolled out of view
                // can still be found and clicked.
                return ad.getView(i, null, lv);
            }
        }
        return null;
    }

    @Test
    public void readsRepliesToAndDeletesCommentsOnAnArticle() {
        login();
        BBSDetailActivity c = comments("2001");
        // Both comments are awaited through the adapter, not on screen, because they arrive later.
        assertTrue(texts(c), idleUntil(6000, () -> commentRow(c, "修剪完果然爆花了") != null && commentRow(c, "请问剪多长合适？") != null));
        assertTrue(texts(c), texts(c).contains("修剪完果然爆花了"));
        // A comment belonging to another article must have no row here.
        assertNull("only this article's comments", commentRow(c, "好漂亮！"));

        // reply to the comment of 多肉控 (1003)
        commentRow(c, "修剪完果然爆花了").findViewById(R.id.tv_huifu).performClick();
        android.widget.EditText box = c.findViewById(R.id.edt_content);
        // The reply button puts the author of the replied-to comment into the hint, and the send
        // that follows is stored as a reply to user 1003.
        assertEquals("回复 多肉控", box.getHint().toString());
        box.setText("谢谢分享");
        c.findViewById(R.id.tv_send).performClick();
        assertTrue(idleUntil(5000, () -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
        // get(0) relies on the user having exactly one comment on 2001 at this point: the reply
        // just sent.
        com.google.gson.JsonObject mine = Store.get().where("comments", "targetType", "article", "targetId", "2001", "userId", USER_ID).get(0);
        assertEquals("1003", Store.str(mine, "toUserId"));
        assertTrue(idleUntil(5000, () -> commentRow(c, "谢谢分享") != null));
        // After sending, the hint goes back to the plain comment hint, so the next send is no
        // longer a reply.
        assertEquals("评论", box.getHint().toString());

        // delete it again through its row's menu
        commentRow(c, "谢谢分享").findViewById(R.id.iv_more).performClick();
        idle(200);
        // The menu option is looked up by its text in the activity's window.
        View delete = textView(c.getWindow().getDecorView(), "删除评论");
        assertNotNull("the menu offers to delete one's own comment", delete);
        delete.performClick();
        assertTrue(idleUntil(5000, () -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        // After the delete the user has no comments left on 2001.
        assertFalse(Store.get().has("comments", "targetType", "article", "targetId", "2001", "userId", USER_ID));

        // report another reader's comment
        commentRow(c, "请问剪多长合适？").findViewById(R.id.iv_more).performClick();
        idle(200);
        textView(c.getWindow().getDecorView(), "举报").performClick();
        assertTrue(idleUntil(5000, () -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
        // The report row names the reported comment, 6102, the other reader's comment.
        assertTrue(Store.get().has("reports", "userId", USER_ID, "kind", "comment", "targetId", "6102"));

        // like a comment
        TextView zan = commentRow(c, "请问剪多长合适？").findViewById(R.id.tv_zan);
        // The like count shows 0 before the click.
        assertEquals("0", zan.getText().toString());
        zan.performClick();
        assertTrue(idleUntil(5000, () -> "1".equals(zan.getText().toString())));
        // The comment like is stored under the comment's id and the user's id.
        assertTrue(Store.get().has("articleCommentLikes", "commentId", "6102", "userId", USER_ID));
    }

    @Test
    public void aDeletedCommentLeavesTheList() {
        login();
        BBSDetailActivity c = comments("2001");
        assertTrue(idleUntil(6000, () -> commentRow(c, "修剪完果然爆花了") != null));
        ((android.widget.EditText) c.findViewById(R.id.edt_content)).setText("谢谢分享");
        // With no reply chosen, the send posts a plain comment on the article.
        c.findViewById(R.id.tv_send).performClick();
        assertTrue(idleUntil(5000, () -> commentRow(c, "谢谢分享") != null));
        commentRow(c, "谢谢分享").findViewById(R.id.iv_more).performClick();
        idle(200);
        textView(c.getWindow().getDecorView(), "删除评论").performClick();
        assertTrue(idleUntil(5000, () -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        // The delete toast alone is not enough; the test waits until the reloaded list has dropped
        // the row.
        assertTrue("the reloaded list no longer shows it", idleUntil(5000, () -> commentRow(c, "谢谢分享") == null));
    }

    @Test
    public void writingNeedsALoginAndText() {
        HomeEditeDetailActivity out = article("2001");
        out.findViewById(R.id.tv_collectnum).performClick();
        // A logged-out click on the comment button shows the login toast and starts LoginActivity
        // instead of the comment page.
        assertEquals("您尚未登录，请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        login();
        BBSDetailActivity c = comments("2001");
        assertTrue(idleUntil(6000, () -> commentRow(c, "修剪完果然爆花了") != null));
        // A send with an empty box must stop at the empty-content toast.
        c.findViewById(R.id.tv_send).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        UserDao.setUserToken("stale-token"); // the server no longer knows this login
        ((android.widget.EditText) c.findViewById(R.id.edt_content)).setText("还在吗");
        c.findViewById(R.id.tv_send).performClick();
        idle(1500);
        // The comments on 2001 must still number two afterwards, so the send with the stale token
        // added nothing.
        assertEquals(2, Store.get().where("comments", "targetType", "article", "targetId", "2001").size());
    }

    private static View textView(View v, String text) {
        // contentEquals compares by characters, so it also matches a TextView whose text is a
        // styled CharSequence, not a String. The search returns the first matching view found by
        // first().
        return first(v, t -> t instanceof TextView && text.contentEquals(((TextView) t).getText()));
    }

    @Test
    public void dailySignInShowsTodaysCardAndRecordsPointsOnce() {
        login();
        // Points are read before signing in, as the base for the +5 check.
        int before = Store.num(Store.get().user(USER_ID), "integral");
        MainActivity m = open(MainActivity.class, new Intent());
        idle(300);
        m.findViewById(R.id.ibEverydaySign).performClick();
        Intent next = nextStarted();
        // The main screen closes as soon as the Intent is caught, before the sign-in screen is
        // opened and idled.
        close();
        assertEquals(RiQianActivity.class.getName(), next.getComponent().getClassName());
        RiQianActivity r = open(RiQianActivity.class, next);
        TextView desc = r.findViewById(R.id.tv_riqian_desc);
        assertTrue(idleUntil(5000, () -> desc.getText().length() > 0));
        assertTrue(texts(r).contains("日签 · "));
        // A second open on the same day must add no check-in row and no more points.
        open(RiQianActivity.class, new Intent(app(), RiQianActivity.class)); // again the same day
        idle(1500);
        assertEquals(1, Store.get().where("checkins", "userId", USER_ID).size());
        assertEquals(before + 5, Store.num(Store.get().user(USER_ID), "integral"));
    }

    @Test
    public void browsesAndSavesAWallpaper() {
        login();
        WallPaperActivity w = open(WallPaperActivity.class, new Intent());
        // The wallpaper rows live in the ListView inside the pull-to-refresh widget.
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) w.findViewById(R.id.wallpaper_lv)).getRefreshableView();
        View[] pic = new View[1];
        // Scans the laid-out rows for the first visible picture view with that id, and keeps it in
        // pic[0] for the click.
        assertTrue("the wallpaper rows show", idleUntil(6000, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View p = list.getChildAt(i).findViewById(R.id.img_fragshow_2);
                if (p != null && p.getVisibility() == View.VISIBLE) {
                    pic[0] = p;
                    return true;
                }
            }
            return false;
        }));
        pic[0].performClick();
        Intent next = nextStarted();
        assertEquals(WallPaperDetailActivity.class.getName(), next.getComponent().getClassName());
        // The clicked picture must open the detail at index 1.
        assertEquals(1, next.getIntExtra("currentindex", -1));
        WallPaperDetailActivity d = open(WallPaperDetailActivity.class, next);
        d.findViewById(R.id.iv_download_img).performClick();
        assertTrue(idleUntil(6000, () -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        // The picture must be saved under a "floral" folder in the device's public Pictures
        // directory.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "floral");
        assertTrue("saved to the device", dir.listFiles() != null && dir.listFiles().length > 0);
        // The save is also reported to the server as a download log for wallpaper 3002.
        assertTrue(idleUntil(3000, () -> Store.get().has("wallpaperLogs", "wallpaperId", "3002", "type", "download")));
    }

    @Test
    public void searchesArticlesFromTheHomeSearchBar() throws Exception {
        MainActivity m = open(MainActivity.class, new Intent());
        idle(300);
        // The right-hand button of the top bar brings up the search box on the main screen.
        m.findViewById(R.id.imgbut_right).performClick();
        android.widget.EditText box = m.findViewById(R.id.clearEditText);
        // An empty search must show the prompt toast and start nothing.
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        box.setText("配色");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        Intent next = nextStarted();
        // The main screen closes before the results screen opens.
        close();
        assertEquals(MainFilterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("配色", next.getStringExtra("searchcode"));
        MainFilterActivity f = open(MainFilterActivity.class, next);
        // Only articles matching the keyword are listed, so an article without it must be absent.
        assertTrue(idleUntil(6000, () -> texts(f).contains("一束花的配色法则")));
        assertFalse(texts(f).contains("春季月季修剪要点"));
        // a result opens the article without its page address: the page loads by the article's id
        android.widget.GridView grid = (android.widget.GridView) first(f.getWindow().getDecorView(), v -> v instanceof android.widget.GridView);
        View row = containing(grid, "一束花的配色法则");
        // Climbs from the matched text view up to its row, the grid's direct child, which is the
        // view passed to performItemClick.
        while (row.getParent() != grid) {
            row = (View) row.getParent();
        }
        drain();
        grid.performItemClick(row, grid.getPositionForView(row), grid.getItemIdAtPosition(grid.getPositionForView(row)));
        HomeEditeDetailActivity a = open(HomeEditeDetailActivity.class, nextStarted());
        String url = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
        // The loaded address is fetched over a real HTTP connection, to check that the server
        // serves an HTML page for the article under that address.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertTrue(c.getContentType(), c.getContentType().startsWith("text/html"));
        assertTrue(url, bodyText(c).contains("<h1>一束花的配色法则</h1>"));
    }

    @Test
    public void rankingsShowTopArticlesAndWriters() {
        // reached from the home feed's 精选 plate: its rankings item (type 3) after the articles
        MainActivity m = open(MainActivity.class, new Intent());
        RecyclerView edit = m.findViewById(R.id.recycler_home_edit);
        // The 精选 plate lists the Store's first-plate articles and then one extra rankings item.
        // With 3 such articles, positions 0–2 are articles and position 3 is the rankings item.
        int last = Store.get().where("articles", "firstPlate", "true").size();
        assertTrue(idleUntil(4000, () -> edit.getAdapter() != null && edit.getAdapter().getItemCount() == last + 1));
        // The scroll lays out the last position so that tap() can find its view.
        edit.scrollToPosition(last);
        idle(200);
        tap(edit, last);
        Intent ranks = awaitStarted(TopTenActivity.class);
        close();
        TopTenActivity t = open(TopTenActivity.class, ranks);
        // The expected top title comes from the Store's most-read article.
        String top = Store.str(mostRead(), "title");
        assertTrue(idleUntil(6000, () -> texts(t).contains(top)));
        ((android.widget.RadioButton) t.findViewById(R.id.rb_top_writer)).performClick();
        // The expected writer is the author of that most-read article.
        String writer = Store.str(Store.get().user(Store.str(mostRead(), "authorId")), "userName");
        assertTrue(idleUntil(6000, () -> texts(t).contains(writer)));
    }

    @Test
    public void leavingTheRankingsBeforeAnArticleArrives() {
        // An ActivityController replaces Screens here, so the test can pause, stop and destroy the
        // screen at a chosen moment.
        org.robolectric.android.controller.ActivityController<TopTenActivity> c =
                org.robolectric.Robolectric.buildActivity(TopTenActivity.class, new Intent()).setup();
        String top = Store.str(mostRead(), "title");
        assertTrue(idleUntil(6000, () -> texts(c.get()).contains(top)));
        ListView lv = c.get().findViewById(R.id.lv_zl);
        // A null view is passed to performItemClick, which hands it on to the item listener. The
        // destroy comes right after, while the article request is still pending.
        lv.performItemClick(null, 0, 0); // the article is asked for; the user backs out before it comes
        c.pause().stop().destroy();
        // Leaves time for the pending request to finish. Nothing may start once the screen is
        // destroyed.
        idle(2000);
        assertNull("nothing opens once the screen has gone", nextStarted());
    }

    @Test
    public void theWritersRankingComesBackWhenRecreated() {
        // the community's 排行 (flags 1): the writers' list alone
        org.robolectric.android.controller.ActivityController<TopTenActivity> c =
                org.robolectric.Robolectric.buildActivity(TopTenActivity.class, new Intent().setFlags(1)).setup();
        ListView lv = c.get().findViewById(R.id.write_lv);
        assertTrue(idleUntil(6000, () -> lv.getCount() > 0));
        // The first writer's name is read from the list's adapter, so the check after recreation
        // does not depend on a fixed name.
        String writer = ((com.calverio.life.bean.AuthorEntity) lv.getItemAtPosition(0)).userName;
        c.recreate(); // e.g. a rotation: the system makes the screen and its list again
        assertTrue(idleUntil(6000, () -> texts(c.get()).contains(writer)));
        int lists = 0;
        // Counts WriterFragment instances in the activity's fragment manager. A list restored by
        // the system alongside the new one would make the count 2.
        for (androidx.fragment.app.Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            lists += f instanceof com.calverio.life.ui.fragment.WriterFragment ? 1 : 0;
        }
        assertEquals("the list the system restored does not stay under the new one", 1, lists);
    }

    private static com.google.gson.JsonObject mostRead() {
        // Keeps the first article with the highest readCount; a tie does not replace it because
        // the comparison is strict. An empty table returns null.
        com.google.gson.JsonObject best = null;
        for (com.google.gson.JsonObject a : Store.get().all("articles")) {
            if (best == null || Store.num(a, "readCount") > Store.num(best, "readCount")) {
                best = a;
            }
        }
        return best;
    }

    @Test
    public void myFavouritesListTheArticlesIFavourited() {
        login();
        SharePreUtil.put("MyFavoriteIndex", 0);
        MyFavoriteActivity empty = open(MyFavoriteActivity.class, new Intent());
        // The list is given 2 s to load. The article favourited below must not be in it
        // beforehand.
        idle(2000);
        assertFalse(texts(empty).contains("一束花的配色法则"));

        HomeEditeDetailActivity a = article("2002");
        // The favourite is made through the article screen, and a newly opened favourites screen
        // must then list it.
        a.findViewById(R.id.iv_collect).performClick();
        assertTrue(idleUntil(5000, () -> Store.get().has("articleFavorites", "articleId", "2002", "userId", USER_ID)));
        MyFavoriteActivity f = open(MyFavoriteActivity.class, new Intent());
        assertTrue(idleUntil(6000, () -> texts(f).contains("一束花的配色法则")));
    }

    @Test
    public void myColumnListsMyArticlesOrSaysThereAreNone() {
        login();
        open(MyFavoriterListActivity.class, new Intent());
        // User USER_ID has no articles of their own, so the column screen shows the no-articles
        // toast.
        assertTrue(idleUntil(5000, () -> "没有发布的文章！".equals(ShadowToast.getTextOfLatestToast())));

        UserDao.setUserId("1002"); // an author with a column
        MyFavoriterListActivity a = open(MyFavoriterListActivity.class, new Intent());
        assertTrue(idleUntil(5000, () -> texts(a).contains("干花制作三步走")));
        // Only the author's own articles are listed, so an article by someone else must be absent.
        assertFalse(texts(a).contains("一束花的配色法则"));
    }
}
