/*
 * Robolectric tests that fire tracking calls through MainActivity, EfunSDK and the sample menu,
 * then check where each event landed: the Firebase and Facebook LOGGED lists, the Adjust proxy's
 * tracked list, and the requests StandInServer captured on the event-log and ads-events paths.
 * setUp clears static and logged state after the activity starts, so only events from the test
 * body count. The request helpers scan StandInServer.received in arrival order, and awaitRequest
 * uses idleUntil to wait for uploads that run asynchronously. Synchronous targets such as Firebase
 * and Adjust are read only after such a wait has confirmed that the call was processed.
 */
package com.talnora.interfaces.feature.track;

import android.app.AlertDialog;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelnotec.kingdom.AppTestBase;
import com.pelnotec.kingdom.MainActivity;
import com.talnora.ads.adjust.EfunAdjustProxy;
import com.talnora.ads.entity.UiEvent;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.interfaces.common.EfunDataCenter;
import com.talnora.interfaces.feature.track.util.EfunEventMgr;
import com.talnora.kingdom.track.TrackEventListener;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunRoleEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Game events, role events and login-UI events: what the stand-ins and the stand-in server receive. */
public class TrackJobsTest extends AppTestBase {

    private static final String EVENT_LOG = "/ads/efun_event_log.shtml";
    private static final String ADS_EVENTS = "/ads/ads_events.shtml";

    private MainActivity activity;
    /**
     * Size of the Adjust list when the test began. The list is not cleared, so adjust() slices
     * from this offset.
     */
    private int adjustFrom;

    @Before
    public void setUp() throws Exception {
        // the last reported role event lives for the whole process: start each test from none
        Field last = EfunEventMgr.class.getDeclaredField("sLastReportEvent");
        last.setAccessible(true);
        last.set(null, null);
        activity = startMain();
        // Cleared after startMain, so anything logged during startup is dropped.
        FirebaseAnalytics.LOGGED.clear();
        AppEventsLogger.LOGGED.clear();
        // Example: with 3 events already tracked, adjustFrom is 3, and two new events make
        // adjust() return items 3 and 4.
        adjustFrom = EfunAdjustProxy.getInstance().getTrackedEvents().size();
    }

    private List<String> adjust() {
        List<String> all = EfunAdjustProxy.getInstance().getTrackedEvents();
        // subList is a view of the list getTrackedEvents returned, read once per call.
        return all.subList(adjustFrom, all.size());
    }

    private static Bundle firebase(String name) {
        // Holds the list's monitor while iterating. A repeated name yields only the params of its
        // earliest entry.
        synchronized (FirebaseAnalytics.LOGGED) {
            for (FirebaseAnalytics.LoggedEvent e : FirebaseAnalytics.LOGGED) {
                if (e.name.equals(name)) {
                    return e.params;
                }
            }
        }
        return null;
    }

    /**
     * Same first-match lookup as firebase(), over Facebook's entries and their parameters bundle.
     */
    private static Bundle facebook(String name) {
        synchronized (AppEventsLogger.LOGGED) {
            for (AppEventsLogger.LoggedEvent e : AppEventsLogger.LOGGED) {
                if (e.name.equals(name)) {
                    return e.parameters;
                }
            }
        }
        return null;
    }

    /** The first request on the path whose param has the value, or null. */
    private static StandInServer.Request request(String path, String param, String value) {
        for (StandInServer.Request r : StandInServer.received(path)) {
            if (r.param(param).equals(value)) {
                return r;
            }
        }
        return null;
    }

    private static StandInServer.Request awaitRequest(String path, String param, String value) {
        // idleUntil reports whether the match appeared. The message names path, param and value on
        // a timeout, and the re-scan then returns the same first match.
        assertTrue(path + " " + param + "=" + value, idleUntil(() -> request(path, param, value) != null));
        return request(path, param, value);
    }

    /**
     * Counts every match rather than the first, so a test can prove an event was uploaded exactly
     * once or never.
     */
    private static int count(String path, String param, String value) {
        int n = 0;
        for (StandInServer.Request r : StandInServer.received(path)) {
            if (r.param(param).equals(value)) {
                n++;
            }
        }
        return n;
    }

    /**
     * One childEvent per ads-events request, in arrival order, so repeats and ordering both show
     * in the list.
     */
    private static List<String> childEvents() {
        List<String> names = new ArrayList<>();
        for (StandInServer.Request r : StandInServer.received(ADS_EVENTS)) {
            names.add(r.param("childEvent"));
        }
        return names;
    }

