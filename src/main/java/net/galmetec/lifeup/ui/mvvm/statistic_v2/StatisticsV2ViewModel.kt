/*
 * Builds the statistics v2 card list for a range of whole days from LitePal queries and the app's
 * services, and publishes it through items. A new range or section filter is stored, and then
 * reload shows the lone loading row and rebuilds every card on Dispatchers.IO. The range header's
 * expansion, the shop record kind and the coin chart's lost line instead replace just the matching
 * row in the current list. Each of these choices is also stored, so the next rebuild keeps it.
 */
package net.galmetec.lifeup.ui.mvvm.statistic_v2

import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.github.mikephil.charting.data.PieEntry
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.R
import net.galmetec.lifeup.application.LifeUpApplication
import net.galmetec.lifeup.base.TimeRange
import net.galmetec.lifeup.datasource.repository.CompletionStat
import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl
import net.galmetec.lifeup.extend.days
import net.galmetec.lifeup.models.CoinModel
import net.galmetec.lifeup.models.ExpModel
import net.galmetec.lifeup.models.FeelingsModel
import net.galmetec.lifeup.models.InventoryRecordModel
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.models.TomatoModel
import net.galmetec.lifeup.models.UserAchievementModel
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.ChartPoint
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.NamedValue
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.ShopRecordType
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticItem
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticV2Host
import net.galmetec.lifeup.ui.mvvm.statistics.StatisticsFragment
import org.litepal.LitePal
import unnamed.AppLogger
import unnamed.AppUtils
import unnamed.AttributeExpData
import unnamed.CoinRecordQuery
import unnamed.FeatureFlags2
import unnamed.InventoryRecordRepository
import unnamed.ShopItemRepository
import unnamed.StepTracker
import unnamed.TimeUtils
import unnamed.ToDoServiceImpl
import unnamed.UserRecordRepository

/**
 * Statistics v2: the cards of the chosen range (the last 7 days at first), by the sections the filter keeps
 * (0 tasks, 1 coins, 2 attributes, 3 pomodoro, 4 feelings, 5 achievements, 6 other).
 */
class StatisticsV2ViewModel : ViewModel(), StatisticV2Host {

    /**
     * Starts at today and the six days before it. selectRange and selectCustomRange replace it,
     * and reload reads it once per build.
     */
    private val mutableTimeRange = MutableStateFlow(lastDays(7))
    val timeRange: StateFlow<TimeRange> = mutableTimeRange

    /**
     * StateFlow drops a value that equals the current one. listOf(LoadingItem) set while already
     * loading therefore emits nothing. Other rows are plain classes compared by identity, so a
     * rebuilt or remapped list is emitted.
     */
    private val mutableItems = MutableStateFlow<List<StatisticItem>>(listOf(StatisticItem.LoadingItem))
    val items: StateFlow<List<StatisticItem>> = mutableItems

    /**
     * Section indices 0 to 6, all shown at first. buildItems only tests membership, so order and
     * duplicates have no effect, and an index outside 0..6 is ignored.
     */
    var filterIndices: IntArray = IntArray(7) { it }
        private set

    /** When the shown list last turned to the loading row (ElapsedTimeCollector sets it). */
    var loadStartTime: Long = 0L

    /**
     * The row swaps below set these, and the build reads them, so a rebuilt list keeps the user's
     * choices.
     */
    private var expanded = false
    private var coinAlternative = false
    private var shopRecordType = ShopRecordType.TYPE_PURCHASE

    /**
     * The collector starts before the first reload. A StateFlow collector gets the current value
     * on subscribing, so it still sees the initial loading list, even though reload's equal list
     * is not re-emitted.
     */
    init {
        viewModelScope.launch { items.collect(ElapsedTimeCollector(this@StatisticsV2ViewModel)) }
        reload()
    }

    /**
     * The range and filter are read before launching, so the build uses this call's values even if
     * they change while it runs. The finished list is assigned back on viewModelScope's main
     * dispatcher.
     */
    fun reload() {
        val range = timeRange.value
        val filter = filterIndices
        mutableItems.value = listOf(StatisticItem.LoadingItem)
        viewModelScope.launch {
            val loaded = withContext(Dispatchers.IO) { buildItems(range, filter) }
            mutableItems.value = loaded
            AppLogger.d("StatisticsV2", "loaded in ${SystemClock.elapsedRealtime() - loadStartTime} ms")
        }
    }

    /**
     * Replaces the filter and rebuilds. For example, [3, 0] keeps pomodoro and tasks, but the
     * sections still come out in 0..6 order.
     */
    fun updateFilterList(indices: List<Int>) {
        filterIndices = indices.toIntArray()
        reload()
    }

