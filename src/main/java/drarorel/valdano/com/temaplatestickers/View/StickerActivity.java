/*
 * Runs the main screen: a navigation drawer and FragmentMain in the container, with an optional ad
 * banner below them. When ads are allowed, install_banner adds the banner once and gives the
 * drawer a bottom margin of the banner's height; onResume tries again in case ads became allowed
 * later. Drawer picks show the main fragment again, rate the app, share a store link or open a
 * store page. Image results from the camera, the gallery or the background picker end in the
 * static fileUri, which is handed to StickerManagementActivity. Permission grants are passed on to
 * FragmentMain.listener.
 */
package drarorel.valdano.com.temaplatestickers.View;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.module.valdano.plutil.PLUtils.MUAndroid;

import drarorel.valdano.com.temaplatestickers.PLApplication;
import drarorel.valdano.com.temaplatestickers.R;
import drarorel.valdano.com.temaplatestickers.View.sticker.FragmentMain;
import drarorel.valdano.com.temaplatestickers.View.sticker.StickerManagementActivity;

import valdano.com.modulegoogle.PLAdds.PLAdInterstitial;
import valdano.com.modulegoogle.PLAdds.PLBanner;

public class StickerActivity extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

  private NavigationDrawerFragment mNavigationDrawerFragment;
  public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
  public static final int GET_GALLERY_IMAGE = 102;
  public static final int GET_BACKGROUND = 103;
  /**
   * Static, so it keeps its value across results; camera results never assign it here, so it must
   * already point at the capture when the result arrives.
   */
  public static Uri fileUri;

  /**
   * Copied once, when the activity is constructed, from the application's settings.
   */
  private boolean rgpd_activated = PLApplication.rgpd_activated;
  private boolean rgpd_debug = PLApplication.rgpd_debug;

  FragmentMain fragment_main = null;

  private PLAdInterstitial ad = null;


  public static boolean mostrar_anuncios = true;
  public static AdView adview;
  static RelativeLayout layout_adview;
  boolean banner_installed = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    FragmentTransaction ft;
    setContentView(R.layout.activity_main);

    // When consent handling is off, ads are always allowed; otherwise can_show_ads keeps whatever
    // value it already had.
    if( !rgpd_activated ){
      PLApplication.can_show_ads = true;
    }

    if( PLApplication.can_show_ads ){
      install_banner();
    }

    // setUp needs the drawer layout, so it must run after setContentView.
    mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
    DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    mNavigationDrawerFragment.setUp(R.id.navigation_drawer, mDrawerLayout);
    // A transparent scrim means the content is not dimmed while the drawer is open.
    mDrawerLayout.setScrimColor(Color.TRANSPARENT);

    ft = getSupportFragmentManager().beginTransaction();
    fragment_main = FragmentMain.newInstance();
    ft.add(R.id.container, fragment_main);
    ft.commit();
  }


  /**
   * The banner_installed flag stops a second banner view from being added when onResume calls this
   * again.
   */
  public void install_banner(){
    if( banner_installed ){
      return;
    }

    adview = PLBanner.createBanner(getString(R.string.admob_banner), PLApplication.getAppContext());
    layout_adview = (RelativeLayout) findViewById(R.id.banner_small_intro);
    layout_adview.addView(adview);

    float ad_h = adview.getAdSize().getHeightInPixels(PLApplication.getAppContext());

    System.err.println("AD LOADEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEED " + ad_h);
    System.err.println("AD LOADEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEED " + ad_h);
    System.err.println("AD LOADEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEED " + ad_h);
    System.err.println("AD LOADEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEED " + ad_h);
    System.err.println("AD LOADEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEED " + ad_h);
    System.err.println("AD LOADEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEED " + ad_h);
    System.err.println("AD LOADEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEED " + ad_h);

    DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    // The cast requires the drawer's parent in activity_main to be a RelativeLayout.
    RelativeLayout.LayoutParams drawer_layout = (RelativeLayout.LayoutParams) mDrawerLayout.getLayoutParams();

    // The bottom margin keeps the drawer clear of the banner; a 50 dp banner at density 3.0 gives
    // 150 px.
    drawer_layout.setMargins(0,0,0,(int) ad_h);
    banner_installed = true;

    adview.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {
        super.onAdLoaded();
      }

      @Override
      public void onAdFailedToLoad(@NonNull LoadAdError adError) {
        super.onAdFailedToLoad(adError);
      }

      @Override
      public void onAdOpened() {
        super.onAdOpened();
      }

      @Override
      public void onAdClicked() {
        super.onAdClicked();
      }

      @Override
      public void onAdImpression() {
        super.onAdImpression();
      }

      @Override
      public void onAdClosed() {
        super.onAdClosed();
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // A banner is added here if ads became allowed after onCreate ran.
    if( PLApplication.can_show_ads ){
      install_banner();
    }
    if( adview != null ) {
      float ad_h = adview.getAdSize().getHeightInPixels(PLApplication.getAppContext());
      System.err.println("AD LOADEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEED " + ad_h);
      System.err.println("AD LOADEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEED " + ad_h);
      System.err.println("AD LOADEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEED " + ad_h);
      System.err.println("AD LOADEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEED " + ad_h);
      System.err.println("AD LOADEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEED " + ad_h);
      System.err.println("AD LOADEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEED " + ad_h);
      System.err.println("AD LOADEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEED " + ad_h);
    }
  }

  @Override
  public void onNavigationDrawerItemSelected(int position) {
    // Drawer positions start at 0, so position 0 selects case 1.
    onSectionAttached(position + 1);
  }

  public void onSectionAttached(int number) {
    switch (number) {
      case 1:
        // The new fragment takes the place of the one in the container.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, FragmentMain.newInstance());
        ft.commit();
        break;
      case 2://Boton Avaliar
        MUAndroid.rateApp(getApplicationContext());
        break;
      case 3://Boton Compartir
        String shate_title = getResources().getString(R.string.shate_title);
        // The store link is built from this app's package name.
        String share_message = getResources().getString(R.string.share_message) + " https://play.google.com/store/apps/details?id=" + getPackageName();

        MUAndroid.share(getApplicationContext(), shate_title, share_message);
        break;
      case 4://Boton Mas Aplicaciones
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
        startActivity(browse);
        break;
      default:
    }
  }

  private void launch_Sticker(Uri uri) {
    Intent it = new Intent(this, StickerManagementActivity.class);
    it.setData(uri);
    startActivity(it);
  }

  private void galleryAddPic() {
    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    mediaScanIntent.setData(fileUri);
    this.sendBroadcast(mediaScanIntent);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // These checks are not chained with else, so each result reaches the final launch check unless
    // a cancelled capture returned early.
    if( requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE )
    {
      if( resultCode == RESULT_OK )
      {
        galleryAddPic();
      }
      else if (resultCode == RESULT_CANCELED)
      {
        // A cancelled capture skips the launch entirely, even if fileUri still holds an older
        // image.
        return;
      }
    }

    if( requestCode == GET_GALLERY_IMAGE )
    {
      if( resultCode == RESULT_OK )
      {
        // A gallery pick replaces fileUri with the chosen image's URI, which is then launched
        // below.
        fileUri = data.getData();
      }
    }

    if( requestCode == GET_BACKGROUND )
    {
      if( resultCode == RESULT_OK )
      {
        // The background picker sends its URI as a string in the "result" extra.
        fileUri = Uri.parse(data.getStringExtra( "result" ));
      }
    }

    // This also runs for unmatched request codes and cancelled picks, so any URI left from an
    // earlier result is launched again.
    if( fileUri != null )
      launch_Sticker( fileUri );

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    switch (requestCode) {
      // Only the first grant result is checked; a denial, or a null listener, does nothing.
      case 101: {

        if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ){

          if( FragmentMain.listener != null )
            FragmentMain.listener.call_gallry();
        }
        return;
      }

      // The listener then opens the camera instead of the gallery.
      case 102: {
        if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ){

          if( FragmentMain.listener != null )
            FragmentMain.listener.call_camera();
        }
        return;
      }

    }
  }

  /**
   * Static, so it works without an instance; it clears layout_adview, so a second call does
   * nothing, and the drawer margin set in install_banner stays in place.
   */
  public static void remove_ad_banner(){
    if( layout_adview != null ) {
      ViewGroup parent = (ViewGroup) layout_adview.getParent();
      parent.removeView(layout_adview);
      layout_adview = null;
    }
  }
}
