/*
 * Robolectric tests of the push features. They cover Firebase token upload and removal around
 * login and logout, language and topic updates, the global and guild notice switches, immediate
 * and alarm-delayed local notifications, remote messages with their click and delete intents,
 * opening from a notification, and the boot-armed periodic alarm. Every test starts MainActivity
 * through quiet() and clears NotificationUtil's stored messages. Server-side results are read from
 * PushEndpoints maps keyed by user(uid), and PushListener menu entries are clicked by index
 * through clickPushItem.
 */
package com.talnora.push;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.pelnotec.kingdom.AppTestBase;
import com.pelnotec.kingdom.MainActivity;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.google.EfunFirebaseManager;
import com.talnora.google.EfunFirebaseMessagingService;
import com.talnora.google.base.EfunFirebaseCallback;
import com.talnora.google.tokenmanager.EfunFireTokenCallback;
import com.talnora.google.tokenmanager.EfunFirebaseFlushManager;
import com.talnora.kingdom.push.PushListener;
import com.talnora.push.utils.NotificationUtil;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.constant.EfunLanguageEnum;
import com.talnora.sdk.entrance.entity.EfunPushEntity;
import com.talnora.tc.push.AlarmPushReceiver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.PushEndpoints;
import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push jobs through MainActivity, PushListener and EfunSDK against the stand-in push backend. */
public class PushTest extends AppTestBase {

    /**
     * Path prefix of the Firebase push endpoints on StandInServer.
     */
    private static final String FIREBASE = "/push/firebase/";

    private MainActivity main;

    @Before
    public void setUp() {
        main = quiet(startMain());
        // Clears stored messages so an earlier test's notification cannot fold into this test's
        // inbox.
        NotificationUtil.clearNotificationMessages();
    }

