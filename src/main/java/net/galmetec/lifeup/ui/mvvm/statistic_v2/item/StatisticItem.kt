/*
 * Defines the rows of statistics v2 and their view type numbers 0 to 27, each used by exactly one
 * subclass. The view model builds the rows, ItemTypeDelegate in mode 1 returns itemType for the
 * adapter, and StatisticSpanSizeLookup gives types 0, 1, 5 to 9 and 14 to 19 a single grid column.
 * Rows hold only vals, so a state change replaces the row with a new instance.
 */
package net.galmetec.lifeup.ui.mvvm.statistic_v2.item

import com.github.mikephil.charting.data.PieEntry
import net.galmetec.lifeup.base.TimeRange
import net.galmetec.lifeup.datasource.repository.CompletionStat
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.models.UserAchievementModel

/** One row of statistics v2; [itemType] is the view type StatisticV2Adapter registers its layout under. */
sealed class StatisticItem(@JvmField val itemType: Int) {
    /**
     * Tomatoes counted by summing each record's multiple.
     */
    class TomatoesGainedItem(@JvmField val count: Int) : StatisticItem(0)
    /** [duration] in minutes. */
    class PomodoroTimeItem(@JvmField val duration: Long, @JvmField val times: Int) : StatisticItem(1)
    class PomodoroTimeDaysItem(@JvmField val points: List<ChartPoint>) : StatisticItem(2)
    class PomodoroTimePieItem(@JvmField val pieEntries: List<PieEntry>, @JvmField val details: List<NamedValue>) : StatisticItem(3)
    class ExpChangedItem(@JvmField val records: ArrayList<NamedValue>) : StatisticItem(4)
    class CoinGainedItem(@JvmField val amount: Long) : StatisticItem(5)
    class AtmInterestItem(@JvmField val amount: Long) : StatisticItem(6)
    class CoinPurchaseItem(@JvmField val amount: Long) : StatisticItem(7)
    class TaskCompletedItem(@JvmField val count: Int) : StatisticItem(8)
    /**
     * Holds the finished count and the total of finished, given-up and overdue tasks.
     */
    class TasksCompletedItem(@JvmField val completionRate: CompletionStat) : StatisticItem(9)
    class TitleItem(@JvmField val title: String) : StatisticItem(10)
    class LifeUpTimesItem(@JvmField val times: Int) : StatisticItem(11)
    class TimeRangeItem(@JvmField val timeRange: TimeRange, @JvmField val expanded: Boolean) : StatisticItem(12)
    /**
     * The only object row, so lists holding just it compare equal. The other rows are plain
     * classes, compared by identity.
     */
    object LoadingItem : StatisticItem(13)
    class TaskCompletedAverageItem(@JvmField val average: Double) : StatisticItem(14)
    class FeelingsCountItem(@JvmField val count: Int) : StatisticItem(15)
    class FeelingsLengthItem(@JvmField val length: Int) : StatisticItem(16)
    class TomatoesGainAverageItem(@JvmField val average: Double) : StatisticItem(17)
    /** [average] in minutes a day. */
    class PomodoroTimeAverageItem(@JvmField val average: Double) : StatisticItem(18)
    class CoinGainedAverageItem(@JvmField val average: Double) : StatisticItem(19)
    /**
     * Keeps all three lists, so switching type only picks another one.
     */
    class ShopRecordItem(
        @JvmField val type: ShopRecordType,
        @JvmField val purchaseRecords: List<NamedValue>,
        @JvmField val usedRecords: List<NamedValue>,
        @JvmField val unboxRecords: List<NamedValue>
    ) : StatisticItem(20)
    class TaskCompleteListItem(@JvmField val tasks: List<TaskModel>) : StatisticItem(21)
    class AchievementUnlockedListItem(@JvmField val achievements: List<UserAchievementModel>) : StatisticItem(22)
    /**
     * points are finished tasks per day; the three counts are totals over the whole range.
     */
    class TasksCompleteLineChartItem(
        @JvmField val points: ArrayList<ChartPoint>,
        @JvmField val completeCount: Int,
        @JvmField val giveUpCount: Int,
        @JvmField val overdueCount: Int
    ) : StatisticItem(23)
    class ExpChangedLineChartItem(@JvmField val points: ArrayList<ChartPoint>) : StatisticItem(24)
    /** Coins gained and lost a day; [alternativeLostValues] also count the rewards taken back by undoing. */
    class CoinChangedLineChartItem(
        @JvmField val labels: List<String>,
        @JvmField val gainedValues: List<Long>,
        @JvmField val lostValues: List<Long>,
        @JvmField val alternativeLostValues: List<Long>,
        @JvmField val useAlternative: Boolean
    ) : StatisticItem(25)
    /**
     * colors are applied to entries by position.
     */
    class ExpPieItem(@JvmField val entries: List<PieEntry>, @JvmField val colors: List<Int>) : StatisticItem(26)
    class StepCountDaysItem(@JvmField val points: ArrayList<ChartPoint>) : StatisticItem(27)
}

/** A day's value on a chart, labelled with its date. */
class ChartPoint(@JvmField val label: String, @JvmField val value: Int)

/** A named amount in a card's list: a skill's EXP, a shop item's count. */
class NamedValue(@JvmField val name: String, @JvmField val value: Long)

/**
 * Picks the list a ShopRecordItem shows. StatisticClickListener code 2 chooses it from the clicked
 * button, and any id other than used or unboxes gives TYPE_PURCHASE.
 */
enum class ShopRecordType { TYPE_PURCHASE, TYPE_USED, TYPE_UNBOXES }
