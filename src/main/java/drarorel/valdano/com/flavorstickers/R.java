package drarorel.valdano.com.flavorstickers;

public final class R {
    private R() {}

    public static final class color {
        public static int colorAccent = 2131099701;
        public static int colorPrimary = 2131099702;
        public static int colorPrimaryDark = 2131099703;

        private color() {}
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131165265;
        public static int activity_vertical_margin = 2131165266;

        private dimen() {}
    }

    public static final class layout {
        public static int activity_app = 2131492893;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131689512;

        private string() {}
    }

    public static final class xml {
        public static int provider_paths = 2131886083;

        private xml() {}
    }
}
