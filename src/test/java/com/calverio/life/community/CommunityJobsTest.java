/*
 * Drives the community screens under Robolectric, with the stub server's Store both feeding them
 * and recording what they send. Tests open a screen, wait for seeded text to appear, and click
 * views found by id or by their text. They then assert on the started intent, a toast, the latest
 * dialog, or rows now in Store (likes, collects, follows, comments, reports, shares, posts). Many
 * tests first change Store (remove posts or follows, add a comment) to set up their case. Because
 * replies arrive asynchronously, each one is awaited with idleUntil or idle. Intents started by a
 * click are captured with nextStarted and opened with open(); rowOf, detailController and detail
 * find list rows and build the post detail screen.
 */
package com.calverio.life.community;

import static com.calverio.life.TestEnv.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.R;
import android.view.inputmethod.EditorInfo;

import com.calverio.life.ui.activity.BBSDetailHFActivity;
import com.calverio.life.ui.activity.GetMySubscribeListActivity;
import com.calverio.life.ui.activity.MainActivity;
import com.calverio.life.ui.activity.PublishTypeActivity;
import com.calverio.life.ui.activity.UserInfoActivity;
import com.calverio.life.ui.find.activity.FindSearchActivity;
import com.calverio.life.ui.find.activity.MoreDiscussActivity;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.ui.find.activity.CircleDetailActivity;
import com.calverio.life.ui.find.activity.PhotoViewActivity;
import com.calverio.life.ui.find.activity.PostCommentActivity;
import com.calverio.life.ui.home.activity.HomeEditeDetailActivity;
import com.calverio.life.ui.home.activity.HomePublishActivity;
import com.calverio.life.ui.personal.activity.MyPublishActivity;
import com.calverio.life.ui.publish.PostsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

