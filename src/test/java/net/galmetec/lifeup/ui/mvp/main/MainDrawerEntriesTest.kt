/*
 * Opens the main screen and waits for the drawer's lab entry to get its dot, an action view. It
 * then taps the entry and checks that the lab activity starts and the dot disappears. Finally it
 * taps help and checks that a web view screen starts with the help page's address.
 */
package net.galmetec.lifeup.ui.mvp.main

import com.google.android.material.navigation.NavigationView
import net.galmetec.lifeup.R
import net.galmetec.lifeup.mvp.mvvm.common.WebViewActivity
import net.galmetec.lifeup.mvp.mvvm.lab.LabActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.LocalApiServer

/** The drawer's lab and help entries: each opens its screen, and the lab's dot goes once it is opened. */
@RunWith(RobolectricTestRunner::class)
class MainDrawerEntriesTest {

    @Test
    fun theLabEntryOpensTheLabAndLosesItsDotAndHelpOpensTheHelpPage() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
        // The dot is attached asynchronously after setup, so the check polls instead of reading it
        // at once.
        LocalApiServer.waitFor { menu.findItem(R.id.nav_lab).actionView != null }
        assertNotNull(menu.findItem(R.id.nav_lab).actionView)

        menu.performIdentifierAction(R.id.nav_lab, 0)
        assertEquals(LabActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Clearing the dot also happens later than the tap, hence the second poll.
        LocalApiServer.waitFor { menu.findItem(R.id.nav_lab).actionView == null }
        assertNull(menu.findItem(R.id.nav_lab).actionView)

        menu.performIdentifierAction(R.id.nav_help, 0)
        val help = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, help.component!!.className)
        // The url extra must be present and begin with the help site's address.
        assertTrue(help.getStringExtra("url")!!.startsWith("http://wiki.app.example/"))
    }
}