    private static void autoLogin(long userId) {
        // Builds login JSON for the given userId. For example, 90001 gives accessToken
        // "token90001". idle() then runs the main-looper work the login posts.
        MainActivity.clientEfunAutoLogin("{\"data\":{\"userId\":" + userId + ",\"event\":\"login\",\"expired\":\"0\","
                + "\"accessToken\":\"token" + userId + "\",\"sign\":\"sign\",\"timestamp\":\"1700000000\"}}");
        idle();
    }

    @Test
    public void gameEvent_goesToFirebaseAdjustAndEventLog() {
        // Channel 0 with level "12". Firebase later reports the value as "l12", built from the
        // level.
        MainActivity.clientAdjustEventTW(0, "", "r1", "12", "warrior", "s1", "S One", "upgradeRole", "", "");

        // Waiting for the event-log upload first means the synchronous Firebase and Adjust calls
        // for this event have already run.
        StandInServer.Request log = awaitRequest(EVENT_LOG, "event", "upgradeRole");
        assertEquals("12", log.param("level"));
        assertEquals("s1", log.param("serverCode"));
        assertEquals("kingdomtw", log.param("gameCode"));
        Bundle fb = firebase("upgradeRole");
        assertEquals("upgradeRole", fb.getString("keyForEventName"));
        assertEquals("l12", fb.getString("keyForEventValue"));
        assertEquals("12", fb.getString("roleLevel"));
        assertEquals(List.of("upgradeRole"), adjust());
        // the default channel never reaches EfunEventMgr's targets
        assertTrue(AppEventsLogger.LOGGED.isEmpty());
        assertTrue(StandInServer.received(ADS_EVENTS).isEmpty());
    }

    @Test
    public void eventNames_areNormalised() {
        // A suffix after the last underscore becomes the value: "upgradeRole_30" gives name
        // upgradeRole and value 30. "unlocked" has no value, and "finishguide" gets no
        // keyForEventName at all.
        String[] names = {"upgradeRole_30", "unlocked_u3", "unlocked", "finishguide"};
        for (String name : names) {
            MainActivity.clientAdjustEventTW(0, "", "r1", "7", "mage", "s1", "S One", name, "", "");
        }
        // finishguide is sent last, so once it arrives the earlier uploads have been handled too.
        awaitRequest(EVENT_LOG, "event", "finishguide");

        List<String> fbNames = new ArrayList<>();
        for (FirebaseAnalytics.LoggedEvent e : FirebaseAnalytics.LOGGED) {
            fbNames.add(e.name + ":" + e.params.getString("keyForEventName") + "=" + e.params.getString("keyForEventValue"));
        }
        assertEquals(List.of("upgradeRole:upgradeRole=30", "unlocked:unlocked=u3", "unlocked:unlocked=null",
                "finishguide:null=null"), fbNames);
        assertEquals(List.of("upgradeRole", "unlocked", "unlocked", "finishguide"), adjust());
        // only the upload list reaches the event log
        assertEquals(1, count(EVENT_LOG, "event", "upgradeRole"));
        assertEquals(0, count(EVENT_LOG, "event", "unlocked"));
    }

    @Test
    public void redPeopleEvent_synchronisesRoleWithSignature() throws Exception {
        // The login provides the userid that the role synchronisation request carries.
        autoLogin(90001);
        MainActivity.clientAdjustEventTW(0, "", "r1", "12", "warrior", "s9", "S Nine", "RedPeople_Event", "", "");

        StandInServer.Request r = awaitRequest("/fb/rp_synchronousRoles.shtml", "userid", "90001");
        assertEquals("POST", r.method);
        assertEquals("s9", r.param("serverCode"));
        // Signature = MD5 of appKey + timestamp + "kingdomtw" + "s9" + "90001", rebuilt here from
        // the timestamp the request itself sent.
        String expected = EfunStringUtil.toMd5(EfunResConfiguration.getAppKey(activity) + r.param("timestamp")
                + "kingdomtw" + "s9" + "90001", false);
        assertEquals(expected, r.param("signature"));
        // RedPeople_Event only triggers the role sync: nothing is sent to Firebase or Adjust.
        assertNull(firebase("RedPeople_Event"));
        assertTrue(adjust().isEmpty());
    }