    /**
     * The engine host re-posts a frame callback on every frame, so frames stay paused while it
     * starts (AppTestBase). Its frame loop is then stopped and frames run again, so that idle()
     * also runs what view traversals would otherwise hold back (broadcasts, dialog clicks).
     */
    private static MainActivity quiet(MainActivity activity) {
        activity.uiThreadIsActive = false;
        ShadowChoreographer.setPaused(false);
        // Running the looper for 100 ms lets work posted while the frame loop stopped finish
        // before the test body.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /** The game hands back a login (clientEfunAutoLogin → efunSecurityPassBackSDK → push login). */
    private void login(String uid) {
        // Counting first lets a second login in one test wait for a new request. For example, the
        // token test's second login("2001") waits for the size to go from 1 to 2.
        int before = StandInServer.received(FIREBASE + "retrieveTopicMessgae.shtml").size();
        MainActivity.clientEfunAutoLogin("{\"data\":{\"userId\":" + uid + ",\"event\":\"login\",\"expired\":\"0\","
                + "\"accessToken\":\"at\",\"sign\":\"s\",\"timestamp\":\"1\"}}");
        // The retrieveTopicMessgae request marks the push login as reached. idle() then runs what
        // it posts back.
        assertTrue(idleUntil(() -> StandInServer.received(FIREBASE + "retrieveTopicMessgae.shtml").size() > before));
        idle();
    }

    private String user(String uid) {
        // Key used by every PushEndpoints map, built from the game code and uid.
        return PushEndpoints.user(EfunResConfiguration.getGameCode(main), uid);
    }

    private void clickPushItem(int which) {
        new PushListener(main).onClick(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(which);
        // idle() runs what the item click posts, so callers can check results right away.
        idle();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarmsFor(String action) {
        List<ShadowAlarmManager.ScheduledAlarm> list = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // Matches on the action of the intent saved in each alarm's PendingIntent.
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                list.add(alarm);
            }
        }
        return list;
    }

    private EfunFirebaseMessagingService messagingService() {
        // get() returns the service without driving its lifecycle, and each call builds a fresh
        // instance.
        return Robolectric.buildService(EfunFirebaseMessagingService.class).get();
    }

    @Test
    public void tokenIsUploadedAtLoginOnlyOnceItExistsAndRemovedAtLogout() {
        // no FirebaseApp under Robolectric: no token, so login registers nothing
        login("2001");
        assertTrue(StandInServer.received(FIREBASE + "userIdToken.shtml").isEmpty());
        // An empty string, not null, is what getToken_2 gives while no token exists.
        assertEquals("", EfunFirebaseMessagingService.getToken_2(main));

        AtomicReference<String> flushed = new AtomicReference<>();
        // Registered under the key "PushTest" and removed in finally, so the callback does not
        // outlive this test.
        EfunFirebaseFlushManager.getInstance().addFirebaseTokenCallback(main, "PushTest", new EfunFireTokenCallback() {
            @Override
            public void flushToken(Context context, String firebaseToken) {
                flushed.set(firebaseToken);
            }

            @Override
            public void tokenResult(Context context, String firebaseToken) {
            }
        });
        try {
            // Delivering a new token both stores it and flushes it to registered callbacks.
            messagingService().onNewToken("fcm-token-1");
        } finally {
            EfunFirebaseFlushManager.getInstance().removeFirebaseTokenCallback("PushTest");
        }
        assertEquals("fcm-token-1", flushed.get());
        assertEquals("fcm-token-1", EfunFirebaseMessagingService.getToken_2(main));

        // With a token now stored, this second login uploads it.
        login("2001");
        assertTrue(idleUntil(() -> PushEndpoints.TOKENS.getOrDefault(user("2001"), Collections.emptySet()).contains("fcm-token-1")));

        MainActivity.clientSignOut();
        assertTrue(idleUntil(() -> PushEndpoints.TOKENS.get(user("2001")).isEmpty()));
        // Index 1 is the second userIdToken request: the first was the upload at the second login,
        // and this one removes the token.
        assertEquals("remove", StandInServer.received(FIREBASE + "userIdToken.shtml").get(1).param("action"));
    }

    @Test
    public void languageChangeIsSentForTheLoggedInUser() {
        login("2002");
        EfunSDK.getInstance().efunSetLanguage(main, EfunLanguageEnum.en_US);
        assertTrue(idleUntil(() -> "en_US".equals(PushEndpoints.LANGUAGES.get(user("2002")))));
    }

    @Test
    public void joinTopicIsStoredByTheServer() {
        login("2003");
        clickPushItem(0);
        assertTrue(idleUntil(() -> PushEndpoints.TOPICS.containsKey(user("2003"))));
        assertEquals(Collections.singleton("vip1"), PushEndpoints.TOPICS.get(user("2003")));
    }

    @Test
    public void globalNoticeSwitchIsStoredSentAndAnswered() {
        login("2004");
        // After login the global notice switch reads on.
        assertTrue(EfunSDK.getInstance().efunPushGlobalState(main));

        AtomicReference<String> answer = new AtomicReference<>();
        EfunPushEntity entity = new EfunPushEntity.BuildTriggerGlobal().setNoticeState(false).setUserId("2004")
                .setCallback(new EfunFirebaseCallback() {
                    @Override
                    public void beforeRequest() {
                    }

                    @Override
                    public void requestError(String code, String description) {
                    }

                    @Override
                    public void requestSuccess() {
                    }

                    @Override
                    public void success(String result) {
                        answer.set(result);
                    }
                }).build();
        EfunSDK.getInstance().efunPushTriggerGlobal(main, entity);

        // The local state changes at once, before the server has answered.
        assertFalse(EfunSDK.getInstance().efunPushGlobalState(main));
        assertTrue(idleUntil(() -> answer.get() != null));
        // The success callback receives the raw server reply, which carries code 1000.
        assertTrue(answer.get().contains("\"code\":\"1000\""));
        assertEquals(Boolean.FALSE, PushEndpoints.NOTICE.get(user("2004")));
    }

    @Test
    public void guildStateIsInitialisedOnFirstCallThenFollowsTheSwitch() {
        login("2005");
        EfunPushEntity query = new EfunPushEntity.BuildPushTriggerGuild().setGuildId("112233567").setUserId("2005")
                .setRoleId("1111").setServerCode("999").build();
        // GUILDS keys join the user, server code and role id with "|". Each value is {guildId,
        // state}, as seeded in the later test.
        String role = user("2005") + "|999|1111";

        // first call: no local record, so it is reset to closed and true is returned
        assertTrue(EfunSDK.getInstance().efunPushGuildState(main, query));
        assertTrue(idleUntil(() -> PushEndpoints.GUILDS.containsKey(role)));
        assertEquals("close", PushEndpoints.GUILDS.get(role)[1]);
        assertFalse(EfunSDK.getInstance().efunPushGuildState(main, query));

        // Menu entry 5 switches the guild notice on for this role.
        clickPushItem(5);
        assertTrue(EfunSDK.getInstance().efunPushGuildState(main, query));
        assertTrue(idleUntil(() -> "open".equals(PushEndpoints.GUILDS.get(role)[1])));

        EfunSDK.getInstance().efunPushTriggerGuild(main, new EfunPushEntity.BuildPushTriggerGuild().setGuildId("112233567")
                .setUserId("2005").setRoleId("1111").setServerCode("999").setNoticeState(true).setQuitGuild(true).build());
        assertFalse(EfunSDK.getInstance().efunPushGuildState(main, query));
        assertTrue(idleUntil(() -> "close".equals(PushEndpoints.GUILDS.get(role)[1])));
    }

    @Test
    public void roleLoginCachesTheGuildTheServerKnows() {
        // Seeds the server's guild record before login, so the role login can fetch it.
        PushEndpoints.GUILDS.put(user("2006") + "|999|1111", new String[]{"g77", "close"});
        login("2006");
        MainActivity.clientEfunHeroLoginData(2, "1111", "roleName", "10", "999", "serverName", "0");
        // Polls until efunGuildInit reports that guild g77 is known for this user, server and
        // role.
        assertTrue(idleUntil(() -> new EfunFirebaseManager().efunGuildInit(main, "2006", "999", "1111", "g77")));

        EfunPushEntity query = new EfunPushEntity.BuildPushTriggerGuild().setGuildId("g77").setUserId("2006")
                .setRoleId("1111").setServerCode("999").build();
        // the server's record is known, so this is not a first call: the stored state comes back
        assertFalse(EfunSDK.getInstance().efunPushGuildState(main, query));
    }

    @Test
    public void immediateLocalPushPostsOneNotificationAndFoldsLaterOnesIntoAnInbox() {
        clickPushItem(6);
        // Item 6 posts at once, under the default notification id, on the efun_notify_channel.
        Notification first = notifications().getNotification(NotificationUtil.DEFULT_NOTIFY_ID);
        assertNotNull(first);
        assertEquals("efun_notify_channel", first.getChannelId());
        assertEquals("本地推送title", first.extras.getString(Notification.EXTRA_TITLE));

        // The second post reuses the same id, so only one notification remains, now with an inbox
        // title counting both messages.
        clickPushItem(6);
        assertEquals(1, notifications().size());
        Notification second = notifications().getNotification(NotificationUtil.DEFULT_NOTIFY_ID);
        assertEquals("2 new messages:", second.extras.getCharSequence(Notification.EXTRA_TITLE_BIG).toString());
    }

    @Test
    public void delayedLocalPushFiresByAlarmAndIsCancelledByKeyOnly() {
        long now = System.currentTimeMillis();
        // Item 7 schedules an RTC_WAKEUP alarm about 10 s ahead. The check allows 5 s either way
        // for test time.
        clickPushItem(7);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarmsFor(EfunFirebaseManager.ACTION_LOCAL_PUSH);
        assertEquals(1, scheduled.size());
        ShadowAlarmManager.ScheduledAlarm alarm = scheduled.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertTrue(Math.abs(alarm.triggerAtTime - (now + 10000)) < 5000);

        // Firing the alarm sends its broadcast, and idle() runs the receiver that posts the key1
        // notification.
        alarms().fireAlarm(alarm);
        idle();
        Notification posted = notifications().getNotification(NotificationUtil.DEFULT_NOTIFY_ID);
        assertEquals("key1推送", posted.extras.getString(Notification.EXTRA_TITLE));

        clickPushItem(7);
        // Scheduling the same key again leaves exactly one pending alarm for the action.
        assertEquals(1, alarmsFor(EfunFirebaseManager.ACTION_LOCAL_PUSH).size());
        // an empty key only logs
        EfunSDK.getInstance().efunPushCancelLocal(main, new EfunPushEntity.BuildPushScheduleLocal().setKey("").build());
        assertEquals(1, alarmsFor(EfunFirebaseManager.ACTION_LOCAL_PUSH).size());
        // Item 8 cancels by key, removing the pending alarm.
        clickPushItem(8);
        assertTrue(alarmsFor(EfunFirebaseManager.ACTION_LOCAL_PUSH).isEmpty());
    }

    @Test
    public void remoteMessageIsPostedAndItsClickOpensTheUrlWhileDeleteClears() throws Exception {
        Bundle data = new Bundle();
        data.putString("title", "活動");
        data.putString("body", "新活動開始");
        data.putString("efun_click_open_url", "https://example.com/news");
        // The message carries title, body and a URL to open on click, all read from the data
        // bundle.
        messagingService().onMessageReceived(new RemoteMessage(data));

        Notification posted = notifications().getNotification(NotificationUtil.DEFULT_NOTIFY_ID);
        assertEquals("新活動開始", posted.extras.getString(Notification.EXTRA_TEXT));
        // Earlier started activities are dropped, so the next one read comes from the content
        // intent.
        shadowOf(main.getApplication()).clearNextStartedActivities();
        posted.contentIntent.send();
        idle();
        Intent browser = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/news", browser.getDataString());
        // Clicking clears the stored messages, and the delete intent below does the same for a
        // fresh message.
        assertTrue(NotificationUtil.getNotificationMessages().isEmpty());

        messagingService().onMessageReceived(new RemoteMessage(data));
        assertEquals(1, NotificationUtil.getNotificationMessages().size());
        notifications().getNotification(NotificationUtil.DEFULT_NOTIFY_ID).deleteIntent.send();
        idle();
        assertTrue(NotificationUtil.getNotificationMessages().isEmpty());
    }

    @Test
    public void activityOpenedFromANotificationOpensItsUrl() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("efun_firebase_message", "1")
                .putExtra("efun_click_open_url", "https://example.com/event");
        // Frames are paused before this activity starts, as quiet() expects, which then resumes
        // them.
        ShadowChoreographer.setPaused(true);
        MainActivity opened = quiet(Robolectric.buildActivity(MainActivity.class, intent).setup().get());
        Intent next;
        // Drains started activities until a VIEW intent appears, and fails if none opened the URL.
        while ((next = shadowOf(opened.getApplication()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(next.getAction())) {
                assertEquals("https://example.com/event", next.getDataString());
                return;
            }
        }
        throw new AssertionError("no browser opened");
    }

    @Test
    public void bootArmsTheAlarmPushWhichPostsTheEntryDueNow() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        new AlarmPushReceiver().onReceive(main, boot);
        List<ShadowAlarmManager.ScheduledAlarm> armed = alarmsFor("com.talnora.alarmpush");
        assertEquals(1, armed.size());
        // The boot receiver arms a repeating alarm every 5 minutes.
        assertEquals(5 * 60 * 1000L, armed.get(0).interval);

        // move the local clock to 12:01 so the "12#0#…" entry is due
        TimeZone saved = TimeZone.getDefault();
        // Minutes past UTC midnight. The zone offset is then (721 − that) minutes, making local
        // time 12:01. Example: at 03:30 UTC, 210 gives +511 minutes.
        long utcMinutes = (System.currentTimeMillis() / 60000) % (24 * 60);
        TimeZone.setDefault(new SimpleTimeZone((int) ((12 * 60 + 1 - utcMinutes) * 60000), "PushTest"));
        try {
            alarms().fireAlarm(armed.get(0));
            idle();
        } finally {
            // The default zone is restored in finally, since it is process-wide and would skew
            // later tests.
            TimeZone.setDefault(saved);
        }
        Notification posted = notifications().getNotification(NotificationUtil.DEFULT_NOTIFY_ID);
        assertNotNull(posted);
        assertEquals("午間體力已恢復，快回來領取！", posted.extras.getString(Notification.EXTRA_TEXT));
        // The notification title is the app's label.
        assertEquals(main.getPackageManager().getApplicationLabel(main.getApplicationInfo()).toString(),
                posted.extras.getString(Notification.EXTRA_TITLE));
    }
}
