/*
 * Drives each share path by calling a share click listener on a MainActivity started by the base
 * class, idling, and then checking three traces: "msg :: " lines logged under the MainActivity
 * tag, share events in FirebaseAnalytics.LOGGED, and the activities or toasts the share started.
 * setUp clears the recorded analytics and ShareApi posts and starts MainActivity before each test,
 * and tearDown clears the Facebook access token so a token set in one test does not reach the
 * next. Facebook tests go through clickAndOpenFacebook, which builds FbShareActivity from the
 * started intent and keeps its controller so a test can pause and resume it around a result.
 */
package com.talnora.interfaces.feature.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import com.facebook.AccessToken;
import com.facebook.efun.FbShareActivity;
import com.facebook.share.ShareApi;
import com.facebook.share.model.SharePhotoContent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelnotec.kingdom.AppTestBase;
import com.pelnotec.kingdom.MainActivity;
import com.talnora.kingdom.share.FacebookShareListener;
import com.talnora.kingdom.share.FacebookShareLocalListener;
import com.talnora.kingdom.share.KakaoShareListener;
import com.talnora.kingdom.share.TwitterShareListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The four share buttons, clicked on the running MainActivity, through EfunSDK.efunShare. */
public class ShareTest extends AppTestBase {

    /**
     * The activity every listener is built with; startMain sets it again for each test.
     */
    private MainActivity main;
    /** The FbShareActivity that clickAndOpenFacebook built. */
    private ActivityController<FbShareActivity> facebook;

    @Before
    public void setUp() {
        // Both lists are static and shared by all tests, so they are emptied here to keep the
        // counts and indexes per test.
        FirebaseAnalytics.LOGGED.clear();
        ShareApi.POSTED.clear();
        main = startMain();
    }

    @After
    public void tearDown() {
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Counts log lines exactly equal to "msg :: " plus the message, so a test can tell one answer
     * from two: after the cancelled second Facebook share, Fail is 1 and Success stays 1.
     */
    private static int shown(String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            if (item.msg.equals("msg :: " + message)) {
                count++;
            }
        }
        return count;
    }