    @Test
    public void createdRole_logsRoleLoginThenCreation() {
        autoLogin(90002);
        // With first argument 1, the hero login is reported both as a role login and as
        // createdRole.
        MainActivity.clientEfunHeroLoginData(1, "role7", "Hero", "3", "s2", "S Two", "0");

        StandInServer.Request login = awaitRequest(ADS_EVENTS, "childEvent", "loginRole");
        assertEquals("role", login.param("parentEvent"));
        assertEquals("90002", login.param("uid"));
        assertEquals("role7", login.param("roleId"));
        assertEquals("Hero", login.param("roleName"));
        assertEquals("3", login.param("roleLevel"));
        assertEquals("s2", login.param("serverCode"));
        StandInServer.Request created = awaitRequest(EVENT_LOG, "event", "createdRole");
        assertEquals("90002", created.param("userId"));
        assertEquals("3", created.param("level"));
        assertEquals("s2", created.param("serverCode"));
        assertEquals("3", firebase("createdRole").getString("roleLevel"));
        assertTrue(firebase("login") != null);
        // Adjust sees the role login before the creation.
        assertEquals(List.of("loginRole", "createdRole"), adjust());
    }

    @Test
    public void roleLoginAndLogout_skipRepeatsAndClearRole() {
        autoLogin(90003);
        EfunRoleEntity role = new EfunRoleEntity("90003", "s3", "S Three", "role8", "Knight", "20");
        // The same role logged in twice produces one loginRole, because the second call repeats
        // the last reported event.
        EfunSDK.getInstance().efunRoleLogin(activity, role);
        EfunSDK.getInstance().efunRoleLogin(activity, role);
        EfunSDK.getInstance().efunRoleLogout(activity);
        // requests go out in order, so a repeated login would have arrived before the logout
        assertEquals("20", awaitRequest(ADS_EVENTS, "childEvent", "logoutRole").param("roleLevel"));
        assertEquals(List.of("loginRole", "logoutRole"), childEvents());
        // The logout clears the role id kept in EfunDataCenter's user info.
        assertNull(EfunDataCenter.getInstance().getUserInfo().getRoleId());

        // A logout with no role sends nothing. The following login counts as new because the
        // previous one was cleared, giving exactly three requests.
        EfunSDK.getInstance().efunRoleLogout(activity);
        EfunSDK.getInstance().efunRoleLogin(activity, role);
        assertTrue(idleUntil(() -> childEvents().size() == 3));
        assertEquals(List.of("loginRole", "logoutRole", "loginRole"), childEvents());
    }

    @Test
    public void sampleMenuEvents_routeByChannelBits() {
        // Opens the sample-event list dialog. Each clickOnItem below reports one menu entry.
        new TrackEventListener(activity).onClick(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(0); // upgradeRole_l10, channel 126
        shadowOf(dialog).clickOnItem(3); // unlocked_u3
        shadowOf(dialog).clickOnItem(4); // createdRole
        awaitRequest(ADS_EVENTS, "childEvent", "createdRole");
        awaitRequest(ADS_EVENTS, "childEvent", "upgradeRole");
        awaitRequest(ADS_EVENTS, "childEvent", "unlocked");

        // bit 64: ads server, newRole only for createdRole
        assertEquals("newRole", request(ADS_EVENTS, "childEvent", "createdRole").param("parentEvent"));
        assertEquals("role", request(ADS_EVENTS, "childEvent", "upgradeRole").param("parentEvent"));
        assertEquals("11", request(ADS_EVENTS, "childEvent", "upgradeRole").param("roleLevel"));
        // bit 4: Facebook, by keyForEventName
        assertEquals("11", facebook("fb_mobile_level_achieved").getString("fb_level"));
        assertFalse(facebook("fb_mobile_level_achieved").containsKey("keyForEventName"));
        assertEquals("u3", facebook("fb_mobile_achievement_unlocked").getString("fb_description"));
        // Only two Facebook entries, so createdRole adds none there.
        assertEquals(2, AppEventsLogger.LOGGED.size());
        // bit 2: Firebase names
        assertEquals(11L, firebase("level_up").getLong("level"));
        assertEquals("l10", firebase("level_up").getString("level_name"));
        assertEquals("u3", firebase("unlock_achievement").getString("achievement_id"));
        assertTrue(firebase("createdRole") != null);
        // bit 16: Adjust, with the value joined for upgradeRole and unlocked
        assertEquals(List.of("upgradeRole_l10", "upgradeRole", "unlocked_u3", "createdRole"), adjust());
    }

    @Test
    public void loginUi_postsRegisterOncePerUserThenLogin() {
        UiEvents subscriber = new UiEvents();
        // Unregistered in finally, so a failing login cannot leave this subscriber on the default
        // bus for later tests.
        EventBus.getDefault().register(subscriber);
        try {
            autoLogin(90004);
            autoLogin(90004);
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        // The first login of user 90004 posts register and then login, while the repeat posts only
        // login.
        assertEquals(List.of("register", "login", "login"), subscriber.events);
    }

    public static class UiEvents {
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void onUiEvent(UiEvent event) {
            events.add(event.getEvent());
        }
    }
}
