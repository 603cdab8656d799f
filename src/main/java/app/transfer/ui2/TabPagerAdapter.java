/*
 * Supplies the tab pages to a ViewPager: page 0 is PauseListFragment and page 1 is
 * PendingReceivedFragment, and the page count is given by the caller.
 */
package app.transfer.ui2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.apps.PauseListFragment;
import app.apps.PendingReceivedFragment;

public final class TabPagerAdapter extends FragmentPagerAdapter {

    public int pageCount;

    public TabPagerAdapter(FragmentManager fm, int pageCount){
        // With this behavior, only the visible fragment is moved to the resumed state.
        super(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pageCount = pageCount;
    }

    @Override
    public final Fragment getItem(int position) {
        switch (position){
            case 0 : return new PauseListFragment();
            case 1 : return new PendingReceivedFragment();
        }
        // Positions past 1 return null, so pageCount must stay at 2 or less.
        return null;
    }

    @Override
    public final int getCount() {
        return pageCount;
    }
}
