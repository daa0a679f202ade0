/*
 * Builds a two-page dialog for spending the exchangeable tomato count: a main page showing the
 * balance with eat and sell buttons, and a confirm page where the user enters an amount and sees a
 * preview. createDialog wires the views and listeners, switchPage fills the confirm page for
 * eating or selling and animates to it, and switchToMainPage animates back. The count EditText is
 * shared by both modes, so a single TextWatcher is kept in countWatcher and replaced on each
 * switch. Eating converts tomatoes to experience on an IO coroutine before showing a result
 * dialog, while selling runs synchronously and shows a coin reward dialog.
 */
package unnamed

import unnamed.AppLogger as Logger3
import unnamed.AppUtils.resolveText as resolveString
import unnamed.ToastHelper as Logger2
import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.LifecycleOwner
import androidx.transition.TransitionManager

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.internal.main.DialogScrollView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.google.android.material.button.MaterialButton
import com.google.android.material.transition.MaterialSharedAxis

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.skill.SkillModel

class SkillRewardDialog {

    /**
     * Set by createDialog; used to pick the preview skill and to build the result list after
     * eating.
     */
    private var skillModels : List<SkillModel>? = null

    /**
     * Holds the one watcher currently attached to the count field, so switchPage can detach it
     * before attaching the one for the other mode.
     */
    private var countWatcher: TextWatcher? = null

    private val tomatoService: CounterSource = TomatoRepositoryImpl.getRepository()
    /**
     * Read once on first access and then fixed for this instance, so the balance, the initial
     * input and every over-limit check compare against the same number. The NONE mode adds no
     * locking, so the first read is expected on the main thread.
     */
    val maxTomatoCount : Int by lazy(LazyThreadSafetyMode.NONE) { tomatoService.getExchangeableTomatoCount() }

    fun createDialog(context: Context, skillModels: List<SkillModel>): MaterialDialog {
        val dialog = MaterialDialog(context)
        dialog.title(text = context.getString(2131886887))
        dialog.customView(2131493079, scrollable = true)

        this.skillModels = skillModels
        dialog.getCustomView()
        val contentView = dialog.getCustomView()

        // Shows the balance with an "x" prefix, e.g. 5 gives "x5".
        contentView.findViewById<TextView>(R.id.tv_main_balance).text = "x" + maxTomatoCount

        //edit text
        contentView.findViewById<EditText>(R.id.et_tomato_count).setText(maxTomatoCount.toString())

        // May be null when the content is not scrollable, which is why scrollToTop uses a safe
        // call.
        val scrollView: DialogScrollView? = dialog.findScrollView(contentView)
        fun scrollToTop() {
            // Posted so the scroll runs after the pending layout pass rather than against stale
            // sizes.
            scrollView?.post { scrollView.smoothScrollTo(0, 0) }
        }

        contentView.findViewById<Button>(R.id.btn_eat).setOnClickListener {
            scrollToTop()
            // With nothing to exchange, a toast is shown and the confirm page is never opened.
            if (maxTomatoCount <= 0) {
                Logger2.show(
                    context.getString(R.string.toast_hint_not_enough_tomatoes)
                )
                return@setOnClickListener
            }
            dialog.switchPage(contentView, false)
        }

        //等宽
        contentView.findViewById<Button>(R.id.btn_eat).doOnPreDraw { eatButton ->
            scrollToTop()
            // Both widths are read in pre-draw callbacks so they are measured values. The narrower
            // button is passed the wider width, e.g. eat 240 and sell 200 gives sell 240.
            val eatWidth = eatButton.width
            contentView.findViewById<Button>(R.id.btn_sell).doOnPreDraw { sellButton ->
                val sellWidth = sellButton.width
                if (eatWidth > sellWidth) {
                    sellButton.setViewSize(null, eatWidth)
                }
                else {
                    eatButton.setViewSize(null, sellWidth)
                }
            }
        }

        contentView.findViewById<Button>(R.id.btn_sell).setOnClickListener {
            scrollToTop()
            if (maxTomatoCount <= 0) {
                Logger2.show(
                    context.getString(R.string.toast_hint_not_enough_tomatoes)
                )
                return@setOnClickListener
            }
            // Same guard as the eat button, but opens the confirm page in sell mode.
            dialog.switchPage(contentView, true)
        }

        contentView.findViewById<MaterialButton>(R.id.btn_back).setOnClickListener {
            scrollToTop()
            switchToMainPage(contentView)
        }

        //adjust confirm page height
        contentView.findViewById<ConstraintLayout>(R.id.cl_confirm).doOnPreDraw {
            val mainHeight = contentView.findViewById<ConstraintLayout>(R.id.cl_main).height
            // Gives the confirm page the main page's height so the dialog does not change size
            // when the pages swap.
            contentView.findViewById<ConstraintLayout>(R.id.cl_confirm).setViewSize(mainHeight)
        }

        dialog.negativeButton(2131886525)

        // Only a LifecycleOwner context can own the dialog; other contexts leave it unbound.
        if (context is LifecycleOwner)
            dialog.lifecycleOwner(context)

        return dialog
    }

