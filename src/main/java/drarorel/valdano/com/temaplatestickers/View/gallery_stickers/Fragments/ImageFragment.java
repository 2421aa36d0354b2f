/*
 * Shows one gallery image full-size in a single-image page. The file name arrives through the
 * fragment arguments and is read in onCreate. onCreateView joins it to GalleryViewerActivity.path
 * and draws the image into the inflated ImageView.
 */
package drarorel.valdano.com.temaplatestickers.View.gallery_stickers.Fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import drarorel.valdano.com.temaplatestickers.PLApplication;
import drarorel.valdano.com.temaplatestickers.R;
import drarorel.valdano.com.temaplatestickers.View.gallery_stickers.Activities.GalleryViewerActivity;

import plutils_image.valdano.module.com.containerImg.PLImage;

public class ImageFragment extends Fragment {

  // the fragment initialization parameters
  public static final String PATH_GALLERY = "path_gallery";
  /**
   * Image target for update(); it stays null until onCreateView has inflated the layout.
   */
  private ImageView img = null;
  /**
   * Defaults to the empty string, so a fragment with no arguments loads nothing in onCreateView.
   */
  private String path_gallery = "";

  public static ImageFragment newInstance(String path_gallery) {
    ImageFragment fragment = new ImageFragment();
    Bundle args = new Bundle();
    args.putString(PATH_GALLERY, path_gallery);
    fragment.setArguments(args);
    return fragment;
  }

  public ImageFragment() {
    // Required empty public constructor
  }

  /**
   * Has no arguments, so path_gallery keeps its empty default and no image is drawn on creation.
   */
  public static ImageFragment newInstance() {
    return new ImageFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      path_gallery = getArguments().getString(PATH_GALLERY);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.list_item_viewer, container, false);
    img = (ImageView)rootView.findViewById(R.id.img_viewer);

    if(path_gallery.length()>0){
      update(Uri.parse("file://" + GalleryViewerActivity.path
          + "/" + path_gallery));
    }

    return rootView;
  }

  /**
   * Decodes the URI through PLImage using the application context and draws the picture into img.
   * Call it only after onCreateView, because img is null before then.
   */
  public void update(Uri uri){
    PLImage plImage = new PLImage(PLApplication.getAppContext(), uri);
    plImage.getPicture().draw(img);
  }


}
