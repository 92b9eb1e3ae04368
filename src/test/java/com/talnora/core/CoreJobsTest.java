/*
 * Drives the SDK base layer from the game's side and checks what it stores and sends. The login
 * pass-back fills the data center and the stored login, a role login caches role fields that
 * logout clears, a language pick changes what later switch requests carry, and the start-up switch
 * is stored where the login screens read it. Each test starts MainActivity through AppTestBase,
 * runs queued work with idle or idleUntil, and inspects the requests StandInServer recorded.
 * startSettled and askSwitch wrap the two waits most tests share: the start-up switch being
 * stored, and a switch callback arriving.
 */
package com.talnora.core;

import com.pelnotec.kingdom.AppTestBase;
import com.pelnotec.kingdom.MainActivity;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.interfaces.common.EfunDataCenter;
import com.talnora.interfaces.common.UserInfo;
import com.talnora.kingdom.common.EfunSetLanguageListener;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;
import com.talnora.sdk.entrance.constant.EfunLanguageEnum;
import com.talnora.tc.managers.DataHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.CoreEndpoints;
import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK base layer's jobs, through MainActivity's client* methods and EfunSDK. */
public class CoreJobsTest extends AppTestBase {

    /**
     * The type list the TW start-up sends in its switch request; the start-up test compares it as
     * one string, so order and spelling both matter.
     */
    private static final String TW_SWITCH_TYPES = "notice,login,management,advertisingAudit,service";

    /**
     * Builds a pass-back body with code 1000 and a data object; userId goes in as a JSON number
     * while timestamp goes in as a string, and the tests expect the data center to hold it as text
     * and the stored login to parse it as a long.
     */
    private static String token(long userId, String accessToken, String sign, String timestamp) {
        return "{\"code\":\"1000\",\"data\":{\"userId\":" + userId + ",\"event\":\"login\",\"expired\":\"0\","
                + "\"accessToken\":\"" + accessToken + "\",\"sign\":\"" + sign + "\",\"timestamp\":\"" + timestamp + "\"}}";
    }

    @Test
    public void passBackFillsTheDataCenterAndTheStoredLogin() {
        MainActivity main = startMain();
        MainActivity.clientEfunAutoLogin(token(20240001L, "acc-token-1", "sign-1", "1700000000123"));
        idle();

        // The receive line carries only the userId, 20240001, taken from the pass-back's data
        // object.
        assertTrue(received("clientEfunAutoLoginReceive[20240001]"));
        UserInfo user = EfunDataCenter.getInstance().getUserInfo();
        assertEquals("20240001", user.getUserId());
        assertEquals("sign-1", user.getSign());
        assertEquals("1700000000123", user.getTimestamp());
        assertEquals("acc-token-1", user.getAccessToken());

        String stored = EfunLoginHelper.fetchLoginReponse(main);
        LoginParameters login = EfunLoginHelper.paresLoginResult(stored);
        // assertNotNull uses stored as its failure message, so a failed parse shows the raw stored
        // text.
        assertNotNull(stored, login);
        assertEquals(20240001L, login.getUserId());
        assertEquals("sign-1", login.getSign());
        assertEquals(1700000000123L, login.getTimestamp());
        // The login return data must equal the stored login text exactly, not a re-serialised form
        // of it.
        assertEquals(stored, EfunResConfiguration.getSDKLoginReturnData());
    }

    @Test
    public void passBackWithoutDataSendsNothing() {
        MainActivity main = startMain();
        // Neither call has a data object: the first is valid JSON without one, the second is not
        // JSON at all, and both must pass without a receive line or a stored login.
        MainActivity.clientEfunAutoLogin("{\"code\":\"1000\",\"message\":\"ok\"}");
        MainActivity.clientEfunAutoLogin("not json");
        idle();

        assertFalse(received("clientEfunAutoLoginReceive"));
        // fetchLoginReponse answers an empty string, not null, when nothing was stored.
        assertEquals("", EfunLoginHelper.fetchLoginReponse(main));
        // what the KR pages and the cafe do with a missing or damaged stored login
        assertNull(EfunLoginHelper.paresLoginResult(""));
        // A body whose userid is empty counts as no login, the same as text that does not parse.
        assertNull(EfunLoginHelper.paresLoginResult("{\"code\":\"1000\",\"userid\":\"\"}"));
        assertNull(EfunLoginHelper.paresLoginResult("{broken"));
    }

    @Test
    public void roleLoginCachesTheRoleAndRoleLogoutClearsIt() {
        startMain();
        MainActivity.clientEfunAutoLogin(token(20240002L, "acc-token-2", "sign-2", "1700000000456"));
        // The pass-back first gives the role a user; the role call then fills the role and server
        // fields on that same UserInfo.
        MainActivity.clientEfunHeroLoginData(2, "role-77", "勇者", "35", "s101", "伺服器一", "3");
        idle();

        UserInfo user = EfunDataCenter.getInstance().getUserInfo();
        assertEquals("role-77", user.getRoleId());
        assertEquals("勇者", user.getRoleName());
        assertEquals("35", user.getRoleLevel());
        assertEquals("s101", user.getServerCode());
        assertEquals("伺服器一", user.getServerName());

        // Logout takes the same role arguments and must leave every role and server field null.
        MainActivity.clientEfunHeroLoginOut("role-77", "勇者", "35", "s101", "伺服器一", "3");
        idle();
        user = EfunDataCenter.getInstance().getUserInfo();
        assertNull(user.getRoleId());
        assertNull(user.getRoleName());
        assertNull(user.getRoleLevel());
        assertNull(user.getServerCode());
        assertNull(user.getServerName());
        // The userId from the pass-back survives logout, so only the role part of the user is
        // cleared.
        assertEquals("20240002", user.getUserId());
    }