    fun switchToMainPage(contentView: View) {
        // The false direction makes the shared-axis slide run backward, the reverse of switchPage.
        val transition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        val root = contentView.findViewById<ConstraintLayout>(R.id.root_layout)
        // Must be called before the visibility changes so the transition captures and animates
        // them.
        TransitionManager.beginDelayedTransition(root, transition)

        contentView.findViewById<ConstraintLayout>(R.id.cl_main).visibility = View.VISIBLE
        contentView.findViewById<ConstraintLayout>(R.id.cl_confirm).visibility = View.GONE
    }

    /**
     * Declared as a member extension, so it can only be called inside this class, on the dialog it
     * configures.
     */
    fun MaterialDialog.switchPage(contentView: View, isSell: Boolean) {
        if (!isSell) {

            (contentView.findViewById<Button>(R.id.btn_action)).apply {
                this.setBackgroundResource(2131230833)
                this.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, 2131100419))
                this.text = context.getString(2131888168)
                this.setOnClickListener {
                    eatConfirm(contentView, this, this@switchPage)
                }
            }

            contentView.findViewById<TextView>(R.id.tv_number_hint_pre).text =
                contentView.context.getString(2131886899)

            // One skill is picked per switch to the eat page and reused by every preview update
            // until the page is opened again; it is null when the list is null or empty.
            val randomSkill = skillModels?.randomOrNull()

            fun update() {
                eatConfirmUpdate(
                    contentView, randomSkill
                )
            }

            // Fills the preview at once instead of waiting for the first edit.
            update()

