// Stand-in for Google User Messaging Platform (not served by any registry here): only the members this app calls; no network.
package com.google.android.ump;

import android.app.Activity;

/** Keeps the consent status in memory; an update finds consent required until it is given. */
public class ConsentInformation {
    int status = ConsentStatus.UNKNOWN;

    public static class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        // Always REQUIRED, at once; the library asks a server and may say NOT_REQUIRED.
        if (status == ConsentStatus.UNKNOWN)
            status = ConsentStatus.REQUIRED;
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public int getConsentStatus() {
        return status;
    }

    public boolean canRequestAds() {
        return status == ConsentStatus.OBTAINED || status == ConsentStatus.NOT_REQUIRED;
    }

    public void reset() {
        status = ConsentStatus.UNKNOWN;
    }
}
