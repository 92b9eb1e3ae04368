/*
 * Lets the user pick an SDK language from a dialog and applies it through EfunSDK. Each click
 * rebuilds the lists from every EfunLanguageEnum constant in declaration order and shows the names
 * as dialog items. When an item is chosen, a string switch maps its name back to a constant, which
 * is passed to efunSetLanguage with the stored activity. The chosen index can be looked up in
 * languageNameList because the dialog items and that list are built in the same order.
 */
package com.talnora.kingdom.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.constant.EfunLanguageEnum;

import java.util.ArrayList;
import java.util.List;

public class EfunSetLanguageListener implements View.OnClickListener {

    /**
     * Read once when the listener is created; its order fixes the order of the items in the
     * dialog.
     */
    EfunLanguageEnum[] enums = EfunLanguageEnum.values();
    private List<String> languageList = new ArrayList<>();
    private List<String> languageNameList = new ArrayList<>();

    private Activity mActivity;

    public EfunSetLanguageListener(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onClick(View v) {

        // Clearing first keeps repeated clicks from appending the constants again, which would
        // list each language more than once.
        languageList.clear();
        languageNameList.clear();

        for (EfunLanguageEnum temp : enums) {

            languageList.add(temp.getLanguageCode());
            languageNameList.add(temp.getLanguageName());
        }

        // Sized to the name count so toArray fills this array rather than allocating a new one.
        String[] items = new String[languageNameList.size()];

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setItems(languageNameList.toArray(items), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The switch compares the chosen display name with fixed strings; a name
                        // that matches none of them, for example if getLanguageName returns other
                        // text, falls to the default and selects en_US.
                        EfunLanguageEnum eEnum;
                        // 改变语言
                        switch (languageNameList.get(which)) {
                            case "简体中文":
                                eEnum = EfunLanguageEnum.zh_CH;
                                break;
                            case "繁体中文":
                                eEnum = EfunLanguageEnum.zh_HK;
                                break;
                            case "英语":
                                eEnum = EfunLanguageEnum.en_US;
                                break;
                            case "英语(印度尼西亚)/印尼语":
                                eEnum = EfunLanguageEnum.en_ID;
                                break;
                            case "日语":
                                eEnum = EfunLanguageEnum.ja_JP;
                                break;
                            case "韩语":
                                eEnum = EfunLanguageEnum.ko_KR;
                                break;
                            case "法语":
                                eEnum = EfunLanguageEnum.fr_FR;
                                break;
                            case "德语":
                                eEnum = EfunLanguageEnum.de_DE;
                                break;
                            case "泰语":
                                eEnum = EfunLanguageEnum.th_TH;
                                break;
                            case "西班牙":
                                eEnum = EfunLanguageEnum.es_ES;
                                break;
                            case "土耳其语":
                                eEnum = EfunLanguageEnum.tr_TR;
                                break;
                            case "阿拉伯语":
                                eEnum = EfunLanguageEnum.ar_AE;
                                break;
                            case "越南语":
                                eEnum = EfunLanguageEnum.vi_VN;
                                break;
                            case "葡萄牙语":
                                eEnum = EfunLanguageEnum.pt_PT;
                                break;
                            case "俄语":
                                eEnum = EfunLanguageEnum.ru_RU;
                                break;
                            default:
                                eEnum = EfunLanguageEnum.en_US;
                                break;
                        }
                        // Uses the activity stored at construction, not the dialog, as the context
                        // for the SDK call.
                        EfunSDK.getInstance().efunSetLanguage(mActivity, eEnum);
                    }
                });

      // No buttons are set, so picking an item is the only action; dismissing the dialog leaves
      // the language unchanged.
      builder.show();
    }
}
