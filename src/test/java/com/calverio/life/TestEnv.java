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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        // each test is a fresh app process: neither the double-tap guard nor ButterKnife's click guard
        // remembers another test's tap
        resetDoubleTap();
        nextTap();
        // nor do another test's screens, left open, still hear the app's events
        freshBus(org.greenrobot.eventbus.EventBus.class);
        freshBus(de.greenrobot.event.EventBus.class);
    }

    static void freshBus(Class<?> bus) {
        try {
            java.lang.reflect.Field f = bus.getDeclaredField("defaultInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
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

    /** Logs the demo user in, his kept user JSON (UserDao) holding a bound phone. */
    public static void loginWithMobile(String mobile) {
        login();
        com.calverio.life.model.UserModel u = new com.calverio.life.model.UserModel();
        u.setMobile(mobile);
        UserDao.setLoginUserInfo(u);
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

    /** A user taps again after the double-tap guard's interval (NetUtil.isFastDoubleClick). */
    public static void resetDoubleTap() {
        try {
            java.lang.reflect.Field last = com.calverio.life.util.NetUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, System.currentTimeMillis() - 60_000L); // the last tap, a minute ago
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** A device's storage, mounted at one folder for the whole run, as FileProvider keeps the roots it first reads. */
    public static void mountExternalStorage() {
        java.io.File dir = new java.io.File(System.getProperty("java.io.tmpdir"), "calverio-external");
        dir.mkdirs();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(dir.toPath());
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    /** ButterKnife's click guard lets one click through per main-loop turn (a static flag): a user's next tap comes later. */
    public static void nextTap() {
        try {
            java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** A user's next tap comes later than the code's fast-double-tap guard (NetUtil.isFastDoubleClick), in real time. */
    public static void pause() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types the text into the screen's edit field. */
    public static void type(Activity a, int id, String text) {
        ((android.widget.EditText) a.findViewById(id)).setText(text);
    }

    /** Logs the demo user in the way the screens keep it: ids, token and his user JSON. */
    public static void loginWithProfile(String mobile) {
        login();
        com.calverio.life.model.UserModel u = new com.calverio.life.model.UserModel();
        u.setId(USER_ID);
        u.setMobile(mobile);
        u.setUserName("花语小筑");
        u.setImWeixin("wx-openid-1001");
        UserDao.setLoginUserInfo(u);
    }

    /** Taps the positive button of the dialog on screen. */
    public static void positive() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    /** The first screen of class c among those started so far (the others before it are dropped), or null. */
    public static Intent startedOf(Class<?> c) {
        Intent i;
        while ((i = nextStarted()) != null) {
            if (i.getComponent() != null && c.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** Waits (at most 2 s) for a started screen of class c; the last one taken (which may be of another class), or null. */
    public static Intent awaitStarted(Class<?> c) {
        Intent[] next = new Intent[1];
        idleUntil(2000, () -> (next[0] = nextStarted()) != null && next[0].getComponent() != null
                && c.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    /** Waits for the app to start a screen and checks that it is of class c. */
    public static Intent started(Class<?> c) {
        Intent[] next = new Intent[1];
        org.junit.Assert.assertTrue("a screen was started", idleUntil(5000, () -> (next[0] = nextStarted()) != null));
        org.junit.Assert.assertEquals(c.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The screen the app started (which must be of class c), set up. */
    public static <T extends Activity> T open(Class<T> c, Intent started) {
        org.junit.Assert.assertNotNull("a screen was started", started);
        org.junit.Assert.assertEquals(c.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(c, started).setup().get();
    }

    /** Waits for the app to start a screen of class c and sets it up. */
    public static <T extends Activity> T follow(Class<T> c) {
        return open(c, started(c));
    }

    /** The screens a test opens; close() after the test, so none stays registered (EventBus) or keeps timers into the next. */
    public static final class Screens {
        private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

        public <T extends Activity> T open(Class<T> c, Intent i) {
            ActivityController<T> ac = Robolectric.buildActivity(c, i);
            opened.add(ac);
            return ac.setup().get();
        }

        public void close() {
            for (ActivityController<?> ac : opened) {
                try {
                    ac.pause().stop().destroy();
                } catch (RuntimeException e) {
                    // already finished
                }
            }
            opened.clear();
        }
    }

    /** The body of the reply, as UTF-8 text. */
    public static String bodyText(java.net.HttpURLConnection c) throws java.io.IOException {
        try (java.io.InputStream in = c.getInputStream()) {
            java.io.ByteArrayOutputStream bo = new java.io.ByteArrayOutputStream();
            in.transferTo(bo);
            return new String(bo.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The URL the WebView loaded last. */
    public static String loaded(android.webkit.WebView w) {
        return shadowOf(w).getLastLoadedUrl();
    }

    /** A touch (down, up) on the list at the middle of its child, as the finger gives it. */
    public static void touch(ViewGroup list, View child) {
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Drops what the app started so far. */
    public static void drain() {
        while (nextStarted() != null) {
            // drop what was started before
        }
    }

    /** The first view under v (v itself, then its children depth first) that matches, or null. */
    public static View first(View v, java.util.function.Predicate<View> match) {
        if (match.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = first(((ViewGroup) v).getChildAt(i), match);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The shown view under root showing exactly this text, or null. */
    public static View withText(View root, String text) {
        return first(root, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
    }

    /** The shown view under root whose text holds this text, or null. */
    public static View containing(View root, String text) {
        return first(root, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text));
    }

    /** The main screen's bottom tab bar (a page of a tab may hold another view with its id). */
    public static com.flyco.tablayout.CommonTabLayout bottomTabs(View v) {
        return (com.flyco.tablayout.CommonTabLayout) first(v, t -> t instanceof com.flyco.tablayout.CommonTabLayout);
    }

    /** The tab view of the bottom bar at this position (the tab layout tags each with its index). */
    public static View tabAt(View v, int pos) {
        return first(v, t -> Integer.valueOf(pos).equals(t.getTag()) && t.hasOnClickListeners());
    }

    /**
     * Runs the body with every request going through a proxy that answers HTTP 502 (a gateway failure),
     * then points the app back at the server stand-in.
     */
    public static void behindFailingGateway(Runnable body) throws java.io.IOException {
        com.sun.net.httpserver.HttpServer gateway =
                com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 4);
        gateway.createContext("/", ex -> {
            ex.sendResponseHeaders(502, -1);
            ex.close();
        });
        gateway.start();
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(gateway.getAddress().getPort()));
        com.calverio.life.network.init.OKHttpFactory.INSTANCE.getOkHttpClient().connectionPool().evictAll();
        try {
            body.run();
        } finally {
            if (port == null) {
                System.clearProperty("http.proxyPort");
            } else {
                System.setProperty("http.proxyPort", port);
            }
            com.calverio.life.network.init.OKHttpFactory.INSTANCE.getOkHttpClient().connectionPool().evictAll();
            gateway.stop(0);
        }
    }
}
