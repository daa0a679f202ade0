/*
 * Handles a pick in a swipe-action list dialog. It turns the list position into a stored action
 * code, saves it for the left or right swipe, tells the settings fragment, and then destroys the
 * main activity.
 */
package net.galmetec.lifeup.ui.deprecated

import net.galmetec.lifeup.application.ActivityManager
import com.afollestad.materialdialogs.MaterialDialog as DialogBuilder
import unnamed.SwipeSettings

internal class TaskDirectionAction(
    private val direction: Int,
    private val fragment: SettingActivity.SettingTaskFragment
) : Function3<DialogBuilder, Int, CharSequence, Unit> {
    override fun invoke(dialog: DialogBuilder, which: Int, text: CharSequence) {
        // Maps the chosen list position to the stored action code
        val action = when (which) {
            1 -> 1
            2 -> 4
            3 -> 2
            4 -> 3
            5 -> 5
            6 -> 6
            else -> 0
        }

        // Direction 0 means left and 1 means right. Any other value throws before anything is
        // saved.
        when (direction) {
            0 -> SwipeSettings.setLeftSwipeAction(action)
            1 -> SwipeSettings.setRightSwipeAction(action)
            else -> throw IllegalStateException("Wrong directions")
        }

        SettingActivity.SettingTaskFragment.onSwipeActionChanged(fragment)
        ActivityManager.destroyMainActivity()
    }
}
