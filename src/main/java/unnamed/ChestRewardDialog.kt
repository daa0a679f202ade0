/*
 * Shows a loot-box opening dialog. The user picks a quantity with two chips and presses the
 * neutral button; rewards then load on a background dispatcher while a Lottie animation plays.
 * Loading and the animation can finish in either order, so the rewardReady flag and pendingAction
 * hold back the reveal until both are done, and all reveal steps run on the main thread. The
 * reveal shows one reward's details or a list, as chosen by displayMode, which the show methods
 * set. The amountSelector strategy maps the checked chip's id to a count, and createDialog swaps
 * it when the owned amount is below a chip's usual value.
 */
package unnamed

import unnamed.AppLogger as Logger3
import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.chip.Chip
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.LootBoxOpenResultList
import net.galmetec.lifeup.databinding.DialogOpenLootBoxBinding
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.AppUtils.getUncaughtHandler
import unnamed.IconLoader as ItemIconLoader
import unnamed.UserAchievementManager.EventType

class ChestRewardDialog {

    /**
     * Turns the checked chip into the number of boxes to open; createDialog may replace it with a
     * selector capped at the owned amount.
     */
    private var amountSelector: (Chip) -> Int = DefaultAmountSelector
    /**
     * Holds the reveal when the animation ends before the rewards are loaded; the loading
     * coroutine runs it afterwards.
     */
    private var pendingAction: Runnable? = null
    /**
     * Set on the main thread once rewards are bound, so the animation-end callback knows whether
     * to reveal now or defer.
     */
    private val rewardReady = AtomicBoolean(false)

    @SuppressLint("SetTextI18n")
    fun createDialog(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        amount: Int,
        lootBoxReward: () -> List<SortKeyHolder>,
        lootBoxRewards: (Int) -> List<SortKeyHolder>
    ): MaterialDialog {
        // The dialog is shown before binding, because getCustomView needs the inflated layout.
        val dialog = MaterialDialog(context).apply {
            customView(R.layout.dialog_open_loot_box, noVerticalPadding = true)
            show()
        }
        val customView = dialog.getCustomView()
        val binding = DialogOpenLootBoxBinding.bind(customView)

        AdapterHelper.resetAnimation(binding.avCheckBtn)
        binding.avCheckBtn.progress = 0.5f
        setupChip(binding, binding.chipX10)
        setupChip(binding, binding.chipX50)
        // Chip visibility and labels follow the owned amount. For example, with amount 7 chipX50
        // is hidden and chipX10 reads "x7", and its selector returns 7. With exactly 10 only
        // chipX50 is hidden and the default selector stays.
        if (amount <= 10) {
            binding.chipX50.hide()
        }
        if (amount == 1) {
            binding.chipX10.hide()
        }
        if(amount in 2 until 10) {
            binding.chipX10.text = "x" + amount.toString()
            amountSelector = OpenLootBoxAmountSelector(amount)
        }
        if (amount in 11 until 50) {
            binding.chipX50.text = "x" + amount.toString()
            amountSelector = OpenLootBoxAmountSelector2(amount)
        }
        // Setting a listener makes the placeholder clickable, so it consumes taps even though the
        // handler does nothing.
        binding.rewardPlaceHolder.setOnClickListener { onPlaceholderClick(it) }
        binding.dialogBtnNeutral.setOnClickListener {
            onOpenClicked(binding, lifecycleOwner, customView, lootBoxReward, lootBoxRewards, context, dialog, it)
        }
        return dialog
    }

    private fun setupChip(binding: DialogOpenLootBoxBinding, chip: Chip) {
        chip.setOnCheckedChangeListener { triggerView, isChecked ->
            onChipCheckedChanged(chip, binding, triggerView, isChecked)
        }
        chip.isCheckable = true
        chip.isChecked = false
    }

    /**
     * Starts as the requested count and is then overwritten with the number of rewards actually
     * returned.
     */
    private var rewardCount: Int = 0
    /**
     * Kept when a chip is unchecked; onOpenClicked ignores it unless a chip is still checked.
     */
    private var selectedAmount: Int = 1
    /**
     * Stays NONE until showSingleReward or showRewardList runs, and the reveal runnable branches
     * on it.
     */
    private var displayMode: DisplayMode = DisplayMode.NONE

