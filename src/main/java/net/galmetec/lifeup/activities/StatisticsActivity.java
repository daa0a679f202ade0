/*
 * Builds a statistics screen from five charts: daily task counts, daily experience, coins earned
 * against coins spent, daily steps, and a pie of attribute shares. The charts are rebuilt on every
 * resume. Each chart's data comes from a service fetched when the object is constructed. Each
 * daily series places its list position on the x axis, and an axis formatter turns that index back
 * into a label from DateLabels.lastDaysLabels for the same day count, so each series and its label
 * list must line up. Views are fetched through findCachedViewById, which memoizes them in
 * viewCache. Two buttons open the experience and coin detail screens.
 */
package net.galmetec.lifeup.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.application.LifeUpApplication;
import net.galmetec.lifeup.base.BaseActivity;
import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl;
import net.galmetec.lifeup.mvp.ui.activity.CoinActivity;
import net.galmetec.lifeup.mvp.ui.activity.ExpActivity;
import net.galmetec.lifeup.view.statistics.MyMarkerView;

import org.jetbrains.annotations.Nullable;

import unnamed.AppContainer;
import unnamed.AttributeService;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.components.ComponentBase;
import unnamed.CoinServiceLocator;
import unnamed.CoinStatsService;
import unnamed.CostTracker;
import unnamed.DateLabels;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import unnamed.Refresher;
import unnamed.StepServiceLocator;
import unnamed.StepStatsService;
import unnamed.TaskRepository;
import unnamed.Translator;

