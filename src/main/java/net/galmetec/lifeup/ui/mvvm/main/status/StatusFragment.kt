/*
 * Shows the user's status page: attribute levels, finished-task count, skill list, a step card
 * with a daily reward, a coin summary and pomodoro statistics. The view model is built from the
 * repository singleton and publishes statusData, pedometerData, coinData and pomodoroData.
 * onPreDraw subscribes to each of these and passes the values to the update methods, which write
 * straight into views looked up under rootView. loadData sets up the toolbar, step labels, click
 * handlers and an empty skill adapter, and onVisibleToUser asks for fresh data each time the page
 * is shown. Manual step input, reward claiming and permission requests all end in refreshSteps, so
 * pedometerData is published again and the step card redraws.
 */
package net.galmetec.lifeup.ui.mvvm.main.status

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputLayout
import com.shuhart.stepview.StepView
import java.lang.ref.WeakReference
import kotlin.math.max
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.MvvmViewBindingFragment
import net.galmetec.lifeup.databinding.FragmentStatusBinding
import net.galmetec.lifeup.models.AttributeLevelModel
import net.galmetec.lifeup.ui.mvp.coin.CoinActivity
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.mvp.ui.activity.PomodoroRecordActivity
import net.galmetec.lifeup.ui.mvvm.main.status.adapter.StatusSkillAdapter
import net.galmetec.lifeup.view.dialog.AttributesDescDialog
import net.galmetec.lifeup.view.dialog.CommonHintDialog
import unnamed.UserAchievementManager.EventType
import unnamed.AchievementManager
import unnamed.Analytics as ActionTracker
import unnamed.ActionType
import unnamed.AppUtils
import unnamed.AttributeType
import unnamed.CoinState
import unnamed.HintManager
import unnamed.PedometerState
import unnamed.ProgressBarHolder
import unnamed.StatusRepositoryImpl
import unnamed.ThemeAware
import unnamed.doOnChange
import unnamed.ensureAllPermissions
import unnamed.fadeIn
import unnamed.hide
import unnamed.AppLogger.logDebug
import unnamed.AppLogger.logError
import unnamed.show

class StatusFragment : MvvmViewBindingFragment<FragmentStatusBinding>(), ThemeAware {

    /**
     * The view model is scoped to this fragment and survives configuration changes; the factory is
     * only used the first time it is created, and it hands in the shared repository instance.
     */
    private val viewModel: StatusViewModel by viewModels {
        StatusViewModelFactory(
            StatusRepositoryImpl.instance
        )
    }

    private lateinit var skillAdapter: StatusSkillAdapter
    /**
     * Set in onCreateView and read in onResume to log how many milliseconds passed between view
     * creation and the page being resumed.
     */
    private var createTime = 0L

