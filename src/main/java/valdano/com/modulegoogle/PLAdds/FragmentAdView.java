/*
 * Fragment base that owns an optional banner AdView and forwards the fragment's resume, pause and
 * destroy to it, pausing it before the fragment's own pause and resuming it after the fragment's
 * resume.
 */
package valdano.com.modulegoogle.PLAdds;

import android.app.Fragment;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class FragmentAdView extends Fragment{



	protected AdView mAdView = null;

	@Override
	public void onResume() {
		super.onResume();
		if (mAdView != null)
			mAdView.resume();
	}

	@Override
	public void onPause() {

		if (mAdView != null)
			mAdView.pause();
		super.onPause();
	}

	
	@Override
	public void onDestroy() {
		// Destroy the AdView.
		if (mAdView != null)
			mAdView.destroy();
		super.onDestroy();
	}
	
	/**
	 * Builds a smart banner for ad unit s, adds it to the container and starts loading; this is
	 * the AdView the lifecycle methods forward to.
	 */
	protected void addAdView(String s,ViewGroup view_contet)
	{
		mAdView = new AdView(getActivity());
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(s);
        
		AdRequest.Builder builder = new AdRequest.Builder();
		view_contet.addView(mAdView);
		mAdView.loadAd(builder.build());
	}

	/**
	 * Only attaches v; mAdView is not set, so the lifecycle methods don't pause or destroy this
	 * view.
	 */
	protected void addAdView(AdView v,ViewGroup view_contet)
	{
		view_contet.addView(v);
	}
}
