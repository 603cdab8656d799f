/*
 * Supplies a pager with exactly two tutorial pages, making a new fragment each time a page is
 * requested.
 */
package app.filelist;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.observers.TutorialOneFragment;
import app.observers.TutorialTwoFragment;

public final class TabFragmentAdapter extends FragmentStatePagerAdapter {

    public TabFragmentAdapter(FragmentManager fragmentManager) {
        // Behaviour value 0 is the library's legacy user-visible-hint mode.
        super(fragmentManager, 0);
    }

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final Fragment getItem(int position) {
        // Any position other than 0 yields the second tutorial, so out-of-range positions still
        // return a page.
        return position == 0 ? (Fragment) (new TutorialOneFragment()) : (Fragment) (new TutorialTwoFragment());
    }
}
