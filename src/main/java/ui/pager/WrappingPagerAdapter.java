/*
 * A fragment pager adapter that, each time a WrappingViewPager sets its primary page, hands that
 * page's fragment view to the pager on a later turn of the UI loop.
 */
package ui.pager;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelnelio.scm.application.widget.wrapping_viewpager.WrappingViewPager;

/**
 * Pager adapter that hands the view of the given fragment to a {@link WrappingViewPager}.
 */
abstract public class WrappingPagerAdapter extends FragmentStatePagerAdapter {

    private int currentPosition = -1;

    public WrappingPagerAdapter(FragmentManager fm) {
        // Flag 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible fragment is
        // resumed.
        super(fm, 1);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        if (container instanceof WrappingViewPager) {
            Fragment fragment = null;
            if (object instanceof Fragment) {
                fragment = (Fragment) object;
            }
            // Without a created view there is nothing to pass on, so no update is posted.
            if (fragment == null || fragment.getView() == null)
                return;

            if (position != currentPosition) {
                currentPosition = position;
            }

            final Fragment fragment1 = fragment;
            // Posting defers the call until the current layout work finishes. The final copy lets
            // the lambda capture a variable that is reassigned above.
            container.post(() -> updateHeight(container, fragment1));
        }
    }

    private void updateHeight(ViewGroup container, Fragment fragment) {
        ((WrappingViewPager) container).setTargetView(fragment.getView());
    }
}
