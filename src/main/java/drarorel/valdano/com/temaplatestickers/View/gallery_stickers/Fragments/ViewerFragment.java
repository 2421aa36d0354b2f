/*
 * Pages through the gallery's images full-size in a ViewPager and keeps the host activity told
 * which page is showing. The GalleryViewerAdapter is built from ImagesMediaStore's file names in
 * onViewCreated. Scroll callbacks report the pager's current item to the host. updateViewer moves
 * the pager from outside, and getImage turns the current page back into a file URI built from the
 * path argument.
 */
package drarorel.valdano.com.temaplatestickers.View.gallery_stickers.Fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import drarorel.valdano.com.temaplatestickers.R;
import drarorel.valdano.com.temaplatestickers.Utils.ImagesMediaStore;
import drarorel.valdano.com.temaplatestickers.View.gallery_stickers.Adapters.GalleryViewerAdapter;

import java.util.List;

public class ViewerFragment extends Fragment {

  /**
   * The host activity, set in onAttach and cleared in onDetach; scroll callbacks go through it.
   */
  private OnViewerFragmentInteractionListener mListener;
  /**
   * The page list; it stays null when ImagesMediaStore has no URIs.
   */
  private List<String> file_list = null;
  // the fragment initialization parameters
  public static final String PATH_GALLERY = "path_gallery";

  /**
   * Directory taken from the arguments; only getImage uses it.
   */
  private String path_gallery;
  private ViewPager view_pager = null;
  private GalleryViewerAdapter adapter = null;

  public ViewerFragment() {
    //Empty Constructor
  }

  /**
   * Use this factory method to create a new instance
   *
   * @return A new instance of fragment ViewerFragment.
   */
  public static ViewerFragment newInstance(String path_gallery) {
    ViewerFragment fragment = new ViewerFragment();
    Bundle args = new Bundle();
    args.putString(PATH_GALLERY, path_gallery);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      path_gallery = getArguments().getString(PATH_GALLERY);
    }

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_viewer, container, false);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    view_pager = (ViewPager) view.findViewById(R.id.recycler_viewer);

    if(ImagesMediaStore.getUris()!=null){
      file_list = ImagesMediaStore.getMediaFilesAsString();
      // The adapter uses the activity's fragment manager, not this fragment's child manager.
      adapter = new GalleryViewerAdapter(getActivity().getSupportFragmentManager(),file_list);
      view_pager.setAdapter(adapter);
      // Keeps one page on each side of the current page alive.
      view_pager.setOffscreenPageLimit(1);

      view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
          // Fires many times during a drag. It reports getCurrentItem() rather than the callback's
          // position argument, so the host sees the page the pager has settled on as current.
          mListener.onViewFragmentInteraction(view_pager.getCurrentItem());
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
      });

    }
  }

  public void updateViewer(int position){
    // Does nothing until onViewCreated has found the pager.
    if(view_pager!=null){
      view_pager.setCurrentItem(position);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host must implement the listener, or attaching fails.
    if (context instanceof OnViewerFragmentInteractionListener) {
      mListener = (OnViewerFragmentInteractionListener) context;
    } else {
      throw new RuntimeException(context.toString()
          + " must implement OnViewerFragmentInteractionListener");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mListener = null;
  }

  public Uri getImage(){
    return Uri.parse("file://" + path_gallery
        + "/" + file_list.get(view_pager.getCurrentItem()));
  }

  /**
   * This interface must be implemented by activities that contain this
   * fragment to allow an interaction in this fragment to be communicated
   * to the activity and potentially other fragments contained in that
   * activity.
   */
  public interface OnViewerFragmentInteractionListener {

    void onViewFragmentInteraction(int position);
  }
}
