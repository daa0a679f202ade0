/*
 * Runs the create-team activity against LocalApiServer, whose answers map a path to an HTTP status
 * and a body, and reads back the raw requests it recorded. One test fills the form with a random
 * coin range and a sub-task, then checks the posted JSON. The other checks that an empty title
 * sends nothing and that a refused reply keeps the form open. setUp starts the server before each
 * test and tearDown stops it after.
 */
package net.galmetec.lifeup.activities

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.android.material.textfield.TextInputLayout
import net.galmetec.lifeup.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.LocalApiServer

/** The create-team form against a local server that the app's hosts setting points at. */
@RunWith(RobolectricTestRunner::class)
class AddTeamActivityTest {
    private val api = LocalApiServer()
    private val requests get() = api.requests

    @Before
    fun setUp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        // The default answer is a success; a test that needs another answer overwrites it before
        // building the activity.
        api.answers["/teams/new"] = 200 to """{"code":200,"data":{}}"""
        api.start()
    }

    @After
    fun tearDown() = api.stop()

    /**
     * Polls through LocalApiServer.waitFor for conditions that only turn true once the server has
     * answered.
     */
    private fun waitFor(done: () -> Boolean) = LocalApiServer.waitFor(done)

    @Test
    fun createsTeamWithRandomCoinAndSubTask() {
        val activity = Robolectric.buildActivity(AddTeamActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_team_title).setText("Run")
        activity.findViewById<android.view.View>(R.id.foot_view_subtask).apply {
            findViewById<EditText>(R.id.et_subTask).setText("5 km")
            // The footer's iv_delete click commits the typed sub-task here: the request later
            // carries subTasks ["5 km"].
            findViewById<android.view.View>(R.id.iv_delete).performClick()
        }
        activity.findViewById<TextView>(R.id.tv_coin).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // With random coins on, til_coin_num is the minimum and til_coin_max the maximum, and the
        // coin field then shows them as "5 - 12".
        dialog.findViewById<android.widget.CheckBox>(R.id.cb_enable_random).isChecked = true
        dialog.findViewById<TextInputLayout>(R.id.til_coin_num).editText!!.setText("5")
        dialog.findViewById<TextInputLayout>(R.id.til_coin_max).editText!!.setText("12")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        assertEquals("5 - 12", activity.findViewById<TextView>(R.id.tv_coin).text.toString())

        activity.findViewById<android.view.View>(R.id.btn_create_team).performClick()
        waitFor { activity.isFinishing }

        // One create click gives exactly one request.
        assertEquals(1, requests.size)
        val request = requests[0]
        assertTrue(request, request.startsWith("POST /teams/new "))
        assertTrue(request, request.contains("\"teamTitle\":\"Run\""))
        // The range is sent as a base and a spread: coin 5, and coinVariable 7, which is 12 - 5.
        assertTrue(request, request.contains("\"coin\":5") && request.contains("\"coinVariable\":7"))
        assertTrue(request, request.contains("\"subTasks\":[\"5 km\"]"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun refusedTeamKeepsTheFormOpen() {
        api.answers["/teams/new"] = 200 to """{"code":500,"msg":"busy"}"""
        val activity = Robolectric.buildActivity(AddTeamActivity::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.btn_create_team).performClick()
        // Idling the main looper lets the click's handling finish, so the empty-title check below
        // sees the final request list.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(requests.isEmpty())

        activity.findViewById<EditText>(R.id.et_team_title).setText("Run")
        activity.findViewById<android.view.View>(R.id.btn_create_team).performClick()
        // Waiting for the button to be enabled, not only for the request, lets the reply's
        // handling finish before the asserts run.
        waitFor { requests.isNotEmpty() && activity.findViewById<android.view.View>(R.id.btn_create_team).isEnabled }
        assertEquals(1, requests.size)
        // A body code of 500 under HTTP status 200 is a refusal, so the activity stays open.
        assertFalse(activity.isFinishing)
    }
}
