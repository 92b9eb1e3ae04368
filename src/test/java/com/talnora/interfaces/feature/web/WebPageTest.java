/*
 * Robolectric tests that click the ads-wall, announcement and comment listeners on a started
 * MainActivity. Each checks that the EfunAdsWeb dialog opened and its WebView loaded the expected
 * local URL, then closes it and counts the log lines MainActivity writes on close. openPage does
 * the shared open-and-verify steps, and shown() proves a close callback ran exactly once.
 */
package com.talnora.interfaces.feature.web;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelnotec.kingdom.AppTestBase;
import com.pelnotec.kingdom.MainActivity;
import com.talnora.kingdom.web.AdsWallListener;
import com.talnora.kingdom.web.AnnounceListener;
import com.talnora.kingdom.web.CommentListener;
import com.talnora.web.ads.inter.EfunAdsWeb;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web-page buttons, clicked on the running MainActivity, through EfunSDK.efunOpenWebPage. A
 * shown dialog holds its handler messages until its window's first frame, hence idleFor.
 */
public class WebPageTest extends AppTestBase {

    private MainActivity main;

    @Before
    public void setUp() {
        main = startMain();
    }

    /**
     * Counts exact "msg :: " + message entries under the MainActivity tag, so 1 means one close
     * callback.
     */
    private static int shown(String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            if (item.msg.equals("msg :: " + message)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Depth-first search that returns the first Button in child order, or null if the tree has
     * none.
     */
    private static Button findButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private EfunAdsWeb openPage(View.OnClickListener listener, String url) {
        // The listener is invoked directly with no view.
        listener.onClick(null);
        idleFor(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof EfunAdsWeb);
        assertTrue(dialog.isShowing());
        EfunAdsWeb page = (EfunAdsWeb) dialog;
        // The URL comes from the shadow WebView's record of its last load.
        assertEquals(url, shadowOf(page.getWebView()).getLastLoadedUrl());
        return page;
    }

    @Test
    public void adsWallShowsItsPageAndFinishesOnceWhenClosed() {
        EfunAdsWeb page = openPage(new AdsWallListener(main), "http://127.0.0.1:18765/web/adsWall.shtml");
        assertEquals(0, shown("广告墙,关闭页面"));

        Button close = findButton(page.getWindow().getDecorView());
        assertEquals("關閉", close.getText().toString());
        close.performClick();
        idleFor(100);
        assertFalse(page.isShowing());
        assertEquals(1, shown("广告墙,关闭页面"));

        // Dismissing an already closed page must not log again, so the count stays at 1.
        page.dismiss();
        idleFor(100);
        assertEquals(1, shown("广告墙,关闭页面"));
    }

    @Test
    public void announcementShowsItsPageAndBackFinishesIt() {
        EfunAdsWeb page = openPage(new AnnounceListener(main), "http://127.0.0.1:18765/web/announce.shtml");

        page.onBackPressed();
        idleFor(100);
        assertFalse(page.isShowing());
        assertEquals(1, shown("系统公告,关闭页面"));
    }

    @Test
    public void commentPageCarriesTheRoleDataAndFinishesOnceWhenClosed() {
        EfunAdsWeb page = openPage(new CommentListener(main), "http://127.0.0.1:18765/web/comment.shtml"
                + "?roleId=10234&roleName=%E8%A7%92%E8%89%B2%E5%90%8D&serverCode=1002&roleLevel=20&level=10");

        page.onBackPressed();
        idleFor(100);
        assertFalse(page.isShowing());
        assertEquals(1, shown("评论弹窗，关闭页面"));
    }
}
