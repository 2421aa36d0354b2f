/*
 * Shows the items of R.array.drawer_navigator_items in a list and turns a tap into a call on the
 * host activity. onAttach takes the host as the callback and onCreateView builds the list. setUp
 * links the drawer and this fragment's container view, and the host calls it once its layout
 * exists. Only after setUp does a tap also close the drawer.
 */
package drarorel.valdano.com.temaplatestickers.View;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import drarorel.valdano.com.temaplatestickers.R;

/**
 * Side drawer listing R.array.drawer_navigator_items; a tap reports its position to the host
 * activity and closes the drawer.
 */
public class NavigationDrawerFragment extends Fragment {

  public interface NavigationDrawerCallbacks {
    void onNavigationDrawerItemSelected(int position);
  }

  private NavigationDrawerCallbacks mCallbacks;
  private DrawerLayout mDrawerLayout;
  private View mFragmentContainerView;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host activity must implement NavigationDrawerCallbacks, or this cast throws
    // ClassCastException when the fragment attaches.
    mCallbacks = (NavigationDrawerCallbacks) context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ListView list = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
    list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_activated_1,
        getResources().getStringArray(R.array.drawer_navigator_items)));
    list.setOnItemClickListener((parent, view, position, id) -> {
      // Before setUp runs, mDrawerLayout is null, so a tap still reports its position but closes
      // nothing.
      if (mDrawerLayout != null)
        mDrawerLayout.closeDrawer(mFragmentContainerView);
      mCallbacks.onNavigationDrawerItemSelected(position);
    });
    return list;
  }

  public void setUp(int fragmentId, DrawerLayout drawerLayout) {
    // The id must name a view already in the activity's layout, since it is looked up at once and
    // later handed to closeDrawer.
    mFragmentContainerView = requireActivity().findViewById(fragmentId);
    mDrawerLayout = drawerLayout;
  }
}
