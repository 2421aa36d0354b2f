/*
 * Holds the thumbnail image view and its background layout for one cell in the gallery's thumbnail
 * strip, looked up once when the holder is created.
 */
package drarorel.valdano.com.temaplatestickers.View.gallery_stickers.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import drarorel.valdano.com.temaplatestickers.R;

public class ThumbnailHolder extends RecyclerView.ViewHolder {

  public ImageView thumbnail = null;
  public LinearLayout background = null;

  public ThumbnailHolder(View itemView) {
    super(itemView);
    thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
    background = (LinearLayout)itemView.findViewById(R.id.item_background);
  }
}
