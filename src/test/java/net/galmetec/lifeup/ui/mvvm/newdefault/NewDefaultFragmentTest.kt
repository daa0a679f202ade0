/*
 * Opens the task defaults screen, picks the third urgency level from its list dialog, and checks
 * both the stored default and the detail text shown on the screen.
 */
package net.galmetec.lifeup.ui.mvvm.newdefault

import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.getRecyclerView
import net.galmetec.lifeup.R
import net.galmetec.lifeup.mvp.mvvm.newdefault.NewDefaultActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.RepositoryHolder

/** The task defaults screen stores a picked default and shows it. */
@RunWith(RobolectricTestRunner::class)
class NewDefaultFragmentTest {

    @Test
    fun aLevelPickedOnTheDefaultsScreenIsStoredAndShown() {
        val activity = Robolectric.buildActivity(NewDefaultActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.cl_default_urgency_degree).performClick()
        val list = (ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView()
        // The dialog's RecyclerView is never attached to a window here, so it is measured and laid
        // out by hand; without this, it creates no view holders to click.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        // Adapter position 2 is the third entry, which is stored as urgency 3 and shown as "LV3".
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Runs the posted work on the main looper so the stored value and the label are updated
        // before the assertions.
        ShadowLooper.idleMainLooper()

        assertEquals(3, RepositoryHolder.companion.getDefaultRepository().getDefaultTaskState().urgency)
        assertEquals("LV3", activity.findViewById<TextView>(R.id.tv_default_urgency_detail).text.toString())
    }
}
