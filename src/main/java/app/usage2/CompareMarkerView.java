/*
 * Fills a chart marker popup that compares a current and a previous usage record for the tapped
 * bar group. render first collects a record pair and two indicator colours from the group. It then
 * writes both totals in the configured unit, colours the two indicator circles, and finally shows
 * cost, consumption, reading period and billing days for one record of the pair, chosen by the
 * highlighted data set index.
 */
package app.usage2;

import android.widget.TextView;

import kotlin.Pair;

import com.github.mikephil.charting.components.MarkerView;

import com.github.mikephil.charting.data.Entry;

import com.pelnelio.scm.application.widget.CircleView;
import com.pelnelio.swg.R;

import com.github.mikephil.charting.highlight.Highlight;

import usage.ChartEntry;
import usage.ChartRenderer;
import usage.Measurable;
import usage.UsageRecord;

import java.util.ArrayList;

import app.chart.BarEntryGroup;

import app.util.DateUtils;
import app.util.StringResources;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class CompareMarkerView extends ChartRenderer {
    /**
     * Unit text placed beside each total; when it contains the currency symbol the totals are
     * amounts, otherwise they are consumption values.
     */
    private final String unit;
    public CompareMarkerView(final String unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        this.unit = unit;
    }
    @Override 
    public void render(final BarEntryGroup scmGraphData, final Entry e, final Highlight highlight, final MarkerView view) {
        Intrinsics.checkNotNullParameter(scmGraphData, "scmGraphData");
        Intrinsics.checkNotNullParameter(e, "e");
        Intrinsics.checkNotNullParameter(highlight, "highlight");
        Intrinsics.checkNotNullParameter(view, "view");
        int days = 0;
        UsageRecord current;
        UsageRecord previous;
        int currentColor;
        int previousColor;
        // Only one source is read: lower entries take precedence over upper entries, which take
        // precedence over the group's single highlight; when none exist both records stay null and
        // both colours stay 0.
        if (scmGraphData.getLowerEntries() != null) {
            ArrayList<Measurable> lowerEntries = scmGraphData.getLowerEntries();
            Intrinsics.checkNotNull(lowerEntries);
            current = null;
            previous = null;
            currentColor = 0;
            previousColor = 0;
            // Each ChartEntry overwrites both records, so the last one in the list decides what is
            // shown, while the colours are split: the last current-flagged entry sets currentColor
            // and the last other entry sets previousColor. Items of other Measurable types are
            // skipped, and an empty list leaves null records and 0 colours.
            for (Measurable measurable : lowerEntries) {
                if (measurable instanceof ChartEntry) {
                    ChartEntry entry = (ChartEntry)measurable;
                    Pair<UsageRecord, UsageRecord> recordPair = entry.getRecordPair();
                    current = recordPair.getFirst();
                    previous = recordPair.getSecond();
                    if (entry.isCurrent()) {
                        currentColor = entry.getColor();
                    }
                    else {
                        previousColor = entry.getColor();
                    }
                }
            }
        }
        else if (scmGraphData.getUpperEntries() != null) {
            ArrayList<Measurable> upperEntries = scmGraphData.getUpperEntries();
            Intrinsics.checkNotNull(upperEntries);
            current = null;
            previous = null;
            currentColor = 0;
            previousColor = 0;
            // Same scan as for the lower entries, reached only when the group has no lower list.
            for (Measurable measurable : upperEntries) {
                if (measurable instanceof ChartEntry) {
                    ChartEntry entry = (ChartEntry)measurable;
                    Pair<UsageRecord, UsageRecord> recordPair = entry.getRecordPair();
                    current = recordPair.getFirst();
                    previous = recordPair.getSecond();
                    if (entry.isCurrent()) {
                        currentColor = entry.getColor();
                    }
                    else {
                        previousColor = entry.getColor();
                    }
                }
            }
        }
        else {
            Measurable highlightEntry;
            // A single highlighted entry can supply only one colour, so the other is reset to 0.
            if (scmGraphData.getHighlight() != null && (highlightEntry = scmGraphData.getHighlight()) instanceof ChartEntry) {
                ChartEntry entry = (ChartEntry)highlightEntry;
                Pair<UsageRecord, UsageRecord> recordPair = entry.getRecordPair();
                current = recordPair.getFirst();
                previous = recordPair.getSecond();
                if (entry.isCurrent()) {
                    currentColor = entry.getColor();
                    previousColor = 0;
                }
                else {
                    previousColor = entry.getColor();
                    currentColor = 0;
                }
            }
            else {
                current = null;
                previous = null;
                currentColor = 0;
                previousColor = 0;
            }
        }
        StringResources.Companion resources = StringResources.Companion;
        // A unit that starts with the currency symbol is written before the amount, else after the consumption.
        StringBuilder builder;
        String tail;
        // The test finds the symbol anywhere in the unit and is case-sensitive. For example, unit
        // "kWh" with consumption 12.5 gives formatNumber("12.5", 2) followed by " kWh"; a missing
        // record counts as 0.0.
        if (StringsKt.contains(this.unit, resources.getCurrencySymbol(), false)) {
            builder = new StringBuilder();
            builder.append(this.unit);
            builder.append(' ');
            tail = resources.formatNumber(String.valueOf(current != null ? current.getAmount() : 0.0), 2);
        }
        else {
            builder = new StringBuilder();
            builder.append(resources.formatNumber(String.valueOf(current != null ? current.getConsumption() : 0.0), 2));
            builder.append(' ');
            tail = this.unit;
        }
        String currentText = builder.append(tail).toString();
        StringBuilder previousBuilder;
        String previousTail;
        // The previous total uses the same rule, so both lines put the unit on the same side.
        if (StringsKt.contains(this.unit, resources.getCurrencySymbol(), false)) {
            previousBuilder = new StringBuilder();
            previousBuilder.append(this.unit);
            previousBuilder.append(' ');
            previousTail = resources.formatNumber(String.valueOf(previous != null ? previous.getAmount() : 0.0), 2);
        }
        else {
            previousBuilder = new StringBuilder();
            previousBuilder.append(resources.formatNumber(String.valueOf(previous != null ? previous.getConsumption() : 0.0), 2));
            previousBuilder.append(' ');
            previousTail = this.unit;
        }
        String previousText = previousBuilder.append(previousTail).toString();
        ((TextView)view.findViewById(R.id.tvCurrent)).setText(currentText);
        ((TextView)view.findViewById(R.id.tvPrevious)).setText(previousText);
        // Without a current record the current indicator keeps whatever colour it had, while the
        // previous indicator is always set, possibly to 0.
        if (current != null) {
            ((CircleView)view.findViewById(R.id.cIndicator)).setColor(currentColor);
        }
        ((CircleView)view.findViewById(R.id.pIndicator)).setColor(previousColor);
        // From here current names the record detailed below: it keeps the current record only for
        // data set index 1, and for any other index, for example 0, it becomes the previous
        // record, which may be null.
        if (highlight.getDataSetIndex() != 1) {
            current = previous;
        }
        String period = "";
        String usageText = current != null
                ? resources.getCurrencySymbol() + resources.formatNumber(String.valueOf(current.getAmount()), 2) + " (" + resources.formatNumber(String.valueOf(current.getConsumption()), 0) + " Therms)" : "";
        if (current != null) {
            period = new StringBuilder().append(DateUtils.formatMonthDay(current.getReadingFrom(), "yyyy-MM-dd'T'HH:mm:ss")).append(" - ").append(DateUtils.formatMonthDay(current.getReadingTo(), "yyyy-MM-dd'T'HH:mm:ss")).toString();
        }
        // With no record the count falls back to days, which is still 0 here.
        int billingDays = current != null ? DateUtils.getDaysBetween(current.getReadingFrom(), current.getReadingTo(), "yyyy-MM-dd'T'HH:mm:ss") : days;
        ((TextView)view.findViewById(R.id.tvUsage)).setText(usageText);
        ((TextView)view.findViewById(R.id.tvPeriod)).setText(period);
        ((TextView)view.findViewById(R.id.tvBillingDays)).setText(new StringBuilder().append("Billing Days: ").append(billingDays).toString());
    }
}
