/*
 * Backs a view pager with a growable list of fragments and a parallel list of titles. Pages appear
 * in the order they were added, and every title is empty.
 */
package app.filelist;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class TabPagerAdapter extends FragmentPagerAdapter {
    public ArrayList<Fragment> fragments = new ArrayList();
    public ArrayList titles = new ArrayList();

    /**
     * Adds to both lists together so that index i always refers to the same page in each.
     */
    public final void addFragment(Fragment fragment) {

        this.fragments.add(fragment);
        this.titles.add("");
    }

    @Override
    public final int getCount() {
        // The page count follows the fragment list, so an empty adapter reports zero pages.
        return this.fragments.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // Every page added through addFragment gets an empty title. A position outside the list
        // throws IndexOutOfBoundsException.
        return (CharSequence) this.titles.get(position);
    }

    @Override
    public final Fragment getItem(int position) {
        return this.fragments.get(position);
    }



    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
