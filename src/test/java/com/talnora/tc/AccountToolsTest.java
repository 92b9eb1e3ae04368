package com.talnora.tc;

import android.view.View;
import android.view.ViewGroup;

import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.ui.PageContainer;

import org.junit.Test;

import stubserver.LoginEndpoints;
import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The account bar's tools (bind phone, retrieve, change, third bind) and the login page's checks. */
public class AccountToolsTest extends LoginTestBase {

    /** The account page from the home page's account bar, then one of its entries. */
    private PageContainer tool(int entry) {
        // start waits for the login init before open(false) asks the game to sign in. The account
        // bar and then the chosen entry are tapped in the same PageContainer, and later lookups
        // find the tool's views in that same activity.
        start();
        PageContainer page = open(false);
        tap(page, R.id.account_management);
        tap(page, entry);
        return page;
    }

    private PageContainer loginPage() {
        start();
        PageContainer page = open(false);
        ((ViewGroup) page.findViewById(R.id.home_character_layout)).getChildAt(0).performClick();
        // The click above is made with performClick rather than tap, so this step runs the looper
        // as tap would have done.
        step();
        return page;
    }

    /**
     * Fills both fields and then confirms; passing an empty string clears a field, which is how
     * the empty-account and empty-password checks are made.
     */
    private static void confirmLogin(PageContainer page, String name, String password) {
        type(page, R.id.login_account, R.id.account, name);
        type(page, R.id.login_password, R.id.password, password);
        tap(page, R.id.login_confirm);
    }

    @Test
    public void bindPhoneWithTheIssuedCode() {
        LoginEndpoints.addAccount("phoneuser1", "secret1");
        PageContainer page = tool(R.id.management_phone_email);
        type(page, R.id.bind_account, R.id.account, "phoneuser1");
        type(page, R.id.bind_password, R.id.password, "secret1");
        // the email way with no address asks for one rather than waiting on nothing
        page.findViewById(R.id.bind_radio_email).performClick();
        type(page, R.id.bind_verification, R.id.verification_code, "123456");
        tap(page, R.id.bind_confirm);
        // Checked right after tap's one looper step, with no until.
        assertTrue(shows(page, str(page, "e_twui4_t_phone_email_empty")));
        page.findViewById(R.id.bind_radio_phone).performClick();
        page.<android.widget.EditText>findViewById(R.id.bind_phone).setText("912345678");
        page.findViewById(R.id.bind_verification).findViewById(R.id.verification_btn).performClick();
        // The number typed as 912345678 is recorded by the server under 886-912345678, with the
        // purpose "phone" and the account name.
        assertTrue(until(() -> LoginEndpoints.issuedCode("phone", "phoneuser1", "886-912345678") != null));
        // Waits for the code button to be disabled; the result is not asserted.
        until(() -> !page.findViewById(R.id.bind_verification).findViewById(R.id.verification_btn).isEnabled());

        // a wrong code is refused by the server
        type(page, R.id.bind_verification, R.id.verification_code, "000000x");
        tap(page, R.id.bind_confirm);
        assertTrue(until(() -> shows(page, "驗證碼錯誤")));
        // phoneOf gives "" for an account with no phone, so this shows the refused code bound
        // nothing.
        assertEquals("", LoginEndpoints.phoneOf("phoneuser1"));

        // The code the server actually issued, read back from LoginEndpoints.
        type(page, R.id.bind_verification, R.id.verification_code, LoginEndpoints.issuedCode("phone", "phoneuser1", "886-912345678"));
        tap(page, R.id.bind_confirm);
        assertTrue(until(() -> "886-912345678".equals(LoginEndpoints.phoneOf("phoneuser1"))));
        // dialogView reads the most recent dialog, so the success message must be in the dialog
        // shown last.
        assertTrue(until(() -> shows(dialogView(), str(page, "e_twui4_d_bind_success"))));
    }

    @Test
    public void phoneChecksBeforeAnyCode() {
        LoginEndpoints.addAccount("phoneuser2", "secret1");
        // The stored number differs from the one typed at the second attempt below.
        LoginEndpoints.setPhone("phoneuser2", "886-922222222");
        PageContainer page = tool(R.id.management_phone_email);
        View codeButton = page.findViewById(R.id.bind_verification).findViewById(R.id.verification_btn);
        type(page, R.id.bind_account, R.id.account, "phoneuser2");
        type(page, R.id.bind_password, R.id.password, "secret1");
        // not a Taiwan mobile number
        page.<android.widget.EditText>findViewById(R.id.bind_phone).setText("12345");
        codeButton.performClick();
        // performClick bypasses tap, so the looper is stepped here before the format message is
        // checked.
        step();
        assertTrue(shows(page, str(page, "e_twui4_t_phone_format")));
        // the account already has a phone: shown masked, no code issued
        page.<android.widget.EditText>findViewById(R.id.bind_phone).setText("933333333");
        codeButton.performClick();
        // The dialog shows part of the stored 886-922222222. The next line then checks that
        // neither attempt made a request to the phone-code endpoint.
        assertTrue(until(() -> shows(dialogView(), "2222")));
        assertTrue(StandInServer.received("/login/verifyCode/authPhone/get.shtml").isEmpty());
    }

