/*
 * Builds random strings of the requested length from 62 digits and letters, drawing each character
 * with a shared SecureRandom; length zero gives "".
 */
package drarorel.valdano.com.temaplatestickers.Utils;

import java.security.SecureRandom;

public class StringUtils {

  static final String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
  static SecureRandom rnd = new SecureRandom();

  public static String randomString( int len ){
    StringBuilder sb = new StringBuilder( len );
    for( int i = 0; i < len; i++ )
      sb.append( AB.charAt( rnd.nextInt(AB.length()) ) );
    return sb.toString();
  }
}
