/*
 * Renders the status screen: attribute experience and levels, the finished-task count, a
 * step-counter card with a claimable reward, a coin summary and a pomodoro summary. updateData
 * asks StatusViewModel to refresh. The LiveData observers registered in observeViewModel then push
 * each emitted value into the views through the update helpers. The step card and reward flow loop
 * back into the view model: a permission result, a manual step entry or an opened reward dialog
 * each call updatePedometerState, which re-emits pedometer data and re-renders the card. All
 * lookups go through the base class's rootView, so the helpers assume the layout has been
 * inflated.
 */
package net.galmetec.lifeup.mvp.mvvm.main.status

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.viewModels
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputLayout
import com.shuhart.stepview.StepView
import java.lang.ref.WeakReference
import java.util.ArrayList
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.MvvmFragment
import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl
import net.galmetec.lifeup.models.AttributeLevelModel
import net.galmetec.lifeup.mvp.ui.activity.CoinActivity
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.mvp.ui.activity.PomodoroRecordActivity
import net.galmetec.lifeup.view.dialog.AttributesDescDialog
import net.galmetec.lifeup.view.dialog.CommonHintDialog
import unnamed.AnalyticsTracker
import unnamed.ActionType
import unnamed.AttributeCategory
import unnamed.AttributeIconBinder
import unnamed.AttributeNameProvider
import unnamed.AttributeType
import unnamed.CoinCounts
import unnamed.CrashReporter
import unnamed.HintManager
import unnamed.AppLogger as Logger
import unnamed.ProgressHolder
import unnamed.StatsRecorder
import unnamed.StepData
import unnamed.AnalyticsKeys
import unnamed.ServiceLocator
import unnamed.fadeIn
import unnamed.fragmentLifecycleScope
import unnamed.hasPermission
import unnamed.hide
import unnamed.show

/**
 * Views are looked up by id on each update rather than cached, so every helper reads the current
 * rootView.
 */
class StatusFragment : MvvmFragment() {
    /**
     * Stamped in onCreateView and read in onResume to log how long the screen took to appear.
     */
    var startTime: Long = 0
    /**
     * Stays null until registerPermissionLauncher runs; requestActivityPermission uses a safe
     * call, so a launch before registration does nothing.
     */
    public var permissionLauncher: ActivityResultLauncher<String>? = null
    /**
     * Created lazily on first access through the factory and scoped to this fragment, so it
     * outlives configuration changes of the view.
     */
    private val viewModel: StatusViewModel by viewModels {
        StatusViewModelFactory(ServiceLocator.viewModelFactoryProvider)
    }

    /**
     * Flipped to false on the first updateData, so the fade-in animation plays once per fragment
     * instance.
     */
    var firstLoad = true
    /**
     * AndroidX requires result launchers to be registered before the fragment is started, which is
     * why this is a separate hook rather than being done on click.
     */
    override fun registerPermissionLauncher() {
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                viewModel.updatePedometerState()
                if (!isGranted) {
                    showToast(getString(R.string.lifeup_toast_permission_denied))
                }
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_status
    }