    private fun onOpenClicked(
        binding: DialogOpenLootBoxBinding,
        lifecycleOwner: LifecycleOwner,
        customView: View,
        lootBoxReward: () -> List<SortKeyHolder>,
        lootBoxRewards: (Int) -> List<SortKeyHolder>,
        context: Context,
        dialog: MaterialDialog,
        clickView: View
    ) {
        // Removing the listener means a second tap cannot start another open while this one is in
        // progress.
        binding.dialogBtnNeutral.setOnClickListener(null)
        binding.chipGroup.fadeOut(100L)
        SoundEffectPlayer.playLootBoxSound()
        VibrateController.vibratePhoneALittle()
        // With no chip checked, a single box is opened through lootBoxReward rather than
        // lootBoxRewards.
        val amount = if (binding.chipX10.isChecked || binding.chipX50.isChecked) {
            selectedAmount
        } else {
            1
        }
        // Work starts only while the owner is resumed; the reward lambdas run on the IO dispatcher
        // and view updates switch to Main.
        lifecycleOwner.lifecycle.coroutineScope.launchWhenResumed {
            withContext(Dispatchers.IO) {
                // A single open may still give several rewards: one reward shows details, more
                // give a list, and none dismisses the dialog.
                if (amount == 1) {
                    val t = lootBoxReward()
                    withContext(Dispatchers.Main) {
                        if (t.size == 1) {
                            showSingleReward(context, binding, t.first())
                        } else if (t.size > 1) {
                            showRewardList(context, binding, t)
                        } else {
                            dialog.dismiss()
                        }
                        rewardCount = t.size
                    }
                } else {
                    rewardCount = amount
                    val time = System.currentTimeMillis()
                    val rewards = lootBoxRewards(amount)
                    Logger3.debug("openLootBox cost time = ${System.currentTimeMillis() - time}")
                    withContext(Dispatchers.Main) {
                        if (rewards.isNotEmpty()) {
                            rewardCount = rewards.size
                            showRewardList(context, binding, rewards)
                        } else {
                            dialog.dismiss()
                        }
                    }
                }

                // Rewards are ready: run the reveal if the animation has already finished
                withContext(Dispatchers.Main.immediate) {
                    rewardReady.set(true)
                    pendingAction?.run()
                }
            }

            // These run after loading, on the scope's own dispatcher, even when the dialog was
            // dismissed for an empty result.
            AchievementManager.notifyUnlock(EventType.USED, null, null)
            AchievementManager.notifyUnlock(EventType.OPEN_LOOT_BOX, null, null)
        }

        val lottie = customView.findViewById<LottieAnimationView>(R.id.av_checkBtn)

        lottie.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                Logger3.info("LootBoxDialog", "onAnimationStart")
            }

