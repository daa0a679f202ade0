/*
 * Saves two feelings, opens the main screen and picks the drawer's feelings entry. It then builds
 * the started activity from the captured intent and checks the list order before and after the
 * favourite filter.
 */
package net.galmetec.lifeup.mvp.ui.activity

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.navigation.NavigationView
import java.util.Date
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.FeelingsModel
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The drawer's feelings entry lists the saved feelings, newest first, and its favourite filter keeps the favourites. */
@RunWith(RobolectricTestRunner::class)
class FeelingsActivityTest {

    @Test
    fun theDrawersFeelingsListTheSavedFeelings() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        // Dates of 1,000 and 2,000 ms give a fixed order with "glad" newer, and only "glad" is a
        // favourite.
        FeelingsModel("calm", Date(1_000)).save()
        FeelingsModel("glad", Date(2_000)).apply { isFav = true }.save()

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_feelings, 0)
        // Building from nextStartedActivity gives the activity the same intent the drawer sent.
        val feelings = Robolectric.buildActivity(FeelingsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Idling runs the posted load before the adapter is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("glad", "calm"), feelings.mAdapter.data.map { it.charContent })

        // Only the favourite is left after the filter is turned on.
        feelings.presenter.toggleFavoriteFilter()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("glad"), feelings.mAdapter.data.map { it.charContent })
    }
}
