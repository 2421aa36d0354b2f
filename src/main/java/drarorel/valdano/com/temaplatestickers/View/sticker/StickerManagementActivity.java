/*
 * Hosts the screen where the user places image and text stickers over a background picture taken
 * from the launching intent, arranges them, and saves or shares the result as a JPEG in the
 * MediaStore. The background is decoded, turned 90 degrees when it is wider than tall, and scaled
 * into the screen area left above a bottom banner. A pre-draw listener then sizes the sticker
 * container to the scaled picture, and banner load and impression events repeat that fit. Stickers
 * are children of the container from index 2 on, with ids kept equal to their indexes, so
 * selected_view can hold a view's id. Ads depend on a consent flow that sets
 * PLApplication.can_show_ads before the banner is installed. An interstitial is tried on every
 * second return from the sticker picker, and a share can lead to a rating prompt ten seconds
 * later.
 */
package drarorel.valdano.com.temaplatestickers.View.sticker;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.module.valdano.plutil.PLStorePreference.storePreferences;
import com.module.valdano.plutil.PLUtils.MUAndroid;

import drarorel.valdano.com.temaplatestickers.PLApplication;
import drarorel.valdano.com.temaplatestickers.R;
import drarorel.valdano.com.temaplatestickers.Utils.GDPRUtils;
import drarorel.valdano.com.temaplatestickers.Utils.ImagesMediaStore;
import drarorel.valdano.com.temaplatestickers.View.StickerActivity;
import drarorel.valdano.com.temaplatestickers.View.viewTouch.ImageViewTouch;
import drarorel.valdano.com.temaplatestickers.View.viewTouch.TextViewTouch;
import drarorel.valdano.com.temaplatestickers.View.viewTouch.ViewTouch;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import valdano.com.modulegoogle.PLAdds.PLAdInterstitial;
import valdano.com.modulegoogle.PLAdds.PLBanner;

import plutils_image.valdano.module.com.containerImg.PLImage;

/**
 * Also serves as the touch listener of the sticker container itself, so touches on empty
 * background reach onTouch.
 */
public class StickerManagementActivity extends FragmentActivity implements View.OnTouchListener {

    private ConsentInformation consentInformation;
    private ConsentForm consentForm;

    /**
     * When false, every background is treated as upright, so no 90 degree turn is applied to the
     * picture, the buttons or the saved capture.
     */
    private boolean allow_horizontal = true;

    /**
     * Read from application-wide flags when the instance is created; with consent handling off,
     * ads are allowed at once.
     */
    private boolean rgpd_activated = PLApplication.rgpd_activated;
    private boolean rgpd_debug = PLApplication.rgpd_debug;

    /**
     * With a landscape background, this turns the banner 90 degrees, and the wrapper then gives up
     * width instead of height.
     */
    private boolean rotate_banner = true;
    /**
     * Set only after an AdView was really added to the banner container, so later install_banner
     * calls return at once.
     */
    private boolean banner_installed = false;
    /**
     * Set on the first banner impression; the background pre-draw listener waits for it before it
     * resizes the wrapper and removes itself.
     */
    private boolean banner_showed = false;

    /**
     * These are static, so the prompt count and the showing flag last for the whole process and
     * are shared by every instance; activity_destruido is cleared in onCreate and onResume and set
     * in onPause and onDestroy.
     */
    private static int cuantas_veces_mostrado_votar = 0;
    private static boolean estamos_mostrando_votar = false;
    private static boolean activity_destruido = false;
    /**
     * The share timer is set by shareImage and cleared only when it finishes, so a timer cancelled
     * in onPause is still present for onResume to restart.
     */
    CountDownTimer countDownTimerShare=null;
    CountDownTimer countDownTimerSave=null;

    private View fabAddSticker;
    private View fabDeleteSticker;
    private View fabDeselectSticker;
    private View fabSendBack;

    private View fabFlip;
    private View fabSaveImg;
    private View fabShare;


    private View fabRestart;
    private View fab;
    private View fabNoAds;
    /**
     * Vertical distance from each action button to the menu button, measured once before the first
     * draw; translating an action button by its offset stacks it over the menu button, which is
     * the collapsed state.
     */
    private float offset1;
    private float offset2;
    private float offset3;
    private float offset4;


    private static final String TRANSLATION_Y = "translationY";
    private static final String SCALE_X = "scaleX";
    private static final String SCALE_Y = "scaleY";
    private static final String ALPHA = "alpha";

    private float posZ = 1;
    /**
     * Child index of the selected sticker in the container, or -1 when none is selected; updateId
     * keeps ids equal to indexes, so a view's id can be stored here.
     */
    private int selected_view = -1;
    /**
     * Tracks whether the action menu is open; each press of the menu button flips it.
     */
    private boolean expanded = false;
    /**
     * The save button stores its view here so a permission result can repeat the save with the
     * same view.
     */
    private View auxView = null;
    /**
     * Becomes true once the container was resized to the scaled background; the pre-draw listener
     * needs it before it removes itself.
     */
    private boolean rl_changed_after_img_bg_loaded = false;
    /**
     * Counts every return from the sticker picker; with show_ads_every_x_stickers at 2, the 2nd,
     * 4th and 6th returns try an interstitial.
     */
    private int num_pictures_added = 0;
    private int show_ads_every_x_stickers = 2;
    private FragmentManager fm2 = null;
    /**
     * 90 when the background is handled as landscape, otherwise 0; used to turn the buttons and
     * new stickers, and negated to turn the saved capture back.
     */
    private int screen_rotation = 0;
    private View last_view=null;
    /**
     * Holds the background URI from the intent at first, and later the FileProvider URI of the
     * last shared image.
     */
    public Uri uri;
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    private PLAdInterstitial ad = null;
    private AdView adview = null;

    /**
     * Set by a successful save and cleared whenever a sticker is added; when false, the back key
     * asks for confirmation before leaving.
     */
    private boolean already_saved = false;
    private RelativeLayout rl;
    private RelativeLayout rl_wrapper;
    /**
     * Remembered so reload_background can repeat the fit after the banner changes size.
     */
    private Uri background_image_uri;
    android.app.FragmentManager fm=null;
    /**
     * True when the background is not wider than tall, or when horizontal handling is off.
     */
    private boolean vertical;
    ImageView img_watermark = null;
    long time_activity_started;
    boolean put_watermark = true;
    /**
     * Cleared by remove_ads; while true, the banner height is taken from the space given to the
     * background.
     */
    private boolean mostrar_anuncios = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // With consent handling off, ads are allowed before anything below checks
        // PLApplication.can_show_ads.
        if(rgpd_activated == false)
            PLApplication.can_show_ads = true;

