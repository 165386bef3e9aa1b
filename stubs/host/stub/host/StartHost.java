package stub.host;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the app's host here, a stand-in for the device's launcher. Starts the server
 * stand-in, launches the activity named by -Dactivity (default com.calverio.life.StartActivity), lets the
 * main looper run a few seconds at a time, follows the activities it starts (ShadowApplication
 * getNextStartedActivity; a permission request is allowed, as a user would) until the screen settles,
 * then writes target/start/screen.txt (view tree: class names and visible texts, indented) and
 * target/start/screen.png (the windows drawn to a bitmap). Run: stubs/start.sh [activity class].
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35)
public class StartHost {

    private static final int STEP_MS = 250;
    private static final int ROUND_STEPS = 8; // 2 s of looper time a round
    private static final int MAX_ROUNDS = 20;
    private static final int QUIET_ROUNDS = 3;
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    @Test
    public void start() throws Exception {
        // the host is a device: Retrofit hands its callbacks to the main thread only on "Dalvik"
        System.setProperty("java.vm.name", "Dalvik");
        StubServer.start();
        String name = System.getProperty("activity", "com.calverio.life.StartActivity");
        if (name.isEmpty()) {
            name = "com.calverio.life.StartActivity";
        }
        List<String> trail = new ArrayList<>();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        putExtras(start, System.getProperty("extras", ""));
        Activity current = launch(start, trail);
        int quiet = 0;
        for (int round = 0; round < MAX_ROUNDS && quiet < QUIET_ROUNDS; round++) {
            try {
                for (int i = 0; i < ROUND_STEPS; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
                    Thread.sleep(STEP_MS / 2); // let background tasks (network) run in real time
                }
            } catch (RuntimeException e) {
                // the app threw on the main thread (on a device: "app stopped"): show where it stopped, then fail
                trail.add("(threw " + e + ")");
                write(current, trail);
                throw e;
            }
            boolean moved = false;
            for (Intent next = nextStarted(); next != null; next = nextStarted()) {
                if (REQUEST_PERMISSIONS.equals(next.getAction())) {
                    moved |= grant(current, trail);
                } else if (classOf(next) != null && Activity.class.isAssignableFrom(classOf(next))) {
                    current = launch(next, trail);
                    moved = true;
                } else {
                    System.out.println("[host] not followed: " + next);
                }
            }
            quiet = moved ? 0 : quiet + 1;
        }
        write(current, trail);
    }

    /**
     * The extras that the caller would hand the screen, as start.sh's arguments: name=value (a string),
     * name:int=5, name:long=5, name:float=1.5, name:boolean=true, name:list=a,b (strings),
     * name:json:class=JSON (a bean); user:login=ID logs the seed user in; one a line.
     */
    private static void putExtras(Intent intent, String extras) {
        for (String line : extras.split("\n")) {
            int eq = line.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String[] key = line.substring(0, eq).split(":");
            String value = line.substring(eq + 1);
            String type = key.length > 1 ? key[1] : "string";
            if (type.equals("int")) {
                intent.putExtra(key[0], Integer.parseInt(value));
            } else if (type.equals("long")) {
                intent.putExtra(key[0], Long.parseLong(value));
            } else if (type.equals("float")) {
                intent.putExtra(key[0], Float.parseFloat(value));
            } else if (type.equals("boolean")) {
                intent.putExtra(key[0], Boolean.parseBoolean(value));
            } else if (type.equals("list")) {
                intent.putStringArrayListExtra(key[0], new ArrayList<>(Arrays.asList(value.split(","))));
            } else if (type.equals("json")) {
                intent.putExtra(key[0], fromJson(value, key[2]));
            } else if (type.equals("login")) {
                login(value);
            } else {
                intent.putExtra(key[0], value);
            }
        }
    }

