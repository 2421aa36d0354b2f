/*
 * Shows a grid of stickers read from a content provider and returns the one tapped. The optional
 * "uri_content" extra picks the provider URI, and getData queries it into a cursor for
 * GridViewAdapter. A tap puts that row's "uri" column into the "result" extra, sets RESULT_OK and
 * finishes. FragmentMain opens it for backgrounds through StickerActivity.
 */
package drarorel.valdano.com.temaplatestickers.View.sticker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import drarorel.valdano.com.temaplatestickers.BuildConfig;
import drarorel.valdano.com.temaplatestickers.R;

import java.util.ArrayList;

public class GridStickerActivity extends AppCompatActivity {
    private GridView gridView;
    private GridViewAdapter gridAdapter;
    final ArrayList<String> imageItems = new ArrayList<>();
    /**
     * An empty string means no extra was given, and getData then queries the provider's default
     * files URI.
     */
    private String uri_content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_activity);

        gridView = (GridView) findViewById(R.id.gridView);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if(extras.containsKey("uri_content")){
                uri_content = extras.getString("uri_content");
            }
        }


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // getItemAtPosition returns the adapter's cursor already moved to the tapped row,
                // so the column read below comes from that row.
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                int columnIndex = cursor.getColumnIndex("uri");

                Intent returnIntent = new Intent();
                returnIntent.putExtra("result",cursor.getString(columnIndex));

                GridStickerActivity.this.setResult(Activity.RESULT_OK, returnIntent);
                GridStickerActivity.this.finish();
            }
        });

        getData();
    }
    private void getData() {
        Cursor cur;
        // Without a "uri_content" extra the stickers at the root of the assets are listed.
        if(uri_content.length() > 0)cur = getContentResolver().query(Uri.parse(uri_content), null, null, null, null);
        else cur = getContentResolver().query(Uri.parse(BuildConfig.CONTENT_PROVIDER_URI + "files"), null, null, null, null);

        // Pass the cursor and data to the adapter
        if(cur!=null){
            // If the query returns null the grid gets no adapter and stays empty.
            gridAdapter = new GridViewAdapter(getApplicationContext(), R.layout.grid_cell_layout, cur);
            gridView.setAdapter(gridAdapter);
        }


    }
    private void track_click_external_app(String externa_app){
    }

    @Override
    protected void onDestroy() {
        // Closes the cursor and unregisters its content observer.
        if (gridAdapter != null) gridAdapter.changeCursor(null);
        super.onDestroy();
    }

}
