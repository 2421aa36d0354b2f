// Stand-in for Google Mobile Ads (not served by any registry here): only the members this app calls; no network.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
