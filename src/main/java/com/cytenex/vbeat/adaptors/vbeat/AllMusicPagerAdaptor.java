/*
 * Supplies the music page's genre tabs to a ViewPager. The pager asks getCount for the number of
 * tabs and asks getItem for a new fragment at each position. Because this is a state pager
 * adapter, it may destroy these fragments and build them again as the user swipes.
 */
package com.cytenex.vbeat.adaptors.vbeat;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cytenex.vbeat.gui.fragments.mainactivity.Allfragment;
import com.cytenex.vbeat.gui.fragments.mainactivity.Electronicfragment;
import com.cytenex.vbeat.gui.fragments.mainactivity.Jazzfragment;
import com.cytenex.vbeat.gui.fragments.mainactivity.Popfragment;
import com.cytenex.vbeat.gui.fragments.mainactivity.Rockfragment;

/**
 * The genre tabs of the music page, in the order fragment_main declares them: All, Pop, Rock,
 * Jazz, Electronic.
 */
public class AllMusicPagerAdaptor extends FragmentStatePagerAdapter {
    /**
     * The number of tabs reported to the pager. getItem maps only positions 1 to 4 to named
     * genres, so any other position gets an Allfragment.
     */
    int mNumOfTabs;

    public AllMusicPagerAdaptor(FragmentManager fm, int mNumOfTabs) {
        super(fm);
        this.mNumOfTabs = mNumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 and every position not listed fall to the default, Allfragment.
        switch (position) {
            case 1:
                return new Popfragment();
            case 2:
                return new Rockfragment();
            case 3:
                return new Jazzfragment();
            case 4:
                return new Electronicfragment();
            default:
                return new Allfragment();
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
