/*
 * One sticker page of TabStickerActivity. newInstance stores the page's provider URI in the
 * arguments; onCreateView reads it back, and getData queries it into a cursor for GridViewAdapter
 * to fill the grid. A tap sets the host activity's result to RESULT_OK with the row's "uri" column
 * in the "result" extra and finishes the host, so one pick closes the whole tabbed screen.
 */
package drarorel.valdano.com.temaplatestickers.View.sticker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import drarorel.valdano.com.temaplatestickers.R;

import java.util.ArrayList;

public class GridStickerFragment extends Fragment {
    private GridView gridView;
    private GridViewAdapter gridAdapter;
    final ArrayList<String> imageItems = new ArrayList<>();
    private String uri_content = "";

    /**
     * Passing the URI through arguments rather than a constructor lets it survive when the pager
     * or the system recreates the fragment.
     */
    public static GridStickerFragment newInstance(String uri_content) {
        GridStickerFragment fragment = new GridStickerFragment();
        Bundle args = new Bundle();
        args.putString("uri_content",uri_content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
       View view = inflater.inflate(R.layout.grid_activity, container,
                false);

        // uri_content has to be read before getData runs at the end of this method, because the
        // query uses it.
        final Bundle extras = getArguments();
        if (extras != null) {
            if(extras.containsKey("uri_content")){
                this.uri_content = extras.getString("uri_content");
            }
        }

        gridView = (GridView) view.findViewById(R.id.gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The parent returns the adapter's cursor positioned at the tapped row.
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                int columnIndex = cursor.getColumnIndex("uri");
                int columnIndex2 = cursor.getColumnIndex("file_name");
                String name = cursor.getString(columnIndex);

                Intent returnIntent = new Intent();
                returnIntent.putExtra("result",name );
                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                getActivity().finish();
            }
        });


        getData();
        return view;
    }
    /**
     * Runs after the arguments are read, so uri_content already holds this page's URI; a null
     * cursor leaves the grid without an adapter and empty.
     */
    private void getData() {
        // This is the Adapter being used to display the list's data

            Cursor cur = getActivity().getContentResolver().query(Uri.parse(this.uri_content), null, null, null, null);
            if(cur!=null){
                gridAdapter = new GridViewAdapter(getActivity(), R.layout.grid_cell_layout, cur);
                gridView.setAdapter(gridAdapter);
            }


    }

    @Override
    public void onDestroyView() {
        // The cursor and its content observer go with the view; onCreateView queries again.
        if (gridAdapter != null) gridAdapter.changeCursor(null);
        super.onDestroyView();
    }
}
