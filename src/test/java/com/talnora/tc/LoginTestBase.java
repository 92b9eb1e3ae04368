package com.talnora.tc;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnotec.kingdom.AppTestBase;
import com.pelnotec.kingdom.MainActivity;
import com.talnora.kingdom.login.LoginVerifyTask;
import com.talnora.tc.ui.PageContainer;
import com.talnora.tc.util.ResourceUtil;
import com.talnora.tc.util.SPUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the sign-in screens: start with the switch read, open PageContainer, type and tap. */
public abstract class LoginTestBase extends AppTestBase {

    protected MainActivity main;

    /** Runs the main looper a frame's time, so views attach and lay out (the Choreographer is paused). */
    protected static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Steps until the condition holds (background work, HTTP) or 10 s pass. */
    protected static boolean until(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            step();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        step();
        return condition.getAsBoolean();
    }

    /** MainActivity started and the login init (unified switch, activation check) answered. */
    protected MainActivity start() {
        main = startMain();
        assertTrue("login init", until(() -> !SPUtil.get(main, "AUTO_LOGIN_POPUP").isEmpty()
                && SPUtil.getInteger(main, "ACTIVATION_CODE") != 0));
        return main;
    }

    /** The game asks to sign in (or to auto sign in); the started PageContainer is built. */
    protected PageContainer open(boolean auto) {
        if (auto) {
            MainActivity.clientSignAutoLoginCheck(0);
        } else {
            MainActivity.clientSignIn(0);
        }
        step();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("PageContainer started", intent);
        PageContainer page = Robolectric.buildActivity(PageContainer.class, intent).setup().get();
        step();
        return page;
    }

    protected static String str(Activity a, String name) {
        return ResourceUtil.getString(a, name);
    }

    /** The first view under root that matches, depth first. */
    protected static View find(View root, Predicate<View> p) {
        if (p.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), p);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Whether a shown view under root has text containing this. */
    protected static boolean shows(View root, String text) {
        return find(root, v -> v instanceof TextView && v.isShown()
                && ((TextView) v).getText().toString().contains(text)) != null;
    }

    protected static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    protected static void tapText(View root, String text) {
        View v = find(root, x -> x instanceof TextView && x.isShown() && ((TextView) x).getText().toString().equals(text));
        assertNotNull("no view shows " + text, v);
        // the click goes to the nearest clickable view (a button built around its label)
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        step();
    }

    protected static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
        step();
    }

    /** Types into the EditText editId inside the include layoutId. */
    protected static void type(Activity a, int layoutId, int editId, String text) {
        View layout = a.findViewById(layoutId);
        if (layout == null && a instanceof PageContainer) {
            StringBuilder sb = new StringBuilder();
            for (android.support.v4.app.Fragment f : ((PageContainer) a).getSupportFragmentManager().getFragments()) {
                sb.append(f.getTag()).append(f.isVisible() ? "+ " : "- ");
            }
            throw new AssertionError("no view " + layoutId + "; fragments " + sb);
        }
        ((EditText) layout.findViewById(editId)).setText(text);
    }

    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return d;
    }

    protected static View dialogView() {
        return dialog().getWindow().getDecorView();
    }

    /** Lets the in-page toast (2.5 s) run out, with its callback. */
    protected static void toastTimeout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    protected static void grantStorage() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The line the game received, starting with prefix, or null. */
    protected static String line(String prefix) {
        synchronized (com.game.common.GameBindingClass.RECEIVED) {
            for (String l : com.game.common.GameBindingClass.RECEIVED) {
                if (l.startsWith(prefix)) {
                    return l;
                }
            }
        }
        return null;
    }

    /** The session token in the game's sign-in line, e.g. clientSignInReceive[1000, TOKEN, true, 0]. */
    protected static String token(String prefix) {
        String l = line(prefix);
        assertNotNull(prefix, l);
        return l.split(", ")[1];
    }

    /** What the game does next: verifies the token with the server, then passes it back. */
    protected void passBack(String sessionToken) {
        AtomicReference<String> verified = new AtomicReference<>();
        LoginVerifyTask.verify(main, sessionToken, into(verified));
        assertTrue("verified", until(() -> verified.get() != null));
        MainActivity.clientEfunAutoLogin(verified.get());
        step();
    }

    /** Keeps the verify task's answer: the server's body, or "failed: " and the error. */
    protected static LoginVerifyTask.CallBack into(AtomicReference<String> answer) {
        return new LoginVerifyTask.CallBack() {
            @Override
            public void success(String data) {
                answer.set(data);
            }

            @Override
            public void failed(String error) {
                answer.set("failed: " + error);
            }
        };
    }
}
