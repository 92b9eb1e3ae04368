package com.pelnotec.kingdom;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.game.common.GameBindingClass;
import com.google.firebase.messaging.RemoteMessage;
import com.talnora.google.EfunFirebaseMessagingService;
import com.talnora.googlepay.EfunGooglePayService;
import com.talnora.kingdom.login.LoginVerifyTask;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (README: start command). Starts the stand-in server, starts
 * BootActivity from the launcher intent and follows it to MainActivity, then runs the script named
 * by -Dscript, one command a line (README). Each line advances the main looper by the same looper time;
 * only the app's background requests are waited for on the wall clock, so a script always runs the same.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w820dp-h400dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Set<Intent> delivered = Collections.newSetFromMap(new IdentityHashMap<Intent, Boolean>());
    /** Activities started for a result: the activity that started each, and the intent. */
    private final Map<Activity, Object[]> resultTo = new IdentityHashMap<>();
    /** When (main looper uptime) each alarm that the app set is due. */
    private final Map<ShadowAlarmManager.ScheduledAlarm, Long> alarmsDue = new IdentityHashMap<>();
    private final Set<Notification> posted = Collections.newSetFromMap(new IdentityHashMap<Notification, Boolean>());
    private ServiceController<EfunGooglePayService> payService;
    private int shots;
    private int toasts;
    private int shows;
    private Object returned;
    /** Glide's image loads (disk cache and source), on threads that settle watches. */
    private static final ThreadPoolExecutor GLIDE = (ThreadPoolExecutor) Executors.newFixedThreadPool(2);

    @Test
    public void run() throws Exception {
        StandInServer.start();
        if (!Glide.isSetup()) {
            Glide.setup(new GlideBuilder(RuntimeEnvironment.getApplication()).setDiskCacheService(GLIDE).setResizeService(GLIDE));
        }
        // MainActivity's frame loop re-posts itself every frame: frames run as the looper's clock moves.
        ShadowChoreographer.setPaused(true);
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), BootActivity.class.getName());
            activities.add(Robolectric.buildActivity(BootActivity.class, launch).setup());
            settle(LINE_MILLIS);
            hostPayService();
            report();
            String script = System.getProperty("script");
            if (script != null && !script.isEmpty()) {
                // read as it comes, so that a named pipe lets a user type each line after reading the output
                BufferedReader lines = Files.newBufferedReader(Paths.get(script));
                for (String line; (line = lines.readLine()) != null; ) {
                    if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                        System.out.println("> " + line);
                        try {
                            step(line.trim());
                        } catch (Exception e) {
                            System.out.println("  failed: " + e);
                        }
                        settle(LINE_MILLIS);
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
                View view = find(words.get(0));
                if (!view.isEnabled()) {
                    throw new IllegalStateException(words.get(0) + " disabled");
                }
                tap(view);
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
            case "click":
                click(words.get(0));
                break;
            case "item":
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Integer.parseInt(words.get(0)));
                break;
            case "passback":
                passBack();
                break;
            case "message":
                Bundle data = new Bundle();
                for (String pair : words) {
                    data.putString(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
                messagingService().onMessageReceived(new RemoteMessage(data));
                break;
            case "token":
                messagingService().onNewToken(words.get(0));
                break;
            case "wait":
                settle(Long.parseLong(words.get(0)) * 1000);
                break;
            case "install":
                install(words.get(0), words.size() > 1 ? words.get(1) : null);
                break;
            case "file":
                File picture = new File(Environment.getExternalStorageDirectory(), words.get(0));
                picture.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(picture)) {
                    Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                break;
            default:
                System.out.println("unknown command: " + command);
        }
    }

    /** Invokes MainActivity's static game entry with the script's words as its arguments ($: the last value returned). */
    private void call(String name, List<String> args) throws Exception {
        for (Method m : MainActivity.class.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.size()) {
                continue;
            }
            Object[] values = new Object[args.size()];
            Class<?>[] types = m.getParameterTypes();
            for (int i = 0; i < values.length; i++) {
                String a = args.get(i);
                values[i] = a.equals("$") ? returned : types[i] == int.class ? Integer.parseInt(a) : types[i] == long.class ? Long.parseLong(a)
                        : types[i] == boolean.class ? Boolean.parseBoolean(a) : a;
            }
            Object value = m.invoke(null, values);
            if (m.getReturnType() != void.class) {
                returned = value;
                String shown = Arrays.deepToString(new Object[] {value});
                System.out.println("  returned: " + shown.substring(1, shown.length() - 1));
            }
            return;
        }
        System.out.println("no game entry " + name + " with " + args.size() + " arguments");
    }

    /** The main looper time that each script line takes. */
    private static final long LINE_MILLIS = 1500;
    private static final long STEP_MILLIS = 25;

    /**
     * Advances the main looper by the given time in steps, following activities that were started
     * meanwhile. Before each step it waits for the app's background requests and image loads, so that
     * their answers arrive at the same looper time however busy the machine is; at the end, it runs
     * what is due until nothing is left in the background either.
     */
    private void settle(long millis) throws InterruptedException {
        for (long done = 0; done < millis; done += STEP_MILLIS) {
            advance(STEP_MILLIS);
        }
        for (long end = System.currentTimeMillis() + 10000; (busy() || !shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < end; ) {
            advance(0);
        }
    }

    /**
     * Whether a background task was submitted and has not finished: AsyncTask's or Glide's. A task handed
     * to an idle pool thread is neither queued nor active until that thread runs, so the serial queue's
     * current task (null only when its queue is empty) is asked too.
     */
    private static boolean busy() {
        ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return ReflectionHelpers.getField(AsyncTask.SERIAL_EXECUTOR, "mActive") != null
                || background.getTaskCount() > background.getCompletedTaskCount() || GLIDE.getTaskCount() > GLIDE.getCompletedTaskCount();
    }

    /** Waits (up to 10 s) for the background tasks, then moves the main looper on and does the host's part. */
    private void advance(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; busy() && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        followStartedActivities();
        deliverServiceStarts();
        fireDueAlarms();
    }

    /**
     * The host's alarms: each alarm that the app set is due its delay after it was seen, on the main
     * looper's clock (a repeating one again after its interval), and its PendingIntent is sent then.
     */
    private void fireDueAlarms() {
        long now = SystemClock.uptimeMillis();
        List<Context> contexts = new ArrayList<>();
        contexts.add(RuntimeEnvironment.getApplication());
        activities.forEach(c -> contexts.add(c.get()));
        for (Context context : contexts) {
            ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                if (!alarmsDue.containsKey(alarm)) {
                    long base = alarm.type <= AlarmManager.RTC ? Instant.now().toEpochMilli() : SystemClock.elapsedRealtime();
                    alarmsDue.put(alarm, now + Math.max(0, Math.round((alarm.triggerAtTime - base) / 1000.0) * 1000));
                }
                long due = alarmsDue.get(alarm);
                if (due <= now) {
                    alarms.fireAlarm(alarm);
                    for (ShadowAlarmManager.ScheduledAlarm next : alarms.getScheduledAlarms()) {
                        if (next.operation == alarm.operation && next != alarm && alarm.interval > 0) {
                            alarmsDue.put(next, due + alarm.interval);
                        }
                    }
                }
            }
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
        // a finished activity goes through pause, stop and destroy, which takes its window away;
        // one started for a result hands that result to the activity that started it
        activities.removeIf(c -> c.get().isFinishing() && c.pause().stop().destroy() != null && handBackResult(c.get()));
        if (activities.isEmpty()) {
            return;
        }
        List<Intent> forResult = new ArrayList<>();
        for (ShadowActivity.IntentForResult r; (r = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
            if (r.requestCode >= 0) {
                forResult.add(r.intent);
            }
        }
        Intent next = shadowOf(top()).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            return;
        }
        if (next.getComponent() == null) {
            System.out.println("  started: " + next.getAction() + " " + next.getDataString() + (next.getExtras() == null ? "" : " " + next.getExtras()));
            return;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity starter = top();
            activities.add(Robolectric.buildActivity(type, next).setup());
            if (forResult.contains(next)) {
                resultTo.put(top(), new Object[] {starter, next});
            }
        } catch (ClassNotFoundException e) {
            System.out.println("not an activity of the app: " + next);
        }
    }

    private boolean handBackResult(Activity finished) {
        Object[] to = resultTo.remove(finished);
        if (to != null && !((Activity) to[0]).isDestroyed()) {
            shadowOf((Activity) to[0]).receiveResult((Intent) to[1], shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
        return true;
    }

    private MainActivity main() {
        for (ActivityController<? extends Activity> c : activities) {
            if (c.get() instanceof MainActivity) {
                return (MainActivity) c.get();
            }
        }
        throw new IllegalStateException("MainActivity is not running");
    }

    /** Builds the first commit's demo handler com.talnora.kingdom.<sub>.<name> with MainActivity as its view, and clicks it. */
    private void click(String name) throws Exception {
        for (String sub : new String[] {"common", "cs", "login", "pay", "platform", "push", "role", "share", "track", "web"}) {
            try {
                Class<?> type = Class.forName("com.talnora.kingdom." + sub + "." + name);
                ((View.OnClickListener) type.getConstructors()[0].newInstance(main())).onClick(new Button(main()));
                return;
            } catch (ClassNotFoundException e) {
                // in another package
            }
        }
        System.out.println("no handler " + name);
    }

    /**
     * The game's side after a sign-in: its server verifies the session token of the game's last
     * sign-in receive, and the game passes the verified answer back.
     */
    private void passBack() {
        String token = null;
        synchronized (GameBindingClass.RECEIVED) {
            for (String line : GameBindingClass.RECEIVED) {
                if (line.startsWith("clientSignInReceive[") || line.startsWith("clientSignAutoLoginCheck[")) {
                    token = line.split(", ")[1];
                }
            }
        }
        if (token == null) {
            System.out.println("  no sign-in to pass back");
            return;
        }
        LoginVerifyTask.verify(main(), token, new LoginVerifyTask.CallBack() {
            @Override
            public void success(String answer) {
                try {
                    if ("e1000".equals(new JSONObject(answer).optString("code"))) {
                        MainActivity.clientEfunAutoLogin(answer);
                    } else {
                        System.out.println("  refused: " + answer);
                    }
                } catch (Exception e) {
                    System.out.println("  refused: " + answer);
                }
            }

            @Override
            public void failed(String error) {
                System.out.println("  verify failed: " + error);
            }
        });
    }

    /** Installs another app on the device; with a scheme, an activity of it opens links of that scheme. */
    private static void install(String packageName, String scheme) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        packages.installPackage(info);
        if (scheme != null) {
            ComponentName activity = new ComponentName(packageName, packageName + ".LinkActivity");
            packages.addActivityIfNotPresent(activity);
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme(scheme);
            packages.addIntentFilterForActivity(activity, filter);
        }
    }

    /** The app's FCM service, as Android creates it to deliver a message or a token. */
    private static EfunFirebaseMessagingService messagingService() {
        return Robolectric.buildService(EfunFirebaseMessagingService.class).create().get();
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

    /** The text of the first TextView in a view (a toast's own view). */
    private static CharSequence firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CharSequence text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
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
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            Object text = ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text");
            System.out.println("  toast: " + (text == null && shown.get(toasts).getView() != null ? firstText(shown.get(toasts).getView()) : text));
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(MainActivity.class.getSimpleName());
        for (; shows < logs.size(); shows++) {
            if (logs.get(shows).msg.startsWith("msg :: ")) {
                System.out.println("  show: " + logs.get(shows).msg.substring(7));
            }
        }
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (posted.add(n)) {
                System.out.println("  notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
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
