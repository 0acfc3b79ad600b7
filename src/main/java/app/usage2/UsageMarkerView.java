/*
 * Fills a chart marker popup for one usage bar. render takes the usage data and the absolute bar
 * value from the group's lower entries or, failing that, from its highlighted entry. It then shows
 * cost with consumption, the bar value with the unit, the reading period and the number of billing
 * days. When nothing is found the texts are empty and the day count is 0.
 */
package app.usage2;

import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;

import com.github.mikephil.charting.data.Entry;

import com.pelnelio.swg.R;

import com.github.mikephil.charting.highlight.Highlight;

import usage.ChartRenderer;
import usage.Measurable;
import usage.UsageChartEntry;
import usage.UsageData;

import java.util.ArrayList;

import app.chart.BarEntryGroup;

import app.util.DateUtils;
import app.util.StringResources;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class UsageMarkerView extends ChartRenderer {
    /**
     * Unit text shown beside the bar value.
     */
    private final String unit;
    public UsageMarkerView(final String unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        this.unit = unit;
    }
    @Override 
    public void render(final BarEntryGroup scmGraphData, final Entry e, final Highlight highlight, final MarkerView view) {
        Intrinsics.checkNotNullParameter(scmGraphData, "scmGraphData");
        Intrinsics.checkNotNullParameter(e, "e");
        Intrinsics.checkNotNullParameter(highlight, "highlight");
        Intrinsics.checkNotNullParameter(view, "view");
        String cost = "";
        UsageData value;
        String formattedUsage;
        if (scmGraphData.getLowerEntries() != null) {
            ArrayList<Measurable> lowerEntries = scmGraphData.getLowerEntries();
            Intrinsics.checkNotNull(lowerEntries);
            value = null;
            formattedUsage = "";
            // The last UsageChartEntry in the list wins and other Measurable types are skipped.
            // Math.abs makes a value stored as -3.5 show as formatNumber("3.5", 2).
            for (Measurable measurable : lowerEntries) {
                if (measurable instanceof UsageChartEntry) {
                    formattedUsage = StringResources.Companion.formatNumber(String.valueOf(Math.abs(measurable.getValue())), 2);
                    value = ((UsageChartEntry)measurable).getUsageData();
                }
            }
        }
        else if (scmGraphData.getHighlight() != null) {
            Measurable highlightEntry = scmGraphData.getHighlight();
            if (highlightEntry instanceof UsageChartEntry) {
                UsageChartEntry usageEntry = (UsageChartEntry)highlightEntry;
                formattedUsage = StringResources.Companion.formatNumber(String.valueOf(Math.abs(usageEntry.getValue())), 2);
                value = usageEntry.getUsageData();
            }
            else {
                value = null;
                formattedUsage = "";
            }
        }
        else {
            value = null;
            formattedUsage = "";
        }
        String dateRange = value != null ? DateUtils.formatMonthDay(value.getReadingFrom(), "yyyy-MM-dd'T'HH:mm:ss") + " - " + DateUtils.formatMonthDay(value.getReadingTo(), "yyyy-MM-dd'T'HH:mm:ss") : "";
        // The count is 0 when there is no usage data.
        int days = value != null ? DateUtils.getDaysBetween(value.getReadingFrom(), value.getReadingTo(), "yyyy-MM-dd'T'HH:mm:ss") : 0;
        if (value != null) {
            // Cost gets two decimals and the usage value none, always labelled Therms whatever the
            // unit field says.
            cost = new StringBuilder().append(StringResources.Companion.getCurrencySymbol()).append(StringResources.Companion.formatNumber(String.valueOf(value.getUsageCost()), 2)).append(" (").append(StringResources.Companion.formatNumber(String.valueOf(value.getUsageValue()), 0)).append(" Therms)").toString();
        }
        // A unit that starts with the currency symbol is written before the value.
        String format = StringsKt.contains(this.unit, StringResources.Companion.getCurrencySymbol(), false) ? new StringBuilder().append(this.unit).append(' ').append(formattedUsage).toString() : new StringBuilder().append(formattedUsage).append(' ').append(this.unit).toString();
        ((TextView)view.findViewById(R.id.tvUsage)).setText(cost);
        ((TextView)view.findViewById(R.id.tvConsumed)).setText(format);
        ((TextView)view.findViewById(R.id.tvPeriod)).setText(dateRange);
        ((TextView)view.findViewById(R.id.tvBillingDays)).setText(new StringBuilder().append("Billing Days: ").append(days).toString());
    }
}
