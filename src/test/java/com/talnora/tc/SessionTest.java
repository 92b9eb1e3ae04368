package com.talnora.tc;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnotec.kingdom.MainActivity;
import com.talnora.kingdom.login.LoginVerifyTask;
import com.talnora.sdk.callback.EfunMemberCenterCallback;
import com.talnora.sdk.callback.EfunUnbindAccountCallback;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunMemberCenterEntity;
import com.talnora.sdk.entrance.entity.EfunUnbindAccountEntity;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.activation.ActivationFragment;
import com.talnora.tc.modules.autologin.AutoLoginFragment;
import com.talnora.tc.modules.change.ChangeDialog;
import com.talnora.tc.modules.home.HomeFragment;
import com.talnora.tc.modules.third.ThirdBindDialog;
import com.talnora.tc.ui.PageContainer;
import com.talnora.tc.widget.MessageDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.CoreEndpoints;
import stubserver.LoginEndpoints;
import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** After sign-in: pass-back, auto sign-in (silent and countdown), member centre, sign out, activation. */
public class SessionTest extends LoginTestBase {

    /** Signs in with an account through the login page and passes the verified token back. */
    private void signedIn(String name, String password) {
        passBack(signIn(name, password));
        com.game.common.GameBindingClass.RECEIVED.clear();
    }

    /** Signs in with an account through the login page; the game's session token. */
    private String signIn(String name, String password) {
        start();
        PageContainer page = open(false);
        ((android.view.ViewGroup) page.findViewById(R.id.home_character_layout)).getChildAt(0).performClick();
        step();
        type(page, R.id.login_account, R.id.account, name);
        type(page, R.id.login_password, R.id.password, password);
        tap(page, R.id.login_confirm);
        assertTrue(until(() -> received("clientSignInReceive[1000, ")));
        return token("clientSignInReceive");
    }

    /** Signs in as a guest (the device) and passes the token back. */
    private void guestSignedIn() {
        grantStorage();
        start();
        PageContainer first = open(false);
        ((android.view.ViewGroup) first.findViewById(R.id.home_icon_layout)).getChildAt(0).performClick();
        assertTrue(until(() -> received("clientSignInReceive[1000, ")));
        passBack(token("clientSignInReceive"));
    }

    /** The member centre from the facade; its result codes go to codes. */
    private void memberCentre(List<Integer> codes, String entry) {
        EfunSDK.getInstance().efunMemberCenter(main, new EfunMemberCenterEntity("", "", "", "", "", "", "", null,
                (code, o) -> codes.add(code)));
        assertTrue(until(() -> shows(dialogView(), str(main, entry))));
    }

    private static void typeIn(int layoutId, int editId, String text) {
        ((EditText) dialogView().findViewById(layoutId).findViewById(editId)).setText(text);
    }

    @Test
    public void passBackArmsAutoSignInAndShowsVipTips() {
        long userId = LoginEndpoints.addAccount("vipuser01", "secret1");
        String tip = LoginEndpoints.addVipTip(userId, false, "VIP 禮包已發放");
        signedIn("vipuser01", "secret1");

        assertFalse(DataHelper.getLoginSign(main).isEmpty());
        assertEquals(String.valueOf(userId), DataHelper.getLoginUserId(main));
        assertTrue(until(() -> shows(dialogView(), "VIP 禮包已發放")));
        dialogView().findViewById(R.id.btn_vip_dialog_ok).performClick();
        assertTrue(until(() -> LoginEndpoints.isTipClosed(tip)));

        // armed: the next auto sign-in replays the account silently (switch autoLoginPopup "0")
        open(true);
        assertTrue(until(() -> received("clientSignAutoLoginCheck[1000, ")));
        assertTrue(line("clientSignAutoLoginCheck").endsWith(", true]"));
        assertEquals(2, StandInServer.received("/login/user/login.shtml").size());
    }

