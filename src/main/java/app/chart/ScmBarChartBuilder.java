package app.chart;

import c3.BarData;
import c3.BarDataSet;
import c3.BarEntry;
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
            // x is the list index (0, 1, 2, …). The source item is kept as the entry data.
            entries.add(new BarEntry(i, (float)dataProvider.getValue(scmBars.getBarData().get(i)), scmBars.getBarData().get(i)));
        }

        BarDataSet dataSet = new BarDataSet(entries, "");

        // Builder colors, when set, replace the per-bar colors from dataProvider entirely.
        if (!getColors().isEmpty())
        {
            dataSet.U(getColors());
        }
        else
        {
            if (scmBars.getBarData().isEmpty() ^ true)
            {
                dataSet.j().clear();
            }

            // Adds one color per bar, in bar order, so bar i takes the color of item i.
            for (int i = 0; i < scmBars.getBarData().size(); i++)
            {
                dataSet.S(dataProvider.getColor(scmBars.getBarData().get(i)));
            }
        }

        dataSet.T(getAlignment());
        dataSet.W(isShowLabels());

        if (getValueFormatter() != null)
        {
            dataSet.p(getValueFormatter());
        }

        dataSet.a(true);
        applyStyle(dataSet);
        barData.a(dataSet);
        barData.z(getBarWidth());
        barData.A(getBarMargin());
        dataSet.F(getBarColor());
        dataSet.X(getTextSize());
        dataSet.Y(getTypeface());

        return dataSet;
    }
}
