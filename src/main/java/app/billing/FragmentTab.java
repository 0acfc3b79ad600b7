/*
 * Pairs an integer tab type with an arbitrary data object and, once it is created, the Fragment
 * shown for that tab. The companion exposes the three type codes 1, 2 and 3 through getters.
 */
package app.billing;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FragmentTab {
    public static final Companion Companion = new Companion(null);
    private static final int TYPE_FIRST = 1;
    private static final int TYPE_SECOND = 2;
    private static final int TYPE_THIRD = 3;

    @Nullable
    private Object data;
    /**
     * Starts null and stays null until setFragment is called, so getFragment can return null
     * before the tab's page exists.
     */
    private Fragment fragment;
    private int type;


    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final int getFirstType() {
            return FragmentTab.TYPE_FIRST;
        }

        public final int getSecondType() {
            return FragmentTab.TYPE_SECOND;
        }

        public final int getThirdType() {
            return FragmentTab.TYPE_THIRD;
        }
    }


    /**
     * type2 is not checked against the three companion codes; any int is stored.
     */
    public FragmentTab(int type2, Object data2) {
        this.type = type2;
        this.data = data2;
    }

    @Nullable
    public final Fragment getFragment() {
        return this.fragment;
    }

    public final int getType() {
        return this.type;
    }

    public final void setFragment(@Nullable Fragment fragment2) {
        this.fragment = fragment2;
    }
}
