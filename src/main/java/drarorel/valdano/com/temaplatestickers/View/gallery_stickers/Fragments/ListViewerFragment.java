/*
 * Shows the gallery's media files as a horizontal strip in a RecyclerView and tells the host
 * activity which item is chosen. onAttach requires the host to implement
 * OnFragmentInteractionListener. onViewCreated builds the list from ImagesMediaStore, reports
 * position 0 at once, and routes every touch through a gesture detector so that a confirmed single
 * tap selects an item. The highlighted item lives in adapter.selected_item. Both taps and
 * updateViewer set it, and the host can call updateViewer to keep the strip in step with another
 * view.
 */
package drarorel.valdano.com.temaplatestickers.View.gallery_stickers.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import drarorel.valdano.com.temaplatestickers.R;
import drarorel.valdano.com.temaplatestickers.Utils.ImagesMediaStore;
import drarorel.valdano.com.temaplatestickers.View.gallery_stickers.Adapters.GalleryListViewerAdapter;

import java.util.List;

public class ListViewerFragment extends Fragment {


  /**
   * The host activity, set in onAttach and cleared in onDetach; every callback goes through it.
   */
  private OnFragmentInteractionListener mListener;
  /**
   * File names from ImagesMediaStore, shared with the adapter; it stays null when the store has no
   * URIs.
   */
  private List<String> file_list = null;
  // the fragment initialization parameters
  private static final String PATH_GALLERY = "path_gallery";

  private String path_gallery;
  private RecyclerView recyclelist = null;
  private GalleryListViewerAdapter adapter = null;
  /**
   * Stays null unless the store had URIs, and updateViewer uses that as its "list is ready" check.
   */
  private LinearLayoutManager layoutManager = null;
  /**
   * Receives every touch event from the RecyclerView's item touch listener.
   */
  private GestureDetectorCompat gestureDetector;

  public ListViewerFragment() {
  }

  /**
   * Use this factory method to create a new instance
   *
   * @return A new instance of fragment ListViewerFragment.
   */
  public static ListViewerFragment newInstance(String path_gallery) {
    ListViewerFragment fragment = new ListViewerFragment();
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
    View view = inflater.inflate(R.layout.fragment_list_viewer, container, false);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    recyclelist = (RecyclerView) view.findViewById(R.id.recycler_list_viewer);

    // With no URIs the strip is left empty: no adapter, no layout manager, and no touch handling.
    if(ImagesMediaStore.getUris()!=null){
      file_list = ImagesMediaStore.getMediaFilesAsString();
      adapter = new GalleryListViewerAdapter(file_list);
      recyclelist.setAdapter(adapter);
      layoutManager = new LinearLayoutManager(getContext());
      // The strip scrolls sideways and starts at its first item.
      layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
      layoutManager.scrollToPosition(0);
      recyclelist.setLayoutManager(layoutManager);


      // The first item is reported as selected as soon as the list is built. mListener is already
      // set here, because onAttach runs before onViewCreated.
      mListener.onFragmentInteraction(0);

      GestureDetector.SimpleOnGestureListener gestureListener = new
          RecyclerViewDemoOnGestureListener();

      gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);

      recyclelist.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
          // Every event reaches the gesture detector, which decides for itself when a touch counts
          // as a single tap.
          gestureDetector.onTouchEvent(e);
          // Return false so that the event listener doesn't consume touch events.
          return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
      });

    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host must implement the listener; any other host fails at attach time.
    if (context instanceof OnFragmentInteractionListener) {
      mListener = (ListViewerFragment.OnFragmentInteractionListener) context;
    } else {
      throw new RuntimeException(context.toString()
          + " must implement OnViewerFragmentInteractionListener");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Released on detach so the fragment holds no reference to the activity.
    mListener = null;
  }


  /**
   * Highlights the given position and scrolls to it without calling back to the host. It does
   * nothing until onViewCreated has built the list. adapter can be used without a check, because
   * it is set together with layoutManager.
   */
  public void updateViewer(int position) {

    if (layoutManager != null) {
      adapter.selected_item = position;
      layoutManager.scrollToPosition(position);
      adapter.notifyDataSetChanged();
    }

  }

  /**
   * Turns a confirmed single tap into a selection. onLongPress only calls through to the default
   * behaviour.
   */
  private class RecyclerViewDemoOnGestureListener extends
      GestureDetector.SimpleOnGestureListener {



    @Override
    public void onLongPress(MotionEvent e) {
      super.onLongPress(e);

    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {

      // Finds the row under the tap point, using the event's coordinates within the RecyclerView.
      View child_view = recyclelist.findChildViewUnder(e.getX(), e.getY());

      // a tap on empty space has no child view under it
      int position = child_view != null ? recyclelist.getChildAdapterPosition(child_view) : -1;

      // A tap on empty space gives -1 and is ignored. A valid position is reported to the host
      // first, then highlighted and redrawn.
      if (position >= 0) {
        mListener.onFragmentInteraction(position);
        adapter.selected_item = position;
        adapter.notifyDataSetChanged();
      }
      return super.onSingleTapConfirmed(e);
    }


  }

  /**
   * This interface must be implemented by activities that contain this
   * fragment to allow an interaction in this fragment to be communicated
   * to the activity and potentially other fragments contained in that
   * activity.
   */
  public interface OnFragmentInteractionListener {

    /**
     * Receives the adapter position of the selected item, starting at 0.
     */
    void onFragmentInteraction(int position);
  }
}
