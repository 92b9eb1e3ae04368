/*
 * Checks the base-layer rules the jobs depend on: a request uses its spare domain only when the
 * preferred one gives no body, the blocking HttpRequest calls answer an empty string on failure
 * and drop null parameters, EfunDynamicDomain.init answers each of its callbacks, and saved
 * accounts read back unchanged. Requests go to the switch endpoint on StandInServer, and a port
 * with nothing listening plays the unreachable domain.
 */
package com.talnora.core;

import com.pelnotec.kingdom.AppTestBase;
import com.pelnotec.kingdom.MainActivity;
import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.http.EfunHttpRequest;
import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.url.EfunDynamicDomain;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.bean.AccountInfoEntity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.CoreEndpoints;
import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rules the base layer's jobs rest on: domain fallback, the blocking request, the dynamic domain, stored accounts. */
public class CoreRulesTest extends AppTestBase {

    /** Nothing listens here: the connection is refused. */
    private static final String DEAD_DOMAIN = "http://127.0.0.1:1/switch/";
    /**
     * Base of the switch endpoint on StandInServer; SWITCH_INTERFACE is appended to it to form the
     * full path.
     */
    private static final String SWITCH_DOMAIN = StandInServer.BASE + "/switch/";
    private static final String SWITCH_INTERFACE = "unifySwitch/getSwitchByTypes.shtml";

    @Test
    public void requestFallsBackToTheSpareDomainOnlyWhenThePreferredGivesNothing() throws Exception {
        MainActivity main = startSettled();
        String gameCode = EfunResConfiguration.getGameCode(main);

        // The preferred domain refuses the connection, so the answer, e1000, comes from the spare
        // and the server records exactly one login request.
        String answer = post(main, DEAD_DOMAIN, SWITCH_DOMAIN, gameCode);
        assertEquals("e1000", new JSONObject(answer).getString("code"));
        assertEquals(1, asked("login"));

        // a non-empty body from the preferred domain (here a 404 answer) is the result: no fallback
        StandInServer.RECEIVED.clear();
        // This preferred base is reachable but has no switch handler; its body is returned as is
        // and the spare is never asked, so no login request is recorded.
        answer = post(main, StandInServer.BASE + "/nowhere/", SWITCH_DOMAIN, gameCode);
        assertEquals("404", new JSONObject(answer).getString("code"));
        assertEquals(0, asked("login"));
    }

    /** How many switch requests named exactly these types. */
    private static int asked(String typeNames) {
        int count = 0;
        // Matches typeNames exactly, so the start-up request's comma-separated list never counts
        // as login.
        for (StandInServer.Request request : StandInServer.received(CoreEndpoints.SWITCH_PATH)) {
            if (request.param("typeNames").equals(typeNames)) {
                count++;
            }
        }
        return count;
    }

    /** Starts MainActivity and waits until its start-up switch request is answered and stored. */
    private MainActivity startSettled() {
        final MainActivity main = startMain();
        // Waiting on a stored official website link marks start-up as settled; clearing RECEIVED
        // then keeps start-up requests out of the counts.
        assertTrue("start-up switch", idleUntil(() -> !DataHelper.getManageOfficialWebsite(main).isEmpty()));
        StandInServer.RECEIVED.clear();
        return main;
    }

    private static String post(MainActivity main, String preferred, String spare, String gameCode) {
        final AtomicReference<String> result = new AtomicReference<>();
        // Builds the async request with both domains and the switch interface; each callback
        // writes a distinct string, so a failure or cancel shows in the returned text instead of
        // leaving the wait open.
        new EfunHttpRequest.Builder()
                .context(main)
                .url(preferred, spare, SWITCH_INTERFACE)
                .param("gameCode", gameCode)
                .param("typeNames", "login")
                .callback(String.class, new EfunHttpRequestCallback<String>() {
                    @Override
                    public void onSuccess(String body) {
                        result.set(body);
                    }

                    @Override
                    public void onFailed(String str) {
                        result.set("failed:" + str);
                    }

                    @Override
                    public void onCancelled() {
                        result.set("cancelled");
                    }
                })
                .build()
                .execute();
        // idleUntil runs queued work until one callback has fired; if none fires the assertion
        // fails.
        assertTrue("request callback", idleUntil(() -> result.get() != null));
        return result.get();
    }

