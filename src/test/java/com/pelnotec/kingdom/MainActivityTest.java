/*
 * Starts MainActivity through the shared test base and checks three calls the game makes into the
 * native bridge: the device and market answers, a clipboard round trip, and a web overlay that
 * must sit in the main layout and load its URL.
 */
package com.pelnotec.kingdom;

import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.eldeto.rcl.R;
import com.eldeto.rcl.RCLMainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    @Test
    public void clientUuidAnswersTheDeviceInfoAndTheMarket() {
        startMain();
        MainActivity.clientUuid();
        // idle() lets queued main-thread work run, so the answers that clientUuid posts are
        // recorded before the received checks look for them.
        idle();
        assertTrue(received("clientDeviceInfoReceive[Live, 10007, 1.00.07, " + BootActivity.bootResourcesVersion + "]"));
        assertTrue(received("clientUuidReceive[TWPlayStore]"));
    }

    @Test
    public void clipboardRoundTrip() {
        startMain();
        RCLMainActivity.set_utf8string_to_clipboard("公会 123");
        idle();
        assertEquals("公会 123", RCLMainActivity.get_utf8string_from_clipboard());
    }

    @Test
    public void webOverlayIsAddedToTheMainLayoutAndLoads() {
        MainActivity activity = startMain();
        Object view = RCLMainActivity.create_web_view(10, 20, 300, 200);
        RCLMainActivity.load_url(view, "http://127.0.0.1/page.html");
        idle();
        WebView webView = (WebView) view;
        RelativeLayout layout = activity.findViewById(R.id.main_layout);
        assertSame(layout, webView.getParent());
        assertEquals("http://127.0.0.1/page.html", shadowOf(webView).getLastLoadedUrl());
    }
}
