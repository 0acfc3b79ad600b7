package app.chart

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.pelnelio.scm.application.GlobalAccess
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import usage.ChartBars
import usage.ChartComparator
import usage.ChartData
import usage.Measurable as ISCMChartData
import usage.BitmapHolder as Item

/**
 * Builder for grouped bar chart data sets.
 * Supports stacked bar segments with color coding and icon display.
 *
 * Extends BarDataBuilder to support advanced grouping of entries.
 */
class GroupedBarDataBuilder(private val groupBars: ChartData, private val scmChartDataProvider: ChartComparator) : BarDataBuilder() {

    /**
     * Builds one stacked entry per ChartBars, with x equal to its index. For example, 3 groups of
     * 2 segments give 3 entries and 6 colors in colorList, in group order.
     */
    override fun createDataSet(barData: BarData): BarDataSet {
        val yVals = ArrayList<BarEntry>()
        val colorList = ArrayList<Int>()

        val size = groupBars.barData.size
        for (index in 0 until size) {
            val bars = groupBars.barData[index]
            // Sized to the segment count; a group with no segments gives an empty array.
            val values = FloatArray(bars.barData.size)

            val innerSize = bars.barData.size
            for (entryIndex in 0 until innerSize) {
                values[entryIndex] = scmChartDataProvider.getValue(bars.barData[entryIndex])
                colorList.add(scmChartDataProvider.getColor(bars.barData[entryIndex]))
            }

            // Icon drawables are built only for groups with isShowLabels and only when items
            // exist.
            val bitmapDrawable = getBitmapAt(bars, index)?.let { BitmapDrawable(GlobalAccess.getAppContext().resources, it) }
            yVals.add(BarEntry(index.toFloat(), values, bitmapDrawable, bars.barData))
        }

        val barDataSet = BarDataSet(yVals, "")

        // Colors set on the builder replace the per-segment colors from the comparator.
        if (getColors().isNotEmpty()) {
            barDataSet.setColors(getColors())
        } else {
            barDataSet.setColors(colorList)
        }

        barDataSet.setAxisDependency(getAlignment())
        barDataSet.setDrawValues(isShowLabels())

        if (getValueFormatter() != null) {
            barDataSet.setValueFormatter(getValueFormatter())
        }

        barDataSet.setHighlightEnabled(true)

        applyStyle(barDataSet)
        barDataSet.setDrawValues(isShowLabels())
        barData.setBarWidth(getBarWidth())
        barData.addDataSet(barDataSet)

        val dataSets = barData.getDataSets()
        // Runs after barDataSet has been passed to barData, so the merge covers every data set
        // returned by barData.getDataSets().
        mergeDataSets(dataSets)

        barData.setValueTextSize(getBarMargin())
        return barDataSet
    }

    /**
     * Collects the chart data of all entries with the same index into one group
     * and sets that group as the data of each of those entries.
     *
     * @param dataSets List of datasets to merge
     */
    private fun mergeDataSets(dataSets: List<IBarDataSet>) {
        // Keyed by entry position. Entries at the same index in different data sets add to the
        // same group. The first pass completes every group before the second pass hands any group
        // out.
        val entryGroupMap = HashMap<Int, BarEntryGroup>()

        // Group entries by their index
        for (dataSetIndex in dataSets.indices) {
            val entries = dataSets[dataSetIndex]

            val size = entries.getEntryCount()
            for (entryIndex in 0 until size) {
                val top = entries.getEntryForIndex(entryIndex)
                val zones = entryGroupMap[entryIndex] ?: BarEntryGroup()
                val chartData = top.getData() as ArrayList<ISCMChartData>
                for (data in chartData) {
                    zones.addLowerEntry(data)
                }
                // Set again for each data set, always with the same item for a given index.
                zones.setFormatter(getIconAt(entryIndex))
                entryGroupMap[entryIndex] = zones
            }
        }

        // Update all datasets with grouped zone information
        for (dataSetIndex in dataSets.indices) {
            val entries = dataSets[dataSetIndex]

            val size = entries.getEntryCount()
            for (entryIndex in 0 until size) {
                val top = entries.getEntryForIndex(entryIndex)
                top.setData(entryGroupMap[entryIndex])
            }
        }
    }

    private fun getIconAt(entryIndex: Int): Item? {
        return if (getItems().isEmpty()) {
            null
        } else {
            // Items repeat by index: with 3 items, entry 4 gets item 1.
            getItems()[entryIndex % getItems().size]
        }
    }

    private fun getBitmapAt(bars: ChartBars?, entryIndex: Int): Bitmap? {
        // The non-negative check keeps the modulo from going negative, since Kotlin's % keeps the
        // sign of the dividend.
        if (bars != null && entryIndex >= 0 && bars.isShowLabels) {
            return if (getItems().isEmpty()) {
                null
            } else {
                getItems()[entryIndex % getItems().size].bitmap
            }
        }
        return null
    }
}
