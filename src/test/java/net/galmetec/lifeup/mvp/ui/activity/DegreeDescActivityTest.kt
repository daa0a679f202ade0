/*
 * Opens the degree explanation screen and checks that its toolbar shows the screen's title string.
 */
package net.galmetec.lifeup.mvp.ui.activity

import androidx.appcompat.widget.Toolbar
import net.galmetec.lifeup.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The importance and difficulty explanation opens on its own layout and title. */
@RunWith(RobolectricTestRunner::class)
class DegreeDescActivityTest {

    @Test
    fun theDegreePageShowsItsTitle() {
        val page = Robolectric.buildActivity(DegreeDescActivity::class.java).setup().get()

        assertEquals(page.getString(R.string.title_activity_degree_desc), page.findViewById<Toolbar>(R.id.toolbar).title)
    }
}
