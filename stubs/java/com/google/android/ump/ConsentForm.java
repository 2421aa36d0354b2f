// Stand-in for Google User Messaging Platform (not served by any registry here): only the members this app calls; no network.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
