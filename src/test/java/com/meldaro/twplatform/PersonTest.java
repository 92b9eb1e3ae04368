/*
 * Robolectric tests of the person centre in PlatformActivity. They cover points and uid display,
 * phone and email binding with verification codes, the bind-phone gift, a guest binding a platform
 * account, gift claiming with serials, and cropping and uploading a head icon. Each test shows the
 * platform for its own uid, acts on views, and checks the outcome through toasts, view visibility
 * and what PlatformEndpoints stored for that uid. Native graphics mode lets Bitmap compress and
 * decode work on real pixels for the head-icon test.
 */
package com.meldaro.twplatform;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.meldaro.twplatform.widget.GridListView;
import com.talnora.tc.managers.DataHelper;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import stubserver.PlatformEndpoints;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The person centre: profile, bindings, guest account, gifts and serials, head icon. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonTest extends PlatformTestBase {

    @Test
    public void profileShowsPointsAndBindsPhoneAndEmailWithCodes() {
        showPlatform("2001");
        // Points are added after showPlatform but before the page opens, and the page shows 300
        // once its info reply arrives.
        PlatformEndpoints.addPoints("2001", 300);
        PlatformActivity page = openPage("person");
        waitFor(() -> "300".equals(text(page, R.id.person_platform_point)));
        assertEquals("2001", text(page, R.id.person_uid));

        type(page, R.id.person_ed_phone, "12345");
        // A five-digit number fails the phone format check and shows the error toast.
        click(page, R.id.person_btn_phone_get_vcode);
        assertEquals(page.getString(R.string.m_twpf_toast_error_phone_type), toast());
        type(page, R.id.person_ed_phone, "0912345678");
        click(page, R.id.person_btn_phone_get_vcode);
        // The code is recorded under the prefixed number 886-0912345678, and the send button stays
        // unclickable after sending.
        waitFor(() -> PlatformEndpoints.sentCode("2001", "886-0912345678") != null);
        assertFalse(page.findViewById(R.id.person_btn_phone_get_vcode).isClickable());
        type(page, R.id.person_ed_phone_vcode, PlatformEndpoints.sentCode("2001", "886-0912345678"));
        click(page, R.id.person_btn_phone_confirm_bind);
        waitFor(() -> page.findViewById(R.id.person_has_single_bind_phone_body).getVisibility() == View.VISIBLE);
        // binding(uid) holds the phone at index 0, the email at 1 and the head-icon image id at 2.
        assertEquals("886-0912345678", PlatformEndpoints.binding("2001")[0]);

        // the bind-phone gift, once
        click(page, R.id.mac_get_gift_btn_1);
        // A successful claim leaves the button unclickable, so the gift cannot be claimed twice
        // from this page.
        waitFor(() -> !page.findViewById(R.id.mac_get_gift_btn_1).isClickable());
        assertEquals("綁定手機禮包已發放至角色", toast());

        click(page, R.id.person_bind_email_btn);
        type(page, R.id.person_ed_email, "hero@example.com");
        click(page, R.id.person_btn_email_get_vcode);
        waitFor(() -> PlatformEndpoints.sentCode("2001", "hero@example.com") != null);
        // A wrong code x first shows the error toast, and then the code the server sent completes
        // the binding.
        type(page, R.id.person_ed_email_vcode, "x");
        click(page, R.id.person_btn_email_confirm_bind);
        waitFor(() -> "驗證碼錯誤".equals(toast()));
        type(page, R.id.person_ed_email_vcode, PlatformEndpoints.sentCode("2001", "hero@example.com"));
        click(page, R.id.person_btn_email_confirm_bind);
        waitFor(() -> page.findViewById(R.id.person_has_single_bind_email_body).getVisibility() == View.VISIBLE);
        assertEquals("hero@example.com", PlatformEndpoints.binding("2001")[1]);
    }

    @Test
    public void guestWithoutAccountBindsOneFirst() {
        // Saving the auto-login type as mac before showPlatform makes this uid a guest, so the
        // gift-centre and serial tabs stay disabled until an account is bound.
        DataHelper.saveAutoLoginType(main, "mac", "");
        showPlatform("2002");
        PlatformActivity page = openPage("person");
        waitFor(() -> page.findViewById(R.id.person_ed_userName) != null);
        assertFalse(page.findViewById(R.id.person_nav_giftcenter).isEnabled());
        assertFalse(page.findViewById(R.id.person_nav_giftserial).isEnabled());

        // Account checks run in order: an empty name, then a name starting with a digit, each with
        // its own toast.
        click(page, R.id.person_mac_btn_confirm_bind_efun);
        assertEquals(page.getString(R.string.m_twpf_toast_empty_account), toast());
        type(page, R.id.person_ed_userName, "1guest");
        click(page, R.id.person_mac_btn_confirm_bind_efun);
        assertEquals(page.getString(R.string.m_twpf_toast_error_account_first_char), toast());
        type(page, R.id.person_ed_userName, "guest2002");
        type(page, R.id.person_ed_pwd, "secret1");
        click(page, R.id.person_mac_btn_confirm_bind_efun);
        // bound: the person tab is opened again, now with the full profile
        waitFor(() -> page.findViewById(R.id.person_platform_point) != null);
        // The server stores the bound account name against the uid and the password.
        assertArrayEquals(new String[]{"2002", "secret1"}, PlatformEndpoints.boundAccount("guest2002"));
    }

    @Test
    public void claimedGiftGivesASerialOnceAndListsItInMySerials() {
        showPlatform("2003");
        PlatformActivity page = openPage("person");
        waitFor(() -> page.findViewById(R.id.person_nav_giftcenter).getVisibility() == View.VISIBLE);
        click(page, R.id.person_nav_giftcenter);
        // Row 0 starts unclaimed and shows the get label.
        GridListView grid = waitForList(page, R.id.grid_listview);
        View newbie = grid.getAdapter().getView(0, null, grid);
        assertEquals(page.getString(R.string.m_twpf_gift_gift_get), text(newbie, R.id.game_gift_reward_btn));
        click(newbie, R.id.game_gift_reward_btn);
        // the serial dialog, not the loading one shown while the claim is sent
        waitFor(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog(), R.id.dialog_content) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The serial shown has the NEWBIE- prefix, a red point marks the serial tab, and copy puts
        // exactly that text on the clipboard.
        String serial = text(dialog, R.id.dialog_content);
        assertTrue(serial, serial.startsWith("NEWBIE-"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.item_giftserial_red_point).getVisibility());
        click(dialog, R.id.dialog_btn_copy);
        assertEquals(serial, ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        // the claimed gift is no longer offered
        assertEquals(page.getString(R.string.m_twpf_gift_gift_has_get),
                text(grid.getAdapter().getView(0, null, grid), R.id.game_gift_reward_btn));

        click(page, R.id.person_nav_giftserial);
        // My serials lists the same code first.
        ListView serials = waitForList(page, R.id.paging_listview);
        assertEquals(serial, text(serials.getAdapter().getView(0, null, serials), R.id.gift_serial_code));

        // a new visit still shows it as taken
        page.finish();
        // A fresh PlatformActivity still labels row 0 as taken, so the claim state outlives the
        // page.
        PlatformActivity again = openPage("person");
        waitFor(() -> again.findViewById(R.id.person_nav_giftcenter).getVisibility() == View.VISIBLE);
        click(again, R.id.person_nav_giftcenter);
        GridListView grid2 = waitForList(again, R.id.grid_listview);
        View row = grid2.getAdapter().getView(0, null, grid2);
        assertEquals(again.getString(R.string.m_twpf_gift_gift_has_get), text(row, R.id.game_gift_reward_btn));
    }

    @Test
    public void headIconIsCroppedUploadedAndSaved() throws Exception {
        showPlatform("2004");
        PlatformActivity page = openPage("person");
        waitFor(() -> page.findViewById(R.id.person_head_icon) != null);
        click(page, R.id.person_head_icon);
        // Tapping the head icon starts an ACTION_PICK for a result, and the reply is simulated
        // below.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A 120x80 blue PNG is registered behind a content URI, so the picker's result can be
        // opened through the ContentResolver.
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(page.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Delivering RESULT_OK with that URI and then running idle() brings up the crop dialog.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        idle();

        Dialog crop = ShadowDialog.getLatestDialog();
        assertNotNull(crop);
        // Confirming the crop uploads the image, and the server stores its id at binding index 2.
        clickText(crop.getWindow().getDecorView(), page.getString(R.string.m_twpf_crop_confirm));
        waitFor(() -> !PlatformEndpoints.binding("2004")[2].isEmpty());
        byte[] jpeg = PlatformEndpoints.image(PlatformEndpoints.binding("2004")[2]);
        Bitmap uploaded = android.graphics.BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The 120x80 source comes back square, so the crop makes its width equal its height.
        assertEquals(uploaded.getWidth(), uploaded.getHeight());
    }

    /**
     * Waits until the list view exists, has an adapter and holds at least one row, then returns it
     * cast to the caller's type.
     */
    private static <T extends android.widget.AbsListView> T waitForList(Activity page, int id) {
        waitFor(() -> page.findViewById(id) != null && ((android.widget.AbsListView) page.findViewById(id)).getAdapter() != null
                && ((android.widget.AbsListView) page.findViewById(id)).getAdapter().getCount() > 0);
        return page.findViewById(id);
    }

    /**
     * Finds views by visible text under root and requires exactly one match, so the click is
     * unambiguous. It then clicks that view and runs the pending work.
     */
    private static void clickText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.get(0).performClick();
        idle();
    }
}
