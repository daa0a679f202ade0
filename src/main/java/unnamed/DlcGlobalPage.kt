package unnamed

import android.content.Context
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import net.galmetec.lifeup.ui.mvvm.dlc.DlcPurchaseViewModel

/** The global add-on page's redeem-code dialog; an empty code keeps "Redeem" off, restore asks for the purchases again. */
class RedeemDialog(private val context: Context, private val viewModel: DlcPurchaseViewModel, private val restorable: Boolean) {
    fun show() {
        MaterialDialog(context).show {
            title(text = "Redeem code")
            input(hint = "Code") { _, code -> viewModel.redeemCode(code.toString()) }
            if (restorable) neutralButton(text = "Restore") { viewModel.restoreStatus(true) }
            positiveButton(text = "Redeem")
            negativeButton(android.R.string.cancel)
        }
    }
}

/** The Pro version's purchase channels, as the global page lists them. */
object PurchaseChannels {
    fun open(dialog: MaterialDialog, index: Int) {
        val context = dialog.context
        when (index) {
            // Google Play's billing (a stand-in here) lists no product, so the purchase stays unpaid
            0 -> MainScope().launch {
                DlcPurchaseRepository.restore()
                ErrorHandler.showMessage(context, if (DlcPurchaseRepository.isMember()) "You have get the Pro version!" else "Google Play lists no Pro version to buy: not paid")
            }
            1 -> AppUtils.openUrl(context, "amzn://apps/android?p=" + context.packageName)
            2 -> AppUtils.openUrl(context, "https://www.buymeacoffee.com/demoapp")
            3 -> AppUtils.openUrl(context, "https://www.patreon.com/demoapp")
        }
    }
}

object StatusBarUtils {
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}

/** Lifts [targetView] (its shadow) while this scroll view is scrolled off its top. */
fun View.setScrollViewCallbacks(targetView: View) {
    setOnScrollChangeListener { _, _, scrollY, _, _ ->
        targetView.elevation = if (scrollY > 0) 4 * resources.displayMetrics.density else 0f
    }
}