            override fun onAnimationEnd(animation: Animator?) {
                Logger3.info("LootBoxDialog", "onAnimationEnd")
                // Fades the animation out and then reveals the single-reward panel or the list
                // panel, whichever displayMode selects.
                val runnable = Runnable {
                    binding.flAnimation.fadeOut(150L)
                    if (displayMode == DisplayMode.NONE) {
                        getUncaughtHandler()(IllegalStateException("should never be 0"))
                    }
                    if (displayMode == DisplayMode.SINGLE) {
                        binding.clRewardInfo.fadeInIfNotVisible()
                        binding.clRewardInfo.transitionToEnd()
                    } else if (displayMode == DisplayMode.LIST) {
                        binding.clRewardInfoMulti.fadeInIfNotVisible()
                    } else {
                        lottie.postDelayed(pendingAction, 150L)
                    }
                }
                // Defer the reveal until the rewards have been loaded
                if (rewardReady.get()) {
                    runnable.run()
                } else {
                    pendingAction = runnable
                }
                // The positive button is added only after the animation ends, so the dialog can be
                // closed only after the reveal.
                dialog.positiveButton(2131886566) {
                    dialog.dismiss()
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
                Logger3.info("LootBoxDialog", "onAnimationCancel")
            }

            override fun onAnimationRepeat(animation: Animator?) {
                Logger3.info("LootBoxDialog", "onAnimationRepeat")
            }
        })
        lottie.playAnimation()
    }

    private fun onChipCheckedChanged(
        chip: Chip,
        binding: DialogOpenLootBoxBinding,
        triggerView: CompoundButton?,
        isChecked: Boolean
    ) {
        if (isChecked) {
            // Checked chips get a tinted icon, accent stroke and background; the icon is wrapped
            // first so tinting does not change the shared drawable.
            chip.checkedIcon?.let { drawable ->
                val diff = DrawableCompat.wrap(drawable)
                DrawableCompat.setTint(diff, chip.context.getColorCompat(2131099800))
                chip.checkedIcon = diff
            }
            chip.chipStrokeColor = ColorStateList.valueOf(chip.context.getAccentColor())
            chip.setTextColor(chip.context.getColorCompat(2131099800))
            chip.chipBackgroundColor = ColorStateList.valueOf(chip.context.getAccentColor())

            val count: Int = binding.chipGroup.childCount
            var i = 0
            // Makes the group single-choice: every other chip is unchecked, which fires its
            // listener and restores its plain look. Setting the chosen chip to its current state
            // fires nothing, so there is no recursion.
            while (i <= count) {
                (binding.chipGroup.getChildAt(i) as? Chip)?.let {
                    it.isChecked = it.id == chip.id
                }
                i++
            }
            selectedAmount = amountSelector(chip)
        } else {
            // Unchecking only restores the plain colors; selectedAmount keeps its last value.
            chip.chipStrokeColor = ColorStateList.valueOf(chip.context.getColorCompat(2131099760))
            chip.setTextColor(chip.context.getColorCompat(2131099760))
            chip.chipBackgroundColor = ColorStateList.valueOf(Color.TRANSPARENT)
        }
    }

    fun onPlaceholderClick(clickView: View) {
        // Intentionally does nothing
    }

    /**
     * The default counts: the open_loot_box_x1_chip id maps to 10, open_loot_box_x10_chip to 50,
     * and any other id to 1.
     */
    private object DefaultAmountSelector : (Chip) -> Int {
        override fun invoke(chip: Chip): Int {
            return when (chip.id) {
                R.id.open_loot_box_x1_chip -> 10
                R.id.open_loot_box_x10_chip -> 50
                else -> 1
            }
        }
    }

    /**
     * Used when 2 to 9 boxes are owned: the first chip id opens exactly max, e.g. 7.
     */
    private class OpenLootBoxAmountSelector(private val max: Int) : (Chip) -> Int {
        override fun invoke(chip: Chip): Int {
            return when (chip.id) {
                R.id.open_loot_box_x1_chip -> max
                R.id.open_loot_box_x10_chip -> 50
                else -> 1
            }
        }
    }

    /**
     * Used when 11 to 49 boxes are owned: the second chip id opens exactly max, e.g. 30, and the
     * first still opens 10.
     */
    private class OpenLootBoxAmountSelector2(private val max: Int) : (Chip) -> Int {
        override fun invoke(chip: Chip): Int {
            return when (chip.id) {
                R.id.open_loot_box_x1_chip -> 10
                R.id.open_loot_box_x10_chip -> max
                else -> 1
            }
        }
    }

    private fun showSingleReward(context: Context, binding: DialogOpenLootBoxBinding, ts: SortKeyHolder) {
        displayMode = DisplayMode.SINGLE

        bindSingleReward(context, binding, ts)
    }

    private fun showRewardList(context: Context, binding: DialogOpenLootBoxBinding, t: List<SortKeyHolder>) {
        displayMode = DisplayMode.LIST

        bindRewardList(context, binding, t)
    }

    /**
     * Fills the single-reward panel with the icon, a title with "xN" added only when more than one
     * unit was won (amount 3 gives "Name x3"), the description or a hidden field if it is blank,
     * and a price label colored by rarity.
     */
    private fun bindSingleReward(context: Context, binding: DialogOpenLootBoxBinding, ts: SortKeyHolder) {
        val model = ts.shopItem
        ItemIconLoader.loadIcon(context, model.icon, binding.ivItem, null)
        if (ts.amount > 1) {
            binding.lootBoxItemTitle.text = "${model.itemName} x${ts.amount}"
        } else {
            binding.lootBoxItemTitle.text = model.itemName.toString()
        }
        if (model.description.isNullOrBlank()) {
            binding.tvItemDesc.hide()
        } else {
            binding.tvItemDesc.text = model.description
        }
        binding.lootBoxItemDetailBtn.text = context.getString(2131887549, ts.price)
        binding.lootBoxItemDetailBtn.setTextColor(ContextCompat.getColor(context, getRarityColorRes(ts.price)))
    }

    /**
     * The first threshold the price meets picks the color: price 12 fails 50, 35, 20 and 15 and
     * stops at the 10 branch, and any price below 1 falls to the last value.
     */
    private fun getRarityColorRes(price: Double): Int {
        return when {
            price >= 50 -> 2131100569
            price >= 35 -> 2131100570
            price >= 20 -> 2131100571
            price >= 15 -> 2131100572
            price >= 10 -> 2131100573
            price >= 5 -> 2131100574
            price >= 2 -> 2131100575
            price >= 1 -> 2131100576
            else -> 2131100577
        }
    }

    /**
     * A new adapter and layout manager are built on each call; the adapter is also told directly
     * that it is attached to the list.
     */
    private fun bindRewardList(context: Context, binding: DialogOpenLootBoxBinding, t: List<SortKeyHolder>) {
        val adapter = LootBoxOpenResultList(R.layout.item_lootbox_open_result, t)
        with(binding.rv) {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
            adapter.onAttachedToRecyclerView(this)
        }
    }

    /**
     * Records which reveal panel onAnimationEnd should show.
     */
    private enum class DisplayMode {
        NONE,
        SINGLE,
        LIST;
    }
}
