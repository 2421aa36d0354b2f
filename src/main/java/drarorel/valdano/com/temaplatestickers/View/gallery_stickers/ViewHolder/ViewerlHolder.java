/*
 * Holds the full-size image view and its background layout for one viewer item, looked up once
 * when the holder is created.
 */
package drarorel.valdano.com.temaplatestickers.View.gallery_stickers.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import drarorel.valdano.com.temaplatestickers.R;

public class ViewerlHolder extends RecyclerView.ViewHolder {

  public ImageView img_viewer = null;
  public LinearLayout background = null;

  public ViewerlHolder(View itemView) {
    super(itemView);
    img_viewer = (ImageView)itemView.findViewById(R.id.img_viewer);
    background = (LinearLayout)itemView.findViewById(R.id.item_background_viewer);
  }
}
