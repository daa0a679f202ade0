/*
 * Saves a purchase limit from its dialog when confirmed. The spinner's selected label is matched
 * against the four period labels passed in to get the limit type. The number field must parse to a
 * positive integer. A valid limit is either appended to the activity's purchase limit list or,
 * when an existing limit is being edited, changed in place with a list refresh, and then the
 * dialog closes.
 */
package net.galmetec.lifeup.mvp.ui.activity

import android.widget.Spinner
import com.google.android.material.textfield.TextInputLayout
import net.galmetec.lifeup.R
import net.galmetec.lifeup.datasource.repository.bean.PurchaseLimit
import com.afollestad.materialdialogs.MaterialDialog as AppDialog
import unnamed.CrashReporter
import unnamed.AppLogger as LogUtils
import unnamed.ErrorHandler
import com.afollestad.materialdialogs.customview.getCustomView
import unnamed.getInputText

class SavePurchaseLimitLambda(
    private val dialog: AppDialog,
    private val activity: AddShopItemActivity,
    private val arrayList: ArrayList<*>,
    private val purchaseLimit: PurchaseLimit?,
    private val strPerDay: String,
    private val strPerWeek: String,
    private val strPerMonth: String,
    private val strPerYear: String,
) : (AppDialog) -> Unit {
    override fun invoke(it: AppDialog) {
        val rootView = dialog.getCustomView()
        val limit = purchaseLimit ?: PurchaseLimit()

        // A missing or non-String selection becomes null, matches none of the labels and so throws
        // below.
        val selectedItem = rootView.findViewById<Spinner>(R.id.spinner_limit_type).selectedItem as? String

        // limit types: 0 per day, 1 per week, 2 per month, 3 per year
        limit.limitType =
            when {
                selectedItem == strPerDay -> 0
                selectedItem == strPerWeek -> 1
                selectedItem == strPerMonth -> 2
                selectedItem == strPerYear -> 3
                else -> throw IllegalStateException("unknown selected item")
            }

        // Empty or non-numeric input becomes 0; for example, "abc" gives 0 and "5" gives 5.
        val intNumber =
            rootView.findViewById<TextInputLayout>(R.id.til_number).getInputText().toIntOrNull() ?: 0

        // A zero or negative count shows an error message and returns without dismissing, so the
        // user can correct the value.
        if (intNumber <= 0) {
            ErrorHandler.showMessageRes(activity, 2131886964)
            return
        }

        limit.limitNumber = intNumber


        // Adapter errors are logged and reported rather than thrown, and the dialog is still
        // dismissed afterwards.
        try {
            if (purchaseLimit == null) activity.getPurchaseLimitAdapter().addData(limit)
            else activity.getPurchaseLimitAdapter().notifyDataSetChanged()
        } catch (e: Exception) {
            LogUtils.logException(e)
            CrashReporter.getInstance().recordException(e)
        }

        dialog.dismiss()
    }
}
