/*
 * Opens TaskCountDialog for a saved count model and reads the count field the dialog fills in. It
 * then types a new count and presses the positive button. Finally it checks what onConfirm
 * received and what was stored for the model.
 */
package unnamed

import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.getCustomView
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskCountExtraModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** A counted task's dialog: the count starts one step on, and confirming saves it and reports it. */
@RunWith(RobolectricTestRunner::class)
class TaskCountDialogTest {
    @Test
    fun confirmingSavesTheEnteredCountAndReportsIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The app theme is applied before the dialog is created from this activity.
        activity.setTheme(R.style.AppTheme)
        LitePal.initialize(activity)
        // The assertions show a target of 5 and a current count of 2, so the field is expected to
        // start at 2 + 1 = 3.
        val model = TaskCountExtraModel(5, 2, Date()).apply { save() }
        var reported: Triple<Boolean, Int, Int>? = null

        val dialog = TaskCountDialog(activity, activity, model, false)
            .onConfirm { force, count, target -> reported = Triple(force, count, target) }
        dialog.dialog.show()
        // Idles the main looper so the shown dialog's views are in place before they are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        val count = dialog.dialog.getCustomView().findViewById<EditText>(R.id.et_current_times)
        assertEquals("3", count.text.toString())

        count.setText("4")
        dialog.dialog.getActionButton(WhichButton.POSITIVE).performClick()

        // force is false, the count is the typed 4, and the target stays 5.
        assertEquals(Triple(false, 4, 5), reported)
        assertEquals(4, LitePal.find(TaskCountExtraModel::class.java, model.id!!)!!.currentTimes)
    }
}
