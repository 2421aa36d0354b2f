/*
 * Home screen of the sticker editor: it lays out the entry buttons and, when an image is needed,
 * launches the camera or the system content picker through the host activity, so results arrive in
 * StickerActivity under its request codes. onCreate publishes a static CallbackMain whose two
 * methods run the same camera and picker launches as the buttons, which lets other classes trigger
 * them. The capture and pick paths write StickerActivity.fileUri: it is cleared before a new
 * request and set to a FileProvider URI for camera shots. The host must be a StickerActivity,
 * since the launch paths cast getActivity() to it.
 */
package drarorel.valdano.com.temaplatestickers.View.sticker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import drarorel.valdano.com.temaplatestickers.BuildConfig;
import drarorel.valdano.com.temaplatestickers.PLApplication;
import drarorel.valdano.com.temaplatestickers.R;
import drarorel.valdano.com.temaplatestickers.Utils.ImagesMediaStore;
import drarorel.valdano.com.temaplatestickers.View.StickerActivity;
import drarorel.valdano.com.temaplatestickers.View.gallery_stickers.Activities.GalleryViewerActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FragmentMain extends Fragment {

    /**
     * Selector for getOutputMediaFile: 1 yields an IMG_ .jpg name, 2 a VID_ .mp4 name, and any
     * other value makes it return null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    public interface CallbackMain {
        void call_camera();
        void call_gallry();
    }

    /**
     * Static hook rebuilt in every onCreate; it captures the newest instance, so calls reach that
     * fragment's take_picture and getPicture until another instance is created.
     */
    public static CallbackMain listener = null;

    public static FragmentMain newInstance() {
        FragmentMain fragment = new FragmentMain();
        return fragment;
    }
    /**
     * Both flags are read from PLApplication once, when the fragment is constructed; later changes
     * to the static values are not seen by this instance.
     */
    private boolean rgpd_activated = PLApplication.rgpd_activated;
    private boolean rgpd_debug = PLApplication.rgpd_debug;

    private ConsentForm consentForm;
    private ConsentInformation consentInformation;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the consent feature switched off, ads are allowed right away without any consent
        // step.
        if(!rgpd_activated){
            PLApplication.can_show_ads = true;
        }
        // Clearing the pending intent here means TabStickerActivity will not relaunch an old
        // picker intent the next time it is created.
        TabStickerActivity.lastIntent=null;

        listener = new CallbackMain() {
            @Override
            public void call_camera() {
                take_picture();
            }

            @Override
            public void call_gallry() {
                getPicture();
            }
        };
    }

    /**
     * Filled by listing the "backgrounds" asset folder in onCreateView; onViewCreated only wires
     * the backgrounds button when this array holds entries.
     */
    private String[] files = null;
    private View scroll_view = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


            try {
                files = PLApplication.getAppContext().getAssets().list("backgrounds");
                files = null;
            } catch (IOException e) {
                e.printStackTrace();
            }


        // Kept in a field so onViewCreated can look up the scroll view when it makes room for the
        // ad banner.
        scroll_view = inflater.inflate(R.layout.fragment_main, container, false);
        return scroll_view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        final ImageButton btn_frames = (ImageButton) view.findViewById(R.id.button_photo);
        final ImageButton gallery = (ImageButton) view.findViewById(R.id.button_gallery);
        final ImageButton my_stickers = (ImageButton) view.findViewById(R.id.my_stickers);
        final TextView rate_app = (TextView) view.findViewById(R.id.button_rate_app);
        final ImageButton rate_app_icon = (ImageButton) view.findViewById(R.id.icon_rate_app);


        my_stickers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getUris() returning null is the "no saved images yet" case: a Snackbar says so
                // and the gallery viewer is not opened.
                if(ImagesMediaStore.getUris()==null){
                    Snackbar.make(view,PLApplication.getStringPL(R.string.todavia_no_hay_imagenes), Snackbar.LENGTH_SHORT).setAction("", null).show();
                    return;
                }else{
                    Intent intent = new Intent(getContext(), GalleryViewerActivity.class);
                    intent.putExtras(new Bundle());
                    startActivity(intent);
                }

            }
        });
        if(files!=null && files.length > 0) {
            final ImageButton btn_backgrounds = (ImageButton) view.findViewById(R.id.button_backgrounds);

            btn_backgrounds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The grid is started through the host, so its pick comes back to
                    // StickerActivity under GET_BACKGROUND.
                    StickerActivity.fileUri = null;
                    Intent intent_ = new Intent(getActivity(), GridStickerActivity.class);

                    Bundle bundle = new Bundle();
                    // The grid queries this URI, the provider root plus backgrounds/files, instead
                    // of its default files listing.
                    bundle.putString("uri_content",BuildConfig.CONTENT_PROVIDER_URI + "backgrounds/files");
                    intent_.putExtras(bundle);

                    ((StickerActivity) getActivity()).startActivityForResult(intent_, StickerActivity.GET_BACKGROUND);
                }
            });
        }
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each entry point resets StickerActivity.fileUri first, so a URI left by an
                // earlier camera shot is not taken as the result of this request.
                StickerActivity.fileUri = null;
                getPicture();
            }
        });
        btn_frames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StickerActivity.fileUri = null;
                take_picture();
            }
        });


        rate_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StickerActivity.fileUri = null;
                // The text and the icon run the same rating prompt, a static call on
                // StickerManagementActivity.
                StickerManagementActivity.mostrar_valorar();
            }
        });
        rate_app_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StickerActivity.fileUri = null;
                StickerManagementActivity.mostrar_valorar();
            }
        });

        // The banner's height in pixels becomes the scroll view's bottom margin so the last
        // buttons are not covered by the ad; for example a 50 dp banner at density 3 gives a 150
        // px margin.
        if(StickerActivity.adview!=null) {
            float height = StickerActivity.adview.getAdSize().getHeightInPixels(PLApplication.getAppContext());
            ScrollView scrollView = (ScrollView) scroll_view.findViewById(R.id.fragment_main_scrollview);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, (int) height);
        }
    }

    private void showRgpdConsentForm(){
        Log.w("ContentValues", "SHOW RGPD");
        Activity current_activity = PLApplication.get_current_activity();
        if(current_activity == null)current_activity = getActivity();
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                current_activity,
                new ConsentForm.OnConsentFormDismissedListener() {
                    @Override
                    public void onConsentFormDismissed(@Nullable FormError loadAndShowError) {
                        Log.w("ContentValues", "RGPD OnConsentFormDismissedListener ");
                        if (loadAndShowError != null) {
                            // Consent gathering failed.
                            Log.w("ContentValues", "RGPD loadAndShowError");
                            Log.w("ContentValues", String.format("%s: %s",
                                    loadAndShowError.getErrorCode(),
                                    loadAndShowError.getMessage()));
                        }

                        if(consentInformation.canRequestAds()){
                            PLApplication.can_show_ads = true;
                            ((StickerActivity)getActivity()).install_banner();
                            if(PLApplication.get_current_activity() instanceof StickerManagementActivity){
                                ((StickerManagementActivity)PLApplication.get_current_activity()).install_banner();

                            }
                        }else{
                            PLApplication.can_show_ads = false;
                        }

                    }
                }
        );
    }
    private static void logConsentError(FormError consentError) {
        Log.w("ContentValues", "RGPD NO CONSENT");
        Log.w("ContentValues", String.format("%s: %s",
                consentError.getErrorCode(),
                consentError.getMessage()));
    }
    /**
     * Creates a target file URI, stores it in StickerActivity.fileUri so the activity knows where
     * the camera wrote, and passes it as EXTRA_OUTPUT so the camera app saves the full image
     * there; the result reaches the host under CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void take_picture(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        StickerActivity.fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);

        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, StickerActivity.fileUri);
        ((StickerActivity) getActivity()).startActivityForResult(intent, StickerActivity.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
    }
    private void getPicture(){
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        ((StickerActivity) getActivity()).startActivityForResult(photoPickerIntent, StickerActivity.GET_GALLERY_IMAGE);
    }
    /**
     * The authority must match a FileProvider declared as the package name plus ".fileprovider";
     * the provider maps the file path to a content URI the camera app can write to.
     */
    private Uri getOutputMediaFileUri(int type){
        return FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", getOutputMediaFile(type));
    }
    /**
     * Builds a timestamped path with the pattern yyyyMMdd_HHmmss, giving names of the form
     * IMG_<date>_<time>.jpg, so two calls within the same second get the same name. Only the
     * directory is created here, never the file itself.
     */
    private File getOutputMediaFile(int type) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaStorageDir;
        // With external storage mounted the folder is Pictures/<package name> in public storage;
        // otherwise it is a folder named after the package inside the app's private files
        // directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), getActivity().getPackageName());
        }else mediaStorageDir = new File(getActivity().getFilesDir(), getActivity().getPackageName());

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // When mkdirs fails there is no place for the file, so null is returned.
            if (! mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE){
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                    "IMG_"+ timeStamp + ".jpg");
        } else if(type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                    "VID_"+ timeStamp + ".mp4");
        } else {
            // Reached when type is neither MEDIA_TYPE_IMAGE nor MEDIA_TYPE_VIDEO.
            return null;
        }

        return mediaFile;
    }

}
