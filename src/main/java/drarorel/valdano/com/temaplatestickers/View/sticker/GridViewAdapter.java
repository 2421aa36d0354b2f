/*
 * Cursor adapter for the sticker grids. Each cell is inflated from the layout passed in and filled
 * by bindView, which reads the row's "uri" column, rewrites its authority prefix and hands the URI
 * to PLImage, whose picture draws into the cell's image view with the loading spinner drawable
 * passed alongside.
 */
package drarorel.valdano.com.temaplatestickers.View.sticker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;

import drarorel.valdano.com.temaplatestickers.PLApplication;
import drarorel.valdano.com.temaplatestickers.R;

import plutils_image.valdano.module.com.containerImg.PLImage;

public class GridViewAdapter extends SimpleCursorAdapter {

    private int layoutResourceId;

    public GridViewAdapter(Context context, int layoutResourceId,
                              Cursor c) {
        // The from/to column mapping has no effect because bindView is overridden; the flag
        // registers a content observer on the cursor, which the owners release through
        // changeCursor(null).
        super(context, layoutResourceId, c, new String[] {"_id"}, null, FLAG_REGISTER_CONTENT_OBSERVER);
        this.layoutResourceId = layoutResourceId;

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(layoutResourceId, parent, false);

        return v;
    }

    @Override
    public void bindView(View v, Context context, Cursor cursor) {
        int columnIndex = cursor.getColumnIndex("uri");
        int columnIndex2 = cursor.getColumnIndex("file_name");
        String uri = cursor.getString(columnIndex);
        // URIs that start with the first provider prefix are rewritten to the second one; any
        // other URI passes through unchanged.
        uri = uri.replace("content://drarorel.valdano.com.temaplatestickers.Model.ContentProvider.ShareAssets.", "content://valdano.template.com.ContentProvider.AssetsProvider.");
        Uri uri_ = Uri.parse(uri);


        PLImage picture = new PLImage(PLApplication.getAppContext(),uri_);
        ImageView imageView = (ImageView) v.findViewById(R.id.image);

        picture.getPicture().draw(imageView, PLApplication.getAppContext().getResources().getDrawable(R.drawable.loading_spinner,null));

    }

}
