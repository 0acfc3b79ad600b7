/*
 * Turns one ChartBars list into a single BarDataSet. Bar i sits at x = i, takes its height from
 * ChartComparator.getValue, and keeps the source item as entry data. Colors come from the
 * builder's configured list when that list is non-empty, and otherwise from the comparator bar by
 * bar. The inherited style settings are then applied, and the set is added to the given BarData
 * and also returned.
 */
package app.chart;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import java.util.ArrayList;
import usage.ChartBars;
import usage.ChartComparator;

public final class ScmBarChartBuilder extends BarDataBuilder
{
    private final ChartComparator dataProvider;
    private final ChartBars scmBars;

    public ScmBarChartBuilder(ChartBars scmBars, ChartComparator scmChartDataProvider)
    {
        super();
        this.scmBars = scmBars;
        dataProvider = scmChartDataProvider;
    }

    @Override
    public BarDataSet createDataSet(BarData barData)
    {
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < scmBars.getBarData().size(); i++)
        {
            // The source item is stored as entry data so that later formatters and markers can
            // reach it from a highlighted entry.
            entries.add(new BarEntry(i, dataProvider.getValue(scmBars.getBarData().get(i)), scmBars.getBarData().get(i)));
        }

        BarDataSet dataSet = new BarDataSet(entries, "");

        if (!getColors().isEmpty())
        {
            dataSet.setColors(getColors());
        }
        else
        {
            // This is a roundabout !isEmpty(). It drops the default color that a BarDataSet starts
            // with, so the added colors line up one-to-one with the bars; with no bars the default
            // color stays.
            if (scmBars.getBarData().isEmpty() ^ true)
            {
                dataSet.getColors().clear();
            }

            for (int i = 0; i < scmBars.getBarData().size(); i++)
            {
                dataSet.addColor(dataProvider.getColor(scmBars.getBarData().get(i)));
            }
        }

        dataSet.setAxisDependency(getAlignment());
        dataSet.setDrawValues(isShowLabels());

        if (getValueFormatter() != null)
        {
            dataSet.setValueFormatter(getValueFormatter());
        }

        dataSet.setHighlightEnabled(true);
        applyStyle(dataSet);
        barData.addDataSet(dataSet);
        barData.setBarWidth(getBarWidth());
        // This runs after addDataSet, so it reaches this set too; the later
        // dataSet.setValueTextSize call then replaces this set's size with getTextSize.
        barData.setValueTextSize(getBarMargin());
        dataSet.setValueTextColor(getBarColor());
        dataSet.setValueTextSize(getTextSize());
        dataSet.setValueTypeface(getTypeface());

        return dataSet;
    }
}
