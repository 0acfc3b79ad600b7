package app.chart

import java.io.Serializable

/** The base of the chart data builders; they keep their settings serializable. */
abstract class ChartBuilderBase : Serializable
