/*
 * Builds grouped bar data: each ChartBars in the ChartData becomes its own BarDataSet, whose entry
 * j sits at x = j with a comparator value and an optional icon. Bar widths are then divided by the
 * set count, and the sets are grouped with BarData.groupBars. Finally every entry's data is
 * replaced with one BarEntryGroup per x index shared across the sets, so a marker can show all
 * bars of a group. Results live only in the passed BarData; createDataSet returns null. Spacing
 * must be set through setValueRange or setBarWidth before createDataSet runs.
 */
package app.chart;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.pelnelio.scm.application.GlobalAccess;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import usage.BitmapHolder;
import usage.ChartBars;
import usage.ChartComparator;
import usage.ChartData;
import usage.Measurable;

public final class ScmGroupBarChartBuilder extends BarDataBuilder
{
    private final ChartData groupBars;
    private final ChartComparator dataProvider;

    private float groupSpace = 0.3f;
    private float barSpace   = 0.1f;
    private float barWidth2  = 0.6f;

    public ScmGroupBarChartBuilder(ChartData groupBars, ChartComparator scmChartDataProvider)
    {
        super();
        this.groupBars = groupBars;
        dataProvider = scmChartDataProvider;
    }

    @Override
    public ScmGroupBarChartBuilder setBarWidth(float width)
    {
        // A separate copy is kept because createDataSet divides it by the number of sets, while
        // the base class keeps the full width.
        barWidth2 = width;
        super.setBarWidth(width);
        return this;
    }

    @Override
    public ScmGroupBarChartBuilder setValueRange(float groupRange, float barRange, float width)
    {
        groupSpace = groupRange;
        barSpace = barRange;
        // Goes through the overriding setBarWidth so that both width copies change together.
        setBarWidth(width);
        return this;
    }

    @Override
    public BarDataSet createDataSet(BarData barData)
    {
        int count = groupBars.getBarData().size();

        // With the defaults and 2 sets, each bar is 0.3 wide with 0.05 space. Per group that is
        // (0.3 + 0.05) * 2 + 0.3 = 1.0, so every group fills exactly one x unit.
        float groupBarSpace = barSpace / (float) count;
        float groupBarWidth = barWidth2 / (float) count;

        for (int i = 0; i < groupBars.getBarData().size(); i++)
        {
            ArrayList<Integer> colors = new ArrayList<>();
            ChartBars bars = groupBars.getBarData().get(i);
            ArrayList<BarEntry> entries = new ArrayList<>();

            for (int j = 0; j < bars.getBarData().size(); j++)
            {
                colors.add(dataProvider.getColor(bars.getBarData().get(j)));

                BitmapDrawable drawable = null;

                if (getBitmapAt(bars, j) != null)
                {
                    drawable = new BitmapDrawable(
                            GlobalAccess.getAppContext().getResources(),
                            getBitmapAt(bars, j)
                    );
                }

                // groupBars later moves these x positions into their groups.
                entries.add(new BarEntry((float) j,
                        dataProvider.getValue(bars.getBarData().get(j)),
                        drawable,
                        bars.getBarData().get(j)
                ));
            }

            BarDataSet dataSet = new BarDataSet(entries, "");
            // Icons are drawn only when the set shows labels, which matches getBitmapAt returning
            // null otherwise.
            dataSet.setDrawIcons(bars.isShowLabels());

            if (!getColors().isEmpty())
            {
                dataSet.setColors(getColors());
            }
            else
            {
                dataSet.setColors(colors);
            }

            dataSet.setAxisDependency(getAlignment());
            // Values need both the builder flag and the set's own flag.
            dataSet.setDrawValues(isShowLabels() && bars.isShowValues());

            if (getValueFormatter() != null)
            {
                dataSet.setValueFormatter(getValueFormatter());
            }

            dataSet.setHighlightEnabled(true);
            applyStyle(dataSet);
            barData.addDataSet(dataSet);
        }

        List<IBarDataSet> dataSets = barData.getDataSets();
        applyEntryFormatting(dataSets);

        barData.setBarWidth(groupBarWidth);
        // Starting at -0.5 with groups one unit wide centres group k on x = k, for example [-0.5,
        // 0.5] for k = 0.
        barData.groupBars(-0.5f, groupSpace, groupBarSpace);
        barData.setValueTextSize(getBarMargin());
        barData.setHighlightEnabled(true);

        // Callers must read the sets from barData, since no single set is returned.
        return null;
    }

    // Collects the data of the entries at the same index of every data set into one group.
    private void applyEntryFormatting(List<IBarDataSet> list)
    {
        // There are two passes because the second overwrites each entry's data, which the first
        // must read beforehand. For example, 2 sets of 3 entries give 3 groups, each holding 2
        // upper entries in set order.
        HashMap<Integer, BarEntryGroup> groups = new HashMap<>();

        Object element;
        IBarDataSet set;
        int size;
        int index;

        for (element = list.iterator(); ((Iterator) element).hasNext(); )
        {
            set = (IBarDataSet)((Iterator)element).next();

            size = set.getEntryCount();
            for (index = 0; index < size; index++)
            {
                BarEntryGroup group = groups.get(index);

                if (group == null)
                {
                    group = new BarEntryGroup();
                }

                Object data = set.getEntryForIndex(index).getData();
                Measurable item = null;

                // Data that is not Measurable becomes null, which addUpperEntry skips but still
                // creates the list for.
                if (data instanceof Measurable)
                {
                    item = (Measurable)data;
                }

                group.addUpperEntry(item);
                // The formatter for an index is set again for every set, always to the same item
                // for that index.
                group.setFormatter(getFormatAt(index));

                groups.put(index, group);
            }
        }

        for (element = list.iterator(); ((Iterator) element).hasNext(); )
        {
            set = (IBarDataSet)((Iterator)element).next();

            size = set.getEntryCount();
            for (index = 0; index < size; index++)
            {
                // All entries at one index now share the same BarEntryGroup object.
                set.getEntryForIndex(index).setData(groups.get(index));
            }
        }
    }

    private BitmapHolder getFormatAt(int index)
    {
        BitmapHolder result = null;

        if (!getItems().isEmpty())
        {
            // The index wraps around the items; for example, 3 items and index 4 give item 1.
            result = getItems().get(index % getItems().size());
        }

        return result;
    }

    private Bitmap getBitmapAt(ChartBars bars, int index)
    {
        Bitmap result = null;

        // Negative indexes are excluded because Java's % would return a negative list index for
        // them.
        if (bars != null && index >= 0 && bars.isShowLabels())
        {
            if (!getItems().isEmpty())
            {
                result = getItems().get(index % getItems().size()).getBitmap();
            }
        }

        return result;
    }
}
