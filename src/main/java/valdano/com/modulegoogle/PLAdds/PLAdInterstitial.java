/*
 * Loads one interstitial ad as soon as it is constructed and shows it either as soon as it loads
 * or later on demand. The load callback stores the ad, sets ad_is_loaded, shows the ad on the
 * given activity when show_when_loaded is set and notifies the listener passed in. It also
 * attaches full-screen callbacks that drop the ad reference once the ad is dismissed or fails to
 * show. displayInterstitial shows the ad while it is still held, either every time or after a
 * random draw. Loading happens only in the constructor, so each instance loads a single ad.
 */
package valdano.com.modulegoogle.PLAdds;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Random;

public class PLAdInterstitial {

	private final String LOG_TAG = "InterstitialSample";
	public boolean ad_is_loaded = false;
	private InterstitialAd interstitialAd;
	private com.google.android.gms.ads.AdRequest adRequest;

	private Context c;

	private callbackInterstitial listener = null;

	public interface callbackInterstitial {
		void interstitial_loaded();
	}

	private Activity the_activity = null;
	private InterstitialAd mInterstitialAd = null;

	/**
	 * Loading is asynchronous, so the callbacks run after the constructor returns; the listener
	 * they call is this constructor's parameter, captured by the anonymous class.
	 */
	public PLAdInterstitial(Context context, String id, callbackInterstitial listener,Activity v
			,final boolean show_when_loaded) {
		c = context;

		AdRequest adRequest = new AdRequest.Builder().build();
		the_activity = v;

		InterstitialAd.load(c,id, adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd interstitialAd) {
						// The mInterstitialAd reference will be null until
						// an ad is loaded.
						ad_is_loaded = true;
						// Held until the ad is dismissed or fails to show; ad_is_loaded stays true
						// after that, so the display methods also check this reference.
						mInterstitialAd = interstitialAd;
						Log.i("ContentValues", "onAdLoaded");

						if(mInterstitialAd != null && show_when_loaded) {
							mInterstitialAd.show(v);
						} else {
							Log.d("TAG", "The interstitial ad wasn't ready yet.");
						}
							// The listener is notified whether or not the ad was shown.
							if(listener!=null)
							{
								listener.interstitial_loaded();
							}


						mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdClicked() {
								// Called when a click is recorded for an ad.
								Log.d("ContentValues", "Ad was clicked.");
							}

							@Override
							public void onAdDismissedFullScreenContent() {
								// Called when ad is dismissed.
								// Set the ad reference to null so you don't show the ad a second time.
								Log.d("ContentValues", "Ad dismissed fullscreen content.");
								mInterstitialAd = null;
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								// Called when ad fails to show.
								Log.e("ContentValues", "Ad failed to show fullscreen content.");
								mInterstitialAd = null;
							}

							@Override
							public void onAdImpression() {
								// Called when an impression is recorded for an ad.
								Log.d("ContentValues", "Ad recorded an impression.");
							}

							@Override
							public void onAdShowedFullScreenContent() {
								// Called when ad is shown.
								Log.d("ContentValues", "Ad showed fullscreen content.");
							}
						});
					}

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						 Log.d("ContentValues", loadAdError.toString());
						 mInterstitialAd = null;
					}
				});


		if (listener != null)
			this.listener = listener;

	}

	/**
	 * Convenience form that never shows on load and has no load listener.
	 */
	public PLAdInterstitial(Context context, String id,Activity context_activity) {
		this(context,id,null,context_activity,false);
	}


	public void displayInterstitial() {
		// If Ads are loaded, show Interstitial else show nothing.
		if (ad_is_loaded) {
			if(mInterstitialAd != null) {
				mInterstitialAd.show(the_activity);
			}
			Log.d(LOG_TAG, "Show Ad" );
		}
	}

	/**
	 * nextInt(probability) yields 0 to probability-1 and the ad shows only on 0, so 4 gives a
	 * one-in-four chance; probability must be positive or nextInt throws IllegalArgumentException.
	 */
	public void displayInterstitial(int probability) {
		// If Ads are loaded, show Interstitial else show nothing.
		if (ad_is_loaded) {
			Random rad = new Random();
			rad.setSeed(System.currentTimeMillis());
			int prob = rad.nextInt(probability);
			Log.d(LOG_TAG, "Prob: " + prob);
			if (prob == 0 && mInterstitialAd != null) {
				mInterstitialAd.show(the_activity);
			}
		}
	}

	
	/**
	 * Maps AdRequest error codes to text; any other code yields an empty string.
	 */
	private String getErrorReason(int errorCode) {
		String errorReason = "";
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "No fill";
			break;
		}
		return errorReason;
	}
	
	
	


}
