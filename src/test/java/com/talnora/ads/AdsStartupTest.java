package com.talnora.ads;

import com.facebook.appevents.AppEventsLogger;
import com.pelnotec.kingdom.AppTestBase;
import com.pelnotec.kingdom.MainActivity;
import com.talnora.ads.call.EfunAdsPlatform;
import com.talnora.ads.util.S2sSpUtil;
import com.talnora.service.login.LoginTrack;

import org.junit.Test;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Ads and tracking start-up: the S2S launch report, the TW listener, the event-log observer. */
public class AdsStartupTest extends AppTestBase {

    private static final String LAUNCH = "/ads/ads_statistics.shtml";

    /**
     * Returns the first request to path whose param equals value, or null when none matches.
     */
    private static StandInServer.Request request(String path, String param, String value) {
        for (StandInServer.Request r : StandInServer.received(path)) {
            if (r.param(param).equals(value)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Counts every match, so a resent report shows up as 2 where request() would only find the
     * first.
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

    private static boolean receivedUnder(String prefix) {
        // Iterates the shared list itself, so it holds the list's lock for the whole loop.
        synchronized (StandInServer.RECEIVED) {
            for (StandInServer.Request r : StandInServer.RECEIVED) {
                if (r.path.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void start_reportsLaunchUntilSuccessIsStored() {
        MainActivity activity = startMain();

        // The launch report goes out in the background. The request is looked up again after the
        // wait because the lambda's result is not kept.
        assertTrue(idleUntil(() -> request(LAUNCH, "adsType", "init") != null));
        StandInServer.Request launch = request(LAUNCH, "adsType", "init");
        assertEquals("POST", launch.method);
        assertEquals("kingdomtw", launch.param("gameCode"));
        assertEquals("", launch.param("referrer")); // no Play Store: no install referrer
        assertFalse(launch.param("adstartTime").isEmpty());
        // adendTime must not be earlier than adstartTime. Both must parse as long.
        assertTrue(Long.parseLong(launch.param("adendTime")) >= Long.parseLong(launch.param("adstartTime")));
        assertTrue(idleUntil(() -> S2sSpUtil.getS2sInitSuccessState(activity)));
        assertTrue(S2sSpUtil.getAdsOnlyFlagState(activity));
        // the TW listener loaded the unified switch
        assertTrue(idleUntil(() -> receivedUnder("/switch/")));

        // with the success stored a later start sends no launch report; requests run in order,
        // so once the GA report is in, a resent launch report would be in as well
        EfunAdsPlatform.initEfunAdsS2S(activity);
        // Runs whatever the second S2S init queued before the GA report is sent, so a resent
        // launch report would arrive first.
        idle();
        EfunAdsPlatform.initEfunAdsGA(activity);
        assertTrue(idleUntil(() -> request(LAUNCH, "adsType", "ga") != null));
        // Exactly one init report: the stored success state held back the second start's report.
        assertEquals(1, count(LAUNCH, "adsType", "init"));
        assertTrue(idleUntil(() -> S2sSpUtil.getS2sGaSuccessState(activity)));
    }

    @Test
    public void start_registersEventLogObserverAndKeepsFacebookInactiveWithoutAppId() {
        startMain();
        // The observer turns this login event into an event-log request carrying the JSON
        // unchanged as data.
        LoginTrack.update("loginSuccess", "{\"userId\":\"5\"}");

        assertTrue(idleUntil(() -> request("/ads/efun_event_log.shtml", "event", "loginSuccess") != null));
        StandInServer.Request log = request("/ads/efun_event_log.shtml", "event", "loginSuccess");
        assertEquals("{\"userId\":\"5\"}", log.param("data"));
        assertEquals("kingdomtw", log.param("gameCode"));
        // facebook_app_id is empty in TW: resume and pause do not activate app events
        assertEquals(0, AppEventsLogger.getActiveCount());
    }
}
