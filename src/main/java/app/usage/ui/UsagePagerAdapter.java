/*
 * Supplies the usage pager's pages from a list of FragmentTab entries, one page per entry. Each
 * tab's type picks which usage fragment to build. A built fragment is stored back in its tab so
 * later requests reuse it, and each newly built fragment gets the info-icon listener passed to the
 * constructor.
 */
package app.usage.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import app.billing.FragmentTab;
import app.billing.dashboard.UsageAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class UsagePagerAdapter extends FragmentStatePagerAdapter {
    private final UsageAdapter.PagerListener infoIconClickListener;
    private final ArrayList<FragmentTab> usageList;

    public UsagePagerAdapter(FragmentManager fm, ArrayList<FragmentTab> usageList, UsageAdapter.PagerListener infoIconClick) {
        // The flag value 1 is the library's resume-only-current-fragment behavior, so only the
        // visible page reaches the resumed state.
        super(fm, 1);
        Intrinsics.checkNotNullParameter(fm, "fm");
        Intrinsics.checkNotNullParameter(usageList, "usageList");
        Intrinsics.checkNotNullParameter(infoIconClick, "infoIconClick");
        this.usageList = usageList;
        this.infoIconClickListener = infoIconClick;
    }

    @Override
    public int getCount() {
        return this.usageList.size();
    }

    @Override
    public Fragment getItem(int i) {
        // A fragment already stored in the tab is returned as it is, without setting the listener
        // again.
        Fragment fragment = this.usageList.get(i).getFragment();
        int type = this.usageList.get(i).getType();

        if (type == FragmentTab.Companion.getFirstType()) {
            if (fragment == null) {
                HomeUsageCompareFragment homeUsageCompareFragment = HomeUsageCompareFragment.Companion.newInstance(null);
                homeUsageCompareFragment.setInfoIconClickListener(this.infoIconClickListener);
                fragment = homeUsageCompareFragment;
            }
        } else if (type == FragmentTab.Companion.getSecondType()) {
            if (fragment == null) {
                HomePeakUsageFragment homePeakUsageFragment = HomePeakUsageFragment.Companion.newInstance(null);
                homePeakUsageFragment.setInfoIconClickListener(this.infoIconClickListener);
                fragment = homePeakUsageFragment;
            }
        } else if (type == FragmentTab.Companion.getThirdType() && fragment == null) {
            HomeProjectedUsageFragment homeProjectedUsageFragment = HomeProjectedUsageFragment.Companion.newInstance(null);
            homeProjectedUsageFragment.setInfoIconClickListener(this.infoIconClickListener);
            fragment = homeProjectedUsageFragment;
        }
        // Stores the result, which is null for an unknown type, so a fragment created here is
        // reused on the next call.
        this.usageList.get(i).setFragment(fragment);
        // An unknown type with no stored fragment gets a new blank Fragment on every call, since
        // the blank one is never stored.
        return fragment == null ? new Fragment() : fragment;
    }
}
