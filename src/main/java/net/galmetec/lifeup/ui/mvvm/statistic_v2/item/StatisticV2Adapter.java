/*
 * Binds a mixed list of statistic cards into a RecyclerView, choosing a layout by integer type and
 * filling it according to the concrete StatisticItem subclass. The constructor registers the
 * type-to-layout table and builds four shared click listeners. onCreateDefViewHolder then gives
 * each type that holds a nested list (3, 4, 20, 21, 22) an inner adapter and an empty view, so
 * convert later only swaps those inner adapters' data. convert walks an instanceof chain and
 * writes numbers, spanned text or MPAndroidChart data into the typed view binding, returning from
 * the first matching branch. When a GridLayoutManager is attached, span sizes come from
 * StatisticSpanSizeLookup.
 */
package net.galmetec.lifeup.ui.mvvm.statistic_v2.item;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;




import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import net.galmetec.lifeup.databinding.FootViewToDoBinding;
import net.galmetec.lifeup.databinding.ItemStatisticsAtmInterestBinding;
import net.galmetec.lifeup.databinding.ItemStatisticsCoinChangedLineChartBinding;
import net.galmetec.lifeup.databinding.ItemStatisticsCoinGainedAvgBinding;
import net.galmetec.lifeup.databinding.ItemStatisticsCoinGainedBinding;
import net.galmetec.lifeup.databinding.ItemStatisticsCoinPurchaseBinding;
import net.galmetec.lifeup.databinding.ItemStatisticsExpChangedBinding;
import net.galmetec.lifeup.databinding.ItemStatisticsExpChangedLineChartBinding;
import net.galmetec.lifeup.databinding.ItemStatisticsExpPieBinding;
import net.galmetec.lifeup.databinding.ItemStatisticsFeelingsCountBinding;
import net.galmetec.lifeup.databinding.ItemStatisticsFeelingsLengthBinding;
import net.galmetec.lifeup.databinding.ItemStatisticsLifeupTimesBinding;
import net.galmetec.lifeup.databinding.ItemStatisticsPomodoroTimeAvgBinding;
import net.galmetec.lifeup.databinding.ItemStatisticsPomodoroTimeBinding;
import net.galmetec.lifeup.databinding.ItemStatisticsPomodoroTimeDaysBinding;
import net.galmetec.lifeup.databinding.ItemStatisticsPomodoroTimePieBinding;
import net.galmetec.lifeup.databinding.ItemStatisticsShopRecordBinding;
import net.galmetec.lifeup.databinding.ItemStatisticsStepCountDaysBinding;
import net.galmetec.lifeup.databinding.ItemStatisticsTaskCompleteListBinding;
import net.galmetec.lifeup.databinding.ItemStatisticsTaskCompletedAvgBinding;
import net.galmetec.lifeup.databinding.ItemStatisticsTaskCompletedBinding;
import net.galmetec.lifeup.databinding.ItemStatisticsTasksCompleteLineChartBinding;
import net.galmetec.lifeup.databinding.ItemStatisticsTasksCompletedBinding;
import net.galmetec.lifeup.databinding.ItemStatisticsTimeRangeBinding;
import net.galmetec.lifeup.databinding.ItemStatisticsTitleBinding;
import net.galmetec.lifeup.databinding.ItemStatisticsTomatoesGainAvgBinding;
import net.galmetec.lifeup.databinding.ItemStatisticsTomatoesGainedBinding;
import net.galmetec.lifeup.databinding.ItemStatisticsUserAchievementUnlockedListBinding;


import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticItem.AchievementUnlockedListItem;
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticItem.AtmInterestItem;
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticItem.CoinChangedLineChartItem;
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticItem.CoinGainedAverageItem;
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticItem.CoinGainedItem;
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticItem.CoinPurchaseItem;
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticItem.ExpChangedItem;
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticItem.ExpChangedLineChartItem;
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticItem.ExpPieItem;
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticItem.FeelingsCountItem;
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticItem.FeelingsLengthItem;
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticItem.LifeUpTimesItem;
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticItem.LoadingItem;
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticItem.PomodoroTimeAverageItem;
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticItem.PomodoroTimeDaysItem;
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticItem.PomodoroTimeItem;
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticItem.PomodoroTimePieItem;
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticItem.ShopRecordItem;
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticItem.StepCountDaysItem;
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticItem.TaskCompleteListItem;
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticItem.TaskCompletedAverageItem;
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticItem.TaskCompletedItem;
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticItem.TasksCompleteLineChartItem;
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticItem.TasksCompletedItem;
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticItem.TimeRangeItem;
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticItem.TitleItem;
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticItem.TomatoesGainAverageItem;
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticItem.TomatoesGainedItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;


import net.galmetec.lifeup.R;
import net.galmetec.lifeup.base.TimeRange;
import net.galmetec.lifeup.datasource.repository.CompletionStat;
import net.galmetec.lifeup.ui.mvvm.statistic_v2.LineSeries;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import unnamed.AppLogger;
import unnamed.AppUtils;
import unnamed.CallerTag;
import unnamed.DateFormatHelper;
import androidx.core.content.ContextCompat;
import unnamed.LogLevel;
import unnamed.LogTags;
import unnamed.NumberFormatUtils;
import unnamed.TimeUtils;





/**
 * Draggable multi-type adapter whose rows are StatisticItem objects. The constructor must finish
 * registering types before any holder is created, and onCreateDefViewHolder must run for a holder
 * before convert touches it, because several branches cast the nested RecyclerView's adapter that
 * only the holder setup installs.
 */
public final class StatisticV2Adapter extends BaseItemDraggableAdapter {
    /**
     * Host given at construction and kept, unchanged, for the adapter's lifetime.
     */
    public final StatisticV2Host host;
    /**
     * Each of these four listeners is created once in the constructor and reused for every bind,
     * so rebinding does not allocate new ones. They differ only in the int handed to
     * StatisticClickListener together with this adapter.
     */
    public final StatisticClickListener shopTypeClickListener;
    public final StatisticClickListener toggleClickListener;
    public final StatisticClickListener expandClickListener;
    public final StatisticClickListener periodClickListener;

