package com.talnora.basesdk.efunbaselibrary;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int activity = 2130837504;
        public static final int cn_params_name = 2130837505;
        public static final int en_params_name = 2130837506;
        public static final int metadata = 2130837510;
        public static final int provider = 2130837511;
        public static final int receiver = 2130837512;
        public static final int service = 2130837513;
        public static final int uses_feature = 2130837514;
        public static final int uses_permission = 2130837515;

        private array() {
        }
    }

    public static final class string {
        /**
         * ar_ae
         */
        public static final int ar_ae_efunGoogleBuyFailError = 2131492927;
        public static final int ar_ae_efunGoogleServerError = 2131492928;
        public static final int ar_ae_efunGoogleStoreError = 2131492929;

        /**
         * de_de
         */
        public static final int de_de_efunGoogleBuyFailError = 2131492977;
        public static final int de_de_efunGoogleServerError = 2131492978;
        public static final int de_de_efunGoogleStoreError = 2131492979;

        /**
         * efunGoogle
         */
        public static final int efunGoogleBuyFailError = 2131493173;
        public static final int efunGoogleServerError = 2131493175;
        public static final int efunGoogleStoreError = 2131493176;

        /**
         * en_id
         */
        public static final int en_id_efunGoogleBuyFailError = 2131493218;
        public static final int en_id_efunGoogleServerError = 2131493219;
        public static final int en_id_efunGoogleStoreError = 2131493220;

        /**
         * en_us
         */
        public static final int en_us_efunGoogleBuyFailError = 2131493334;
        public static final int en_us_efunGoogleServerError = 2131493335;
        public static final int en_us_efunGoogleStoreError = 2131493336;

        /**
         * ko_kr
         */
        public static final int ko_kr_efunGoogleBuyFailError = 2131493357;
        public static final int ko_kr_efunGoogleServerError = 2131493358;
        public static final int ko_kr_efunGoogleStoreError = 2131493359;

        /**
         * ru_ru
         */
        public static final int ru_ru_efunGoogleBuyFailError = 2131493487;
        public static final int ru_ru_efunGoogleServerError = 2131493488;
        public static final int ru_ru_efunGoogleStoreError = 2131493489;

        /**
         * th_th
         */
        public static final int th_th_efunGoogleBuyFailError = 2131493499;
        public static final int th_th_efunGoogleServerError = 2131493500;
        public static final int th_th_efunGoogleStoreError = 2131493501;

        /**
         * vi_vn
         */
        public static final int vi_vn_efunGoogleBuyFailError = 2131493506;
        public static final int vi_vn_efunGoogleServerError = 2131493507;
        public static final int vi_vn_efunGoogleStoreError = 2131493508;

        /**
         * zh_ch
         */
        public static final int zh_ch_efunGoogleBuyFailError = 2131493623;
        public static final int zh_ch_efunGoogleServerError = 2131493624;
        public static final int zh_ch_efunGoogleStoreError = 2131493625;

        /**
         * zh_hk
         */
        public static final int zh_hk_efunGoogleBuyFailError = 2131493626;
        public static final int zh_hk_efunGoogleServerError = 2131493627;
        public static final int zh_hk_efunGoogleStoreError = 2131493628;

        private string() {
        }
    }

    public static final class style {
        public static final int Efun_Theme_DeviceDefault = 2131558565;
        public static final int Efun_Theme_DeviceDefault_Fullscreen = 2131558566;
        public static final int Efun_Theme_DeviceDefault_Fullscreen_NoTranslucent = 2131558567;

        private style() {
        }
    }
}
