package drarorel.valdano.com.temaplatestickers;

public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "drarorel.valdano.com.temaplatestickers";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "app_happy_new_year_2016";
    public static final String BUILD_TYPE = "app_happy_new_year_2016_release";
    public static final String CONTENT_PROVIDER_URI = "content://valdano.template.com.ContentProvider.AssetsProvider.app_happy_new_year_2016/";
    public static final java.lang.Integer DATABASE_VERSION = 2;
}
