package drarorel.valdano.com.temaplatestickers;

/**
 * Holds two process-wide static strings, both null until assigned.
 */
public class SharedVars {

    public static String in_app_no_ads_sku;
    public static String pk;
}
