package unnamed

import android.app.Dialog
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.models.UserAchievementModel
import net.galmetec.lifeup.models.skill.SkillModel

/**
 * Builds the attribute-gain dialog, the counterpart of AttrDecreaseDialog: one line for each skill
 * with the experience gained and the level it stands at, and one for the coins.
 */
class AttrDialogBuilder(private val context: Context) {
    private val attributeLevelProvider = AttributeLevelProviderImpl.getInstance()
    private var showResult = false
    private var cancelable = true
    private var dismissCallback: (() -> kotlin.Unit)? = null

    /** Whether the dialog's button closes it (MaterialDialog's auto dismiss). */
    var autoDismiss = true

    /** When set, the experience was already added, so each skill's total is read again from the repository. */
    fun setShowResult(showResult: Boolean): AttrDialogBuilder {
        this.showResult = showResult
        return this
    }

    fun setCancelable(cancelable: Boolean): AttrDialogBuilder {
        this.cancelable = cancelable
        return this
    }

    /** Runs once the dialog is dismissed (the shop's effect dialogs show one after another). */
    fun setDismissCallback(callback: (() -> kotlin.Unit)?): AttrDialogBuilder {
        dismissCallback = callback
        return this
    }

    /** The reward of an unlocked user achievement, already paid: its coins and the EXP its skills got. */
    suspend fun build(model: UserAchievementModel): Dialog? {
        showResult = true
        val skills = model.getExtraInfo().expInfo?.skills.orEmpty()
            .mapNotNull { SkillRepositoryImpl.getInstance().findSkillModel(it) }
        val coin = (model.rewardCoin ?: 0L).toInt()
        return buildDialog(if (coin > 0) mapOf("coin" to coin) else emptyMap(), skills.map { it to model.expReward })
    }

    /**
     * After a punishment task (negative rewards, which giving up does not take) is given up: the hint about punishment
     * tasks, once (keyPunishmentTaskHint, which the settings' "show the guides again" sets back); null after that.
     */
    fun getPunishmentDialog(task: TaskModel): Dialog? {
        var dialog: Dialog? = null
        HintManager.runOnce("keyPunishmentTaskHint") {
            dialog = MaterialDialog(context).title(R.string.hint_punishment_task).message(R.string.hint_punishment_task_desc)
                .positiveButton(R.string.btn_ok)
        }
        return dialog
    }

    /**
     * [valueMap] holds the coins under "coin"; [changes] pairs each skill with the experience it
     * gained; [shopItem] is the used item whose effects they are, named in the title. Null when there
     * is nothing to show.
     */
    suspend fun buildDialog(
        valueMap: Map<String, Int>,
        changes: List<Pair<SkillModel, Int>>? = null,
        shopItem: ShopService.ShopItemInfos? = null
    ): Dialog? {
        val lines = ArrayList<String>()
        changes.orEmpty().forEach { (skill, gained) ->
            val id = skill.id
            val total = if (showResult && id != null) {
                SkillRepositoryImpl.getInstance().getExperienceOfSkillId(id)
            } else {
                skill.experience + gained
            }
            val name = AppUtils.resolveText(context, skill.content, skill.contentResName)
            lines.add(context.getString(R.string.effect_desc_in_exp, gained, name) +
                " (LV${attributeLevelProvider.getLevelModel(total).levelNum})")
        }
        valueMap["coin"]?.let { lines.add(context.getString(R.string.effect_desc_in_coins, it)) }
        if (lines.isEmpty()) return null

        val dialog = MaterialDialog(context)
            .title(text = shopItem?.let { it.shopItemName + " x" + it.numbers } ?: context.getString(R.string.dialog_gained_reward))
            .message(text = lines.joinToString("\n"))
            .positiveButton(R.string.btn_ok)
        dialog.setCancelable(cancelable)
        if (!autoDismiss) dialog.noAutoDismiss()
        dismissCallback?.let { callback -> dialog.setOnDismissListener { callback() } }
        if (context is LifecycleOwner) dialog.lifecycleOwner(context)
        return dialog
    }
}
