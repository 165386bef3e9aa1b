/*
 * Robolectric tests that drive the discovery search screen and the shared search screen against
 * the stub server. Each test builds an activity, types a query, fires an editor action, then polls
 * with idleUntil until the expected rows, tab badges or fragment show. setUp calls server() and
 * grantPermissions() before every test. search opens SearchActivity with a "from" extra naming the
 * section, and kind switches the result kind through the screen's popup menu before a query is
 * typed.
 */
package com.calverio.life.community;

import static com.calverio.life.TestEnv.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calverio.life.core.search.FindSearchActivity;
import com.calverio.life.core.search.SearchActivity;
import com.calverio.life.core.study.source.SourceFragment;
import com.calverio.life.core.tribe.PostInfoActivity;
import com.flyco.tablayout.SlidingTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

/** Search of the discovery and study content, and the 部落 tab's search of posts and people. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @Before
    public void setUp() {
        server();
        grantPermissions();
    }

    private static SearchActivity search(String from) {
        Intent i = new Intent(app(), SearchActivity.class);
        i.putExtra("from", from);
        // setup() takes the activity through create, start and resume, so its views can be looked
        // up right away.
        return Robolectric.buildActivity(SearchActivity.class, i).setup().get();
    }

    private static void type(EditText e, String words, int action) {
        e.setText(words);
        // onEditorAction acts as pressing the keyboard key for the given action; the discovery
        // screen is driven with SEND and the search screen with SEARCH. idle(200) then lets the
        // queued work run.
        e.onEditorAction(action);
        idle(200);
    }

    /** Picks a kind in the search screen's kind menu (SearchPopupWindow). */
    private static void kind(SearchActivity s, int textId) {
        s.findViewById(R.id.type_tv).performClick();
        // getLatestPopupWindow returns the menu the type_tv click just opened, so the click must
        // come first.
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        menu.getContentView().findViewById(textId).performClick();
    }

    @Test
    public void searchTheDiscoveryContent() {
        FindSearchActivity f = Robolectric.buildActivity(FindSearchActivity.class).setup().get();
        View root = f.getWindow().getDecorView();
        EditText e = f.findViewById(R.id.edittext);
        // Input of only spaces counts as empty: the next line expects a toast rather than results.
        type(e, "  ", EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());
        type(e, "山茶", EditorInfo.IME_ACTION_SEND);
        assertTrue("the daily flowers found show", idleUntil(5000, () -> withText(root, "山茶：冬日里的暖色") != null));
        assertNull(withText(root, "水仙：案头清供"));
        SlidingTabLayout tabs = f.findViewById(R.id.tablayout);
        // getMsgView(n) is the badge on tab n; contentEquals compares the CharSequence directly
        // and keeps polling until the count reads "1".
        assertTrue("the counts per kind show", idleUntil(3000, () -> "1".contentEquals(tabs.getMsgView(0).getText())));
        assertEquals("0", tabs.getMsgView(1).getText().toString());
        // the plants
        type(e, "绿萝", EditorInfo.IME_ACTION_SEND);
        // The plant results are read on the second tab, so it is selected after the query is sent.
        tabs.setCurrentTab(1);
        assertTrue("the plants found show", idleUntil(5000, () -> withText(root, "绿萝") != null));
        assertTrue(idleUntil(3000, () -> "1".contentEquals(tabs.getMsgView(1).getText())));
        // Badges follow the latest query: after "绿萝" the first tab's count is back to "0".
        assertEquals("0", tabs.getMsgView(0).getText().toString());
    }

    @Test
    public void searchTheStudyShareMeetings() {
        SearchActivity s = search("研究社");
        View root = s.getWindow().getDecorView();
        EditText e = s.findViewById(R.id.edittext);
        kind(s, R.id.text2); // 分享会
        type(e, "配色", EditorInfo.IME_ACTION_SEARCH);
        assertTrue("the share meetings found show", idleUntil(5000, () -> withText(root, "花束配色分享会") != null));
        assertNull(withText(root, "冬季多肉养护分享会"));
    }

    @Test
    public void searchTribeMaterials() {
        SearchActivity s = search("部落");
        kind(s, R.id.text3); // 素材库
        type(s.findViewById(R.id.edittext), "玫瑰", EditorInfo.IME_ACTION_SEARCH);
        assertTrue("the materials found show", idleUntil(5000, () -> {
            // The list lives in a fragment placed in content_fl after the search, so it is null
            // until then and is looked up again on each poll.
            RecyclerView list = s.findViewById(R.id.content_fl).findViewById(R.id.recyclerView);
            return list != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1;
        }));
        assertTrue(s.getSupportFragmentManager().findFragmentById(R.id.content_fl) instanceof SourceFragment);
        assertEquals("素材库", ((TextView) s.findViewById(R.id.search_name_tv)).getText().toString());
    }

    @Test
    public void searchTribePostsAndPeople() {
        login();
        SearchActivity s = search("部落");
        View root = s.getWindow().getDecorView();
        EditText e = s.findViewById(R.id.edittext);
        type(e, "螺旋", EditorInfo.IME_ACTION_SEARCH);
        // A one-element array lets the lambda hand the found list back, since a lambda may only
        // capture effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        assertTrue("the posts found show", idleUntil(5000, () -> {
            list[0] = s.findViewById(R.id.content_fl).findViewById(R.id.recyclerView);
            return list[0] != null && list[0].getChildCount() == 1;
        }));
        // Drains every intent started so far, so the nextStarted call after the click returns the
        // one that click started.
        while (nextStarted() != null) {
            // drop what was started before
        }
        idle(900);
        list[0].getChildAt(0).performClick();
        Intent started = nextStarted();
        assertEquals(PostInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("5006", started.getStringExtra("id"));
        // people; follow one from the results
        kind(s, R.id.text2); // 用户
        type(e, "多肉", EditorInfo.IME_ACTION_SEARCH);
        assertTrue("the people found show", idleUntil(5000, () -> withText(root, "多肉控") != null));
        idle(900);
        View row = withText(root, "多肉控");
        // Climbs from the name text to the row that is a direct child of the RecyclerView, so
        // tv_follow is taken from that same row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_follow).performClick();
        // Passes once the stub store holds a follows record from USER_ID to user "1003".
        assertTrue(idleUntil(3000, () -> Store.get().has("follows", "userId", USER_ID, "targetId", "1003")));
    }
}
