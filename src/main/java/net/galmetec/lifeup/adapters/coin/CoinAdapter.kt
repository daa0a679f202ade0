/*
 * Binds coin history sections. Header sections show their day text. The others show one coin
 * record: a signed change coloured by direction, its reason, its formatted time and the total.
 */
package net.galmetec.lifeup.adapters.coin

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.R
import unnamed.CoinSection
import unnamed.DateFormatHelper

/** The coin history's rows: day headers, and records with their change, reason, time and balance. */
class CoinAdapter(layoutResId: Int, sectionHeadResId: Int, data: List<CoinSection>) :
    BaseSectionQuickAdapter<CoinSection, BaseViewHolder>(layoutResId, sectionHeadResId, data) {
    /**
     * One formatter is built per adapter and reused for every row's time.
     */
    private val timeFormat = DateFormatHelper.getInstance().getMediumDateTimeFormat()

    override fun convertHead(helper: BaseViewHolder, item: CoinSection) {
        helper.setText(R.id.tv_coin_header, item.header)
    }

    override fun convert(helper: BaseViewHolder, item: CoinSection) {
        // A section without a coin model returns before any view is set.
        val coin = item.coinModel ?: return
        // For example, changedValue 5 with isDecrease shows "-5" in the negative colour, and
        // without it shows "+5".
        val sign = if (coin.isDecrease) "-" else "+"
        helper.setText(R.id.tv_coin_content, coin.content)
            .setText(R.id.tv_coin_time, coin.createTime?.let { timeFormat.format(it) } ?: "")
            .setText(R.id.tv_coin_value, sign + coin.changedValue)
            .setText(R.id.tv_coin_total, coin.totalValue.toString())
            .setTextColor(R.id.tv_coin_value, ContextCompat.getColor(mContext, if (coin.isDecrease) R.color.coin_negative else R.color.coin_positive))
    }
}