    @Test
    public void countdownPageSignsInWhenTapped() throws Exception {
        LoginEndpoints.addAccount("countdn01", "secret1");
        CoreEndpoints.configureSwitch("login", "{\"autoLoginPopup\":\"1\"}");
        try {
            signedIn("countdn01", "secret1");
            PageContainer page = open(true);
            assertTrue(page.getSupportFragmentManager().findFragmentByTag(AutoLoginFragment.FLAG).isVisible());
            assertTrue(shows(page, "countdn01"));
            tap(page, R.id.auto_instantly);
            // one tap signs in once: the button takes no second tap
            assertFalse(page.findViewById(R.id.auto_instantly).isEnabled());
            assertTrue(until(() -> received("clientSignAutoLoginCheck[1000, ")));
        } finally {
            CoreEndpoints.loadSwitchSettings();
        }
    }

    @Test
    public void refusedAutoSignInFallsBackToTheHomePage() {
        LoginEndpoints.addAccount("changed01", "secret1");
        signedIn("changed01", "secret1");
        // the password changed elsewhere: the saved one is refused
        LoginEndpoints.addAccount("changed01", "other99");
        PageContainer page = open(true);
        assertTrue(until(() -> page.getSupportFragmentManager().findFragmentByTag(HomeFragment.FLAG) != null
                && page.getSupportFragmentManager().findFragmentByTag(HomeFragment.FLAG).isVisible()));
        assertFalse(received("clientSignAutoLoginCheck"));
        page.onBackPressed();
        step();
        assertEquals("clientSignAutoLoginCheck[1000, , false]", line("clientSignAutoLoginCheck"));
    }

    @Test
    public void refusedGuestAutoSignInFallsBackToTheHomePage() {
        guestSignedIn();
        LoginEndpoints.setGuestLoginOpen(false);
        try {
            PageContainer page = open(true);
            assertTrue(until(() -> page.getSupportFragmentManager().findFragmentByTag(HomeFragment.FLAG) != null
                    && page.getSupportFragmentManager().findFragmentByTag(HomeFragment.FLAG).isVisible()));
            assertFalse(received("clientSignAutoLoginCheck"));
        } finally {
            LoginEndpoints.setGuestLoginOpen(true);
        }
    }

    @Test
    public void signOutClearsAutoSignIn() {
        LoginEndpoints.addAccount("leaving01", "secret1");
        signedIn("leaving01", "secret1");
        MainActivity.clientSignOut();
        step();
        assertTrue(received("clientSignOutReceive[]"));
        assertEquals("", DataHelper.getAutoLoginType(main));
        // nothing to replay: the home page shows
        PageContainer page = open(true);
        assertTrue(page.getSupportFragmentManager().findFragmentByTag(HomeFragment.FLAG).isVisible());
    }

    @Test
    public void memberCentreLogoutAndClose() {
        LoginEndpoints.addAccount("member01", "secret1");
        signedIn("member01", "secret1");
        final List<Integer> codes = new ArrayList<>();
        EfunMemberCenterCallback callback = (code, o) -> codes.add(code);
        EfunSDK.getInstance().efunMemberCenter(main, new EfunMemberCenterEntity("", "", "", "", "", "", "", null, callback));
        // the account is read from the server with the passed-back token: efun accounts may change the password
        assertTrue(until(() -> shows(dialogView(), str(main, "e_twui4_manage_change"))));
        assertTrue(shows(dialogView(), "member01"));
        tapText(dialogView(), str(main, "e_twui4_manage_logout"));
        assertEquals("[2]", codes.toString());
        assertEquals("", DataHelper.getAutoLoginType(main));

        EfunSDK.getInstance().efunMemberCenter(main, new EfunMemberCenterEntity("", "", "", "", "", "", "", null, callback));
        assertTrue(until(() -> shows(dialogView(), str(main, "e_twui4_manage_logout"))));
        dialogView().findViewById(R.id.manage_back).performClick();
        step();
        assertEquals("[2, 0]", codes.toString());
    }

