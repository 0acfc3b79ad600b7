/*
 * Declares a single drawing hook that subclasses implement to paint one BarEntryGroup using the
 * given charting-library objects.
 */
package usage;

import app.chart.BarEntryGroup;

public abstract class ChartRenderer {
    public abstract void render(BarEntryGroup barEntryGroup, com.github.mikephil.charting.data.Entry chartTransform, com.github.mikephil.charting.highlight.Highlight chartHighlighter, com.github.mikephil.charting.components.MarkerView chartViewport);
}
