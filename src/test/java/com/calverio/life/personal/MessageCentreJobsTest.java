/*
 * Drives the older message centre against the stub server's Store. The first test posts a comment
 * and a like as a second user over raw HTTP, then checks the centre's unread counts. It then
 * checks that the centre opens the praise, comment and subscription screens, that loading the
 * subscription list marks a stored message read, and that a row opens the subscriber's profile.
 * The second test checks that a user without an auth label gets no subscription row, and that an
 * empty subscription list shows its empty text. setUp runs server() before login(), so every
 * screen is built for USER_ID.
 */
package com.calverio.life.personal;

import static com.calverio.life.TestEnv.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.model.UserModel;
import com.calverio.life.ui.activity.DingYueSystemMsgActivity;
import com.calverio.life.ui.activity.MessageCommentActivity;
import com.calverio.life.ui.activity.MsgListCenterActivity;
import com.calverio.life.ui.activity.UserInfoActivity;
import com.calverio.life.ui.personal.activity.PraiseMessageActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Store;

/** The older message centre: unread counts, the new-subscription list and its rows. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreJobsTest {

    @Before
    public void setUp() {
        server();
        login();
    }

    /**
     * Reads a view's current text; a view that is not a TextView fails the cast, and an id missing
     * from the layout gives a NullPointerException.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void messageCentreCountsAndNewSubscriptions() throws Exception {
        // another user, on his own phone, comments on my post 5004 and likes it
        Store.get().addRow("sessions", "userId", "1003", "token", "t1003");
        // Two actions on post 5004: a comment, with its content URL-encoded as UTF-8 because it
        // travels in the query string, and a like with type 0. NO_PROXY sends each straight to the
        // stub server's port, and each must answer HTTP 200.
        for (String q : new String[]{"addComment&id=5004&content=" + java.net.URLEncoder.encode("新叶好精神", "UTF-8"),
                "updateLoveInfo&type=0&primaryId=5004"}) {
            assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + stub.server.StubServer.port()
                    + "/servlet/UserBbsNewvServlet?userId=1003&token=t1003&action=" + q).openConnection(java.net.Proxy.NO_PROXY)).getResponseCode());
        }
        UserModel me = new UserModel();
        me.setId(USER_ID);
        me.setAuth("达人"); // an expert: his centre has the new-subscriptions row
        MsgListCenterActivity centre = Robolectric.buildActivity(MsgListCenterActivity.class,
                new Intent().putExtra("MODEL", me)).setup().get();
        // The test waits until the comment count is visible before reading any count; only then
        // are the three numbers compared.
        assertTrue(idleUntil(5000, () -> centre.findViewById(R.id.tv_pinglun_num).getVisibility() == View.VISIBLE));
        assertEquals("2", text(centre, R.id.tv_pinglun_num));
        assertEquals("2", text(centre, R.id.tv_zan_me_num));
        assertEquals("1", text(centre, R.id.tv_guanzhu_me_num));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.rela).getVisibility());

        // The two click handlers are called directly with a null View, and each must start exactly
        // its own screen.
        centre.onToZan(null);
        assertEquals(PraiseMessageActivity.class.getName(), nextStarted().getComponent().getClassName());
        centre.onToPingLun(null);
        assertEquals(MessageCommentActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The row is visible only because auth was set above; the started intent is reused to
        // build the subscription screen, so its extras carry over.
        centre.findViewById(R.id.rela).performClick();
        Intent started = nextStarted();
        assertEquals(DingYueSystemMsgActivity.class.getName(), started.getComponent().getClassName());
        DingYueSystemMsgActivity subs = Robolectric.buildActivity(DingYueSystemMsgActivity.class, started).setup().get();
        ListView list = ((PullToRefreshListView) subs.findViewById(R.id.activity_systemmsg_listview)).getRefreshableView();
        // Rows are matched by their texts; loading the list leaves message 9806 marked read on the
        // server.
        assertTrue(idleUntil(5000, () -> texts(list).contains("订阅了你")));
        assertTrue(texts(list).contains("园艺达人"));
        assertTrue(Store.get().find("messages", "id", "9806").get("read").getAsBoolean());

        // Header views come first in ListView positions, so the first data row is at
        // getHeaderViewsCount(); clicking it must open the subscriber's profile.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, list.getAdapter().getItemId(row));
        Intent profile = nextStarted();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
    }

    @Test
    public void rules_anOrdinaryUserHasNoSubscriptionRowAndAnEmptyListSaysSo() {
        // No auth is set here, unlike the expert above, so the subscription row must be GONE.
        UserModel me = new UserModel();
        me.setId(USER_ID);
        MsgListCenterActivity centre = Robolectric.buildActivity(MsgListCenterActivity.class,
                new Intent().putExtra("MODEL", me)).setup().get();
        assertEquals(View.GONE, centre.findViewById(R.id.rela).getVisibility());

        // Every subscribe message is removed before the screen is built without an intent, so the
        // list loads empty and shows its empty text.
        Store.get().removeWhere("messages", "type", "subscribe");
        DingYueSystemMsgActivity subs = Robolectric.buildActivity(DingYueSystemMsgActivity.class).setup().get();
        assertTrue(idleUntil(5000, () -> texts(subs).contains("还没有新的订阅哦!")));
    }
}
