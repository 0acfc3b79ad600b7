/*
 * Shows the details of one payment location passed in through fragment arguments. Callers build
 * the arguments with createArguments and the fragment with newInstance. Once the view exists,
 * onViewCreated loads the parcelable location and bindLocation writes its name, distance, address
 * and opening hours into the layout's text views, or goes back when there is no location. View
 * lookups go through findView, which caches each found view in the views map until onDestroyView
 * clears it.
 */
package app.paymentlocation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.billing2.PaymentLocation;
import app.ui.attrs.ViewIds;
import app.util.ModuleMenu;
import app.util.ViewUtilsKt;
import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.swg.R;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public final class PaymentLocationDetailFragment extends BaseFragment {
    /**
     * Filled lazily by findView and emptied in onDestroyView. It holds only views that were found,
     * so an id that was not found is searched again on each call.
     */
    public Map<Integer, View> views;
    /**
     * Stays null until loadArguments runs, and remains null when no arguments or no location under
     * the key were supplied.
     */
    private PaymentLocation location;
    public static final Companion Companion = new Companion(null);

    public PaymentLocationDetailFragment() {
        views = new LinkedHashMap<>();
    }

    private final void loadArguments() {
        Bundle arguments = getArguments();
        // The key must match the one createArguments uses. A missing bundle or key leaves location
        // null, and bindLocation then goes back.
        location = arguments == null ? null : arguments.getParcelable("EXTRA_PAYMENT_LOCATION");
    }

    /**
     * Must run after the view is created, since findView resolves ids through getView. Each view
     * is null-checked, so an id the layout lacks is simply skipped.
     */
    private final void bindLocation() {
        if (this.location != null) {
            TextView textView = (TextView) findView(ViewIds.locationTitle);
            if (textView != null) {
                // The title has the form name (distance unit), with the distance formatted by
                // formatDouble. A null name or unit appears as the text null through string
                // concatenation.
                textView.setText(((Object) this.location.getName()) + " (" + ViewUtilsKt.formatDouble(this.location.getDistance(), 1) + ' ' + ((Object) this.location.getDistanceUnit()) + ')');
            }
            View findView = findView(ViewIds.locationType);
            if (findView != null) {
                ((TextView) findView).setText(this.location.toString());
            }
            View findView2 = findView(ViewIds.locationAddress);
            if (findView2 != null) {
                PaymentLocation paymentLocation = this.location;
                String address = paymentLocation == null ? null : paymentLocation.getAddress();
                // A null address shows as an empty field rather than the text null.
                if (address == null) {
                    address = "";
                }
                ((TextView) findView2).setText(address);
            }
            // Builds seven lines, Sunday through Saturday, each being the getMlString day name, a
            // colon and space, then that day's hours. The lines are joined by newlines, with none
            // after Saturday. Null hours appear here as the text null, unlike in the per-day value
            // views below, which go through trimOrEmpty.
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(getMlString(R.string.ML_SUNDAY));
            sb.append(": ");
            sb.append((Object) this.location.getSundayHours());
            sb.append('\n');
            sb.append(getMlString(R.string.ML_MONDAY));
            sb.append(": ");
            sb.append((Object) this.location.getMondayHours());
            sb.append('\n');
            sb.append(getMlString(R.string.ML_TUESDAY));
            sb.append(": ");
            sb.append((Object) this.location.getTuesdayHours());
            sb.append('\n');
            sb.append(getMlString(R.string.ML_WEDNESDAY));
            sb.append(": ");
            sb.append((Object) this.location.getWednesdayHours());
            sb.append('\n');
            sb.append(getMlString(R.string.ML_THURSDAY));
            sb.append(": ");
            sb.append((Object) this.location.getThursdayHours());
            sb.append('\n');
            sb.append(getMlString(R.string.ML_FRIDAY));
            sb.append(": ");
            sb.append((Object) this.location.getFridayHours());
            sb.append('\n');
            sb.append(getMlString(R.string.ML_SATURDAY));
            sb.append(": ");
            sb.append((Object) this.location.getSaturdayHours());
            String timings = sb.toString();

            // The combined block and the separate label and value views are all filled, so each of
            // them that the layout contains gets shown.
            View findView3 = findView(ViewIds.locationTimings);
            if (findView3 != null) {
                ((TextView) findView3).setText(timings);
            }
            View findView4 = findView(ViewIds.sundayLabel);
            if (findView4 != null) {
                StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                // Each label is the day name followed by a colon, matching the prefixes in the
                // combined block but without the hours.
                String format = String.format("%s:", Arrays.copyOf(new Object[]{getMlString(R.string.ML_SUNDAY)}, 1));
                Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
                ((TextView) findView4).setText(format);
            }
            View findView5 = findView(ViewIds.mondayLabel);
            if (findView5 != null) {
                StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                String format2 = String.format("%s:", Arrays.copyOf(new Object[]{getMlString(R.string.ML_MONDAY)}, 1));
                Intrinsics.checkNotNullExpressionValue(format2, "format(format, *args)");
                ((TextView) findView5).setText(format2);
            }
            View findView6 = findView(ViewIds.tuesdayLabel);
            if (findView6 != null) {
                StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                String format3 = String.format("%s:", Arrays.copyOf(new Object[]{getMlString(R.string.ML_TUESDAY)}, 1));
                Intrinsics.checkNotNullExpressionValue(format3, "format(format, *args)");
                ((TextView) findView6).setText(format3);
            }
            View findView7 = findView(ViewIds.wednesdayLabel);
            if (findView7 != null) {
                StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                String format4 = String.format("%s:", Arrays.copyOf(new Object[]{getMlString(R.string.ML_WEDNESDAY)}, 1));
                Intrinsics.checkNotNullExpressionValue(format4, "format(format, *args)");
                ((TextView) findView7).setText(format4);
            }
            View findView8 = findView(ViewIds.thursdayLabel);
            if (findView8 != null) {
                StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                String format5 = String.format("%s:", Arrays.copyOf(new Object[]{getMlString(R.string.ML_THURSDAY)}, 1));
                Intrinsics.checkNotNullExpressionValue(format5, "format(format, *args)");
                ((TextView) findView8).setText(format5);
            }
            View findView9 = findView(ViewIds.fridayLabel);
            if (findView9 != null) {
                StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                String format6 = String.format("%s:", Arrays.copyOf(new Object[]{getMlString(R.string.ML_FRIDAY)}, 1));
                Intrinsics.checkNotNullExpressionValue(format6, "format(format, *args)");
                ((TextView) findView9).setText(format6);
            }
            View findView10 = findView(ViewIds.saturdayLabel);
            if (findView10 != null) {
                StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                String format7 = String.format("%s:", Arrays.copyOf(new Object[]{getMlString(R.string.ML_SATURDAY)}, 1));
                Intrinsics.checkNotNullExpressionValue(format7, "format(format, *args)");
                ((TextView) findView10).setText(format7);
            }
            // Each value view shows only its own day's hours, trimmed by trimOrEmpty.
            View findView11 = findView(ViewIds.sundayValue);
            if (findView11 != null) {
                PaymentLocation paymentLocation2 = this.location;
                ((TextView) findView11).setText(ViewUtilsKt.trimOrEmpty(paymentLocation2 == null ? null : paymentLocation2.getSundayHours()));
            }
            View findView12 = findView(ViewIds.mondayValue);
            if (findView12 != null) {
                PaymentLocation paymentLocation3 = this.location;
                ((TextView) findView12).setText(ViewUtilsKt.trimOrEmpty(paymentLocation3 == null ? null : paymentLocation3.getMondayHours()));
            }
            View findView13 = findView(ViewIds.tuesdayValue);
            if (findView13 != null) {
                PaymentLocation paymentLocation4 = this.location;
                ((TextView) findView13).setText(ViewUtilsKt.trimOrEmpty(paymentLocation4 == null ? null : paymentLocation4.getTuesdayHours()));
            }
            View findView14 = findView(ViewIds.wednesdayValue);
            if (findView14 != null) {
                PaymentLocation paymentLocation5 = this.location;
                ((TextView) findView14).setText(ViewUtilsKt.trimOrEmpty(paymentLocation5 == null ? null : paymentLocation5.getWednesdayHours()));
            }
            View findView15 = findView(ViewIds.thursdayValue);
            if (findView15 != null) {
                PaymentLocation paymentLocation6 = this.location;
                ((TextView) findView15).setText(ViewUtilsKt.trimOrEmpty(paymentLocation6 == null ? null : paymentLocation6.getThursdayHours()));
            }
            View findView16 = findView(ViewIds.fridayValue);
            if (findView16 != null) {
                PaymentLocation paymentLocation7 = this.location;
                ((TextView) findView16).setText(ViewUtilsKt.trimOrEmpty(paymentLocation7 == null ? null : paymentLocation7.getFridayHours()));
            }
            View findView17 = findView(ViewIds.saturdayValue);
            if (findView17 != null) {
                PaymentLocation paymentLocation8 = this.location;
                ((TextView) findView17).setText(ViewUtilsKt.trimOrEmpty(paymentLocation8 == null ? null : paymentLocation8.getSaturdayHours()));
            }
            View findView18 = findView(ViewIds.naText);
            if (findView18 != null) {
                ((TextView) findView18).setText("NA");
            }
        }
        else {
            // With no location there is nothing to show, so the fragment leaves through goBack.
            goBack();
        }
    }

    /**
     * Returns the cached view for an id, or else searches the current root view and caches the
     * result if found. Returns null before the view is created, after onDestroyView, and for ids
     * not in this layout.
     */
    public View findView(int i10) {
        Map<Integer, View> map = this.views;
        View containsKey = map.get(Integer.valueOf(i10));
        if (containsKey == null) {
            View view = getView();
            containsKey = view == null ? null : view.findViewById(i10);
            if (containsKey != null) {
                map.put(Integer.valueOf(i10), containsKey);
            }
        }
        return containsKey;
    }

    /**
     * Drops all cached views so that none refers to a destroyed view hierarchy.
     */
    @Override
    public void clearViews() {
        this.views.clear();
    }

    @Override
    public void onInit() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                                Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.payment_location_detail_fragment, viewGroup,
                false);
    }
    /**
     * Clearing the cache here keeps findView from returning views of the old layout if the view is
     * created again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Arguments must be loaded before binding, since bindLocation reads location and goes back
        // when it is null.
        loadArguments();
        bindLocation();
    }

    @Override
    public void onSetup() {
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        // The toolbar title is ModuleMenu's entry for the payment location detail module.
        return BaseFragment.createCommonToolbar$default(this, ModuleMenu.INSTANCE.getModuleTitle("BILLING_PAYMENT_LOCATION_DETAIL"), null, null, false, 14, null);
    }
    public static Bundle createArguments(PaymentLocation paymentLocation) {
        return Companion.createArguments(paymentLocation);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Stores the location under the key that loadArguments reads. A null location gives a
         * bundle that leads to goBack.
         */
        public final Bundle createArguments(PaymentLocation paymentLocation) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("EXTRA_PAYMENT_LOCATION", paymentLocation);
            return bundle;
        }

        /**
         * Arguments are set only for a non-null bundle. With null, the location stays null and
         * bindLocation navigates back.
         */
        public final PaymentLocationDetailFragment newInstance(Bundle bundle) {
            PaymentLocationDetailFragment paymentLocationDetailFragment = new PaymentLocationDetailFragment();
            if (bundle != null) {
                paymentLocationDetailFragment.setArguments(bundle);
            }
            return paymentLocationDetailFragment;
        }
    }
}