    @Test
    public void retrievePasswordByEmailCode() {
        LoginEndpoints.addAccount("forgetful1", "oldpass1");
        // nomail0001 never gets an email or phone bound, while forgetful1 gets an email below.
        LoginEndpoints.addAccount("nomail0001", "oldpass1");
        PageContainer page = tool(R.id.retrieve_password);
        // no email or phone bound: nothing to send a code to
        type(page, R.id.retrieve_account_layout, R.id.account, "nomail0001");
        tap(page, R.id.retrieve_next_step);
        assertTrue(until(() -> shows(page, str(page, "e_twui4_t_email_not_band"))));

        // Binds through LoginService directly, which is quicker than walking the bind page, before
        // the retrieve flow starts.
        bindEmail("forgetful1", "oldpass1", "me@mail.example");
        type(page, R.id.retrieve_account_layout, R.id.account, "forgetful1");
        tap(page, R.id.retrieve_next_step);
        // findViewById returns null until the confirm form has been built after the server
        // answers.
        assertTrue(until(() -> page.findViewById(R.id.retrieve_confirm) != null));
        page.findViewById(R.id.retrieve_verification).findViewById(R.id.verification_btn).performClick();
        // the app has the server's answer (its toast), not only the server the code
        assertTrue(until(() -> shows(page, str(page, "e_twui4_t_verify_email"))));
        // A code for password reset is recorded under the purpose "reset".
        type(page, R.id.retrieve_verification, R.id.verification_code, LoginEndpoints.issuedCode("reset", "forgetful1", "me@mail.example"));
        type(page, R.id.retrieve_password, R.id.password, "newpass1");
        type(page, R.id.retrieve_password_again, R.id.password, "newpass2");
        tap(page, R.id.retrieve_confirm);
        // The mismatch is caught right after tap, without waiting on the server.
        assertTrue(shows(page, str(page, "e_twui4_t_password_equal")));

        type(page, R.id.retrieve_password_again, R.id.password, "newpass1");
        tap(page, R.id.retrieve_confirm);
        // the app saves the password when the server's answer arrives
        assertTrue(until(() -> "newpass1".equals(DataHelper.getLastPassword(main))));
        // Both the app's saved password and the server's record hold the new value.
        assertEquals("newpass1", LoginEndpoints.passwordOf("forgetful1"));
    }

    /** Binds an email on the server as the bind page would (code issued, then bound). */
    private void bindEmail(String name, String password, String email) {
        // The callback is null, so completion is judged by polling the server's record of the
        // issued code.
        com.talnora.service.login.LoginService.authEmailVerifyCode(main, email, name, null);
        assertTrue(until(() -> LoginEndpoints.issuedCode("email", name, email) != null));
        // The code argument is read only after the line above has confirmed that it exists.
        com.talnora.service.login.LoginService.bindEmail(main, name, password, email,
                LoginEndpoints.issuedCode("email", name, email), null);
        assertTrue(until(() -> email.equals(LoginEndpoints.emailOf(name))));
    }

    @Test
    public void changePasswordNeedsTheOldOne() {
        LoginEndpoints.addAccount("changer001", "oldpass1");
        PageContainer page = tool(R.id.change_password);
        type(page, R.id.change_account, R.id.account, "changer001");
        type(page, R.id.change_password_old, R.id.password, "wrong11");
        type(page, R.id.change_password_new, R.id.password, "newpass1");
        type(page, R.id.change_password_again, R.id.password, "newpass1");
        tap(page, R.id.change_confirm);
        assertTrue(until(() -> shows(page, "舊密碼錯誤")));
        // The refused attempt left the server's password unchanged.
        assertEquals("oldpass1", LoginEndpoints.passwordOf("changer001"));

        type(page, R.id.change_password_old, R.id.password, "oldpass1");
        tap(page, R.id.change_confirm);
        // the app saves the password when the server's answer arrives
        assertTrue(until(() -> "newpass1".equals(DataHelper.getLastPassword(main))));
        assertEquals("newpass1", LoginEndpoints.passwordOf("changer001"));
    }

    @Test
    public void bindTheDeviceToANewAccountThenSignIn() {
        // No account is seeded, so the bind below has to create devowner1 on the server.
        PageContainer page = tool(R.id.management_third);
        // no login way chosen
        tap(page, R.id.third_confirm);
        assertTrue(shows(page, str(page, "e_twui4_t_tbind_type")));

        // The radio is set with setChecked rather than a click.
        page.<android.widget.RadioButton>findViewById(R.id.third_mac).setChecked(true);
        type(page, R.id.third_account_layout, R.id.account, "efunabc123");
        type(page, R.id.third_password_layout, R.id.password, "secret1");
        tap(page, R.id.third_confirm);
        // Refused right after tap, with no server wait.
        assertTrue(shows(page, str(page, "e_twui4_t_account_format2")));

        type(page, R.id.third_account_layout, R.id.account, "devowner1");
        tap(page, R.id.third_confirm);
        // A sign-in line with first field 1000 shows the bind went on to sign the game in.
        assertTrue(until(() -> received("clientSignInReceive[1000, ")));
        // The device id is taken from the first recorded bind request's thirdId parameter. The
        // server must then map it, under "mac", to the new account with the typed password.
        String device = StandInServer.received("/login/thirdPlate/thirdAccountBindEfun.shtml").get(0).param("thirdId");
        assertEquals("devowner1", LoginEndpoints.boundAccount("mac", device));
        assertEquals("secret1", LoginEndpoints.passwordOf("devowner1"));
    }

