package com.pelnotec.kingdom;

import android.os.AsyncTask;
import android.os.Looper;

import com.game.common.GameBindingClass;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared set-up: the stand-in server for the class, the game's receive log cleared, MainActivity started. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w820dp-h400dp-land-xhdpi")
public abstract class AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        // One server per test class, shared by all of its tests.
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Before
    public void clearReceived() {
        // MainActivity's frame loop re-posts itself every frame: frames then run only when the clock moves.
        ShadowChoreographer.setPaused(true);
        // Both logs are cleared so received() and the server's log show only this test's calls.
        GameBindingClass.RECEIVED.clear();
        StandInServer.RECEIVED.clear();
    }

    /**
     * Waits until the test's own background requests are done, so none answers into the next test
     * (what they post to the main looper is dropped with it).
     */
    @After
    public void finishBackgroundWork() throws InterruptedException {
        // The wait is capped at 10 s of wall clock; after that the test ends anyway.
        long end = System.currentTimeMillis() + 10000;
        // getActiveCount counts only running tasks, so tasks still queued are not waited for.
        while (((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    /** Starts MainActivity as BootActivity hands over to it (create, start, resume). */
    protected MainActivity startMain() {
        // setup() runs create, start, post-create, resume and makes the window visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for the given time of its clock (delayed posts, frames). */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Idles the main looper until the condition holds (background threads, AsyncTasks, HTTP) or 10 s pass.
     * The looper's clock moves on with the time waited.
     */
    protected static boolean idleUntil(BooleanSupplier condition) {
        // Each round moves the looper clock by 20 ms, however long the round takes on the wall
        // clock.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idleFor(20);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // After the 10 s, one last run of what is due and one last check.
        idle();
        return condition.getAsBoolean();
    }

    /** True once the game received a call whose line starts with the given text. */
    protected static boolean received(String prefix) {
        // The list is iterated under its own lock, as Launcher does, so additions made meanwhile
        // cannot break the loop.
        synchronized (GameBindingClass.RECEIVED) {
            for (String line : GameBindingClass.RECEIVED) {
                if (line.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }
}
