/*
 * Shows the sticker images under a folder path, using a thumbnail list fragment and a pager viewer
 * fragment created for the same path. The activity is the listener for both fragments and forwards
 * each one's selection to the other, which keeps them in step. The static path is also read by the
 * thumbnail adapter to build file paths. The menu shares the current image through a FileProvider
 * URI or opens it in the sticker editor.
 */
package drarorel.valdano.com.temaplatestickers.View.gallery_stickers.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import drarorel.valdano.com.temaplatestickers.PLApplication;
import drarorel.valdano.com.temaplatestickers.R;
import drarorel.valdano.com.temaplatestickers.View.gallery_stickers.Fragments.ListViewerFragment;
import drarorel.valdano.com.temaplatestickers.View.gallery_stickers.Fragments.ViewerFragment;
import drarorel.valdano.com.temaplatestickers.View.sticker.StickerManagementActivity;

import java.io.File;

public class GalleryViewerActivity extends AppCompatActivity implements
        ListViewerFragment.OnFragmentInteractionListener,
        ViewerFragment.OnViewerFragmentInteractionListener {
    //stickers path
    public static String path = "";
    //viewer sticker fragment
    private ViewerFragment viewer = null;
    //list viewer fragment
    private ListViewerFragment list_viewer = null;

    private LinearLayout container_list = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_viewer);
        // If the intent carries no "path_gallery" extra, the static path keeps whatever value an
        // earlier launch left in it.
        Bundle b = getIntent().getExtras();
        if (b != null)
            if (b.containsKey("path_gallery")) {
                path = b.getString("path_gallery");
            }

        container_list = findViewById(R.id.container_list);

        // A recreated activity keeps the fragments it restored
        if (savedInstanceState != null) {
            // Adding new fragments here would stack duplicates on top of the restored ones, so the
            // restored fragments are looked up instead.
            viewer = (ViewerFragment) getSupportFragmentManager().findFragmentById(R.id.container_viewer);
            list_viewer = (ListViewerFragment) getSupportFragmentManager().findFragmentById(R.id.container_list);
            return;
        }

        // Initialize fragments
        viewer = ViewerFragment.newInstance(path);
        list_viewer = ListViewerFragment.newInstance(path);

        // Two separate transactions add the list first and then the viewer, each into its own
        // container.
        getSupportFragmentManager().
                beginTransaction()
                .add(R.id.container_list, list_viewer)
                .commit();
        getSupportFragmentManager().
                beginTransaction()
                .add(R.id.container_viewer, viewer)
                .commit();
    }


    @Override
    public void onViewFragmentInteraction(int position) {
        // A swipe in the viewer moves the highlighted thumbnail to the same position.
        list_viewer.updateViewer(position);
    }

    @Override
    public void onFragmentInteraction(int position) {
        // A tap on a thumbnail moves the viewer to the same position.
        viewer.updateViewer(position);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_gallery, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        if (id == R.id.action_share) {
            // The viewer's URI is treated as a file path and turned into a content URI under the
            // authority "<package>.fileprovider". getUriForFile throws if that file lies outside
            // the provider's configured paths.
            Uri Image = viewer.getImage();
            File crop_file = new File(Image.getPath());
            shareImage(FileProvider.getUriForFile(PLApplication.getAppContext(), PLApplication.getAppContext().getApplicationContext().getPackageName() + ".fileprovider", crop_file));
            return true;
        }// edit sticker
        else if (id == R.id.action_edit) {
            edit_sticker(viewer.getImage());
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Shares sticker in media format
     * @param Image
     */
    private void shareImage(Uri Image) {


        // Builds the text "<share text> <app name>." and then appends, on its own line, the store
        // link made of a URL prefix followed by this package name.
        String message = getResources().getString(R.string.share_picture_text) + " " + getResources().getString(R.string.app_name) + ".";
        String social_url = getResources().getString(R.string.url_app_palmera) + getPackageName();

        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        shareIntent.putExtra(Intent.EXTRA_TEXT, message + "\n " + social_url);
        shareIntent.setType("image/*");
        // The image goes in as EXTRA_STREAM, while the text and link ride along as EXTRA_TEXT.
        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Image);


        // The chooser shows the "Send to:" list of share targets and carries the same task flags
        // as the inner intent.
        Intent chooser = Intent.createChooser(shareIntent, "Send to:");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(chooser);
    }

    /**
     * edit_sticker sends to management Sticker activity to edit sticker according to URI given
     * @param Image
     */
    private void edit_sticker(Uri Image) {
        Intent intent = new Intent(this, StickerManagementActivity.class);
        // The editor receives the image URI as its intent data.
        intent.setData(Image);
        startActivity(intent);
        // The gallery closes, so going back from the editor does not return to it.
        finish();
    }
}