        // Takes the stored key string, drops the marker substring when it is present, and reverses
        // the characters.
        base64EncodedPublicKey = PLApplication.get_string("pk_r_p");
        if (base64EncodedPublicKey != null) {
            if (base64EncodedPublicKey.contains("pAlMerA") == false)
                base64EncodedPublicKey = base64EncodedPublicKey.replace("pAlMerA", "ArEmlAP");
            else
                base64EncodedPublicKey = base64EncodedPublicKey.replace("pAlMerA", "");

            base64EncodedPublicKey = new StringBuilder(base64EncodedPublicKey).reverse().toString();
        }
        in_app_no_ad_id = PLApplication.get_string("in_app_no_ads_sku");
        SKU_NO_ADS = in_app_no_ad_id;


        if (base64EncodedPublicKey != null && in_app_no_ad_id != null)
            in_app_activated = false;

        activity_destruido = false;
        // The consent request runs before the layout is set. Any install_banner it calls
        // synchronously finds no banner container and returns without marking the banner
        // installed, so the call after setContentView can still add the banner.
        rgpd_ask();
        // Returns at once while can_show_ads is still false; show_interstitial starts a new load
        // on each later call.
        load_interstitial();

        setContentView(R.layout.fragment_sticker);
        rl = (RelativeLayout) findViewById(R.id.container_img_stickers);
        rl_wrapper = (RelativeLayout) findViewById(R.id.container_img_stickers_wrapper);
        // Short taps on the empty background reach onTouch, which turns them into a deselection.
        rl.setOnTouchListener(this);

        img_watermark = (ImageView) rl.findViewById(R.id.watermark);
        final ViewGroup fabContainer = findViewById(R.id.fab_container);

        if(PLApplication.can_show_ads)
            install_banner();
        //initialize fab_menu
        fabSaveImg = findViewById(R.id.fab_action_1);
        fabShare = findViewById(R.id.fab_action_2);
        fabRestart = findViewById(R.id.fab_action_3);

        fabDeleteSticker = findViewById(R.id.fab_delete);
        fabDeselectSticker = findViewById(R.id.fab_deselect);
        fabSendBack = findViewById(R.id.fab_send_back);
        fabFlip = findViewById(R.id.fab_rotate);

        fabAddSticker = findViewById(R.id.fab_add_image);

