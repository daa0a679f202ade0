/*
 * Shows the lab settings screen and keeps its switches in two-way sync with LabViewModel.
 * initViews builds five list switch rows in code, sets up the example-task banner and the
 * compact-config button, and starts observing labStateData. Each emission goes to
 * onLabStateChanged, which copies the state into the switches and, on the first emission for a
 * view, calls attachListeners so that later user toggles reach the view model setters. Clicking a
 * card flips its switch, which then fires that switch's own listener. When the fragment stops with
 * a refresh pending in the view model, the main activity is recreated.
 */
package net.galmetec.lifeup.ui.mvvm.lab

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Switch
import androidx.appcompat.widget.Toolbar
import androidx.core.content.edit
import androidx.fragment.app.viewModels
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.switchmaterial.SwitchMaterial
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.application.ActivityManager
import net.galmetec.lifeup.base.MvvmFragment
import net.galmetec.lifeup.view.TwoLinesSwitchListItem
import unnamed.FeatureFlags2
import unnamed.LabCompactConfig
import unnamed.LabRepository
import unnamed.LabState
import com.afollestad.materialdialogs.MaterialDialog
import unnamed.Prefs
import unnamed.ReminderSettings
import unnamed.ToDoServiceImpl
import unnamed.fadeOut
import com.afollestad.materialdialogs.list.isItemChecked
import com.afollestad.materialdialogs.list.listItemsMultiChoice
import unnamed.setSwitchChecked
import unnamed.showView

/**
 * The XML switches are looked up by id on each use, while the five list rows are built in code and
 * kept in fields.
 */
class LabFragment : MvvmFragment() {

    /**
     * Created and added to ll_smart_lists in initViews. Reading any of these five fields before
     * initViews has run throws, because they are lateinit.
     */
    private lateinit var smartListAll: TwoLinesSwitchListItem
    private lateinit var dailyListAll: TwoLinesSwitchListItem
    private lateinit var weeklyListAll: TwoLinesSwitchListItem
    private lateinit var monthlyListAll: TwoLinesSwitchListItem
    private lateinit var groupByList: TwoLinesSwitchListItem
    /**
     * Set on the first state emission for each view. Read only by onLabStateChanged.
     */
    private var listenersAttached = false

    /**
     * The factory hands the LabRepository singleton to the view model. viewModels scopes it to
     * this fragment, so it outlives view recreation.
     */
    private val viewModel: LabViewModel by viewModels { LabViewModelFactory(LabRepository.getInstance()) }

    /**
     * Copies one LabState into every switch. Each switch is written only when it differs from the
     * state, and Android does not notify a checked-change listener when the value is unchanged.
     */
    private fun onLabStateChanged(state: LabState) {
        // refactorAdd is used without a null check, unlike the other four fields below.
        val isConfigLab = state.refactorAdd

        if (requireView().findViewById<SwitchMaterial>(R.id.switch_enable_refactor_add).isChecked != isConfigLab) {
            requireView().findViewById<SwitchMaterial>(R.id.switch_enable_refactor_add).isChecked = isConfigLab
        }

        // A null field in the state leaves its switch as it is. For example, compact = null keeps
        // whatever the switch currently shows.
        val compactEnabled = state.compact
        if (compactEnabled != null && requireView().findViewById<Switch>(R.id.switch_enable_compact).isChecked != compactEnabled) {
            requireView().findViewById<Switch>(R.id.switch_enable_compact).isChecked = compactEnabled
        }

        val feelingsEnabled = state.feelings
        if (feelingsEnabled != null && requireView().findViewById<SwitchMaterial>(R.id.switch_enable_feelings).isChecked != feelingsEnabled) {
            requireView().findViewById<SwitchMaterial>(R.id.switch_enable_feelings).isChecked = feelingsEnabled
        }

        val tomatoesEnabled = state.tomatoes
        if (tomatoesEnabled != null && requireView().findViewById<SwitchMaterial>(R.id.switch_enable_tomatoes).isChecked != tomatoesEnabled) {
            requireView().findViewById<SwitchMaterial>(R.id.switch_enable_tomatoes).isChecked = tomatoesEnabled
        }

        val newIconSetEnabled = state.newIconSet
        if (newIconSetEnabled != null && requireView().findViewById<SwitchMaterial>(R.id.switch_enable_new_icon_set).isChecked != newIconSetEnabled) {
            requireView().findViewById<SwitchMaterial>(R.id.switch_enable_new_icon_set).isChecked = newIconSetEnabled
        }

        // When listFlags is null, the five rows keep their current values, which are checked on a
        // freshly built view.
        state.listFlags?.let { flags ->
            smartListAll.switch.setSwitchChecked(flags.smartAll)
            dailyListAll.switch.setSwitchChecked(flags.dailyAll)
            weeklyListAll.switch.setSwitchChecked(flags.weeklyAll)
            monthlyListAll.switch.setSwitchChecked(flags.monthlyAll)
            groupByList.switch.setSwitchChecked(flags.groupBy)
        }

        // Listeners are attached only after the first sync. This keeps that first programmatic
        // round of isChecked writes from being forwarded back to the view model as user changes.
        if (!listenersAttached) {
            listenersAttached = true
            attachListeners()
        }
    }

