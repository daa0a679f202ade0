/*
 * Styles MPAndroidChart bar, line and pie charts for statistics v2 cards and fills them with data.
 * A setup call styles a chart once, and a set call gives it a single data set and redraws it. Bar
 * and line entries take the list index as x, so a value and its day label are matched by position.
 */
package net.galmetec.lifeup.ui.mvvm.statistic_v2.item

import android.content.Context
import android.text.format.DateUtils
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter

/** The charts of statistics v2 cards: a value a day, the x axis labelled with the days. */
object ChartHelper {
    /**
     * Granularity 1 keeps axis labels at whole index steps, one per day. The left axis starts at
     * 0, and the right axis is hidden.
     */
    private fun setupAxes(chart: BarLineChartBase<*>) {
        chart.description.setEnabled(false)
        chart.xAxis.setPosition(XAxis.Position.BOTTOM)
        chart.xAxis.setDrawGridLines(false)
        chart.xAxis.setGranularity(1f)
        chart.axisLeft.setAxisMinimum(0f)
        chart.axisRight.setEnabled(false)
    }

    @JvmStatic
    fun setupBarChart(chart: BarChart) {
        setupAxes(chart)
        chart.legend.setEnabled(false)
    }

    @JvmStatic
    fun setupLineChart(chart: LineChart) = setupAxes(chart)

    @JvmStatic
    fun setupPieChart(chart: PieChart, centerText: String) {
        chart.description.setEnabled(false)
        // Slices show their share of the total as a percentage.
        chart.setUsePercentValues(true)
        chart.setCenterText(centerText)
    }

    @JvmStatic
    fun setBarData(chart: BarChart, values: List<Int>, labels: List<String>, color: Int) {
        // values[i] becomes x = i, where IndexAxisValueFormatter shows labels[i], so both lists
        // must follow the same day order.
        val set = BarDataSet(values.mapIndexed { index, value -> BarEntry(index.toFloat(), value.toFloat()) }, "")
        set.setColor(color)
        chart.xAxis.setValueFormatter(IndexAxisValueFormatter(labels))
        chart.data = BarData(set)
        chart.invalidate()
    }

    @JvmStatic
    fun setLineData(chart: LineChart, values: List<Int>, labels: List<String>, color: Int) {
        // Same index-as-x scheme as the bar chart; the circles share the line's colour.
        val set = LineDataSet(values.mapIndexed { index, value -> Entry(index.toFloat(), value.toFloat()) }, "")
        set.setColor(color)
        set.setCircleColor(color)
        chart.xAxis.setValueFormatter(IndexAxisValueFormatter(labels))
        chart.data = LineData(set)
        chart.invalidate()
    }

    @JvmStatic
    fun setPieData(chart: PieChart, entries: List<PieEntry>, colors: List<Int>) {
        val set = PieDataSet(entries, "")
        // Colours are applied to the entries by position.
        set.setColors(colors)
        chart.data = PieData(set)
        chart.invalidate()
    }

    /** A duration as h:mm:ss (m:ss under an hour). */
    @JvmStatic
    fun formatDuration(context: Context, millis: Long): String = DateUtils.formatElapsedTime(millis / 1000)
}
