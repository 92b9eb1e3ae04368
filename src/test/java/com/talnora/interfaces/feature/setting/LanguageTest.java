package com.talnora.interfaces.feature.setting;

import android.app.AlertDialog;

import com.pelnotec.kingdom.AppTestBase;
import com.pelnotec.kingdom.MainActivity;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.kingdom.common.EfunSetLanguageListener;
import com.talnora.sdk.entrance.constant.EfunLanguageEnum;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The language picker, through EfunSDK.efunSetLanguage. */
public class LanguageTest extends AppTestBase {

    private MainActivity main;

    @After
    public void restoreLanguage() {
        EfunResConfiguration.setSDKLanguage(main, "zh_HK");
    }

    @Test
    public void everyListedLanguageBecomesTheSdkLanguage() {
        main = startMain();
        EfunSetLanguageListener listener = new EfunSetLanguageListener(main);
        EfunLanguageEnum[] languages = EfunLanguageEnum.values();
        for (int i = 0; i < languages.length; i++) {
            listener.onClick(null);
            idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(languages.length, shadowOf(dialog).getItems().length);
            assertEquals(languages[i].getLanguageName(), shadowOf(dialog).getItems()[i].toString());

            shadowOf(dialog).clickOnItem(i);
            idle();
            assertEquals(languages[i].getLanguageCode(), EfunResConfiguration.getSDKLanguage(main));
        }
    }
}