    private static boolean tracked(String shareEvent) {
        // True when any event named share carries this content_type, such as share_fb; the list's
        // lock is held while iterating over it.
        synchronized (FirebaseAnalytics.LOGGED) {
            for (FirebaseAnalytics.LoggedEvent event : FirebaseAnalytics.LOGGED) {
                if (event.name.equals("share") && shareEvent.equals(event.params.getString("content_type"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private ShadowPackageManager packages() {
        return shadowOf(main.getPackageManager());
    }

    /**
     * Registers only package info, enough for an installed check, but with no activity or intent
     * filter that could take an intent.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        packages().installPackage(info);
    }

    /** Clicks the button and builds the FbShareActivity that the share started. */
    private FbShareActivity clickAndOpenFacebook(android.view.View.OnClickListener listener) {
        // The listener gets a null view; the started intent is read only after idling.
        listener.onClick(null);
        idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        // When nothing was started, started is null and this line fails the test.
        assertEquals(FbShareActivity.class.getName(), started.getComponent().getClassName());
        // Kept in the field so the caller pauses and resumes this same controller.
        facebook = Robolectric.buildActivity(FbShareActivity.class, started).setup();
        idle();
        return facebook.get();
    }

    @Test
    public void facebookLinkWithoutTheFacebookAppFails() {
        // com.facebook.katana is not installed here, so the activity reports failure and finishes
        // itself.
        FbShareActivity fb = clickAndOpenFacebook(new FacebookShareListener(main));

        assertTrue(tracked("share_fb"));
        assertEquals(1, shown("Facebook Share Fail"));
        assertEquals(0, shown("Facebook Share Success"));
        assertTrue(fb.isFinishing());
    }

    @Test
    public void facebookLinkGoesToTheFacebookAppAndItsResultIsTheAnswer() {
        install("com.facebook.katana");
        FbShareActivity fb = clickAndOpenFacebook(new FacebookShareListener(main));

        // With the Facebook app present, the activity starts it for a result, passing the link as
        // an extra.
        ShadowActivity.IntentForResult dialog = shadowOf(fb).getNextStartedActivityForResult();
        assertNotNull(dialog);
        assertEquals("com.facebook.katana", dialog.intent.getPackage());
        assertEquals("https://www.sample-share.example/", dialog.intent.getStringExtra("link"));
        assertEquals(0, shown("Facebook Share Fail"));

        // the Facebook app covers the activity; its result comes before the activity resumes
        facebook.pause();
        // The result arrives between pause and resume, the order Android uses when a covering
        // activity returns.
        shadowOf(fb).receiveResult(dialog.intent, Activity.RESULT_OK, new Intent().putExtra("postId", "42_7"));
        facebook.resume();
        idle();
        assertEquals(1, shown("Facebook Share Success"));
        assertTrue(fb.isFinishing());

        // cancelled in the Facebook app: the answer is the failure alone
        FbShareActivity second = clickAndOpenFacebook(new FacebookShareListener(main));
        facebook.pause();
        shadowOf(second).receiveResult(shadowOf(second).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        facebook.resume();
        idle();
        assertEquals(1, shown("Facebook Share Fail"));
        assertEquals(1, shown("Facebook Share Success"));
    }

    @Test
    public void facebookPictureNeedsThePublishPermission() {
        // A picture share with no access token fails and posts nothing.
        FbShareActivity fb = clickAndOpenFacebook(new FacebookShareLocalListener(main));
        assertTrue(tracked("share_fb"));
        assertEquals(1, shown("Facebook Share Fail"));
        assertTrue(fb.isFinishing());
        assertTrue(ShareApi.POSTED.isEmpty());

        // A token holding publish_actions lets the share go through ShareApi, which records one
        // photo 100 pixels wide.
        AccessToken.setCurrentAccessToken(new AccessToken("token", "app", "42", Collections.singleton("publish_actions")));
        clickAndOpenFacebook(new FacebookShareLocalListener(main));
        assertEquals(1, shown("Facebook Share Success"));
        assertEquals(1, ShareApi.POSTED.size());
        SharePhotoContent posted = (SharePhotoContent) ShareApi.POSTED.get(0);
        assertEquals(1, posted.getPhotos().size());
        assertEquals(100, posted.getPhotos().get(0).getBitmap().getWidth());
    }

    @Test
    public void twitterWithoutTheTwitterAppFailsWithAToast() {
        // Without com.twitter.android, the share shows a toast, logs the failure and starts
        // nothing.
        new TwitterShareListener(main).onClick(null);
        idle();

        assertTrue(tracked("share_twitter"));
        assertEquals("The APP is not installed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shown("Twitter Share Fail"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void twitterSharesThePictureFileAndSucceedsOnReturn() throws Exception {
        install("com.twitter.android");
        // Deleted first so the opening click always sees the picture missing, whatever an earlier
        // run left behind.
        File picture = new File(Environment.getExternalStorageDirectory(), "1.png");
        picture.delete();

        // the picture is missing: nothing starts
        new TwitterShareListener(main).onClick(null);
        idle();
        assertEquals(1, shown("Twitter Share Fail"));
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        picture.getParentFile().mkdirs();
        assertTrue(picture.createNewFile());
        new TwitterShareListener(main).onClick(null);
        idle();
        // The request code is EfunShare.SHARE_TWITTER, the code under which the result below is
        // handed back; the picture travels as a content URI from the app's file provider.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(EfunShare.SHARE_TWITTER, started.requestCode);
        assertEquals("com.twitter.android", started.intent.getPackage());
        assertEquals("image/*", started.intent.getType());
        Uri stream = started.intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.pelnotec.kingdom.fileprovider", stream.getAuthority());
        assertEquals("description https://twitter.com/", started.intent.getStringExtra(Intent.EXTRA_TEXT));

        // MainActivity hands the result through EfunSDK to the share delegate
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(1, shown("Twitter Share Success"));
        // Removed so the file does not change what other tests see.
        picture.delete();
    }

    @Test
    public void kakaoWithoutKakaoTalkFails() {
        // With KakaoTalk missing, the failure is shown as the onShareFail toast and nothing is
        // started.
        new KakaoShareListener(main).onClick(null);
        idle();

        assertTrue(tracked("share_kakao"));
        assertEquals("onShareFail", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void kakaoSendsTheTemplateWithLinkAndTextToKakaoTalk() {
        // installed, but nothing in it takes a KakaoLink yet
        install("com.kakao.talk");
        // An installed package alone still fails, because no activity resolves a kakaolink URI.
        new KakaoShareListener(main).onClick(null);
        idle();
        assertEquals("onShareFail", ShadowToast.getTextOfLatestToast());

        // An activity with a VIEW filter for the kakaolink scheme makes the link resolvable, so
        // the same click now succeeds.
        ComponentName talk = new ComponentName("com.kakao.talk", "com.kakao.talk.activity.LinkActivity");
        packages().addActivityIfNotPresent(talk);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("kakaolink");
        packages().addIntentFilterForActivity(talk, filter);

        new KakaoShareListener(main).onClick(null);
        idle();
        assertEquals("onShareSuccess", ShadowToast.getTextOfLatestToast());
        // The started URI carries the template id and the caption and content as template_args
        // query parameters.
        Uri link = shadowOf(main).getNextStartedActivity().getData();
        assertEquals("kakaolink", link.getScheme());
        assertEquals("17114", link.getQueryParameter("template_id"));
        assertEquals("https://www.baidu.com", link.getQueryParameter("template_args[caption]"));
        assertEquals("赶紧来下载吧", link.getQueryParameter("template_args[content]"));
        // The Kakao share logs no share_fb event.
        assertFalse(tracked("share_fb"));
    }
}
