/*
 * Confirm action for the purchase limit dialog. It reads the chosen period from the spinner and
 * the count from the number field, writes both into a purchase limit, then adds it to or refreshes
 * the activity's limit list before closing the dialog. A count that is missing, non-numeric or not
 * positive shows a toast and leaves the dialog open.
 */
package net.galmetec.lifeup.ui.mvp.addshop

import android.widget.Spinner
import com.google.android.material.textfield.TextInputLayout
import net.galmetec.lifeup.R
import net.galmetec.lifeup.datasource.repository.bean.PurchaseLimit
import net.galmetec.lifeup.mvp.ui.activity.AddShopItemActivity
import unnamed.AppLogger
import unnamed.CrashReporter
import com.afollestad.materialdialogs.MaterialDialog as DialogBuilder
import com.afollestad.materialdialogs.customview.getCustomView
import unnamed.ErrorHandler
import unnamed.text

class PurchaseLimitConfirmAction(
    private val dialog: DialogBuilder,
    private val purchaseLimit: PurchaseLimit?,
    private val strPerDay: String,
    private val strPerWeek: String,
    private val strPerMonth: String,
    private val strPerYear: String,
    private val activity: AddShopItemActivity
) : (DialogBuilder) -> Unit {
    override fun invoke(it: DialogBuilder) {
        val customView = dialog.getCustomView()
        // This local shadows the field: it is the edited limit when one was passed, otherwise a
        // fresh one. The field is still checked below to tell the two cases apart.
        val purchaseLimit = purchaseLimit ?: PurchaseLimit()
        // The spinner's selected item is compared with the four label strings given to the
        // constructor. A null or unmatched item reaches error() and throws IllegalStateException.
        val type = customView.findViewById<Spinner>(R.id.spinner_limit_type).selectedItem as? String
        // Limit type: 0 per day, 1 per week, 2 per month, 3 per year
        val limitType = when (type) {
            strPerDay -> 0
            strPerWeek -> 1
            strPerMonth -> 2
            strPerYear -> 3
            else -> error("unknown selected item")
        }
        purchaseLimit.limitType = limitType
        val it = customView.findViewById<TextInputLayout>(R.id.til_number).text

        // For example, "5" gives 5, while "" or "abc" give 0 and "-2" gives -2, so all three are
        // rejected below.
        val number = it?.toIntOrNull() ?: 0
        if (number <= 0) {
            ErrorHandler.showMessageRes(activity, R.string.toast_purchase_limit_wrong)
            return
        }
        purchaseLimit.limitNumber = number
        // If the adapter update fails, the error is logged and reported, and the dialog still
        // closes.
        try {
            if (this.purchaseLimit == null) {
                activity.purchaseLimitAdapter.addData(purchaseLimit)
            } else {
                activity.purchaseLimitAdapter.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            AppLogger.error(e)
            CrashReporter.getInstance().recordException(e)
        }
        dialog.dismiss()
    }
}
