/*
 * Starts TransitActivity and checks, through Robolectric's record of started activities, that it
 * launched AddToDoItemActivity and is finishing.
 */
package net.galmetec.lifeup.activities

import net.galmetec.lifeup.ui.mvvm.add.task.AddToDoItemActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Quick add opens the add-task screen and closes itself. */
@RunWith(RobolectricTestRunner::class)
class TransitActivityTest {

    @Test
    fun opensTheAddTaskScreen() {
        val activity = Robolectric.buildActivity(TransitActivity::class.java).setup().get()

        // nextStartedActivity gives the first recorded intent; its component may be null, hence
        // the safe call.
        assertEquals(AddToDoItemActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }
}
