package com.talnora.tc;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.pelnotec.kingdom.MainActivity;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.announcement.AnnouncementDialog;
import com.talnora.tc.ui.PageContainer;

import org.junit.Test;

import stubserver.LoginEndpoints;
import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sign in from the home page: account, register, guest device, Facebook; back cancels. */
public class SignInTest extends LoginTestBase {

    private PageContainer home() {
        start();
        return open(false);
    }

    /** The home page's character button (efun on top; fb, google side by side below) at this index. */
    private static void tapCharacter(PageContainer page, int index) {
        ViewGroup layout = page.findViewById(R.id.home_character_layout);
        View v = index == 0 ? layout.getChildAt(0) : ((ViewGroup) layout.getChildAt(1)).getChildAt(index - 1);
        v.performClick();
        step();
    }

    private static void tapIcon(PageContainer page, int index) {
        ViewGroup layout = page.findViewById(R.id.home_icon_layout);
        layout.getChildAt(index).performClick();
        step();
    }

    @Test
    public void accountSignInGivesTheGameTheSessionToken() {
        long userId = LoginEndpoints.addAccount("player01", "secret1");
        PageContainer page = home();
        tapCharacter(page, 0);
        type(page, R.id.login_account, R.id.account, "player01");
        type(page, R.id.login_password, R.id.password, "secret1");
        tap(page, R.id.login_confirm);

        assertTrue(until(() -> received("clientSignInReceive[1000, ")));
        assertTrue(line("clientSignInReceive").endsWith(", true, 0]"));
        assertEquals("player01", StandInServer.received("/login/user/login.shtml").get(0).param("userName"));
        assertEquals("player01", DataHelper.getLastAccount(main));
        assertEquals("efun", DataHelper.getAutoLoginType(main));
        assertTrue(page.isFinishing());
        // the token is the server's: it verifies once
        passBack(token("clientSignInReceive"));
        assertTrue(received("clientEfunAutoLoginReceive[" + userId + "]"));
    }

    @Test
    public void backOnTheHomePageCancels() {
        PageContainer page = home();
        page.onBackPressed();
        step();
        assertEquals("clientSignInReceive[0, , false, 0]", line("clientSignInReceive"));
    }

    @Test
    public void registerNeedsTheProtocolThenSignsIn() {
        PageContainer page = home();
        tapIcon(page, 1);
        type(page, R.id.register_account, R.id.account, "newbie01");
        type(page, R.id.register_password, R.id.password, "pass123");
        tap(page, R.id.register_confirm);
        // protocol box unticked: a dialog, no request
        assertTrue(shows(dialogView(), str(page, "e_twui4_d_protocol_register")));
        assertTrue(StandInServer.received("/login/user/register.shtml").isEmpty());
        dialog().cancel();

        page.<android.widget.CheckBox>findViewById(R.id.register_check_box).setChecked(true);
        tap(page, R.id.register_confirm);
        assertTrue(until(() -> received("clientSignInReceive[1000, ")));
        assertEquals("pass123", LoginEndpoints.passwordOf("newbie01"));
        assertEquals("newbie01", DataHelper.getLastAccount(main));
    }

    @Test
    public void guestLoginSignsInWithTheDevice() {
        grantStorage();
        PageContainer page = home();
        tapIcon(page, 0);
        assertTrue(until(() -> received("clientSignInReceive[1000, ")));
        assertEquals("mac", DataHelper.getAutoLoginType(main));
        String device = DataHelper.getAutoLoginThirdplateid(main);
        assertEquals(device, StandInServer.received("/login/user/thirdPlateLogin.shtml").get(0).param("thirdId"));
        assertNull(LoginEndpoints.boundAccount("mac", device));
    }

    @Test
    public void facebookWithoutTheAppIsCancelled() {
        PageContainer page = home();
        tapCharacter(page, 1);
        assertTrue(until(() -> shows(page, "Cancel")));
        assertFalse(received("clientSignInReceive"));
        assertTrue(StandInServer.received("/login/user/thirdPlateLogin.shtml").isEmpty());
    }

    @Test
    public void googleSignInWithoutPlayServicesFails() {
        PageContainer page = home();
        tapCharacter(page, 2);
        Intent signIn = org.robolectric.Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
        assertNotNull(signIn);
        // no account comes back: the code's own failure branch
        org.robolectric.Shadows.shadowOf(page).receiveResult(signIn, android.app.Activity.RESULT_CANCELED, null);
        step();
        assertTrue(shows(page, "GoogleSignIn onFail"));
        assertFalse(received("clientSignInReceive"));
    }

    @Test
    public void protocolMustBeAgreedBeforeTheHomePage() throws Exception {
        stubserver.CoreEndpoints.configureSwitch("advertisingAudit", "{\"termsLink\":\"" + StandInServer.BASE + "/login/terms.html\"}");
        try {
            start();
            MainActivity.clientSignIn(0);
            step();
            // disagree, then cancel the login in the second dialog
            tapText(dialogView(), str(main, "e_twui4_d_protocol_cancel"));
            tapText(dialogView(), str(main, "e_twui4_d_protocol_cancel_login"));
            assertEquals("clientSignInReceive[0, , false, 0]", line("clientSignInReceive"));
            assertNull(org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
            assertFalse(DataHelper.getProtocolDialogDisplay(main));

            MainActivity.clientSignIn(0);
            step();
            tapText(dialogView(), str(main, "e_twui4_d_protocol_agree"));
            assertTrue(DataHelper.getProtocolDialogDisplay(main));
            assertNotNull(org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
        } finally {
            stubserver.CoreEndpoints.loadSwitchSettings();
        }
    }

    @Test
    public void announcementShowsFirstThenTheHomePage() {
        String notice = StandInServer.BASE + "/login/notice.html";
        stubserver.CoreEndpoints.configureSwitch("notice", "{\"gameUrl\":\"" + notice + "\"}");
        try {
            start();
            MainActivity.clientSignIn(0);
            step();
            assertTrue(dialog() instanceof AnnouncementDialog);
            View web = find(dialogView(), v -> v instanceof android.webkit.WebView);
            assertEquals(notice, org.robolectric.Shadows.shadowOf((android.webkit.WebView) web).getLastLoadedUrl());
            assertNull(org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
            // the close icon cancels the notice: login goes on (no terms link: the home page)
            find(dialogView(), v -> v instanceof android.widget.ImageView).performClick();
            step();
            assertFalse(dialog().isShowing());
            Intent next = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(PageContainer.class.getName(), next.getComponent().getClassName());
        } finally {
            stubserver.CoreEndpoints.loadSwitchSettings();
        }
    }
}
