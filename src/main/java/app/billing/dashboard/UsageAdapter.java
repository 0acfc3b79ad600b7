/*
 * Shows the dashboard usage row: a tabbed ViewPager of usage pages, plus an info window that can
 * be swapped with the pager. UsageAdapter claims positions that hold UsageModuleData, inflates
 * each row through one lazily created UsageModule that all its holders share, and passes its
 * UsageActionListener down on each bind. Binding looks up the row's views and links the TabLayout
 * to the ViewPager. It then gives the pager a UsagePagerAdapter built from HomeSectionProvider's
 * tab list and the item's FragmentManager, and sets tab descriptions and click handlers. Closing
 * the info window hides it and shows the pager; the pager's reset callback does the reverse.
 */
package app.billing.dashboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.billing.FragmentTab;

import com.google.android.material.tabs.TabLayout;
import com.pelnelio.swg.R;

import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;

import app.home.HomeSectionProvider;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import app.usage.ui.UsagePagerAdapter;

import app.util.StringResources;

public final class UsageAdapter extends AdapterDelegate<List<? extends ListItem>> {
    /**
     * Passed down on every bind and called when the view-usage area is tapped; a null listener
     * makes the tap do nothing.
     */
    private final UsageActionListener listener;
    /**
     * Built on the first getModule call; all holders of this adapter share the module and its view
     * fields.
     */
    private final Lazy moduleLazy = LazyKt.lazy(UsageModuleFactory.INSTANCE);

    /**
     * Implemented in setupPager; when UsagePagerAdapter calls it, the row switches back from the
     * pager to the info window.
     */
    public interface PagerListener {
        void onPagerReset();
    }
    public interface UsageActionListener {
        void onAction();
    }

    public UsageAdapter(UsageActionListener listener) {
        this.listener = listener;
    }

    private UsageModule getModule() {
        return (UsageModule) moduleLazy.getValue();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        UsageModule module = getModule();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Intrinsics.checkNotNullExpressionValue(inflater, "from(parent.context)");
        View view = module.inflateView(inflater, parent);
        return new UsageViewHolder(view, getModule());
    }

    @Override
    protected boolean isViewType(List<? extends ListItem> items, int position) {
        Intrinsics.checkNotNullParameter(items, "items");
        // Only UsageModuleData items match; bindViewHolder casts the item and holder without
        // checking and depends on this.
        return items.get(position) instanceof UsageModule.UsageModuleData;
    }

