/*
 * Builds a settings screen with four switches from the layout and four smart-list switch rows
 * created in code, all driven by LabViewModel. The view model's state LiveData sets the switches,
 * and user toggles are sent back to the view model. Each layout switch also posts a call to
 * ActivityManager.recreateMainActivity. The applyingState flag keeps the observer's own switch
 * writes from going back to the view model. The screen also shows an example-task prompt
 * controlled by a shared-preference flag, and a multi-choice dialog that writes three
 * CompactConfig flags. All view lookups go through a cache that is cleared in onDestroyView.
 */
package net.galmetec.lifeup.mvp.mvvm.lab

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Switch
import androidx.appcompat.widget.Toolbar
import androidx.core.content.edit
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.isItemChecked
import com.afollestad.materialdialogs.list.listItemsMultiChoice
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.switchmaterial.SwitchMaterial
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.application.ActivityManager
import net.galmetec.lifeup.base.MvvmFragment
import net.galmetec.lifeup.view.TwoLinesSwitchListItem
import unnamed.AppContainer
import unnamed.CompactConfig
import unnamed.Prefs
import unnamed.ServiceLocator
import unnamed.SmartListManager
import unnamed.UiHandler
import unnamed.fadeOut
import unnamed.ViewUtils

class LabFragment : MvvmFragment() {
   
    /**
     * Created lazily through viewModels, so it is scoped to this fragment. The factory is given
     * the lab repository from ServiceLocator.
     */
    private val viewModel: LabViewModel by viewModels {
        LabViewModelFactory(ServiceLocator.getLabRepository())
    }
    