    /**
     * Each switch forwards its new value to one view model setter. The daily, weekly and monthly
     * rows share setSmartListType and differ only in the ReminderType passed.
     */
    private fun attachListeners() {
        smartListAll.switch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setSmartListAll(isChecked)
        }
        dailyListAll.switch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setSmartListType(ReminderSettings.ReminderType.TYPE_DAILY, isChecked)
        }
        weeklyListAll.switch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setSmartListType(ReminderSettings.ReminderType.TYPE_WEEKLY, isChecked)
        }
        monthlyListAll.switch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setSmartListType(ReminderSettings.ReminderType.TYPE_MONTHLY, isChecked)
        }
        groupByList.switch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setGroupByList(isChecked)
        }

        requireView().findViewById<SwitchMaterial>(R.id.switch_enable_refactor_add).setOnCheckedChangeListener { _, isChecked ->
            viewModel.setLabEnabled(isChecked)
        }

        requireView().findViewById<Switch>(R.id.switch_enable_compact).setOnCheckedChangeListener { _, isChecked ->
            viewModel.setCompactMode(isChecked)
        }

        requireView().findViewById<SwitchMaterial>(R.id.switch_enable_feelings).setOnCheckedChangeListener { _, isChecked ->
            viewModel.setFeelings(isChecked)
        }

        requireView().findViewById<SwitchMaterial>(R.id.switch_enable_tomatoes).setOnCheckedChangeListener { _, isChecked ->
            viewModel.setPomodoro(isChecked)
        }

        requireView().findViewById<SwitchMaterial>(R.id.switch_enable_new_icon_set).setOnCheckedChangeListener { _, isChecked ->
            viewModel.setIconSet(isChecked)
        }

        // Toggling the switch, rather than calling the view model directly, lets the switch's own
        // listener send the change. Clicking the compact card while the switch shows false
        // therefore ends in setCompactMode(true).
        requireView().findViewById<MaterialCardView>(R.id.cv_compact_mode).setOnClickListener {
            requireView().findViewById<Switch>(R.id.switch_enable_compact).apply {
                isChecked = !isChecked
            }
        }

        requireView().findViewById<MaterialCardView>(R.id.cv_feelings).setOnClickListener {
            requireView().findViewById<SwitchMaterial>(R.id.switch_enable_feelings).apply {
                isChecked = !isChecked
            }
        }

        requireView().findViewById<MaterialCardView>(R.id.cv_tomatoes).setOnClickListener {
            requireView().findViewById<SwitchMaterial>(R.id.switch_enable_tomatoes).apply {
                isChecked = !isChecked
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_lab

    /**
     * Checked when the fragment stops rather than on each toggle, so the main activity is
     * recreated at most once per stop, however many settings changed.
     */
    override fun onStop() {
        super.onStop()
        if (viewModel.isPendingRefresh()) {
            ActivityManager.animationRecreateMainActivity()
        }
    }

    /**
     * Called to build the screen. The order matters: the rows must exist before labStateData is
     * observed, because onLabStateChanged writes to them.
     */
    override fun initViews() {
        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            initToolbar(this, getString(R.string.title_lab), true)
        }

        // Each row fills the container's width and wraps its height, and rows are added in the
        // order smart, daily, weekly, monthly, group-by.
        val smartListContainer = requireView().findViewById<LinearLayout>(R.id.ll_smart_lists)
        smartListAll = TwoLinesSwitchListItem(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            firstLine.text = context.getString(R.string.smart_list_all_setting)
            secondLine.text = context.getString(R.string.smart_list_all_setting_notice)
            // Shown until the first state with non-null listFlags arrives.
            switch.isChecked = true
        }
        smartListContainer.addView(smartListAll)

        dailyListAll = TwoLinesSwitchListItem(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            firstLine.text = context.getString(R.string.soft_daily_list_all_setting)
            secondLine.text = context.getText(R.string.soft_daily_list_all_setting_notice)
            switch.isChecked = true
        }
        smartListContainer.addView(dailyListAll)

        weeklyListAll = TwoLinesSwitchListItem(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            firstLine.text = context.getString(R.string.soft_weekly_list_all_setting)
            secondLine.text = context.getText(R.string.soft_weekly_list_all_setting_notice)
            switch.isChecked = true
        }
        smartListContainer.addView(weeklyListAll)

        monthlyListAll = TwoLinesSwitchListItem(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            firstLine.text = context.getString(R.string.soft_monthly_list_all_setting)
            secondLine.text = context.getText(R.string.soft_monthly_list_all_setting_notice)
            switch.isChecked = true
        }
        smartListContainer.addView(monthlyListAll)

        groupByList = TwoLinesSwitchListItem(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            firstLine.text = context.getString(R.string.group_by_list)
            // The group-by row has no notice text, only its title.
            secondLine.text = ""
            switch.isChecked = true
        }
        smartListContainer.addView(groupByList)

        // Reset so that a recreated view gets fresh listeners after its own first emission, since
        // the field outlives the view.
        listenersAttached = false
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and observation
        // restarts with the next initViews.
        viewModel.labStateData.observe(viewLifecycleOwner, ::onLabStateChanged)

        // The banner appears only while this preference is true. Both of its buttons clear it, so
        // after either one is pressed, the banner stays hidden on later visits.
        if (Prefs.getPrefs().getBoolean("showNewExampleTaskEntrance", false)) {
            requireView().findViewById<View>(R.id.include_new_example).apply {
                showView(this)
            }

            requireView().findViewById<View>(R.id.include_new_example)
                .findViewById<MaterialButton>(R.id.button_enable_new_example)
                .setOnClickListener {
                    // Both buttons fade the banner out before clearing the preference. They differ
                    // only in the widget-data load below.
                    requireView().findViewById<View>(R.id.include_new_example).fadeOut(0L, true)

                    // GlobalScope is not tied to this fragment, so the load keeps running after
                    // the user leaves the screen.
                    GlobalScope.launch {
                        ToDoServiceImpl.taskRepository().loadWidgetData()
                    }

                    Prefs.getPrefs().edit { putBoolean("showNewExampleTaskEntrance", false) }
                }

            requireView().findViewById<View>(R.id.include_new_example)
                .findViewById<MaterialButton>(R.id.button_ignore_new_example)
                .setOnClickListener {
                    requireView().findViewById<View>(R.id.include_new_example).fadeOut(0L, true)
                    Prefs.getPrefs().edit { putBoolean("showNewExampleTaskEntrance", false) }
                }
        }

        // Opening this screen turns the lab hint off for good, as far as FeatureFlags2 keeps it.
        if (FeatureFlags2.isLabHintEnabled()) {
            FeatureFlags2.disableLabHint()
        }

        requireView().findViewById<Button>(R.id.btn_compact_config).setOnClickListener {
            showCompactConfigDialog()
        }
    }

    /**
     * Opens a multi-choice dialog seeded from the current compact flags and sends the checked
     * result to the view model. It returns without showing anything when the fragment has no
     * context.
     */
    private fun showCompactConfigDialog() {
        val ctx = context ?: return
        val items = listOf(
            getString(R.string.lab_compact_display_list_item_remark),
            getString(R.string.lab_compact_display_list_item_unrestricted),
            getString(R.string.lab_compact_display_list_item_place_holder)
        )

        val preSelectIndex = mutableListOf<Int>()
        // Every flag that is true is preselected. The indexes follow the order of items: 0 remark, 1
        // unrestricted, 2 placeholder.
        if (FeatureFlags2.isCompactConfigDisplayOnlyTaskName()) preSelectIndex += 0
        if (FeatureFlags2.isCompactConfigDisplayOnlyTime()) preSelectIndex += 1
        if (FeatureFlags2.isCompactConfigDisplayCoinNumber()) preSelectIndex += 2

        MaterialDialog(ctx).show {
            title(R.string.lab_compact_pop_up_menu_config)

            // The selection callback does nothing. Checked items are read only when OK is pressed,
            // and allowEmptySelection lets the user clear every choice.
            listItemsMultiChoice(
                items = items,
                initialSelection = preSelectIndex.toIntArray(),
                allowEmptySelection = true
            ) { _, _, _ -> }

            negativeButton(R.string.cancel)
            // Builds the config from the final checkboxes. For example, if only time was
            // preselected (index 1) and the user also checks remark, the result is
            // LabCompactConfig(true, true, false). Cancel applies nothing.
            positiveButton(R.string.ok) {
                viewModel.applyCompactConfig(
                    LabCompactConfig(
                        remarkOnly = isItemChecked(0),
                        unrestricted = isItemChecked(1),
                        placeholderOnly = isItemChecked(2)
                    )
                )
            }
        }
    }
}
