/*
 * Finds the installed apps that answer this app's sticker action and shows them in a grid, each
 * launched for a result when tapped. getIntents queries PackageManager and builds one explicit
 * intent for each matching activity, leaving out this app. AdapterChooser displays the intents.
 * When none are found, a button switches TabStickerActivity's pager to another page instead.
 */
package drarorel.valdano.com.temaplatestickers.View.sticker;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import drarorel.valdano.com.temaplatestickers.PLApplication;
import drarorel.valdano.com.temaplatestickers.R;

import java.util.ArrayList;
import java.util.List;

public class ExternalStickersFragment extends Fragment {


  public ExternalStickersFragment() {

    // Required empty public constructor
  }

  /**
   * Use this factory method to create a new instance of this fragment.
   *
   * @return A new instance of fragment ExternalStickersFragment.
   */
  public static ExternalStickersFragment newInstance() {
    ExternalStickersFragment fragment = new ExternalStickersFragment();
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_external_stickers, container, false);

    final Button button = (Button) view.findViewById(R.id.button_go_to_download);
    final List<Intent> list = getIntents();
    // Either the grid or the button is active, never both.
    if (list.size() > 0) {
      final GridView chooserGrid = (GridView) view.findViewById(R.id.grid_chooser);

      AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, final View item, int position, long id) {

          // The position indexes the same list the adapter displays.
          launch_activity(list.get(position));

        }
      };

      AdapterChooser adapterChooser = new AdapterChooser(
          getActivity(), R.layout.grid_cell_chooser_layout, list);
      chooserGrid.setAdapter(adapterChooser);
      chooserGrid.setOnItemClickListener(itemListener);
      button.setVisibility(View.GONE);
    } else {
      button.setVisibility(View.VISIBLE);
      button.setText(R.string.download_new_stickers);
      // Clears the button's text transformation, such as a theme's all-caps, so the string shows
      // as written.
      button.setTransformationMethod(null);
      button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (TabStickerActivity.mViewPager != null) {

            // Moves the activity's shared pager to page index 2, if that pager exists.
            TabStickerActivity.mViewPager.setCurrentItem(2);
          }
        }
      });
    }
    return view;
  }

  /**
   * Returns an empty list, never null, when nothing matches or the query fails.
   */
  private List<Intent> getIntents() {

    List<Intent> list = new ArrayList<>();
    final Intent intent = new Intent("drarorel.valdano.com.temaplatestickers.GET_STICKERS");
    intent.addCategory(Intent.CATEGORY_DEFAULT);

    try {
      List<ResolveInfo> resolveInfos;
      final PackageManager packageManager = PLApplication.getAppContext().getPackageManager();
      // Flags of 0 list every activity that matches the action together with the default category.
      resolveInfos = packageManager.queryIntentActivities(intent, 0);

      for (ResolveInfo info : resolveInfos) {
        String packageName = info.activityInfo.packageName;

        // Skips this app's own handler so that the app does not list itself.
        if (!packageName.equals(PLApplication.PackageName())) {
          ActivityInfo activityInfo = info.activityInfo;
          Intent newIntent = new Intent("drarorel.valdano.com.temaplatestickers.GET_STICKERS");
          // Each intent names its exact package and activity, so launching it cannot bring up a
          // chooser.
          newIntent.setClassName(packageName, activityInfo.name);
          newIntent.setPackage(packageName);
          list.add(newIntent);
        }
      }

      return list;
    } catch (Exception e) {

      // A failure is only logged; the list built up to that point is still returned.
      Log.i("WIDGET", "Unable to launch camera: " + e);
    }

    return list;
  }

  private void launch_activity(Intent intent) {
    // The tapped intent is saved in TabStickerActivity.lastIntent before launch.
    TabStickerActivity.lastIntent = intent;
    Bundle bundle = new Bundle();
    // Adds this app's package name under "external_package". putExtras merges into the intent, so
    // launching the same intent again overwrites that key.
    bundle.putString("external_package", PLApplication.getAppContext().getPackageName());
    intent.putExtras(bundle);
    // Started through the activity with request code 100, so the result is delivered to the
    // activity's onActivityResult, not this fragment's.
    this.getActivity().startActivityForResult(intent, 100);
  }


}
