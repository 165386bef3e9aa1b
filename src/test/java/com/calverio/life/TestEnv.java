package com.calverio.life;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calverio.life.app.AppConfig;
import com.calverio.life.model.UserDao;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/** What the tests share: the server stand-in, a logged-in user, the main looper and what a screen shows. */
public final class TestEnv {
    /** The seeded demo user (stubs/server/seed.json). */
    public static final String USER_ID = "1001";
    public static final String TOKEN = "demo-token-1001";

    static {
        // the host is a device: Retrofit hands its callbacks to the main thread only on "Dalvik"
        System.setProperty("java.vm.name", "Dalvik");
    }

    private TestEnv() {
    }

    /** Starts the server stand-in (once) and puts its store back to the seed. */
    public static void server() {
        StubServer.start();
        StubServer.reset();
        // each test is a fresh app process: the double-tap guard does not remember another test's tap
        try {
            java.lang.reflect.Field last = com.calverio.life.util.NetUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs the demo user in the way the app keeps a login (UserDao prefs). */
    public static void login() {
        UserDao.setUserId(USER_ID);
        UserDao.setUserToken(TOKEN);
    }

    /** All the permissions the app asks for, as a user who allowed them. */
    public static void grantPermissions() {
        shadowOf(app()).grantPermissions(AppConfig.PERMISSIONS_LOCATION);
    }

    /** Runs the main looper for the given time, letting background tasks (network) run meanwhile. */
    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Idles until the condition holds (at most the given time); returns whether it held. */
    public static boolean idleUntil(long millis, java.util.function.BooleanSupplier condition) {
        for (long t = 0; t < millis; t += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            idle(100);
        }
        return condition.getAsBoolean();
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The texts of the visible TextViews under the view, joined by newlines. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    public static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }
}
