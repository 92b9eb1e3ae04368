/*
 * Maps an EfunPayType to the fully qualified name of the class in the impl package that handles
 * it, returned as a string so the caller can load the handler by name. Several pay types share one
 * handler class. A null or unlisted type is not given a value: it fails with a RuntimeException.
 */
package com.talnora.interfaces.feature.pay;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.sdk.entrance.constant.EfunPayType;

public class PayConfig{
    private static final String TAG = PayConfig.class.getSimpleName();
    /**
     * Each handler name below is this prefix with a simple class name appended, so moving the impl
     * package means changing only this string. The trailing dot is what makes the concatenation a
     * valid qualified name.
     */
    private static final String CLASS_PACKAGE_NAME = "com.talnora.interfaces.feature.pay.impl.";
    private static final String CLASS_NAME_AMAZON = CLASS_PACKAGE_NAME + "EfunPayAmazon";
    private static final String CLASS_NAME_GOOGLE_PAY = CLASS_PACKAGE_NAME + "EfunPayGoogle";
    private static final String CLASS_NAME_TSTORE = CLASS_PACKAGE_NAME + "EfunPayTstore";
    private static final String CLASS_NAME_CULTRUELAND = CLASS_PACKAGE_NAME + "EfunPayCulstore";
    private static final String CLASS_NAME_THIRD_PLATFORM = CLASS_PACKAGE_NAME + "EfunPayThirdPlatform";
    private static final String CLASS_NAME_MIMO_PAY = CLASS_PACKAGE_NAME + "EfunPayMP";
    private static final String CLASS_NAME_FORTUMO = CLASS_PACKAGE_NAME + "EfunPayFTM";
    private static final String CLASS_NAME_BLUE_MOBILE = CLASS_PACKAGE_NAME + "EfunPayBM";
    private static final String CLASS_NAME_UPAY = CLASS_PACKAGE_NAME + "EfunPayUP";
    private static final String CLASS_NAME_TH_PLUS = CLASS_PACKAGE_NAME + "EfunPayThPlus";
    private static final String CLASS_NAME_ALIPAY = CLASS_PACKAGE_NAME +"EfunPayAli";
    private static final String CLASS_NAME_WX = CLASS_PACKAGE_NAME +"EfunPayWx";
    private static final String CLASS_NAME_SAMS = CLASS_PACKAGE_NAME +"EfunPaySams";
    private static final String CLASS_NAME_NGAN = CLASS_PACKAGE_NAME +"EfunPayNgan";
    private static final String CLASS_NAME_DMM = CLASS_PACKAGE_NAME +"EfunPayDmm";
    private static final String CLASS_NAME_OPPO = CLASS_PACKAGE_NAME +"EfunPayOppo";
    private static final String CLASS_NAME_HMS = CLASS_PACKAGE_NAME +"EfunPayHms";
    /**
     * Returns a constant string for each listed type. For example, PAY_MP_ATM_BCA falls through
     * with the other PAY_MP_ cases to the EfunPayMP name. Both the null check and the default
     * branch throw, so callers never receive null. A constant added to EfunPayType without a case
     * here throws at runtime instead of failing at compile time.
     */
    public static String getPayClassName(EfunPayType efunPayType) {
        // Checked before the switch because switching on a null enum throws NullPointerException.
        // Here the null is logged and turned into the same RuntimeException the default branch
        // throws.
        if (efunPayType == null){
            EfunLogUtil.logE(TAG + ":payType 没有初始化！！！");
            throw new RuntimeException("配置有误！！");
        }
        switch (efunPayType) {
            case PAY_AMAZON:    //亚马逊
                return CLASS_NAME_AMAZON;
            // The in-app and web variants map to the same handler class; EfunPayGoogle tells them
            // apart later by reading the entity's pay type on the HT route.
            case PAY_GOOGLE:
            case PAY_GOOGLE_WEB:    //google  webPay
                return CLASS_NAME_GOOGLE_PAY;
            case PAY_CULTURELAND:
                return CLASS_NAME_CULTRUELAND;
            case PAY_TSTROE:
                return CLASS_NAME_TSTORE;
                // 使用第三方点卡充值功能
            case PAY_THIRD_PLATFORM:
                return CLASS_NAME_THIRD_PLATFORM;
            case PAY_MP_UPOINT:
            case PAY_MP_ATM_BCA:
            case PAY_MP_ATM_BERSAMA:
            case PAY_MP_XL_AIRTIME:
                return CLASS_NAME_MIMO_PAY;
            case PAY_FTM: //fortumo 支付
                return CLASS_NAME_FORTUMO;
            case PAY_BM_SMS:  //BM 支付
            // Every PAY_BM_ case, across SMS, card, offline and bank channels, shares one handler.
            case PAY_BM_CARD_MOGPLAY:
            case PAY_BM_CARD_TELKOMSEL:
            case PAY_BM_SMS_XL:
            case PAY_BM_HAPPY:
            case PAY_BM_OFFLINE_ATM:         //BM离线支付
            case PAY_BM_OFFLINE_OTC:         //BM离线支付
            case PAY_BM_12CALL:
            case PAY_BM_TRUEMONEY:
            case PAY_BM_SMS_VN:
            case PAY_BM_CARD_HOPE:
            case PAY_BM_CARD_MOBIFONE:
            case PAY_BM_CARD_VIETTEL:
            case PAY_BM_CARD_VINAFONE:
            case PAY_BM_CARD_VTC:
            case PAY_BM_BANK_VN:
                return CLASS_NAME_BLUE_MOBILE;
            case PAY_UP_SMS:
            case PAY_UP_CARD:
            case PAY_UP_BANK:
                return CLASS_NAME_UPAY;
            case PAY_THPLUS_SMS:
            case PAY_THPLUS_CARD_12CALL:
            case PAY_THPLUS_CARD_HAPPY:
            case PAY_THPLUS_CARD_MOLPOINTS:
            case PAY_THPLUS_CARD_TRUEMONEY:
            case PAY_THPLUS_CARDS:
                return CLASS_NAME_TH_PLUS;
            case PAY_SAMS:
                return CLASS_NAME_SAMS;
            case PAY_NGAN_BANK:
            case PAY_NGAN_CARD_MOBIFONE:
            case PAY_NGAN_CARD_VIETTEL:
            case PAY_NGAN_CARD_VINAPHONE:
                return CLASS_NAME_NGAN;
            case PAY_ALI: //支付宝
                return CLASS_NAME_ALIPAY;
            case PAY_WX: // 微信
                return CLASS_NAME_WX;
            case PAY_DMM:
                return CLASS_NAME_DMM;
            case PAY_OPPO:
                return CLASS_NAME_OPPO;
            case PAY_HMS:
                return CLASS_NAME_HMS;
            // Reached by any enum constant that has no case above.
            default:
                throw new RuntimeException("配置有误！！");
        }
    }
}
