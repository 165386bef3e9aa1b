/*
 * Drives the community screens under Robolectric against the stub server, then checks both the
 * widgets and the rows the stub Store holds after each action. setUp starts the server and grants
 * permissions before every test, and most tests then log in so that actions are made as USER_ID.
 * The private helpers find things the screens build asynchronously: child fragments by class, the
 * RecyclerView row around any view, a station header view outside its pager, and an ActionSheet
 * button by its title. Taps go through tap, and drain runs before each click whose started Intent
 * is read next.
 */
package com.calverio.life.community;

import static com.calverio.life.TestEnv.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.R;
import com.calverio.life.core.station.FollowListActivity;
import com.calverio.life.core.station.MyStationActivity;
import com.calverio.life.core.tribe.PostInfoActivity;
import com.calverio.life.core.tribe.ReplyListActivity;
import com.calverio.life.core.tribe.TribeFindFragment;
import com.calverio.life.core.tribe.TribeFragment;
import com.calverio.life.core.tribe.TribeLikeFragment;
import com.calverio.life.core.tribe.TribePublishActivity;
import com.calverio.life.dialog.ReplyDialog;
import com.calverio.life.ui.find.activity.CircleDetailActivity;
import com.calverio.life.ui.find.activity.TopticActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stub.server.Store;

