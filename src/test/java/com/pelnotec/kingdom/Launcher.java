package com.pelnotec.kingdom;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.game.common.GameBindingClass;
import com.talnora.googlepay.EfunGooglePayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (README: start command). Starts the stand-in server, starts
 * BootActivity from the launcher intent and follows it to MainActivity, then runs the script named
 * by -Dscript: call / tap / type / back / shot, one a line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w820dp-h400dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Set<Intent> delivered = Collections.newSetFromMap(new IdentityHashMap<Intent, Boolean>());
    private ServiceController<EfunGooglePayService> payService;
    private int shots;

    @Test
    public void run() throws Exception {
        StandInServer.start();
        // MainActivity's frame loop re-posts itself every frame: frames run as the looper's clock moves.
        ShadowChoreographer.setPaused(true);
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), BootActivity.class.getName());
            activities.add(Robolectric.buildActivity(BootActivity.class, launch).setup());
            settle(10000, MainActivity.class);
            hostPayService();
            report();
            String script = System.getProperty("script");
            if (script != null && !script.isEmpty()) {
                for (String line : Files.readAllLines(Paths.get(script))) {
                    if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                        System.out.println("> " + line);
                        try {
                            step(line.trim());
                        } catch (Exception e) {
                            System.out.println("  failed: " + e);
                        }
                        settle(1500, null);
                        report();
                    }
                }
            }
        } finally {
            StandInServer.stop();
        }
    }

    private void step(String line) throws Exception {
        List<String> words = split(line);
        String command = words.remove(0);
        switch (command) {
            case "call":
                call(words.remove(0), words);
                break;
            case "tap":
                tap(find(words.get(0)));
                break;
            case "type":
                textField(find(words.get(0))).setText(words.size() > 1 ? words.get(1) : "");
                break;
            case "back":
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    dialog.onBackPressed();
                } else {
                    top().onBackPressed();
                }
                break;
            case "shot":
                shot();
                break;
            default:
                System.out.println("unknown command: " + command);
        }
    }

    /** Invokes MainActivity's static game entry with the script's words as its arguments. */
    private static void call(String name, List<String> args) throws Exception {
        for (Method m : MainActivity.class.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.size()) {
                continue;
            }
            Object[] values = new Object[args.size()];
            Class<?>[] types = m.getParameterTypes();
            for (int i = 0; i < values.length; i++) {
                String a = args.get(i);
                values[i] = types[i] == int.class ? Integer.parseInt(a) : types[i] == long.class ? Long.parseLong(a)
                        : types[i] == boolean.class ? Boolean.parseBoolean(a) : a;
            }
            m.invoke(null, values);
            return;
        }
        System.out.println("no game entry " + name + " with " + args.size() + " arguments");
    }

    /** Idles the main looper for a while, following activities that were started meanwhile. */
    private void settle(long millis, Class<?> until) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            followStartedActivities();
            deliverServiceStarts();
            if (until != null && until.isInstance(top())) {
                return;
            }
            Thread.sleep(25);
        }
    }

    /** The host's part of binding: the pay service's binder is handed to whoever binds it. */
    private void hostPayService() {
        Application app = RuntimeEnvironment.getApplication();
        payService = Robolectric.buildService(EfunGooglePayService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, EfunGooglePayService.class),
                new ComponentName(app, EfunGooglePayService.class), payService.get().onBind(null));
    }

    /** Start commands for the pay service; a bound intent is listed as started too, so each is delivered once. */
    private void deliverServiceStarts() {
        Intent intent;
        while (payService != null && (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() != null && EfunGooglePayService.class.getName().equals(intent.getComponent().getClassName())
                    && delivered.add(intent)) {
                payService.withIntent(intent).startCommand(0, delivered.size());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void followStartedActivities() {
        // a finished activity goes through pause, stop and destroy, which takes its window away
        activities.removeIf(c -> c.get().isFinishing() && c.pause().stop().destroy() != null);
        if (activities.isEmpty()) {
            return;
        }
        Intent next = shadowOf(top()).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null || next.getComponent() == null) {
            return;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activities.add(Robolectric.buildActivity(type, next).setup());
        } catch (ClassNotFoundException e) {
            System.out.println("not an activity of the app: " + next);
        }
    }

    private Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    /** The root view of the newest window: a dialog, a view added through WindowManager, or the top activity. */
    private View newestWindow() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(instance);
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (roots.get(i).isShown()) {
                return roots.get(i);
            }
        }
        return top().getWindow().getDecorView();
    }

    /** A click, or for a view that reacts to touches only (the floating logo) a short touch. */
    private static void tap(View view) {
        if (view.hasOnClickListeners()) {
            view.performClick();
            return;
        }
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /**
     * A view by its id name in the newest window (else the top activity). Child indexes may follow,
     * "home_character_layout/0", or start from the newest window's root, "@0/2" (views without ids).
     */
    private View find(String path) throws Exception {
        String[] parts = path.split("/");
        View view;
        if (parts[0].equals("@")) {
            view = newestWindow();
        } else if (parts[0].startsWith("@")) {
            parts[0] = parts[0].substring(1);
            view = newestWindow();
            return child(view, parts, 0);
        } else {
            int id = RuntimeEnvironment.getApplication().getResources()
                    .getIdentifier(parts[0], "id", RuntimeEnvironment.getApplication().getPackageName());
            view = id == 0 ? null : newestWindow().findViewById(id);
            if (view == null && id != 0) {
                view = top().findViewById(id);
            }
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + parts[0] + " in the newest window");
        }
        return child(view, parts, 1);
    }

    /** The view itself when it holds text, else the first EditText inside it (an included input row). */
    private static TextView textField(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText || child instanceof ViewGroup) {
                TextView found = child instanceof EditText ? (TextView) child : textFieldOrNull((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        throw new IllegalArgumentException("no text field in " + view);
    }

    private static TextView textFieldOrNull(ViewGroup group) {
        try {
            return textField(group);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static View child(View view, String[] indexes, int from) {
        for (int i = from; i < indexes.length; i++) {
            view = ((ViewGroup) view).getChildAt(Integer.parseInt(indexes[i]));
        }
        return view;
    }

    private void shot() throws Exception {
        View root = newestWindow();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("shot-%02d.png", ++shots));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file.getPath());
    }

    private int reported;

    private void report() throws Exception {
        synchronized (GameBindingClass.RECEIVED) {
            for (; reported < GameBindingClass.RECEIVED.size(); reported++) {
                System.out.println("  game received: " + GameBindingClass.RECEIVED.get(reported));
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        View newest = newestWindow();
        String window = dialog != null && dialog.isShowing() ? "dialog " + dialog.getClass().getName()
                : top() == null ? "no activity" : "activity " + top().getClass().getName();
        if (top() != null && newest != top().getWindow().getDecorView() && (dialog == null || newest != dialog.getWindow().getDecorView())) {
            window += ", window " + newest.getClass().getName();
        }
        System.out.println("  top: " + window);
    }

    /** Splits a script line on spaces; "double quotes" keep spaces inside one argument. */
    private static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        Matcher m = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"|(\\S+)").matcher(line);
        while (m.find()) {
            words.add(m.group(1) != null ? m.group(1).replace("\\\"", "\"") : m.group(2));
        }
        return words;
    }
}
