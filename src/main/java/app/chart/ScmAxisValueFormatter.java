/*
 * Produces the text labels for an MPAndroidChart combined chart. The float getAxisLabel overload
 * picks a format from the axis type. X-axis values are truncated, wrapped into the axis range and
 * formatted by the base ValueFormatter. The left Y axis gets a "YL_AL" prefix, the right Y axis a
 * dollar sign, and any other axis "AL". Bar, stacked and plain values use fixed prefixes on the
 * truncated integer value.
 */
package app.chart;

import app.util.LogUtils;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class ScmAxisValueFormatter extends ValueFormatter
{
    private CombinedData combinedData;

    public ScmAxisValueFormatter()
    {
    }

    public ScmAxisValueFormatter(CombinedData combinedData)
    {
        this();
        this.combinedData = combinedData;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis)
    {
        LogUtils.Companion.debug("XAxisLabel", "Value:" + value + ", Axis: " + axis);

        if (axis instanceof XAxis)
        {
            // Both operands are cast to int before %, so a fractional value is truncated first. If
            // (int)axis.mAxisRange is 0, the truncated value is used without the modulo.
            int range = (int)axis.mAxisRange;
            // For example, value 7.8 on an axis whose range is 5.9 gives (int)7.8 = 7 and range 5,
            // so label index 7 % 5 = 2.
            return formatIndexLabel(range != 0 ? (int)value % range : (int)value, (XAxis) axis);
        }
        else if (axis instanceof YAxis)
        {
            // Only the LEFT dependency gets the YL_AL form; every other dependency falls through
            // to the dollar form.
            if (((YAxis)axis).getAxisDependency() == YAxis.AxisDependency.LEFT)
            {
                return formatYAxisLabel(value, axis);
            }
            else
            {
                return formatDollarLabel(value, axis);
            }
        }
        else
        {
            return "AL" + (int) value;
        }
    }

    @Override
    public String getBarLabel(BarEntry barEntry)
    {
        // The ternary mixes an int and null and so yields a boxed Integer; a null barEntry
        // concatenates to "BLnull" rather than throwing.
        return "BL" + (barEntry != null ? (int) barEntry.getY() : null);
    }

    @Override
    public String getBarStackedLabel(float value, BarEntry barEntry)
    {
        return "SV_" + (int) value;
    }

    @Override
    public String getFormattedValue(float value)
    {
        return "FV_" + (int) value;
    }

    @Override
    public String getAxisLabel(int index, AxisBase axis)
    {
        String formatted = super.getAxisLabel(index, axis);

        return formatted;
    }

    public String formatYAxisLabel(float value, AxisBase axis)
    {
        return "YL_AL" + (int) value;
    }

    public String formatDollarLabel(float value, AxisBase axis)
    {
        return "$" + (int) value;
    }

    public String formatIndexLabel(int index, XAxis xAxis)
    {
        // Calls the base class formatter, not this class's FV_ override, so X-axis labels carry no
        // prefix.
        String formatted = super.getFormattedValue((float) index);

        return formatted;
    }
}