    /**
     * The list is handed to the base adapter as its initial data; the type table and the shared
     * listeners are set up right after.
     */
    public StatisticV2Adapter(StatisticV2Host host, ArrayList arrayList) {
        super(arrayList);
        this.host = host;
        // The delegate is installed first because the next line registers types on whatever
        // getMultiTypeDelegate returns.
        setMultiTypeDelegate(new ItemTypeDelegate(1));
        // Twenty-eight ids, 0 through 27, each mapped to one layout. onCreateDefViewHolder
        // hard-codes 3, 4, 20, 21 and 22, so renumbering here must be mirrored there. Id 13 maps
        // to the loading footer layout, and the LoadingItem branch in convert writes nothing to
        // its holder.
        getMultiTypeDelegate().registerItemType(0, R.layout.item_statistics_tomatoes_gained).registerItemType(1, R.layout.item_statistics_pomodoro_time).registerItemType(2, R.layout.item_statistics_pomodoro_time_days).registerItemType(3, R.layout.item_statistics_pomodoro_time_pie).registerItemType(4, R.layout.item_statistics_exp_changed).registerItemType(5, R.layout.item_statistics_coin_gained).registerItemType(6, R.layout.item_statistics_atm_interest).registerItemType(7, R.layout.item_statistics_coin_purchase).registerItemType(8, R.layout.item_statistics_task_completed).registerItemType(9, R.layout.item_statistics_tasks_completed).registerItemType(10, R.layout.item_statistics_title).registerItemType(11, R.layout.item_statistics_lifeup_times).registerItemType(12, R.layout.item_statistics_time_range).registerItemType(13, R.layout.foot_view_loading).registerItemType(14, R.layout.item_statistics_task_completed_avg).registerItemType(15, R.layout.item_statistics_feelings_count).registerItemType(16, R.layout.item_statistics_feelings_length).registerItemType(17, R.layout.item_statistics_tomatoes_gain_avg).registerItemType(18, R.layout.item_statistics_pomodoro_time_avg).registerItemType(19, R.layout.item_statistics_coin_gained_avg).registerItemType(20, R.layout.item_statistics_shop_record).registerItemType(21, R.layout.item_statistics_task_complete_list).registerItemType(22, R.layout.item_statistics_user_achievement_unlocked_list).registerItemType(23, R.layout.item_statistics_tasks_complete_line_chart).registerItemType(24, R.layout.item_statistics_exp_changed_line_chart).registerItemType(25, R.layout.item_statistics_coin_changed_line_chart).registerItemType(26, R.layout.item_statistics_exp_pie).registerItemType(27, R.layout.item_statistics_step_count_days);
        this.shopTypeClickListener = new StatisticClickListener(this, 2);
        this.toggleClickListener = new StatisticClickListener(this, 3);
        this.expandClickListener = new StatisticClickListener(this, 4);
        this.periodClickListener = new StatisticClickListener(this, 5);
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    public final void convert(BaseViewHolder baseViewHolder, Object obj) {
        // Every row of this adapter is expected to be a StatisticItem; any other object fails this
        // cast with ClassCastException before any view is touched.
        convert(baseViewHolder, (StatisticItem) obj);
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    public final void convertPayloads(BaseViewHolder baseViewHolder, Object obj, List list) {
        // Payloads are ignored: a partial update rebinds the whole card exactly as a full bind
        // would. Every branch of convert must therefore give the same result when run again on the
        // same holder.
        convert(baseViewHolder, (StatisticItem) obj);
    }

    /**
     * Dispatches on the runtime class of item. Each branch fetches its layout's binding through
     * ViewHolderBindings with that layout's binder singleton, fills it and returns, so the first
     * matching instanceof decides. Because holders are recycled, a branch must set every view
     * state it changes, or a later item of the same type would inherit the old one. An item
     * matching no branch ends in the IllegalArgumentException near the end.
     */
    public final void convert(BaseViewHolder baseViewHolder, StatisticItem item) {
        if (item instanceof TomatoesGainedItem) {
            // The count is shown as its plain decimal string, with no grouping, sign or unit.
            TomatoesGainedItem tomatoesGainedItem = (TomatoesGainedItem) item;
            ((ItemStatisticsTomatoesGainedBinding) ViewHolderBindings.getBinding(baseViewHolder, TomatoesGainedBinder.INSTANCE)).tvCount.setText(String.valueOf(tomatoesGainedItem.count));
            return;
        }
        if (item instanceof PomodoroTimeItem) {
            PomodoroTimeItem pomodoroTimeItem = (PomodoroTimeItem) item;
            ItemStatisticsPomodoroTimeBinding pomodoroTimeBinding = (ItemStatisticsPomodoroTimeBinding) ViewHolderBindings.getBinding(baseViewHolder, PomodoroTimeBinder.INSTANCE);
            TextView textView = pomodoroTimeBinding.tvDuration;
            // The stored duration passes through TimeUtils.toMillis before formatting, so
            // formatDuration always receives milliseconds, whatever unit the item keeps.
            long duration = TimeUtils.toMillis(pomodoroTimeItem.duration);
            textView.setText(ChartHelper.formatDuration(this.mContext, duration));
            // The number of sessions is substituted into the statistic_v2_times format as an
            // Integer argument.
            pomodoroTimeBinding.tvTimes.setText(this.mContext.getString(R.string.statistic_v2_times, Integer.valueOf(pomodoroTimeItem.times)));
            return;
        }
        // Captured once here; it is the same object as this.mContext, which some later branches
        // still use directly.
        Context context = this.mContext;
        if (item instanceof PomodoroTimeDaysItem) {
            Iterable<ChartPoint> iterable = ((PomodoroTimeDaysItem) item).points;
            BarChart barChart = ((ItemStatisticsPomodoroTimeDaysBinding) ViewHolderBindings.getBinding(baseViewHolder, PomodoroTimeDaysBinder.INSTANCE)).barChart;
            ChartHelper.setupBarChart(barChart);
            // Points are split into two parallel lists in the same iteration order, so
            // values.get(i) and labels.get(i) describe the same bar. collectionSizeOrDefault sizes
            // each list to the collection's size, or to 10 when the Iterable is not a Collection.
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (ChartPoint point : iterable) {
                arrayList.add(Integer.valueOf(point.value));
            }
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (ChartPoint point2 : iterable) {
                arrayList2.add(point2.label);
            }
            // The bar colour is the theme's primary colour read from context at bind time, so a
            // theme change shows on the next bind.
            ChartHelper.setBarData(barChart, arrayList, arrayList2, AppUtils.getPrimaryColor(context));
            return;
        }
        if (item instanceof PomodoroTimePieItem) {
            PomodoroTimePieItem pieItem = (PomodoroTimePieItem) item;
            ItemStatisticsPomodoroTimePieBinding pieBinding = (ItemStatisticsPomodoroTimePieBinding) ViewHolderBindings.getBinding(baseViewHolder, PomodoroTimePieBinder.INSTANCE);
            PieChart pieChart = pieBinding.pieChart;
            // The pie's title comes from a string resource; the entries arrive ready-made on the
            // item.
            ChartHelper.setupPieChart(pieChart, context.getString(R.string.statistic_v2_pomodoro_focus_time_ratio));
            List list = pieItem.pieEntries;
            // Twelve fixed hex colour strings, parsed with Color.parseColor into an Integer list
            // on every bind; a malformed string would make parseColor throw
            // IllegalArgumentException. The palette does not depend on the number of entries, so
            // how colours are spread over more than twelve slices is left to setPieData.
            Iterable colorStrings = CollectionsKt.listOf(new String[]{"#F7977A", "#F9AD81", "#FDC68A", "#FFF79A", "#C4DF9B", "#A2D39C", "#82CA9D", "#7BCDC8", "#6ECFF6", "#7EA7D8", "#8493CA", "#8882BE"});
            ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(colorStrings, 10));
            Iterator it = colorStrings.iterator();
            while (it.hasNext()) {
                arrayList3.add(Integer.valueOf(Color.parseColor((String) it.next())));
            }
            ChartHelper.setPieData(pieChart, list, arrayList3);
            // The cast and getData rely on onCreateDefViewHolder having installed a
            // PomodoroDetailAdapter for type 3; without it getAdapter returns null and this line
            // throws.
            BaseQuickAdapter baseQuickAdapter = (BaseQuickAdapter) pieBinding.recyclerView.getAdapter();
            List data = baseQuickAdapter.getData();
            List list2 = pieItem.details;
            // Identity, not equality, is compared: only a different list object triggers
            // setNewData. Rebinding with the same instance leaves the inner list untouched, and a
            // list mutated in place under the same reference is not redisplayed by this path.
            if (data != list2) {
                baseQuickAdapter.setNewData(list2);
                return;
            }
            return;
        }
        if (item instanceof ExpChangedItem) {
            ExpChangedItem expChangedItem = (ExpChangedItem) item;
            // Relies on the ExpChangedAdapter set up for type 4 in onCreateDefViewHolder; the
            // records list is swapped in only when it is a different object.
            BaseQuickAdapter baseQuickAdapter2 = (BaseQuickAdapter) ((ItemStatisticsExpChangedBinding) ViewHolderBindings.getBinding(baseViewHolder, ExpChangedBinder.INSTANCE)).recyclerView.getAdapter();
            List data2 = baseQuickAdapter2.getData();
            ArrayList arrayList4 = expChangedItem.records;
            if (data2 != arrayList4) {
                baseQuickAdapter2.setNewData(arrayList4);
                return;
            }
            return;
        }
        if (item instanceof CoinGainedItem) {
            CoinGainedItem coinGainedItem = (CoinGainedItem) item;
            ItemStatisticsCoinGainedBinding coinGainedBinding = (ItemStatisticsCoinGainedBinding) ViewHolderBindings.getBinding(baseViewHolder, CoinGainedBinder.INSTANCE);
            long amount = coinGainedItem.amount;
            // Zero counts as a gain: an amount of 0 shows "+0" in the reward colour. A negative
            // value keeps the minus sign from Long's string form, so -15 shows "-15" in the
            // shop-buy red.
            if (amount >= 0) {
                coinGainedBinding.tvAmount.setText("+" + amount);
                TextView textView2 = coinGainedBinding.tvAmount;
                // Both branches set text and colour, so a holder recycled from a negative amount
                // does not keep the red, and the reverse.
                int rewardColor = ContextCompat.getColor(this.mContext, R.color.color_text_reward);
                textView2.setTextColor(rewardColor);
                return;
            }
            coinGainedBinding.tvAmount.setText("" + amount);
            TextView textView3 = coinGainedBinding.tvAmount;
            int buyColor = ContextCompat.getColor(this.mContext, R.color.color_red_shop_buy);
            textView3.setTextColor(buyColor);
            return;
        }
        if (item instanceof AtmInterestItem) {
            // Printed as-is, without the sign prefix or colouring used for CoinGainedItem.
            AtmInterestItem atmInterestItem = (AtmInterestItem) item;
            ((ItemStatisticsAtmInterestBinding) ViewHolderBindings.getBinding(baseViewHolder, AtmInterestBinder.INSTANCE)).tvAmount.setText(String.valueOf(atmInterestItem.amount));
            return;
        }
        if (item instanceof CoinPurchaseItem) {
            // Same plain rendering as the interest amount, with no sign or colour handling.
            CoinPurchaseItem coinPurchaseItem = (CoinPurchaseItem) item;
            ((ItemStatisticsCoinPurchaseBinding) ViewHolderBindings.getBinding(baseViewHolder, CoinPurchaseBinder.INSTANCE)).tvAmount.setText(String.valueOf(coinPurchaseItem.amount));
            return;
        }
        if (item instanceof TaskCompletedItem) {
            TaskCompletedItem taskCompletedItem = (TaskCompletedItem) item;
            ((ItemStatisticsTaskCompletedBinding) ViewHolderBindings.getBinding(baseViewHolder, TaskCompletedBinder.INSTANCE)).tvCount.setText(String.valueOf(taskCompletedItem.count));
            return;
        }
        if (item instanceof TasksCompletedItem) {
            // The rate is a fraction: 0.4567 renders as "45%" because the int cast truncates,
            // while the indicator gets 4567 out of a maximum of 10000, keeping two more decimal
            // places than the label.
            CompletionStat completionStat = ((TasksCompletedItem) item).completionRate;
            ItemStatisticsTasksCompletedBinding tasksCompletedBinding = (ItemStatisticsTasksCompletedBinding) ViewHolderBindings.getBinding(baseViewHolder, TasksCompletedBinder.INSTANCE);
            tasksCompletedBinding.tvPercent.setText(((int) (completionStat.rate * 100)) + "%");
            CircularProgressIndicator circularProgressIndicator = tasksCompletedBinding.progressIndicator;
            // The maximum is set on each bind before the progress, so setProgressCompat scales
            // against 10000; the true argument animates the change.
            circularProgressIndicator.setMax(10000);
            circularProgressIndicator.setProgressCompat((int) (completionStat.rate * 10000), true);
            // Raw counts are shown as completed/total, for example 3/7, independently of the
            // rounding used for the percentage.
            tasksCompletedBinding.tvProgress.setText(completionStat.completed + "/" + completionStat.total);
            return;
        }
        if (item instanceof TitleItem) {
            ((ItemStatisticsTitleBinding) ViewHolderBindings.getBinding(baseViewHolder, TitleBinder.INSTANCE)).tvTitle.setText(((TitleItem) item).title);
            return;
        }
        if (item instanceof LifeUpTimesItem) {
            LifeUpTimesItem lifeUpTimesItem = (LifeUpTimesItem) item;
            ItemStatisticsLifeupTimesBinding lifeUpTimesBinding = (ItemStatisticsLifeupTimesBinding) ViewHolderBindings.getBinding(baseViewHolder, LifeUpTimesBinder.INSTANCE);
            TextView textView4 = lifeUpTimesBinding.tvDate;
            // The date shown is today's date from new Date(), not a date carried by the item.
            textView4.setText(DateFormatHelper.Companion.getInstance().getDateOnlyFormat().format(new Date()));
            // The template is split at the literal "$times" placeholder: text before it goes
            // first, then the number, then the text after it. If the placeholder is absent,
            // substringBefore and substringAfter both return the whole template, so it appears on
            // both sides of the number.
            String string2 = this.mContext.getString(R.string.statistic_v2_lifeup_times);
            int themeColor = AppUtils.getPrimaryColor(this.mContext);
            String valueOf = String.valueOf(lifeUpTimesItem.times);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append((CharSequence) StringsKt.substringBefore(string2, "$times", string2));
            // All three start offsets are read before the number is appended, so they are equal.
            // With a template "A$timesB" and times 42, each offset is 1 and the spans cover 1 to
            // 3, exactly "42".
            Object foregroundColorSpan = new ForegroundColorSpan(themeColor);
            int length2 = spannableStringBuilder.length();
            Object relativeSizeSpan = new RelativeSizeSpan(1.2f);
            int length3 = spannableStringBuilder.length();
            Object styleSpan = new StyleSpan(1);
            int length4 = spannableStringBuilder.length();
            spannableStringBuilder.append((CharSequence) valueOf);
            // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE, so text appended later at the span's
            // end stays outside it. StyleSpan(1) is bold; together with the 1.2x size and the
            // primary colour, only the number is emphasised.
            spannableStringBuilder.setSpan(styleSpan, length4, spannableStringBuilder.length(), 17);
            spannableStringBuilder.setSpan(relativeSizeSpan, length3, spannableStringBuilder.length(), 17);
            spannableStringBuilder.setSpan(foregroundColorSpan, length2, spannableStringBuilder.length(), 17);
            spannableStringBuilder.append((CharSequence) StringsKt.substringAfter(string2, "$times", string2));
            // SpannedString copies the builder into an immutable text before it is handed to the
            // TextView.
            lifeUpTimesBinding.tvTimes.setText(new SpannedString(spannableStringBuilder));
            return;
        }
        if (item instanceof TimeRangeItem) {
            TimeRangeItem timeRangeItem = (TimeRangeItem) item;
            ItemStatisticsTimeRangeBinding timeRangeBinding = (ItemStatisticsTimeRangeBinding) ViewHolderBindings.getBinding(baseViewHolder, TimeRangeBinder.INSTANCE);
            boolean expanded = timeRangeItem.expanded;
            TimeRange timeRange = timeRangeItem.timeRange;
            // Visibility 0 is VISIBLE and 8 is GONE. The content and the footer follow the
            // expanded flag together and the arrow icon flips to match; every bind sets all three,
            // so a recycled holder never keeps the opposite state.
            if (expanded) {
                timeRangeBinding.ivExpand.setImageResource(R.drawable.ic_expand_less_24px);
                timeRangeBinding.expandContent.setVisibility(0);
                timeRangeBinding.expandFooter.setVisibility(0);
            } else {
                timeRangeBinding.ivExpand.setImageResource(R.drawable.ic_expand_more_24px);
                timeRangeBinding.expandContent.setVisibility(8);
                timeRangeBinding.expandFooter.setVisibility(8);
            }
            View headerView = timeRangeBinding.headerView;
            MaterialButtonToggleGroup materialButtonToggleGroup = timeRangeBinding.toggleGroup;
            // Header clicks go to the shared expandClickListener, which was built with this
            // adapter.
            headerView.setOnClickListener(this.expandClickListener);
            // Removes every button-checked listener from the group, so none added earlier survives
            // this bind; the buttons are wired through click listeners instead.
            materialButtonToggleGroup.clearOnButtonCheckedListeners();
            int i = 0;
            while (true) {
                // Walks the group's direct children. Only MaterialButton children receive
                // toggleClickListener and any other child view is skipped; a null child throws
                // IndexOutOfBoundsException.
                if (i < materialButtonToggleGroup.getChildCount()) {
                    View childAt = materialButtonToggleGroup.getChildAt(i);
                    if (childAt == null) {
                        throw new IndexOutOfBoundsException();
                    }
                    if (childAt instanceof MaterialButton) {
                        childAt.setOnClickListener(this.toggleClickListener);
                    }
                    i++;
                } else {
                    boolean optionsEnabled = timeRangeBinding.optionsGroup.isEnabled();
                    // Runs once the child loop has ended; the custom-range button is wired to the
                    // shared periodClickListener.
                    timeRangeBinding.btnCustomRange.setOnClickListener(this.periodClickListener);
                    TextView textView5 = timeRangeBinding.tvRange;
                    // start and end are epoch milliseconds, since they are wrapped in Date and
                    // formatted as such.
                    long start = timeRange.start;
                    long end = timeRange.end;
                    String rangeText;
                    // A range inside one calendar day, as judged by TimeUtils.isSameDay, shows a
                    // single date. Otherwise both ends are formatted with the same date-only
                    // formatter and joined by " - ".
                    if (TimeUtils.INSTANCE.isSameDay(new Date(start), new Date(end))) {
                        rangeText = DateFormatHelper.Companion.getInstance().getDateOnlyFormat().format(new Date(start));
                    } else {
                        java.text.DateFormat dateFormatter = DateFormatHelper.Companion.getInstance().getDateOnlyFormat();
                        // DateFormat.format(Object) accepts a Number and treats it as
                        // milliseconds, which is why boxed longs can be passed here.
                        rangeText = dateFormatter.format(Long.valueOf(start)) + " - " + dateFormatter.format(Long.valueOf(end));
                    }
                    textView5.setText(rangeText);
                    // Day count = max(1, rint((end - start) / one day in millis)). Math.rint
                    // rounds half to even: 6.6 days gives 7, 2.5 gives 2, and 0.4 gives 0, which
                    // the max raises to 1, so the period never shows fewer than one day.
                    timeRangeBinding.tvPeriod.setText(this.mContext.getString(R.string.statistics_v2_title_period, Integer.valueOf(Math.max(1, (int) Math.rint((double) (end - start) / TimeUtils.daysToMillis(1))))));
                    return;
                }
            }
        } else {
            // The loading card has nothing to fill; its layout stays exactly as inflated.
            if (item instanceof LoadingItem) {
                return;
            }
            if (item instanceof TaskCompletedAverageItem) {
                TaskCompletedAverageItem taskAverageItem = (TaskCompletedAverageItem) item;
                TextView textView6 = ((ItemStatisticsTaskCompletedAvgBinding) ViewHolderBindings.getBinding(baseViewHolder, TaskCompletedAvgBinder.INSTANCE)).tvAverage;
                // Same placeholder split as the LifeUp count, but on "$number". Here the
                // surrounding text is shrunk to half size and greyed, while the number keeps the
                // view's own size and colour.
                String string3 = context.getString(R.string.statistic_v2_task_completed_average);
                SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder();
                Object relativeSizeSpan2 = new RelativeSizeSpan(0.5f);
                // The builder is still empty, so both prefix offsets are 0 and the prefix spans
                // start at the first character.
                int length6 = spannableStringBuilder2.length();
                int color3 = ContextCompat.getColor(context, R.color.FF999999);
                Object foregroundColorSpan2 = new ForegroundColorSpan(color3);
                int length7 = spannableStringBuilder2.length();
                spannableStringBuilder2.append((CharSequence) StringsKt.substringBefore(string3, "$number", string3));
                spannableStringBuilder2.setSpan(foregroundColorSpan2, length7, spannableStringBuilder2.length(), 17);
                spannableStringBuilder2.setSpan(relativeSizeSpan2, length6, spannableStringBuilder2.length(), 17);
                // The average is formatted by NumberFormatUtils.formatDouble and appended with no
                // span, so it renders at twice the size of the text around it.
                spannableStringBuilder2.append((CharSequence) NumberFormatUtils.formatDouble(taskAverageItem.average));
                Object relativeSizeSpan3 = new RelativeSizeSpan(0.5f);
                // The suffix offsets are read after the number is appended, so the suffix spans
                // cover only the trailing template text.
                int length8 = spannableStringBuilder2.length();
                int color4 = ContextCompat.getColor(context, R.color.FF999999);
                Object foregroundColorSpan3 = new ForegroundColorSpan(color4);
                int length10 = spannableStringBuilder2.length();
                spannableStringBuilder2.append((CharSequence) StringsKt.substringAfter(string3, "$number", string3));
                spannableStringBuilder2.setSpan(foregroundColorSpan3, length10, spannableStringBuilder2.length(), 17);
                spannableStringBuilder2.setSpan(relativeSizeSpan3, length8, spannableStringBuilder2.length(), 17);
                textView6.setText(new SpannedString(spannableStringBuilder2));
                return;
            }
            // Holds the "+" prefix that the coin-average branch puts before non-negative values.
            String str = "+";
            if (item instanceof FeelingsCountItem) {
                FeelingsCountItem feelingsCountItem = (FeelingsCountItem) item;
                ((ItemStatisticsFeelingsCountBinding) ViewHolderBindings.getBinding(baseViewHolder, FeelingsCountBinder.INSTANCE)).tvCount.setText(String.valueOf(feelingsCountItem.count));
                return;
            }
            if (item instanceof FeelingsLengthItem) {
                FeelingsLengthItem feelingsLengthItem = (FeelingsLengthItem) item;
                ((ItemStatisticsFeelingsLengthBinding) ViewHolderBindings.getBinding(baseViewHolder, FeelingsLengthBinder.INSTANCE)).tvLength.setText(String.valueOf(feelingsLengthItem.length));
                return;
            }
            if (item instanceof TomatoesGainAverageItem) {
                // Built exactly like the task average: grey half-size text split at "$number"
                // around an unstyled number.
                TomatoesGainAverageItem tomatoesAverageItem = (TomatoesGainAverageItem) item;
                TextView textView7 = ((ItemStatisticsTomatoesGainAvgBinding) ViewHolderBindings.getBinding(baseViewHolder, TomatoesGainAvgBinder.INSTANCE)).tvAverage;
                String string4 = context.getString(R.string.statistic_v2_tomatoes_gain_average_per_day);
                SpannableStringBuilder spannableStringBuilder3 = new SpannableStringBuilder();
                Object relativeSizeSpan4 = new RelativeSizeSpan(0.5f);
                int length12 = spannableStringBuilder3.length();
                int color5 = ContextCompat.getColor(context, R.color.FF999999);
                Object foregroundColorSpan4 = new ForegroundColorSpan(color5);
                int length13 = spannableStringBuilder3.length();
                spannableStringBuilder3.append((CharSequence) StringsKt.substringBefore(string4, "$number", string4));
                spannableStringBuilder3.setSpan(foregroundColorSpan4, length13, spannableStringBuilder3.length(), 17);
                spannableStringBuilder3.setSpan(relativeSizeSpan4, length12, spannableStringBuilder3.length(), 17);
                spannableStringBuilder3.append((CharSequence) NumberFormatUtils.formatDouble(tomatoesAverageItem.average));
                Object relativeSizeSpan5 = new RelativeSizeSpan(0.5f);
                int length14 = spannableStringBuilder3.length();
                int color6 = ContextCompat.getColor(context, R.color.FF999999);
                Object foregroundColorSpan5 = new ForegroundColorSpan(color6);
                int length16 = spannableStringBuilder3.length();
                spannableStringBuilder3.append((CharSequence) StringsKt.substringAfter(string4, "$number", string4));
                spannableStringBuilder3.setSpan(foregroundColorSpan5, length16, spannableStringBuilder3.length(), 17);
                spannableStringBuilder3.setSpan(relativeSizeSpan5, length14, spannableStringBuilder3.length(), 17);
                textView7.setText(new SpannedString(spannableStringBuilder3));
                return;
            }
            if (item instanceof PomodoroTimeAverageItem) {
                PomodoroTimeAverageItem pomodoroAverageItem = (PomodoroTimeAverageItem) item;
                TextView textView8 = ((ItemStatisticsPomodoroTimeAvgBinding) ViewHolderBindings.getBinding(baseViewHolder, PomodoroTimeAvgBinder.INSTANCE)).tvAverage;
                // The template's text around "$number" is greyed and halved as in the other
                // averages; here the number slot holds a formatted duration.
                String string5 = context.getString(R.string.statistic_v2_pomodoro_focus_time_average_per_day);
                SpannableStringBuilder spannableStringBuilder4 = new SpannableStringBuilder();
                Object relativeSizeSpan6 = new RelativeSizeSpan(0.5f);
                int length18 = spannableStringBuilder4.length();
                int color7 = ContextCompat.getColor(context, R.color.FF999999);
                Object foregroundColorSpan6 = new ForegroundColorSpan(color7);
                int length19 = spannableStringBuilder4.length();
                spannableStringBuilder4.append((CharSequence) StringsKt.substringBefore(string5, "$number", string5));
                spannableStringBuilder4.setSpan(foregroundColorSpan6, length19, spannableStringBuilder4.length(), 17);
                spannableStringBuilder4.setSpan(relativeSizeSpan6, length18, spannableStringBuilder4.length(), 17);
                // The average is cast to long before unit conversion, dropping any fraction: 25.7
                // becomes 25, is converted with TimeUtils.toMillis and then formatted as a
                // duration.
                long averageDuration = TimeUtils.toMillis((long) pomodoroAverageItem.average);
                spannableStringBuilder4.append((CharSequence) ChartHelper.formatDuration(this.mContext, averageDuration));
                Object relativeSizeSpan7 = new RelativeSizeSpan(0.5f);
                int length20 = spannableStringBuilder4.length();
                int color8 = ContextCompat.getColor(context, R.color.FF999999);
                Object foregroundColorSpan7 = new ForegroundColorSpan(color8);
                int length22 = spannableStringBuilder4.length();
                spannableStringBuilder4.append((CharSequence) StringsKt.substringAfter(string5, "$number", string5));
                spannableStringBuilder4.setSpan(foregroundColorSpan7, length22, spannableStringBuilder4.length(), 17);
                spannableStringBuilder4.setSpan(relativeSizeSpan7, length20, spannableStringBuilder4.length(), 17);
                textView8.setText(new SpannedString(spannableStringBuilder4));
                return;
            }
            if (item instanceof CoinGainedAverageItem) {
                CoinGainedAverageItem coinAverageItem = (CoinGainedAverageItem) item;
                TextView textView9 = ((ItemStatisticsCoinGainedAvgBinding) ViewHolderBindings.getBinding(baseViewHolder, CoinGainedAvgBinder.INSTANCE)).tvAverage;
                // Coin average follows the same grey prefix and suffix layout, but the number gets
                // a colour span of its own.
                String string6 = context.getString(R.string.statistic_v2_coin_average_per_day);
                SpannableStringBuilder spannableStringBuilder5 = new SpannableStringBuilder();
                Object relativeSizeSpan8 = new RelativeSizeSpan(0.5f);
                int length24 = spannableStringBuilder5.length();
                int color9 = ContextCompat.getColor(context, R.color.FF999999);
                Object foregroundColorSpan8 = new ForegroundColorSpan(color9);
                int length25 = spannableStringBuilder5.length();
                spannableStringBuilder5.append((CharSequence) StringsKt.substringBefore(string6, "$number", string6));
                spannableStringBuilder5.setSpan(foregroundColorSpan8, length25, spannableStringBuilder5.length(), 17);
                spannableStringBuilder5.setSpan(relativeSizeSpan8, length24, spannableStringBuilder5.length(), 17);
                double average = coinAverageItem.average;
                // Non-negative averages, 0.0 included, use the reward colour and get the "+"
                // prefix; negative ones use the shop-buy red and get no added sign, so their text
                // is exactly what formatDouble returns. A NaN fails the >= test and takes the red,
                // unsigned path.
                int color10 = ContextCompat.getColor(context, average >= 0.0d ? R.color.color_text_reward : R.color.color_red_shop_buy);
                Object foregroundColorSpan9 = new ForegroundColorSpan(color10);
                int length26 = spannableStringBuilder5.length();
                // Prefix and number are appended in one chain, so the colour span that starts
                // before them covers both; for 3.5 it covers "+" followed by the formatted 3.5.
                spannableStringBuilder5.append((CharSequence) (!(average >= 0.0d) ? "" : str)).append((CharSequence) NumberFormatUtils.formatDouble(average));
                spannableStringBuilder5.setSpan(foregroundColorSpan9, length26, spannableStringBuilder5.length(), 17);
                Object relativeSizeSpan9 = new RelativeSizeSpan(0.5f);
                int length27 = spannableStringBuilder5.length();
                int color11 = ContextCompat.getColor(context, R.color.FF999999);
                Object foregroundColorSpan10 = new ForegroundColorSpan(color11);
                int length29 = spannableStringBuilder5.length();
                // The suffix is appended after the coloured number, and its grey half-size spans
                // start at that point, so they do not overlap the number's colour.
                spannableStringBuilder5.append((CharSequence) StringsKt.substringAfter(string6, "$number", string6));
                spannableStringBuilder5.setSpan(foregroundColorSpan10, length29, spannableStringBuilder5.length(), 17);
                spannableStringBuilder5.setSpan(relativeSizeSpan9, length27, spannableStringBuilder5.length(), 17);
                textView9.setText(new SpannedString(spannableStringBuilder5));
                return;
            }
            if (item instanceof ShopRecordItem) {
                ShopRecordItem shopRecordItem = (ShopRecordItem) item;
                ItemStatisticsShopRecordBinding shopRecordBinding = (ItemStatisticsShopRecordBinding) ViewHolderBindings.getBinding(baseViewHolder, ShopRecordBinder.INSTANCE);
                RecyclerView recyclerView3 = shopRecordBinding.recyclerView;
                MaterialButton unboxesButton = shopRecordBinding.btnUnboxes;
                MaterialButton usedButton = shopRecordBinding.btnUsed;
                MaterialButton purchaseButton = shopRecordBinding.btnPurchase;
                BaseQuickAdapter baseQuickAdapter3 = (BaseQuickAdapter) recyclerView3.getAdapter();
                // Picks which of the three record lists to show: TYPE_PURCHASE and TYPE_USED
                // select their own lists, and every other type, TYPE_UNBOXES included, falls to
                // unboxRecords. A null type throws NullPointerException at the switch.
                ShopRecordType recordType = shopRecordItem.type;
                List list3;
                switch (recordType) {
                    case TYPE_PURCHASE:
                        list3 = shopRecordItem.purchaseRecords;
                        break;
                    case TYPE_USED:
                        list3 = shopRecordItem.usedRecords;
                        break;
                    default:
                        list3 = shopRecordItem.unboxRecords;
                        break;
                }
                // A button is checked only when its type matches and it is not yet checked, so a
                // rebind whose state already matches leaves the buttons alone. Nothing here
                // unchecks the other two buttons.
                if (recordType == ShopRecordType.TYPE_PURCHASE && !purchaseButton.isChecked()) {
                    purchaseButton.setChecked(true);
                }
                if (recordType == ShopRecordType.TYPE_USED && !usedButton.isChecked()) {
                    usedButton.setChecked(true);
                }
                if (recordType == ShopRecordType.TYPE_UNBOXES && !unboxesButton.isChecked()) {
                    unboxesButton.setChecked(true);
                }
                // All three buttons share the single shopTypeClickListener instance created in the
                // constructor.
                StatisticClickListener clickListener = this.shopTypeClickListener;
                purchaseButton.setOnClickListener(clickListener);
                usedButton.setOnClickListener(clickListener);
                unboxesButton.setOnClickListener(clickListener);
                // Same identity check as the other nested lists; when the list object is
                // unchanged, the branch goes on to a debug log instead of calling setNewData.
                if (baseQuickAdapter3.getData() != list3) {
                    baseQuickAdapter3.setNewData(list3);
                    return;
                }
                // The shown list is already this one: only log at debug level
                LogLevel logLevel = LogLevel.DEBUG;
                // The tag is the caller's class name, or its simple name when that is empty.
                String tag = LogTags.INSTANCE.tagOf(LogTags.INSTANCE.ownerOf(this));
                // The DEBUG level is turned into the logger's numeric priority, which the loggable
                // check and the log call both use.
                int printerLevel = LogTags.INSTANCE.toPriority(logLevel);
                // Nothing is built or written when the logger does not take DEBUG.
                if (AppLogger.isLoggable(printerLevel)) {
                    // When no tag could be derived, CallerTag supplies one from this adapter
                    // before the message is written.
                    if (tag == null) {
                        tag = CallerTag.INSTANCE.of(this);
                    }
                    AppLogger.log(printerLevel, tag, "same item record list, ignore the update");
                }
                return;
            }
            if (item instanceof TaskCompleteListItem) {
                TaskCompleteListItem taskCompleteListItem = (TaskCompleteListItem) item;
                // Relies on the TaskCompleteAdapter set up for type 21; the tasks list is swapped
                // in only when it is a different object.
                BaseQuickAdapter baseQuickAdapter4 = (BaseQuickAdapter) ((ItemStatisticsTaskCompleteListBinding) ViewHolderBindings.getBinding(baseViewHolder, TaskCompleteListBinder.INSTANCE)).recyclerView.getAdapter();
                List data3 = baseQuickAdapter4.getData();
                List tasks = taskCompleteListItem.tasks;
                if (data3 != tasks) {
                    baseQuickAdapter4.setNewData(tasks);
                    return;
                }
                return;
            }
            // Achievement lists are handled after this block, at the very end of the method;
            // everything inside it handles the remaining chart types.
            if (!(item instanceof AchievementUnlockedListItem)) {
                if (item instanceof TasksCompleteLineChartItem) {
                    TasksCompleteLineChartItem lineChartItem = (TasksCompleteLineChartItem) item;
                    // Split into parallel value and label lists in the same order, as for the bar
                    // charts, so index i of each belongs to the same point.
                    ArrayList arrayList6 = lineChartItem.points;
                    ItemStatisticsTasksCompleteLineChartBinding tasksLineBinding = (ItemStatisticsTasksCompleteLineChartBinding) ViewHolderBindings.getBinding(baseViewHolder, TasksCompleteLineChartBinder.INSTANCE);
                    LineChart lineChart = tasksLineBinding.lineChart;
                    ChartHelper.setupLineChart(lineChart);
                    ArrayList arrayList7 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList6, 10));
                    Iterator it3 = arrayList6.iterator();
                    while (it3.hasNext()) {
                        arrayList7.add(Integer.valueOf(((ChartPoint) it3.next()).value));
                    }
                    ArrayList arrayList8 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList6, 10));
                    Iterator it4 = arrayList6.iterator();
                    while (it4.hasNext()) {
                        arrayList8.add(((ChartPoint) it4.next()).label);
                    }
                    // The line takes the theme's primary colour, read at bind time.
                    ChartHelper.setLineData(lineChart, arrayList7, arrayList8, AppUtils.getPrimaryColor(context));
                    // The three counters are substituted into their own format strings and do not
                    // depend on the chart points.
                    tasksLineBinding.tvCompleteCount.setText(context.getString(R.string.statistics_complete_count, Integer.valueOf(lineChartItem.completeCount)));
                    tasksLineBinding.tvGiveUpCount.setText(context.getString(R.string.statistics_give_up_count, Integer.valueOf(lineChartItem.giveUpCount)));
                    tasksLineBinding.tvOverdueCount.setText(context.getString(R.string.statistics_overdue_count, Integer.valueOf(lineChartItem.overdueCount)));
                    return;
                }
                if (item instanceof ExpChangedLineChartItem) {
                    ArrayList arrayList9 = ((ExpChangedLineChartItem) item).points;
                    ItemStatisticsExpChangedLineChartBinding expLineBinding = (ItemStatisticsExpChangedLineChartBinding) ViewHolderBindings.getBinding(baseViewHolder, ExpChangedLineChartBinder.INSTANCE);
                    LineChart lineChart2 = expLineBinding.lineChart;
                    ChartHelper.setupLineChart(lineChart2);
                    ArrayList arrayList10 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList9, 10));
                    Iterator it5 = arrayList9.iterator();
                    while (it5.hasNext()) {
                        arrayList10.add(Integer.valueOf(((ChartPoint) it5.next()).value));
                    }
                    ArrayList arrayList11 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList9, 10));
                    Iterator it6 = arrayList9.iterator();
                    while (it6.hasNext()) {
                        arrayList11.add(((ChartPoint) it6.next()).label);
                    }
                    ChartHelper.setLineData(lineChart2, arrayList10, arrayList11, AppUtils.getPrimaryColor(context));
                    // Unlike the shared fields, a new StatisticClickListener with argument 1 is
                    // created on every bind for the More button.
                    expLineBinding.btnMore.setOnClickListener(new StatisticClickListener(this, 1));
                    return;
                }
                if (item instanceof CoinChangedLineChartItem) {
                    CoinChangedLineChartItem coinLineItem = (CoinChangedLineChartItem) item;
                    ItemStatisticsCoinChangedLineChartBinding coinLineBinding = (ItemStatisticsCoinChangedLineChartBinding) ViewHolderBindings.getBinding(baseViewHolder, CoinChangedLineChartBinder.INSTANCE);
                    LineChart lineChart3 = coinLineBinding.lineChart;
                    SwitchCompat switchCompat = coinLineBinding.switchMode;
                    // Each value is read with longValue and then widened to float, so fractional
                    // parts are dropped: 12.9 becomes 12.0.
                    Iterable gainedValues = coinLineItem.gainedValues;
                    boolean useAlternative = coinLineItem.useAlternative;
                    ArrayList gainedList = new ArrayList(CollectionsKt.collectionSizeOrDefault(gainedValues, 10));
                    for (Number number : (Iterable<Number>) gainedValues) {
                        gainedList.add(Float.valueOf(number.longValue()));
                    }
                    int themeColor = AppUtils.getPrimaryColor(context);
                    String gainedLabel = context.getString(R.string.activity_statistics_gained_value);
                    LineSeries gainedSeries = new LineSeries(themeColor, gainedLabel, gainedList);
                    ArrayList lostList;
                    // useAlternative picks which loss series is drawn: lostValues when false,
                    // alternativeLostValues when true, both converted the same way. The gained
                    // series is identical in both modes.
                    if (!useAlternative) {
                        Iterable lostValues = coinLineItem.lostValues;
                        lostList = new ArrayList(CollectionsKt.collectionSizeOrDefault(lostValues, 10));
                        for (Number number : (Iterable<Number>) lostValues) {
                            lostList.add(Float.valueOf(number.longValue()));
                        }
                    } else {
                        Iterable alternativeLostValues = coinLineItem.alternativeLostValues;
                        lostList = new ArrayList(CollectionsKt.collectionSizeOrDefault(alternativeLostValues, 10));
                        for (Number number : (Iterable<Number>) alternativeLostValues) {
                            lostList.add(Float.valueOf(number.longValue()));
                        }
                    }
                    int lostColor = ContextCompat.getColor(context, R.color.color_red_shop_buy);
                    String lostLabel = context.getString(R.string.activity_statistics_lost_value);
                    LineSeries lostSeries = new LineSeries(lostColor, lostLabel, lostList);
                    // The labels formatter is set after setupLineChart, so it replaces any X-axis
                    // formatter that setup may install.
                    ChartHelper.setupLineChart(lineChart3);
                    Iterable seriesList = CollectionsKt.listOf(new LineSeries[]{gainedSeries, lostSeries});
                    List list4 = coinLineItem.labels;
                    // IndexAxisValueFormatter maps an x value to the labels by position: an entry
                    // at x = 3 shows labels.get(3), so the labels must line up with the value
                    // lists index by index.
                    lineChart3.getXAxis().setValueFormatter(new IndexAxisValueFormatter(list4));
                    ArrayList arrayList12 = new ArrayList(CollectionsKt.collectionSizeOrDefault(seriesList, 10));
                    // One LineDataSet is built per series, gained first and lost second, and they
                    // are added to the chart data in that order.
                    for (LineSeries series : (Iterable<LineSeries>) seriesList) {
                        Iterable values = series.values;
                        int seriesColor = series.color;
                        ArrayList arrayList13 = new ArrayList(CollectionsKt.collectionSizeOrDefault(values, 10));
                        // x is the running position in the series, starting at 0. The index < 0
                        // check can only fire once the counter has wrapped past Integer.MAX_VALUE.
                        int index = 0;
                        for (Object value : values) {
                            int nextIndex = index + 1;
                            if (index < 0) {
                                CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                            float floatValue = ((Number) value).floatValue();
                            arrayList13.add(new Entry(index, floatValue));
                            index = nextIndex;
                        }
                        // Values and highlighting are off, lines are horizontal Bezier curves
                        // without point circles, and the area under each line is filled with the
                        // series colour.
                        LineDataSet dataSet = new LineDataSet(arrayList13, series.label);
                        dataSet.setDrawValues(false);
                        dataSet.setHighlightEnabled(false);
                        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                        dataSet.setColor(seriesColor);
                        dataSet.setDrawCircles(false);
                        dataSet.setDrawFilled(true);
                        dataSet.setFillColor(seriesColor);
                        arrayList12.add(dataSet);
                    }
                    // setData replaces whatever data the recycled chart held, and invalidate makes
                    // it redraw with the new data.
                    LineData lineData = new LineData(arrayList12);
                    lineChart3.setData(lineData);
                    lineChart3.invalidate();
                    // A new StatisticClickListener with argument 0 is created on every bind for
                    // this card's More button.
                    coinLineBinding.btnMore.setOnClickListener(new StatisticClickListener(this, 0));
                    // The switch is synced to useAlternative only when it differs, and the change
                    // listener is attached afterwards, so the sync never reaches the listener
                    // created here.
                    if (switchCompat.isChecked() != useAlternative) {
                        switchCompat.setChecked(useAlternative);
                    }
                    switchCompat.setOnCheckedChangeListener(new StatisticCheckedChangeListener(this, 0));
                    return;
                }
                if (item instanceof ExpPieItem) {
                    ExpPieItem expPieItem = (ExpPieItem) item;
                    // Both the pie entries and their colours come from the item, unlike the
                    // pomodoro pie, which uses a fixed palette.
                    PieChart pieChart2 = ((ItemStatisticsExpPieBinding) ViewHolderBindings.getBinding(baseViewHolder, ExpPieBinder.INSTANCE)).pieChart;
                    ChartHelper.setupPieChart(pieChart2, context.getString(R.string.exp_pie_chart));
                    ChartHelper.setPieData(pieChart2, expPieItem.entries, expPieItem.colors);
                    return;
                }
                if (!(item instanceof StepCountDaysItem)) {
                    // Any StatisticItem subclass not matched above throws IllegalArgumentException
                    // naming its class, so a new item type needs a branch here as well as a
                    // registered layout id.
                    throw new IllegalArgumentException("Unknown item type: ".concat(item.getClass().getName()));
                }
                // Same bar-chart path as the pomodoro days card: parallel value and label lists
                // drawn in the primary colour.
                ArrayList arrayList14 = ((StepCountDaysItem) item).points;
                BarChart barChart2 = ((ItemStatisticsStepCountDaysBinding) ViewHolderBindings.getBinding(baseViewHolder, StepCountDaysBinder.INSTANCE)).barChart;
                ChartHelper.setupBarChart(barChart2);
                ArrayList arrayList15 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList14, 10));
                Iterator it7 = arrayList14.iterator();
                while (it7.hasNext()) {
                    arrayList15.add(Integer.valueOf(((ChartPoint) it7.next()).value));
                }
                ArrayList arrayList16 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList14, 10));
                Iterator it8 = arrayList14.iterator();
                while (it8.hasNext()) {
                    arrayList16.add(((ChartPoint) it8.next()).label);
                }
                ChartHelper.setBarData(barChart2, arrayList15, arrayList16, AppUtils.getPrimaryColor(context));
                return;
            }
            AchievementUnlockedListItem achievementListItem = (AchievementUnlockedListItem) item;
            // Relies on the AchievementUnlockAdapter set up for type 22; the achievements list is
            // swapped in only when it is a different object, and the method ends here either way.
            BaseQuickAdapter baseQuickAdapter5 = (BaseQuickAdapter) ((ItemStatisticsUserAchievementUnlockedListBinding) ViewHolderBindings.getBinding(baseViewHolder, AchievementUnlockedListBinder.INSTANCE)).recyclerView.getAdapter();
            List data4 = baseQuickAdapter5.getData();
            List achievements = achievementListItem.achievements;
            if (data4 != achievements) {
                baseQuickAdapter5.setNewData(achievements);
            }
        }
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter, androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The base setup runs first; only then is the span lookup installed.
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the StatisticSpanSizeLookup, built with the grid's span
        // count at attach time. The layout manager has to be set before this adapter is attached;
        // otherwise getLayoutManager returns null, the instanceof fails, and no lookup is
        // installed.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new StatisticSpanSizeLookup(this, ((GridLayoutManager) layoutManager).getSpanCount()));
        }
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    public final BaseViewHolder onCreateDefViewHolder(ViewGroup viewGroup, int itemType) {
        // Runs once per new holder, after the base class inflates the layout registered for
        // itemType. Types 3, 4, 20, 21 and 22 contain a nested RecyclerView, and each gets a
        // vertical LinearLayoutManager, an inner adapter on an empty ArrayList and an empty view.
        // convert later only casts getAdapter and swaps data, so this setup has to exist before
        // the first bind.
        BaseViewHolder baseViewHolder = super.onCreateDefViewHolder(viewGroup, itemType);
        // Type 3 is the pomodoro pie card; its nested list shows details through a
        // PomodoroDetailAdapter.
        if (itemType == 3) {
            ItemStatisticsPomodoroTimePieBinding pieBinding = (ItemStatisticsPomodoroTimePieBinding) ViewHolderBindings.getBinding(baseViewHolder, PomodoroTimePieBinder.INSTANCE);
            pieBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
            RecyclerView recyclerView = pieBinding.recyclerView;
            List emptyList = new ArrayList();
            int layoutId = R.layout.item_statistic_sub_pomodoro_time;
            PomodoroDetailAdapter pomodoroDetailAdapter = new PomodoroDetailAdapter(layoutId, emptyList);
            Context context = this.mContext;
            String emptyText = context.getString(R.string.statistics_v2_empty);
            // The empty view is inflated without a parent and bound through FootViewToDoBinding
            // only to set its statistics_v2_empty text; the same pattern repeats for every nested
            // list below.
            View emptyView = LayoutInflater.from(context).inflate(R.layout.foot_view_to_do, null);
            ((TextView) FootViewToDoBinding.bind(emptyView).tvContent).setText(emptyText);
            pomodoroDetailAdapter.setEmptyView(emptyView);
            recyclerView.setAdapter(pomodoroDetailAdapter);
        } else if (itemType != 4) {
            switch (itemType) {
                // Shop records start on an empty list; convert picks the list to show from the
                // item's record type.
                case 20: {
                    ItemStatisticsShopRecordBinding shopRecordBinding = (ItemStatisticsShopRecordBinding) ViewHolderBindings.getBinding(baseViewHolder, ShopRecordBinder.INSTANCE);
                    shopRecordBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
                    RecyclerView recyclerView2 = shopRecordBinding.recyclerView;
                    List emptyList2 = new ArrayList();
                    int layoutId2 = R.layout.item_statistics_sub_shop_item_purchased;
                    ShopRecordAdapter shopRecordAdapter = new ShopRecordAdapter(layoutId2, emptyList2);
                    Context context2 = this.mContext;
                    String emptyText2 = context2.getString(R.string.statistics_v2_empty);
                    View emptyView2 = LayoutInflater.from(context2).inflate(R.layout.foot_view_to_do, null);
                    ((TextView) FootViewToDoBinding.bind(emptyView2).tvContent).setText(emptyText2);
                    shopRecordAdapter.setEmptyView(emptyView2);
                    recyclerView2.setAdapter(shopRecordAdapter);
                    break;
                }
                // The task completion card gets a TaskCompleteAdapter, whose data convert swaps in
                // on bind.
                case 21: {
                    ItemStatisticsTaskCompleteListBinding taskListBinding = (ItemStatisticsTaskCompleteListBinding) ViewHolderBindings.getBinding(baseViewHolder, TaskCompleteListBinder.INSTANCE);
                    taskListBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
                    RecyclerView recyclerView3 = taskListBinding.recyclerView;
                    List emptyList3 = new ArrayList();
                    int layoutId3 = R.layout.item_statistic_sub_task_complete;
                    TaskCompleteAdapter taskCompleteAdapter = new TaskCompleteAdapter(layoutId3, emptyList3);
                    Context context3 = this.mContext;
                    String emptyText3 = context3.getString(R.string.statistics_v2_empty);
                    View emptyView3 = LayoutInflater.from(context3).inflate(R.layout.foot_view_to_do, null);
                    ((TextView) FootViewToDoBinding.bind(emptyView3).tvContent).setText(emptyText3);
                    taskCompleteAdapter.setEmptyView(emptyView3);
                    recyclerView3.setAdapter(taskCompleteAdapter);
                    break;
                }
                // The achievement card gets an AchievementUnlockAdapter, whose data convert swaps
                // in on bind.
                case 22: {
                    ItemStatisticsUserAchievementUnlockedListBinding achievementBinding = (ItemStatisticsUserAchievementUnlockedListBinding) ViewHolderBindings.getBinding(baseViewHolder, AchievementUnlockedListBinder.INSTANCE);
                    achievementBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
                    RecyclerView recyclerView4 = achievementBinding.recyclerView;
                    List emptyList4 = new ArrayList();
                    int layoutId4 = R.layout.item_statistic_sub_user_achievement;
                    AchievementUnlockAdapter achievementUnlockAdapter = new AchievementUnlockAdapter(layoutId4, emptyList4);
                    Context context4 = this.mContext;
                    String emptyText4 = context4.getString(R.string.statistics_v2_empty);
                    View emptyView4 = LayoutInflater.from(context4).inflate(R.layout.foot_view_to_do, null);
                    ((TextView) FootViewToDoBinding.bind(emptyView4).tvContent).setText(emptyText4);
                    achievementUnlockAdapter.setEmptyView(emptyView4);
                    recyclerView4.setAdapter(achievementUnlockAdapter);
                    break;
                }
            }
        } else {
            ItemStatisticsExpChangedBinding expChangedBinding = (ItemStatisticsExpChangedBinding) ViewHolderBindings.getBinding(baseViewHolder, ExpChangedBinder.INSTANCE);
            expChangedBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
            RecyclerView recyclerView5 = expChangedBinding.recyclerView;
            List emptyList5 = new ArrayList();
            // The exp adapter gets its own multi-type delegate, and ids 0 and 1 are registered on
            // it before it is set on the RecyclerView.
            BaseQuickAdapter expChangedAdapter = new ExpChangedAdapter(emptyList5);
            expChangedAdapter.setMultiTypeDelegate(new ItemTypeDelegate(0));
            expChangedAdapter.getMultiTypeDelegate().registerItemType(0, R.layout.widget_item_exp_item_changed).registerItemType(1, R.layout.widget_item_exp_item_changed_decrease);
            Context context5 = this.mContext;
            String emptyText5 = context5.getString(R.string.statistics_v2_empty);
            View emptyView5 = LayoutInflater.from(context5).inflate(R.layout.foot_view_to_do, null);
            ((TextView) FootViewToDoBinding.bind(emptyView5).tvContent).setText(emptyText5);
            expChangedAdapter.setEmptyView(emptyView5);
            recyclerView5.setAdapter(expChangedAdapter);
        }
        // The same holder the base created, now with any nested list set up, is returned for
        // binding.
        return baseViewHolder;
    }
}
