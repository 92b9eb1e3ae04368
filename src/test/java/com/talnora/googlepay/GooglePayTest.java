/*
 * Drives the shop through MainActivity's client calls and checks what reaches the game, the pay
 * server and StandInPlayStore: the price list, unpaid, approved and replayed Google purchases, the
 * pending-order check, and the third-party web pay page. setUp builds EfunGooglePayService with
 * Robolectric and answers bind requests with its binder; pump feeds that service each start
 * command the app sent, and pumpUntil pumps before every check. buy starts BillingActivity from
 * the game's buy call, and returnPurchase answers its intent-sender request with the purchase the
 * store recorded. tearDown destroys the service and clears wallet listeners so one test's open
 * purchase cannot answer in the next.
 */
package com.talnora.googlepay;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.vending.billing.StandInPlayStore;
import com.game.common.GameBindingClass;
import com.pelnotec.kingdom.AppTestBase;
import com.pelnotec.kingdom.MainActivity;
import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.googlepay.callback.EfunWalletService;
import com.talnora.os.sdk.google.BillingActivity;
import com.talnora.os.sdk.google.EfunWebGoogleActivity;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.constant.EfunPayType;
import com.talnora.sdk.entrance.entity.EfunPayEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shop price list, Google purchase, pending-order check and web pay page, from the game's calls.
 * The pay service is built here and its binder registered (the host's part under Robolectric);
 * each start command the app sends it is delivered by {@link #pump()}.
 */
public class GooglePayTest extends AppTestBase {

    /**
     * The buyer's user id; the verify request must carry it, and the order check delivers an owned
     * purchase only while this id is set.
     */
    private static final String UID = "10001";
    private static final String SKU = "kingdom.gem.300";
    /**
     * Pay server paths counted per test: an order is created before the store is asked, and verify
     * is sent only once a purchase comes back.
     */
    private static final String CREATE_ORDER = "/pay/googlePay/createOrder.shtml";
    private static final String VERIFY = "/pay/googlePay/verifyPurchase.shtml";

    private Application app;
    private MainActivity main;
    /**
     * Controller of the one service instance every start command goes to; built in setUp and
     * destroyed in tearDown.
     */
    private ServiceController<EfunGooglePayService> service;
    /**
     * Raised before each delivered start command, so each command gets a new id starting at 1.
     */
    private int startId;
    /**
     * Identity set of intents already delivered, so one Intent object listed both as bound and as
     * started reaches the service once, while equal but distinct intents are each delivered.
     */
    private final java.util.Set<Intent> delivered = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<Intent, Boolean>());

    @Before
    public void setUp() {
        // Resets the store's recorded purchases and owned tokens so each test starts with none.
        StandInPlayStore.reset();
        app = RuntimeEnvironment.getApplication();
        main = startMain();
        // UID is the current user before any shop call.
        main.setUid(UID);
        service = Robolectric.buildService(EfunGooglePayService.class).create();
        // Binding to EfunGooglePayService is answered with the binder of the service built above,
        // so the app and the test work on one instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, EfunGooglePayService.class),
                new ComponentName(app, EfunGooglePayService.class), service.get().onBind(null));
        // Drains start commands queued during start-up without delivering them; the body is empty
        // because getNextStartedService removes each intent it returns.
        while (shadowOf(app).getNextStartedService() != null) {
            // start commands from start-up are not the pay service's
        }
        // Clears the game lines, server requests and toasts from start-up so counts begin at zero.
        GameBindingClass.RECEIVED.clear();
        StandInServer.RECEIVED.clear();
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        service.destroy();
        // a purchase a test left open keeps its result listener
        EfunWalletService.getInstance().getWalletListeners().clear();
    }

    /**
     * Delivers the start commands the app sent to the pay service. Robolectric also lists a bound
     * intent as started; EfunGooglePay binds and starts the same Intent object, delivered once.
     */
    private void pump() {
        Intent intent;
        // Each intent is taken off the started list once; only intents aimed at the pay service
        // class and not yet delivered become start commands.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() != null && EfunGooglePayService.class.getName().equals(intent.getComponent().getClassName())
                    && delivered.add(intent)) {
                service.withIntent(intent).startCommand(0, ++startId);
            }
        }
    }

    /**
     * Pumps before every check, so commands sent by the work idleUntil just ran are delivered
     * within the same wait.
     */
    private boolean pumpUntil(java.util.function.BooleanSupplier done) {
        return idleUntil(() -> {
            pump();
            return done.getAsBoolean();
        });
    }

    private static int count(String prefix) {
        int n = 0;
        // Iterates under RECEIVED's lock so a concurrent add cannot break the loop.
        synchronized (GameBindingClass.RECEIVED) {
            for (String line : GameBindingClass.RECEIVED) {
                if (line.startsWith(prefix)) {
                    n++;
                }
            }
        }
        return n;
    }

    private <T extends Activity> T startedActivity(Class<T> cls) {
        Intent intent;
        // Skips started activities of other classes and builds the first one of cls from its own
        // intent; none at all fails the test.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return Robolectric.buildActivity(cls, intent).setup().get();
            }
        }
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    /** The game buys SKU; returns the purchase screen once the Google buy screen was asked for or the flow ended. */
    private BillingActivity buy() {
        // The game's buy call for SKU; it must start BillingActivity, which the next line picks
        // up.
        MainActivity.clientShopBuy_TW(SKU, "300 Gems", "", "1003", "role-1", "Knight", "20", "s1", "300", "150");
        BillingActivity billing = startedActivity(BillingActivity.class);
        ShadowActivity shadow = shadowOf(billing);
        // Stops waiting at the first sign of progress: the buy screen asked for, or a success or
        // failure line for the game.
        assertTrue(pumpUntil(() -> shadow.getLastIntentSenderRequest() != null
                || received("clientShopBuyFailReceive") || received("clientShopBuyReceive")));
        return billing;
    }

    /** The Google buy screen returns the purchase the stand-in store recorded. */
    private void returnPurchase(BillingActivity billing) {
        ShadowActivity.IntentSenderRequest request = shadowOf(billing).getLastIntentSenderRequest();
        assertNotNull("Google buy screen not asked for", request);
        // RESULT_OK with the intent takePurchaseResult hands over, as when the buy screen closes
        // after paying.
        shadowOf(billing).callOnActivityResult(request.requestCode, Activity.RESULT_OK, StandInPlayStore.takePurchaseResult());
    }

    @Test
    public void priceListReportsKnownIdsInBatchesThenStarts() {
        // Eighteen ids, one of which the store does not know, so seventeen price lines are
        // expected.
        List<String> ids = new ArrayList<>(Arrays.asList("kingdom.gem.60", "kingdom.gem.120", "kingdom.gem.180",
                "kingdom.gem.300", "kingdom.gem.600", "kingdom.gem.980", "kingdom.gem.1980", "kingdom.gem.2980",
                "kingdom.gem.3980", "kingdom.gem.5980", "kingdom.gem.6580", "kingdom.pack.1", "kingdom.pack.2",
                "kingdom.no.such.item", "kingdom.pack.3", "kingdom.pack.4", "kingdom.pack.5", "kingdom.pack.6"));
        MainActivity.clientShopListUpdateStart();
        for (String id : ids) {
            MainActivity.clientShopListUpdate(id);
        }
        MainActivity.clientShopListUpdateEnd();

        // Waits for the login-start line that ends the flow, then idles once more so any remaining
        // price lines arrive.
        assertTrue(pumpUntil(() -> received("clientLoginStartReceive")));
        idle();
        assertEquals(17, count("clientCashShopUpdateReceive"));
        // A full price line for SKU; 150000000 is 150 counted in millionths, matching NT$150.
        assertTrue(received("clientCashShopUpdateReceive[kingdom.gem.300, inapp, NT$150, 300 Gems, A pouch of 300 gems, 150000000, TWD]"));
        assertTrue(received("clientCashShopUpdateReceive[kingdom.pack.6, "));
        // The unknown id gets no line while ids after it still do, as the pack.6 line shows.
        assertFalse(received("clientCashShopUpdateReceive[kingdom.no.such.item"));
        // Exactly one login-start line, with argument 1.
        assertEquals(1, count("clientLoginStartReceive[1]"));
    }

    @Test
    public void purchaseNotPaidFails() {
        BillingActivity billing = buy();
        // Without approveNextPurchase the store does not pay, so buy ends in a failure line.
        assertTrue(pumpUntil(() -> received("clientShopBuyFailReceive")));

        assertTrue(received("clientShopBuyFailReceive[3, 0, , ]"));
        assertFalse(received("clientShopBuyReceive"));
        // The order exists on the server, but no verify was sent and nothing is owned, so the
        // unpaid buy leaves no purchase to consume.
        assertEquals("an order was created before the store was asked", 1, StandInServer.received(CREATE_ORDER).size());
        assertEquals(0, StandInServer.received(VERIFY).size());
        assertTrue(StandInPlayStore.ownedTokens().isEmpty());
        // The purchase screen finishes itself after the failure.
        assertTrue(billing.isFinishing());
    }

    @Test
    public void approvedPurchaseIsVerifiedConsumedAndDelivered() {
        // Approves the next purchase without naming its token.
        StandInPlayStore.approveNextPurchase(null);
        BillingActivity billing = buy();
        returnPurchase(billing);
        assertTrue(pumpUntil(() -> received("clientShopBuyReceive") || received("clientShopBuyFailReceive")));

        // The success line names SKU followed by an empty field.
        assertTrue(received("clientShopBuyReceive[" + SKU + ", ]"));
        assertFalse(received("clientShopBuyFailReceive"));
        StandInServer.Request verify = StandInServer.received(VERIFY).get(0);
        assertEquals(UID, verify.param("userId"));
        assertEquals(SKU, verify.param("productId"));
        // Verify succeeded, so the token was consumed and is no longer owned.
        assertTrue("purchase not consumed", StandInPlayStore.ownedTokens().isEmpty());
        assertTrue(billing.isFinishing());
    }

    @Test
    public void repeatedPurchaseTokenIsRefusedAndKept() {
        // Both buys use the same token, so the second verify sends a token the server already
        // accepted.
        StandInPlayStore.approveNextPurchase("token-replayed");
        returnPurchase(buy());
        assertTrue(pumpUntil(() -> received("clientShopBuyReceive")));
        // Clearing the game lines makes the next checks see only the second buy.
        GameBindingClass.RECEIVED.clear();

        StandInPlayStore.approveNextPurchase("token-replayed");
        returnPurchase(buy());
        assertTrue(pumpUntil(() -> received("clientShopBuyFailReceive") || received("clientShopBuyReceive")));

        assertTrue(received("clientShopBuyFailReceive[3, 0, , ]"));
        // A listener left from the first buy would report success here; none may.
        assertFalse("one listener per purchase", received("clientShopBuyReceive"));
        List<StandInServer.Request> verifies = StandInServer.received(VERIFY);
        assertEquals(2, verifies.size());
        assertEquals(verifies.get(0).param("purchaseToken"), verifies.get(1).param("purchaseToken"));
        // Each buy makes a new order, so the order ids differ while the token stays the same.
        assertFalse("a second order", verifies.get(0).param("efunOrderId").equals(verifies.get(1).param("efunOrderId")));
        assertEquals("refused purchase must stay unconsumed", Arrays.asList("token-replayed"), StandInPlayStore.ownedTokens());
    }

    @Test
    public void orderCheckWithoutOwnedPurchasesSaysNoOrders() {
        // With nothing owned the check answers with a toast and verifies nothing.
        MainActivity.clientShopBuyEFunCheck("EF-1", "1003", "role-1", "Knight", "20");
        assertTrue(pumpUntil(() -> ShadowToast.getTextOfLatestToast() != null));

        assertEquals(app.getString(com.pelnotec.kingdom.R.string.efun_check_pay_orders_no_orders), ShadowToast.getTextOfLatestToast());
        assertEquals(0, StandInServer.received(VERIFY).size());
    }

    @Test
    public void orderCheckDeliversOwnedPurchaseOnlyForItsBuyer() {
        // paid, but the app never got the store's answer: the purchase stays owned
        StandInPlayStore.approveNextPurchase(null);
        // buy is not followed by returnPurchase, so the approved purchase stays owned.
        buy();
        assertEquals(1, StandInPlayStore.ownedTokens().size());

        // Another user runs the check: the owned purchase is not theirs, so it is neither
        // delivered nor consumed.
        main.setUid("20002");
        MainActivity.clientShopBuyEFunCheck("EF-1", "1003", "role-1", "Knight", "20");
        assertTrue(pumpUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(app.getString(com.pelnotec.kingdom.R.string.efun_check_pay_orders_consume_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(1, StandInPlayStore.ownedTokens().size());
        // Toasts are reset so the next wait sees only the next check's toast.
        ShadowToast.reset();

        main.setUid(UID);
        // Back as the buyer, the same check consumes the owned purchase.
        MainActivity.clientShopBuyEFunCheck("EF-1", "1003", "role-1", "Knight", "20");
        assertTrue(pumpUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(app.getString(com.pelnotec.kingdom.R.string.efun_check_pay_orders_consumed), ShadowToast.getTextOfLatestToast());
        assertTrue(StandInPlayStore.ownedTokens().isEmpty());
        // The check answers by consuming and toasting; no success line reaches the game.
        assertFalse("the check sends nothing to the game", received("clientShopBuyReceive"));
    }

    @Test
    public void thirdPartyPayOpensWebPayPageOnPayDomain() {
        // Third-party pay goes through EfunSDK; the callbacks are empty because only the page URL
        // is checked.
        EfunSDK.getInstance().efunPay(main, new EfunPayEntity(EfunPayType.PAY_THIRD_PLATFORM, UID, "1003", "role-1",
                "Knight", "20", "s1", SKU, "300", "150", new EfunPayCallBack() {
            @Override
            public void onPaySuccess(Bundle bundle) {
            }

            @Override
            public void onPayFailure(Bundle bundle) {
            }
        }));
        EfunWebGoogleActivity web = startedActivity(EfunWebGoogleActivity.class);

        Uri url = Uri.parse(shadowOf(web.getWebView()).getLastLoadedUrl());
        // The query is cleared so the page address on the pay domain is compared apart from its
        // parameters.
        assertEquals("http://127.0.0.1:18765/pay/webPay/index.shtml", url.buildUpon().clearQuery().build().toString());
        // Each parameter the page needs is read from the loaded URL, the game code among them
        // taken from resources.
        assertEquals("1", url.getQueryParameter("levelType"));
        assertEquals(UID, url.getQueryParameter("userId"));
        assertEquals("role-1", url.getQueryParameter("roleId"));
        assertEquals("1003", url.getQueryParameter("serverCode"));
        assertEquals("Knight", url.getQueryParameter("efunRole"));
        assertEquals(app.getString(com.pelnotec.kingdom.R.string.efunGameCode), url.getQueryParameter("gameCode"));
    }
}