    /** A Serializable bean (name:json:class=JSON), as the caller hands it; a JSON array gives an ArrayList of it. */
    private static java.io.Serializable fromJson(String json, String cls) {
        try {
            com.google.gson.JsonElement e = com.google.gson.JsonParser.parseString(json);
            Class<?> c = Class.forName(cls);
            if (!e.isJsonArray()) {
                return (java.io.Serializable) new com.google.gson.Gson().fromJson(e, c);
            }
            ArrayList<Object> list = new ArrayList<>();
            for (com.google.gson.JsonElement x : e.getAsJsonArray()) {
                list.add(new com.google.gson.Gson().fromJson(x, c));
            }
            return list;
        } catch (ClassNotFoundException ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    /** Not an extra (user:login=ID): the seed user ID is logged in as the app keeps a login, his session and profile. */
    private static void login(String id) {
        stub.server.Store s = stub.server.Store.get();
        com.calverio.life.model.UserDao.setUserId(id);
        com.calverio.life.model.UserDao.setUserToken(stub.server.Store.str(s.where("sessions", "userId", id).get(0), "token"));
        com.calverio.life.model.UserDao.setLoginUserInfo(new com.google.gson.Gson().fromJson(s.user(id), com.calverio.life.model.UserModel.class));
    }

    /** Creates, starts and resumes the activity; if it throws, writes what there is and fails. */
    private static Activity launch(Intent intent, List<String> trail) throws Exception {
        Class<? extends Activity> cls = classOf(intent).asSubclass(Activity.class);
        trail.add(cls.getName());
        System.out.println("[host] launching " + cls.getName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        try {
            c.setup();
        } catch (RuntimeException e) {
            trail.add("(threw " + e + ")");
            write(c.get(), trail);
            throw e;
        }
        return c.get();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The device's permission dialog: the user allows what the activity asked for. */
    private static boolean grant(Activity current, List<String> trail) {
        ShadowActivity.PermissionsRequest req = shadowOf(current).getLastRequestedPermission();
        if (req == null) {
            return false;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
        int[] results = new int[req.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        System.out.println("[host] permissions granted: " + Arrays.toString(req.requestedPermissions));
        trail.add("(permissions granted)");
        current.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        return true;
    }

    private static Class<?> classOf(Intent intent) {
        ComponentName c = intent.getComponent();
        if (c == null) {
            return null;
        }
        try {
            return Class.forName(c.getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    // ---- output ----

    private static void write(Activity current, List<String> trail) throws Exception {
        File dir = new File("target/start");
        dir.mkdirs();
        List<View> roots = roots(current);
        try (PrintWriter w = new PrintWriter(new File(dir, "screen.txt"), StandardCharsets.UTF_8.name())) {
            w.println("activity: " + current.getClass().getName() + (current.isFinishing() ? " (finishing)" : ""));
            w.println("started: " + String.join(" -> ", trail));
            for (View root : roots) {
                w.println();
                w.println("window: " + root.getClass().getName());
                dump(w, root, "  ");
            }
        }
        View decor = current.getWindow().getDecorView();
        int width = decor.getWidth() > 0 ? decor.getWidth() : 1080;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 1920;
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            if (root.getWidth() == 0 || root.getHeight() == 0) {
                continue;
            }
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams && root != decor) {
                // a dialog or pop-up: place it by its window gravity, dim what is behind it
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
                Rect out = new Rect();
                Gravity.apply(lp.gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, width, height), lp.x, lp.y, out);
                at[0] = out.left;
                at[1] = out.top;
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(Color.argb((int) (255 * lp.dimAmount), 0, 0, 0));
                }
            }
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        try (OutputStream os = new FileOutputStream(new File(dir, "screen.png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("[host] screen of " + current.getClass().getName() + ": wrote target/start/screen.txt and screen.png");
    }

    /** All window root views (activity, dialogs, pop-ups) in z order; the activity's decor view at least. */
    @SuppressWarnings("unchecked")
    private static List<View> roots(Activity current) {
        List<View> out = new ArrayList<>();
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object global = g.getMethod("getInstance").invoke(null);
            Object views = g.getMethod("getWindowViews").invoke(global);
            for (View v : (List<View>) views) {
                if (v.getVisibility() == View.VISIBLE && (v.getContext() == current || belongsTo(v, current))) {
                    out.add(v);
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            System.out.println("[host] window list not available: " + e);
        }
        View decor = current.getWindow().getDecorView();
        if (!out.contains(decor)) {
            out.add(0, decor);
        }
        return out;
    }

    private static boolean belongsTo(View v, Activity a) {
        android.content.Context c = v.getContext();
        while (c instanceof android.content.ContextWrapper) {
            if (c == a) {
                return true;
            }
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return false;
    }

    private static void dump(PrintWriter w, View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                line.append(" #").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                line.append(" \"").append(t.toString().replace("\n", "\\n")).append('"');
            }
            CharSequence h = ((TextView) v).getHint();
            if ((t == null || t.length() == 0) && h != null && h.length() > 0) {
                line.append(" hint=\"").append(h).append('"');
            }
        }
        w.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(w, g.getChildAt(i), indent + "  ");
            }
        }
    }
}
