/*
 * Shows the user's task, EXP, coin and step history as line, bar and pie charts, with one spinner
 * per chart choosing the time span. loadData wires the toolbar, posts the one-time chart styling,
 * fills the spinners, subscribes to the view model's LiveData streams and asks for the first 7
 * days of each series. Each stream's observer rebuilds its chart's data set and axis labels from
 * the delivered value. A spinner choice goes through onItemSelected to the matching load call, and
 * the chart is then redrawn through the same observer.
 */
package net.galmetec.lifeup.ui.mvvm.statistics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels

import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieEntry

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.fragment_statistics_new.*

import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.MvvmFragment
import net.galmetec.lifeup.ui.mvp.coin.CoinActivity
import net.galmetec.lifeup.mvp.ui.activity.ExpActivity
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.view.statistics.MyMarkerView

import unnamed.AchievementManager
import unnamed.AppUtils
import unnamed.AttributeExpData
import unnamed.BooleanHolder
import unnamed.CoinChartData
import unnamed.ColorUtils
import unnamed.DateUtils4
import unnamed.ExpChartData
import unnamed.LaunchCostTracker
import unnamed.AppLogger as Logger3
import unnamed.MainThreadPoster
import unnamed.ProgressData
import net.galmetec.lifeup.base.ScrollTopableFragment as ScrollableToTop
import unnamed.StatisticsRepository
import net.galmetec.lifeup.mvp.mvvm.statistics.StatisticsViewModelFactory
import unnamed.TaskChartData
import unnamed.ThemeAware
import unnamed.Analytics
import unnamed.ActionType
import com.github.mikephil.charting.data.BarData as a10
import unnamed.argument
import com.github.mikephil.charting.data.BarDataSet as b10
import com.github.mikephil.charting.data.LineData as l10
import com.github.mikephil.charting.data.LineDataSet as m10
import com.github.mikephil.charting.data.PieData as p10
import com.github.mikephil.charting.data.PieDataSet as q10
import com.github.mikephil.charting.components.AxisBase as r00
import com.github.mikephil.charting.components.XAxis as y00
import com.github.mikephil.charting.formatter.PercentFormatter as z10

