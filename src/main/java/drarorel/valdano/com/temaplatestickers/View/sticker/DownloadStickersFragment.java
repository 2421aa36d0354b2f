/*
 * Shows a title-less dialog that lists sticker packages from PLApplication.listPackages in a
 * single-column grid. Tapping an entry opens its store page through a market URI. If the shared
 * list is empty, a reload button fetches it again through PLApplication.getPackages and then fills
 * the grid. The grid's height is set after layout, so that it fills the screen below the tab bar
 * of TabStickerActivity.
 */
package drarorel.valdano.com.temaplatestickers.View.sticker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import drarorel.valdano.com.temaplatestickers.PLApplication;
import drarorel.valdano.com.temaplatestickers.R;

import java.util.ArrayList;

public class DownloadStickersFragment extends DialogFragment {

    /**
     * The grid that load_grid fills. It is set in onCreateView before load_grid can run.
     */
    GridView chooserGrid = null;

    AdapterDownload adapterDownload = null;
    /**
     * Hidden once a reload finishes, whether or not any packages came back.
     */
    ProgressBar pb = null;

    public static DownloadStickersFragment newInstance() {
        DownloadStickersFragment frag = new DownloadStickersFragment();
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the Holo light dialog theme and hides the dialog's title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_download_stickers, container, false);
        pb = (ProgressBar) view.findViewById(R.id.progressbar_reload_sticker_apps);

        // Stays 0 when no tab layout exists, so the grid then takes the full screen height.
        int globalTabHeight = 0;

        Rect irect = new Rect();

        if (TabStickerActivity.tabLayout != null) {

            TabStickerActivity.tabLayout.getGlobalVisibleRect(irect);
            // The bottom edge of the tab bar's visible area, in screen coordinates, is used as the
            // height it takes up.
            globalTabHeight = irect.bottom;
        }

        final int height = globalTabHeight;
        final GridView gv = (GridView) view.findViewById(R.id.grid_chooser);
        final FrameLayout fl = (FrameLayout) view.findViewById(R.id.sticker_apps_framelayout);

        // The frame is sized first and the grid inside it afterwards, each in a posted task so
        // that their layout params exist.
        fl.post(new Runnable() {
            @Override
            public void run() {

                ViewGroup.LayoutParams params = fl.getLayoutParams();
                // For example, a 1920 px tall screen with the tab bar ending at 300 gives a height
                // of 1620.
                params.height = PLApplication.getResourcesPL().getDisplayMetrics().heightPixels - height;
                fl.setLayoutParams(params);
                gv.post(new Runnable() {
                    @Override
                    public void run() {

                        ViewGroup.LayoutParams params = gv.getLayoutParams();
                        params.height = PLApplication.getResourcesPL().getDisplayMetrics().heightPixels - height;
                        gv.setLayoutParams(params);
                    }
                });
            }
        });


        chooserGrid = (GridView) view.findViewById(R.id.grid_chooser);

        int numCols = 1;
        chooserGrid.setNumColumns(numCols);
        // With no cached packages, the button is shown and the grid stays empty until a reload
        // succeeds.
        if (PLApplication.listPackages.size() < 1) {
            final Button b = (Button) view.findViewById(R.id.reload_sticker_apps);
            b.setVisibility(View.VISIBLE);
            b.setText(R.string.reload_sticker_packages);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PLApplication.getPackages(new PLApplication.loadData() {
                        @Override
                        public void loaded(ArrayList<PacakageName> listPackages) {
                            // The result replaces the shared list before load_grid runs, because
                            // load_grid and the click handler both read
                            // PLApplication.listPackages.
                            PLApplication.listPackages= listPackages;
                            load_grid();
                            pb.setVisibility(View.GONE);
                            b.setVisibility(View.GONE);
                            // An empty result shows an error toast and brings the button back, so
                            // the user can try again.
                            if(listPackages.size()<1){
                               Toast.makeText(PLApplication.getAppContext(), R.string.reload_sticker_packages_error,Toast.LENGTH_SHORT).show();
                               b.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            });
        } else {
            load_grid();
        }
        return view;
    }


    /**
     * Rebuilds the adapter from the current shared list each time it is called.
     */
    private void load_grid(){

        adapterDownload = new AdapterDownload(
                PLApplication.getAppContext(), R.layout.grid_cell_download_layout, PLApplication.listPackages);
        chooserGrid.setAdapter(adapterDownload);


        chooserGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View viewClick, int position, long id) {

                // The position indexes PLApplication.listPackages directly, the same list the
                // adapter was built from.
                String package_name = PLApplication.listPackages.get(position).packageName;
                launch_activity(package_name);
            }
        });
    }

    private void launch_activity(String package_name) {

        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        // Opens the store details page for the package through a market uri; with no store app
        // nothing opens.
        marketIntent.setData(Uri.parse("market://details?id="+ package_name));
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            // With no app that can open a market URI, the error is only printed.
            e.printStackTrace();
        }
    }

    private void track_click_sticker_ad(String sticker_package){
    }

    /**
     * One downloadable entry: the display name, the image source handed to PLImage, and the
     * package name used for the store link.
     */
    public static class PacakageName{
        public String appName;
        public String appImage;
        public String packageName;
    }


}
