package drarorel.valdano.com.temaplatestickers.Utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Decides, from a two-letter country code, whether to treat the user as being in the EEA.
 */
public class GDPRUtils {

  // the 27 EU members plus Iceland, Liechtenstein and Norway
  private static final List<String> EEA = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI",
      "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
      "IS", "LI", "NO");

  /**
   * The country comes from the SIM, else from the network, else from the locale.
   */
  public static boolean isUserInEEA(Context context) {
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // tm can be null on devices without telephony, and each source can give an empty string.
    String country = tm != null ? tm.getSimCountryIso() : null;
    if ((country == null || country.isEmpty()) && tm != null)
      country = tm.getNetworkCountryIso();
    if (country == null || country.isEmpty())
      country = Locale.getDefault().getCountry();
    // The telephony codes come in lower case, e.g. "es". A locale with no country gives "", which
    // is not in the list, so the result is false.
    return EEA.contains(country.toUpperCase(Locale.ROOT));
  }
}