    /**
     * Casts the host to MainActivity, so this fragment only works inside that activity; any other
     * host makes the cast throw.
     */
    override fun initToolbar() {
        (activity as MainActivity).setUpDrawerLayout(WeakReference(rootView.findViewById(R.id.toolbar)))
        rootView.findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.fragment_title_status)
        // View setup (listeners, step labels, attribute names) runs here, from the toolbar hook.
        setupViews()
    }

    override fun onAfterViews() {

    }

    /**
     * Each LiveData drives one card; the observers take the fragment as owner and update views
     * directly from the emitted value.
     */
    override fun observeViewModel() {

        // A null attributes list or a null finishCount leaves the corresponding views unchanged.
        viewModel.status.observe(this) { status ->
            status.attributes?.forEach { entry ->
                updateAttributeView(
                    entry.type,
                    entry.level,
                    entry.model
                )
            }
            status.finishCount?.let { n ->
                val tvFinish: TextView = requireView().findViewById(R.id.tv_finishCount)
                tvFinish.text = getString(R.string.status_finish_task, n)
            }

        }

        // Returns early when the fragment is detached, since the permission check needs a Context.
        viewModel.pedometer.observe(this) { step ->
            val context = context ?: return@observe
            // ACTIVITY_RECOGNITION became a runtime permission on Android 10 (Q), so older
            // versions count as granted.
            val sdkVersionQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            val permissionGranted = !sdkVersionQ || context.hasPermission(Manifest.permission.ACTIVITY_RECOGNITION)

            updateStepCard(permissionGranted, step)
        }

        viewModel.coinCard.observe(this) { coin ->
            updateCoinCounts(coin)
        }

        // The card's text views are found inside the included tomato card, so the search is scoped
        // to that include rather than the whole layout.
        viewModel.pomodoro.observe(this) { pomodoro ->
            val cardView = rootView.findViewById<View>(R.id.include_status_tomato_card)
            if (!pomodoro.isVisible) {
                cardView.hide()
            } else {
                cardView.show()
                val counts = rootView
                    .findViewById<View>(R.id.include_status_tomato_card)
                counts.findViewById<TextView>(R.id.tv_today_focus_time).text =
                    pomodoro.focusTime.toString()
                counts.findViewById<TextView>(R.id.tv_today).text =
                    pomodoro.today.toString()
                counts.findViewById<TextView>(R.id.tv_total).text =
                    pomodoro.total.toString()


            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Logs milliseconds from view creation to resume; created at 1000 and resumed at 1350 logs
        // 350.
        Log.i("LifeUp", "cost time = " + (System.currentTimeMillis() - startTime))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        startTime = System.currentTimeMillis()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun syncNameWidths() { // widen the strength name to the widest attribute name

        // doOnPreDraw defers the work until layout has measured the names, so the widths read
        // below are real values rather than 0.
        rootView.findViewById<TextView>(R.id.tw_strengthName).doOnPreDraw {
            try {
                // 拿到6个名字的TextView
                val nameTextViews = listOf<TextView>(
                    rootView.findViewById(R.id.tw_strengthName), rootView.findViewById(R.id.tv_nameFirst), rootView.findViewById(R.id.tw_charmName),
                    rootView.findViewById(R.id.tw_enduranceName), rootView.findViewById(R.id.tw_vitalityName), rootView.findViewById(R.id.tw_creativeName)
                )

                // The list is never empty, so the elvis fallback only guards the type; the result
                // is the widest of the six measured names.
                val maxWidth = nameTextViews.maxOfOrNull { it.width } ?: 0


                // A zero maximum means nothing was measured, and it is skipped so the name is not
                // collapsed to zero width; with widths 120, 96 and 140 the strength name becomes
                // 140.
                if (maxWidth != 0) {
                    rootView.findViewById<TextView>(R.id.tw_strengthName).width = maxWidth
                }
            } catch (e: Exception) {
                e.printStackTrace()
                CrashReporter.getInstance().logException(e)
            }
        }
    }

    /**
     * launchWhenResumed holds the block until the fragment is resumed, so the hint dialog is not
     * built while the fragment is in the background; whether it appears is left to HintManager
     * under the given key.
     */
    private fun checkShouldShowStepHint() {
        fragmentLifecycleScope.launchWhenResumed {
            HintManager.show("keyPedometerCalculateHint"){
                CommonHintDialog(
                    requireContext(), this@StatusFragment, listOf(
                        CommonHintDialog.Item(
                            R.drawable.ic_tips,
                            R.string.lifeup_tips,
                            R.string.lifeup_hint_pedometer_tip_1,
                            true,
                        ),
                        CommonHintDialog.Item(
                            R.drawable.ic_tips,
                            R.string.lifeup_tips,
                            R.string.lifeup_hint_pedometer_tip_2,
                            true,
                        )
                    )
                ).show()
            }
        }
    }

    /**
     * Maps each attribute to a fixed numeric code, 201 to 207, used as the key when recording
     * attribute levels. The when has no else branch, so a new AttributeType value will not compile
     * until this and the three view mappers below handle it.
     */
    private fun getAttributeCode(cm: AttributeType): Int {
        return when (cm) {
            AttributeType.STRENGTH -> 201
            AttributeType.LEARNING -> 202
            AttributeType.CHARM -> 203
            AttributeType.ENDURANCE -> 204
            AttributeType.VITALITY -> 205
            AttributeType.CREATIVE -> 206
            AttributeType.LIFE -> 207
        }
    }


    /**
     * LEARNING and LIFE rows use ids with a different naming pattern from the other rows; any
     * layout change must keep these ids in step.
     */
    private fun getExpTextView(cm: AttributeType): TextView {
        return when (cm) {
            AttributeType.STRENGTH -> rootView.findViewById(R.id.tw_strengthExp)
            AttributeType.LEARNING -> rootView.findViewById(R.id.tw_learningExp)
            AttributeType.CHARM -> rootView.findViewById(R.id.tw_charmExp)
            AttributeType.ENDURANCE -> rootView.findViewById(R.id.tw_enduranceExp)
            AttributeType.VITALITY -> rootView.findViewById(R.id.tw_vitalityExp)
            AttributeType.CREATIVE -> rootView.findViewById(R.id.tw_creativeExp)
            AttributeType.LIFE -> rootView.findViewById(R.id.tv_lifeExp)
        }
    }


    private fun getLevelTextView(cm: AttributeType): TextView {
        return when (cm) {
            AttributeType.STRENGTH -> rootView.findViewById(R.id.tw_strengthLevel)
            AttributeType.LEARNING -> rootView.findViewById(R.id.tv_levelFirst)
            AttributeType.CHARM -> rootView.findViewById(R.id.tw_charmLevel)
            AttributeType.ENDURANCE -> rootView.findViewById(R.id.tw_enduranceLevel)
            AttributeType.VITALITY -> rootView.findViewById(R.id.tw_vitalityLevel)
            AttributeType.CREATIVE -> rootView.findViewById(R.id.tw_creativeLevel)
            AttributeType.LIFE -> rootView.findViewById(R.id.tv_lifeLevel)
        }
    }


    /**
     * LIFE is drawn with a plain progress bar while every other attribute uses a number bar, so
     * ProgressHolder is built with whichever field applies.
     */
    private fun getProgressView(cm: AttributeType): ProgressHolder {
        return when (cm) {
            AttributeType.STRENGTH -> ProgressHolder(numberBar = rootView.findViewById(R.id.npb_strength))
            AttributeType.LEARNING -> ProgressHolder(numberBar = rootView.findViewById(R.id.npb_first))
            AttributeType.CHARM -> ProgressHolder(numberBar = rootView.findViewById(R.id.npb_charm))
            AttributeType.ENDURANCE -> ProgressHolder(numberBar = rootView.findViewById(R.id.npb_endurance))
            AttributeType.VITALITY -> ProgressHolder(numberBar = rootView.findViewById(R.id.npb_vitality))
            AttributeType.CREATIVE -> ProgressHolder(numberBar = rootView.findViewById(R.id.npb_creative))
            AttributeType.LIFE -> ProgressHolder(progressBar = rootView.findViewById(R.id.pgb_lifeLevel))
        }
    }

    /**
     * The view model returns the coin amount for the step reward, and that number becomes the
     * dialog's text.
     */
    private fun showRewardDialogFromViewModel() {
        val coinCount = viewModel.refreshCoinCount()
        showRewardDialog(coinCount)
    }

    /**
     * Called from both setupViews and updateData, so icons and names are re-read on every refresh;
     * LIFE has no icon or name here.
     */
    private fun bindAttributeViews() {
        AttributeIconBinder.bind(rootView.findViewById(R.id.iv_strengthIcon), AttributeCategory.STRENGTH.attr)
        AttributeIconBinder.bind(rootView.findViewById(R.id.iv_iconFirst), AttributeCategory.LEARNING.attr)
        AttributeIconBinder.bind(rootView.findViewById(R.id.iv_charmIcon), AttributeCategory.CHARM.attr)
        AttributeIconBinder.bind(rootView.findViewById(R.id.iv_enduranceIcon), AttributeCategory.ENDURANCE.attr)
        AttributeIconBinder.bind(rootView.findViewById(R.id.iv_vitalityIcon), AttributeCategory.VITALITY.attr)
        AttributeIconBinder.bind(rootView.findViewById(R.id.iv_creativeIcon), AttributeCategory.CREATIVE.attr)

        // name
        rootView.findViewById<TextView>(R.id.tw_strengthName).text = AttributeNameProvider.getName(AttributeCategory.STRENGTH.attr)
        rootView.findViewById<TextView>(R.id.tv_nameFirst).text = AttributeNameProvider.getName(AttributeCategory.LEARNING.attr)
        rootView.findViewById<TextView>(R.id.tw_charmName).text = AttributeNameProvider.getName(AttributeCategory.CHARM.attr)
        rootView.findViewById<TextView>(R.id.tw_enduranceName).text = AttributeNameProvider.getName(AttributeCategory.ENDURANCE.attr)
        rootView.findViewById<TextView>(R.id.tw_vitalityName).text = AttributeNameProvider.getName(AttributeCategory.VITALITY.attr)
        rootView.findViewById<TextView>(R.id.tw_creativeName).text = AttributeNameProvider.getName(AttributeCategory.CREATIVE.attr)

        // Runs after the names are set, because the width sync measures the new text.
        syncNameWidths()

    }

    /**
     * Shows progress within the current level. With startExpValue 100, endExpValue 300 and exp
     * 150, the text is "50/200" and the progress is 50 * 100 / 200 = 25; integer division
     * truncates, so 299 gives 99.
     */
    private fun updateAttributeView(cm: AttributeType, exp: Int, model: AttributeLevelModel) {

        getExpTextView(cm).text = (exp - model.startExpValue).toString() + "/" + (model.endExpValue - model.startExpValue)
        getLevelTextView(cm).text = "LV" + model.levelNum
        getProgressView(cm).setProgress((exp - model.startExpValue) * 100 / (model.endExpValue - model.startExpValue))
        // The level is also pushed to stats under the attribute's numeric code.
        StatsRecorder.setAttributeLevel(getAttributeCode(cm), model.levelNum)
    }


    /**
     * Builds the five step milestones 0, 2500, 5000, 10000 and 20000. Their indexes 0 to 4 are
     * what updateStepCard passes to StepView.go, so the labels and those ranges must change
     * together.
     */
    private fun setupViews() {
        bindAttributeViews()

        val list = ArrayList<String>(5)
        list.add("0" + getString(R.string.status_free_step_unit))
        list.add("2500" + getString(R.string.status_free_step_unit))
        list.add("5000" + getString(R.string.status_free_step_unit))
        list.add("10000" + getString(R.string.status_free_step_unit))
        list.add("20000" + getString(R.string.status_free_step_unit))

        rootView.findViewById<StepView>(R.id.step_view).setSteps(list)

        // The coin and tomato cards open their detail activities; the attribute card opens the
        // description dialog with the custom attribute texts.
        rootView.findViewById<View>(R.id.include_status_coin_card).findViewById<MaterialCardView>(R.id.cw_coin_status).setOnClickListener {
            val intent = Intent(activity, CoinActivity::class.java)
            startActivity(intent)
        }

        rootView.findViewById<View>(R.id.include_status_tomato_card).findViewById<MaterialCardView>(R.id.cw_tomato_card).setOnClickListener {
            val intent = Intent(activity, PomodoroRecordActivity::class.java)
            startActivity(intent)
        }

        rootView.findViewById<MaterialCardView>(R.id.mainCardViewstatus).setOnClickListener {
            AttributesDescDialog(requireContext(), this, AttributeServiceImpl.getInstance().getCustomAttributionDesc()).show()
        }

    }

    /**
     * Only reached from the grant button, which is shown only when the permission is missing.
     */
    private fun requestActivityPermission() {
        permissionLauncher?.launch(Manifest.permission.ACTIVITY_RECOGNITION)
    }

    /**
     * Negative amounts are red; zero and positive are green. Returns without changing the colour
     * when detached.
     */
    private fun setExpColor(tv: TextView, exp: Long) {
        val context = context ?: return
        if (exp < 0) {
            tv.setTextColor(ContextCompat.getColor(context, R.color.red))
        } else {
            tv.setTextColor(ContextCompat.getColor(context, R.color.green))
        }
    }

    /**
     * The layout is inflated without a parent because the dialog hosts it, hence the lint
     * suppression.
     */
    @SuppressLint("InflateParams")
    private fun showStepInputDialog(){
        val sportView: View = LayoutInflater.from(context).inflate(R.layout.dialog_step_input, null)
        context?.let {
            val sportDialog = MaterialDialog(it)
                .title(text=getString(R.string.input_step_to_root))
                .customView(view = sportView)
                .positiveButton(R.string.dialog_ok) {
                    // An empty or non-numeric entry parses to null and is ignored; a missing edit
                    // text becomes the string "null", which also parses to null.
                    val data = sportView.findViewById<TextInputLayout>(R.id.til_sport_data).editText?.text.toString().toLongOrNull()
                    if (data != null){
                        // The view model decides whether the entered count is accepted; only then
                        // is pedometer state refreshed so the card shows the new count.
                        if (viewModel.isAvailable(data)){
                            viewModel.updatePedometerState()
                            showToast(getString(R.string.status_input_steps_success))
                        } else {
                            showToast(getString(R.string.status_input_steps_failed))
                        }
                    }
                }
                .negativeButton(R.string.dialog_cancel)
            // Binding to the fragment's lifecycle lets the dialog library dismiss it when the
            // fragment is destroyed.
            sportDialog.lifecycleOwner(this)
            sportDialog.show()
        }
    }

    @SuppressLint("InflateParams")
    private fun showRewardDialog(coinCount: Long) {
        val rewardView: View = LayoutInflater.from(context).inflate(R.layout.dialog_get_reward, null)
        val dialogRewardTitleTV = rewardView.findViewById<TextView>(R.id.tv_title)
        dialogRewardTitleTV.text = getString(R.string.lifeup_status_claim_reward)
        val dialogContentTextView = rewardView.findViewById<TextView>(R.id.tv_content)
        // Renders, for example, " 120 coins" from a count of 120 and the coin label.
        dialogContentTextView.text = " $coinCount ${getString(R.string.shop_item_spinner_coin)}"
        context?.let {
            val rewardDialog = MaterialDialog(it)
                .customView(view = rewardView)
                .positiveButton(R.string.dialog_ok)
                .onShow {
                    // The button is looked up in rootView, not the dialog view, because it lives
                    // on the step card.
                    val btn = rootView.findViewById<MaterialButton>(R.id.btn_get_reward)
                    btn.visibility = View.GONE
                    // Refreshing pedometer state re-renders the step card, which then shows the
                    // claimed state.
                    viewModel.updatePedometerState()
                    // The pedometer hint is queued only after a reward is claimed.
                    checkShouldShowStepHint()  // current only set the hint in here
                }
            rewardDialog.lifecycleOwner(this)
            rewardDialog.show()
        }
    }

    /**
     * Writes expected, today and total coin values, and colours only today and total by sign.
     */
    private fun updateCoinCounts(ou: CoinCounts) {
        rootView.findViewById<TextView>(R.id.tv_excepted).text = ou.expected.toString()
        rootView.findViewById<TextView>(R.id.tv_today).text = ou.today.toString()
        rootView.findViewById<TextView>(R.id.tv_total).text = ou.total.toString()
        setExpColor(rootView.findViewById(R.id.tv_today), ou.today)
        setExpColor(rootView.findViewById(R.id.tv_total), ou.total)

        // log
        StatsRecorder.setValue(AnalyticsKeys.Key.CURRENT_COIN, null, ou.total.toInt())
        StatsRecorder.setValue(AnalyticsKeys.Key.COIN_ADDED_IN_A_DAY, null, ou.today.toInt())
    }

    /**
     * Renders the step card from one StepData snapshot; each branch sets visibility and text
     * explicitly so a re-render can move the card in either direction.
     */
    private fun updateStepCard(permissionGranted: Boolean, stepData: StepData) {
        Log.i("StatusFragment", "afterActivityPermissionGranted")
        // Unsupported devices hide the whole card and skip the rest.
        if (stepData.isUnsupported) {
            val sportCardView = rootView.findViewById<MaterialCardView>(R.id.sportCardView)
            sportCardView.hide()
            return
        }

        // The label is reset to its default first; the claim branches below overwrite it.
        rootView.findViewById<MaterialButton>(R.id.btn_get_reward).text = getString(R.string.reward)
        val stepCount = stepData.steps

        // Manual entry and the reward button are offered only until the day's reward is claimed.
        if (!stepData.isClaimed) {
            rootView.findViewById<MaterialButton>(R.id.btn_input_sport_data).visibility = View.VISIBLE
            rootView.findViewById<MaterialButton>(R.id.btn_get_reward).visibility = View.VISIBLE
            rootView.findViewById<MaterialButton>(R.id.btn_input_sport_data).isClickable = true
            rootView.findViewById<MaterialButton>(R.id.btn_input_sport_data).setOnClickListener {
                showStepInputDialog()
            }
        } else {
            rootView.findViewById<MaterialButton>(R.id.btn_input_sport_data).visibility = View.GONE
            rootView.findViewById<MaterialButton>(R.id.btn_get_reward).visibility = View.GONE
        }

        // Picks the milestone index matching setupViews' labels; 3200 steps goes to index 1 and
        // 20000 or more to index 4. Counts below 2500 match no branch, so the step view is not
        // moved.
        when (stepCount) {
            in 2500..4999 -> {
                rootView.findViewById<StepView>(R.id.step_view).go(1, true)
            }
            in 5000..9999 -> {
                rootView.findViewById<StepView>(R.id.step_view).go(2, true)
            }
            in 10000..19999 -> {
                rootView.findViewById<StepView>(R.id.step_view).go(3, true)
            }
            in 20000L..Long.MAX_VALUE -> {
                rootView.findViewById<StepView>(R.id.step_view).go(4, true)
            }
        }

        // Zero steps with a missing permission while tracking is enabled shows a permission prompt
        // instead of "0".
        if (stepCount == 0L && !permissionGranted && stepData.isEnabled) {
            rootView.findViewById<TextView>(R.id.tv_step_cnt_num).text = getString(R.string.permission_required)
        } else {
            rootView.findViewById<TextView>(R.id.tv_step_cnt_num).text = getString(R.string.step_cnt, stepCount)
        }

        if (permissionGranted) {
            rootView.findViewById<MaterialButton>(R.id.btn_grant_permission).visibility = View.GONE

        } else {
            rootView.findViewById<MaterialButton>(R.id.btn_grant_permission).visibility = View.VISIBLE
            rootView.findViewById<MaterialButton>(R.id.btn_grant_permission).setOnClickListener {
                requestActivityPermission()
            }
        }

        // When tracking is disabled, the description is replaced by a hint; otherwise it is left
        // as is.
        if (!stepData.isEnabled) {
            rootView.findViewById<TextView>(R.id.tv_step_cnt_desc).text = getString(R.string.lifeup_status_step_hint)
        }

        // Claimed rewards show a disabled button. Otherwise the button is enabled only at 2500
        // steps or more: 1800 steps leaves it disabled, 2600 enables it.
        if (stepData.isClaimed) {
            rootView.findViewById<MaterialButton>(R.id.btn_get_reward).isEnabled = false
            rootView.findViewById<MaterialButton>(R.id.btn_get_reward).text = getString(R.string.button_text_claimed)
        } else if (stepCount !in 0..2499) {
            rootView.findViewById<MaterialButton>(R.id.btn_get_reward).setOnClickListener { btn ->
                StatsRecorder.record(12)
                showRewardDialogFromViewModel()
                btn.isEnabled = false
                AnalyticsTracker.getInstance().trackAction(ActionType.STEPS_REWARD.actionId)

            }
            rootView.findViewById<MaterialButton>(R.id.btn_get_reward).text =
                getString(R.string.button_text_claim_reward)
            rootView.findViewById<MaterialButton>(R.id.btn_get_reward).isEnabled = true
        } else {
            rootView.findViewById<MaterialButton>(R.id.btn_get_reward).isEnabled = false
        }
    }

    /**
     * Called to refresh the screen; the first call also fades the content in over 500 ms.
     */
    override fun updateData() {

        if(firstLoad){
            firstLoad = false
            val views: ConstraintLayout =  rootView.findViewById(R.id.linearLayoutstatus)
            views.fadeIn(500)

        }

        Logger.d("StatusFragment updateData")
        // The view model's refresh emits new LiveData values, which reach the views through the
        // observers set up in observeViewModel.
        viewModel.updateData()
        bindAttributeViews()
    }



}