class StatisticsFragment : MvvmFragment(),
    AdapterView.OnItemSelectedListener, ScrollableToTop, ThemeAware {

    override fun getLayoutResId(): Int = R.layout.fragment_statistics_new
    
    /**
     * Built lazily on first access and scoped to this fragment, so it keeps its state across
     * configuration changes; the factory hands it the shared repository instance.
     */
    private val vm by viewModels<StatisticsViewModel> { StatisticsViewModelFactory(StatisticsRepository.getInstance()) }

    /**
     * Defaults to false; when true, loadData hooks the toolbar into the host's drawer instead of
     * giving it its own title and back setup.
     */
    var isInBottomNaviBar: Boolean by argument(false)

    /**
     * The chart styling is posted rather than run inline, so it runs after the current main-thread
     * message, which here is after loadData has returned.
     */
    private fun bindClickListeners() {
        MainThreadPoster.post { 
            initCharts() 
        }

        tv_exp_line_chart_btn.setOnClickListener {
            openExpActivity(it)
        }
        tv_coin_line_chart_btn.setOnClickListener {
            openCoinActivity(it)
        }
    }

    /**
     * Only styles the empty charts; none of these calls sets real data, which arrives later
     * through the draw methods.
     */
    private fun initCharts() {
        setupTaskChart()
        setupExpChart()
        setupCoinChart()
        setupStepBarChart()
        setupPieChart()
    }


    /**
     * Returns early when the fragment has no context. Granularity 1 on both axes keeps the ticks
     * on whole values, so the x ticks fall on whole day indexes.
     */
    private fun setupTaskChart() {
        val context = context ?: return
        val xAxis = line_chart_task.xAxis
        xAxis.setDrawGridLines(false)
        xAxis.setPosition(y00.Position.BOTTOM)
        xAxis.setGranularity(1f)
        xAxis.setAxisMinimum(0f)

        xAxis.setTextColor(ContextCompat.getColor(context, R.color.font_color_gray))
        val leftAxis = line_chart_task.axisLeft
        leftAxis.setGranularity(1f)
        leftAxis.setAxisMinimum(0f)
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.font_color_gray))

        // The marker shows the touched point's value, which needs touch enabled below.
        val mv = MyMarkerView(context, R.layout.my_marker_view)
        line_chart_task.marker = mv
        line_chart_task.legend.setEnabled(false)
        line_chart_task.setTouchEnabled(true)
        line_chart_task.axisRight.setEnabled(false)
        line_chart_task.description.setEnabled(false)
        line_chart_task.setDrawGridBackground(false)
        line_chart_task.setNoDataText(getString(R.string.statistics_no_data))
        line_chart_task.invalidate()
    }

    /**
     * Same styling as the task chart. The left axis has no minimum here, so it can drop below zero
     * if the data does.
     */
    private fun setupExpChart() {
        val context = context ?: return
        val xAxis = line_chart_exp.xAxis
        xAxis.setDrawGridLines(false)
        xAxis.setPosition(y00.Position.BOTTOM)
        xAxis.setGranularity(1f)
        xAxis.setAxisMinimum(0f)
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.font_color_gray))
        val leftAxis = line_chart_exp.axisLeft
        leftAxis.setGranularity(1f)
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.font_color_gray))
        val mv = MyMarkerView(context, R.layout.my_marker_view)
        line_chart_exp.marker = mv
        line_chart_exp.legend.setEnabled(false)
        line_chart_exp.setTouchEnabled(true)
        line_chart_exp.axisRight.setEnabled(false)
        // Reassigns the chart's own line data to itself. Before any draw this leaves the chart
        // empty, so the no-data text below is what shows.
        line_chart_exp.data = line_chart_exp.lineData
        line_chart_exp.description.setEnabled(false)
        line_chart_exp.setDrawGridBackground(false)
        line_chart_exp.setNoDataText(getString(R.string.statistics_no_data))

        line_chart_exp.invalidate()
    }

    /**
     * The legend stays on here because this chart gets two lines (gained and lost), and the marker
     * gets an extra true flag that the other charts do not pass.
     */
    private fun setupCoinChart() {
        val context = context ?: return
        val xAxis = line_chart_coin.xAxis
        xAxis.setDrawGridLines(false)
        xAxis.setPosition(y00.Position.BOTTOM)
        xAxis.setGranularity(1f)
        xAxis.setAxisMinimum(0f)
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.font_color_gray))
        val leftAxis = line_chart_coin.axisLeft
        leftAxis.setGranularity(1f)
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.font_color_gray))
        val mv = MyMarkerView(context, R.layout.my_marker_view, true)
        line_chart_coin.marker = mv
        line_chart_coin.legend.setEnabled(true)
        line_chart_coin.setTouchEnabled(true)
        line_chart_coin.axisRight.setEnabled(false)
        line_chart_coin.description.setEnabled(false)
        line_chart_coin.setDrawGridBackground(false)
        line_chart_coin.setNoDataText(getString(R.string.statistics_no_data))

        // The view is moved while the 20-unit zoom-out limit is in force. The limit is then raised
        // to 30 after the redraw, so later data can be zoomed out to 30 x units.
        line_chart_coin.setVisibleXRangeMaximum(20f)
        line_chart_coin.moveViewToX(20f)
        line_chart_coin.invalidate()
        line_chart_coin.setVisibleXRangeMaximum(30f)
    }

    /**
     * Bars have no x granularity set. The same range-then-widen order as the coin chart starts the
     * view at x 18 with 12 bars visible.
     */
    private fun setupStepBarChart() {
        val context = context ?: return
        val xAxis = bar_chart_step.xAxis
        xAxis.setPosition(y00.Position.BOTTOM)
        xAxis.setDrawGridLines(false)
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.font_color_gray))
        val leftAxis = bar_chart_step.axisLeft
        leftAxis.setAxisMinimum(0f)
        leftAxis.setDrawGridLines(false)
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.font_color_gray))
        bar_chart_step.legend.setEnabled(false)
        bar_chart_step.data = bar_chart_step.barData
        bar_chart_step.description.setEnabled(false)
        bar_chart_step.setDrawGridBackground(false)
        bar_chart_step.axisRight.setEnabled(false)
        bar_chart_step.setVisibleXRangeMaximum(12f) // 设置每页显示的柱形数量
        bar_chart_step.moveViewToX(18f)
        bar_chart_step.setNoDataText(getString(R.string.statistics_no_data))
        bar_chart_step.invalidate()
        bar_chart_step.setVisibleXRangeMaximum(30f)
    }


    /**
     * Percent mode makes each slice's value its share of the total. With slices of 12 and 36, for
     * example, they read as 25 and 75 once drawPieChart installs the percent formatter.
     */
    private fun setupPieChart() {
        val context = context ?: return
        pie_chart_exp.setUsePercentValues(true)


        pie_chart_exp.setEntryLabelTextSize(10f)
        //饼状图中间位置的文字
        pie_chart_exp.centerText = getString(R.string.exp_pie_chart_title)
        pie_chart_exp.description.setEnabled(false)
        pie_chart_exp.legend.setTextColor(ContextCompat.getColor(context, R.color.font_color_gray))
        pie_chart_exp.setNoDataText(getString(R.string.statistics_no_data))
        pie_chart_exp.invalidate()
    }

    private fun openExpActivity(view: View) {
        startActivity(Intent(context, ExpActivity::class.java))
    }

    private fun openCoinActivity(view: View) {
        startActivity(Intent(context, CoinActivity::class.java))
    }

    /**
     * The five labels must stay in this order, because onItemSelected maps positions 0 to 4 onto
     * 7, 30, 90 and 365 days and then all time.
     */
    private fun setupSpinners() {
        val context = context ?: return
        val adapter = ArrayAdapter(
            context,
            android.R.layout.simple_spinner_item,
            listOf(
                getString(R.string.statistics_time_several_days, 7),
                getString(R.string.statistics_time_several_days, 30),
                getString(R.string.statistics_time_several_days, 90),
                getString(R.string.statistics_time_several_days, 365),
                getString(R.string.statistics_time_all_time)
            )
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        // The one adapter instance is shared by all four spinners, so a change to its list would
        // change every spinner at once.
        bindSpinner(adapter, this, spinner_task_line)
        bindSpinner(adapter, this, spinner_exp_line)
        bindSpinner(adapter, this, spinner_coin_line)
        bindSpinner(adapter, this, spinner_step_bar)
    }

    /**
     * The listener is set before the selection, so any selection event raised here already reaches
     * onItemSelected.
     */
    private fun bindSpinner(adapter: ArrayAdapter<String>, fragment: StatisticsFragment, spinner: Spinner) {
        spinner.adapter = adapter
        spinner.onItemSelectedListener = fragment
        spinner.setSelection(0,true)
    }

    override fun scrollToTop() {
        scroll_view.smoothScrollTo(0, 0)
    }


    /**
     * The cast assumes the host is MainActivity whenever the bottom-navigation flag is set.
     */
    override fun loadData() {
        if (isInBottomNaviBar){
            (activity as MainActivity).setupDrawer(WeakReference(toolbar))
            toolbar.title = getString(R.string.title_statistics)
        }else{
            initToolbar(toolbar, getString(R.string.title_statistics), true)
        }

        bindClickListeners()
        setupSpinners()
        AchievementManager.notifyTask(9, 1)
        // Each observer is tied to this fragment's lifecycle, so the draw methods run only while
        // the fragment is active and are dropped once it is destroyed.
        vm.getSummaryData().observe(this) {
            updateStepBarVisibility(it)
        }
        vm.getTaskLineChartData().observe(this) {
            drawTaskChart(it)
        }
        vm.getExpLineChartData().observe(this) {
            drawExpChart(it)
        }
        vm.getCoinLineChartData().observe(this) {
            drawCoinChart(it)
        }
        vm.getStepBarChartData().observe(this) {
            drawStepBarChart(it)
        }
        vm.getExpPieChartData().observe(this) {
            drawPieChart(it)
        }
        // Data is requested only after every observer is in place, so each first result has a
        // drawer waiting for it.
        loadStatistics()
        Analytics.instance.track(ActionType.BROWSE_STATISTICS.actionId)
    }

    /**
     * Every series starts at 7 days, matching spinner position 0. Step data is loaded only when
     * the summary already holds false; a null or true summary skips it.
     */
    private fun loadStatistics() {
        vm.loadTaskData(7)
        vm.loadExpData(7)
        vm.loadCoinData(7)
        vm.loadExpProportion(7)
        if (vm.getSummaryData().value?.value == false) {
            vm.loadStepData(7)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so the measured span includes the base class's own
        // onCreate work.
        LaunchCostTracker.start()
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Logs the tracker's value on every resume, not only the first one.
        Log.i("LifeUpCost", "onResume cost = ${LaunchCostTracker.getCost()}")
    }


    /**
     * True hides the step card and false or null shows it, so a missing value defaults to showing
     * the step chart.
     */
    private fun updateStepBarVisibility(visibility: BooleanHolder) {
        val isVisibility = visibility.value ?: false
        if (isVisibility) {
            cw_step_bar_chart.visibility = View.GONE
        } else {
            cw_step_bar_chart.visibility = View.VISIBLE
        }
    }

    private fun drawTaskChart(taskChartData: TaskChartData) {
        val context = context ?: return
        // The day count only sets the list's starting capacity and does not add entries; a null
        // count gives capacity 0.
        val taskValues: ArrayList<Entry> = ArrayList(taskChartData.dayCount ?: 0)

        // A null count list leaves the chart and the three count labels unchanged.
        val taskData = taskChartData.countList?:return
        // Entry x is the list position, so the value at index 3 is plotted at x = 3, and
        // formatTaskDate later turns that x back into a label.
        taskData.mapIndexed { index, item ->
            run {
                taskValues.add(Entry(index.toFloat(), item.toFloat()))
            }

        }

        val taskDataSet = m10(taskValues, "")
        taskDataSet.setDrawCircles(false)
        taskDataSet.setDrawValues(false)
        taskDataSet.setMode(m10.Mode.HORIZONTAL_BEZIER) //折线的状态
        taskDataSet.setColor(AppUtils.getPrimaryColor(context)) //折线的颜色
        taskDataSet.setDrawFilled(false)
        taskDataSet.setLineWidth(1.5f)
        taskDataSet.setHighlightEnabled(true)
        taskDataSet.setCircleColor(getThemeColor(this))

        val lineData = l10(taskDataSet)
        lineData.setDrawValues(false)

        // Built from the same day count, so the label index lines up with each entry's index when
        // both lists have that many items.
        val taskDateValue = DateUtils4.getDateStringList(taskChartData.dayCount)

        // The formatter captures this draw's label list, so a later draw with a different range
        // installs a new formatter rather than reusing the old labels.
        line_chart_task.xAxis.setValueFormatter { value, axis ->
            return@setValueFormatter this@StatisticsFragment.formatTaskDate(taskDateValue, value, axis)
        }
        line_chart_task.data = lineData
        line_chart_task.animateXY(1000, 1000)

        // The three counts come from the same delivered value as the line, so they always describe
        // the span the chart shows.
        tv_task_complete_count.text =
            getString(R.string.statistics_complete_count, taskChartData.completeCount)
        tv_task_give_up_count.text =
            getString(R.string.statistics_give_up_count, taskChartData.giveUpCount)
        tv_task_overdue_count.text =
            getString(R.string.statistics_overdue_count, taskChartData.overdueCount)

    }

    /**
     * Works like drawTaskChart for the EXP list: a null list returns without touching the chart,
     * and each entry's x is its index.
     */
    private fun drawExpChart(expChartData: ExpChartData) {
        val context = context ?: return
        val expValues: ArrayList<Entry> = ArrayList(expChartData.dayCount ?: 0)

        val expData = expChartData.expList?:return

        expData.mapIndexed { index, item ->
            run {
                expValues.add(Entry(index.toFloat(), item.toFloat()))
            }

        }

        val expDataSet = m10(expValues, "")
        expDataSet.setDrawCircles(false)
        expDataSet.setDrawValues(false)
        expDataSet.setMode(m10.Mode.HORIZONTAL_BEZIER) //折线的状态
        expDataSet.setColor(AppUtils.getPrimaryColor(context)) //折线的颜色
        expDataSet.setDrawFilled(false)
        expDataSet.setLineWidth(1.5f)
        expDataSet.setHighlightEnabled(true)
        expDataSet.setCircleColor(getThemeColor(this))

        val lineData = l10(expDataSet)
        lineData.setDrawValues(false)

        val expDateValue = DateUtils4.getDateStringList(expChartData.dayCount)

        line_chart_exp.xAxis.setValueFormatter { value, axis ->
            formatExpDate(expDateValue, value, axis)
        }
        line_chart_exp.data = lineData
        line_chart_exp.animateXY(1000, 1000)
    }

    /**
     * Builds two lines over the same x indexes, with gained values above zero and spent values
     * below it.
     */
    private fun drawCoinChart(coinChartData: CoinChartData) {
        val context = context ?: return
        val coinValues: ArrayList<Entry> = ArrayList(coinChartData.dayCount ?: 0)

        val createData = coinChartData.gainList?:return

        createData.mapIndexed { index, item ->
            run {
                coinValues.add(Entry(index.toFloat(), item.toFloat()))
            }

        }

        // The label is set because this chart's legend is on; it names the gained line.
        val coinDataSet = m10(coinValues, getString(R.string.activity_statistics_gained_value))
        coinDataSet.setDrawCircles(false)
        coinDataSet.setDrawValues(true)
        coinDataSet.setMode(m10.Mode.HORIZONTAL_BEZIER) //折线的状态
        coinDataSet.setColor(AppUtils.getPrimaryColor(context)) //折线的颜色
        coinDataSet.setDrawFilled(false)
        coinDataSet.setLineWidth(1.5f)
        coinDataSet.setHighlightEnabled(true)
        coinDataSet.setCircleColor(getThemeColor(this))

        val coinValues2: ArrayList<Entry> = ArrayList(coinChartData.dayCount ?: 0)

        // A null spend list returns before anything is set on the chart, so the gained line built
        // above is not shown either.
        val spendData = coinChartData.spendList?:return

        spendData.mapIndexed { index, item ->
            run {
                // Spending is negated so it plots below the axis; a spend of 15 on day 2, for
                // example, becomes the point (2, -15).
                coinValues2.add(Entry(index.toFloat(), item.toFloat() * -1))
            }

        }
        val coinDataSet2 = m10(coinValues2, getString(R.string.activity_statistics_lost_value))

        coinDataSet2.setDrawCircles(false)
        coinDataSet2.setDrawValues(false)
        coinDataSet2.setMode(m10.Mode.HORIZONTAL_BEZIER) //折线的状态
        // The secondary colour sets this line apart from the gained line, which uses the primary
        // colour.
        coinDataSet2.setColor(ContextCompat.getColor(context, R.color.secondaryColor)) //折线的颜色
        coinDataSet2.setDrawFilled(false)
        coinDataSet2.setLineWidth(1.5f)
        coinDataSet2.setHighlightEnabled(true)
        coinDataSet2.setCircleColor(ContextCompat.getColor(context, R.color.secondaryColor))

        // Gained is the first data set and lost the second, which fixes their order in the legend.
        val lineData = l10(coinDataSet, coinDataSet2)


        lineData.setDrawValues(false)

        val expDateValue = DateUtils4.getDateStringList(coinChartData.dayCount)

        line_chart_coin.xAxis.setValueFormatter { value, axis ->
            formatCoinDate(expDateValue, value, axis)
        }

        line_chart_coin.data = lineData
        line_chart_coin.animateXY(1000, 1000)
    }

    /**
     * Each bar's height is the value at its position in the timestamps list, with x set to that
     * position.
     */
    private fun drawStepBarChart(stepChartData: ProgressData) {
        val context = context ?: return

        val stepValues: java.util.ArrayList<BarEntry> = java.util.ArrayList()

        val stepData = stepChartData.timestamps?:return
        stepData.mapIndexed { index, item ->
            run {
                stepValues.add(BarEntry(index.toFloat(), item.toFloat()))
            }
        }

        val stepDataSet = b10(stepValues, "")

        stepDataSet.setColor(AppUtils.getPrimaryColor(context))
        stepDataSet.setDrawValues(true)


        val stepBarData = a10(stepDataSet)

        // The labels always come from a 30-day list, whatever span was loaded, so bars past the
        // list's last index get an empty label from formatStepDate.
        val stepDateValue = DateUtils4.getDateStringList(30)

        bar_chart_step.xAxis.setValueFormatter { value, axis ->
            formatStepDate(stepDateValue, value, axis)
        }
        bar_chart_step.data = stepBarData
        // Same order as setupStepBarChart: limit to 12 bars, scroll to the given index (0 when
        // null), redraw, then raise the zoom-out limit to 30.
        bar_chart_step.setVisibleXRangeMaximum(12f) // 设置每页显示的柱形数量
        bar_chart_step.moveViewToX(stepChartData.index?.toFloat() ?: 0f)
        bar_chart_step.animateXY(1000, 1000)
        bar_chart_step.invalidate()
        bar_chart_step.setVisibleXRangeMaximum(30f)
    }


    /**
     * Float x values are cut toward zero before lookup, so 2.7 reads label 2, and -0.5 becomes 0
     * and also reads label 0. Anything past the last index, such as 7 with 7 labels, gives an
     * empty string.
     */
    private fun formatTaskDate(
        taskDateValue: ArrayList<String>,
        value: Float,
        axis: r00
    ): String {
        return if (value.toInt() >= 0 && value.toInt() <= taskDateValue.lastIndex) {
            taskDateValue[value.toInt()]
        } else {
            ""
        }
    }

    /**
     * Same lookup rule as formatTaskDate, applied to the EXP chart's labels.
     */
    private fun formatExpDate(
        taskDateValue: ArrayList<String>,
        value: Float,
        axis: r00
    ): String {
        return if (value.toInt() >= 0 && value.toInt() <= taskDateValue.lastIndex) {
            taskDateValue[value.toInt()]
        } else {
            ""
        }
    }

    /**
     * Same lookup rule as formatTaskDate, applied to the coin chart's labels.
     */
    private fun formatCoinDate(
        taskDateValue: ArrayList<String>,
        value: Float,
        axis: r00
    ): String {
        return if (value.toInt() >= 0 && value.toInt() <= taskDateValue.lastIndex) {
            taskDateValue[value.toInt()]
        } else {
            ""
        }
    }

    /**
     * Same lookup rule as formatTaskDate, applied to the fixed 30-entry step labels.
     */
    private fun formatStepDate(
        taskDateValue: ArrayList<String>,
        value: Float,
        axis: r00
    ): String {

        return if (value.toInt() >= 0 && value.toInt() <= taskDateValue.lastIndex) {
            taskDateValue[value.toInt()]
        } else {
            ""
        }
    }

    /**
     * Entries and colours are filled as parallel lists, so slice i is drawn in colour i.
     */
    private fun drawPieChart(pieData: List<AttributeExpData>) {
        val context = context ?: return
        val pieProportion: java.util.ArrayList<PieEntry> = java.util.ArrayList()

        val colors = java.util.ArrayList<Int>()

        addPieEntries(context, pieProportion, colors, pieData)

        val pieDataSet = q10(pieProportion, "")


        pieDataSet.apply {
            setSliceSpace(3f)
            // This colour list must have one entry per slice, which addPieEntries keeps by adding
            // both together.
            setColors(colors) //设置每个饼状图的颜色
            setValueTextSize(9f)
        }
        val pieData = p10(pieDataSet) //填充数据

        // Together with percent mode, this formatter makes the slice labels show shares rather
        // than raw EXP values.
        pieData.setValueFormatter(z10())
        pieData.setValueTextColor(ContextCompat.getColor(context, R.color.font_color_gray_3))


        pie_chart_exp.data = pieData
        pie_chart_exp.animateXY(1000, 1000)
    }


    companion object {
        /** The pie's slices of [pieData] with the attributes' colours (also statistics v2's EXP pie). */
        @JvmStatic
        fun addPieEntries(
            context: Context,
            entries: ArrayList<PieEntry>,
            colors: MutableList<Int>,
            pieData: List<AttributeExpData>
        ) {
            // Logs the whole input list on every call.
            Logger3.log("StatisticsFragment","addPieEntry data $pieData")
            pieData.forEach { item ->
                var sum:Float
                // A null EXP counts as 0, so that attribute gets no slice.
                if(item.exp==null)sum=0f else sum=item.exp!!
            
                // Only values above 0.01 become slices. For EXP values null, 0.005 and 12, for
                // example, just one slice of 12 is added, along with one colour.
                if (sum > 0.01f) {
                    entries.add(PieEntry(sum, AppUtils.resolveText(context, item.attribute.content, item.attribute.contentResName)))
                    var entryColor : Int?
                    val favoriteColor by lazy { item.attribute.color }
                    // The attribute's own colour is used only when it passes the validity check
                    // and is non-null; otherwise the slice takes the primary colour.
                    if(ColorUtils.isValidColor(item.attribute.color) && favoriteColor!=null)  entryColor = item.attribute.color else entryColor = AppUtils.getPrimaryColor(context)
                    // A colour is added only inside the same branch as its entry, which keeps both
                    // lists the same length.
                    colors.add(entryColor!!)
                }
            }
        }
    }


    /**
     * Dispatch is by spinner id and then by position. Positions 0 to 3 load that many days and
     * position 4 loads all history, mirroring the label order in setupSpinners. The new data
     * reaches the chart through the observers set in loadData.
     */
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        when (parent.id) {
            R.id.spinner_coin_line -> {
                when (position) {
                    0 -> vm.loadCoinData(7)
                    1 -> vm.loadCoinData(30)
                    2 -> vm.loadCoinData(90)
                    3 -> vm.loadCoinData(365)
                    4 -> vm.loadAllCoinData()
                }
            }

            R.id.spinner_exp_line -> {
                when (position) {
                    0 -> vm.loadExpData(7)
                    1 -> vm.loadExpData(30)
                    2 -> vm.loadExpData(90)
                    3 -> vm.loadExpData(365)
                    4 -> vm.loadAllExpData()
                }
            }

            R.id.spinner_step_bar -> {
                when (position) {
                    0 -> vm.loadStepData(7)
                    1 -> vm.loadStepData(30)
                    2 -> vm.loadStepData(90)
                    3 -> vm.loadStepData(365)
                    4 -> vm.loadAllStepData()
                }
            }

            R.id.spinner_task_line -> {
                when (position) {
                    0 -> vm.loadTaskData(7)
                    1 -> vm.loadTaskData(30)
                    2 -> vm.loadTaskData(90)
                    3 -> vm.loadTaskData(365)
                    4 -> vm.loadAllTaskData()
                }
            }

        }
    }

    /**
     * Nothing happens when a spinner loses its selection, so each chart keeps showing its last
     * loaded span.
     */
    override fun onNothingSelected(parent: AdapterView<*>) {

    }
}
