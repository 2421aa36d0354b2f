package drarorel.valdano.com.flavorstickers;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valdano.happy_new_year_2016_stickers";
  public static final String BUILD_TYPE = "app_happy_new_year_2016_release";
  public static final String FLAVOR = "app_happy_new_year_2016";
  public static final int VERSION_CODE = 48;
  public static final String VERSION_NAME = "19.7";
  public static final boolean mostrar_anuncios = true;
  public static final String admob_app_id = "ca-app-pub-0000000000000000~0000000000";
  public static final String in_app_no_ads_sku = "no_ads";
  public static final String pk_r_p = "BAQADIwH//o30k6xfi1l5V1UP7V1w3bEXePMVjYVC3L9fZlu4PEjxUX6Zp0RTv99hwx0G0lMJw/emiPOfHDxpAlMerAEkKSanw0yb/Df6TVe2+mqo81D/pWxTrRFQZ70CIcClLFUvN9bIdBV7wNIk8lHPwrl5YEP230i1RLm4uVWQRrUIZgTr9AepLxqY/j8s/gz9RNxt2MNR7Ty7QVMI7UcAUN4rvEg2x6Vw7pdQ4W6gCHx5P6kSrwZ9egYI87mcgFRFJJZNnoFtbi7UyRPRFxyT1Flhpf8L3IEXYRcy/n1fSPOaWJCf03sPgOF2MDWiTn9Oc7YcCDGqj/CzFy5jhDfepXsGhCDS6gAEQACKgCBIIMA8QACOAAFEQAB0w9GikhqkgBNAjIBIIM";
  public static final String pk_r = "BAQADIwH//o30k6xfi1l5V1UP7V1w3bEXePMVjYVC3L9fZlu4PEjxUX6Zp0RTv99hwx0G0lMJw/emiPOfHDxEkKSanw0yb/Df6TVe2+mqo81D/pWxTrRFQZ70CIcClLFUvN9bIdBV7wNIk8lHPwrl5YEP230i1RLm4uVWQRrUIZgTr9AepLxqY/j8s/gz9RNxt2MNR7Ty7QVMI7UcAUN4rvEg2x6Vw7pdQ4W6gCHx5P6kSrwZ9egYI87mcgFRFJJZNnoFtbi7UyRPRFxyT1Flhpf8L3IEXYRcy/n1fSPOaWJCf03sPgOF2MDWiTn9Oc7YcCDGqj/CzFy5jhDfepXsGhCDS6gAEQACKgCBIIMA8QACOAAFEQAB0w9GikhqkgBNAjIBIIM";
}
