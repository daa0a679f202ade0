/*
 * Routes clicks on sub-task row icons by view id. The team-screen paths reach `AddTeamActivity`
 * through the `activity` getter. The add-screen paths (detail and checkbox) check that the host is
 * an `AddToDoItemActivity` and return otherwise. Edits made in the sheets are written into the
 * `SubTaskModel` held by the adapter.
 */
package net.galmetec.lifeup.activities

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputLayout
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.SubTaskModel
import net.galmetec.lifeup.ui.mvvm.add.task.AddToDoItemActivity
import unnamed.RewardDialogs

/**
 * A sub-task row's icons: on the team screen the coin icon opens the coin sheet; on the add screen
 * the detail icon opens the sub-task sheet (reminder, coins, delete) and the check icon toggles it
 * done, with its coin reward.
 */
class SubTaskChildClickListener private constructor(private val host: Activity) :
    BaseQuickAdapter.OnItemChildClickListener {

    /**
     * The only public constructors take these two activity types, so `host` is always one of them.
     */
    constructor(activity: AddTeamActivity) : this(activity as Activity)

    constructor(activity: AddToDoItemActivity) : this(activity as Activity)

    /** The team screen, which the coin sheet and its delete icon work on. */
    val activity: AddTeamActivity
        get() = host as AddTeamActivity

    /**
     * `position` and `pos` are the same adapter index.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, pos: Int) {
        val position = pos
        // iv_delete removes the row on both screens; iv_coin is the team screen's, iv_detail the add screen's.
        when (view.id) {
            // This removes the row from the adapter's list only; nothing is saved here.
            R.id.iv_delete -> adapter.remove(pos)
            R.id.iv_coin -> {
                val showCoinSheet = RewardCoinSheetShower(this, adapter, pos)
                showCoinSheet()
                // After the sheet is opened, focus goes back to the footer sub-task input.
                activity.findViewById<View>(R.id.foot_view_subtask)
                    .findViewById<EditText>(R.id.et_subTask).apply {
                        requestFocus()
                    }
            }
            R.id.iv_detail -> {
                // On a different host, this shadows `activity` and returns without doing anything.
                val activity = host as? AddToDoItemActivity ?: return
                val bottomSheetDialog = BottomSheetDialog(activity)
                (adapter.getItem(position) as? SubTaskModel)?.let { subTaskModel ->
                    val contentView =
                        LayoutInflater.from(activity).inflate(R.layout.dialog_subtask_bottom_sheet, null)

                    // The delete icon refocuses the footer input and then passes the sheet, model
                    // and index to the activity's delete dialog.
                    contentView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
                        activity.findViewById<android.view.View>(R.id.foot_view_subtask)
                            .findViewById<android.widget.EditText>(R.id.et_subTask).requestFocus()
                        activity.showSubTaskDeleteDialog(bottomSheetDialog, subTaskModel, position)
                    }
                    val tv_remind_subtask = (contentView.findViewById<TextInputLayout>(R.id.til_remindDate).editText)
                    // Input type 0 (`TYPE_NULL`) stops the keyboard from opening, so the field
                    // acts as a trigger for the time picker.
                    tv_remind_subtask?.setInputType(0)
                    // Clicks and focus gains both open the picker after 70 ms. A first tap that
                    // only gives the field focus still opens it through the focus listener.
                    tv_remind_subtask?.setOnClickListener {
                        tv_remind_subtask.postDelayed({
                            activity.showSetSubTaskReminderTime(subTaskModel, tv_remind_subtask)
                        }, 70L)
                    }
                    tv_remind_subtask?.setOnFocusChangeListener { v, hasFocus ->
                        if (hasFocus) {
                            tv_remind_subtask.postDelayed({
                                activity.showSetSubTaskReminderTime(subTaskModel, tv_remind_subtask)
                            }, 70L)
                        }
                    }
                    // The reminder field is pre-filled only when a reminder time is already set.
                    subTaskModel.remindTime?.let { tv_remind_subtask?.setText(activity.getSubTaskTimeFormatter().format(it)) }
                    val tv_reward_subtask = contentView.findViewById<TextInputLayout>(R.id.til_coin_num).editText
                    // A null reward shows as "0".
                    tv_reward_subtask?.setText((subTaskModel.rewardCoin ?: 0L).toString())
                    bottomSheetDialog.setOnDismissListener {
                        // Clearing the reminder field clears `remindTime`. Otherwise `remindTime`
                        // is left unchanged here.
                        if (tv_remind_subtask?.text?.toString().isNullOrEmpty()) {
                            subTaskModel.remindTime = null
                        }

                        // Non-numeric or blank reward text stores null.
                        subTaskModel.rewardCoin =
                            tv_reward_subtask?.text?.toString()?.toLongOrNull()
                    }
                    bottomSheetDialog.setContentView(contentView)
                    bottomSheetDialog.show()
                }
            }
            R.id.cb_taskItem -> {
                val activity = host as? AddToDoItemActivity ?: return
                (view as? ImageButton)?.let { iv ->
                    (adapter.getItem(position) as? SubTaskModel)?.let {
                        // A `taskStatus` of 0 means not done. Tapping marks the sub-task done and
                        // swaps the icon. Any other status marks it undone.
                        if (it.taskStatus == 0) {
                            iv.setImageResource(R.drawable.ic_checkbox_marked_circle_white_24dp)
                            activity.mSubTaskViewModel.markSubTaskDone(it)
                            (it.rewardCoin ?: 0L).toInt().let { rewardCoin ->
                                if (rewardCoin > 0)
                                    RewardDialogs.createRewardDialog(activity, coinNum = rewardCoin)?.show()
                            }
                        } else {
                            iv.setImageResource(R.drawable.ic_radio_button_unchecked_gray_24dp)
                            activity.mSubTaskViewModel.markSubTaskUndone(it)
                        }
                        // Only sub-tasks already linked to a task through `taskModelId` are saved
                        // asynchronously. Unlinked ones change in memory only.
                        if (it.taskModelId != null) {
                            it.saveAsync().listen(SilentSaveCallback)
                        }
                    }
                }
            }

            else -> {

            }
        }
    }
}
