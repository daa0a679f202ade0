/*
 * Wires the create-team form and posts it. loadTask connects the sub-task list, its footer input
 * row, the coin dialog and the create button. The coin dialog's handler reports back through
 * updateCoinMin, updateCoinRange and applyCoinSelection, and those three fields hold the state
 * that createTeam later reads. createTeam checks the title, adds any pending footer text, builds a
 * TeamVO and sends it in a lifecycle coroutine while the button is disabled.
 */
package net.galmetec.lifeup.activities

import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onShow
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.subtask.SubTaskAdapter
import net.galmetec.lifeup.base.BaseActivity
import net.galmetec.lifeup.base.BaseNetwork
import net.galmetec.lifeup.datasource.network.vo.TeamVO
import net.galmetec.lifeup.models.SubTaskModel
import unnamed.CallAwaiter
import unnamed.HintManager
import unnamed.ResponseUnwrapper
import unnamed.TeamApi
import unnamed.ToDoServiceImpl

/**
 * The create-team screen (the World tab's team list fab): title, description, coin reward (fixed,
 * random range or auto-calculated) and sub-tasks, posted to the app's server through TeamApi.
 */
class AddTeamActivity : BaseActivity() {

    /**
     * Built when the activity object is constructed, before loadTask runs.
     */
    private val teamApi: TeamApi = BaseNetwork().retrofit.create(TeamApi::class.java)
    private lateinit var subTaskAdapter: SubTaskAdapter
    /**
     * The base reward; coinRange is sent as the random spread only while isRandomCoin is set. For
     * example, min 10 and range 5 with random on send coin 10 and coinVariable 5; with random off
     * they send coinVariable 0.
     */
    private var coinMin = 0L
    private var coinRange = 0L
    private var isRandomCoin = false

    override fun getLayoutId(): Int = R.layout.activity_add_team

    override fun loadTask() {
        setTitle(R.string.title_activity_add_team_item)
        // Starts empty; rows arrive only through commitFooterInput and leave through
        // deleteSubTask.
        subTaskAdapter = SubTaskAdapter(ArrayList(), SubTaskContentUpdater, R.id.iv_coin)
        subTaskAdapter.setOnItemChildClickListener(SubTaskChildClickListener(this))
        findViewById<RecyclerView>(R.id.rv_subtask).apply {
            layoutManager = LinearLayoutManager(this@AddTeamActivity)
            adapter = subTaskAdapter
        }
        val footer = findViewById<View>(R.id.foot_view_subtask)
        // The footer's delete icon serves as its add button. It starts INVISIBLE, which keeps its
        // space, and a tap commits the typed text.
        val footerAddButton = footer.findViewById<ImageView>(R.id.iv_delete)
        footerAddButton.visibility = View.INVISIBLE
        footerAddButton.setOnClickListener { commitFooterInput() }
        // The focus listener is given the footer's check button, this activity and the add button.
        footer.findViewById<EditText>(R.id.et_subTask).onFocusChangeListener =
            FooterFocusChangeListener(footer.findViewById<ImageButton>(R.id.cb_taskItem), this, footerAddButton)
        findViewById<TextView>(R.id.tv_coin).setOnClickListener { showCoinDialog() }
        findViewById<View>(R.id.btn_create_team).setOnClickListener { createTeam() }
        HintManager.runOnce("keyAddTeamHint") {
            MaterialDialog(this).title(R.string.hint).message(R.string.hint_add_team).positiveButton(R.string.btn_ok)
                .onShow(AddTeamHintLogger).show()
        }
    }

    /** The coin sheet's delete icon: the sub-task leaves the list. */
    fun deleteSubTask(dialog: BottomSheetDialog, task: SubTaskModel, position: Int) {
        subTaskAdapter.remove(position)
    }

    /** The footer input lost focus: its text becomes a sub-task. */
    fun onFooterUnfocused() {
        commitFooterInput()
    }

    fun updateCoinMin(coin: Long) {
        coinMin = coin
    }

    fun updateCoinRange(range: Long) {
        coinRange = range
    }

    /** The coin dialog closed with a choice; a fixed or auto-calculated reward has no range. */
    fun applyCoinSelection(isRandom: Boolean) {
        isRandomCoin = isRandom
        // Clearing the range here keeps an old random spread from being sent after the user
        // switches to a fixed reward.
        if (!isRandom) coinRange = 0
    }

    private fun commitFooterInput() {
        val input = findViewById<View>(R.id.foot_view_subtask).findViewById<EditText>(R.id.et_subTask)
        val content = input.text.toString().trim()
        // Blank or whitespace-only input adds nothing. The field is cleared after adding so a
        // later commit, such as the one in createTeam, does not add the same text twice.
        if (content.isNotEmpty()) {
            subTaskAdapter.addData(SubTaskModel().apply { this.content = content })
            input.setText("")
        }
    }

    private fun showCoinDialog() {
        // With noAutoDismiss the buttons don't close the dialog themselves. The confirm handler
        // gets the dialog and its custom view, and cancel must dismiss explicitly.
        val dialog = MaterialDialog(this)
            .title(R.string.team_coin_reward)
            .customView(R.layout.dialog_team_coin)
            .noAutoDismiss()
        dialog.positiveButton(R.string.submit, click = CoinDialogConfirmHandler(dialog, this, dialog.getCustomView()))
        dialog.negativeButton(R.string.team_add_cancel) { it.dismiss() }
        dialog.show()
    }

    private fun createTeam() {
        val title = findViewById<EditText>(R.id.et_team_title).text.toString().trim()
        // An empty title stops here, before any request is made.
        if (title.isEmpty()) {
            showMessageRes(R.string.hint_add_team_title)
            return
        }
        // Text still typed in the footer becomes a sub-task, so it is included in the team.
        commitFooterInput()
        val team = TeamVO().apply {
            teamTitle = title
            teamDesc = findViewById<EditText>(R.id.et_team_desc).text.toString().trim()
            coin = coinMin
            coinVariable = if (isRandomCoin) coinRange else 0
            // Blank sub-task contents are dropped from what is sent.
            subTasks = subTaskAdapter.data.map { it.content }.filter { it.isNotBlank() }
        }
        val button = findViewById<View>(R.id.btn_create_team)
        // Disabled while the request runs so repeated taps can't post twice. The finally block
        // re-enables it after success, failure or an exception.
        button.isEnabled = false
        lifecycleScope.launch {
            try {
                val result = ResponseUnwrapper.unwrap(CallAwaiter.await(teamApi.createTeam(team)))
                if (result?.isSuccess == true) {
                    // The returned team is stored locally; a missing teamId becomes -1 and a
                    // missing description becomes empty.
                    result.data?.let { ToDoServiceImpl.getInstance().addOrUpdateTeamTask(it, it.teamId ?: -1L, it.teamDesc.orEmpty()) }
                    showMessageRes(R.string.network_add_team_success)
                    finish()
                } else {
                    // The server's message is preferred and falls back to the generic failure
                    // text.
                    showMessage(result?.msg ?: getString(R.string.network_add_team_fail))
                }
            } catch (e: Exception) {
                showMessageRes(R.string.network_add_team_fail)
            } finally {
                button.isEnabled = true
            }
        }
    }
}
