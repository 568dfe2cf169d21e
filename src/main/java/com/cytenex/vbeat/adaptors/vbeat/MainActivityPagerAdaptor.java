/*
 * Supplies the fragment for each page of the main screen's pager by position, 0 to 10, and builds
 * a new instance on each getItem call. FragmentStatePagerAdapter can destroy off-screen fragments
 * and keep only their saved state. So getItem may be called again for a page it already served and
 * must return a fresh fragment each time.
 */
package com.cytenex.vbeat.adaptors.vbeat;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cytenex.vbeat.gui.fragments.mainactivity.AboutusFragment;
import com.cytenex.vbeat.gui.fragments.mainactivity.MainFragment;
import com.cytenex.vbeat.gui.fragments.mainactivity.FavouriteMusicFragment;
import com.cytenex.vbeat.gui.fragments.mainactivity.HideFragment;
import com.cytenex.vbeat.gui.fragments.mainactivity.MusicPlaylistFragment;
import com.cytenex.vbeat.gui.fragments.mainactivity.NewMainFragment;
import com.cytenex.vbeat.gui.fragments.mainactivity.RecentlyAddedFragment;
import com.cytenex.vbeat.gui.fragments.mainactivity.SearchFragment;
import com.cytenex.vbeat.gui.fragments.mainactivity.SettingsFragment;
import com.cytenex.vbeat.gui.fragments.mainactivity.VideoPlaylistFragment;
import com.cytenex.vbeat.gui.fragments.mainactivity.ViewAllVideosFragment;

public class MainActivityPagerAdaptor extends FragmentStatePagerAdapter {
    /**
     * The page count comes from the caller. getItem has fragments only for positions 0 to 10, so
     * this value must be at most 11.
     */
    int mNumOfTabs;

    public MainActivityPagerAdaptor(FragmentManager fm, int mNumOfTabs) {
        super(fm);
        this.mNumOfTabs = mNumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Each position is fixed to one fragment class. Reordering these cases changes which page
        // a tab index shows.
        switch (position){
            case 0:
                return new NewMainFragment();

            case 1:
                return new ViewAllVideosFragment();

            case 2:
                return new MainFragment();

            case 3:
                return new SearchFragment();

            case 4:
                return new FavouriteMusicFragment();

            case 5:
                return new MusicPlaylistFragment();

            case 6:
                return new VideoPlaylistFragment();

            case 7:
                return new HideFragment();

            case 8:
                return new SettingsFragment();

            case 9:
                return new AboutusFragment();

            case 10:
                return new RecentlyAddedFragment();

            default:
                // Reached only for negative positions or positions above 10. getCount keeps these
                // out as long as mNumOfTabs is at most 11.
                return null;
        }

    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