            // Removing the old watcher keeps only one mode's update attached; otherwise switching
            // from sell to eat would leave both previews running on each keystroke.
            countWatcher?.let { contentView.findViewById<EditText>(R.id.et_tomato_count).removeTextChangedListener(it) }
            countWatcher = object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    update()
                }

            }.also { contentView.findViewById<EditText>(R.id.et_tomato_count).addTextChangedListener(it) }

            // Without a skill the icon is left as it was.
            if (randomSkill != null)
                contentView.findViewById<ImageView>(R.id.iv_icon_reward).let {
                        iv -> ImageLoader.loadIcon(contentView.context,
                    randomSkill.icon,
                    randomSkill.iconResName,
                    iv
                )
                }
        }
        else {
            contentView.findViewById<Button>(R.id.btn_action).apply {
                this.setBackgroundResource(2131230825)
                this.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, 2131099833))
                this.text = context.getString(2131888169)
                this.setOnClickListener {
                    sellConfirm(contentView, this, this@switchPage)
                }
            }

            contentView.findViewById<TextView>(R.id.tv_number_hint_pre).text =
                contentView.context.getString(2131887637)

            // Fills the sell preview at once, mirroring update in the eat branch.
            sellPage(contentView)

            countWatcher?.let { contentView.findViewById<EditText>(R.id.et_tomato_count).removeTextChangedListener(it) }
            countWatcher = object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    sellPage(contentView)
                }

            }.also { contentView.findViewById<EditText>(R.id.et_tomato_count).addTextChangedListener(it) }

            contentView.findViewById<ImageView>(R.id.iv_icon_reward).setImageResource(2131231019)
        }

        val transition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        val root = contentView.findViewById<ConstraintLayout>(R.id.root_layout)
        TransitionManager.beginDelayedTransition(root, transition)

        contentView.findViewById<ConstraintLayout>(R.id.cl_main).visibility = View.GONE
        contentView.findViewById<ConstraintLayout>(R.id.cl_confirm).visibility = View.VISIBLE
    }

    /**
     * Runs when the confirm button is tapped in eat mode.
     */
    private fun eatConfirm(
        contentView: View,
        btn: Button,
        dialog: MaterialDialog
    ) {
        val countEt = contentView.findViewById<EditText>(R.id.et_tomato_count)
        // Empty or non-numeric input parses to 0.
        val count = countEt?.text?.toString()?.toIntOrNull() ?: 0
        //not enough tomato
        if (count > maxTomatoCount) {
            Logger2.show(
                btn.context.getString(R.string.illegal_input)
            )
            return
        }
        //confirm
        IoDispatcher.launch {
            val exp = tomatoService.exchangeTomatoToExp(count)
            withContext(Dispatchers.Main) {
                try {
                    // A failure while dismissing is logged and reported, so the result dialog is
                    // still shown.
                    dialog.dismiss()
                }
                catch (e: Exception) {
                    Logger3.log(e)
                    CrashReporter.getInstance().recordException(e)
                }
                val builder = AttrDialogBuilder(btn.context)
                builder.setShowResult(true)
                builder.buildDialog(emptyMap(),
                    skillModels?.map {
                        // Every skill is paired with the same experience value returned by the
                        // exchange.
                        Pair(it, exp)
                    }
                )?.show()
            }
        }
    }

    /**
     * Validates the typed count and refreshes the eat preview; called directly and from the
     * watcher.
     */
    private fun eatConfirmUpdate(contentView: View, randomSkill: SkillModel?) {
        val countEt = contentView.findViewById<EditText>(R.id.et_tomato_count)
        val count = countEt?.text?.toString()?.toIntOrNull() ?: 0

        //not enough tomato
        if (count > maxTomatoCount) {
            Logger2.show(
                contentView.context.getString(R.string.illegal_input)
            )
            // This setText fires the watcher again, which re-enters here with count equal to
            // maxTomatoCount and so passes the check. For example, max 5 and input 9 gives a
            // toast, then the text becomes 5 and the preview shows the experience for 5.
            contentView.findViewById<EditText>(R.id.et_tomato_count).setText(maxTomatoCount.toString())
            return
        }

        //preview
        randomSkill ?: return

        // The preview combines the experience for the typed count with the chosen skill's resolved
        // text.
        contentView.findViewById<TextView>(R.id.tv_reward_desc).text = contentView.context.getString(
            2131888170,
            tomatoService.getExpForTomatoes(count),
            resolveString(
                contentView.context,
                randomSkill.content,
                randomSkill.contentResName
            )
        )
    }

    /**
     * Unlike eatConfirm, the sale runs synchronously on the calling thread before the dialog is
     * dismissed.
     */
    private fun sellConfirm(
        contentView: View,
        btn: Button,
        dialog: MaterialDialog
    ) {
        val countEt = contentView.findViewById<EditText>(R.id.et_tomato_count)
        val count = countEt.text.toString().toIntOrNull() ?: 0
        //not enough tomatoes
        if (count > maxTomatoCount) {
            Logger2.show(
                btn.context.getString(R.string.illegal_input)
            )
            return
        }
        //confirm
        val incMoney = tomatoService.sellTomatoes(count)
        dialog.dismiss()
        RewardDialogs.createRewardDialog(
            btn.context,
            coinNum = incMoney.toInt()
        )?.show()
        SoundEffectPlayer.playCoinUsingSound()
    }

    /**
     * Sell counterpart of eatConfirmUpdate, with the same clamp-and-retrigger behaviour when the
     * count is above maxTomatoCount.
     */
    private fun sellPage(contentView: View) {
        val countEt = contentView.findViewById<EditText>(R.id.et_tomato_count)
        val count = countEt.text.toString().toIntOrNull() ?: 0

        //not enough tomato
        if (count > maxTomatoCount) {
            Logger2.show(
                contentView.context.getString(R.string.illegal_input)
            )
            contentView.findViewById<EditText>(R.id.et_tomato_count).setText(maxTomatoCount.toString())
            return
        }

        // The preview shows the value returned by getExchangeValue for the typed count.
        contentView.findViewById<TextView>(R.id.tv_reward_desc).text = contentView.context.getString(
            2131888171,
            tomatoService.getExchangeValue(count)
        )
    }
}
