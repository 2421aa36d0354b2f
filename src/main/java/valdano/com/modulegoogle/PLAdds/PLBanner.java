/*
 * Static factories that create a banner AdView for an ad unit id, set its size and start loading
 * it. The returned view is not attached anywhere, so the caller must add it to a layout.
 */
package valdano.com.modulegoogle.PLAdds;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class PLBanner {

    public static AdView createBanner(String s, Context c)
    {
        AdView view = new AdView(c);
        view.setAdSize(AdSize.SMART_BANNER);
        view.setAdUnitId(s);

        AdRequest.Builder builder = new AdRequest.Builder();
        view.loadAd(builder.build());

        return view;
    }

    /**
     * Same as the two-argument form, but with a size chosen by the caller instead of SMART_BANNER.
     */
    public static AdView createBanner(String s, Context c,AdSize size)
    {
        AdView view = new AdView(c);
        view.setAdSize(size);
        view.setAdUnitId(s);

        AdRequest.Builder builder = new AdRequest.Builder();
        view.loadAd(builder.build());

        return view;
    }
}
