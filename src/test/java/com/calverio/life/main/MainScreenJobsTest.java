/*
 * Starts the newer MainActivity after server() and grantPermissions() and follows three flows end
 * to end. In the first, an update prompt opens the download link. In the second, a queue of
 * pop-ups ends with a prize whose address form writes a record to the store. In the third, an
 * expired token sends the user to login. Tests click views in the latest dialog, then poll with
 * idleUntil for a dialog type, a started intent or a store record.
 */
package com.calverio.life.main;

import static com.calverio.life.TestEnv.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.calverio.life.MainActivity;
import com.calverio.life.R;
import com.calverio.life.core.login.LoginActivity;
import com.calverio.life.dialog.ReceiveRenewRewardDialog;
import com.calverio.life.dialog.ReceiveRenewTakeAddressDialog;
import com.calverio.life.dialog.VersionForceUpdateDialog;
import com.calverio.life.model.UserDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Store;

/**
 * The newer main screen's update prompt, pop-ups and expired-session re-login through
 * com.calverio.life.MainActivity as the host starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    @Before
    public void setUp() {
        server();
        grantPermissions();
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void updatePromptOpensTheDownloadPage() {
        // Setting requiredUpdate on the stored appVersion record is what makes the main screen
        // raise the update dialog.
        Store.get().one("appVersion").addProperty("requiredUpdate", true);
        main();
        assertTrue(idleUntil(5000, () -> ShadowDialog.getLatestDialog() instanceof VersionForceUpdateDialog));
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_update).performClick();
        // The update click may start other activities first. The loop drains started intents until
        // an ACTION_VIEW one appears, and if none is left, null fails the assertion.
        Intent view = nextStarted();
        while (view != null && !Intent.ACTION_VIEW.equals(view.getAction())) {
            view = nextStarted();
        }
        assertNotNull(view);
        assertEquals("http://download.bloomhub.example/app/bloomhub-3.2.0.apk", view.getDataString());
        idle(1500); // the main screen's first loads come back before the test ends
    }

    @Test
    public void discoveryPopupsEndWithThePrizeAndItsAddressIsStored() {
        login();
        main();
        // the queue ends with the prize winner; close the ones before it
        assertTrue(idleUntil(10000, () -> ShadowDialog.getLatestDialog() instanceof ReceiveRenewRewardDialog
                || (ShadowDialog.getLatestDialog() != null && closeOne(ShadowDialog.getLatestDialog()))));
        Dialog prize = ShadowDialog.getLatestDialog();
        // Confirming the prize must make the address dialog the latest one.
        prize.findViewById(R.id.tv_confirm).performClick();
        Dialog addr = ShadowDialog.getLatestDialog();
        assertTrue(addr instanceof ReceiveRenewTakeAddressDialog);
        ((EditText) addr.findViewById(R.id.et_name)).setText("花语小筑");
        ((EditText) addr.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) addr.findViewById(R.id.et_address)).setText("北京市朝阳区花园路1号");
        addr.findViewById(R.id.tv_confirm).performClick();
        // The result is checked in the store, not in the UI: polling waits until at least one
        // winnerAddresses record exists.
        assertTrue(idleUntil(5000, () -> !Store.get().all("winnerAddresses").isEmpty()));
    }

    private static boolean closeOne(Dialog d) {
        // When a StudyRenewDialog passes through, its note text is also checked.
        if (d instanceof com.calverio.life.dialog.StudyRenewDialog && d.isShowing()) assertEquals("续费即送花艺课程一节", ((android.widget.TextView) d.findViewById(R.id.tv_beizhu)).getText().toString());
        // Dialogs without a close view are left open, and polling continues either way.
        if (d.isShowing() && d.findViewById(R.id.iv_close) != null) {
            d.findViewById(R.id.iv_close).performClick();
        }
        return false;
    }

    @Test
    public void expiredSessionSendsToLogin() {
        UserDao.setUserId(USER_ID);
        // A logged-in id with a token the server refuses; the expected reaction is a LoginActivity
        // start and a cleared login.
        UserDao.setUserToken("expired-token");
        main();
        // nextStarted consumes intents, so each poll looks at the next started one until a
        // LoginActivity intent shows up.
        assertTrue(idleUntil(5000, () -> {
            Intent i = nextStarted();
            return i != null && LoginActivity.class.getName().equals(i.getComponent().getClassName());
        }));
        assertFalse(UserDao.checkUserIsLogin());
        idle(1500); // the main screen's first loads come back before the test ends
    }
}