    @Test
    public void unbindRemovesTheThirdBindingOnce() {
        start();
        final List<String> answers = new ArrayList<>();
        EfunUnbindAccountEntity unbind = new EfunUnbindAccountEntity(new EfunUnbindAccountCallback() {
            @Override
            public void onUnbindSuccess(int bindingCode, String msg) {
                answers.add(bindingCode + " " + msg);
            }

            @Override
            public void onUnbindFailed(String msg) {
                answers.add("failed " + msg);
            }
        });
        // nobody signed in: refused without a request
        MainActivity.clientSignOut();
        step();
        EfunSDK.getInstance().efunUnbindAccount(main, unbind);
        assertEquals("[failed no user is signed in]", answers.toString());
        assertTrue(StandInServer.received("/login/thirdPlate/unBindThirdAccount.shtml").isEmpty());

        // the device bound to a new account on the third-party page, then signed in with it
        PageContainer page = open(false);
        tap(page, R.id.account_management);
        tap(page, R.id.management_third);
        page.<android.widget.RadioButton>findViewById(R.id.third_mac).setChecked(true);
        type(page, R.id.third_account_layout, R.id.account, "unbind01");
        type(page, R.id.third_password_layout, R.id.password, "secret1");
        tap(page, R.id.third_confirm);
        assertTrue(until(() -> received("clientSignInReceive[1000, ")));
        passBack(token("clientSignInReceive"));
        String device = StandInServer.received("/login/thirdPlate/thirdAccountBindEfun.shtml").get(0).param("thirdId");
        answers.clear();
        EfunSDK.getInstance().efunUnbindAccount(main, unbind);
        assertTrue(until(() -> answers.size() == 1));
        assertEquals("1000 已解除 unbind01 的第三方綁定", answers.get(0));
        assertNull(LoginEndpoints.boundAccount("mac", device));
        // nothing left to unbind: the server's refusal
        EfunSDK.getInstance().efunUnbindAccount(main, unbind);
        assertTrue(until(() -> answers.size() == 2));
        assertEquals("failed 此帳號未綁定第三方帳號", answers.get(1));
    }

    /** Asks for the inherit code and reads it off the message dialog that shows it. */
    private String inheritCode() {
        int shown = ShadowDialog.getShownDialogs().size();
        EfunSDK.getInstance().getGameInhertitCode(main);
        assertTrue(until(() -> ShadowDialog.getShownDialogs().size() > shown));
        assertTrue(dialog() instanceof MessageDialog);
        String code = ((TextView) find(dialogView(), v -> v instanceof TextView && !(v instanceof Button))).getText().toString();
        tapText(dialogView(), str(main, "e_twui4_confirm"));
        return code;
    }

    @Test
    public void inheritCodeIsMadeOncePerUser() {
        LoginEndpoints.addAccount("alias001", "secret1");
        LoginEndpoints.addAccount("alias002", "secret1");
        signedIn("alias001", "secret1");
        String alias = inheritCode();
        assertEquals(10, alias.length());
        assertEquals(alias, inheritCode());
        MainActivity.clientSignOut();
        signedIn("alias002", "secret1");
        assertNotEquals(alias, inheritCode());
    }

    @Test
    public void activationCodeIsNeededThenTheHomePage() {
        LoginEndpoints.setActivationState("required");
        try {
            grantStorage();
            start();
            PageContainer page = open(false);
            assertTrue(page.getSupportFragmentManager().findFragmentByTag(ActivationFragment.FLAG).isVisible());
            // empty code: refused on the page
            tap(page, R.id.activation_confirm);
            assertTrue(shows(page, str(page, "e_twui4_t_activation_empty")));
            assertTrue(StandInServer.received("/login/standard_preheatUsers.shtml").isEmpty());

            tap(page, R.id.activation_receive);
            tap(page, R.id.activation_confirm);
            assertTrue(until(() -> page.getSupportFragmentManager().findFragmentByTag(HomeFragment.FLAG).isVisible()));
            String device = StandInServer.received("/login/standard_preheatUsers.shtml").get(0).param("equipmentCode");
            assertTrue(LoginEndpoints.isActivated(device));
        } finally {
            LoginEndpoints.setActivationState("open");
        }
    }

