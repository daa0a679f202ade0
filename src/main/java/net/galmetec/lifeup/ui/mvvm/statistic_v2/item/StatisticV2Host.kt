package net.galmetec.lifeup.ui.mvvm.statistic_v2.item

/** What the statistics v2 rows ask of their page: another range, the range card opened or closed, a shop list, a coin line. */
interface StatisticV2Host {
    /** A range button of the range card: today, the last 7, 30 or 365 days (by the button's view id). */
    fun selectRange(buttonId: Int)

    /** The days from [start] (epoch milliseconds of a day) to the end of today. */
    fun selectCustomRange(start: Long)

    fun toggleTimeRangeExpanded()

    fun selectShopRecordType(type: ShopRecordType)

    fun setCoinAlternative(useAlternative: Boolean)
}
