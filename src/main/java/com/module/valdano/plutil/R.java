package com.module.valdano.plutil;

public final class R {
    private R() {
    }

    public static final class id {
        public static int action_settings = 2131296312;
        public static int webview = 2131296576;

        private id() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131165265;
        public static int activity_vertical_margin = 2131165266;
        public static int fragment_web_dialog_height = 2131165330;
        public static int fragment_web_dialog_width = 2131165331;

        private dimen() {
        }
    }

    public static final class layout {
        public static int fragment_web_dialog = 2131492928;

        private layout() {
        }
    }

    public static final class menu {
        public static int global = 2131558400;
        public static int main = 2131558401;
        public static int menu_contact_us = 2131558402;

        private menu() {
        }
    }

    public static final class string {
        public static int action_settings = 2131689504;
        public static int action_share = 2131689505;
        public static int rate_app_message_Later_option = 2131689596;
        public static int rate_app_message_No_option = 2131689597;
        public static int rate_app_message_Rate_option = 2131689598;
        public static int rate_app_message_dialog = 2131689599;
        public static int title_activity_contact_us = 2131689627;

        private string() {
        }
    }
}
