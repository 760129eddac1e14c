package com.weltafen.appcoins.sdk.ads;

public final class R {
    private R() {}

    public static final class color {
        public static final int btn_end_gradient_color = 2130837514;
        public static final int btn_start_gradient_color = 2130837515;
        public static final int dialog_wallet_install_download_button_text_color = 2130837516;
        public static final int transparent = 2130837517;
        public static final int white = 2130837518;

        private color() {}
    }

    public static final class drawable {
        public static final int background_card = 2130968596;
        public static final int dialog_wallet_install_download_button_background = 2130968597;
        public static final int dialog_wallet_install_empty_image = 2130968598;
        public static final int dialog_wallet_install_graphic = 2130968599;
        public static final int dialog_wallet_install_icon = 2130968600;
        public static final int dialog_wallet_install_parent_background = 2130968601;
        public static final int dialog_wallet_install_shape_color_normal = 2130968602;
        public static final int dialog_wallet_install_shape_color_pressed = 2130968603;
        public static final int gradient_progress = 2130968604;

        private drawable() {}
    }

    public static final class bool {
        public static final int dialog_wallet_install_has_image = 2131427328;

        private bool() {}
    }

    public static final class layout {
        public static final int install_dialog_activity = 2131165192;
        public static final int loading_dialog_install = 2131165193;
        public static final int wallet_install_dialog = 2131165194;

        private layout() {}
    }

    public static final class id {
        public static final int dialog_wallet_install_button_cancel = 2131034161;
        public static final int dialog_wallet_install_button_download = 2131034162;
        public static final int dialog_wallet_install_image_graphic = 2131034163;
        public static final int dialog_wallet_install_image_icon = 2131034164;
        public static final int dialog_wallet_install_text_message = 2131034165;
        public static final int loading_dialog_install = 2131165193;
        public static final int progressBar = 2131034167;

        private id() {}
    }

    public static final class string {
        public static final int app_wallet_install = 2131296283;
        public static final int app_wallet_install_wallet_from_ads = 2131296284;
        public static final int app_wallet_install_wallet_from_iab = 2131296285;
        public static final int app_wallet_skip = 2131296286;
        public static final int app_wallet_wallet_missing = 2131296287;
        public static final int poa_wallet_not_installed_notification_body = 2131296288;
        public static final int poa_wallet_not_installed_notification_title = 2131296289;

        private string() {}
    }
}