    /**
     * Maps the buttons to 1, 30 or 365 days ending today, and any other id to 7. For example,
     * btn_month runs from today's start minus 29 days to today's end.
     */
    override fun selectRange(buttonId: Int) {
        mutableTimeRange.value = when (buttonId) {
            R.id.btn_today -> lastDays(1)
            R.id.btn_month -> lastDays(30)
            R.id.btn_year -> lastDays(365)
            else -> lastDays(7)
        }
        reload()
    }

    /**
     * Cuts start back to midnight of its day in the default time zone and ends at the close of
     * today. A start three days ago gives four day columns.
     */
    override fun selectCustomRange(start: Long) {
        mutableTimeRange.value = TimeRange(
            Calendar.getInstance().apply {
                timeInMillis = start; set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            }.timeInMillis,
            TimeUtils.getTodayLatestSec()
        )
        reload()
    }

    /**
     * Flips the stored flag and rebuilds only the TimeRangeItem, with no reload. While loading
     * there is no such row, so only the flag changes, for the next build.
     */
    override fun toggleTimeRangeExpanded() {
        expanded = !expanded
        mutableItems.value = mutableItems.value.map {
            if (it is StatisticItem.TimeRangeItem) StatisticItem.TimeRangeItem(it.timeRange, expanded) else it
        }
    }

    /**
     * Reuses the row's three record lists and only changes which one is shown, so no query runs.
     */
    override fun selectShopRecordType(type: ShopRecordType) {
        shopRecordType = type
        mutableItems.value = mutableItems.value.map {
            if (it is StatisticItem.ShopRecordItem) StatisticItem.ShopRecordItem(type, it.purchaseRecords, it.usedRecords, it.unboxRecords) else it
        }
    }

    /**
     * Both lost series came from the last build, so switching needs no reload.
     */
    override fun setCoinAlternative(useAlternative: Boolean) {
        coinAlternative = useAlternative
        mutableItems.value = mutableItems.value.map {
            if (it is StatisticItem.CoinChangedLineChartItem) StatisticItem.CoinChangedLineChartItem(
                it.labels, it.gainedValues, it.lostValues, it.alternativeLostValues, useAlternative
            ) else it
        }
    }

    /**
     * days counts today: lastDays(1) starts at today's start, and lastDays(7) starts six day
     * lengths earlier.
     */
    private fun lastDays(days: Int): TimeRange =
        TimeRange(TimeUtils.getToday() - (days - 1).toLong().days, TimeUtils.getTodayLatestSec())