    @Test
    public void memberCentreChangesThePassword() {
        LoginEndpoints.addAccount("member02", "secret1");
        signedIn("member02", "secret1");
        memberCentre(new ArrayList<>(), "e_twui4_manage_change");
        tapText(dialogView(), str(main, "e_twui4_manage_change"));
        assertTrue(dialog() instanceof ChangeDialog);
        assertEquals("[舊密碼, 新密碼, 確認新密碼]", java.util.stream.IntStream.of(R.id.change_password_old, R.id.change_password_new, R.id.change_password_again)
                .mapToObj(row -> ((android.widget.TextView) dialogView().findViewById(row).findViewById(R.id.hint)).getText()).collect(java.util.stream.Collectors.toList()).toString());
        typeIn(R.id.change_password_old, R.id.password, "secret1");
        typeIn(R.id.change_password_new, R.id.password, "newpass1");
        typeIn(R.id.change_password_again, R.id.password, "newpass1");
        dialogView().findViewById(R.id.change_confirm).performClick();
        assertTrue(until(() -> "newpass1".equals(LoginEndpoints.passwordOf("member02"))));
        assertTrue(until(() -> !dialog().isShowing()));
        // the saved account has the new password: the next auto sign-in replays it
        open(true);
        assertTrue(until(() -> received("clientSignAutoLoginCheck[1000, ")));
        List<StandInServer.Request> logins = StandInServer.received("/login/user/login.shtml");
        assertEquals("newpass1", logins.get(logins.size() - 1).param("userPass"));
    }

    @Test
    public void memberCentreBindsTheGuestToAnAccount() {
        LoginEndpoints.addAccount("owner0001", "secret1");
        guestSignedIn();
        String device = DataHelper.getAutoLoginThirdplateid(main);
        memberCentre(new ArrayList<>(), "e_twui4_manage_bind");
        tapText(dialogView(), str(main, "e_twui4_manage_bind"));
        assertTrue(dialog() instanceof ThirdBindDialog);
        typeIn(R.id.tb_account_layout, R.id.account, "owner0001");
        typeIn(R.id.tb_password_layout, R.id.password, "wrong01");
        dialogView().findViewById(R.id.tb_confirm).performClick();
        // the server refuses; its message is toasted and nothing is bound
        assertTrue(until(() -> ShadowToast.getLatestToast() != null
                && "密碼錯誤".equals(((android.widget.TextView) ShadowToast.getLatestToast().getView()).getText().toString())));
        assertNull(LoginEndpoints.boundAccount("mac", device));

        typeIn(R.id.tb_password_layout, R.id.password, "secret1");
        dialogView().findViewById(R.id.tb_confirm).performClick();
        assertTrue(until(() -> "owner0001".equals(LoginEndpoints.boundAccount("mac", device))));
        assertTrue(until(() -> !dialog().isShowing()));
        assertEquals("efun", DataHelper.getAutoLoginType(main));
        assertEquals("owner0001", DataHelper.getLastAccount(main));
    }

    @Test
    public void verifyTaskGivesTheServersAnswer() throws Exception {
        long userId = LoginEndpoints.addAccount("verify01", "secret1");
        String token = signIn("verify01", "secret1");
        AtomicReference<String> body = new AtomicReference<>();
        LoginVerifyTask.verify(main, token, into(body));
        assertTrue(until(() -> body.get() != null));
        JSONObject answer = new JSONObject(body.get());
        assertEquals("e1000", answer.getString("code"));
        assertEquals(userId, answer.getJSONObject("data").getLong("userId"));
        // a token the server never issued: its refusal comes back in the body
        body.set(null);
        LoginVerifyTask.verify(main, "no-such-token", into(body));
        assertTrue(until(() -> body.get() != null));
        assertEquals("e1001", new JSONObject(body.get()).getString("code"));
        // no server to ask: the caller is told it failed
        body.set(null);
        StandInServer.stop();
        try {
            LoginVerifyTask.verify(main, token, into(body));
            assertTrue(until(() -> body.get() != null));
            assertTrue(body.get(), body.get().startsWith("failed: "));
        } finally {
            StandInServer.start();
        }
    }
}
