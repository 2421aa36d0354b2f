/*
 * Lists the installed sticker apps found as intents in a grid, showing each app's icon and label.
 * Rows are built from the intent's package through PackageManager. Each icon is sized after
 * layout, from the screen metrics.
 */
package drarorel.valdano.com.temaplatestickers.View.sticker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import drarorel.valdano.com.temaplatestickers.PLApplication;
import drarorel.valdano.com.temaplatestickers.R;

import java.util.List;

/**
 * The ArrayAdapter's own item storage is never filled; rows come only from the separate list
 * field.
 */
public class AdapterChooser extends ArrayAdapter<List<Intent>> {
    final int layoutResourceId;
    Context context;
    List<Intent> list;

    public AdapterChooser(Context context, int resource, List<Intent> data) {
        // No data is passed to the superclass, which is why getCount and getView read from list.
        super(context, resource);
        layoutResourceId = resource;
        this.context = context;
        this.list = data;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View row;

        // A fresh row is inflated on each call; the recycled view argument is not used.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        row = inflater.inflate(layoutResourceId, parent, false);
        final ImageView img = (ImageView) row.findViewById(R.id.gccl_icon);
        TextView text = (TextView) row.findViewById(R.id.gccl_app_name);

        PackageManager pm = context.getPackageManager();

        Intent intent = list.get(position);

        ApplicationInfo ai;
        try {
            // The lookup relies on the intent carrying a package name, as the intents built by
            // ExternalStickersFragment do.
            ai = pm.getApplicationInfo(intent.getPackage(), 0);
            final Drawable icon = pm.getApplicationIcon(ai);
            String applicationName = pm.getApplicationLabel(ai).toString();
            img.setImageDrawable(icon);
            // Posted so that it runs after the image view has been laid out and has layout params.
            img.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = img.getLayoutParams();

                    int width_screen = PLApplication.getResourcesPL().getDisplayMetrics().widthPixels;
                    // Sizing example: a 1080x1920 screen gives width 540 and height 1920/7 = 274,
                    // which the cap below lowers to 150.
                    int height_screen = PLApplication.getResourcesPL().getDisplayMetrics().heightPixels / 7;

                    int width = width_screen / 2;
                    int height = (height_screen > 150) ? 150 : height_screen;

                    params.width = width;
                    params.height = height;
                    img.setLayoutParams(params);
                }
            });
            text.setText(applicationName);
        } catch (PackageManager.NameNotFoundException e) {

            // If the package is gone, the row is still returned, without an icon or a name.
            e.printStackTrace();
        }

        return row;
    }
}