        // Opens the sticker picker for a result, which arrives in onActivityResult; the current
        // highlight is cleared so no sticker looks selected meanwhile.
        fabAddSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launch_grid_stickers();
                if(selected_view>0) {
                    rl.getChildAt(selected_view).setBackgroundResource(android.R.color.transparent);
                }
            }
        });

        fabSendBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stickers start at child index 2, so reinserting the selected one there draws it
                // beneath every other sticker while the first two children stay under it. A
                // selection at index 2 or lower, or none (-1), only deselects.
                int indexToSwap = 2;
                if (selected_view  <= indexToSwap) {
                    deselect_sticker();
                    return;
                }

                View view1 = rl.getChildAt(selected_view);
                ViewGroup parent = rl;
                if (parent != null) {
                    // Example: with children 0 to 5 and sticker 5 selected, it moves to index 2,
                    // the former 2 to 4 shift to 3 to 5, and updateId renumbers their ids.
                    parent.removeViewAt(selected_view);
                    parent.addView(view1, 2);
                }
                deselect_sticker();
                updateId();
            }
        });

        fabDeleteSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes only when a sticker is selected; every later sticker shifts down one
                // index, so updateId renumbers the ids before selected_view is used again.
                if (rl.getChildCount() > 1) {
                    if (selected_view > 0) {
                        rl.removeViewAt(selected_view);
                        selected_view = -1;
                        updateId();
                    }
                }

                last_view = null;
                // The sticker buttons are hidden through alpha, the same way a selection shows
                // them.
                fabFlip.setAlpha(0f);
                fabDeleteSticker.setAlpha(0f);
                fabDeselectSticker.setAlpha(0f);
                fabSendBack.setAlpha(0f);

            }

        });

        fabDeselectSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deselect_sticker();
            }
        });

        fabSaveImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                auxView = view;
                save(view);
            }
        });

        fabRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving through this button goes through the same unsaved-work confirmation as
                // the back key.
                onBackPressed();
            }
        });

        fabFlip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rl.getChildAt(selected_view) instanceof ImageViewTouch) {
                    // extra_rot is 0 for an upright background and 90 otherwise, so ChangeFlip
                    // receives 0 or 180.
                    int extra_rot = (vertical == true) ? 0 : screen_rotation;

                    ((ImageViewTouch) rl.getChildAt(selected_view)).viewTouch.ChangeFlip(2 * extra_rot);
                }
            }
        });

        fabShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // saveImage returns only the display name. The full path is found by searching the
                // MediaStore file list for an entry that contains that name, and the last match
                // wins.
                String filename_image = saveImage(view);

                File f=null;
                if (filename_image != null) {

                    List<String> image_array_paths = ImagesMediaStore.getMediaFilesAsString();

                    String image_url = null;
                    for (int i = 0; i < image_array_paths.size(); i++) {
                        if (image_array_paths.get(i).contains(filename_image)) {
                            image_url = image_array_paths.get(i);

                        }
                    }

                    if (image_url != null) {
                        f = new File(image_url);

                        Context c = PLApplication.getAppContext();
                        // The file is exposed through a FileProvider whose authority is the
                        // package name followed by .fileprovider, so the receiving app gets a
                        // content URI.
                        String childAuthority = c.getApplicationContext().getPackageName() + ".fileprovider";

                        uri = FileProvider.getUriForFile(PLApplication.getAppContext(), childAuthority, f);
                        shareImage(uri);



                    }

                } else {
                    // Shown only when the save itself failed; a save whose file is not found in
                    // the list ends without any message.
                    Snackbar.make(view,
                            PLApplication.getStringPL(R.string.no_se_ha_podido_compartir), Snackbar.LENGTH_SHORT)
                            .setAction("", null).show();

                }



            }
        });

        fab = findViewById(R.id.fab_menu);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the menu is collapsed, the action buttons are disabled and unclickable, so
                // taps don't reach them where they sit stacked under the menu button.
                expanded = !expanded;
                if (expanded) {
                    expandFab();
                    fabShare.setEnabled(true);
                    fabSaveImg.setEnabled(true);
                    fabRestart.setEnabled(true);

                    fabShare.setClickable(true);
                    fabSaveImg.setClickable(true);
                    fabRestart.setClickable(true);

                    view.setBackgroundResource(R.drawable.button_menu);
                } else {
                    collapseFab();
                    fabShare.setEnabled(false);
                    fabSaveImg.setEnabled(false);
                    fabRestart.setEnabled(false);

                    fabShare.setClickable(false);
                    fabSaveImg.setClickable(false);
                    fabRestart.setClickable(false);

                    view.setBackgroundResource(R.drawable.button_menu_hidden);
                }
            }
        });

        fabContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Runs once: the listener removes itself, then reads positions that exist only
                // after layout and moves the action buttons into the collapsed position.
                fabContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                offset1 = fab.getY() - fabSaveImg.getY();
                fabSaveImg.setTranslationY(offset1);
                offset2 = fab.getY() - fabShare.getY();
                fabShare.setTranslationY(offset2);
                offset3 = fab.getY() - fabRestart.getY();
                fabRestart.setTranslationY(offset3);
                return true;
            }
        });

        //load background image
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // The background URI comes first from the intent data, then from the stream extra of an
        // ACTION_SEND with a type, then from a stream extra stored as a string.
        if (getIntent().getData() != null) {
            uri = getIntent().getData();
        } else if (Intent.ACTION_SEND.equals(action) && type != null) {

            uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);

        } else {
            if (getIntent().getExtras() != null && getIntent().getExtras().getString(Intent.EXTRA_STREAM) != null) {
                uri = Uri.parse(getIntent().getExtras().getString(Intent.EXTRA_STREAM));
            }
        }

        // Without a picture there is nothing to edit, so the screen closes before any background
        // work starts.
        if (uri == null) {
            Toast.makeText(this, "Error: No data", Toast.LENGTH_LONG).show();
            finish();
            return;
        }


        load_Background_image(uri);

        time_activity_started = System.currentTimeMillis();


    }


    /**
     * Decides whether ads may be shown and installs the banner when they may. Every path that
     * allows ads sets PLApplication.can_show_ads to true before install_banner. Only a dismissed
     * form without ad permission sets it to false, and a failed info request leaves it unchanged.
     */
    public void rgpd_ask() {
        consentInformation = UserMessagingPlatform.getConsentInformation(PLApplication.getAppContext());

        // In debug mode the stored consent is cleared first, so the flow starts over on every
        // launch.
        if (rgpd_debug)
            consentInformation.reset();

        if(rgpd_activated == false) {
            PLApplication.can_show_ads = true;
            return;
        }
        ConsentRequestParameters params;

        // Debug parameters attach debug settings for a test device; otherwise only the under-age
        // flag is set.
        if( rgpd_debug == true )   {

            ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(PLApplication.get_current_activity())
                    .setDebugGeography(2)
                    .addTestDeviceHashedId("CD6C60CD9857AC41EF7F5D722783966A")
                    .build();

            params = new ConsentRequestParameters
                    .Builder()
                    .setConsentDebugSettings(debugSettings)
                    .setTagForUnderAgeOfConsent(false)
                    .build();

        }else {
            params = new ConsentRequestParameters
                    .Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build();
        }

        // Outside the EEA, or with consent from a previous session,
        // ads can be requested right away.
        if (GDPRUtils.isUserInEEA(PLApplication.getAppContext()) == false) {
            PLApplication.can_show_ads = true;
            install_banner();
            return;
        }

        // Consent already gathered in an earlier session allows ads without a new request.
        if (consentInformation.canRequestAds()) {
            PLApplication.can_show_ads = true;
            install_banner();
            return;
        }


        Log.w(ContentValues.TAG,   "AVOUT TO AKS FOR RGPD");
        // A request is made only when consent is neither obtained nor not required; in those two
        // states ads are allowed at once.
        int consentStatus = consentInformation.getConsentStatus();
        if ((consentStatus != ConsentInformation.ConsentStatus.NOT_REQUIRED) &&
                (consentStatus != ConsentInformation.ConsentStatus.OBTAINED)) {

            Activity currentActivity = PLApplication.get_current_activity();
            if(currentActivity==null) currentActivity=this;
            // The update runs asynchronously, and its success callback reads the status again
            // because the request may have changed it.
            consentInformation.requestConsentInfoUpdate(currentActivity, params, () -> {
                        Log.w(ContentValues.TAG,   "SHOW RGPD");
                        // The consent information state was updated.
                        // You are now ready to check if a form is
                        // available.
                        int consentStatus2 = consentInformation.getConsentStatus();
                        if ((consentStatus2 != ConsentInformation.ConsentStatus.NOT_REQUIRED) &&
                                (consentStatus2 != ConsentInformation.ConsentStatus.OBTAINED)) {
                            Activity currentActivity2 = PLApplication.get_current_activity();
                            // The form needs an activity; this one is used when the application
                            // reports no current activity.
                            if(currentActivity2==null) currentActivity2=this;

                            UserMessagingPlatform.loadAndShowConsentFormIfRequired(currentActivity2, loadAndShowError -> {
                                Log.w(ContentValues.TAG,   "RGPD OnConsentFormDismissedListener ");
                                if (loadAndShowError != null) {
                                    // Consent gathering failed.
                                    Log.w(ContentValues.TAG,   "RGPD loadAndShowError");
                                    Log.w(ContentValues.TAG,   String.format("%s: %s", loadAndShowError.getErrorCode(),
                                            loadAndShowError.getMessage()));
                                }

                                // The final decision rests on canRequestAds after the form closes,
                                // whether or not showing the form failed.
                                if(consentInformation.canRequestAds() ) {
                                    PLApplication.can_show_ads = true;
                                    install_banner();
                                }
                                else
                                    PLApplication.can_show_ads = false;

                            });



                        }else {
                            PLApplication.can_show_ads = true;
                            install_banner();
                        }
                    },
                    requestConsentError -> {
                        // Consent gathering failed.
                        Log.w(ContentValues.TAG,   "RGPD NO CONSENT");
                        // A failed request changes no flag, so ads stay as they were before this
                        // call.
                        Log.w(ContentValues.TAG,   String.format("%s: %s",
                                requestConsentError.getErrorCode(),
                                requestConsentError.getMessage()));
                    });
        } else {
            PLApplication.can_show_ads = true;
            install_banner();
        }
    }

    /**
     * Adds a single AdView to the banner container; the installed flag turns repeated calls from
     * onCreate, onResume and the consent callbacks into no-ops.
     */
    public void install_banner() {

        // BANNER BOTTOM
        if(banner_installed) return;
        adview = PLBanner.createBanner(getString(R.string.admob_banner), PLApplication.getAppContext());
        RelativeLayout banner = (RelativeLayout) findViewById(R.id.banner_small);
        // Without the container the flag stays false, so a later call can still install the
        // banner.
        if (banner == null) return;
        banner.addView(adview);
        banner_installed = true;

        adview.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                System.err.println("AD LOADEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEED");
                System.err.println("AD LOADEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEED");
                System.err.println("AD LOADEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEED");



                // Restores the container height remembered for a width-limited background if it
                // changed, then fits the background again, because the banner's real height now
                // replaces the fallback used before it loaded.
                if (set_height_layout_imagen_fondo > 0 && rl.getLayoutParams().height != set_height_layout_imagen_fondo) {
                    rl.getLayoutParams().height = set_height_layout_imagen_fondo;
                    reload_background();
                }
                float px_banner_ad = adview.getAdSize().getHeightInPixels(PLApplication.getAppContext());
                float px_banner_ad_height = adview.getAdSize().getHeightInPixels(PLApplication.getAppContext());
                float px_banner_ad_width = adview.getAdSize().getWidthInPixels(PLApplication.getAppContext());
                int display_height = getResources().getDisplayMetrics().heightPixels;
                int display_width = getResources().getDisplayMetrics().widthPixels;


                RelativeLayout container_img_stickers = (RelativeLayout)findViewById(R.id.container_img_stickers);
                RelativeLayout.LayoutParams cis_layout_param =
                        (RelativeLayout.LayoutParams
                        ) container_img_stickers.getLayoutParams();


                if (rotate_banner == false) {

                    container_img_stickers.setLayoutParams(cis_layout_param);
                }

                System.err.println("AD LOADEEEEEEEEEEEE: px_banner_ad: " + px_banner_ad);
                System.err.println("AD LOADEEEEEEEEEEEE: px_banner_ad_height: " + px_banner_ad_height);
                System.err.println("AD LOADEEEEEEEEEEEE: px_banner_ad_width: " + px_banner_ad_width);

                System.err.println("AD LOADEEEEEEEEEEEE: display_width: " + display_width);
                System.err.println("AD LOADEEEEEEEEEEEE: display_height: " + display_height);


                reload_background();
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdImpression() {
                banner_showed = true;
                System.err.println("AD LOADEEEEEEEEEEEEEEEEEEEEEEEEEEEE onAdImpression");
                // Code to be executed when an impression is recorded
                // for an ad.
                System.err.println("AD LOADEEEEEEEEEEEEEEEEEEEEEEEEEEEE ---------- ADVUEW NOT NULL --  banner showed");

                // Only a landscape background with rotate_banner on moves the banner; otherwise it
                // stays where the layout put it.
                if(vertical == true || rotate_banner == false) {

                }else
                {

                    // ROTATE BANNER BOTTOM
                    adview.setRotation(90);

                    // TRANSLATE POSITION
                    RelativeLayout.LayoutParams adViewParams =
                            new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The rules are removed and added again on freshly built params, so the banner
                    // ends up aligned to the parent bottom and centred vertically.
                    adViewParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    adViewParams.removeRule(RelativeLayout.CENTER_VERTICAL);

                    adViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    adViewParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    FrameLayout.LayoutParams params_banner = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params_banner.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    // The params type has to match the banner's parent, so relative or frame
                    // params are chosen from the parent's class.
                    if (adview.getParent() instanceof RelativeLayout)
                        adview.setLayoutParams(adViewParams);
                    else if (adview.getParent() instanceof FrameLayout)
                        adview.setLayoutParams(params_banner);


                    float scale = getResources().getDisplayMetrics().density;
                    float dpHeight_banner = adview.getAdSize().getHeightInPixels(PLApplication.getAppContext());
                    float dpHeight = adview.getAdSize().getHeightInPixels(PLApplication.getAppContext());
                    float dpWidth = adview.getAdSize().getWidthInPixels(PLApplication.getAppContext());
                    int display_height = getResources().getDisplayMetrics().heightPixels;
                    int display_width = getResources().getDisplayMetrics().widthPixels;

                    // Moves the rotated banner left by half the display width minus half its
                    // height. Example: display width 1080 and banner height 150 give 540 - 75 =
                    // 465, so translationX becomes -465.
                    float screen_margin = (display_width / 2) - (dpHeight / 2);
                    adview.setTranslationX(-screen_margin);


                }
                // The background fit is repeated because the banner's position now changes the
                // space left for the picture.
                reload_background();
            }
        });

    }


    /**
     * Starts loading a fresh interstitial and drops any earlier one; the callback marks it ready.
     * Nothing loads when ads were removed, consent has not allowed them, or the unit id resource
     * is shorter than two characters.
     */
    public void load_interstitial(){


        if(mostrar_anuncios == false) return;
        if(PLApplication.can_show_ads == false) return;

        if (getString(R.string.admob_interstitial).length() < 2)
            return;


        ad = null;

        ad = new PLAdInterstitial(this, getString(R.string.admob_interstitial), new PLAdInterstitial.callbackInterstitial() {
            @Override
            public void interstitial_loaded() {
                interstitial_loaded = true;
            }
        }, this, false);

    }

    public void show_interstitial(){

        if(mostrar_anuncios == false) return;

        if(PLApplication.can_show_ads == false) return;

        if (getString(R.string.admob_interstitial).length() < 2) return;




        // A ready ad is shown once, marked as used, and a new one is requested at once; otherwise
        // a load starts so a later call can show it.
        if(interstitial_loaded == true && ad!=null) {
            ad.displayInterstitial();
            interstitial_loaded = false;
            load_interstitial();
        }else {
            load_interstitial();
        }


    }

    /**
     * Repeats the whole fit with the last picture, so a new banner size is taken into account.
     */
    public void reload_background() {
        // An ad can finish loading after the activity closed for lack of a picture.
        if (background_image_uri != null)
            load_Background_image(background_image_uri);
    }


    /**
     * Decodes the picture, fits it into the screen area left above the banner, and sets it as the
     * background of the image view. The sticker container is sized to match afterwards by a
     * pre-draw listener.
     */
    public void load_Background_image(Uri picture_uri) {
        background_image_uri = picture_uri;
        Bitmap bitmapTemp = null;

        Rect rectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight = rectangle.top;

        try {
            ContentResolver contentResolver = getApplication().getContentResolver();
            bitmapTemp = MediaStore.Images.Media.getBitmap(contentResolver, picture_uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If decoding failed, the screen keeps its previous state; the URI is already stored, so a
        // later reload tries again.
        if (bitmapTemp == null) return;

        ImageView myImage = (ImageView) findViewById(R.id.image_background);
        int width_bb = bitmapTemp.getWidth();
        int height_bb = bitmapTemp.getHeight();


        float ratio_bb = (float) (width_bb) / (float) (height_bb);

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;


        RelativeLayout banner = (RelativeLayout) findViewById(R.id.banner_small);
        // The banner height comes from the AdView when it exists, then from the measured
        // container, and finally from an 80 dp fallback.
        if (mostrar_anuncios == true) {


            int px_banner_ad = 0;

            if (banner != null && adview != null)
                px_banner_ad = adview.getAdSize().getHeightInPixels(PLApplication.getAppContext());
            else if (banner != null) {
                px_banner_ad = banner.getMeasuredHeight();
                if (px_banner_ad == 0) px_banner_ad = 0;
            }


            if (px_banner_ad == 0 && banner != null) {
                int bottom_height_heigth = 80;
                // Example: at a density of 2.0 the 80 dp fallback is 160 px, unless an AdView
                // exists and gives its own height.
                px_banner_ad = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottom_height_heigth, PLApplication.getResourcesPL().getDisplayMetrics()));
                if (adview != null)
                    px_banner_ad = Math.round(adview.getAdSize().getHeightInPixels(PLApplication.getAppContext()));
            }

            // The width is scaled by the same factor as the height, so the area keeps the screen's
            // proportions. Example: a 1080 x 2000 display with a 150 px banner gives height 1850
            // and width 1080 * 1850 / 2000 = 999.
            if (px_banner_ad != 0) {
                height -= px_banner_ad;
                width = (width * height) / getResources().getDisplayMetrics().heightPixels;
            }
        }

        int width_wb = width;
        int height_wb = height;
        float ratio_wb = (float) (width_wb) / (float) (height_wb);

        // A square picture counts as vertical; only a picture strictly wider than tall gets the 90
        // degree handling.
        vertical = (width_bb > height_bb) ? false : true;

        if (allow_horizontal == false) vertical = true;

        Bitmap scaleBmp;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        RelativeLayout.LayoutParams image_background_layout_params = (RelativeLayout.LayoutParams) myImage.getLayoutParams();

        // The bitmap is turned 90 degrees, so its width and height trade places: the turned aspect
        // is height_bb / width_bb, and the formulas below use the sides swapped.
        if (vertical == false) {// ROTATE 90 degrees
            screen_rotation = 90;
            Matrix m = new Matrix();
            m.postRotate(screen_rotation);

            Bitmap rotatedBmp = Bitmap.createBitmap(bitmapTemp, 0, 0, width_bb, height_bb, m, true);


            // Example with the 999 x 1850 area (ratio 0.54): a 2000 x 1500 picture turns into a
            // ratio of 0.75, so width stays 999, height becomes 2000 * 999 / 1500 = 1332, and the
            // container's height of 1850 is remembered.
            if ((float) height_bb / (float) width_bb > ratio_wb) {// layout higher than image

                float scale = PLApplication.getAppContext().getResources().getDisplayMetrics().density;

                layoutParams.height = height;
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                set_height_layout_imagen_fondo = height;
                height = (int) (width_bb * ((float) width_wb / (float) height_bb));
            } else {
                // layout bigger than image
                width = (int) (height_bb * ((float) height_wb / (float) width_bb));
                set_height_layout_imagen_fondo = 0;
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.banner_small);

            }
            scaleBmp = Bitmap.createScaledBitmap(rotatedBmp, width, height, true);

            myImage.setBackground(new BitmapDrawable(PLApplication.getAppContext().getResources(), scaleBmp));

        } else {
            // Example with the 999 x 1850 area: a 1000 x 1000 picture (ratio 1) keeps width 999
            // and gets height 1000 * 999 / 1000 = 999, and the container's height of 1850 is
            // remembered.
            if (ratio_bb > ratio_wb) {// layout lower than image
                layoutParams.removeRule(RelativeLayout.ABOVE);
                set_height_layout_imagen_fondo = height;

                height = (int) (height_bb * ((float) width_wb / (float) width_bb));


            } else {// layout bigger than image
                // Example: a 500 x 2000 picture (ratio 0.25) keeps height 1850 and gets width 500
                // * 1850 / 2000 = 462.
                width = (int) (width_bb * ((float) height_wb / (float) height_bb));
                set_height_layout_imagen_fondo = 0;
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.banner_small);

            }
            scaleBmp = Bitmap.createScaledBitmap(bitmapTemp, width, height, false);
            myImage.setBackground(new BitmapDrawable(getResources(), scaleBmp));
        }


        System.out.println("DIBUJADO");
        // Each fit replaces the previous listener, so repeated reloads never leave more than one
        // active.
        if (listener != null) myImage.getViewTreeObserver().removeOnPreDrawListener(listener);
        listener = new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                int w = myImage.getWidth();
                int h = myImage.getHeight();

                System.out.println("onPreDraw --------------------------------- " + w + "____" + h);
                // The image view has no size before its first layout, so the listener waits and
                // lets drawing go on.
                if (w <= 0 || h <= 0)
                    return true;
                // The resize runs in a task posted to the container, outside the pre-draw
                // callback.
                rl.post(new Runnable() {
                    @Override
                    public void run() {


                        int current_w = myImage.getWidth();
                        int current_h = myImage.getHeight();
                        System.out.println("onPreDraw --------------------------------- " + w + "____" + h + "okkkkkkkkkkkk");

                        RelativeLayout.LayoutParams layoutParams =
                                (RelativeLayout.LayoutParams
                                ) rl.getLayoutParams();
                        // The container takes the exact size of the scaled background, so stickers
                        // stay within the picture and the saved capture matches it; the flag
                        // records that a real change happened.
                        if (layoutParams.width != current_w || layoutParams.height != current_h) {

                            layoutParams.width = current_w;
                            layoutParams.height = current_h;

                            rl.setLayoutParams(layoutParams);
                            rl_changed_after_img_bg_loaded = true;
                        }

                        // Once the banner has been seen and the container has been resized, no
                        // further passes are needed, so the listener removes itself.
                        if (banner_showed && rl_changed_after_img_bg_loaded) {
                            System.out.println("onPreDraw --------------------------------- banner showed uninstalled");

                            myImage.getViewTreeObserver().removeOnPreDrawListener(listener);
                        }


                        if (adview != null && banner_showed == true &&
                                banner_showed == true && rl_changed_after_img_bg_loaded == true) {


                            RelativeLayout.LayoutParams layoutParams_wrapper =
                                    (RelativeLayout.LayoutParams
                                    ) rl_wrapper.getLayoutParams();
                            int height_ad_view = adview.getAdSize().getHeightInPixels(PLApplication.getAppContext());
                            System.out.println("onPreDraw ------------ ADVUEW NOT NULL -- " + height_ad_view + "------------------- " + w + "____" + h + "okkkkkkkkkkkk");

                            // A rotated banner sits along the side, so the wrapper is pinned
                            // top-right and loses the banner height in width; otherwise it loses
                            // that height vertically. Example: display width 1080 and banner 150
                            // px give a wrapper width of 930.
                            if (rotate_banner && vertical != true) {

                                layoutParams_wrapper.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                                layoutParams_wrapper.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                                layoutParams_wrapper.width = getResources().getDisplayMetrics().widthPixels - height_ad_view;

                            } else {


                                layoutParams_wrapper.height = getResources().getDisplayMetrics().heightPixels - height_ad_view;


                            }
                            System.out.println("onPreDraw --------------------------------- adview!=null showed uninstalled");
                            myImage.getViewTreeObserver().removeOnPreDrawListener(listener);
                        }


                        boolean aux_has_permission = PLApplication.can_show_ads;
                        // For a landscape background, every button is turned by screen_rotation
                        // once; the rotation check skips work on later passes.
                        if(vertical != true && fabAddSticker.getRotation() != screen_rotation) {

                            fabAddSticker.setRotation(screen_rotation);

                            fabDeleteSticker.setRotation(screen_rotation);
                            fabDeselectSticker.setRotation(screen_rotation);
                            fabSendBack.setRotation(screen_rotation);
                            fabSaveImg.setRotation(screen_rotation);
                            fabShare.setRotation(screen_rotation);

                            fabFlip.setRotation(screen_rotation);
                            fabRestart.setRotation(screen_rotation);
                            fab.setRotation(screen_rotation);

                        }

                    }
                });
                // Returning true lets the current frame draw.
                return true;
            }

        };


        myImage.getViewTreeObserver().addOnPreDrawListener(listener);

        ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

            }
        };
        myImage.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

    }

    ViewTreeObserver.OnPreDrawListener listener;
    /**
     * Height the container should keep when the scaled background is limited by width, or 0 when
     * the picture fills the full height; onAdLoaded and onResume restore it when it drifts.
     */
    private int set_height_layout_imagen_fondo = 0;

    public void launch_grid_stickers() {
        Intent intent = new Intent(this, TabStickerActivity.class);
        // The result comes back to onActivityResult under REQUEST_GRID_CODE.
        startActivityForResult(intent, REQUEST_GRID_CODE);

    }



    public static final int REQUEST_GRID_CODE = 100;
    public static final int IN_APP_BILLING_REQUEST = 101;

    /*
     * Clicking function
     */

    private void save(View view) {
        // Clears the selection highlight, then captures; a success offers a share action and marks
        // the work as saved.
        if(selected_view>0) {
            rl.getChildAt(selected_view).setBackgroundResource(android.R.color.transparent);
        }


        String imagen_guardada = saveImage(view);
        if (imagen_guardada != null) {
            Snackbar.make(view, R.string.imagen_guardada, Snackbar.LENGTH_SHORT)
                    .setAction(R.string.share, new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            String image_path = imagen_guardada;

                            if (imagen_guardada.indexOf("file://") != 0 && imagen_guardada.indexOf("content://") != 0)
                                image_path = "file://" + image_path;
                            // The share action looks up the full path of the saved name in the
                            // MediaStore list and shares it through the FileProvider, just as the
                            // share button does.
                            List<String> image_array_paths = ImagesMediaStore.getMediaFilesAsString();

                            File f=null;
                            String image_url = null;
                            for (int i = 0; i < image_array_paths.size(); i++) {
                                if (image_array_paths.get(i).contains(imagen_guardada))
                                    image_url = image_array_paths.get(i);
                            }

                            if(image_url!=null) {
                                f = new File(image_url);

                                Context c = PLApplication.getAppContext();
                                String childAuthority = c.getApplicationContext().getPackageName()+".fileprovider";

                                uri = FileProvider.getUriForFile(PLApplication.getAppContext(), childAuthority, f);


                            shareImage(uri);
                            }



                        }
                    }).show();

            // Leaving after this point needs no confirmation until a new sticker is added.
            already_saved = true;
        } else
            Snackbar.make(view, R.string.no_se_pudo_guardar_imagen, Snackbar.LENGTH_SHORT)
                    .setAction("", null).show();

}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every return from the picker counts, cancelled ones included. Example: the 1st return
        // gives 1 % 2 = 1 and shows nothing; the 2nd gives 0 and tries an interstitial.
        num_pictures_added++;
        if ((num_pictures_added % show_ads_every_x_stickers) == 0 ) {
            show_interstitial();
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_GRID_CODE:
                    String return_grid = intent.getStringExtra("result");
                    ViewTouch aux_touch = null;
                    // A result containing 0_text.png becomes an editable text sticker; any other
                    // result is loaded as an image sticker.
                    if (return_grid.contains("0_text.png")) {
                        //text view

                        TextViewTouch textView = new TextViewTouch(this);
                        textView.fm=this.getSupportFragmentManager();

                        textView.setText(R.string.click_here_to_edit);
                        textView.setId(rl.getChildCount() - 1);
                        rl.addView(textView);
                        updateId();

                        // After addView the new view is the last child, so this id matches its
                        // index, just as updateId numbers the others.
                        textView.setId(rl.getChildCount() - 1);
                        textView.setBackgroundResource(R.color.background_selected_image);
                        aux_touch = textView.viewTouch;
                    } else {

                        ImageViewTouch imageView = new ImageViewTouch(this);

                        // New image stickers start at 300 x 300 pixels.
                        imageView.setLayoutParams(new RelativeLayout.LayoutParams(300, 300));

                        PLImage plimg = new PLImage(this, return_grid);


                        plimg.getPicture().draw(imageView);

                        rl.addView(imageView);
                        updateId();

                        imageView.setId(rl.getChildCount() - 1);
                        imageView.setBackgroundResource(R.color.background_selected_image);
                        aux_touch = imageView.viewTouch;
                    }
                    // New stickers are turned by the same angle as the background, so they look
                    // upright on the rotated picture.
                    aux_touch.rotate(screen_rotation);

                    //deselect last view
                	if(selected_view>0) {
                	    rl.getChildAt(selected_view).setBackgroundResource(android.R.color.transparent);
                	}
                    // When a sticker is released, every other sticker can be touched again.
                    aux_touch.deselected_listener = new ViewTouch.ViewDeSelectedTouchListener() {
                        @Override
                        public void onDeSelectedView(View view) {
                            for (int i = 0; i < rl.getChildCount() - 1; i++) {
                                View child = rl.getChildAt(i);
                                if (child instanceof ImageViewTouch) ((ImageViewTouch) child).viewTouch.setTouchable(true);
                                if (child instanceof TextViewTouch) ((TextViewTouch) child).viewTouch.setTouchable(true);
                            }
                        }
                    };

                    // Brings the chosen sticker to the front by moving it to the last child index
                    // and renumbering, then turns off touch on every other sticker so gestures
                    // reach only it.
                    aux_touch.selected_listener = new ViewTouch.ViewSelectedTouchListener() {
                        @Override
                        public void onSelectedView(View view) {
                            if (last_view != null) {
                                last_view.setBackgroundResource(android.R.color.transparent);
                            }

                            selected_view = view.getId();
                            view.setBackgroundResource(R.color.background_selected_image);
                            last_view = view;
                            fabFlip.setAlpha(1f);
                            fabDeleteSticker.setAlpha(1f);
                            fabDeselectSticker.setAlpha(1f);
                            fabSendBack.setAlpha(1f);
                            // The view's id equals its current index, so this removes exactly that
                            // view before it is added back at the end.
                            rl.removeViewAt(selected_view);
                            rl.addView(view);
                            updateId();

                            selected_view = view.getId();

                            for (int i = 0; i < rl.getChildCount() - 1; i++) {
                                if (i != selected_view) {
                                    View child = rl.getChildAt(i);
                                    if (child instanceof ImageViewTouch) ((ImageViewTouch) child).viewTouch.setTouchable(false);
                                    if (child instanceof TextViewTouch) ((TextViewTouch) child).viewTouch.setTouchable(false);
                                }
                            }

                        }
                    };
                    already_saved = false;
                    // The newly added sticker is the last child and counts as selected with its
                    // highlight.
                    selected_view = rl.getChildCount()-1;
                    break;
            }
        }
    }


    /**
     * Does nothing without a container, without a selection at index 2 or above, or with an index
     * past the last child. Otherwise it clears the highlight from every sticker from index 2 up
     * and hides the sticker buttons.
     */
    public void deselect_sticker(){
        if(rl==null) return;
        if(selected_view<2) return;

        if(rl.getChildCount()<1) return;
        if(rl.getChildCount()<= selected_view) return;

        View selected = rl.getChildAt(selected_view);
        if(selected==null) return;

        for (int i = 2; i < rl.getChildCount(); i++) {
            rl.getChildAt(i).setBackgroundResource(android.R.color.transparent);

        }
        selected_view=-1;
        fabDeselectSticker.setAlpha(0f);
        fabSendBack.setAlpha(0f);
        fabDeleteSticker.setAlpha(0f);
        fabFlip.setAlpha(0f);

    }

    /**
     * Keeps each sticker's id equal to its child index, which the index-based selection, removal
     * and send-back rely on; the first two children keep their own ids.
     */
    private void updateId() {
        for (int i = 2; i < rl.getChildCount(); i++) {
            rl.getChildAt(i).setId(i);
        }
    }

    /**
     * The menu button shrinks to a quarter and settles at 0.6 of its size, while the action
     * buttons slide back onto it and fade out.
     */
    private void collapseFab() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                createScaleXAnimator(fab, new float[]{1f, 0.25f, 0.6f}),
                createScaleYAnimator(fab, new float[]{1f, 0.25f, 0.6f}),
                createCollapseAnimator(fabSaveImg, offset1),
                createAlphaAnimator(fabSaveImg, 0f),
                createCollapseAnimator(fabShare, offset2),
                createAlphaAnimator(fabShare, 0f),
                createCollapseAnimator(fabRestart, offset3),
                createAlphaAnimator(fabRestart, 0f)
        );
        animatorSet.start();
    }

    /**
     * The reverse of the collapse: the menu button grows back to full size and the action buttons
     * slide out from under it and fade in.
     */
    private void expandFab() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                createScaleXAnimator(fab, new float[]{0.25f, 1f}),
                createScaleYAnimator(fab, new float[]{0.25f, 1f}),
                createExpandAnimator(fabSaveImg, offset1),
                createAlphaAnimator(fabSaveImg, 1f),
                createExpandAnimator(fabShare, offset2),
                createAlphaAnimator(fabShare, 1f),
                createExpandAnimator(fabRestart, offset3),
                createAlphaAnimator(fabRestart, 1f)
        );
        animatorSet.start();
    }

    private Animator createScaleXAnimator(View view, float[] values) {
        // All menu animations use the platform's medium animation time, so they start and end
        // together.
        return ObjectAnimator.ofFloat(view, SCALE_X, values).setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
    }

    private Animator createScaleYAnimator(View view, float[] values) {
        return ObjectAnimator.ofFloat(view, SCALE_Y, values).setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
    }

    private Animator createAlphaAnimator(View view, float value) {
            return ObjectAnimator.ofFloat(view, ALPHA, value)
                    .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
    }

    private Animator createCollapseAnimator(View view, float offset) {
        // Collapse goes from the laid-out spot to the offset over the menu button; expand goes the
        // other way.
        return ObjectAnimator.ofFloat(view, TRANSLATION_Y, 0f, offset)
                .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
    }

    private Animator createExpandAnimator(View view, float offset) {
        return ObjectAnimator.ofFloat(view, TRANSLATION_Y, offset, 0f)
                .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
    }

    private void shareImage(Uri uri) {

        String quote = getResources().getString(R.string.share_picture_text)+" "+getResources().getString(R.string.app_name)+".";
        String url = getResources().getString(R.string.url_app_palmera) + getPackageName();
        // Sends the image with a text made of the share message, the app name and a store address
        // ending in the package name; the chooser lets the user pick the target.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        share.putExtra(Intent.EXTRA_TEXT, quote + '\n' +  " " + url);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType("image/*");
        Intent chooser = Intent.createChooser(share, "Send to:");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        startActivity(chooser);
        // Ten seconds after the chooser opens, the rating prompt may appear. onPause cancels this
        // timer while the chooser covers the screen, and onResume starts it again from the full
        // ten seconds.
        countDownTimerShare = new CountDownTimer(1000*10,1000) {

            public void onTick(long millisUntilFinished) {}
            public void onFinish() {
                countDownTimerShare = null;
                if( StickerManagementActivity.this != null && activity_destruido == false) {
                    preguntar_valorar(StickerManagementActivity.this);
                }
            }

        }.start();




    }


    /**
     * Shows at most eight prompts per process: the static counter starts at 0 and no prompt is
     * shown once it passes 7. It also returns when the user already agreed to rate or a prompt is
     * open.
     */
    public static void preguntar_valorar(Activity a) {

        if (a==null)return;
        // leemos si votó o no a la app
        boolean votado =  storePreferences.getBoolean(PLApplication.getAppContext(),"ya_votado");
        if (votado) {
            return;
        }

        if (estamos_mostrando_votar)
            return;
        if(cuantas_veces_mostrado_votar > 7) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(a);
        builder.setMessage(R.string.quieres_valorar_app);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                
                // Agreeing is stored in preferences, so the prompt never returns after that.
                storePreferences.setBoolean(PLApplication.getAppContext(),"ya_votado", true);
                mostrar_valorar();
                dialog.dismiss();
                estamos_mostrando_votar = false;

            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                estamos_mostrando_votar = false;
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                estamos_mostrando_votar = false;
            }
        });
        builder.create().show();
        // Every way of closing the dialog clears the showing flag again.
        estamos_mostrando_votar = true;
        cuantas_veces_mostrado_votar++;

    }
    public static void mostrar_valorar() {

        MUAndroid.rateApp(PLApplication.getAppContext());

    }
    /**
     * Captures the sticker container as a bitmap and stores it as a JPEG in the MediaStore,
     * returning the display name or null on failure. Deselecting first keeps the highlight out of
     * the picture.
     */
    private String saveImage(View view) {
        deselect_sticker();

        if(put_watermark)
            this.img_watermark.setVisibility(View.VISIBLE);

        rl.invalidate();
        rl.requestLayout();
        rl.buildDrawingCache();



        String app_name = getResources().getString(R.string.app_name);

        // The name uses a random number from 0 to 10000, so two saves can pick the same name.
        String randomID =  Long.toString(Math.round((Math.random() * 10000)));

        Bitmap bitmap = rl.getDrawingCache();

        int angle = -screen_rotation;
        // A landscape background was shown turned 90 degrees, so the capture is turned back by -90
        // to match the picture's own orientation.
        if (vertical == false) {
            //Rotate image when captured
            int w2 = bitmap.getWidth();
            int h2 = bitmap.getHeight();

            Matrix mtx = new Matrix();
            mtx.postRotate(angle);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w2, h2, mtx, true);
        }

        String file_name = "IMG_" + randomID + ".jpg";

        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, file_name);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        // The file goes into a folder named after the app inside DCIM.
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM+"/"+getResources().getString(R.string.app_name));
        ContentResolver resolver = PLApplication.getAppContext().getContentResolver();
        Uri uri = null;

        try {

            // The row is created first and the bytes are written afterwards through the returned
            // URI; either step can fail.
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            if (uri == null) {
                throw new IOException("Failed to create new MediaStore record.");
            }

            try (OutputStream stream2 = resolver.openOutputStream(uri)) {
                if (stream2 == null) {
                    throw new IOException("Failed to open output stream.");
                }

                // JPEG at quality 100; the try-with-resources block closes the stream even when
                // writing throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream2);
            }


        } catch (IOException e) {
            // On failure the half-created row is removed and null tells the caller that nothing
            // was saved.
            if (uri != null) {

                // Don't leave an orphan entry in the MediaStore
                resolver.delete(uri, null, null);
            }
            return null;
        }
        // Callers get the display name rather than a URI and search the MediaStore list for it.
        return file_name;

    }

    @Override
    public void onBackPressed()
    {


        // Unsaved work needs a confirmation: OK closes the screen, No keeps it open.
        if(already_saved == false) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.quieres_salir_imagen);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    dialog.dismiss();

                }
            });
            builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }else
            super.onBackPressed();
    }



    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private static final int ONE_FINGUER = 2;
    private static final int DRAG_ONE_FINGUER = 3;
    private int mode = NONE;
    private int background_touch_mode = NONE;

    private PointF start0 = new PointF();
    private PointF startOffset = new PointF();
    private PointF offset = new PointF();
    long clicked_time_background;
    /**
     * Handles touches on empty container background; stickers handle their own touches.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // The press time is kept so the release can tell a short tap from a longer touch.
                clicked_time_background=System.currentTimeMillis();

                Log.d("Estado Mng", "ACTION_DOWN");
                break;
            // There is no break here, so ACTION_UP falls through to the same tap check as
            // ACTION_POINTER_UP.
            case MotionEvent.ACTION_UP:

                Log.d("Estado Mng", "ACTION_UP");

            case MotionEvent.ACTION_POINTER_UP:
                Log.d("Estado Mng", "ACTION_POINTER_UP");
                long now = System.currentTimeMillis();

                // a short tap on the background deselects the current sticker
                if ((now - clicked_time_background) < 300) {
                    Log.d("Estado Mng", "UP its sticker_activity click");
                    deselect_sticker();
                    return false;
                }

        }

        // Returning true, ACTION_DOWN included, keeps the rest of the gesture coming to this
        // listener.
        return true;

    }



    @Override
    public void onPause(){
        super.onPause();

        // Marks the screen as inactive and stops both timers, so the rating prompt cannot open
        // over another screen.
        activity_destruido = true;
        if(countDownTimerSave!=null) countDownTimerSave.cancel();
        if(countDownTimerShare!=null) countDownTimerShare.cancel();

    }
    @Override
    public void onResume(){
        super.onResume();

        activity_destruido = false;
        // A share timer stopped by onPause (the chooser covers this screen) counts again.
        if(countDownTimerShare!=null) countDownTimerShare.start();
        // Consent may have been given while the screen was away, so the banner is installed now if
        // it was not before.
        if(PLApplication.can_show_ads && banner_installed == false) {
            install_banner();
        }

        time_activity_started = System.currentTimeMillis();
        // Restores the remembered container height if it changed while the screen was paused.
        if(set_height_layout_imagen_fondo <= 0 || rl.getLayoutParams().height == set_height_layout_imagen_fondo) return;
        rl.getLayoutParams().height =set_height_layout_imagen_fondo;


    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Also flags the screen as gone and stops both timers, so no finished timer reaches a
        // destroyed activity.
        activity_destruido = true;
        if(countDownTimerSave!=null) countDownTimerSave.cancel();
        if(countDownTimerShare!=null) countDownTimerShare.cancel();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // For request code 100, a granted permission repeats the save with the view the save
            // button stored; an empty result array means the request was cancelled.
            case 100: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (auxView != null) save(auxView);
                }
                return;
            }
        }
    }






    /* -------------------------------------------------------------------------------------------------------
    billing
    -------------------------------------------------------------------------------------------------------*/
    String base64EncodedPublicKey=null;
    String in_app_no_ad_id = null;
    boolean in_app_activated = false;

    private String SKU_NO_ADS = "no_ads";

    /**
     * Turns ads off here and on the sticker list screen, then removes the banner container from
     * the layout. Later fits find no container and no longer set aside banner space.
     */
    public void remove_ads() {
        mostrar_anuncios = false;
        StickerActivity.mostrar_anuncios = false;
        StickerActivity.remove_ad_banner();
        RelativeLayout banner = (RelativeLayout) findViewById(R.id.banner_small);
        if (banner != null) {
            // Remove it
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }


    /**
     * Set by the interstitial callback and cleared when the ad is shown.
     */
    public boolean interstitial_loaded = false;

    public void check_in_app(){
    }


}
