/*
 * Stateless helpers for usage charts, reached through the INSTANCE singleton. They inflate legend
 * rows, format dates and meter numbers, pick a meter-type label and work out month values for the
 * chart window.
 */
package usage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelio.scm.application.widget.CircleView;
import com.pelnelio.swg.R;

import java.util.Calendar;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;
import usage.Meter.MeterType;
import app.util.DateUtils;
import app.util.StringResources;
import app.util.ViewUtilsKt;

public final class UsageChartUtils {
    public static final UsageChartUtils INSTANCE = new UsageChartUtils();

    private UsageChartUtils() {
    }

    public final void addLegendItem(ViewGroup container, int color, String legendTitle) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(legendTitle, "legendTitle");
        // Inflated with attachToRoot set to false, so the row gets the container's layout params
        // but is added only by the explicit addView below.
        View legendItem = LayoutInflater.from(container.getContext()).inflate(R.layout.usage_legend_item_view, container, false);
        CircleView circleView = (CircleView) legendItem.findViewById(R.id.indicator);
        // A missing indicator or label view is tolerated, and the row is still added with whatever
        // could be filled in.
        if (circleView != null) {
            circleView.setColor(color);
        }
        TextView textView = (TextView) legendItem.findViewById(R.id.label);
        if (textView != null) {
            textView.setText(legendTitle);
        }
        container.addView(legendItem);
    }

    public final String formatDate(Date date) {
        Intrinsics.checkNotNullParameter(date, "date");
        return DateUtils.INSTANCE.formatWithPattern(date, "yyyy-MM-dd");
    }

    public final String formatMeterNumber(String meterNumber) {
        Intrinsics.checkNotNullParameter(meterNumber, "meterNumber");
        // Inserts a dash after the third character, so "12345678" becomes "123-45678". Strings of
        // three characters or fewer are returned unchanged.
        if (meterNumber.length() > 3) {
            String prefix = meterNumber.substring(0, 3);
            Intrinsics.checkNotNullExpressionValue(prefix, "this as java.lang.String…ing(startIndex, endIndex)");
            String suffix = meterNumber.substring(3, meterNumber.length());
            Intrinsics.checkNotNullExpressionValue(suffix, "this as java.lang.String…ing(startIndex, endIndex)");
            meterNumber = prefix + "-" + suffix;
        }
        return meterNumber;
    }

    public final String getMeterTypeLabel(MeterType meterType) {
        Intrinsics.checkNotNullParameter(meterType, "meterType");
        // NONE gets the ML_All string, and every concrete type gets the ML_Meter string.
        return meterType == MeterType.NONE ? StringResources.Companion.getString(R.string.ML_All) : StringResources.Companion.getString(R.string.ML_Meter);
    }

    public final String formatCompareDate(UsageRecord compareData) {
        Intrinsics.checkNotNullParameter(compareData, "compareData");
        // Subtracting 1 turns the record's 1-based month into Calendar's 0-based MONTH, so month
        // 12 becomes 11 (DECEMBER).
        int month = ViewUtilsKt.toIntOrDefault(compareData.getMonth(), 1) - 1;
        int year = ViewUtilsKt.toInt(compareData.getYear(), 0, 1, null);
        Calendar calendar = Calendar.getInstance();
        // Day 1 keeps a short month
        // from rolling into the next; the other fields keep the current time's values.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        DateUtils dateUtils = DateUtils.INSTANCE;
        Date time = calendar.getTime();
        Intrinsics.checkNotNullExpressionValue(time, "calendar.time");
        // The result holds only the month part of the built date.
        return DateUtils.formatWithPattern(time, "MMM");
    }

    public final int getStartMonth() {
        Calendar calendar = Calendar.getInstance();
        // Going back 11 months gives the first month of a 12-month window that ends in the current
        // month. In March, for example, MONTH 2 minus 11 wraps to April of last year, which is
        // returned 1-based as 4.
        calendar.add(Calendar.MONTH, -11);
        return calendar.get(Calendar.MONTH) + 1;
    }
}