/** The community (find tab), posts, comments, likes, follows, publishing, search, pictures full screen. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    @Before
    public void setUp() {
        // Every test needs the server from TestEnv; the permissions are granted before any screen
        // is built.
        server();
        grantPermissions();
    }

    /** The list row (the child of a RecyclerView/ListView) holding the view. */
    static View rowOf(View v) {
        // Climbs until the parent is a RecyclerView or an AdapterView, or is no longer a View (the
        // window root). The view returned is the list's row, so clicking it fires the list's item
        // click rather than a child widget's.
        while (v.getParent() instanceof View && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)
                && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * The id goes in as a String extra and the type as an int extra; callers that later pause or
     * resume the screen keep this controller.
     */
    private static ActivityController<CircleDetailActivity> detailController(String id, int type) {
        Intent i = new Intent(app(), CircleDetailActivity.class);
        i.putExtra("id", id);
        i.putExtra("type", type);
        return Robolectric.buildActivity(CircleDetailActivity.class, i).setup();
    }

    /** The post detail as the circle list opens it, once it shows. */
    private static CircleDetailActivity detail(String id, int type) {
        // A filled tv_name is taken as the sign that the post has loaded.
        CircleDetailActivity d = detailController(id, type).get();
        assertTrue("the post shows", idleUntil(5000, () -> ((TextView) d.findViewById(R.id.tv_name)).getText().length() > 0));
        // 300 ms more are let pass before the caller starts clicking.
        idle(300);
        return d;
    }

    @Test
    public void browseTheCirclesAndOpenAPost() {
        login();
        Intent i = new Intent(app(), MainActivity.class);
        // Without this extra the main screen opens on another tab.
        i.putExtra("JF", 1); // community tab
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class, i).setup();
        MainActivity main = mc.get();
        ((RadioButton) main.findViewById(R.id.rb_circle)).performClick();
        View root = main.getWindow().getDecorView();
        // within 4 s: after 5 s the find tab's banner starts to auto-scroll, and Robolectric's paused
        // clock never ends a Gallery fling
        assertTrue("the circle's posts show", idleUntil(4000, () -> withText(root, "入冬前把多肉都搬进了阳台，拼成了一面墙。") != null));
        // Pending work is drained before the row click, so the intent read next comes from this
        // click.
        drain();
        rowOf(withText(root, "入冬前把多肉都搬进了阳台，拼成了一面墙。")).performClick();
        Intent started = nextStarted();
        // Tearing the main screen down at once keeps its banner from reaching the auto-scroll
        // described above.
        mc.pause().stop().destroy();
        CircleDetailActivity d = open(CircleDetailActivity.class, started);
        // The clicked row's post id travels as the "id" extra.
        assertEquals("5001", d.getIntent().getStringExtra("id"));
        View dr = d.getWindow().getDecorView();
        assertTrue("the comments show", idleUntil(5000, () -> withText(dr, "好漂亮！") != null));
        String t = texts(d);
        assertTrue(t, t.contains("入冬前把多肉都搬进了阳台") && t.contains("多肉控"));
    }

    @Test
    public void aCircleWithoutPostsShowsNone() {
        Store.get().removeWhere("posts", "typeId", "44"); // 绿植 holds no post
        Intent i = new Intent(app(), MainActivity.class);
        i.putExtra("JF", 1); // community tab
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class, i).setup();
        ((RadioButton) mc.get().findViewById(R.id.rb_circle)).performClick();
        View root = mc.get().getWindow().getDecorView();
        assertTrue(idleUntil(3000, () -> withText(root, "入冬前把多肉都搬进了阳台，拼成了一面墙。") != null));
        // Switching to the emptied circle must clear the other circle's post within 1500 ms.
        withText(root, "绿植").performClick();
        assertTrue("the other circle's posts go", idleUntil(1500, () -> withText(root, "入冬前把多肉都搬进了阳台，拼成了一面墙。") == null));
        mc.pause().stop().destroy();
    }

    @Test
    public void aRecommendedPictureOpensItsPost() {
        Intent i = new Intent(app(), MainActivity.class);
        i.putExtra("JF", 1); // community tab, its first page: recommended
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class, i).setup();
        View root = mc.get().getWindow().getDecorView();
        // Only visible imageView pictures whose row sits directly in a RecyclerView count, which
        // leaves out pictures in the header above the lists.
        java.util.function.Supplier<View> pic = () -> first(root, v -> v.getId() == R.id.imageView && v.isShown()
                && rowOf(v).getParent() instanceof RecyclerView);
        // the pictures sit below the header: scroll each list to its end
        assertTrue("the recommended pictures show", idleUntil(4000, () -> {
            // first() is used only to walk the tree: the predicate always answers false, so every
            // view is visited and each RecyclerView with an adapter is scrolled to its last item.
            first(root, v -> {
                RecyclerView.Adapter<?> a = v instanceof RecyclerView ? ((RecyclerView) v).getAdapter() : null;
                if (a != null) {
                    ((RecyclerView) v).scrollToPosition(a.getItemCount() - 1);
                }
                return false;
            });
            return pic.get() != null;
        }));
        drain();
        // The click goes to the picture's row, where the list's item click is set.
        rowOf(pic.get()).performClick();
        Intent started = nextStarted();
        mc.pause().stop().destroy();
        // The first recommended picture leads to post 5001.
        assertEquals("5001", started.getStringExtra("id")); // the first recommended post
        CircleDetailActivity d = open(CircleDetailActivity.class, started);
        assertTrue(texts(d), idleUntil(5000, () -> texts(d).contains("入冬前把多肉都搬进了阳台")));
    }

    @Test
    public void theHotTopicsShowWithoutTheThirdPlate() {
        // The flag is set in Store before the screen is built, since the screen reads it when it
        // loads.
        Store.get().one("discovery").addProperty("showThirdPlate", false);
        Intent i = new Intent(app(), MainActivity.class);
        i.putExtra("JF", 1); // community tab, its first page: recommended
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class, i).setup();
        View root = mc.get().getWindow().getDecorView();
        assertTrue(texts(root), idleUntil(4000, () -> withText(root, "潮流") != null && withText(root, "活跃") != null));
        // With the flag off, the 更多 entry of the third plate isn't shown, while the two hot-topic
        // labels still are.
        assertNull(withText(root, "更多"));
        mc.pause().stop().destroy();
    }

    @Test
    public void likeAndBookmarkAPost() {
        login();
        // Post 5002 starts with no likes and no bookmarks.
        CircleDetailActivity d = detail("5002", 1);
        TextView praise = d.findViewById(R.id.tv_praise);
        TextView collect = d.findViewById(R.id.tv_collect);
        assertEquals("0", praise.getText().toString());
        d.findViewById(R.id.ll_praise).performClick();
        assertTrue(idleUntil(3000, () -> "1".contentEquals(praise.getText())));
        assertTrue(Store.get().has("likes", "userId", USER_ID, "targetId", "5002"));
        d.findViewById(R.id.ll_praise).performClick(); // a like can't be taken back: nothing is sent
        idle(500);
        // Two taps still leave exactly one like row for 5002.
        assertEquals(1, Store.get().where("likes", "targetId", "5002").size());
        // Unlike the like, the bookmark toggles: the first tap adds the collects row and the
        // second removes it.
        d.findViewById(R.id.ll_collect).performClick();
        assertTrue(idleUntil(3000, () -> "1".contentEquals(collect.getText())));
        assertTrue(Store.get().has("collects", "userId", USER_ID, "targetId", "5002"));
        d.findViewById(R.id.ll_collect).performClick();
        assertTrue(idleUntil(3000, () -> "0".contentEquals(collect.getText())));
        assertFalse(Store.get().has("collects", "userId", USER_ID, "targetId", "5002"));
        // a comment's like
        View dr = d.getWindow().getDecorView();
        // The comment's own like button sits inside its row, so the row is found from the
        // comment's text first.
        View row = rowOf(withText(dr, "求花材清单"));
        row.findViewById(R.id.iv_appoint).performClick();
        assertTrue(idleUntil(3000, () -> "1".contentEquals(((TextView) row.findViewById(R.id.tv_appoint_count)).getText())));
        // A comment's like is stored with type "comment" and the comment's id (6002) as its
        // target.
        assertTrue(Store.get().has("likes", "userId", USER_ID, "type", "comment", "targetId", "6002"));
    }

    @Test
    public void commentOnAPost() {
        login();
        // The controller is kept so the test can pause and resume the screen later.
        ActivityController<CircleDetailActivity> dc = detailController("5001", 1);
        CircleDetailActivity d = dc.get();
        assertTrue(idleUntil(5000, () -> ((TextView) d.findViewById(R.id.tv_name)).getText().length() > 0));
        drain();
        d.findViewById(R.id.ll_comment).performClick();
        Intent started = nextStarted();
        // The comment screen gets the post's author (1003) as AuthorId.
        assertEquals("1003", started.getStringExtra("AuthorId"));
        PostCommentActivity c = open(PostCommentActivity.class, started);
        c.findViewById(R.id.iv_send).performClick(); // blank: nothing is sent, the screen stays
        idle(300);
        assertFalse(c.isFinishing());
        ((EditText) c.findViewById(R.id.et_content)).setText("学到了");
        c.findViewById(R.id.iv_send).performClick();
        assertTrue(idleUntil(3000, c::isFinishing));
        // The toast is read after the screen has finished, once the reply has arrived.
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Store.get().has("comments", "targetId", "5001", "userId", USER_ID, "content", "学到了"));
        dc.pause().resume(); // back on the post: it reloads its comments
        TextView count = d.findViewById(R.id.tv_comment);
        // The seeded comment plus the new one make the count 2.
        assertTrue(idleUntil(4000, () -> "2".contentEquals(count.getText())));
        androidx.recyclerview.widget.RecyclerView rv = d.findViewById(R.id.recyclerView);
        // Scrolling to the last item lays out the row of the newest comment.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        assertTrue(idleUntil(2000, () -> withText(d.getWindow().getDecorView(), "学到了") != null));
        // the older post page (BBSDetailHFActivity), worked by a finger (touch mode): the sent comment shows in its list
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Intent i = new Intent(app(), BBSDetailHFActivity.class);
        i.putExtra("communityId", "5001");
        BBSDetailHFActivity b = Robolectric.buildActivity(BBSDetailHFActivity.class, i).setup().get();
        // Robolectric's getCurrentFocus() answers only what a test sets: the window's focus as it moves
        b.getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener((o, n) -> shadowOf(b).setCurrentFocus(n));
        EditText e = b.findViewById(R.id.edt_content);
        // Focus is requested first, so the listener above records the field as the current focus.
        e.requestFocus();
        e.setText("收藏了");
        b.findViewById(R.id.tv_send).performClick();
        assertTrue(idleUntil(3000, () -> "评论发表成功".equals(ShadowToast.getTextOfLatestToast())));
        firstList(b.getWindow().getDecorView()).setSelection(9); // to the list's end
        assertTrue(texts(b), idleUntil(2000, () -> withText(b.getWindow().getDecorView(), "收藏了") != null));
        // a tap on someone else's comment row replies to that comment's writer (1004), not to the post's author
        View row = withText(b.getWindow().getDecorView(), "好漂亮！");
        // Walks up from the comment's text to its row_ll ancestor, which is the view the test
        // taps.
        while (row.getId() != R.id.row_ll) {
            row = (View) row.getParent();
        }
        row.performClick();
        e.setText("同感");
        b.findViewById(R.id.tv_send).performClick();
        // The reply is stored with toUserId 1004, the writer of the tapped comment.
        assertTrue(idleUntil(3000, () -> Store.get().has("comments", "targetId", "5001", "toUserId", "1004", "content", "同感")));
    }

    @Test
    public void aCommentOnThePostAfterAReplyIsNoReply() {
        login();
        CircleDetailActivity d = detail("5001", 1); // comment 6001 by 1004
        drain();
        rowOf(withText(d.getWindow().getDecorView(), "好漂亮！")).performClick();
        // In the comment's dialog, tv_comment starts a reply to that comment.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comment).performClick(); // 评论: a reply
        assertEquals("1004", nextStarted().getStringExtra("toUserId"));
        d.findViewById(R.id.ll_comment).performClick(); // then the post's own comment button
        // The post's own comment button starts with no toUserId: the earlier reply target does not
        // carry over.
        assertNull(nextStarted().getStringExtra("toUserId"));
    }

    @Test
    public void theOlderPostPageEndsItsRefreshWhenTheCommentsArrive() {
        login();
        Intent i = new Intent(app(), BBSDetailHFActivity.class);
        i.putExtra("communityId", "5001");
        BBSDetailHFActivity b = Robolectric.buildActivity(BBSDetailHFActivity.class, i).setup().get();
        com.handmark.pulltorefresh.library.PullToRefreshListView plv = b.findViewById(R.id.bbs_plv);
        android.widget.ListView lv = plv.getRefreshableView();
        // getCount() includes header views, so a count above the header count means at least one
        // comment row has arrived.
        assertTrue(idleUntil(6000, () -> lv.getCount() > lv.getHeaderViewsCount())); // the comment (好漂亮！) is in
        // The 1500 ms give the pull header time to close after the refresh ends.
        idle(1500);
        assertFalse("the pull header closes again", plv.isHeaderShown());
    }

    @Test
    public void reportAPostAndAComment() {
        login();
        CircleDetailActivity d = detail("5001", 1); // by 1003, comment 6001 by 1004
        // right_img opens the post's menu dialog; on someone else's post its tv_report button
        // reads 举报.
        d.findViewById(R.id.right_img).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        TextView report = dlg.findViewById(R.id.tv_report);
        assertEquals("举报", report.getText().toString());
        report.performClick();
        assertTrue(idleUntil(3000, () -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
        // A post report is stored with kind "post" and the post id as its target.
        assertTrue(Store.get().has("reports", "userId", USER_ID, "kind", "post", "targetId", "5001"));
        // Tapping the comment's row opens its own dialog, where tv_report reports the comment
        // (kind "comment", target 6001).
        rowOf(withText(d.getWindow().getDecorView(), "好漂亮！")).performClick();
        Dialog dlg2 = ShadowDialog.getLatestDialog();
        assertEquals("评论", ((TextView) dlg2.findViewById(R.id.tv_comment)).getText().toString());
        dlg2.findViewById(R.id.tv_report).performClick();
        assertTrue(idleUntil(3000, () -> Store.get().has("reports", "userId", USER_ID, "kind", "comment", "targetId", "6001")));
        // a second report of the same post: the server's refusal changes nothing
        d.findViewById(R.id.right_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        idle(800);
        // After the repeat report there is still one post report for 5001.
        assertEquals(1, Store.get().where("reports", "kind", "post", "targetId", "5001").size());
    }

    @Test
    public void deleteOwnCommentAndPost() {
        login();
        CircleDetailActivity d = detail("5002", 1); // by 1004; comment 6002 is the user's own
        View dr = d.getWindow().getDecorView();
        assertTrue(idleUntil(3000, () -> withText(dr, "求花材清单") != null));
        rowOf(withText(dr, "求花材清单")).performClick();
        // On the user's own comment the same tv_report button reads 删除 and deletes instead of
        // reporting.
        TextView del = ShadowDialog.getLatestDialog().findViewById(R.id.tv_report);
        assertEquals("删除", del.getText().toString());
        del.performClick();
        assertTrue(idleUntil(3000, () -> !Store.get().has("comments", "id", "6002")));
        // The deleted comment also leaves the list on the screen.
        assertTrue(idleUntil(3000, () -> withText(dr, "求花材清单") == null));
        // Post 5004's menu button offers delete as well; a delete finishes the screen and removes
        // the post from Store.
        CircleDetailActivity own = detail("5004", 1); // the user's own post
        own.findViewById(R.id.right_img).performClick();
        TextView del2 = ShadowDialog.getLatestDialog().findViewById(R.id.tv_report);
        assertEquals("删除", del2.getText().toString());
        del2.performClick();
        assertTrue(idleUntil(3000, own::isFinishing));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(Store.get().find("posts", "id", "5004"));
    }

    @Test
    public void shareAPostNeedsTheShareApps() {
        login();
        CircleDetailActivity d = detail("5001", 1);
        d.findViewById(R.id.right_img).performClick();
        // In this menu the tv_comment button is the share entry.
        TextView share = ShadowDialog.getLatestDialog().findViewById(R.id.tv_comment);
        assertEquals("分享", share.getText().toString());
        share.performClick();
        assertTrue("the share sheet opens", idleUntil(3000, () -> ShadowDialog.getLatestDialog().findViewById(R.id.imgbtn_share_weixin) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.imgbtn_share_weixin).performClick();
        // The button of imgbtn_share_weixin only shows a toast here, and no share row is stored.
        assertEquals("请安装手机微信后分享", ShadowToast.getTextOfLatestToast());
        assertTrue(Store.get().all("shares").isEmpty());
        // the old post page counts a share to Weibo
        Intent i = new Intent(app(), BBSDetailHFActivity.class);
        i.putExtra("communityId", "5001");
        BBSDetailHFActivity b = Robolectric.buildActivity(BBSDetailHFActivity.class, i).setup().get();
        assertTrue(idleUntil(6000, () -> texts(b).contains("入冬前把多肉都搬进了阳台，拼成了一面墙。")));
        // The older page's share sheet does store a share row when imgbtn_share_weibo is tapped.
        b.findViewById(R.id.ll_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgbtn_share_weibo).performClick();
        assertTrue(idleUntil(3000, () -> Store.get().has("shares", "userId", USER_ID, "targetId", "5001")));
    }

    @Test
    public void followThePostsAuthor() {
        login();
        CircleDetailActivity d = detail("5001", 1); // 1003 is not followed yet
        TextView sub = d.findViewById(R.id.tv_subscribe);
        // The button's label is compared with these two string resources to tell whether the
        // author is followed.
        String follow = d.getString(R.string.subscribe);
        String unfollow = d.getString(R.string.cancelSubscribe);
        assertEquals(follow, sub.getText().toString());
        sub.performClick();
        // After each tap the label flips and the follows row for 1003 is added or removed.
        assertTrue(idleUntil(3000, () -> unfollow.contentEquals(sub.getText())));
        assertTrue(Store.get().has("follows", "userId", USER_ID, "targetId", "1003"));
        sub.performClick();
        assertTrue(idleUntil(3000, () -> follow.contentEquals(sub.getText())));
        assertFalse(Store.get().has("follows", "userId", USER_ID, "targetId", "1003"));
    }

    @Test
    public void aFollowIsOneOnEveryScreen() {
        login();
        CircleDetailActivity d = detail("5001", 1); // by 1003
        d.findViewById(R.id.tv_subscribe).performClick();
        assertTrue(idleUntil(3000, () -> Store.get().has("follows", "userId", USER_ID, "targetId", "1003")));
        // the article page of the same author shows the subscription, and cancelling it there ends the follow
        Intent i = new Intent(app(), HomeEditeDetailActivity.class);
        // The article extras use the keys as the screen reads them, including the detialUrl
        // spelling.
        i.putExtra("articleId", "2003");
        i.putExtra("detialUrl", "/h5/article/2003.html");
        HomeEditeDetailActivity a = Robolectric.buildActivity(HomeEditeDetailActivity.class, i).setup().get();
        TextView dy = a.findViewById(R.id.tv_dingyue);
        // The article page reads the same follow row, so it opens showing 已订阅.
        assertTrue(idleUntil(5000, () -> "已订阅".equals(dy.getText().toString())));
        dy.performClick();
        assertTrue(idleUntil(5000, () -> "订阅".equals(dy.getText().toString())));
        // Cancelling on the article page removes the follows row that the detail page created.
        assertFalse(Store.get().has("follows", "userId", USER_ID, "targetId", "1003"));
        // A detail page opened afresh shows the follow button again.
        TextView sub = detail("5001", 1).findViewById(R.id.tv_subscribe);
        assertEquals(d.getString(R.string.subscribe), sub.getText().toString());
    }

    @Test
    public void theAuthorsProfileAndHisFollowers() {
        login();
        Store.get().removeWhere("follows", "userId", USER_ID, "targetId", "1004"); // an author I don't follow
        CircleDetailActivity d = detail("5002", 1); // by 1004, followed by 1003, following 1002
        drain();
        // fl_content opens the author's profile.
        d.findViewById(R.id.fl_content).performClick();
        UserInfoActivity u = open(UserInfoActivity.class, nextStarted());
        View ur = u.getWindow().getDecorView();
        assertTrue(idleUntil(4000, () -> texts(u).contains("插花师Lily")));
        drain();
        // Not following the author must not be reported with the 未订阅 toast.
        assertNotEquals("not following is no error", "未订阅", ShadowToast.getTextOfLatestToast());
        // ll_dy_other lists whom the author follows; 1004 follows only 1002 here, so one
        // subscription shows and 1003 does not.
        u.findViewById(R.id.ll_dy_other).performClick(); // his subscriptions
        GetMySubscribeListActivity l = open(GetMySubscribeListActivity.class, nextStarted());
        assertTrue(idleUntil(4000, () -> texts(l).contains("园艺达人")));
        assertTrue(texts(l), texts(l).contains("1个订阅") && !texts(l).contains("多肉控"));
        // ll_already_dy lists the author's followers: 1003 appears and 1002 does not.
        u.findViewById(R.id.ll_already_dy).performClick(); // his subscribers
        GetMySubscribeListActivity f = open(GetMySubscribeListActivity.class, nextStarted());
        assertTrue(idleUntil(4000, () -> texts(f).contains("多肉控")));
        assertFalse(texts(f), texts(f).contains("园艺达人"));
    }

    @Test
    public void aProfileKeepsItsChosenTabAfterSubscribing() {
        login();
        com.calverio.life.bean.AuthorEntity author = new com.calverio.life.bean.AuthorEntity();
        author.id = "1002"; // holds an auth title: all three tabs show
        // The profile gets the author through the USERMODEL extra, which holds only the id.
        UserInfoActivity u = Robolectric.buildActivity(UserInfoActivity.class, new Intent().putExtra("USERMODEL", author)).setup().get();
        assertTrue(idleUntil(4000, () -> texts(u).contains("阳台种菜十年")));
        TextView subscribers = u.findViewById(R.id.tv_already_dy);
        String before = subscribers.getText().toString();
        // rb_main_fabu is a tab inside the list_view header; the test picks it before subscribing.
        first(u.findViewById(R.id.list_view), v -> v.getId() == R.id.rb_main_fabu).performClick();
        u.findViewById(R.id.tv_already_btn).performClick();
        // A changed subscriber count shows that the subscribe reply has been applied.
        assertTrue(idleUntil(5000, () -> !before.equals(subscribers.getText().toString())));
        idle(300);
        androidx.fragment.app.Fragment shown = null;
        // The last fragment that is not hidden counts as the tab on show, and it must still be
        // WriterJSFragment after the reload.
        for (androidx.fragment.app.Fragment f : u.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                shown = f;
            }
        }
        assertTrue(String.valueOf(shown), shown instanceof com.calverio.life.ui.fragment.WriterJSFragment);
    }

    @Test
    public void aProfileComesBackWhenRecreated() {
        login();
        com.calverio.life.bean.AuthorEntity author = new com.calverio.life.bean.AuthorEntity();
        author.id = "1002"; // holds an auth title: it opens on the favourites tab
        ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class, new Intent().putExtra("USERMODEL", author)).setup();
        assertTrue(idleUntil(4000, () -> texts(c.get()).contains("阳台种菜十年")));
        // After recreate(), c.get() is the new instance, so each check asks the controller again.
        c.recreate(); // e.g. a rotation: the system makes the profile and its tab again
        assertTrue(idleUntil(4000, () -> texts(c.get()).contains("阳台种菜十年")));
    }

    @Test
    public void hotTopics() {
        // Built without an intent; the screen needs none to load its topics.
        MoreDiscussActivity m = Robolectric.buildActivity(MoreDiscussActivity.class).setup().get();
        View mr = m.getWindow().getDecorView();
        assertTrue(idleUntil(4000, () -> containing(mr, "我的多肉墙") != null));
        assertNull("only hot topics", containing(mr, "阳台番茄大丰收"));
        drain();
        // The hot-topic row opens post 5002 with type 1.
        rowOf(containing(mr, "今日花束：白绣球+尤加利")).performClick();
        Intent started = nextStarted();
        assertEquals(CircleDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("5002", started.getStringExtra("id"));
        assertEquals(1, started.getIntExtra("type", -1));
    }

    @Test
    public void leavingBeforeTheHotTopicsArrive() {
        Robolectric.buildActivity(MoreDiscussActivity.class).setup().pause().stop().destroy();
        idle(2000); // the topics come to a closed screen: nothing is thrown
    }

    @Test
    public void searchPostsAndPeople() {
        login();
        FindSearchActivity f = Robolectric.buildActivity(FindSearchActivity.class).setup().get();
        EditText q = f.findViewById(R.id.clearEditText);
        // The search is started by the keyboard's search action, not by a button.
        q.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // empty: only a hint
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        q.setText("多肉");
        q.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View fr = f.getWindow().getDecorView();
        assertTrue(idleUntil(5000, () -> withText(fr, "入冬前把多肉都搬进了阳台，拼成了一面墙。") != null));
        assertTrue("the matching user shows", idleUntil(3000, () -> texts(f).contains("多肉控")));
        // A post that doesn't contain the term stays out of the results.
        assertNull(withText(fr, "白色系花束，送给新婚的朋友。"));
    }

    @Test
    public void searchFindingOnlyPeopleShowsThem() {
        login();
        FindSearchActivity f = Robolectric.buildActivity(FindSearchActivity.class).setup().get();
        EditText q = f.findViewById(R.id.clearEditText);
        q.setText("园艺达人"); // a user's name that no post holds
        q.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // ll_search_finish being shown is taken as the end of the search.
        assertTrue("the search ends", idleUntil(5000, () -> f.findViewById(R.id.ll_search_finish).isShown()));
        // Only a shown tv_title whose text is the name counts, so a hidden or recycled row can't
        // pass.
        assertNotNull("the matching user shows", first(f.getWindow().getDecorView(),
                v -> v.getId() == R.id.tv_title && v.isShown() && "园艺达人".contentEquals(((TextView) v).getText())));
    }

    @Test
    public void leavingBeforeTheResultsArrive() {
        ActivityController<FindSearchActivity> c = Robolectric.buildActivity(FindSearchActivity.class).setup();
        EditText q = c.get().findViewById(R.id.clearEditText);
        q.setText("多肉");
        q.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The screen is destroyed right after the request is sent, before any reply.
        c.pause().stop().destroy();
        idle(2000); // the results come to a closed screen: nothing is thrown
    }

    @Test
    public void rules_missingPostAndLoggedOutTaps() {
        // No post has id 9999; type 0 is passed as for a user's own posts.
        CircleDetailActivity gone = detailController("9999", 0).get();
        assertTrue("a missing post shows the empty image",
                idleUntil(4000, () -> gone.findViewById(R.id.iv_empty).getVisibility() == View.VISIBLE));
        // No login in this test, so taps that need a user go to LoginActivity.
        CircleDetailActivity d = detail("5001", 1);
        drain();
        d.findViewById(R.id.ll_praise).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        d.findViewById(R.id.tv_subscribe).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The logged-out tap sends no like.
        assertTrue(Store.get().where("likes", "targetId", "5001").isEmpty());
    }

    @Test
    public void aPostThatFailedToReloadLoadsOnTheNextRefresh() {
        CircleDetailActivity d = detail("5001", 1);
        com.github.jdsjlzx.recyclerview.LRecyclerView rv = d.findViewById(R.id.recyclerView);
        // The post's row is kept so the same object can be put back later.
        com.google.gson.JsonObject post = Store.get().find("posts", "id", "5001");
        Store.get().removeWhere("posts", "id", "5001");
        // With the row gone, the refresh gets an error reply and the empty image shows.
        rv.refresh(); // the server answers 内容不存在
        assertTrue(idleUntil(4000, () -> d.findViewById(R.id.iv_empty).getVisibility() == View.VISIBLE));
        // The saved row goes back into the posts collection, so the next refresh finds the post.
        Store.get().all("posts").add(post);
        rv.refresh();
        assertTrue("the post shows again", idleUntil(4000, () -> d.findViewById(R.id.iv_empty).getVisibility() == View.GONE));
    }

    @Test
    public void leavingAPostBeforeItArrives() {
        // Destroyed straight after setup, while the post and comment requests are still out.
        detailController("5001", 1).pause().stop().destroy();
        idle(2000); // the post and its comments come to a closed screen: nothing is thrown
    }

    @Test
    public void publishAPostWithAPhoto() throws Exception {
        login();
        // 发布 on the older main screen opens the panel over a blurred picture of the screen
        com.calverio.life.ui.activity.MainActivity m = Robolectric.buildActivity(com.calverio.life.ui.activity.MainActivity.class).setup().get();
        // The publish button on this main screen makes the ll_publish panel visible.
        m.findViewById(R.id.rb_bottom_publish).performClick();
        assertEquals(View.VISIBLE, m.findViewById(R.id.ll_publish).getVisibility());
        // A 40x40 PNG in the app's files dir is handed back as the picked photo, so there is a
        // real file to upload.
        java.io.File img = new java.io.File(app().getFilesDir(), "pick1.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(img)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        PostsActivity p = Robolectric.buildActivity(PostsActivity.class).setup().get();
        View pr = p.getWindow().getDecorView();
        assertTrue(texts(p), idleUntil(4000, () -> withText(pr, "插花") != null));
        pr.findViewById(R.id.top_txt).performClick(); // nothing picked yet
        assertEquals("请选择上传图片", ShadowToast.getTextOfLatestToast());
        GridView gv = p.findViewById(R.id.gv_picture);
        // Position 0 of the grid is the add cell while no picture is chosen.
        gv.performItemClick(gv.getChildAt(0), 0, gv.getAdapter().getItemId(0)); // the add cell
        assertTrue(idleUntil(2000, () -> withText(pr, "从相册中选择") != null));
        withText(pr, "从相册中选择").performClick();
        // The album choice starts an activity for result with this action; the test answers it
        // itself.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
        assertEquals("com.ns.mutiphotochoser.huatian.action.CHOSE_PHOTOS", pick.intent.getAction());
        // The reply lists the picked paths under the extra key the screen reads.
        Intent result = new Intent();
        result.putStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS",
                new java.util.ArrayList<>(java.util.Collections.singletonList(img.getAbsolutePath())));
        shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, result);
        idle(300);
        ((EditText) p.findViewById(R.id.edt_content)).setText("新买的蝴蝶兰");
        pr.findViewById(R.id.top_txt).performClick(); // no circle chosen yet
        assertEquals("请选择帖子分类", ShadowToast.getTextOfLatestToast());
        // 插花 is the circle stored as typeId 42.
        withText(pr, "插花").performClick();
        pr.findViewById(R.id.top_txt).performClick();
        assertTrue(idleUntil(5000, p::isFinishing));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        com.google.gson.JsonObject post = Store.get().find("posts", "content", "新买的蝴蝶兰");
        assertEquals("42", Store.str(post, "typeId"));
        assertEquals(USER_ID, Store.str(post, "authorId"));
        // The stored image URL is cut from /UploadFiles on, e.g. …/UploadFiles/a.png becomes
        // /UploadFiles/a.png, which is the key Store keeps uploads under.
        String url = post.getAsJsonArray("imgList").get(0).getAsString();
        assertNotNull("the photo is stored and served", Store.get().upload(url.substring(url.indexOf("/UploadFiles"))));
        // the older publish screen (HomePublishActivity, then PublishTypeActivity): the new post opens
        HomePublishActivity h = Robolectric.buildActivity(HomePublishActivity.class).setup().get();
        GridView hg = h.findViewById(R.id.gv_picture);
        hg.performItemClick(hg.getChildAt(0), 0, hg.getAdapter().getItemId(0));
        assertTrue(idleUntil(2000, () -> withText(h.getWindow().getDecorView(), "从相册中选择") != null));
        withText(h.getWindow().getDecorView(), "从相册中选择").performClick();
        // The same reply as above gives this screen the same photo.
        shadowOf(h).receiveResult(shadowOf(h).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        ((EditText) h.findViewById(R.id.edt_content)).setText("阳台的月季开了");
        drain();
        // The older flow asks for the circle on PublishTypeActivity after this tap.
        h.findViewById(R.id.tv_pulish_btn).performClick();
        PublishTypeActivity t = open(PublishTypeActivity.class, nextStarted());
        assertTrue(idleUntil(4000, () -> withText(t.getWindow().getDecorView(), "插花") != null));
        withText(t.getWindow().getDecorView(), "插花").performClick();
        t.findViewById(R.id.tv_pulish_btn).performClick();
        assertTrue(idleUntil(5000, t::isFinishing));
        // Publishing there finishes the screen and opens the new post on BBSDetailHFActivity.
        BBSDetailHFActivity b = open(BBSDetailHFActivity.class, nextStarted());
        assertTrue(texts(b), idleUntil(5000, () -> texts(b).contains("阳台的月季开了")));
    }

    @Test
    public void publishScreenComesBackWhenRecreated() {
        login();
        ActivityController<PostsActivity> c = Robolectric.buildActivity(PostsActivity.class).setup();
        assertTrue(idleUntil(4000, () -> withText(c.get().getWindow().getDecorView(), "插花") != null));
        // After recreate() the circle list must load again on the new instance.
        c.recreate(); // e.g. a rotation: the system makes the publish page again
        View pr = c.get().getWindow().getDecorView();
        assertTrue(texts(c.get()), idleUntil(4000, () -> withText(pr, "插花") != null));
    }

    @Test
    public void photoSheetClosesAfterTheScreenIsRecreated() {
        login();
        ActivityController<PostsActivity> c = Robolectric.buildActivity(PostsActivity.class).setup();
        GridView gv = c.get().findViewById(R.id.gv_picture);
        // Opens the photo sheet with its 取消 and 从相册中选择 entries.
        gv.performItemClick(gv.getChildAt(0), 0, gv.getAdapter().getItemId(0)); // the add cell
        assertTrue(idleUntil(2000, () -> withText(c.get().getWindow().getDecorView(), "取消") != null));
        c.recreate();
        View pr = c.get().getWindow().getDecorView();
        assertTrue(idleUntil(2000, () -> withText(pr, "取消") != null));
        // Cancel on the sheet shown after recreation must close it.
        withText(pr, "取消").performClick();
        assertTrue("the sheet closes", idleUntil(2000, () -> withText(pr, "从相册中选择") == null));
    }

    @Test
    public void myPosts() {
        login();
        MyPublishActivity m = Robolectric.buildActivity(MyPublishActivity.class).setup().get();
        View mr = m.getWindow().getDecorView();
        assertTrue(idleUntil(8000, () -> containing(mr, "最近浇水有点多，叶子变软怎么办？") != null)); // newest first
        assertTrue(texts(m).contains("#多肉"));
        assertNull("only the user's own posts", containing(mr, "我的多肉墙"));
        drain();
        rowOf(containing(mr, "最近浇水有点多，叶子变软怎么办？")).performClick();
        Intent started = nextStarted();
        assertEquals(CircleDetailActivity.class.getName(), started.getComponent().getClassName());
        // The user's own posts open with type 0, where circle lists pass 1.
        assertEquals("5005", started.getStringExtra("id"));
        assertEquals(0, started.getIntExtra("type", -1));
        // the Me tab's 我的发布 (MyPublishListActivity): the same posts in its grid
        loginWithProfile(Store.str(Store.get().user(USER_ID), "mobile"));
        com.calverio.life.ui.activity.MyPublishListActivity g = Robolectric.buildActivity(com.calverio.life.ui.activity.MyPublishListActivity.class).setup().get();
        GridView grid = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) g.findViewById(R.id.grid)).getRefreshableView();
        // The grid must hold as many items as Store has posts by USER_ID.
        assertTrue(idleUntil(5000, () -> grid.getAdapter() != null
                && grid.getAdapter().getCount() == Store.get().where("posts", "authorId", USER_ID).size()));
    }

    @Test
    public void myPostsComeBackWhenRecreated() {
        login();
        ActivityController<MyPublishActivity> c = Robolectric.buildActivity(MyPublishActivity.class).setup();
        assertTrue(idleUntil(8000, () -> containing(c.get().getWindow().getDecorView(), "最近浇水有点多，叶子变软怎么办？") != null));
        c.recreate(); // e.g. a rotation: the system makes the page and its list again
        View mr = c.get().getWindow().getDecorView();
        assertTrue(idleUntil(8000, () -> containing(mr, "最近浇水有点多，叶子变软怎么办？") != null));
    }

    @Test
    public void picturesFullScreen() {
        CircleDetailActivity d = detail("5001", 1);
        drain();
        ViewGroup grid = d.findViewById(R.id.nine_grid_imageView);
        // Child 1 is the second of post 5001's two pictures, so the viewer opens at 2/2.
        grid.getChildAt(1).performClick();
        Intent started = nextStarted();
        PhotoViewActivity v = open(PhotoViewActivity.class, started);
        assertEquals(2, started.getStringArrayListExtra("imagelist").size());
        assertTrue(texts(v), texts(v).contains("2/2"));
        androidx.viewpager.widget.ViewPager pager = v.findViewById(R.id.view_pager);
        pager.setCurrentItem(0);
        // Moving to page 0 updates the counter to 1/2.
        assertTrue(texts(v).contains("1/2"));
        // a long press offers to save the picture; the choice downloads it into the device's pictures
        View page = null;
        // The page whose left edge equals the pager's scroll position is the one on show; if
        // several match, the last one wins.
        for (int k = 0; k < pager.getChildCount(); k++) {
            if (pager.getChildAt(k).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(k);
            }
        }
        android.widget.ImageView photo = (android.widget.ImageView) page;
        assertTrue("the picture shows", idleUntil(5000, () -> photo.getDrawable() != null));
        long t0 = android.os.SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent and no ACTION_UP, so the idle that follows turns it into a long
        // press.
        photo.dispatchTouchEvent(android.view.MotionEvent.obtain(t0, t0, android.view.MotionEvent.ACTION_DOWN, 50, 50, 0));
        idle(1000); // held: the press turns into a long press
        android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The first item of the long-press menu is the save entry.
        assertEquals("保存到手机", menu.getListView().getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(0);
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES), "floral");
        // Exactly one non-empty file must appear under the pictures directory's floral folder.
        assertTrue("the picture is saved", idleUntil(5000, () -> dir.listFiles() != null && dir.listFiles().length == 1
                && dir.listFiles()[0].length() > 0));
        assertTrue(idleUntil(2000, () -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aPictureThatFailsToDownloadIsNotSaved() throws Exception {
        Intent i = new Intent(app(), PhotoViewActivity.class);
        i.putStringArrayListExtra("imagelist", new java.util.ArrayList<>(
                java.util.Collections.singletonList("http://img.example/UploadFiles/post5001_0_600x600.png")));
        PhotoViewActivity v = Robolectric.buildActivity(PhotoViewActivity.class, i).setup().get();
        // With one image, the pager's first child is its only page.
        android.widget.ImageView photo = (android.widget.ImageView) ((ViewGroup) v.findViewById(R.id.view_pager)).getChildAt(0);
        assertTrue(idleUntil(5000, () -> photo.getDrawable() != null));
        long t0 = android.os.SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(android.view.MotionEvent.obtain(t0, t0, android.view.MotionEvent.ACTION_DOWN, 50, 50, 0));
        idle(1000); // a long press: 保存到手机
        android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The save click runs inside behindFailingGateway, so its download fails and 保存失败 is
        // shown.
        behindFailingGateway(() -> {
            shadowOf(menu).clickOnItem(0);
            assertTrue(idleUntil(5000, () -> "保存失败".equals(ShadowToast.getTextOfLatestToast())));
        });
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES), "floral");
        // A failed download leaves the folder missing or empty.
        assertTrue("nothing is saved", dir.listFiles() == null || dir.listFiles().length == 0);
    }

    @Test
    public void theOldPostPageShowsThePostAndItsComments() {
        // Comment 6009 by 1003 to 1004 is added before the screen loads, so it arrives with the
        // seeded 6001.
        Store.get().addRow("comments", "id", "6009", "targetType", "bbs", "targetId", "5001", "userId", "1003",
                "toUserId", "1004", "content", "谢谢喜欢", "createDate", "2026-12-11 09:00:00"); // the author's reply to 6001
        Intent i = new Intent(app(), BBSDetailHFActivity.class);
        i.putExtra("communityId", "5001");
        BBSDetailHFActivity b = Robolectric.buildActivity(BBSDetailHFActivity.class, i).setup().get();
        assertTrue(texts(b), idleUntil(6000, () -> texts(b).contains("入冬前把多肉都搬进了阳台，拼成了一面墙。")));
        android.widget.ListView lv = firstList(b.getWindow().getDecorView());
        // the header plus the two comments (6001, the reply 6009) below it
        assertTrue(idleUntil(4000, () -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 2));
        lv.setSelection(lv.getAdapter().getCount() - 1);
        assertTrue(texts(b), idleUntil(2000, () -> texts(b).contains("好漂亮！") && texts(b).contains("谢谢喜欢")));
        // the reply names whom it answers
        assertNotNull(first(b.getWindow().getDecorView(), v -> v.getId() == R.id.reciver_manager && v.isShown()
                && "插花师Lily".contentEquals(((TextView) v).getText())));
        // its share sheet shows only the app buttons this page handles
        b.findViewById(R.id.ll_share).performClick();
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.imgbtn_share_weixin).getVisibility());
        // The copy button is in the sheet's layout but not shown on this page.
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.imgbtn_share_copy).isShown());
    }

    private static android.widget.ListView firstList(View v) {
        // Returns the first ListView that first() finds under v, cast to ListView.
        return (android.widget.ListView) first(v, t -> t instanceof android.widget.ListView);
    }
}
