/*
 * Shows downloadable sticker packages in a grid, one row for each PacakageName entry. Each row
 * shows the entry's name and the image that PLImage loads from its appImage value.
 */
package drarorel.valdano.com.temaplatestickers.View.sticker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import drarorel.valdano.com.temaplatestickers.R;

import java.util.List;

import plutils_image.valdano.module.com.containerImg.PLImage;

/**
 * Entries come from the list field; the ArrayAdapter's own storage is left empty.
 */
public class AdapterDownload extends ArrayAdapter<List<DownloadStickersFragment.PacakageName>> {
    final int layoutResourceId;
    Context context;
    List<DownloadStickersFragment.PacakageName> list;

    public AdapterDownload(Context context, int resource, List<DownloadStickersFragment.PacakageName> data) {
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

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; the recycled view is ignored.
        row = inflater.inflate(layoutResourceId, parent, false);
        final ImageView img = (ImageView) row.findViewById(R.id.gccl_icon);
        TextView text = (TextView) row.findViewById(R.id.gccl_app_name);

        DownloadStickersFragment.PacakageName sticker_app = list.get(position);

        String applicationName = sticker_app.appName;
        // appImage is handed to PLImage as the image source, and the picture is drawn straight
        // into the row's icon.
        PLImage plImage = new PLImage(context,sticker_app.appImage);
        plImage.getPicture().draw(img);
        text.setText(applicationName);
        return row;
    }
}