public final class StatisticsActivity extends BaseActivity {
    /**
     * Created lazily by findCachedViewById. It maps view ids to views, so rebuilding the charts on
     * each resume reuses views found earlier instead of searching the layout again. Keys are boxed
     * int ids.
     */
    public HashMap viewCache;
    /**
     * These four fields are filled once, when the activity object is constructed and before
     * onCreate runs. Every chart setup reads from the same instances.
     */
    public final TaskRepository taskStatsService = AppContainer.instance.get();
    public final AttributeService attributeService = AttributeServiceImpl.Companion.getInstance();
    public final StepStatsService stepStatsService = StepServiceLocator.instance.get();
    public final CoinStatsService coinStatsService = CoinServiceLocator.instance.get();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findCachedViewById call, because the cache keeps
        // whatever findViewById returns at that moment.
        setContentView(2131493087);
        Toolbar toolbar = (Toolbar) this.findCachedViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(2131887812);
        }

        Refresher.refresh(Refresher.instance, 9, 0, 2, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding here rather than in onCreate means figures changed on another screen, such as
        // ExpActivity or CoinActivity, appear when the user comes back.
        this.setupCharts();
        Log.i("LifeUpCost", "entry cost = " + CostTracker.instance.cost());
    }

    /**
     * Appends one slice per non-zero attribute in the order strength, learning, charm, endurance,
     * vitality, creative. Each slice's value is the attribute divided by maxAttributeTotal as a
     * float, so strength 30 against a total of 120 gives 0.25. Each entry and its color are added
     * as a pair, so colors index i always colors slice i. A zero attribute adds neither a slice
     * nor a color.
     */
    public final void addAttributePieEntries(ArrayList<PieEntry> entries, ArrayList<Integer> colors) {
        // Read once and shared as the denominator of all six slices.
        int total = this.attributeService.maxAttributeTotal();
        if (this.attributeService.getAttributes().getStrengthAttribute() != 0) {
            entries.add(new PieEntry((float) this.attributeService.getAttributes().getStrengthAttribute() / (float) total, Translator.instance.translate("strength")));
            colors.add(ContextCompat.getColor(this, 2131099814));
        }

        if (this.attributeService.getAttributes().getKnowledgeAttribute() != 0) {
            entries.add(new PieEntry((float) this.attributeService.getAttributes().getKnowledgeAttribute() / (float) total, Translator.instance.translate("learning")));
            colors.add(ContextCompat.getColor(this, 2131099813));
        }

        if (this.attributeService.getAttributes().getCharmAttribute() != 0) {
            entries.add(new PieEntry((float) this.attributeService.getAttributes().getCharmAttribute() / (float) total, Translator.instance.translate("charm")));
            colors.add(ContextCompat.getColor(this, 2131099810));
        }

        if (this.attributeService.getAttributes().getEnduranceAttribute() != 0) {
            entries.add(new PieEntry((float) this.attributeService.getAttributes().getEnduranceAttribute() / (float) total, Translator.instance.translate("endurance")));
            colors.add(ContextCompat.getColor(this, 2131099812));
        }

        if (this.attributeService.getAttributes().getEnergyAttribute() != 0) {
            entries.add(new PieEntry((float) this.attributeService.getAttributes().getEnergyAttribute() / (float) total, Translator.instance.translate("vitality")));
            colors.add(ContextCompat.getColor(this, 2131099815));
        }

        if (this.attributeService.getAttributes().getCreativity() != 0) {
            entries.add(new PieEntry((float) this.attributeService.getAttributes().getCreativity() / (float) total, Translator.instance.translate("creative")));
            colors.add(ContextCompat.getColor(this, 2131099811));
        }

    }

    /**
     * Fills the task chart with data only; axis and marker styling is done by
     * setupTaskLineChartDefaults, which calls this method as its last step. Each value's list
     * position becomes its x value, so a third element of 4 becomes Entry(2, 4).
     */
    public final void setupTaskLineChart(int days) {
        ArrayList<Entry> yVals = new ArrayList<>();
        int index = 0;

        for (Iterator<Integer> iterator = this.taskStatsService.dailyTaskCounts(days).iterator(); iterator.hasNext(); ++index) {
            int count = ((Number) iterator.next()).intValue();
            yVals.add(new Entry((float) index, (float) count));
        }

        LineDataSet lineDataSet = new LineDataSet(yVals, "");
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawFilled(false);
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        lineDataSet.setColor(getThemeColor(this));
        lineDataSet.setDrawCircles(false);
        lineDataSet.setLineWidth(1.5F);
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setCircleColor(getThemeColor(this));
        LineData lineData = new LineData(lineDataSet);
        lineData.setDrawValues(false);
        LineChart chart = (LineChart) this.findCachedViewById(R.id.line_chart_task);
        AxisBase xAxis = chart.getXAxis();
        final ArrayList<String> labels = DateLabels.lastDaysLabels(days);
        // The formatter truncates the axis value to an int and indexes the label list built for
        // the same days, so an axis value of 5.0 shows labels.get(5). This relies on
        // dailyTaskCounts and lastDaysLabels returning lists of matching length.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, @Nullable AxisBase axis) {
                return (String) labels.get((int) value);
            }
        });
        LineChart lineChart = (LineChart) this.findCachedViewById(R.id.line_chart_task);
        // Attaching data alone does not redraw the chart; the invalidate call below does.
        lineChart.setData(lineData);
        lineChart = (LineChart) this.findCachedViewById(R.id.line_chart_task);
        lineChart.invalidate();
    }

    /**
     * Draws two series on one chart. Earned coins from earnedCoins(30) are drawn filled in the
     * theme color. Spent coins from spentCoins(30) are mirrored below zero in a separate color.
     * Both series share one x index scheme and one date label list.
     */
    public final void setupCoinLineChart() {
        ArrayList<Entry> yVals1 = new ArrayList<>();
        int index = 0;

        for (Iterator<Long> iterator = coinStatsService.earnedCoins(30).iterator(); iterator.hasNext(); ++index) {
            long earned = ((Number) iterator.next()).longValue();
            yVals1.add(new Entry((float) index, (float) earned));
        }

        LineDataSet dataSet2 = new LineDataSet(yVals1, this.getString(2131886330));
        dataSet2.setDrawValues(false);
        dataSet2.setDrawFilled(true);
        dataSet2.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet2.setColor(getThemeColor(this));
        dataSet2.setDrawCircles(false);
        dataSet2.setLineWidth(1.5F);
        dataSet2.setHighlightEnabled(true);
        dataSet2.setCircleColor(getThemeColor(this));
        // The capacity of 30 only presizes the list; the number of entries comes from spentCoins.
        ArrayList<Entry> yVals2 = new ArrayList<>(30);
        index = 0;

        // The index restarts at 0 so day i of the spent series lines up with day i of the earned
        // series. For example, 15 coins spent at the fourth position become Entry(3, -15).
        for (Iterator<Long> iterator = coinStatsService.spentCoins(30).iterator(); iterator.hasNext(); ++index) {
            long spent = ((Number) iterator.next()).longValue();
            // Spent coins are plotted below the axis.
            yVals2.add(new Entry((float) index, (float) spent * -1.0F));
        }

        LineDataSet dataSet3 = new LineDataSet(yVals2, this.getString(2131886331));
        dataSet3.setDrawValues(false);
        dataSet3.setDrawFilled(false);
        dataSet3.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        int spentColor = ContextCompat.getColor(this, 2131099830);
        dataSet3.setColor(spentColor);
        dataSet3.setDrawCircles(false);
        dataSet3.setLineWidth(1.5F);
        dataSet3.setHighlightEnabled(true);
        spentColor = ContextCompat.getColor(this, 2131099830);
        dataSet3.setCircleColor(spentColor);
        // Both sets go into one LineData, so they share the axes, the marker and the highlight
        // behavior.
        LineData lineData = new LineData(dataSet2, dataSet3);
        lineData.setDrawValues(false);
        LineChart chart = (LineChart) this.findCachedViewById(R.id.line_chart_coin);
        XAxis xAxis2 = chart.getXAxis();
        xAxis2.setDrawGridLines(false);
        xAxis2.setPosition(XAxis.Position.BOTTOM);
        // An axis minimum of 0 and a granularity of 1 keep x ticks on whole indices, so the
        // formatter's int cast lands on a real label.
        xAxis2.setAxisMinimum(0.0F);
        xAxis2.setGranularity(1.0F);
        final ArrayList<String> labels = DateLabels.lastDaysLabels(30);
        xAxis2.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, @Nullable AxisBase axis) {
                return (String) labels.get((int) value);
            }
        });
        xAxis2.setTextColor(ContextCompat.getColor(this, 2131099736));
        LineChart axisChart = (LineChart) this.findCachedViewById(R.id.line_chart_coin);
        YAxis yAxis = axisChart.getAxisLeft();
        yAxis.setGranularity(1.0F);
        yAxis.setTextColor(ContextCompat.getColor(this, 2131099736));
        MyMarkerView markerView = new MyMarkerView(this, 2131492970, true);
        LineChart markerChart = (LineChart) this.findCachedViewById(R.id.line_chart_coin);
        markerChart.setMarker(markerView);
        LineChart lineChart = (LineChart) this.findCachedViewById(R.id.line_chart_coin);
        ComponentBase legend = lineChart.getLegend();
        // The legend is enabled here because both sets carry names from string resources. The
        // experience and task charts turn their legends off.
        legend.setEnabled(true);
        lineChart.setTouchEnabled(true);
        ComponentBase rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        // Data is attached after the axes, marker and legend are configured, so the animations and
        // redraw below use that setup.
        lineChart.setData(lineData);
        ComponentBase description = lineChart.getDescription();
        description.setEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setNoDataText(this.getString(2131887595));
        lineChart.animateX(1000);
        lineChart.animateY(1000);
        // The cap is 20 while moveViewToX and invalidate run. The cap left in place afterwards is 30. Moving
        // these lines changes which cap is in effect for each call.
        lineChart.setVisibleXRangeMaximum(20F);
        lineChart.moveViewToX(20F);
        lineChart.invalidate();
        lineChart.setVisibleXRangeMaximum(30F);
    }

    /**
     * Runs the chart setups in a fixed order, then wires the two detail buttons. Calling
     * setupTaskLineChartDefaults covers both styling and data for the task chart. Because this
     * runs on every resume, each listener replaces the one set previously.
     */
    public final void setupCharts() {
        this.setupTaskLineChartDefaults();
        this.setupExpLineChart();
        this.setupCoinLineChart();
        this.setupStepBarChart();
        this.setupAttributePieChart();
        MaterialButton button = (MaterialButton) this.findCachedViewById(R.id.tv_exp_line_chart_btn);
        // Opens ExpActivity. When the user returns, onResume rebuilds every chart.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(StatisticsActivity.this, ExpActivity.class);
                StatisticsActivity.this.startActivity(intent);
            }
        });
        button = (MaterialButton) this.findCachedViewById(R.id.tv_coin_line_chart_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(StatisticsActivity.this, CoinActivity.class);
                StatisticsActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Builds the experience chart from dailyExperience(30), with data, axes and marker all set in
     * this one method. Position i in the list becomes x value i.
     */
    public final void setupExpLineChart() {
        ArrayList<Entry> yVals = new ArrayList<>();
        int index = 0;

        for (Iterator<Integer> iterator = attributeService.dailyExperience(30).iterator(); iterator.hasNext(); ++index) {
            int exp = ((Number) iterator.next()).intValue();
            yVals.add(new Entry((float) index, (float) exp));
        }

        LineDataSet dataSet = new LineDataSet(yVals, "");
        dataSet.setDrawValues(false);
        dataSet.setDrawFilled(false);
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet.setColor(getThemeColor(this));
        dataSet.setDrawCircles(false);
        dataSet.setLineWidth(1.5F);
        dataSet.setHighlightEnabled(true);
        dataSet.setCircleColor(getThemeColor(this));

        LineData lineData = new LineData(dataSet);
        lineData.setDrawValues(false);
        LineChart chart = (LineChart) this.findCachedViewById(R.id.line_chart_exp);
        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.Position.BOTTOM);
        xAxis.setAxisMinimum(0.0F);
        xAxis.setGranularity(1.0F);
        final ArrayList<String> labels = DateLabels.lastDaysLabels(30);
        // As in the task chart, an axis value is truncated and used as an index into the 30-day
        // label list.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, @Nullable AxisBase axis) {
                return (String) labels.get((int) value);
            }
        });
        xAxis.setTextColor(ContextCompat.getColor(this, 2131099736));
        LineChart axisChart = (LineChart) this.findCachedViewById(R.id.line_chart_exp);
        YAxis yAxis = axisChart.getAxisLeft();
        yAxis.setGranularity(1.0F);
        yAxis.setTextColor(ContextCompat.getColor(this, 2131099736));
        MyMarkerView markerView = new MyMarkerView(this, 2131492970, false, 4, null);
        LineChart markerChart = (LineChart) this.findCachedViewById(R.id.line_chart_exp);
        markerChart.setMarker(markerView);
        LineChart lineChart = (LineChart) this.findCachedViewById(R.id.line_chart_exp);
        ComponentBase legend = lineChart.getLegend();
        // The legend is hidden because the chart has a single set with an empty label.
        legend.setEnabled(false);
        lineChart.setTouchEnabled(true);
        ComponentBase rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        lineChart.setData(lineData);
        lineChart.getDescription().setEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setNoDataText(this.getString(2131887595));
        lineChart.animateX(1000);
        lineChart.animateY(1000);
        lineChart.invalidate();
    }

    /**
     * Collects the attribute slices and their matching colors, then renders them as a percentage
     * pie.
     */
    public final void setupAttributePieChart() {
        ArrayList<PieEntry> yVals1 = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        this.addAttributePieEntries(yVals1, colors);
        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(3.0F);
        // Relies on addAttributePieEntries adding one color per slice in the same order.
        dataSet.setColors(colors);
        dataSet.setValueTextSize(9.0F);
        PieData pieData = new PieData(dataSet);
        // With setUsePercentValues(true), the chart shows each slice as a percentage of the sum of
        // the shown slices rather than as a raw fraction of maxAttributeTotal. For example, two
        // slices of 0.25 each display as 50% apiece.
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextColor(ContextCompat.getColor(this, 2131099807));
        PieChart pie_chart_exp = (PieChart) this.findCachedViewById(R.id.pie_chart_exp);
        pie_chart_exp.setData(pieData);
        pie_chart_exp.setUsePercentValues(true);
        pie_chart_exp.setEntryLabelTextSize(10.0F);
        pie_chart_exp.setCenterText(this.getString(2131886821));
        ComponentBase description = pie_chart_exp.getDescription();
        description.setEnabled(false);
        Context context = pie_chart_exp.getContext();
        // The legend text color is applied only when the chart has a context to resolve the color
        // resource from.
        if (context != null) {
            ComponentBase legend = pie_chart_exp.getLegend();
            legend.setTextColor(ContextCompat.getColor(context, 2131099736));
        }
        pie_chart_exp.setNoDataText(this.getString(2131887595));
        pie_chart_exp.animateX(1000);
        pie_chart_exp.animateY(1000);
        pie_chart_exp.invalidate();
    }

    /**
     * Draws daily steps from dailySteps(30) as bars, unless the pedometer is hidden in settings.
     */
    public final void setupStepBarChart() {
        SharedPreferences sharedPreferences = LifeUpApplication.Companion.getLifeUpApplication().getSharedPreferences("options", 0);
        // The preference is read on every call, in private mode from the "options" file. When it
        // is true, the card is hidden and no chart data is built.
        if (sharedPreferences.getBoolean("isHidePedometer", false)) {
            MaterialCardView view = (MaterialCardView) this.findCachedViewById(R.id.cw_step_bar_chart);
            view.setVisibility(View.GONE);
        } else {
            ArrayList<BarEntry> yVals = new ArrayList<>();
            int index = 0;

            for (Iterator<Long> iterator = stepStatsService.dailySteps(30).iterator(); iterator.hasNext(); ++index) {
                long steps = ((Number) iterator.next()).longValue();
                // The bar's x value is its list position; its height is the step count as a float.
                yVals.add(new BarEntry(index, (float) steps));
            }

            BarDataSet dataSet = new BarDataSet(yVals, "");
            dataSet.setColor(getThemeColor(this));
            dataSet.setDrawValues(true);
            final ArrayList<String> labels = DateLabels.lastDaysLabels(30);
            BarData data = new BarData(dataSet);
            int base = R.id.bar_chart_step;
            BarChart chart1 = (BarChart) this.findCachedViewById(base);
            XAxis xAxis = chart1.getXAxis();
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, @Nullable AxisBase axis) {
                    return (String) labels.get((int) value);
                }
            });
            xAxis.setPosition(XAxis.Position.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setTextColor(ContextCompat.getColor(this, 2131099736));
            BarChart chart = (BarChart) this.findCachedViewById(base);
            YAxis yAxis = chart.getAxisLeft();
            // The y axis is pinned at 0 so bars grow from the baseline.
            yAxis.setAxisMinimum(0.0F);
            yAxis.setDrawGridLines(false);
            yAxis.setTextColor(ContextCompat.getColor(this, 2131099736));
            BarChart barChart = (BarChart) this.findCachedViewById(base);
            barChart.moveViewToX((float) labels.size());
            ComponentBase legend = barChart.getLegend();
            legend.setEnabled(false);
            barChart.setData(data);
            ComponentBase description = barChart.getDescription();
            description.setEnabled(false);
            barChart.setDrawGridBackground(false);
            ComponentBase rightAxis = barChart.getAxisRight();
            rightAxis.setEnabled(false);
            // As on the coin chart, a cap of 12 visible bars is in effect while moveViewToX(18)
            // and invalidate run. The cap of 30 set at the end is the one left afterwards.
            barChart.setVisibleXRangeMaximum(12F);
            barChart.moveViewToX(18F);
            barChart.animateX(1000);
            barChart.animateY(1000);
            barChart.setNoDataText(this.getString(2131887595));
            barChart.invalidate();
            barChart.setVisibleXRangeMaximum(30F);
        }
    }

    /**
     * Styles the task chart's axes, marker, legend and description, then calls
     * setupTaskLineChart(30) last, so the data lands on an already configured chart. Only the x
     * value formatter is set in setupTaskLineChart, because it depends on the day count.
     */
    public final void setupTaskLineChartDefaults() {
        LineChart chart = (LineChart) this.findCachedViewById(R.id.line_chart_task);
        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.Position.BOTTOM);
        xAxis.setAxisMinimum(0.0F);
        xAxis.setGranularity(1.0F);
        xAxis.setTextColor(ContextCompat.getColor(this, 2131099736));
        LineChart taskChart = (LineChart) this.findCachedViewById(R.id.line_chart_task);
        YAxis yAxis = taskChart.getAxisLeft();
        yAxis.setGranularity(1.0F);
        // Both axes start at 0, and a y granularity of 1 keeps the tick labels on whole task
        // counts.
        yAxis.setAxisMinimum(0.0F);
        yAxis.setTextColor(ContextCompat.getColor(this, 2131099736));
        MyMarkerView markerView = new MyMarkerView(this, 2131492970, false, 4, null);
        taskChart = (LineChart) this.findCachedViewById(R.id.line_chart_task);
        taskChart.setMarker(markerView);
        ComponentBase legend = taskChart.getLegend();
        legend.setEnabled(false);
        taskChart.setTouchEnabled(true);
        ComponentBase rightAxis = taskChart.getAxisRight();
        rightAxis.setEnabled(false);
        ComponentBase description = taskChart.getDescription();
        description.setEnabled(false);
        taskChart.setDrawGridBackground(false);
        taskChart.setNoDataText(this.getString(2131887595));
        taskChart.animateX(1000);
        taskChart.animateY(1000);
        taskChart.invalidate();
        this.setupTaskLineChart(30);
    }


    /**
     * On first use, creates the map. A cache hit returns the stored view. A miss calls
     * findViewById and stores the result, including null. A stored null reads back as null, so
     * that id is searched for again on the next call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
