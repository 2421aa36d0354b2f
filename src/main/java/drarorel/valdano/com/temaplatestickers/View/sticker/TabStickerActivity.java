/*
 * Tabbed sticker browser: two loaders fill parallel lists of folder titles and provider URIs, and
 * SectionsPagerAdapter turns them into one grid page per folder plus two trailing pages. On resume
 * the lists are copied from PLApplication when it already holds them. Otherwise the folder loader
 * runs, and when it finishes it starts the content loader, whose entries are appended after this
 * app's own. A pick inside a page finishes this activity with the result. A static lastIntent,
 * when set, is relaunched on creation and its result is forwarded the same way.
 */
package drarorel.valdano.com.temaplatestickers.View.sticker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import drarorel.valdano.com.temaplatestickers.PLApplication;
import drarorel.valdano.com.temaplatestickers.R;
import drarorel.valdano.com.temaplatestickers.View.Loaders.LoadContentStickers;
import drarorel.valdano.com.temaplatestickers.View.Loaders.LoadStickers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class TabStickerActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<HashMap<String,ArrayList<String>>>  {

    /**
     * The [androidx.viewpager.widget.PagerAdapter] that will provide
     * fragments for each of the sections.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * The [ViewPager] that will host the section contents.
     */
    public static ViewPager mViewPager;
    public static TabLayout tabLayout;
    /**
     * Static so the selected tab survives the activity being recreated: onCreate restores it and
     * the page listener updates it while the pager scrolls.
     */
    public static int current_tab = 0;
    /**
     * Cleared by FragmentMain.onCreate and by onActivityResult here, so a given intent is
     * relaunched until one of those runs.
     */
    public static Intent lastIntent = null;
    /**
     * Index-aligned with uri_content_list: page i is titled folders_list[i] and shows the grid at
     * uri_content_list[i].
     */
    private ArrayList<String>  folders_list = new ArrayList<>();
    private ArrayList<String>  uri_content_list = new ArrayList<>();
    private boolean adapter_already_loaded_on_finished = false;
    /**
     * Loader ids; onResume replaces both with random values before a load, and onPause destroys
     * the loaders under whichever ids are current.
     */
    int id_folder = 123;
    int id_content = 456;
    boolean others = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_sticker);
        if(lastIntent!=null){
            // Request code 100 is the one onActivityResult checks before forwarding the result.
            startActivityForResult(lastIntent,100);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.collapseActionView(); //COLLAPSES THE SEARCHVIEW BY DEFAULT
        toolbar.setCollapsible(true);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);

        }


        mViewPager = (ViewPager)findViewById(R.id.container);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Set up the ViewPager with the sections adapter.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mSectionsPagerAdapter);
        tabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(current_tab);
        mViewPager.setOffscreenPageLimit(1); // Keep one page on each side of the current one
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Reads the pager's current item rather than the scrolled position, so current_tab
                // follows the settled selection.
                current_tab = mViewPager.getCurrentItem();
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Because getItemPosition returns POSITION_NONE, this refresh recreates every page.
        if(mSectionsPagerAdapter!=null)mSectionsPagerAdapter.notifyDataSetChanged();
        // An empty application cache means nothing has been loaded yet; fresh random ids are
        // drawn, restartLoader is used when a loader under that id exists and was reset,
        // initLoader otherwise, and forceLoad starts the load now.
        if(PLApplication.folders_list.size() < 1){
            Random rn = new Random(System.currentTimeMillis());
            id_folder = rn.nextInt();
            id_content = rn.nextInt();
            if (getSupportLoaderManager().getLoader(id_folder) != null && getSupportLoaderManager().getLoader(id_folder).isReset()) {
                getSupportLoaderManager().restartLoader(id_folder, null, this).forceLoad();
            } else {
                getSupportLoaderManager().initLoader(id_folder, null, this).forceLoad();
            }
        }else{
            // Clearing before copying keeps repeated resumes from duplicating entries.
            this.folders_list.clear();
            this.uri_content_list.clear();
            this.folders_list.addAll(PLApplication.folders_list);
            this.uri_content_list.addAll(PLApplication.uri_content_list);
            mSectionsPagerAdapter.notifyDataSetChanged();
        }



    }
    @Override
    public void onPause() {
        super.onPause();
        // A load still running when the activity pauses delivers nothing after this; the next
        // onResume starts again.
        getSupportLoaderManager().destroyLoader(id_folder);
        getSupportLoaderManager().destroyLoader(id_content);
        others = false;
    }
    @Override
    public Loader<HashMap<String,ArrayList<String>>> onCreateLoader(int id, Bundle args) {
        Loader<HashMap<String,ArrayList<String>>> loader = null;
        // The id chooses the loader class; an id matching neither field yields null.
        if(id==id_folder){
            loader = new LoadStickers(this);
        }else if(id==id_content){

            loader = new LoadContentStickers(this);

        }
        return loader;
    }
    @Override
    public void onLoadFinished(Loader<HashMap<String,ArrayList<String>>> loader, HashMap<String,ArrayList<String>> result) {
        // The result's "folder" and "uri" lists are appended together so both fields keep the same
        // length and stay index-aligned.
        this.folders_list.addAll(result.get("folder"));
        this.uri_content_list.addAll(result.get("uri"));

        mSectionsPagerAdapter.notifyDataSetChanged();
        // The folder load finishing starts the content load, so the two results always arrive in
        // that order.
        if(loader.getId()==id_folder){
            System.out.println("ID FOLDERSSSSSSSSSSSSSSSSS");
            // the other apps' sticker folders come after this app's own
            getSupportLoaderManager().initLoader(id_content, null, this).forceLoad();
        }else if(loader.getId()==id_content){
            System.out.println("ID CONTEEEEEEEEEEEEEEEEETN");
            // Reattaches the adapter if it is missing, then rebuilds the tabs from the adapter's
            // page titles.
            if(mViewPager.getAdapter() == null)mViewPager.setAdapter(mSectionsPagerAdapter);

            tabLayout.setTabsFromPagerAdapter(mSectionsPagerAdapter);
        }


        adapter_already_loaded_on_finished=true;
    }

    @Override
    public void onLoaderReset(Loader<HashMap<String,ArrayList<String>>> loader) {
        // A reset loader empties both lists, so the pager's count drops to zero.
        mViewPager.removeAllViews();
        this.folders_list.clear();
        this.uri_content_list.clear();
        mSectionsPagerAdapter.notifyDataSetChanged();
    }


    /**
     * A [FragmentStatePagerAdapter] that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page: the folders, then
            // the other sticker apps, then the download page.
            if(position == folders_list.size()) return ExternalStickersFragment.newInstance();
            // For example, with 3 folders the count is 5: positions 0 to 2 are grids, 3 is the
            // external stickers page and 4 is the download page.
            if(position > folders_list.size()) return DownloadStickersFragment.newInstance();
            return GridStickerFragment.newInstance(uri_content_list.get(position));
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged rebuild all pages, so titles and URIs
         * follow the current lists.
         */
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // With no folders there are no pages at all; the two trailing pages appear only once
            // at least one folder has loaded.
            if(folders_list != null && folders_list.size() > 0){
                return folders_list.size() + 2;
            }else{

                return 0;
            }

        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Both trailing pages, external stickers and download, carry the download_app title.
            if(position >= folders_list.size())return PLApplication.getStringPL(R.string.download_app);
            else return folders_list.get(position);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful pick from request 100 is forwarded with the same extras and this screen
        // closes; either way the pending intent is dropped.
        lastIntent = null;
        // Only an OK result from the relaunched request 100 is forwarded: its extras are copied
        // into a new intent and this screen closes.
        if(resultCode == Activity.RESULT_OK && requestCode == 100){
            Intent returnIntent = new Intent();
            returnIntent.putExtras(data.getExtras());
            TabStickerActivity.this.setResult(Activity.RESULT_OK, returnIntent);
            TabStickerActivity.this.finish();
        }





    }

}