    /** The blocking request the tc and platform clients fall back on: "" on failure, nulls left out. */
    @Test
    public void blockingRequestAnswersEmptyOnFailureAndSkipsNullValues() throws Exception {
        MainActivity main = startSettled();
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", EfunResConfiguration.getGameCode(main));
        params.put("typeNames", "service");
        // A null value under roleId; the checks at the end expect the key missing from both the
        // POST and the GET.
        params.put("roleId", null);

        // The dead domain refuses both methods, and each call must answer an empty string instead
        // of throwing.
        assertEquals("", HttpRequest.post(DEAD_DOMAIN + SWITCH_INTERFACE, params, true));
        assertEquals("", HttpRequest.get(DEAD_DOMAIN + SWITCH_INTERFACE, params, false));

        // The two-argument post reaches the switch and returns the service email under
        // data.service.
        JSONObject posted = new JSONObject(HttpRequest.post(SWITCH_DOMAIN + SWITCH_INTERFACE, params));
        assertEquals("service@kingdom.example", posted.getJSONObject("data").getJSONObject("service").getString("email"));
        JSONObject got = new JSONObject(HttpRequest.get(SWITCH_DOMAIN + SWITCH_INTERFACE, params, false));
        assertEquals("e1000", got.getString("code"));

        List<StandInServer.Request> requests = new ArrayList<>();
        for (StandInServer.Request request : StandInServer.received(CoreEndpoints.SWITCH_PATH)) {
            if (request.param("typeNames").equals("service")) {
                requests.add(request);
            }
        }
        // Only the two live calls reach the server, POST first and GET second, since the
        // dead-domain calls were refused before anything was sent.
        assertEquals(2, requests.size());
        assertEquals("POST", requests.get(0).method);
        assertEquals("GET", requests.get(1).method);
        for (StandInServer.Request request : requests) {
            assertFalse(request.params.containsKey("roleId"));
        }
    }

    /**
     * With no region and no domain file, init answers at once, and each init answers its own callback
     * (the TW start-up's activation check hangs on it).
     */
    @Test
    public void dynamicDomainInitAnswersItsOwnCallback() {
        MainActivity main = startMain();
        final AtomicInteger first = new AtomicInteger();
        final AtomicInteger second = new AtomicInteger();
        EfunDynamicDomain.init(main, result -> first.incrementAndGet());
        EfunDynamicDomain.init(main, result -> second.incrementAndGet());
        // Both counters read 1 without any idle, so in this setup init answers synchronously, once
        // per call, each to its own callback.
        assertEquals(1, first.get());
        assertEquals(1, second.get());
        // No domain is known afterwards, so getDomain returns null.
        assertNull(EfunDynamicDomain.getDomain(main));
    }

    /** Saved accounts go through the stored-data cipher and must read back unchanged for auto-login. */
    @Test
    public void savedAccountReadsBackUnchanged() {
        MainActivity main = startMain();
        // Both pairs mix non-ASCII text with quotes, ampersand and equals, characters the
        // stored-data round trip must keep as they are.
        DataHelper.saveAccountInfo(main, "玩家_01", "p@ss\"w0rd&=", true);
        DataHelper.saveAccountInfo(main, "second", "二號密碼", false);

        // The account saved last is the one getLastAccountInfo returns.
        AccountInfoEntity last = DataHelper.getLastAccountInfo(main);
        assertEquals("second", last.getAccount());
        assertEquals("二號密碼", last.getPassword());
        // getRecentlyAccountInfo lists newest first, so the earlier save is at index 1 and keeps
        // its remember-password flag.
        AccountInfoEntity first = DataHelper.getRecentlyAccountInfo(main).get(1);
        assertEquals("玩家_01", first.getAccount());
        assertEquals("p@ss\"w0rd&=", first.getPassword());
        assertTrue(first.isRememberPwd());
    }
}