    /**
     * Adds the range header first, then each filtered section's title and cards in the fixed order
     * 0 to 6.
     */
    private suspend fun buildItems(range: TimeRange, filter: IntArray): List<StatisticItem> {
        val context = LifeUpApplication.getLifeUpApplication()
        // One start per day, stepping a day while not past range.end. A 7-day range gives 7
        // starts, and the labels, the per-day series and the averages' divisor days all follow
        // this count.
        val dayStarts = generateSequence(range.start) { it + 1L.days }.takeWhile { it <= range.end }.toList()
        val labels = dayStarts.map { SimpleDateFormat("MM-dd", Locale.getDefault()).format(it) }
        val days = dayStarts.size
        val items = ArrayList<StatisticItem>()
        items += StatisticItem.TimeRangeItem(range, expanded)
        val from = range.start
        // One past range.end, so the range queries' "< to" still include the end. The coin per-day
        // queries use inclusive ends instead: day start plus a day minus one.
        val to = range.end + 1
        if (0 in filter) {
            val tasks = ToDoServiceImpl.getInstance()
            val finished = tasks.countEnded(1, from, to)
            val givenUp = tasks.countEnded(2, from, to)
            val overdue = tasks.countEnded(3, from, to)
            val perDay = dayStarts.map { tasks.countEnded(1, it, it + 1L.days) }
            items += StatisticItem.TitleItem(context.getString(R.string.statistic_v2_title_tasks))
            items += StatisticItem.TaskCompletedItem(finished)
            // Rate of finished over finished plus given up plus overdue; for example, 6 over 6 + 1
            // + 1 = 8.
            items += StatisticItem.TasksCompletedItem(CompletionStat(finished, finished + givenUp + overdue))
            // Mean over every day of the range, empty days included: 14 finished in 7 days gives
            // 2.0.
            items += StatisticItem.TaskCompletedAverageItem(finished.toDouble() / days)
            items += StatisticItem.TasksCompleteLineChartItem(
                ArrayList(labels.zip(perDay) { label, count -> ChartPoint(label, count) }), finished, givenUp, overdue
            )
            // Finished tasks ending in the range, leaving out rows flagged isDeleteRecord = 1, in
            // the reverse of EndDateComparator's order.
            items += StatisticItem.TaskCompleteListItem(
                LitePal.where(
                    "taskStatus = ? and endDate >= ? and endDate < ? and (isDeleteRecord is null or isDeleteRecord != 1)",
                    "1", from.toString(), to.toString()
                ).find(TaskModel::class.java).sortedWith(EndDateComparator).reversed()
            )
        }
        if (1 in filter) {
            val coins = CoinRecordQuery.getInstance()
            val gained = dayStarts.map { coins.calculateNetCoins(it, it + 1L.days - 1) }
            val lost = dayStarts.map { coins.sumDecreaseExcludingResCodes(it, it + 1L.days - 1) }
            // Every non-deleted decrease of each day, with no result code excluded. This is the
            // lost series drawn when coinAlternative is on.
            val allLost = dayStarts.map {
                LitePal.where("createTime >= ? and createTime <= ? and isDecrease = ? and isDel = 0",
                    it.toString(), (it + 1L.days - 1).toString(), "1").sum(CoinModel::class.java, "changedValue", Long::class.java)
            }
            // Summed gained minus summed lost. Gains of 100 and 50 with losses of 30 give 120, and
            // the average divides this by days.
            val net = gained.sum() - lost.sum()
            items += StatisticItem.TitleItem(context.getString(R.string.statistic_v2_title_coins))
            items += StatisticItem.CoinGainedItem(net)
            items += StatisticItem.CoinPurchaseItem(lost.sum())
            items += StatisticItem.CoinGainedAverageItem(net.toDouble() / days)
            items += StatisticItem.CoinChangedLineChartItem(labels, gained, lost, allLost, coinAlternative)
            // the interest that the ATM paid (ShopServiceImpl.getLatestTimestamp records it as code 25)
            items += StatisticItem.AtmInterestItem(
                LitePal.where("createTime >= ? and createTime < ? and resCode = ? and isDecrease = 0 and isDel = 0",
                    from.toString(), to.toString(), "25").sum(CoinModel::class.java, "changedValue", Long::class.java)
            )
            // Counts inventory records from the range start, with no upper bound.
            items += shopRecordItem(from)
        }
        if (2 in filter) {
            val attributes = AttributeServiceImpl.getInstance() as AttributeServiceImpl
            val perDay = dayStarts.map { attributes.getDailyExp(Calendar.getInstance().apply { timeInMillis = it }) }
            items += StatisticItem.TitleItem(context.getString(R.string.statistic_v2_title_attributes))
            items += StatisticItem.ExpChangedLineChartItem(ArrayList(labels.zip(perDay) { label, exp -> ChartPoint(label, exp) }))
            // each record's EXP goes to each of its skills (or attributes' skills), taken off for a decrease
            val changes = LitePal.where("createTime >= ? and createTime < ? and isDel = 0", from.toString(), to.toString())
                .find(ExpModel::class.java).flatMap { record ->
                    attributes.compactAttributesToSkillModels(record).map { it to if (record.isDecrease) -record.value else record.value }
                }.groupBy { it.first.id }.values.map { changed -> changed[0].first to changed.sumOf { it.second } }
            // changes holds one pair per skill id, summed, with the first pair's skill supplying
            // the name. For example, +10 to A and B, then a decrease of 4 to A, gives A 6 and B
            // 10.
            items += StatisticItem.ExpChangedItem(ArrayList(changes.map { (skill, exp) ->
                NamedValue(AppUtils.resolveText(context, skill.content, skill.contentResName), exp.toLong())
            }))
            val entries = ArrayList<PieEntry>()
            val colors = ArrayList<Int>()
            StatisticsFragment.addPieEntries(context, entries, colors, changes.map { (skill, exp) -> AttributeExpData(exp.toFloat(), skill) })
            // The pie card is added only when addPieEntries produced at least one entry.
            if (entries.isNotEmpty()) items += StatisticItem.ExpPieItem(entries, colors)
        }
        if (3 in filter) {
            val tomatoes = LitePal.where(
                "endTime >= ? and endTime < ? and isDel = 0 and isAbandoned = 0", from.toString(), to.toString()
            ).find(TomatoModel::class.java)
            // Sums multiple, so a record with multiple 2 counts as two. PomodoroTimeItem's second
            // value is the record count instead.
            val count = tomatoes.sumOf { it.multiple }
            // Whole minutes, truncated: 25 min 59 s gives 25. A missing time counts as 0 ms.
            val minutesOf = { it: TomatoModel -> ((it.endTime?.time ?: 0L) - (it.startTime?.time ?: 0L)) / 60_000L }
            val minutes = tomatoes.sumOf(minutesOf)
            items += StatisticItem.TitleItem(context.getString(R.string.statistic_v2_title_pomodoro))
            items += StatisticItem.TomatoesGainedItem(count)
            items += StatisticItem.PomodoroTimeItem(minutes, tomatoes.size)
            items += StatisticItem.TomatoesGainAverageItem(count.toDouble() / days)
            items += StatisticItem.PomodoroTimeAverageItem(minutes.toDouble() / days)
            // Each day sums the minutes of the records whose end falls in [day, next day).
            items += StatisticItem.PomodoroTimeDaysItem(labels.zip(dayStarts) { label, day ->
                ChartPoint(label, tomatoes.filter { (it.endTime?.time ?: 0L) in day until day + 1L.days }.sumOf(minutesOf).toInt())
            })
            // A null task id is grouped as 0. A task that getTaskById does not return gets an
            // empty name.
            val byTask = tomatoes.groupBy { it.taskModelId ?: 0L }.map { (taskId, records) ->
                NamedValue(ToDoServiceImpl.getInstance().getTaskById(taskId)?.content ?: "", records.sumOf(minutesOf))
            }
            items += StatisticItem.PomodoroTimePieItem(byTask.map { PieEntry(it.value.toFloat(), it.name) }, byTask)
        }
        if (4 in filter) {
            val feelings = LitePal.where("createTime >= ? and createTime < ? and isDel = 0", from.toString(), to.toString())
                .find(FeelingsModel::class.java)
            items += StatisticItem.TitleItem(context.getString(R.string.statistic_v2_title_feelings))
            items += StatisticItem.FeelingsCountItem(feelings.size)
            // Total characters of all the entries' content.
            items += StatisticItem.FeelingsLengthItem(feelings.sumOf { it.content.length })
        }
        if (5 in filter) {
            val unlocked = LitePal.where(
                "achievementStatus = ? and finishTime >= ? and finishTime < ? and isDelete = 0", "1", from.toString(), to.toString()
            ).find(UserAchievementModel::class.java).sortedWith(FinishTimeComparator)
            items += StatisticItem.TitleItem(context.getString(R.string.statistic_v2_title_achievements))
            items += StatisticItem.AchievementUnlockedListItem(unlocked)
        }
        if (6 in filter) {
            items += StatisticItem.TitleItem(context.getString(R.string.statistic_v2_title_other))
            // Record count not limited to the chosen range.
            items += StatisticItem.LifeUpTimesItem(UserRecordRepository.getRecordCount())
            // When the pedometer is hidden, only the step chart is left out; the title and times
            // cards still show.
            if (!FeatureFlags2.isPedometerHidden()) {
                val steps = StepTracker.SingletonHolder.instance
                items += StatisticItem.StepCountDaysItem(ArrayList(labels.zip(dayStarts) { label, day ->
                    ChartPoint(label, steps.getDailyStepsFor(Calendar.getInstance().apply { timeInMillis = day }).toInt())
                }))
            }
        }
        return items
    }