    @Test
    public void loginPageChecksAndServerRefusals() {
        LoginEndpoints.addAccount("guarded01", "secret1");
        PageContainer page = loginPage();
        confirmLogin(page, "", "secret1");
        assertTrue(shows(page, str(page, "e_twui4_t_account_empty")));
        confirmLogin(page, "guarded01", "");
        assertTrue(shows(page, str(page, "e_twui4_t_password_empty")));
        // Neither empty-field attempt reached the login endpoint.
        assertTrue(StandInServer.received("/login/user/login.shtml").isEmpty());

        confirmLogin(page, "nobody0001", "secret1");
        assertTrue(until(() -> shows(page, "帳號不存在")));
        confirmLogin(page, "guarded01", "wrong01");
        assertTrue(until(() -> shows(page, "密碼錯誤")));
        // Both server refusals leave the game without any sign-in line.
        assertFalse(received("clientSignInReceive"));
    }

    @Test
    public void captchaAfterRepeatedWrongPasswords() {
        LoginEndpoints.addAccount("captcha001", "secret1");
        PageContainer page = loginPage();
        for (int i = 1; i <= 3; i++) {
            // A final copy of i, so the lambda below can capture it.
            final int n = i;
            confirmLogin(page, "captcha001", "wrong0" + i);
            // Waits for exactly n requests. For example, with n = 2 the second attempt must have
            // been sent and refused before the third one is typed.
            assertTrue(until(() -> StandInServer.received("/login/user/login.shtml").size() == n && shows(page, "密碼錯誤")));
        }
        // The fourth attempt has the right password but gets a captcha instead of a sign-in.
        confirmLogin(page, "captcha001", "secret1");
        assertTrue(until(() -> LoginEndpoints.captchaOf("captcha001") != null));
        assertTrue(until(() -> page.findViewById(R.id.ll_login_fragment_verify_code).isShown()));
        assertFalse(received("clientSignInReceive"));

        // The captcha is read from the server and typed into the verify field that has just
        // appeared.
        type(page, R.id.ll_login_fragment_verify_code, R.id.et_login_verify_code, LoginEndpoints.captchaOf("captcha001"));
        tap(page, R.id.login_confirm);
        assertTrue(until(() -> received("clientSignInReceive[1000, ")));
    }

    @Test
    public void guestIsRemindedToBindThenABoundDeviceIsRefused() {
        grantStorage();
        start();
        for (int i = 1; i <= 4; i++) {
            // Cleared each round, so received only sees lines from this round's login.
            com.game.common.GameBindingClass.RECEIVED.clear();
            PageContainer page = open(false);
            ((ViewGroup) page.findViewById(R.id.home_icon_layout)).getChildAt(0).performClick();
            // Rounds 1 to 3 sign in directly; round 4 first shows the bind reminder.
            if (i < 4) {
                assertTrue(until(() -> received("clientSignInReceive[1000, ")));
            } else {
                // the fourth guest login: the server reminds to bind; entering the game still signs in
                assertTrue(until(() -> shows(dialogView(), "建議綁定平台帳號")));
                tapText(dialogView(), str(page, "e_twui4_enter_game"));
                assertTrue(received("clientSignInReceive[1000, "));
            }
        }
        // The id the app saved for guest auto login is bound under "mac" to guestown1, with the
        // other fields left empty and no callback.
        String device = DataHelper.getAutoLoginThirdplateid(main);
        com.talnora.service.login.LoginService.bindAccount(main, device, "", "", "secret1", "guestown1", "mac",
                "", "", "", "", "", null);
        assertTrue(until(() -> "guestown1".equals(LoginEndpoints.boundAccount("mac", device))));

        com.game.common.GameBindingClass.RECEIVED.clear();
        // Once the device is bound, the guest entry shows the bound account instead of signing in.
        PageContainer page = open(false);
        ((ViewGroup) page.findViewById(R.id.home_icon_layout)).getChildAt(0).performClick();
        assertTrue(until(() -> shows(page, "guestown1")));
        assertFalse(received("clientSignInReceive"));
    }

    @Test
    public void guestStatesFromTheServer() {
        grantStorage();
        // LoginEndpoints is used through static calls, so finally reopens guest login even when an
        // assertion fails.
        LoginEndpoints.setGuestLoginOpen(false);
        try {
            start();
            PageContainer page = open(false);
            ((ViewGroup) page.findViewById(R.id.home_icon_layout)).getChildAt(0).performClick();
            assertTrue(until(() -> shows(page, "免註冊登入暫停使用")));
            assertFalse(received("clientSignInReceive"));
        } finally {
            LoginEndpoints.setGuestLoginOpen(true);
        }
    }
}
