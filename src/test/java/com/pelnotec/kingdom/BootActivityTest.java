/*
 * Checks how BootActivity prepares its resources under Robolectric. On an empty files directory it
 * copies the bundled resources into RayResources, unpacks the archive and deletes it, writes the
 * engine and boot version markers, and starts MainActivity. When both markers already hold the
 * current values, it copies nothing. Each test builds the activity and waits on the shared looper
 * helpers for the activity it starts.
 */
package com.pelnotec.kingdom;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BootActivityTest extends AppTestBase {

    /**
     * Polls up to idleUntil's 10 s with peek, which leaves the start queued, then takes it, so the
     * returned intent is the one the wait saw.
     */
    private Intent bootAndWaitForNext(ActivityController<BootActivity> controller) {
        ShadowActivity shadow = shadowOf(controller.get());
        assertTrue(idleUntil(() -> shadow.peekNextStartedActivityForResult() != null));
        return shadow.getNextStartedActivityForResult().intent;
    }

    private static String read(File file) throws Exception {
        // Trimming drops any trailing newline, so a marker compares equal to its bare value.
        return new String(Files.readAllBytes(file.toPath())).trim();
    }

    @Test
    public void firstStartCopiesAndUnzipsTheResourcesWritesMarkersAndStartsTheGame() throws Exception {
        ActivityController<BootActivity> controller = Robolectric.buildActivity(BootActivity.class).setup();
        Intent next = bootAndWaitForNext(controller);
        File files = controller.get().getFilesDir();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(files, "RayResources/readme.txt").isFile());
        assertTrue(new File(files, "RayResources/config/settings.txt").isFile());
        // Only the unpacked contents stay; the archive itself must be gone.
        assertFalse(new File(files, "RayResources/data.zip").exists());
        assertEquals("197", read(new File(files, ".engine_resources_version")));
        assertEquals(BootActivity.bootResourcesVersion, read(new File(files, ".boot_resources_version")));
    }

    @Test
    public void equalMarkersCopyNothing() throws Exception {
        // The markers exist before BootActivity is built, so its first check already finds them
        // current.
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        try (FileOutputStream out = new FileOutputStream(new File(files, ".engine_resources_version"))) {
            out.write("197".getBytes());
        }
        try (FileOutputStream out = new FileOutputStream(new File(files, ".boot_resources_version"))) {
            out.write(BootActivity.bootResourcesVersion.getBytes());
        }
        ActivityController<BootActivity> controller = Robolectric.buildActivity(BootActivity.class).setup();
        assertNotNull(bootAndWaitForNext(controller));
        // With no RayResources directory at all, the copy step never ran.
        assertFalse(new File(files, "RayResources").exists());
    }
}