    // The launcher is registered only; its result refreshes the step data
    override fun registerResultCallbacks() {
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            viewModel.refreshSteps()
            // it is the grant result. Steps are refreshed whether or not permission was granted,
            // and a message is shown only on denial.
            if (!it) {
                val string = getString(R.string.hint_denied_activity_permission)
                showMessage(string)
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_status

    override fun onVisibleToUser() {
        // The fade-in runs only on the first visibility, because firstLoad is cleared here; later
        // visits skip the animation but still reload data below.
        if (firstLoad) {
            firstLoad = false
            val layout = rootView.findViewById<ConstraintLayout>(R.id.linearLayoutstatus)
            layout.fadeIn(500)
        }
        logDebug("StatusFragment updateData")
        // Runs on every visibility, so returning to this page republishes the LiveData values the
        // observers in onPreDraw react to.
        viewModel.updateData()
    }

    override fun inflateBindingView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the base fragment returns this root to the framework,
        // which adds it itself; the binding is kept so that later code can reach rvSkill.
        val binding = FragmentStatusBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    /**
     * The activity is cast to MainActivity without a check, so this fragment must be hosted there
     * or the cast throws ClassCastException.
     */
    override fun loadData() {
        (activity as MainActivity).setupToolbar(WeakReference(rootView.findViewById<Toolbar>(R.id.mainToolbarStatus)))

        rootView.findViewById<Toolbar>(R.id.mainToolbarStatus).setTitle(getString(2131887864))
        setupClickListeners()
        // The adapter starts empty and is filled by the statusData observer; it is lateinit, so it
        // must be assigned here before that observer calls replaceData, or the access throws.
        skillAdapter = StatusSkillAdapter(R.layout.item_skill_status, ArrayList())
        binding?.run {
            rvSkill.layoutManager = LinearLayoutManager(context)
            rvSkill.adapter = skillAdapter
        }
    }

    override fun initData() {

    }

    override fun onPreDraw() {
        // Each attribute item updates its own views and achievement state; a null item list, count
        // or tag list leaves the matching part of the page as it was.
        viewModel.statusData.observe(this) {
            it.items?.forEach { attrData ->
                val attributeType = attrData.attributesClass
                val exp = attrData.level
                val attributeLevel = attrData.levelModel
                updateAttributeLevel(attributeType, exp, attributeLevel)
            }
            val taskFinishCount = it.count
            if (taskFinishCount != null) {
                // view!! throws if the observer fires while the fragment has no view, because the
                // observer is bound to the fragment's lifecycle rather than the view's.
                view!!.findViewById<TextView>(R.id.tv_finishCount).text = getString(2131887854, taskFinishCount)
            }
            val skillData = it.tags
            if (skillData != null) {

                // The replacement list is handed to doOnChange on the recycler instead of being
                // applied directly to the adapter.
                binding?.rvSkill?.doOnChange {
                    skillAdapter.replaceData(skillData)
                }
            }
        }

        viewModel.pedometerData
            .observe(this) {
                val context = context ?: return@observe
                // Below API 29, ACTIVITY_RECOGNITION is not a runtime permission, so step history
                // counts as available; from API 29 on, it depends on whether the permission has
                // been granted. The observer returns early when the fragment has no context.
                val enableHistoryAPI = Build.VERSION.SDK_INT < 29 || AppUtils.hasPermission(
                    context, Manifest.permission.ACTIVITY_RECOGNITION
                )
                updateStepViews(enableHistoryAPI, it)
            }

        viewModel.coinData
            .observe(this) {
                updateCoinViews(it)
            }

        viewModel.pomodoroData.observe(this) {
            // When pomodoro is disabled the whole included card is hidden and its numbers are left
            // untouched.
            if (!it.isEnabled) {
                rootView.findViewById<View>(R.id.include_status_tomato_card).hide()
            } else {
                // The lookups are scoped to the included card because tv_today and tv_total are
                // also used by the coin views, which are read through rootView.
                rootView.findViewById<View>(R.id.include_status_tomato_card).apply {
                    show()
                    findViewById<TextView>(R.id.tv_today_focus_time).text = it.todayFocusTime.toString()
                    findViewById<TextView>(R.id.tv_today).text = it.todayCount.toString()
                    findViewById<TextView>(R.id.tv_total).text = it.totalCount.toString()
                }
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Records the time before the base class inflates the view; a later onResume measures from
        // this point.
        createTime = System.currentTimeMillis()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        (System.currentTimeMillis() - createTime).apply {
            Log.i("LifeUp", "cost time = $this")
        }
    }

    override fun scrollToTop() {
        rootView.findViewById<NestedScrollView>(R.id.scroll_view).smoothScrollTo(0, 0)
    }

    @SuppressLint("InflateParams")
    private fun showInputSportDataDialog() {
        // The view is inflated with no parent, so its layout params come from the dialog's
        // custom-view container. If context is null, nothing is shown.
        val dialogView =
                LayoutInflater.from(context).inflate(2131493048, null)
        context?.let { context ->
            MaterialDialog(context).show {

                title(text = getString(2131887855))
                customView(view = dialogView)
                positiveButton(2131886566) {
                    // The field is parsed with toLongOrNull, so blank or non-numeric input gives
                    // null and the dialog closes with no message. A number is passed to
                    // inputSteps, and steps are refreshed only when that returns true.
                    dialogView.findViewById<TextInputLayout>(R.id.til_sport_data).editText?.text.toString().toLongOrNull()?.let {
                        if (viewModel.inputSteps(it)) {
                            viewModel.refreshSteps()
                            val string = getString(R.string.status_input_steps_success)
                            showMessage(string)
                        } else {
                            val string = getString(R.string.status_input_steps_failed)
                            showMessage(string)
                        }
                    }
                }
                negativeButton(2131886522)
                // Binding the dialog to this fragment's lifecycle lets the material-dialogs
                // library dismiss it when the fragment is destroyed.
                lifecycleOwner(this@StatusFragment)
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun showRewardDialog(stepsReward: Long) {
        val dialogView =
                LayoutInflater.from(context).inflate(2131493054, null)
        dialogView.findViewById<TextView>(R.id.tv_title).text = getString(2131887052)
        // The reward amount is placed between spaces ahead of the localized suffix; for example, a
        // reward of 30 gives " 30 " followed by that text.
        dialogView.findViewById<TextView>(R.id.tv_content).text =
                " $stepsReward " + getString(2131887498)
        context?.let { context ->
            MaterialDialog(context).show {
                customView(view = dialogView)
                positiveButton(2131886566)
                // Dismissing the dialog, by button or otherwise, hides the claim button, reloads
                // step data and then asks for the one-time step hint.
                onDismiss {
                    rootView.findViewById<MaterialButton>(R.id.btn_get_reward).visibility = View.GONE
                    viewModel.refreshSteps()
                    checkShouldShowStepHint()
                }
                lifecycleOwner(this@StatusFragment)
            }
        }
    }

    @Suppress("UNUSED_PARAMETER")
    fun onInputSportDataClick(view: View) {
        showInputSportDataDialog()

    }

    @Suppress("UNUSED_PARAMETER")
    fun onAttributesDescClick(view: View) {
        val context = requireContext()
        val lifecycleScope = lifecycleScope
        AttributesDescDialog(context, this, lifecycleScope).show()
    }

    @Suppress("UNUSED_PARAMETER")
    fun onSportQuestionClick(view: View) {
        showHintDialog()
    }

    private fun showHintDialog() {
        val context = requireContext()
        // Both hint items share the same icon and title resources and differ only in their content
        // string.
        val sportRewardSteps = listOf(
                CommonHintDialog.HintItem(
                        2131231175,
                        2131887110,
                        2131887111,
                        true
                ),
                CommonHintDialog.HintItem(
                        2131231175,
                        2131887110,
                        2131887112,
                        true
                )
        )
        CommonHintDialog(context, this, sportRewardSteps).show()
    }

    @SuppressLint("SetTextI18n")
    private fun updateAttributeLevel(
            attributeType: AttributeType,
            exp: Int,
            attributeLevel: AttributeLevelModel
    ) {
        // Only LIFE has views on this page; the other attributes only reach the notifyHabit call
        // below.
        if (attributeType == AttributeType.LIFE) {
            rootView.findViewById<TextView>(R.id.tv_lifeLevel).text = "LV${attributeLevel.levelNum}"
            // The text shows progress within the current level. For example, exp 150 with start
            // 100 and end 300 gives "50/200" and a bar at 50*100/200 = 25. Exp below the start
            // value is clamped to 0.
            rootView.findViewById<TextView>(R.id.tv_lifeExp).text = "${max(
                    0,
                    exp - attributeLevel.startExpValue
            )}/${attributeLevel.endExpValue - attributeLevel.startExpValue}"
            ProgressBarHolder(rootView.findViewById<ProgressBar>(R.id.pgb_lifeLevel)).setProgress(
                (max(0, exp - attributeLevel.startExpValue)) * 100 / (attributeLevel.endExpValue - attributeLevel.startExpValue)
            )

            // The LIFE_LEVEL unlock check runs every time the LIFE attribute is drawn, not only
            // when its level changes.
            AchievementManager.notifyUnlock(EventType.LIFE_LEVEL, null, null)
        }
        // Every attribute, including LIFE, reports its current level under the fixed id from
        // getAttributeId.
        AchievementManager.notifyHabit(getAttributeId(attributeType), attributeLevel.levelNum)

    }

    private fun getAttributeId(type: AttributeType): Int {
        // The when is exhaustive over AttributeType, so adding a new attribute forces an id to be
        // chosen here before the code compiles.
        return when (type) {
            AttributeType.STRENGTH -> 201
            AttributeType.LEARNING -> 202
            AttributeType.CHARM -> 203
            AttributeType.ENDURANCE -> 204
            AttributeType.VITALITY -> 205
            AttributeType.CREATIVE -> 206
            AttributeType.LIFE -> 207
        }
    }

    private fun showPendingReward() {
        showRewardDialog(viewModel.getStepsReward())
    }

    private fun setupClickListeners() {
        // Five labels, matching the StepView indexes 0 to 4 used in updateStepViews; each numeric
        // threshold is followed by the same unit string.
        val list = ArrayList<String>().apply {
            add("0" + getString(2131887867))
            add("2500" + getString(2131887867))
            add("5000" + getString(2131887867))
            add("10000" + getString(2131887867))
            add("20000" + getString(2131887867))
        }
        rootView.findViewById<StepView>(R.id.step_view).setSteps(list)

        // Each card is found inside its included layout before its click handler is attached.
        rootView.findViewById<View>(R.id.include_status_coin_card).findViewById<MaterialCardView>(R.id.cw_coin_status)
                .setOnClickListener { onCoinCardClick(it) }

        rootView.findViewById<View>(R.id.include_status_tomato_card).findViewById<MaterialCardView>(R.id.cw_tomato_card)
                .setOnClickListener { onTomatoCardClick(it) }

        rootView.findViewById<MaterialCardView>(R.id.mainCardViewstatus)
                .setOnClickListener { onAttributesDescClick(it) }

        rootView.findViewById<ImageView>(R.id.iv_sport_question)
                .setOnClickListener { onSportQuestionClick(it) }
    }

    private fun updateCoinViews(data: CoinState) {
        rootView.findViewById<TextView>(R.id.tv_excepted).text = data.expected.toString()
        rootView.findViewById<TextView>(R.id.tv_today).text = data.today.toString()
        rootView.findViewById<TextView>(R.id.tv_total).text = data.total.toString()

        // Today and total are colored by sign: negative values use one color resource and zero or
        // above uses the other.
        setCoinTextColor(rootView.findViewById<TextView>(R.id.tv_today), data.today)
        setCoinTextColor(rootView.findViewById<TextView>(R.id.tv_total), data.total)

        // The Long totals are narrowed with toInt, which wraps for values outside the Int range.
        AchievementManager.notifyUnlock(EventType.CURRENT_COIN, null, data.total.toInt())
        AchievementManager.notifyUnlock(EventType.COIN_ADDED_IN_A_DAY, null, data.today.toInt())

    }

    private fun setCoinTextColor(textView: TextView, field: Long) {
        // Without a context the text color is left unchanged.
        val context = context ?: return
        if (field < 0) {
            textView.setTextColor(
                    ContextCompat.getColor(
                            context,
                            2131099825
                    )
            )
        } else {
            textView.setTextColor(
                    ContextCompat.getColor(
                            context,
                            2131099833
                    )
            )
        }
    }

    private fun updateStepViews(
            enableHistoryAPI: Boolean,
            data: PedometerState
    ) {
        Log.i("StatusFragment", "afterActivityPermissionGranted")
        // A hidden sport card ends the update at once, so none of the buttons or texts below are
        // refreshed while it stays hidden.
        if (data.isSportHidden) {
            val sportCardView = rootView.findViewById<MaterialCardView>(R.id.sportCardView)
            sportCardView.hide()
            return
        }
        rootView.findViewById<MaterialButton>(R.id.btn_get_reward).text = getString(
            2131886544)
        val stepCount = data.stepCount
        // Until the reward is claimed, both the input and reward buttons are visible; after it is
        // claimed both are removed. The reward button's enabled state is set separately below.
        if (!data.isRewardReceived) {
            rootView.findViewById<MaterialButton>(R.id.btn_input_sport_data).run {
                visibility = View.VISIBLE
                isClickable = true
                setOnClickListener { onInputSportDataClick(it) }
            }

            rootView.findViewById<MaterialButton>(R.id.btn_get_reward).visibility = View.VISIBLE
        } else {
            rootView.findViewById<MaterialButton>(R.id.btn_input_sport_data).visibility = View.GONE
            rootView.findViewById<MaterialButton>(R.id.btn_get_reward).visibility = View.GONE
        }

        // The indexes match the labels built in setupClickListeners: 1 is 2500, 2 is 5000, 3 is
        // 10000 and 4 is 20000. Below 2500 the view goes back to index 0, the first step. For
        // example, 7200 steps moves it to index 2.
        if (stepCount in 2500L..4999L) {
            rootView.findViewById<StepView>(R.id.step_view).go(1, true)
        } else if (stepCount in 5000L..9999L) {
            rootView.findViewById<StepView>(R.id.step_view).go(2, true)
        } else if (stepCount in 10000L..19999L) {
            rootView.findViewById<StepView>(R.id.step_view).go(3, true)
        } else if (stepCount >= 20000L) {
            rootView.findViewById<StepView>(R.id.step_view).go(4, true)
        } else {
            rootView.findViewById<StepView>(R.id.step_view).go(0, true)
        }

        // The step number is replaced by a placeholder string only when there are zero steps, no
        // history access and the listener is on; otherwise the count is formatted into the text.
        if (stepCount == 0L && !enableHistoryAPI && data.isListenerEnabled) {
            rootView.findViewById<TextView>(R.id.tv_step_cnt_num).text = getString(2131887595)
        } else {
            rootView.findViewById<TextView>(R.id.tv_step_cnt_num).text = getString(2131887869, stepCount)
        }

        // The grant-permission button shows only when step history is unavailable, which on API 29
        // and up means the permission is missing.
        if (!enableHistoryAPI) {
            rootView.findViewById<MaterialButton>(R.id.btn_grant_permission).run {
                visibility = View.VISIBLE
                setOnClickListener { onGrantPermissionClick(it) }
            }
        } else {
            rootView.findViewById<MaterialButton>(R.id.btn_grant_permission).run {
                visibility = View.GONE
            }
        }
        // The description is changed only when the listener is off; otherwise it keeps whatever
        // text it already has.
        if (!data.isListenerEnabled) rootView.findViewById<TextView>(R.id.tv_step_cnt_desc).text = getString(2131887483)

        // Claimed rewards disable the button with its claimed text. From 0 to 2499 steps the
        // button is disabled and keeps the default text set earlier. At 2500 or more, for example
        // 3000, it becomes enabled and clickable.
        if (data.isRewardReceived) {
            rootView.findViewById<MaterialButton>(R.id.btn_get_reward).isEnabled = false
            rootView.findViewById<MaterialButton>(R.id.btn_get_reward).text = getString(2131887999)
        } else if (stepCount in 0L..2499L) {
            rootView.findViewById<MaterialButton>(R.id.btn_get_reward).isEnabled = false
        } else {
            rootView.findViewById<MaterialButton>(R.id.btn_get_reward).run {
                setOnClickListener { onGetRewardClick(it) }
                text = getString(2131887998)
                isEnabled = true
            }
        }
    }

    private fun requestActivityPermission() {
        // launchWhenResumed holds the request until the fragment is resumed, so the permission
        // prompt is not shown while the page is in the background.
        lifecycleScope.launchWhenResumed {
            val activity = activity ?: return@launchWhenResumed
            try {
                val permissions = arrayOf(Manifest.permission.ACTIVITY_RECOGNITION)
                // Any exception from the permission flow is logged and ends the coroutine, so the
                // refresh below runs only when ensureAllPermissions returns normally.
                activity.ensureAllPermissions(
                    *permissions,
                    title = activity.getString(R.string.permission_activity_recognition_request_title),
                    message = activity.getString(R.string.permission_activity_recognition_request_message),
                    settingsMessage = activity.getString(R.string.permission_camera_request_go_to_settings_message)
                )
            } catch (e: Exception) {
                logError(e)
                return@launchWhenResumed
            }
            viewModel.refreshSteps()
        }
    }


    @Suppress("UNUSED_PARAMETER")
    fun onGrantPermissionClick(view: View) {
        requestActivityPermission()
    }

    /**
     * The achievement and analytics calls run on every tap that reaches here; the button is
     * disabled right after opening the dialog so it cannot be tapped again while that dialog is
     * up.
     */
    fun onGetRewardClick(view: View) {
        AchievementManager.notifyTask(12, 1)
        showPendingReward()
        view.isEnabled = false

        ActionTracker.instance.track(ActionType.STEPS_REWARD.actionId)

    }

    @Suppress("UNUSED_PARAMETER")
    fun onCoinCardClick(view: View) {
        val intent = Intent(activity, CoinActivity::class.java)
        startActivity(intent)
    }

    @Suppress("UNUSED_PARAMETER")
    fun onTomatoCardClick(view: View) {
        val intent = Intent(activity, PomodoroRecordActivity::class.java)
        startActivity(intent)
    }

    private fun checkShouldShowStepHint() {
        // Uses the view's lifecycle scope, so the hint waits until the page is resumed and is
        // dropped if the view is destroyed first; the dialog runs through HintManager.runOnce
        // under a fixed key.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            HintManager.runOnce("keyPedometerCalculateHint") {
                showHintDialog()
            }
        }
    }

    /**
     * True until the first onVisibleToUser call, which uses it to run the fade-in only once per
     * fragment instance.
     */
    private var firstLoad = true

}
