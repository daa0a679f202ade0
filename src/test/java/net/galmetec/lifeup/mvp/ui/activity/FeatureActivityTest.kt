/*
 * Checks the what's-new pager: its card count, that the first page is the newest card, and that
 * the close icon finishes the activity.
 */
package net.galmetec.lifeup.mvp.ui.activity

import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import net.galmetec.lifeup.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** What's new: the cards newest first, and the close button. */
@RunWith(RobolectricTestRunner::class)
class FeatureActivityTest {

    @Test
    fun showsTheCardsNewestFirstAndCloses() {
        val activity = Robolectric.buildActivity(FeatureActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.container)
        // The count is fixed at 14, so adding or removing a card means changing it.
        assertEquals(14, pager.adapter!!.count)
        // The first page is the v1.76.0 card, checked by both its title string and version text.
        assertEquals(activity.getString(R.string.card_v176_title), pager.findViewById<TextView>(R.id.tv_card_title).text.toString())
        assertEquals("v1.76.0", pager.findViewById<TextView>(R.id.tv_card_version).text.toString())

        // Tapping the close icon must finish the activity.
        activity.findViewById<android.view.View>(R.id.iv_close).performClick()
        assertTrue(activity.isFinishing)
    }
}
