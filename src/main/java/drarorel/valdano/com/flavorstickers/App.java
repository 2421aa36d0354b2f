/*
 * Copies this flavor's build-time purchase settings into the shared PLApplication statics and
 * stored preferences, then opens StickerActivity and closes itself.
 */
package drarorel.valdano.com.flavorstickers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import drarorel.valdano.com.temaplatestickers.PLApplication;
import drarorel.valdano.com.temaplatestickers.View.StickerActivity;

public class App extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app);

        PLApplication.in_app_no_ads_sku = BuildConfig.in_app_no_ads_sku;
        PLApplication.pk_r_p = BuildConfig.pk_r_p;
        // The static fields start as null in each new process, while the saved preferences stay
        // readable later through get_string.
        PLApplication.save_string("in_app_no_ads_sku",BuildConfig.in_app_no_ads_sku);  
        PLApplication.save_string("pk_r_p",BuildConfig.pk_r_p);

        Intent i_sticker = new Intent(App.this, StickerActivity.class);
        startActivity(i_sticker);
        // Finishing keeps this screen out of the back stack behind StickerActivity.
        finish();

    }
    
}
