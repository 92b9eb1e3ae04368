/*
 * Robolectric tests that drive the customer-service tabs and the news page through
 * PlatformActivity. They check what the WebView was asked to load, which toasts appear and which
 * requests StandInServer recorded. Each test shows the platform for its own uid, so per-uid
 * lookups such as questionIds see only that test's data. askForm is the shared way into the ask
 * tab. Steps that depend on server replies go through waitFor with a condition on the UI or server
 * state.
 */
package com.meldaro.twplatform;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;

import java.util.List;

import stubserver.PlatformEndpoints;
import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The service tabs (FAQ, ask, replies, VIP online) and news with activities. */
public class CsTest extends PlatformTestBase {

    private static final String PAGE = StandInServer.BASE + "/platform/page/";

    /**
     * Reads the URL last handed to the platform WebView through Robolectric's shadow, not the
     * rendered page.
     */
    private static String loadedUrl(PlatformActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.platform_webview)).getLastLoadedUrl();
    }

    /** Opens the ask tab and waits for the role the server knows for this uid. */
    private PlatformActivity askForm(String uid) {
        PlatformActivity page = openPage("cs");
        assertEquals(PAGE + "faq.html", loadedUrl(page));
        click(page, R.id.cs_nav_ask);
        // The role field fills in asynchronously. The server answers with r plus the uid, so uid
        // 3001 expects r3001.
        waitFor(() -> page.findViewById(R.id.cs_ask_qs_role) != null && text(page, R.id.cs_ask_qs_role).equals("r" + uid));
        return page;
    }

    @Test
    public void askFormChecksItsFieldsThenSubmitsAndShowsReplies() {
        showPlatform("3001");
        PlatformActivity page = askForm("3001");
        assertEquals("S7", text(page, R.id.cs_ask_qs_server));

        // Checks come in order (content, then a contact, then phone format), and each click shows
        // the toast for the next failing check.
        click(page, R.id.cs_ask_confirm_btn);
        assertEquals(page.getString(R.string.m_twpf_cs_toast_empty_content), toast());
        type(page, R.id.cs_ask_ed_content, "登入後畫面一直黑屏無法進入遊戲怎麼辦");
        click(page, R.id.cs_ask_confirm_btn);
        assertEquals(page.getString(R.string.m_twpf_ask_tips_contact), toast());
        type(page, R.id.cs_ask_ed_phone, "12345");
        click(page, R.id.cs_ask_confirm_btn);
        assertEquals(page.getString(R.string.m_twpf_toast_error_phone_type), toast());

        type(page, R.id.cs_ask_ed_phone, "0912345678");
        click(page, R.id.cs_ask_confirm_btn);
        waitFor(() -> page.findViewById(R.id.cs_reply_new_list) != null);
        assertTrue(page.findViewById(R.id.cs_nav_reply).isSelected());
        // In the submitted form, the title is the 18-character content cut to its first 14
        // characters, and the phone number gains the 886- prefix.
        StandInServer.Request create = StandInServer.received("/platform/pf/v2/cs_create.shtml").get(0);
        assertEquals("登入後畫面一直黑屏無法進入遊", create.param("questionTitle"));
        assertEquals("886-0912345678", create.param("phone"));
        assertEquals("r3001", create.param("roleId"));
        assertEquals("game", create.param("questionType"));
    }

    @Test
    public void answeredQuestionShowsARedPointAndIsFollowedUpAndScored() {
        showPlatform("3002");
        PlatformActivity ask = askForm("3002");
        type(ask, R.id.cs_ask_ed_content, "儲值未到帳");
        type(ask, R.id.cs_ask_ed_email, "p@example.com");
        click(ask, R.id.cs_ask_confirm_btn);
        // Waits until the server holds this uid's question, then answers it as staff. The returned
        // id is what the later score request must carry.
        waitFor(() -> PlatformEndpoints.questionIds("3002").size() == 1);
        ask.finish();
        String tcspid = PlatformEndpoints.csAnswer(PlatformEndpoints.questionIds("3002").get(0), "已為您補發");

        PlatformActivity page = openPage("cs");
        // A fresh open shows the red point because an answer exists, and selecting the reply tab
        // hides it at once.
        waitFor(() -> page.findViewById(R.id.cs_reply_red_point).getVisibility() == View.VISIBLE);
        click(page, R.id.cs_nav_reply);
        assertEquals(View.GONE, page.findViewById(R.id.cs_reply_red_point).getVisibility());
        waitFor(() -> page.findViewById(R.id.cs_reply_new_list) != null);
        ListView fresh = page.findViewById(R.id.cs_reply_new_list);
        waitFor(() -> fresh.getAdapter().getCount() == 1);
        fresh.getAdapter().getView(0, null, fresh).performClick();
        waitFor(() -> page.findViewById(R.id.cs_reply_detail_body).getVisibility() == View.VISIBLE);
        View items = page.findViewById(R.id.cs_reply_detail_items);
        List<View> answers = new java.util.ArrayList<>();
        items.findViewsWithText((java.util.ArrayList<View>) answers, "已為您補發", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, answers.size());

        type(page, R.id.cs_reply_ed_content, "收到了，謝謝");
        click(page, R.id.cs_reply_send_btn);
        waitFor(() -> !StandInServer.received("/platform/pf/v2/csreply_create.shtml").isEmpty() && "追問已送出".equals(toast()));
        // only the answer (not the question) offers a score
        android.view.ViewGroup detail = page.findViewById(R.id.cs_reply_detail_items);
        // Three rows appear once the follow-up lands. Row 0, the question, hides its score
        // controls, while row 1, the answer, is the one scored.
        waitFor(() -> detail.getChildCount() == 3);
        assertEquals(View.GONE, detail.getChildAt(0).findViewById(R.id.cs_detail_score_layout).getVisibility());
        click(detail.getChildAt(1), R.id.cs_detail_score_good);
        waitFor(() -> "感謝您的評分".equals(toast()));
        assertEquals(tcspid, StandInServer.received("/platform/pf/v2/csreply_csReplyScore.shtml").get(0).param("tcspid"));
        // a scored question moves to the history list
        ListView old = page.findViewById(R.id.cs_reply_old_list);
        // Scoring moves the question from the new list to the old one, so the counts become 1 and
        // 0.
        waitFor(() -> old.getAdapter().getCount() == 1 && fresh.getAdapter().getCount() == 0);
    }

    @Test
    public void onlineTabIsOnlyForVip() {
        showPlatform("3003");
        PlatformActivity page = openPage("cs");
        // Without points the online tab is hidden. The platform is destroyed so the VIP uid starts
        // from a fresh show.
        assertEquals(View.GONE, page.findViewById(R.id.cs_nav_online).getVisibility());
        page.finish();
        destroyPlatform();

        // Adding VIP_POINTS before showPlatform makes the tab visible, and its click loads
        // online.html once frames() has let the UI run.
        PlatformEndpoints.addPoints("3004", PlatformEndpoints.VIP_POINTS);
        showPlatform("3004");
        PlatformActivity vip = openPage("cs");
        assertEquals(View.VISIBLE, vip.findViewById(R.id.cs_nav_online).getVisibility());
        click(vip, R.id.cs_nav_online);
        frames();
        assertEquals(PAGE + "online.html", loadedUrl(vip));
    }

    @Test
    public void newsTabsAndActivityPages() {
        showPlatform("3005");
        PlatformActivity page = openPage("newsandactivity");
        assertEquals("公告", text(page, R.id.news_nav_0));
        assertEquals(PAGE + "news.html", loadedUrl(page));
        // The activity tabs arrive after the first tab has loaded, so tab 2 is awaited. Clicking
        // it sets the sub title and loads that activity's page.
        waitFor(() -> page.findViewById(R.id.news_nav_2).getVisibility() == View.VISIBLE);
        assertEquals("登入送禮", text(page, R.id.news_nav_1));
        click(page, R.id.news_nav_2);
        frames();
        assertEquals("儲值回饋", text(page, R.id.sub_title));
        assertEquals(PAGE + "act_topup.html", loadedUrl(page));
    }
}
