package drarorel.valdano.com.temaplatestickers.View.viewTouch;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image sticker whose touches are handled by its ViewTouch.
 */
public class ImageViewTouch extends ImageView {

  public ViewTouch viewTouch;

  public ImageViewTouch(Context context) {
    super(context);
    viewTouch = new ViewTouch(this);
    // The event counts as handled only when viewTouch.onTouch returns true.
    setOnTouchListener((v, event) -> viewTouch.onTouch(v, event));
  }
}
