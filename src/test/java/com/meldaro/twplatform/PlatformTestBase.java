package com.meldaro.twplatform;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldaro.twplatform.entrance.PlatformManager;
import com.meldaro.twplatform.floating.FloatingWindow;
import com.meldaro.twplatform.util.SPUtil;
import com.pelnotec.kingdom.AppTestBase;
import com.pelnotec.kingdom.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the game, shows the platform for a role, and reaches its pages through the floating logo. */
public abstract class PlatformTestBase extends AppTestBase {

    /** Item order in the pill: every type the stand-in lists, in PlatformManager's order. */
    private static final String[] ITEMS = {"newsandactivity", "activity", "person", "cs", "gift", "fhide"};
    /**
     * Set before each test by startGame; destroyPlatform after it uses the same activity.
     */
    protected MainActivity main;

    @Before
    public void startGame() {
        main = startMain();
    }

    @After
    public void destroyPlatform() {
        // The manager is reached through getInstance, so the platform is torn down after each test
        // and the next test shows it afresh.
        PlatformManager.getInstance().destroyPlatform(main);
    }

    /** The game hands back a login, then enters the world with a role (type 0 shows the platform). */
    protected void showPlatform(String uid) {
        // The uid goes into the JSON unquoted as userId, so it must be numeric text for the login
        // to parse; the sign differs per uid.
        MainActivity.clientEfunAutoLogin("{\"data\":{\"userId\":" + uid + ",\"event\":\"login\",\"expired\":\"0\","
                + "\"accessToken\":\"at\",\"sign\":\"sig" + uid + "\",\"timestamp\":\"1700000000\"}}");
        // The login is handled on the main looper before the role enters the world.
        idle();
        MainActivity.clientEfunHeroLoginData(0, "r" + uid, "Hero", "12", "7", "S7", "0");
        // The button, the member info and both saved configs arrive through background requests,
        // so this waits for all four, not just the button.
        assertTrue(idleUntil(() -> floatingButton() != null && PlatformManager.getInstance().getMemberInfo() != null
                && !SPUtil.getSting(main, "SwitchConfig").isEmpty() && !SPUtil.getSting(main, "AreaCodes").isEmpty()));
    }

    protected View floatingButton() {
        ShadowWindowManagerImpl wm = Shadow.extract(main.getWindowManager());
        for (View v : wm.getViews()) {
            // Matched by simple class name, since any window added through WindowManager is listed
            // here.
            if (v.getClass().getSimpleName().equals("FloatingButton")) {
                return v;
            }
        }
        return null;
    }

    /** A quick touch on the logo: down and up 50 ms apart on the same spot. */
    protected FloatingWindow tapLogo() {
        // The logo is the button's first child; the touch lands at (5, 5) inside it.
        View logo = ((ViewGroup) floatingButton()).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        assertNotNull(FloatingWindow.getFloatingWindow());
        return FloatingWindow.getFloatingWindow();
    }

    /** The icon of one item in the open pill (the gift icon sits beside its red dot). */
    protected View item(FloatingWindow window, String type) {
        ViewGroup pill = (ViewGroup) window.getChildAt(0);
        // A slot's index in the pill is the type's index in ITEMS; a type not listed gives -1, and
        // getChildAt then returns null.
        View slot = pill.getChildAt(java.util.Arrays.asList(ITEMS).indexOf(type));
        // A slot that is a group (the gift) holds its icon at index 1, beside the red dot.
        return slot instanceof ViewGroup ? ((ViewGroup) slot).getChildAt(1) : slot;
    }

    /** Taps the logo and an item, then starts the page it asked for. */
    protected PlatformActivity openPage(String type) {
        item(tapLogo(), type).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type, intent.getStringExtra("type"));
        // Robolectric only records the start, so the page is built here from the recorded intent.
        PlatformActivity page = Robolectric.buildActivity(PlatformActivity.class, intent).setup().get();
        frames();
        return page;
    }

    /** Lets the clock run a few frames, so layouts, transactions and timers move on. */
    protected static void frames() {
        // 100 ms of main-looper time per call.
        idleFor(100);
    }

    protected static void waitFor(java.util.function.BooleanSupplier condition) {
        assertTrue(idleUntil(condition));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A view by id in an activity's window, a dialog's window or a view. */
    protected static View find(Object root, int id) {
        View view = root instanceof android.app.Activity ? ((android.app.Activity) root).getWindow().getDecorView()
                : root instanceof android.app.Dialog ? ((android.app.Dialog) root).getWindow().getDecorView() : (View) root;
        return view.findViewById(id);
    }

    protected static String text(Object root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    protected static void type(Object root, int id, String value) {
        ((TextView) find(root, id)).setText(value);
    }

    protected static void click(Object root, int id) {
        assertTrue(find(root, id).performClick());
        idle();
    }
}