/**
 * The community through the newer screens: the 部落 tab (TribeFragment and its 喜欢 / 发现 pages),
 * the post page (PostInfoActivity, ReplyListActivity, ReplyDialog), a user's station and follow lists
 * (MyStationActivity, FollowListActivity), publishing (TribePublishActivity); and one topic's posts
 * (TopticActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class TribeJobsTest {

    /**
     * Runs before every test, so each screen a test builds finds the server and the permissions
     * already in place.
     */
    @Before
    public void setUp() {
        server();
        grantPermissions();
    }

    /**
     * Searches only parent's own child FragmentManager, not nested ones, and returns the first
     * instance of c. It throws AssertionError instead of returning null, so a missing page fails
     * at the lookup and not later as a NullPointerException.
     */
    private static <T extends Fragment> T child(Fragment parent, Class<T> c) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                return c.cast(f);
            }
        }
        throw new AssertionError("no " + c.getSimpleName());
    }

    /**
     * Reads the adapter's backing list, not the laid-out children, so the count includes rows that
     * are off screen. It assumes a RecyclerView whose adapter is a BaseQuickAdapter, and any other
     * view throws ClassCastException.
     */
    private static java.util.List<?> data(View list) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) list).getAdapter()).getData();
    }

    /** The row view of a RecyclerView that holds the view. */
    private static View row(View v) {
        // Stops when the direct parent is the RecyclerView, so the result is the item view itself
        // and findViewById on it stays inside that one row. A view outside any RecyclerView climbs
        // past the root and fails on the cast.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * The post's id travels in the "id" extra. ll_content turning visible is taken as the sign
     * that the post's data has arrived, so callers get a page that is already filled.
     */
    private static PostInfoActivity post(String id) {
        Intent i = new Intent(app(), PostInfoActivity.class);
        i.putExtra("id", id);
        PostInfoActivity p = Robolectric.buildActivity(PostInfoActivity.class, i).setup().get();
        assertTrue("the post shows", idleUntil(5000, () -> p.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE));
        return p;
    }

    /** The station's own view with this id (the rows of its lists below use the same ids). */
    private static TextView own(MyStationActivity s, int id) {
        // The search starts at cl_content's parent and prunes the viewpager, because the rows in
        // the pager reuse ids such as tv_like and tv_follow. A plain findViewById could return a
        // row's view instead of the header's.
        View v = outsidePager((View) s.findViewById(R.id.cl_content).getParent(), id, s.findViewById(R.id.viewpager));
        if (v == null) {
            throw new AssertionError("no view " + id);
        }
        return (TextView) v;
    }

    /**
     * Depth-first search in child order that returns the first view carrying the id. The pager
     * check runs before the id check, so the pager itself and everything under it are skipped,
     * even if the pager carries the id.
     */
    private static View outsidePager(View v, int id, View pager) {
        if (v == pager) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                View f = outsidePager(((ViewGroup) v).getChildAt(k), id, pager);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Taps after the double-tap guard's interval. */
    private static void tap(View v) {
        // The 900 ms idle comes before the click, so two taps made through tap are always at least
        // that far apart.
        idle(900);
        v.performClick();
    }

    /** The ActionSheet's button with this title, once shown over the screen. */
    private static void sheet(Activity a, String title) {
        // Searches the whole decor view because the sheet's buttons are found from the window
        // root. The second withText is needed because the result found inside the lambda is not
        // kept.
        View root = a.getWindow().getDecorView();
        assertTrue(idleUntil(2000, () -> withText(root, title) != null));
        withText(root, title).performClick();
    }

    @Test
    public void theTribeTabFillsFromTheServerAndActsOnAPost() {
        login();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TribeFragment tribe = TribeFragment.newInstance();
        // commitNow creates the fragment's views before the next line runs, and
        // setUserVisibleHint(true) then marks the tab as shown.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tribe).commitNow();
        tribe.setUserVisibleHint(true);
        View root = host.getWindow().getDecorView();
        // it opens on 发现: the circles as tabs, the first circle's posts with pictures as a grid
        assertTrue("the circles show", idleUntil(5000, () -> withText(root, "阳台花园") != null));
        TribeFindFragment find = child(tribe, TribeFindFragment.class);
        View grid = find.getView().findViewById(R.id.recyclerView);
        // The first circle's grid holds exactly one post, and the started Intent below shows it is
        // 5001.
        assertTrue("the circle's posts show", idleUntil(5000, () -> data(grid).size() == 1));
        drain();
        ((RecyclerView) grid).getChildAt(0).performClick();
        Intent started = startedOf(PostInfoActivity.class);
        assertNotNull(started);
        assertEquals("5001", started.getStringExtra("id"));
        // 喜欢: every post, newest first; a like from the list
        ((SlidingTabLayout) root.findViewById(R.id.tablayout)).setCurrentTab(0);
        assertTrue("the feed shows", idleUntil(5000, () -> withText(root, "螺旋手法让花束更稳定，步骤见图。") != null));
        TribeLikeFragment feed = child(tribe, TribeLikeFragment.class);
        assertEquals(6, data(feed.getView().findViewById(R.id.recyclerView)).size());
        View r = row(withText(root, "螺旋手法让花束更稳定，步骤见图。"));
        tap(r.findViewById(R.id.tv_like));
        // The Store row keyed by USER_ID and 5006 shows the like reached the server; the next
        // check then waits for the row's own count to read 1.
        assertTrue(idleUntil(3000, () -> Store.get().has("likes", "userId", USER_ID, "targetId", "5006")));
        // The row is looked up again inside the lambda, because the list can rebind after the like
        // and r may no longer show that post.
        assertTrue(idleUntil(3000, () -> "1".contentEquals(((TextView) row(withText(root, "螺旋手法让花束更稳定，步骤见图。"))
                .findViewById(R.id.tv_like)).getText())));
        // a reply from the list (the row is fetched again), and a report through the row's menu
        tap(row(withText(root, "螺旋手法让花束更稳定，步骤见图。")).findViewById(R.id.tv_reply));
        // getLatestDialog returns the last dialog shown, so it must be read right after the tap
        // that opens ReplyDialog.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ReplyDialog);
        ((EditText) d.findViewById(R.id.et_comment_input)).setText("学到了");
        d.findViewById(R.id.send_tv).performClick();
        assertTrue(idleUntil(4000, () -> withText(root, "学到了") != null));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Store.get().has("comments", "targetId", "5006", "userId", USER_ID, "content", "学到了"));
        tap(row(withText(root, "螺旋手法让花束更稳定，步骤见图。")).findViewById(R.id.iv_menu));
        sheet(host, "举报");
        assertTrue(idleUntil(3000, () -> Store.get().has("reports", "userId", USER_ID, "kind", "post", "targetId", "5006")));
    }

    @Test
    public void thePostPageLikesFollowsAndListsTheReplies() {
        login();
        // Post 5001 is by someone the logged-in user does not follow, so the follow button starts
        // out visible.
        PostInfoActivity p = post("5001"); // by 1003, not followed by 1001
        String t = texts(p);
        assertTrue(t, t.contains("入冬前把多肉都搬进了阳台") && t.contains("多肉控") && t.contains("好漂亮！"));
        View follow = p.findViewById(R.id.tv_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        tap(p.findViewById(R.id.tv_like));
        assertTrue(idleUntil(3000, () -> "1".contentEquals(((TextView) p.findViewById(R.id.tv_like)).getText())));
        assertTrue(Store.get().has("likes", "userId", USER_ID, "targetId", "5001"));
        tap(follow);
        // Following hides the button instead of changing its label.
        assertTrue(idleUntil(3000, () -> follow.getVisibility() == View.GONE));
        assertTrue(Store.get().has("follows", "userId", USER_ID, "targetId", "1003"));
        assertEquals("已关注", ShadowToast.getTextOfLatestToast());
        // the menu now offers to unfollow
        tap(p.findViewById(R.id.iv_menu));
        sheet(p, "取消关注");
        // Unfollowing through the sheet deletes the follows row and brings the button back.
        assertTrue(idleUntil(3000, () -> !Store.get().has("follows", "userId", USER_ID, "targetId", "1003")));
        assertEquals(View.VISIBLE, follow.getVisibility());
        // all replies
        drain();
        tap(p.findViewById(R.id.tv_more_reply));
        // nextStarted takes the Intent the tap started, and open builds that activity from it.
        ReplyListActivity replies = open(ReplyListActivity.class, nextStarted());
        assertTrue(idleUntil(4000, () -> texts(replies).contains("好漂亮！")));
        assertTrue(texts(replies).contains("插花师Lily"));
    }

    @Test
    public void replyToAPostFromThePostPage() {
        login();
        PostInfoActivity p = post("5002");
        tap(p.findViewById(R.id.tv_reply));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ReplyDialog);
        d.findViewById(R.id.send_tv).performClick(); // empty: nothing is sent
        idle(300);
        // The seed already holds one comment on 5002, so a count still at 1 shows that the empty
        // send made no request.
        assertEquals(1, Store.get().where("comments", "targetId", "5002").size());
        ((EditText) d.findViewById(R.id.et_comment_input)).setText("白绣球哪里买的？");
        d.findViewById(R.id.send_tv).performClick();
        assertTrue(idleUntil(4000, () -> texts(p).contains("白绣球哪里买的？")));
        assertTrue(Store.get().has("comments", "targetId", "5002", "userId", USER_ID, "content", "白绣球哪里买的？"));
        // A successful send closes the dialog.
        assertFalse(d.isShowing());
    }

    @Test
    public void reportAnothersPostAndDeleteOwn() {
        login();
        PostInfoActivity other = post("5002");
        tap(other.findViewById(R.id.iv_menu));
        sheet(other, "举报");
        assertTrue(idleUntil(3000, () -> Store.get().has("reports", "userId", USER_ID, "kind", "post", "targetId", "5002")));
        assertTrue(idleUntil(2000, () -> "举报成功！".equals(ShadowToast.getTextOfLatestToast())));
        // 5004 is the logged-in user's own post, so its menu offers 删除 where another's post offers
        // 举报.
        PostInfoActivity own = post("5004");
        tap(own.findViewById(R.id.iv_menu));
        sheet(own, "删除");
        assertTrue(idleUntil(3000, () -> Store.get().find("posts", "id", "5004") == null));
        assertTrue(idleUntil(2000, own::isFinishing));
        assertEquals("帖子已删除", ShadowToast.getTextOfLatestToast());
        // a post that is gone closes its page
        Intent i = new Intent(app(), PostInfoActivity.class);
        i.putExtra("id", "5004");
        // The Store no longer holds 5004, so a fresh page for it loads nothing and finishes with a
        // toast.
        PostInfoActivity gone = Robolectric.buildActivity(PostInfoActivity.class, i).setup().get();
        assertTrue(idleUntil(3000, gone::isFinishing));
        assertEquals("没有查询到该帖子", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aUsersStationHisPostsPicturesAndFans() {
        login();
        Intent i = new Intent(app(), MyStationActivity.class);
        i.putExtra("userId", "1004"); // followed by 1001 and 1003, follows 1002
        MyStationActivity s = Robolectric.buildActivity(MyStationActivity.class, i).setup().get();
        TextView fans = s.findViewById(R.id.tv_like_cover);
        // The fan count of 2 matches the two followers named in the extra's comment, and it serves
        // as the sign that the station has loaded.
        assertTrue("the station shows", idleUntil(5000, () -> "2".contentEquals(fans.getText())));
        assertEquals("插花师Lily", own(s, R.id.tv_name).getText().toString());
        // A count of 1: the station's user follows only 1002.
        assertEquals("1", own(s, R.id.tv_like).getText().toString());
        // The label reads 已关注 because the logged-in user is one of his followers.
        assertEquals("已关注", own(s, R.id.tv_follow).getText().toString());
        // his posts (帖子) and the pictures of them (图册)
        View root = s.getWindow().getDecorView();
        assertTrue("his posts show", idleUntil(5000, () -> containing(root, "螺旋手法让花束更稳定") != null));
        // Checked with containing so that a shortened row text still counts; a post by 1003 must
        // not appear on his station.
        assertNull("only his", containing(root, "入冬前把多肉都搬进了阳台"));
        ((SlidingTabLayout) s.findViewById(R.id.tablayout)).setCurrentTab(1);
        androidx.viewpager.widget.ViewPager pager = s.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        Fragment pictures = null;
        // Keeps the last PictureListFragment among the activity's fragments; it stays null if
        // there is none.
        for (Fragment f : s.getSupportFragmentManager().getFragments()) {
            pictures = f instanceof com.calverio.life.core.station.PictureListFragment ? f : pictures;
        }
        View grid = pictures.getView().findViewById(R.id.recyclerView);
        assertTrue(idleUntil(5000, () -> data(grid).size() == 3));
        // The grid's data are plain URL strings, and the first is the first image of post 5006.
        assertEquals("http://img.example/UploadFiles/post5006_0_600x600.png", data(grid).get(0));
        // his fans; unfollow him from the list
        drain();
        tap(s.findViewById(R.id.ll_like_cover));
        Intent started = nextStarted();
        // A type of 1 on the Intent is what the fans counter sends to FollowListActivity.
        assertEquals(1, started.getIntExtra("type", -1));
        FollowListActivity l = open(FollowListActivity.class, started);
        View lr = l.getWindow().getDecorView();
        assertTrue(texts(l), idleUntil(8000, () -> withText(lr, "多肉控") != null && withText(lr, "花语小筑") != null));
        // follow a fan of his from the list, then take it back
        TextView follow = row(withText(lr, "多肉控")).findViewById(R.id.tv_follow);
        tap(follow);
        assertTrue(idleUntil(3000, () -> Store.get().has("follows", "userId", USER_ID, "targetId", "1003")));
        tap(row(withText(lr, "多肉控")).findViewById(R.id.tv_follow));
        assertTrue(idleUntil(3000, () -> !Store.get().has("follows", "userId", USER_ID, "targetId", "1003")));
    }

    @Test
    public void aStationsPicturesOpenFullScreenWithoutRepeating() {
        Intent i = new Intent(app(), MyStationActivity.class);
        i.putExtra("userId", "1004");
        MyStationActivity s = Robolectric.buildActivity(MyStationActivity.class, i).setup().get();
        // The tab switch waits until the pager has an adapter, so setCurrentTab has pages to move
        // to.
        assertTrue(idleUntil(5000, () -> ((androidx.viewpager.widget.ViewPager) s.findViewById(R.id.viewpager)).getAdapter() != null));
        ((SlidingTabLayout) s.findViewById(R.id.tablayout)).setCurrentTab(1);
        Fragment pictures = null;
        for (Fragment f : s.getSupportFragmentManager().getFragments()) {
            pictures = f instanceof com.calverio.life.core.station.PictureListFragment ? f : pictures;
        }
        RecyclerView grid = pictures.getView().findViewById(R.id.recyclerView);
        // Both conditions are needed: the data must be loaded and a child laid out, since
        // getChildAt(0) must return a bound view to tap.
        assertTrue(idleUntil(5000, () -> data(grid).size() == 3 && grid.getChildCount() > 0));
        drain();
        tap(grid.getChildAt(0));
        com.calverio.life.core.activity.MyPictureActivity v = open(com.calverio.life.core.activity.MyPictureActivity.class,
                started(com.calverio.life.core.activity.MyPictureActivity.class));
        androidx.viewpager.widget.ViewPager pager = v.findViewById(R.id.view_pager);
        // the last picture asks for the page after the grid's, which holds none: his three pictures stay three
        pager.setCurrentItem(2);
        idle(2000);
        // The pager still has 3 pages and the counter reads 3/3, so reaching the last picture
        // added no duplicates.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(texts(v), texts(v).contains("3/3"));
    }

    @Test
    public void myOwnStationListsMyPostsAndDeletesOne() {
        login();
        Intent i = new Intent(app(), MyStationActivity.class);
        i.putExtra("userId", USER_ID);
        MyStationActivity s = Robolectric.buildActivity(MyStationActivity.class, i).setup().get();
        View root = s.getWindow().getDecorView();
        assertTrue("my posts show", idleUntil(5000, () -> withText(root, "最近浇水有点多，叶子变软怎么办？") != null));
        // The list is the RecyclerView holding the row. The ternary's null branch is never taken,
        // because row stops at a view whose parent is a RecyclerView.
        View list = row(withText(root, "最近浇水有点多，叶子变软怎么办？")).getParent() instanceof View
                ? (View) row(withText(root, "最近浇水有点多，叶子变软怎么办？")).getParent() : null;
        assertEquals(2, data(list).size()); // 5005 and 5004, newest first
        tap(row(withText(root, "最近浇水有点多，叶子变软怎么办？")).findViewById(R.id.iv_menu));
        sheet(s, "删除");
        // Deleting 5005 removes it from the Store; the list then drops to one entry and the other
        // post's row is still shown.
        assertTrue(idleUntil(3000, () -> Store.get().find("posts", "id", "5005") == null));
        assertTrue("the row goes", idleUntil(3000, () -> withText(root, "最近浇水有点多，叶子变软怎么办？") == null));
        assertEquals(1, data(list).size());
        assertTrue(idleUntil(3000, () -> withText(root, "新叶已经开背了，开心！") != null));
    }

    @Test
    public void aSponsorsStationListsHisTrainings() {
        Intent i = new Intent(app(), MyStationActivity.class);
        i.putExtra("userId", "1001"); // sponsors one training
        MyStationActivity s = Robolectric.buildActivity(MyStationActivity.class, i).setup().get();
        View root = s.getWindow().getDecorView();
        assertTrue("the 活动 tab is there", idleUntil(5000, () -> withText(root, "活动") != null));
        ((SlidingTabLayout) s.findViewById(R.id.tablayout)).setCurrentTab(2);
        assertTrue("his trainings show", idleUntil(5000, () -> withText(root, "多肉组盆工作坊") != null));
        // A training this user does not sponsor stays off his tab.
        assertNull(withText(root, "春日花束制作"));
    }

    @Test
    public void followFromTheStationOfSomeoneNotFollowed() {
        login();
        Intent i = new Intent(app(), MyStationActivity.class);
        i.putExtra("userId", "1003");
        MyStationActivity s = Robolectric.buildActivity(MyStationActivity.class, i).setup().get();
        TextView follow = own(s, R.id.tv_follow);
        // Before following, the header button reads 关注; after the tap it reads 已关注 and a follows
        // row exists.
        assertTrue(idleUntil(5000, () -> "关注".contentEquals(follow.getText())));
        tap(follow);
        assertTrue(idleUntil(3000, () -> "已关注".contentEquals(follow.getText())));
        assertTrue(Store.get().has("follows", "userId", USER_ID, "targetId", "1003"));
        // an unknown user's station closes
        Intent u = new Intent(app(), MyStationActivity.class);
        // No user 9999 exists in the stub data, so the station finishes instead of showing.
        u.putExtra("userId", "9999");
        MyStationActivity none = Robolectric.buildActivity(MyStationActivity.class, u).setup().get();
        assertTrue(idleUntil(3000, none::isFinishing));
    }

    @Test
    public void publishAPostWithAPhotoFromTheTribeTab() throws Exception {
        login();
        TribePublishActivity p = Robolectric.buildActivity(TribePublishActivity.class).setup().get();
        View root = p.getWindow().getDecorView();
        assertTrue("the circles to pick show", idleUntil(4000, () -> withText(root, "插花") != null));
        View publish = p.findViewById(R.id.right_img);
        // Publishing with no photo fails first on the photo check, before any category check.
        publish.performClick();
        assertEquals("请添加照片", ShadowToast.getTextOfLatestToast());
        // a photo from the gallery picker
        java.io.File photo = new java.io.File(app().getCacheDir(), "rose.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent data = new Intent();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        // The result carries the chosen paths under the key the picker's result uses.
        data.putStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS", paths);
        android.widget.GridView photos = p.findViewById(R.id.gv_picture);
        idle(900);
        // Position 0 of the empty grid is the add cell, which opens the source sheet.
        photos.performItemClick(photos.getChildAt(0), 0, photos.getAdapter().getItemId(0)); // the add cell
        sheet(p, "从相册中选择");
        // getNextStartedActivityForResult also keeps the request code, so receiveResult can
        // deliver data to onActivityResult as if the picker had returned.
        Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals("com.ns.mutiphotochoser.huatian.action.CHOSE_PHOTOS", pick.getAction());
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, data);
        tap(publish);
        // With a photo but no circle picked, the category check is what fails.
        assertEquals("请选择帖子分类", ShadowToast.getTextOfLatestToast());
        ((EditText) p.findViewById(R.id.edt_content)).setText("新插的一瓶洋桔梗");
        withText(root, "插花").performClick();
        tap(publish);
        assertTrue(idleUntil(5000, p::isFinishing));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        com.google.gson.JsonObject post = Store.get().find("posts", "content", "新插的一瓶洋桔梗");
        assertNotNull(post);
        assertEquals(USER_ID, Store.str(post, "authorId"));
        // The stored typeId of 42 is the id of the circle tapped above.
        assertEquals("42", Store.str(post, "typeId"));
        assertEquals(1, post.getAsJsonArray("imgList").size());
    }

    @Test
    public void takingAPhotoForAPost() {
        login();
        // External storage is mounted before the activity is built, so the camera path can get an
        // output file.
        mountExternalStorage();
        TribePublishActivity p = Robolectric.buildActivity(TribePublishActivity.class).setup().get();
        android.widget.GridView photos = p.findViewById(R.id.gv_picture);
        idle(900);
        photos.performItemClick(photos.getChildAt(0), 0, photos.getAdapter().getItemId(0)); // the add cell
        sheet(p, "拍照");
        idle(300);
        Intent capture = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        android.net.Uri out = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The capture Intent's output Uri must come from the app's FileProvider authority.
        assertEquals("com.calverio.life.fileProvider", out.getAuthority());
    }

    @Test
    public void leavingATopicBeforeItsPostsArrive() {
        Intent i = new Intent(app(), TopticActivity.class);
        i.setData(android.net.Uri.parse("bloomhub://topic/#多肉#"));
        // Takes the activity all the way through destroy before any response is handled, so the
        // later idle delivers the posts to a destroyed screen.
        Robolectric.buildActivity(TopticActivity.class, i).setup().pause().stop().destroy();
        idle(2000); // the posts come to a closed screen: nothing is thrown
    }

    @Test
    public void oneTopicsPostsAndABookmark() {
        login();
        Intent i = new Intent(app(), TopticActivity.class);
        // The topic comes from the Intent's data Uri and not from an extra.
        i.setData(android.net.Uri.parse("bloomhub://topic/#多肉#"));
        TopticActivity t = Robolectric.buildActivity(TopticActivity.class, i).setup().get();
        View root = t.getWindow().getDecorView();
        assertTrue(texts(t), texts(t).contains("#多肉#"));
        assertTrue("the topic's posts show", idleUntil(5000, () -> withText(root, "入冬前把多肉都搬进了阳台，拼成了一面墙。") != null));
        assertNotNull(withText(root, "最近浇水有点多，叶子变软怎么办？"));
        // A post from another circle stays out of this topic's list.
        assertNull("another circle's post stays out", withText(root, "白色系花束，送给新婚的朋友。"));
        View r = row(withText(root, "入冬前把多肉都搬进了阳台，拼成了一面墙。"));
        r.findViewById(R.id.ll_collect).performClick();
        // Tapping ll_collect bookmarks the post, which adds a collects row for USER_ID and 5001.
        assertTrue(idleUntil(3000, () -> Store.get().has("collects", "userId", USER_ID, "targetId", "5001")));
        drain();
        r.performClick();
        Intent started = nextStarted();
        // Tapping the row opens CircleDetailActivity with the post's id, not PostInfoActivity.
        assertEquals(CircleDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("5001", started.getStringExtra("id"));
    }
}
