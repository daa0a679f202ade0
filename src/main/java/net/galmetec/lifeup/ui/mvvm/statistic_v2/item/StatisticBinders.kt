/*
 * Gives each statistics v2 row layout its own stateless singleton binder: a Kotlin object
 * implementing (View) -> binding that calls the generated ViewBinding's bind on an already
 * inflated item view. ViewHolderBindings.getBinding applies such a binder to a holder's itemView.
 * The adapter can then pick a binder per row type and get typed access to that row's views.
 * @JvmStatic lets Java call getBinding without going through the object's INSTANCE.
 */
package net.galmetec.lifeup.ui.mvvm.statistic_v2.item

import android.view.View
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.databinding.*

/** The view binding of a statistics v2 row, made by the row's binder from its item view. */
object ViewHolderBindings {
    // Binds again on every call and keeps nothing. The binder must match the layout the holder was
    // inflated from, because a generated bind throws NullPointerException when a required view id
    // is missing.
    @JvmStatic
    fun <B : ViewBinding> getBinding(holder: BaseViewHolder, binder: (View) -> B): B = binder(holder.itemView)
}

/**
 * Each binder is an object, so the same instance can be passed wherever a (View) -> binding
 * function is expected.
 */
object TomatoesGainedBinder : (View) -> ItemStatisticsTomatoesGainedBinding {
    override fun invoke(view: View) = ItemStatisticsTomatoesGainedBinding.bind(view)
}

object PomodoroTimeBinder : (View) -> ItemStatisticsPomodoroTimeBinding {
    override fun invoke(view: View) = ItemStatisticsPomodoroTimeBinding.bind(view)
}

object PomodoroTimeDaysBinder : (View) -> ItemStatisticsPomodoroTimeDaysBinding {
    override fun invoke(view: View) = ItemStatisticsPomodoroTimeDaysBinding.bind(view)
}

object PomodoroTimePieBinder : (View) -> ItemStatisticsPomodoroTimePieBinding {
    override fun invoke(view: View) = ItemStatisticsPomodoroTimePieBinding.bind(view)
}

object ExpChangedBinder : (View) -> ItemStatisticsExpChangedBinding {
    override fun invoke(view: View) = ItemStatisticsExpChangedBinding.bind(view)
}

object CoinGainedBinder : (View) -> ItemStatisticsCoinGainedBinding {
    override fun invoke(view: View) = ItemStatisticsCoinGainedBinding.bind(view)
}

object AtmInterestBinder : (View) -> ItemStatisticsAtmInterestBinding {
    override fun invoke(view: View) = ItemStatisticsAtmInterestBinding.bind(view)
}

object CoinPurchaseBinder : (View) -> ItemStatisticsCoinPurchaseBinding {
    override fun invoke(view: View) = ItemStatisticsCoinPurchaseBinding.bind(view)
}

object TaskCompletedBinder : (View) -> ItemStatisticsTaskCompletedBinding {
    override fun invoke(view: View) = ItemStatisticsTaskCompletedBinding.bind(view)
}

object TasksCompletedBinder : (View) -> ItemStatisticsTasksCompletedBinding {
    override fun invoke(view: View) = ItemStatisticsTasksCompletedBinding.bind(view)
}

object TitleBinder : (View) -> ItemStatisticsTitleBinding {
    override fun invoke(view: View) = ItemStatisticsTitleBinding.bind(view)
}

/**
 * The generated class name comes from the layout file item_statistics_lifeup_times, hence the
 * lowercase u. Renaming that layout renames this class.
 */
object LifeUpTimesBinder : (View) -> ItemStatisticsLifeupTimesBinding {
    override fun invoke(view: View) = ItemStatisticsLifeupTimesBinding.bind(view)
}

object TimeRangeBinder : (View) -> ItemStatisticsTimeRangeBinding {
    override fun invoke(view: View) = ItemStatisticsTimeRangeBinding.bind(view)
}

object TaskCompletedAvgBinder : (View) -> ItemStatisticsTaskCompletedAvgBinding {
    override fun invoke(view: View) = ItemStatisticsTaskCompletedAvgBinding.bind(view)
}

object FeelingsCountBinder : (View) -> ItemStatisticsFeelingsCountBinding {
    override fun invoke(view: View) = ItemStatisticsFeelingsCountBinding.bind(view)
}

object FeelingsLengthBinder : (View) -> ItemStatisticsFeelingsLengthBinding {
    override fun invoke(view: View) = ItemStatisticsFeelingsLengthBinding.bind(view)
}

object TomatoesGainAvgBinder : (View) -> ItemStatisticsTomatoesGainAvgBinding {
    override fun invoke(view: View) = ItemStatisticsTomatoesGainAvgBinding.bind(view)
}

object PomodoroTimeAvgBinder : (View) -> ItemStatisticsPomodoroTimeAvgBinding {
    override fun invoke(view: View) = ItemStatisticsPomodoroTimeAvgBinding.bind(view)
}

object CoinGainedAvgBinder : (View) -> ItemStatisticsCoinGainedAvgBinding {
    override fun invoke(view: View) = ItemStatisticsCoinGainedAvgBinding.bind(view)
}

object ShopRecordBinder : (View) -> ItemStatisticsShopRecordBinding {
    override fun invoke(view: View) = ItemStatisticsShopRecordBinding.bind(view)
}

object TaskCompleteListBinder : (View) -> ItemStatisticsTaskCompleteListBinding {
    override fun invoke(view: View) = ItemStatisticsTaskCompleteListBinding.bind(view)
}

/**
 * Binds item_statistics_user_achievement_unlocked_list, whose generated name has User where the
 * binder's name does not.
 */
object AchievementUnlockedListBinder : (View) -> ItemStatisticsUserAchievementUnlockedListBinding {
    override fun invoke(view: View) = ItemStatisticsUserAchievementUnlockedListBinding.bind(view)
}

object TasksCompleteLineChartBinder : (View) -> ItemStatisticsTasksCompleteLineChartBinding {
    override fun invoke(view: View) = ItemStatisticsTasksCompleteLineChartBinding.bind(view)
}

object ExpChangedLineChartBinder : (View) -> ItemStatisticsExpChangedLineChartBinding {
    override fun invoke(view: View) = ItemStatisticsExpChangedLineChartBinding.bind(view)
}

object CoinChangedLineChartBinder : (View) -> ItemStatisticsCoinChangedLineChartBinding {
    override fun invoke(view: View) = ItemStatisticsCoinChangedLineChartBinding.bind(view)
}

object ExpPieBinder : (View) -> ItemStatisticsExpPieBinding {
    override fun invoke(view: View) = ItemStatisticsExpPieBinding.bind(view)
}

object StepCountDaysBinder : (View) -> ItemStatisticsStepCountDaysBinding {
    override fun invoke(view: View) = ItemStatisticsStepCountDaysBinding.bind(view)
}