    @Override
    protected void bindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder holder,
                                  List<Object> payloads) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        UsageViewHolder usageViewHolder = (UsageViewHolder) holder;
        // Payloads are ignored, so every rebind rebuilds the pager adapter and the click handlers.
        usageViewHolder.bind((UsageModule.UsageModuleData) items.get(position), listener);
    }

    public static final class UsageViewHolder extends BaseViewHolder {
        private final UsageModule module;

        public UsageViewHolder(View itemView, UsageModule module) {
            super(itemView, module);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(module, "module");
            this.module = module;
        }

        public final void bind(UsageModule.UsageModuleData data, UsageActionListener listener) {
            Intrinsics.checkNotNullParameter(data, "data");
            UsageModule m = module;
            View v = itemView;
            Intrinsics.checkNotNullExpressionValue(v, "itemView");
            m.bind(v, data, listener);
        }
    }

    /**
     * Its view fields are overwritten on each bind; the click handlers and the pager callback read
     * them only when they run, so they act on the most recently bound row.
     */
    public static final class UsageModule extends BaseModule {
        private ViewPager viewPager;
        private TabLayout tabLayout;
        private TextView closeIcon;
        private View infoWindow;
        private View pagerWindow;
        private View cancelLayout;
        private TextView closeText;
        private View viewUsageLayout;

        public static final class UsageModuleData implements ListItem {
            private String data;
            /**
             * Handed to UsagePagerAdapter, which uses it for the tab pages.
             */
            private FragmentManager supportFragmentManager;

            public UsageModuleData(String data, FragmentManager supportFragmentManager) {
                this.data = data;
                this.supportFragmentManager = supportFragmentManager;
            }

            public final FragmentManager getSupportFragmentManager() { return supportFragmentManager; }

            @Override public boolean equals(Object other) {
                if (this == other) return true;
                if (!(other instanceof UsageModuleData)) return false;
                UsageModuleData otherData = (UsageModuleData) other;
                if (!Intrinsics.areEqual(data, otherData.data)) return false;
                if (!Intrinsics.areEqual(supportFragmentManager, otherData.supportFragmentManager)) return false;
                return true;
            }

            /**
             * Calls hashCode on both fields, so it expects both to be non-null; for example, hash
             * codes 1 and 2 give 1*31+2 = 33.
             */
            @Override public int hashCode() {
                int r = data.hashCode();
                r = r * 31 + supportFragmentManager.hashCode();
                return r;
            }

            @Override public String toString() {
                return "ModuleData(data=" + data + ", supportFragmentManager=" + supportFragmentManager + ")";
            }
        }

        /**
         * Any id missing from the layout leaves its field null. The later steps check for null,
         * except setTabTitles, where the catch block handles it.
         */
        private void bindViews(View itemView) {
            viewPager = itemView.<ViewPager>findViewById(R.id.viewPager);
            tabLayout = itemView.<TabLayout>findViewById(R.id.tabLayout);
            closeIcon = itemView.<TextView>findViewById(R.id.tvCrossIcon);
            infoWindow = itemView.findViewById(R.id.llInfoWindow);
            pagerWindow = itemView.findViewById(R.id.llPagerWindow);
            cancelLayout = itemView.findViewById(R.id.llCancelLayout);
            closeText = itemView.<TextView>findViewById(R.id.txtClose);
            viewUsageLayout = itemView.findViewById(R.id.llViewUsageLayout);
        }

        private void setCloseDescription() {
            if (closeIcon != null) {
                TextView icon = closeIcon;
                icon.setContentDescription(StringResources.Companion.getString(R.string.close_info_window));
            }
        }

        private void setClickListeners(UsageActionListener listener) {
            if (closeIcon != null) {
                TextView icon = closeIcon;
                // Swaps the info window for the pager, then moves focus to the pager window.
                icon.setOnClickListener(v -> {
                    if (infoWindow != null) {
                        View info = infoWindow;
                        info.setVisibility(View.GONE);
                    }
                    if (pagerWindow != null) {
                        View pager = pagerWindow;
                        pager.setVisibility(View.VISIBLE);
                    }
                    StringResources.Companion.focusView(pagerWindow);
                });
            }

            if (closeText != null) {
                TextView txt = closeText;
                // Delegates to the close icon so both controls share one behaviour; performClick
                // reaches a handler only because the icon's listener was set just above.
                txt.setOnClickListener(v -> {
                    if (closeIcon != null) {
                        TextView icon = closeIcon;
                        icon.performClick();
                    }
                });
            }

            if (viewUsageLayout != null) {
                View v = viewUsageLayout;
                // The listener is captured at bind time, and a later bind replaces this handler
                // with one that holds the new listener.
                v.setOnClickListener(view -> {
                    if (listener != null) {
                        listener.onAction();
                    }
                });
            }
        }

        private void setupPager(ArrayList<FragmentTab> tabs, UsageModuleData data) {
            if (viewPager != null) {
                // A new adapter is built on every bind and replaces the previous one on this
                // ViewPager.
                viewPager.setAdapter(new UsagePagerAdapter(data.getSupportFragmentManager(),
                        tabs,
                        new PagerListener() {
                            @Override
                            public void onPagerReset() {
                                // getInfoWindow and getPagerWindow read the module's fields when
                                // the callback runs, not when it was created.
                                if (getInfoWindow() != null) {
                                    getInfoWindow().setVisibility(View.VISIBLE);
                                }
                                if (getPagerWindow() != null) {
                                    getPagerWindow().setVisibility(View.GONE);
                                }
                                StringResources.Companion.focusView(getInfoWindow());
                            }
                        }));
            }
        }

        private void setTabTitles(ArrayList<FragmentTab> tabs) {
            // Any exception, such as from a null tabLayout or a missing tab at index i, is printed
            // and ends the loop, so the remaining tabs keep their default descriptions.
            try {
                int count = tabs.size();
                for (int i = 0; i < count; i++) {
                    // Tabs are matched to list entries by index, so this expects one tab per entry
                    // in the same order; types other than the three known ones are skipped. For
                    // example, types [first, third] give tab 0 "Compare Usage" and tab 1
                    // "Projected Usage".
                    int type = tabs.get(i).getType();
                    if (type == FragmentTab.Companion.getFirstType()) {
                        TabLayout layout = tabLayout;
                        Intrinsics.checkNotNull(layout);
                        TabLayout.Tab tab = layout.getTabAt(i);
                        Intrinsics.checkNotNull(tab);
                        tab.setContentDescription("Compare Usage");
                    } else if (type == FragmentTab.Companion.getSecondType()) {
                        TabLayout layout = tabLayout;
                        Intrinsics.checkNotNull(layout);
                        TabLayout.Tab tab = layout.getTabAt(i);
                        Intrinsics.checkNotNull(tab);
                        tab.setContentDescription("Peak Usage");
                    } else if (type == FragmentTab.Companion.getThirdType()) {
                        TabLayout layout = tabLayout;
                        Intrinsics.checkNotNull(layout);
                        TabLayout.Tab tab = layout.getTabAt(i);
                        Intrinsics.checkNotNull(tab);
                        tab.setContentDescription("Projected Usage");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void bind(View itemView, UsageModuleData data, UsageActionListener listener) {
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(data, "data");
            bindViews(itemView);
            // Linking happens before setupPager assigns the adapter; TabLayout watches the pager
            // for adapter changes and builds its tabs from the new adapter.
            if (tabLayout != null) tabLayout.setupWithViewPager(viewPager);

            // The tab list comes from HomeSectionProvider, not from the item, and the same list
            // feeds both the pager and the tab descriptions.
            ArrayList<FragmentTab> items = HomeSectionProvider.INSTANCE.getItems();
            setupPager(items, data);
            // Runs after setupPager so that the tabs built from the new adapter exist when
            // getTabAt looks them up.
            setTabTitles(items);

            setCloseDescription();
            // Click handlers are installed on every bind, each replacing the one set by the
            // previous bind.
            setClickListeners(listener);
        }

        public final View getInfoWindow() { return infoWindow; }
        public final View getPagerWindow() { return pagerWindow; }

        public View inflateView(LayoutInflater layoutInflater, ViewGroup parent) {
            Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
            // With attachToRoot false the row view is returned unattached for RecyclerView to add,
            // and parent only supplies its layout params.
            View inflate = layoutInflater.inflate(R.layout.dashboard_usage_cell_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "layoutInflater.inflate(R\u2026cell_item, parent, false)");
            return inflate;
        }
    }
}
