package usage;

import app.chart.BarEntryGroup;

/**
 * Subclasses draw one BarEntryGroup with the three chart helpers passed in.
 */
public abstract class ChartRenderer {
    public abstract void render(BarEntryGroup barEntryGroup, c3.m_2 chartTransform, e3.d_2 chartHighlighter, b3.h_2 chartViewport);
}
