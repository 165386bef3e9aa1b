/*
 * Robolectric tests for the dialogs `MainActivity` shows on start: the coupon pop-up and the tip
 * that follows on the shop tab. The stub server is started and permissions are granted before
 * every test, but only the tests themselves log in, so one test can check the logged-out case.
 * `showing` waits for a showing dialog that contains a given view, and returns null if none
 * appears.
 */
package com.calverio.life.start;

import static com.calverio.life.TestEnv.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.RadioButton;

import com.calverio.life.R;
import com.calverio.life.ui.activity.MainActivity;
import com.calverio.life.ui.shop.activity.PreferentialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

/** The promoted pop-ups of the main screen (home coupon pop-up, shop-tab tip). */
@RunWith(RobolectricTestRunner.class)
public class PromotedPopupsTest {

    @Before
    public void setUp() {
        server();
        grantPermissions();
    }

    private static Dialog showing(int viewId) {
        // A one-element array, so the lambda can hand back the dialog it found. The boolean
        // returned by `idleUntil` is ignored, and a null result means the wait ran out.
        Dialog[] d = new Dialog[1];
        idleUntil(5000, () -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.isShowing() && latest.findViewById(viewId) != null) {
                d[0] = latest;
            }
            return d[0] != null;
        });
        return d[0];
    }

    @Test
    public void couponPopupIsClaimedThenTheShopTipOpensItsTarget() {
        login();
        // Built directly with Robolectric, so nothing in this class closes it afterwards.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog coupon = showing(R.id.mtv_lignqu);
        assertNotNull("the home tab shows the coupon pop-up", coupon);
        assertTrue(texts(coupon.getWindow().getDecorView()).contains("满100减20"));

        coupon.findViewById(R.id.mtv_lignqu).performClick();
        assertTrue(idleUntil(3000, () -> "领取成功".equals(ShadowToast.getTextOfLatestToast())));
        // Claiming the coupon switches the bottom bar to the shop tab, which then shows its own
        // tip dialog.
        assertTrue("claiming moves to the shop tab", ((RadioButton) a.findViewById(R.id.rb_shop)).isChecked());

        Dialog tip = showing(R.id.iv_back_train);
        assertNotNull("the shop tab shows its tip", tip);
        tip.findViewById(R.id.iv_back_train).performClick();
        assertEquals(PreferentialActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void twoCouponPopupsShowOneAfterTheOther() {
        // Marks a second coupon as a pop-up, so two coupons queue on start.
        Store.get().find("coupons", "serialCode", "CP2026NEW").addProperty("popup", true);
        login();
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog coupon = showing(R.id.mtv_lignqu);
        assertTrue(texts(coupon.getWindow().getDecorView()).contains("满100减20"));
        coupon.findViewById(R.id.iv_close_shop).performClick();
        // Closing the first coupon does not dismiss the dialog. The same dialog object stays
        // showing and now holds the second coupon's text.
        assertTrue(idleUntil(3000, () -> coupon.isShowing() && texts(coupon.getWindow().getDecorView()).contains("新人专享满50减10")));
    }

    @Test
    public void noPopupsWhenLoggedOutOrAlreadySeen() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Logged out, no coupon pop-up appears and `showing` returns null.
        assertNull(showing(R.id.mtv_lignqu));

        login();
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog first = showing(R.id.mtv_lignqu);
        assertNotNull(first);
        first.dismiss();
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(1500);
        // Fails only if a different, showing dialog with the claim button appears. The already
        // dismissed first dialog still being the latest passes.
        assertFalse("a coupon pops up once", ShadowDialog.getLatestDialog() != first
                && ShadowDialog.getLatestDialog().findViewById(R.id.mtv_lignqu) != null
                && ShadowDialog.getLatestDialog().isShowing());
    }
}
