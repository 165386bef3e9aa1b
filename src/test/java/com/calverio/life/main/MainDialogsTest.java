/*
 * Exercises three dialogs directly over a bare Robolectric activity that is rebuilt before each
 * test: the version update dialog built from a bean by update, the prize dialog and the re-login
 * dialog. Each dialog test shows its dialog and collects clicked view ids from the listener into a
 * list. It then checks texts, visibility and whether the dialog is still showing. A fourth test
 * destroys a BasePubActivity and compares the application's component callbacks before and after,
 * counting them through reflection in appCallbacks.
 */
package com.calverio.life.main;

import static com.calverio.life.TestEnv.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.compat.Compatibility;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BasePubActivity;
import com.calverio.life.bean.CheckLiveDialog;
import com.calverio.life.bean.VersionUpdateBean;
import com.calverio.life.dialog.ReLoginDialog;
import com.calverio.life.dialog.ReceiveRenewRewardDialog;
import com.calverio.life.dialog.VersionForceUpdateDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The rules of the newer main screen's dialogs that the update prompt, the prize pop-up and the
 * re-login on an expired session rest on. The screens that open them are root MainActivity,
 * core.find.ArticleFragment and base.BasePubActivity; the dialogs are shown here over a plain activity.
 */
@RunWith(RobolectricTestRunner.class)
public class MainDialogsTest {

    /**
     * Bare activity that serves as the dialogs' context and, in appCallbacks, as the route to the
     * shared Application; it is replaced before every test.
     */
    private Activity host;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so dialogs shown over it
        // get a window.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds the bean for both update cases: requiredUpdate is always true and only requiredForce
     * varies, so the two halves of the first test differ in that flag alone. The two content
     * entries become the dialog's two rows.
     */
    private static VersionUpdateBean update(boolean force) {
        VersionUpdateBean b = new VersionUpdateBean();
        b.updateCaption = "发现新版本 3.2.0";
        b.updateUrl = "http://download.bloomhub.example/app/bloomhub-3.2.0.apk";
        b.requiredUpdate = true;
        b.requiredForce = force;
        b.updateContent = Arrays.asList("花友圈改版", "修复已知问题");
        return b;
    }

    @Test
    public void updateDialogListsTheChangesAndAForcedOneCannotBeClosed() {
        // optional update: the changes are listed, close dismisses, "update" goes to the listener
        VersionForceUpdateDialog d = new VersionForceUpdateDialog(host, update(false));
        // The listener receives the clicked view's id, and collecting ids in order lets the test
        // check which buttons reported and how often.
        List<Integer> clicks = new ArrayList<>();
        d.setOnQuickOptionformClickListener(clicks::add);
        d.show();
        assertEquals("发现新版本 3.2.0", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        LinearLayout rows = d.findViewById(R.id.ll_item_all);
        // One row per updateContent entry: two entries give two children, and the second child
        // carries the second entry's text.
        assertEquals(2, rows.getChildCount());
        assertEquals("修复已知问题", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
        // The update button only reports its id and leaves the dialog open, so the listener
        // decides what happens next.
        d.findViewById(R.id.tv_update).performClick();
        assertEquals(Arrays.asList(R.id.tv_update), clicks);
        assertTrue(d.isShowing());
        // On the optional dialog, close dismisses by itself.
        d.findViewById(R.id.iv_close).performClick();
        assertFalse(d.isShowing());

        // forced update: no close button, back cannot cancel it
        VersionForceUpdateDialog forced = new VersionForceUpdateDialog(host, update(true));
        forced.show();
        assertEquals(View.GONE, forced.findViewById(R.id.iv_close).getVisibility());
        // onBackPressed is called directly instead of sending a key event, and a forced dialog
        // must still be showing afterwards.
        forced.onBackPressed();
        assertTrue(forced.isShowing());
    }

    @Test
    public void prizeDialogShowsThePrizeAndLeavesClosingToTheScreen() {
        // Only the prize title and end timestamp are set; the two equality checks show the dialog
        // prefixing the title and labelling the timestamp.
        CheckLiveDialog bean = new CheckLiveDialog();
        bean.setPrizeTitle("手工陶瓷花盆");
        bean.setEventEndTimestamp("2027-01-31");
        ReceiveRenewRewardDialog d = new ReceiveRenewRewardDialog(host, bean);
        List<Integer> clicks = new ArrayList<>();
        d.setOnQuickOptionformClickListener(clicks::add);
        d.show();
        assertEquals("恭喜您获得手工陶瓷花盆", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("领取有效期至：2027-01-31", ((TextView) d.findViewById(R.id.tv_date)).getText().toString());
        d.findViewById(R.id.tv_confirm).performClick();
        d.findViewById(R.id.iv_close).performClick();
        // Both buttons report in click order and neither dismisses, since the dialog is still
        // showing after close; the screen that opened it must close it.
        assertEquals(Arrays.asList(R.id.tv_confirm, R.id.iv_close), clicks);
        assertTrue(d.isShowing());
    }

    @Test
    public void reLoginDialogCloseGoesToTheListenerAndDismisses() {
        ReLoginDialog d = new ReLoginDialog(host);
        List<Integer> clicks = new ArrayList<>();
        d.setOnQuickOptionformClickListener(clicks::add);
        d.show();
        assertTrue(d.isShowing());
        // Unlike the prize dialog, close here both reports its id and dismisses.
        d.findViewById(R.id.iv_close).performClick();
        assertEquals(Arrays.asList(R.id.iv_close), clicks);
        assertFalse(d.isShowing());
    }

    @Test
    public void aClosedScreenLeavesNoMemoryCallbackWithTheApp() {
        // For the app's target 27, Android keeps a screen's component callbacks with the application
        // (change 193247900 is off), which Robolectric leaves on unless told.
        Compatibility.setOverrides(new Compatibility.ChangeConfig(Collections.emptySet(), Collections.singleton(193247900L)));
        try {
            // Counting before the activity is built keeps earlier registrations out of the
            // comparison, so a destroyed BasePubActivity must leave the count unchanged.
            int before = appCallbacks();
            Robolectric.buildActivity(BasePubActivity.class).setup().destroy();
            assertEquals(before, appCallbacks());
        } finally {
            Compatibility.clearOverrides();
        }
    }

    /** How many component callbacks the application holds. */
    private int appCallbacks() {
        // Private fields of the framework's Application are read by name, and a null list counts
        // as zero callbacks.
        Object controller = ReflectionHelpers.getField(host.getApplication(), "mCallbacksController");
        List<?> callbacks = ReflectionHelpers.getField(controller, "mComponentCallbacks");
        return callbacks == null ? 0 : callbacks.size();
    }
}
