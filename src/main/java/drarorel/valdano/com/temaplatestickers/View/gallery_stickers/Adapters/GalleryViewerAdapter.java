/*
 * Supplies the viewer's pages, one ImageFragment per path string in the given list.
 * FragmentStatePagerAdapter removes off-screen pages and keeps their saved state.
 */
package drarorel.valdano.com.temaplatestickers.View.gallery_stickers.Adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import drarorel.valdano.com.temaplatestickers.View.gallery_stickers.Fragments.ImageFragment;

import java.util.List;

public class GalleryViewerAdapter extends FragmentStatePagerAdapter {
    private List<String> list_viewers;

    public GalleryViewerAdapter(FragmentManager fm, List<String> list_viewers) {
        super(fm);
        // Null is rejected here, and the list is kept by reference, so getCount follows any later
        // changes made to it.
        if (list_viewers == null)
            throw new IllegalArgumentException("list thumbnails must not be null");
        this.list_viewers = list_viewers;
    }
    @Override
    public int getCount() {
        return this.list_viewers.size();
    }

    @Override
    public Fragment getItem(int position) {
        return ImageFragment.newInstance(list_viewers.get(position));
    }
}