    @Test
    public void pickedLanguageIsWhatTheSdkSendsAfterwards() {
        // startSettled waits out the start-up switch so its request cannot mix with the one
        // checked below; zh_HK is the language before any pick.
        MainActivity main = startSettled();
        assertEquals("zh_HK", EfunResConfiguration.getSDKLanguage(main));

        // the picker lists every language in enum order and hands the pick to EfunSDK
        new EfunSetLanguageListener(main).onClick(null);
        idle();
        // Dialog rows follow EfunLanguageEnum's order, so ja_JP's ordinal is its row.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(EfunLanguageEnum.ja_JP.ordinal());
        idle();
        assertEquals("ja_JP", EfunResConfiguration.getSDKLanguage(main));
        // One pick, two spellings: underscore for the SDK form and hyphen for the newer form.
        assertEquals("ja-JP", EfunResConfiguration.getNewSDKLanguage(main));

        askSwitch(main, "login");
        // startSettled cleared the earlier requests, so index 0 is the switch just asked for.
        StandInServer.Request request = StandInServer.received(CoreEndpoints.SWITCH_PATH).get(0);
        assertEquals("ja_JP", request.param("language"));
        // The underscore form travels as the language parameter and the hyphen form as the
        // Accept-Language header.
        assertEquals("ja-JP", request.headers.get("accept-language"));
    }

    /** The TW start-up asks the switch and stores what the login screens read. */
    @Test
    public void switchAtStartUpIsStoredAsTheCallersReadIt() throws Exception {
        final MainActivity main = startMain();
        // A non-empty official website link marks the start-up switch as answered and stored.
        assertTrue("switch stored", idleUntil(() -> !DataHelper.getManageOfficialWebsite(main).isEmpty()));

        List<StandInServer.Request> requests = StandInServer.received(CoreEndpoints.SWITCH_PATH);
        assertFalse(requests.isEmpty());
        assertEquals(EfunResConfiguration.getGameCode(main), requests.get(0).param("gameCode"));
        assertEquals(TW_SWITCH_TYPES, requests.get(0).param("typeNames"));
        assertEquals("http://127.0.0.1:18765/switch/site/official.html", DataHelper.getManageOfficialWebsite(main));
        assertEquals("http://127.0.0.1:18765/switch/site/baha.html", DataHelper.getManageBahaWebsite(main));
        assertEquals("service@kingdom.example", DataHelper.getCustomServiceInfo(main).getEmail());
        assertTrue(DataHelper.isAutoLoginPopup(main));

        // types the settings leave out come back empty; "application" (KR) carries its raw object
        SwitchParameters result = askSwitch(main, "notice,application");
        // The switch answers e1000 on success; askSwitch asked only notice and application here.
        assertEquals("e1000", result.getCode());
        assertEquals("", result.getSwitchByKey("notice"));
        assertEquals("", result.getSwitchByKey("advertisingAudit"));
        // The application switch is kept as raw JSON text, so its activityUrl object is read by
        // parsing getRawdata again.
        assertEquals("http://127.0.0.1:18765/switch/site/activity.html", new JSONObject(
                result.getSwitchApplicationBean().getRawdata()).getJSONObject("activityUrl").getString("url"));
    }

    @Test
    public void switchStillAnswersWhenTheServerIsDown() throws Exception {
        MainActivity main = startSettled();
        // With the server stopped the switch call must still reach its callback, or askSwitch's
        // wait fails.
        StandInServer.stop();
        try {
            SwitchParameters result = askSwitch(main, "application");
            // Neither success code may appear, so the result has to be a failure answer.
            assertFalse("e1000".equals(result.getCode()) || "1000".equals(result.getCode()));
            assertEquals("", result.getSwitchByKey("login"));
            // No application bean is built when nothing came back.
            assertNull(result.getSwitchApplicationBean());
        } finally {
            // Restarted in finally so later tests find the server listening even when an assertion
            // here fails.
            StandInServer.start();
        }
    }

    /** Starts MainActivity and waits until the start-up switch request is answered and stored. */
    private MainActivity startSettled() {
        final MainActivity main = startMain();
        assertTrue("start-up switch", idleUntil(() -> !DataHelper.getManageOfficialWebsite(main).isEmpty()));
        // Clearing RECEIVED drops the start-up requests, so later checks see only what the test
        // itself sent.
        StandInServer.RECEIVED.clear();
        return main;
    }

    private static SwitchParameters askSwitch(MainActivity main, String types) {
        // The callback sets an AtomicReference that idleUntil polls while running queued work; a
        // callback that never comes fails the switch callback assertion.
        final AtomicReference<SwitchParameters> result = new AtomicReference<>();
        EfunSwitchHelper.switchInitByTypeNames(main, types, result::set);
        assertTrue("switch callback", idleUntil(() -> result.get() != null));
        return result.get();
    }
}
