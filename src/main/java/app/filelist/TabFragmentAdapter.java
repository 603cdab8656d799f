package app.filelist;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.f0_2;
import androidx.fragment.app.x;

import app.observers.TutorialOneFragment;
import app.observers.TutorialTwoFragment;

/**
 * Fixed at exactly two tutorial pages.
 */
public final class TabFragmentAdapter extends f0_2 {

    public TabFragmentAdapter(x fragmentManager) {
        super(fragmentManager, 0);
    }

    @Override
    public final int c() {
        return 2;
    }

    @Override
    public final Fragment k(int position) {
        // Position 0 gives TutorialOneFragment and any other position gives TutorialTwoFragment. A
        // new instance is created on each call.
        return position == 0 ? (Fragment) (new TutorialOneFragment()) : (Fragment) (new TutorialTwoFragment());
    }
}
