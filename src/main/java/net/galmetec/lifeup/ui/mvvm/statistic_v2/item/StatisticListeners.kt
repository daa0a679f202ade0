package net.galmetec.lifeup.ui.mvvm.statistic_v2.item

import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.GridLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.datePicker
import com.chad.library.adapter.base.util.MultiTypeDelegate
import java.util.Calendar
import net.galmetec.lifeup.R
import net.galmetec.lifeup.mvp.ui.activity.ExpActivity
import net.galmetec.lifeup.ui.mvp.coin.CoinActivity

/**
 * The clicks of statistics v2 rows, by [code]: 0 the coin chart's "more" (the coin history), 1 the EXP chart's
 * "more" (the EXP history), 2 a shop record kind, 3 a range button, 4 the range card's header, 5 the range card's
 * day picker.
 */
class StatisticClickListener(private val adapter: StatisticV2Adapter, private val code: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val host = adapter.host
        when (code) {
            0 -> view.context.startActivity(Intent(view.context, CoinActivity::class.java))
            1 -> view.context.startActivity(Intent(view.context, ExpActivity::class.java))
            2 -> host.selectShopRecordType(
                when (view.id) {
                    R.id.btn_used -> ShopRecordType.TYPE_USED
                    R.id.btn_unboxes -> ShopRecordType.TYPE_UNBOXES
                    else -> ShopRecordType.TYPE_PURCHASE
                }
            )
            3 -> host.selectRange(view.id)
            4 -> host.toggleTimeRangeExpanded()
            5 -> MaterialDialog(view.context).show {
                datePicker(maxDate = Calendar.getInstance()) { _, date -> host.selectCustomRange(date.timeInMillis) }
                positiveButton(R.string.dialog_button_confirm)
            }
        }
    }
}

/** The coin chart's switch (code 0): the lost line with or without the rewards taken back by undoing. */
class StatisticCheckedChangeListener(private val adapter: StatisticV2Adapter, private val code: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (code == 0) adapter.host.setCoinAlternative(isChecked)
    }
}

/**
 * View types of the statistics v2 lists: mode 1 the rows' [StatisticItem.itemType]; mode 0 the EXP list's rows,
 * 1 for a loss.
 */
class ItemTypeDelegate(private val mode: Int) : MultiTypeDelegate<Any>() {
    override fun getItemType(t: Any): Int =
        if (mode == 1) (t as StatisticItem).itemType else if ((t as NamedValue).value < 0) 1 else 0
}

/** On a grid, the number cards take one column and the charts, lists and titles the whole row. */
class StatisticSpanSizeLookup(private val adapter: StatisticV2Adapter, private val spanCount: Int) :
    GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int =
        when ((adapter.getItem(position) as? StatisticItem)?.itemType) {
            0, 1, 5, 6, 7, 8, 9, 14, 15, 16, 17, 18, 19 -> 1
            else -> spanCount
        }
}
