/*
 * Robolectric tests of the floating logo that the platform adds over the game's main activity, and
 * of the pill menu it opens. They also cover online-time bookkeeping across pause and sign-out,
 * and the customer-service screen reached through EfunSDK. Each test shows the platform for its
 * own uid, then checks window layout, started intents, SPUtil preference values and the requests
 * StandInServer recorded. Expected values follow the uid: role r plus uid and sign sig plus uid.
 */
package com.meldaro.twplatform;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.meldaro.twplatform.entrance.PlatformEntity;
import com.meldaro.twplatform.entrance.PlatformManager;
import com.meldaro.twplatform.floating.FloatingWindow;
import com.meldaro.twplatform.util.SPUtil;
import com.pelnotec.kingdom.MainActivity;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.talnora.tc.service.EfunCustomerService;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The floating entry from the game's calls, and the customer-service screen. */
public class FloatingEntryTest extends PlatformTestBase {

    private static final String PAGE = StandInServer.BASE + "/platform/page/";

    @Test
    public void heroLoginShowsTheLogoAtTheLeftEdge() {
        showPlatform("1001");
        // The logo is a sub-panel window attached to the activity, and an x at or below 0 places
        // it against the left edge.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatingButton().getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL, params.type);
        assertTrue(params.x <= 0);
        StandInServer.Request open = StandInServer.received("/platform/game/game_openFloatButton.shtml").get(0);
        assertEquals("sig1001", open.param("sign"));
        assertEquals("12", open.param("roleLevel"));
        // With nothing tallied before this login, the value is 1001_0_0-1001; compare the pattern
        // after a sign-out in the pause test.
        assertEquals("1001_0_0-1001", open.param("plateFormOnline"));
        assertEquals("r1001", StandInServer.received("/platform/pf/v2/member_getMemberInfo.shtml").get(0).param("roleId"));
    }

    @Test
    public void tapOpensThePillAndEachItemItsPage() {
        showPlatform("1002");
        FloatingWindow pill = tapLogo();
        // While the pill is open the logo is removed, so floatingButton() returns null.
        assertNull(floatingButton());
        // the red dot asks for this role's gifts; unclaimed ones light the gift icon
        waitFor(() -> !StandInServer.received("/platform/pf/tn/goods/list").isEmpty());
        assertEquals("r1002", StandInServer.received("/platform/pf/tn/goods/list").get(0).param("roleId"));
        // The gift-list reply sets the needRedDot preference, which drives the giftRedDot view in
        // the pill.
        waitFor(() -> SPUtil.getBoolean(main, "needRedDot"));
        assertEquals(View.VISIBLE, pill.findViewWithTag("giftRedDot").getVisibility());

        item(pill, "activity").performClick();
        // The activity item opens a chooser for an outside viewer rather than PlatformActivity.
        // Its URL carries gameCode, uid, serverCode, roleId and sign, and the logo comes back
        // afterwards.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String url = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString();
        assertTrue(url, url.startsWith(PAGE + "activity.html?gameCode=kingdomtw&uid=1002&serverCode=7&roleId=r1002&sign=sig1002"));
        assertNotNull(floatingButton());

        item(tapLogo(), "gift").performClick();
        Intent gift = shadowOf(main).getNextStartedActivity();
        assertEquals(PlatformActivity.class.getName(), gift.getComponent().getClassName());
        assertTrue(gift.getStringExtra("giftUrl").startsWith(PAGE + "gift.html?gameCode=kingdomtw&uid=1002"));
        // Opening the gift page clears needRedDot.
        assertFalse(SPUtil.getBoolean(main, "needRedDot"));
        // PlatformActivity is built from the captured intent to confirm that the WebView loads
        // exactly giftUrl.
        PlatformActivity page = Robolectric.buildActivity(PlatformActivity.class, gift).setup().get();
        frames();
        WebView web = page.findViewById(R.id.platform_webview);
        assertEquals(gift.getStringExtra("giftUrl"), shadowOf(web).getLastLoadedUrl());

        item(tapLogo(), "person").performClick();
        Intent person = shadowOf(main).getNextStartedActivity();
        assertEquals("person", person.getStringExtra("type"));
        // The person page receives a Parcelable PlatformEntity carrying the uid.
        assertEquals("1002", ((PlatformEntity) person.getParcelableExtra("PlatformEntity")).getUid());

        // the logo itself closes the pill and gives the button back
        tapLogo().getChildAt(1).performClick();
        assertNull(FloatingWindow.getFloatingWindow());
        assertNotNull(floatingButton());
    }

    @Test
    public void pauseTalliesOnlineTimeAndSignOutRemovesTheLogo() throws Exception {
        showPlatform("1003");
        // pause adds the running stretch to the tally; the button stays
        Thread.sleep(30);
        EfunSDK.getInstance().onPause(main);
        assertTrue(SPUtil.getLong(main, "total_time") >= 30);
        assertNotNull(floatingButton());
        long paused = SPUtil.getLong(main, "first_time");
        Thread.sleep(30);
        EfunSDK.getInstance().onResume(main);
        assertTrue(SPUtil.getLong(main, "first_time") >= paused + 30);

        // Sign-out removes the logo and clears the cached member info once idle() runs the pending
        // work.
        MainActivity.clientSignOut();
        idle();
        assertNull(floatingButton());
        assertNull(PlatformManager.getInstance().getMemberInfo());

        // Clearing the recorded requests lets get(0) pick the new login's call. Its
        // plateFormOnline starts with the signed-out uid 1003, then a number, then 0.
        StandInServer.RECEIVED.clear();
        showPlatform("1004");
        assertTrue(StandInServer.received("/platform/game/game_openFloatButton.shtml").get(0)
                .param("plateFormOnline").matches("1003_\\d+_0-1004"));
    }

    @Test
    public void customerServiceOpensTheServicePageForTheRole() {
        showPlatform("1005");
        EfunSDK.getInstance().efunCustomerService(main,
                new EfunCustomerServiceEntity("1005", "7", "S7", "r1005", "勇者 A", "12", "3", ""));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The screen hosts its WebView as the first child of cs_frame_layout.
        EfunCustomerService screen = Robolectric.buildActivity(EfunCustomerService.class, intent).setup().get();
        FrameLayout frame = screen.findViewById(com.talnora.tc.R.id.cs_frame_layout);
        String url = shadowOf((WebView) frame.getChildAt(0)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(StandInServer.BASE + "/cs/cs_gameService.shtml?fromType=app&uid=1005&sign=sig1005"));
        assertTrue(url, url.contains("&roleid=r1005&loginType=") && url.contains("&roleName=%E5%8B%87%E8%80%85+A&viplvl=3"));

        // a role without a name still gets its page
        EfunSDK.getInstance().efunCustomerService(main, new EfunCustomerServiceEntity("1005", "7", "S7", "r1005", null, "12", "3", ""));
        intent = shadowOf(main).getNextStartedActivity();
        screen = Robolectric.buildActivity(EfunCustomerService.class, intent).setup().get();
        frame = screen.findViewById(com.talnora.tc.R.id.cs_frame_layout);
        assertTrue(shadowOf((WebView) frame.getChildAt(0)).getLastLoadedUrl().contains("&roleName=null&"));
    }
}
