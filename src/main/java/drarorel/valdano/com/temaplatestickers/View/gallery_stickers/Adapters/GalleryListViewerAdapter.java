package drarorel.valdano.com.temaplatestickers.View.gallery_stickers.Adapters;

import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import drarorel.valdano.com.temaplatestickers.PLApplication;
import drarorel.valdano.com.temaplatestickers.R;
import drarorel.valdano.com.temaplatestickers.View.gallery_stickers.Activities.GalleryViewerActivity;
import drarorel.valdano.com.temaplatestickers.View.gallery_stickers.ViewHolder.ThumbnailHolder;

import java.util.List;

/**
 * GalleryListViewerAdapter attaches to recycler view to populate list of path thumbnails
 */
public class GalleryListViewerAdapter extends RecyclerView.Adapter<ThumbnailHolder> {
    //holds list of thumbnails path
    private List<String> list_thumbnails;
    //holds selected item position
    public int selected_item = 0;

    /**
     * A null list is rejected at once, so getItemCount and onBindViewHolder can use the list
     * without checks.
     */
    public GalleryListViewerAdapter(List<String> thumbnails_paths) {
        if (thumbnails_paths == null)
            throw new IllegalArgumentException("list thumbnails must not be null");
        list_thumbnails = thumbnails_paths;
    }

    // Method that returns a `ViewHolder`
    // ViewHolder has the layout for each recycler view item
    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflate the custom layout
        View view = layoutInflater.inflate(R.layout.list_item_thumbnail,parent,false);
        // Return a new holder instance
        return new ThumbnailHolder(view);
    }


    /**
     * Method that returns the number of items in the thumbnailList list.
     *
     * @return Size of the list
     */
    @Override
    public int getItemCount() {
        return list_thumbnails.size();
    }

    /**
     * Binds the thumbnail at the given position.
     *
     * @param holder the ViewHolder containing the thumbnail
     * @param position the current position when iterating
     */
    @Override
    public void onBindViewHolder(ThumbnailHolder holder, int position) {
        // Get the data at the specific position
        String thumbnail_path = list_thumbnails.get(position);
        // Set item views based on the data model
        holder.thumbnail.setImageBitmap(BitmapFactory.decodeFile(GalleryViewerActivity.path + "/" + thumbnail_path));
        int margin = 0;
        //if the position is the same than selected item sets a border around
        holder.background.setBackgroundResource(0);
        holder.background.setPadding(margin,margin,margin,margin);

        if(selected_item == position) {
            // The border padding is 2dp turned into pixels; on a screen with density 3.0 that is 6
            // px.
            margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, PLApplication.getAppContext().getResources().getDisplayMetrics());
            holder.background.setPadding(margin,margin,margin, margin);
            holder.background.setBackgroundResource(R.drawable.border_text);
        }
    }





}