    /** The items bought, used and gained from loot boxes since [from] (InventoryRecordRepository's sums), a row an item. */
    private fun shopRecordItem(from: Long): StatisticItem.ShopRecordItem {
        val records = InventoryRecordRepository.getInstance()
        val itemIds = LitePal.where("createTime >= ? and isDel = 0", from.toString()).find(InventoryRecordModel::class.java)
            .mapNotNull { it.shopitemmodel_id }.distinct()
        // One row per item, named from ShopItemRepository or an empty string. A row whose count is
        // 0 or less is dropped, so an item that was only bought shows only in the purchase list.
        fun rows(count: (Long) -> Int) = itemIds.map {
            NamedValue(ShopItemRepository.getInstance().findById(it)?.itemName ?: "", count(it).toLong())
        }.filter { it.value > 0 }
        // The lists follow constructor order: result code 0, code 1, then code 24 in the direction
        // passed as false. The stored shopRecordType picks which one the card shows.
        return StatisticItem.ShopRecordItem(
            shopRecordType,
            rows { records.sumByItemAndResCodeSince(it, 0, from) },
            rows { records.sumByItemAndResCodeSince(it, 1, from) },
            rows { records.sumByItemAndResCodeAndDirectionSince(it, 24, false, from) }
        )
    }
}