    override fun initView() {
        setupToolbar(findCachedView(R.id.toolbar) as Toolbar, getString(R.string.title_lab))

        // Dynamically add smart list switches to the existing container
        val llSmartLists = findCachedView(R.id.ll_smart_lists) as LinearLayout
        // Each row is built in code with match-parent width and wrap-content height, then appended
        // to the container. The switch starts checked until the first state arrives from the view
        // model.
        smartListAll = TwoLinesSwitchListItem(requireContext()).apply {
            this.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Both lines of the row take their text from string resources referenced by numeric
            // id.
            firstLine.text = context.getString(2131887058)
            secondLine.text = context.getString(2131887057)
            switch.isChecked = true 
        }
        llSmartLists.addView(smartListAll)

        dailyListAll = TwoLinesSwitchListItem(requireContext()).apply {
             this.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            firstLine.text = context.getString(2131887060)
            secondLine.text = context.getString(2131887059)
            switch.isChecked = true
        }
        llSmartLists.addView(dailyListAll)

        weeklyListAll = TwoLinesSwitchListItem(requireContext()).apply {
            this.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            firstLine.text = context.getString(2131887066)
            secondLine.text = context.getString(2131887065)
            switch.isChecked = true
        }
        llSmartLists.addView(weeklyListAll)

        monthlyListAll = TwoLinesSwitchListItem(requireContext()).apply {
              this.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            firstLine.text = context.getString(2131887063)
            secondLine.text = context.getString(2131887062)
            switch.isChecked = true
        }
        llSmartLists.addView(monthlyListAll)
        
        // Observe ViewModel
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            applyingState = true
            // applyingState is true for these four blocks. A null field leaves its switch
            // untouched, and a switch is only written when its value differs from the state.
            state.compactEnabled?.let {
                if ((findCachedView(R.id.switch_enable_compact) as Switch).isChecked != it) {
                    (findCachedView(R.id.switch_enable_compact) as Switch).isChecked = it
                }
            }
            state.feelingsEnabled?.let {
                 if ((findCachedView(R.id.switch_enable_feelings) as SwitchMaterial).isChecked != it) {
                    (findCachedView(R.id.switch_enable_feelings) as SwitchMaterial).isChecked = it
                }
            }
            state.tomatoesEnabled?.let {
                 if ((findCachedView(R.id.switch_enable_tomatoes) as Switch).isChecked != it) {
                    (findCachedView(R.id.switch_enable_tomatoes) as Switch).isChecked = it
                }
            }
            state.newIconSetEnabled?.let {
                 if ((findCachedView(R.id.switch_enable_new_icon_set) as SwitchMaterial).isChecked != it) {
                    (findCachedView(R.id.switch_enable_new_icon_set) as SwitchMaterial).isChecked = it
                }
            }
            // The flag is cleared before the smart-list rows are updated through
            // ViewUtils.setChecked. Their listeners below do not read the flag.
            applyingState = false
            state.smartListStates?.let { listState ->
                 ViewUtils.setChecked(smartListAll.switch, listState.smartEnabled)
                 ViewUtils.setChecked(dailyListAll.switch, listState.dailyEnabled)
                 ViewUtils.setChecked(weeklyListAll.switch, listState.weeklyEnabled)
                 ViewUtils.setChecked(monthlyListAll.switch, listState.monthlyEnabled)
            }
        })

        // Smart List Listeners
        smartListAll.switch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setSmartListAll(isChecked)
        }
        // The daily, weekly and monthly rows pass their SmartListManager type to one shared
        // setter. The smart row uses setSmartListAll instead.
        dailyListAll.switch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setSmartListEnabled(SmartListManager.Type.TYPE_DAILY, isChecked)
        }
        weeklyListAll.switch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setSmartListEnabled(SmartListManager.Type.TYPE_WEEKLY, isChecked)
        }
        monthlyListAll.switch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setSmartListEnabled(SmartListManager.Type.TYPE_MONTHLY, isChecked)
        }

        // Existing Listeners
        (findCachedView(R.id.switch_enable_compact) as Switch).setOnCheckedChangeListener { _, isChecked ->
            if (applyingState) return@setOnCheckedChangeListener
            // The new value is saved through the view model first. The recreation is then posted
            // on UiHandler's handler to run 200 ms later, not inside the listener.
            viewModel.setCompactMode(isChecked)
            UiHandler.handler.postDelayed(
                { ActivityManager.recreateMainActivity() }, 200L
            )
        }

        (findCachedView(R.id.switch_enable_feelings) as SwitchMaterial).setOnCheckedChangeListener { _, isChecked ->
            if (applyingState) return@setOnCheckedChangeListener
            viewModel.setFeelings(isChecked)
            UiHandler.handler.postDelayed(
                { ActivityManager.recreateMainActivity() }, 200L
            )
        }

        (findCachedView(R.id.switch_enable_tomatoes) as Switch).setOnCheckedChangeListener { _, isChecked ->
            if (applyingState) return@setOnCheckedChangeListener
            viewModel.setPomodoro(isChecked)
            UiHandler.handler.postDelayed(
                { ActivityManager.recreateMainActivity() }, 200L
            )
        }

        (findCachedView(R.id.switch_enable_new_icon_set) as SwitchMaterial).setOnCheckedChangeListener { _, isChecked ->
             if (applyingState) return@setOnCheckedChangeListener
             viewModel.setNewIconSet(isChecked)
              UiHandler.handler.postDelayed(
                { ActivityManager.recreateMainActivity() }, 200L
            )
        }

        (findCachedView(R.id.cv_compact_mode) as MaterialCardView).setOnClickListener {
            // Tapping the card flips the switch, which fires the switch listener above. The card
            // therefore follows the same save-and-recreate path as a direct toggle.
            val sw = findCachedView(R.id.switch_enable_compact) as Switch
            sw.isChecked = !sw.isChecked
        }
        (findCachedView(R.id.cv_feelings) as MaterialCardView).setOnClickListener {
            val sw = findCachedView(R.id.switch_enable_feelings) as SwitchMaterial
             sw.isChecked = !sw.isChecked
        }
        (findCachedView(R.id.cv_tomatoes) as MaterialCardView).setOnClickListener {
            val sw = findCachedView(R.id.switch_enable_tomatoes) as Switch
             sw.isChecked = !sw.isChecked
        }

        val pref = Prefs.sharedPreferences()
        // The prompt is shown only when the flag is true; a missing key reads as false.
        if (pref.getBoolean(
                "showNewExampleTaskEntrance", false)
        ) {
            ViewUtils.show(findCachedView(R.id.include_new_example)!!)
            findCachedView(R.id.include_new_example)!!.findViewById<MaterialButton>(R.id.button_enable_new_example)
                .setOnClickListener {
                    findCachedView(R.id.include_new_example)!!.fadeOut(0L, true)
                    // The insert runs in GlobalScope, so it is not cancelled when this fragment's
                    // view is destroyed.
                    GlobalScope.launch {
                        AppContainer.taskRepository.insertNewExample()
                    }
                    // Both buttons clear the flag, so the prompt is hidden on later visits
                    // whichever button is chosen.
                    Prefs.sharedPreferences().edit {
                        putBoolean("showNewExampleTaskEntrance", false)
                    }
                }
            findCachedView(R.id.include_new_example)!!.findViewById<MaterialButton>(R.id.button_ignore_new_example)
                .setOnClickListener {
                    findCachedView(R.id.include_new_example)!!.fadeOut(0L, true)
                    Prefs.sharedPreferences().edit {
                        putBoolean("showNewExampleTaskEntrance", false)
                    }
                }
        }

        // Compact mode module toggles
        if (CompactConfig.isUnset()) {
            // Defaults are written only when the config is unset, before the dialog can read the
            // flags.
            CompactConfig.resetDefaults()
        }
        (findCachedView(R.id.btn_compact_config) as Button).setOnClickListener {
            showCompactConfigDialog()
        }
    }

    private fun showCompactConfigDialog() {
        // If the fragment has no context, the method returns without showing a dialog.
        val context = context ?: return
        val titles = listOf(
            getString(2131886603),
            getString(2131886604),
            getString(2131886602)
        )
        // Indices 0, 1 and 2 map to daily, weekly and monthly, in the same order as titles. For
        // example, daily and monthly enabled gives [0, 2].
        val initialSelection = mutableListOf<Int>().apply {
            if (CompactConfig.isDaily) add(0)
            if (CompactConfig.isWeekly) add(1)
            if (CompactConfig.isMonthly) add(2)
        }
        MaterialDialog(context).apply {
            title(2131886601)
            // An empty selection is allowed. The per-change callback does nothing, so the flags
            // are only read when the positive button is pressed.
            listItemsMultiChoice(
                items = titles,
                initialSelection = initialSelection.toIntArray(),
                allowEmptySelection = true
            ) { _, _, _ -> }
            message(2131886486)
            // All three flags are overwritten from the checked items at confirm time. Closing the
            // dialog any other way leaves CompactConfig unchanged.
            positiveButton(2131886524) {
                CompactConfig.isDaily = isItemChecked(0)
                CompactConfig.isWeekly = isItemChecked(1)
                CompactConfig.isMonthly = isItemChecked(2)
            }
        }.show()
    }

    /**
     * These four rows are assigned in initView; reading them before initView runs throws.
     */
    private lateinit var smartListAll: TwoLinesSwitchListItem
    private lateinit var dailyListAll: TwoLinesSwitchListItem
    private lateinit var weeklyListAll: TwoLinesSwitchListItem
    private lateinit var monthlyListAll: TwoLinesSwitchListItem

    /**
     * True only while the state observer writes the four layout switches.
     */
    private var applyingState = false

    /**
     * Layout resource used for this fragment's view.
     */
    override val layoutResId: Int get() = 2131493073

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * The map is created on first use. A cached hit is returned directly. On a miss the fragment's
     * current view is searched and only a non-null result is stored. Missing ids, or calls made
     * before the view exists, are therefore looked up again on every call.
     */
    private fun findCachedView(resId: Int): View? {
        val cache = viewCache ?: hashMapOf<Int, View?>().also { viewCache = it }
        val cached = cache[resId]
        if (cached != null) return cached
        val view = view?.findViewById<View>(resId)
        if (view != null) cache[resId] = view
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache stops views from a destroyed hierarchy from being returned when the
        // view is created again.
        viewCache?.clear()
    }
}
