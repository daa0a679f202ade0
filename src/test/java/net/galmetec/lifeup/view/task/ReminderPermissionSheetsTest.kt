/*
 * Walks the reminder permission prompts on the to-do editor. Picking a reminder time shows the
 * notification sheet first. Denying it for good makes the next reminder show the exact-alarm
 * sheet. With both permissions granted, no sheet appears. Sheets are bottom-sheet fragments found
 * by their tags, and each step idles the main looper so that shows and dismissals have happened
 * before the checks.
 */
package net.galmetec.lifeup.view.task

import android.Manifest
import android.app.Application
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import net.galmetec.lifeup.R
import net.galmetec.lifeup.ui.mvvm.add.task.AddToDoItemActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.AppPreferences
import unnamed.PermissionStore

/** Setting a task's reminder asks for notifications, then for exact alarms, until the user allows or skips each. */
@RunWith(RobolectricTestRunner::class)
class ReminderPermissionSheetsTest {

    @Before
    fun setUp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
    }

    private fun setReminder(activity: AddToDoItemActivity) {
        // Tapping this field opens the date-time picker as a MaterialDialog. Setting today's date
        // and confirming sets the reminder, and idling lets any permission sheet it triggers be
        // shown.
        activity.binding.editText7.performClick()
        val picker = ShadowDialog.getLatestDialog() as MaterialDialog
        picker.findViewById<com.afollestad.date.DatePicker>(R.id.datetimeDatePicker).setDate(java.util.Calendar.getInstance(), false)
        picker.getActionButton(WhichButton.POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Answers null when no fragment holds the tag, so it serves both to fetch a sheet and to check
     * that one is gone.
     */
    private fun sheet(activity: AddToDoItemActivity, tag: String) =
        activity.supportFragmentManager.findFragmentByTag(tag) as BaseSheet?

    @Test
    fun notificationSheetDenyIsKeptAndTheExactAlarmSheetFollows() {
        val activity = Robolectric.buildActivity(AddToDoItemActivity::class.java).setup().get()
        setReminder(activity)
        val notified = sheet(activity, "GetNotifiedBottomDialog")!!
        notified.requireView().findViewById<Button>(R.id.btn_deny).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // Deny opens a confirming dialog; after its positive button the stored prompt state is 2
        // and the notification sheet is gone.
        assertEquals(2, AppPreferences.INSTANCE.notificationPromptState)
        assertNull(sheet(activity, "GetNotifiedBottomDialog"))

        setReminder(activity) // notifications denied for good: now the exact-alarm sheet
        val exact = sheet(activity, "ExactAlarmBottomDialog")!!
        exact.requireView().findViewById<Button>(R.id.btn_go_settings).performClick()
        // Go to settings starts an intent with the platform's exact-alarm request action.
        assertEquals("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", shadowOf(activity).nextStartedActivity.action)
        exact.requireView().findViewById<Button>(R.id.btn_skip).performClick()
        ShadowLooper.idleMainLooper()
        // Skipping stores a dismiss state of 2, like the notification denial above.
        assertEquals(2, PermissionStore.dismissState)
    }

    @Test
    fun noSheetOnceBothAreAllowed() {
        // Grants notification posting and exact alarms up front, so setting a reminder finds
        // nothing to ask for.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        org.robolectric.shadows.ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val activity = Robolectric.buildActivity(AddToDoItemActivity::class.java).setup().get()
        setReminder(activity)
        assertTrue(activity.supportFragmentManager.fragments.none { it is BaseSheet })
    }
}

/**
 * The star projection lets the casts and type checks above match any sheet subclass, whatever its
 * type argument.
 */
private typealias BaseSheet = net.galmetec.lifeup.base.dialog.BaseBottomSheetDialogFragment<*>
