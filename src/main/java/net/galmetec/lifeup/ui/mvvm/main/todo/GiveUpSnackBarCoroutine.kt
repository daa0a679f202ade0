/*
 * Shows a short snackbar after a task is given up, reporting the experience lost and, when it is
 * positive, the coins lost. The snackbar has an action that opens ExpActivity. invoke builds and
 * shows it straight away without suspending.
 */
package net.galmetec.lifeup.ui.mvvm.main.todo

import android.content.Intent
import android.view.View
import com.google.android.material.snackbar.Snackbar
import net.galmetec.lifeup.R
import net.galmetec.lifeup.mvp.ui.activity.ExpActivity

/**
 * Snackbar 提示：放弃任务后展示惩罚信息。
 */
class GiveUpSnackBarCoroutine(
    private val punishedCoin: Long,
    private val fragment: ToDoFragment,
    private val punishedExp: Int,
) {
    suspend operator fun invoke() {
        fun openExpActivity(view: View) {
            val intent = Intent(fragment.activity, ExpActivity::class.java)
            fragment.startActivity(intent)
        }

        fun advanceSnackBar() {
            // A coin penalty of zero or less selects the message with only the experience value;
            // for example, coin 0 and exp 5 fill just the one placeholder.
            val msg = if (punishedCoin <= 0) {
                fragment.getString(R.string.give_up_success, punishedExp)
            } else {
                fragment.getString(R.string.give_up_success_with_coin, punishedExp, punishedCoin)
            }
            val snack = Snackbar.make(
                fragment.view?.findViewById<View>(R.id.coordinator_layout)!!,
                msg,
                Snackbar.LENGTH_SHORT,
            )
            val seeText = fragment.getString(2131887037)
            // The clicked view is passed on but not used; the activity is started from the
            // fragment.
            snack.setAction(seeText) { openExpActivity(it) }
                .show()
        }

        advanceSnackBar()
    }
}
