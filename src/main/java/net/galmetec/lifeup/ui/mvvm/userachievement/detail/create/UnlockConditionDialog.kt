/*
 * Shows a modal form for defining one achievement unlock condition: a spinner picks a numeric
 * condition code, a read-only field opens a picker for the related task, attribute, shop item or
 * skill, and a number field takes the target value. Every widget writes into ConditionViewModel,
 * whose single LiveData of ConditionFormState drives one observer. That observer re-syncs the
 * spinner, the related-item label, a hint showing the user's current progress, the number field
 * and the confirm button. The init block binds views and registers that observer once all
 * properties exist. showConditionDialog then installs the confirm handler, shows the dialog and
 * prefills an existing condition, and dismissal drops the binding and the observer.
 */
package net.galmetec.lifeup.ui.mvvm.userachievement.detail.create

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import java.util.UUID
import kotlin.math.max
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.coroutine.BaseViewModel
import net.galmetec.lifeup.databinding.DialogUnlockConditionBinding
import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl
import net.galmetec.lifeup.models.achievement.UnlockConditionModel
import net.galmetec.lifeup.models.skill.SkillModel
import net.galmetec.lifeup.models.skill.SkillType
import net.galmetec.lifeup.ui.mvp.me.MeFragment
import net.galmetec.lifeup.view.task.ShopItemSelectBottomSheetDialog
import net.galmetec.lifeup.view.task.TaskItemSelectBottomSheetDialog
import unnamed.AppUtils
import unnamed.AttributeDialog
import unnamed.AttributeTextHelper
import unnamed.AttributeType2
import unnamed.IShopService
import unnamed.ISkillService
import unnamed.IToDoService
import unnamed.IUserService
import unnamed.AttributeLevelProvider as LevelCalculator
import unnamed.AppLogger as LogUtils
import unnamed.LookupType
import unnamed.MainThreadPoster as MainThreadHandler
import unnamed.ServiceLocator
import unnamed.SkillRepositoryImpl
import unnamed.ShopServiceImpl
import unnamed.SkillSelectDialog
import unnamed.TaskPickedHost
import unnamed.ToDoServiceImpl
import unnamed.UsageStreakTracker
import unnamed.disable
import unnamed.enable
import unnamed.inputText
import unnamed.setText

class UnlockConditionDialog(
    private val context: Context,
    lifecycleOwner: LifecycleOwner,
    private val skillModels: List<SkillModel>,
) : AdapterView.OnItemSelectedListener {

    /**
     * Set when the custom view is bound in init and cleared on dismiss. Later UI writes go through
     * it nullably, so hint results that arrive after dismissal are dropped.
     */
    private var binding: DialogUnlockConditionBinding? = null

    /**
     * The ViewModel is scoped to the host, so context must be a ViewModelStoreOwner or this cast
     * throws. Each dialog gets its own ViewModel under a unique key, so it starts from an empty
     * form.
     */
    private val viewModel = ViewModelProvider(context as ViewModelStoreOwner, ConditionViewModelFactory())
        .get(UUID.randomUUID().toString(), ConditionViewModel::class.java)

    /**
     * Buttons are registered here without handlers; showConditionDialog registers them again with
     * the confirm callback. Tapping outside does not close the form.
     */
    private val dialog: MaterialDialog = MaterialDialog(context).apply {
        title(R.string.unlock_condition)
        this.cancelOnTouchOutside(false)
        customView(viewRes = R.layout.dialog_unlock_condition, scrollable = true)
        this.lifecycleOwner(lifecycleOwner)
        positiveButton(R.string.confirm)
        negativeButton(R.string.cancel)
        // Clearing the binding and removing every observer this owner holds on the state keeps
        // later state changes, including ones from still-running coroutines, away from the
        // discarded views.
        onDismiss {
            binding = null
            viewModel.state.removeObservers(lifecycleOwner)
        }
    }

    /**
     * The task service feeds labels and hints for codes 0, 1, 9 and 18, and itemRepository serves
     * item names and the counts for codes 7 and 10 to 17. statsService serves code 3 and
     * skillService serves code 14.
     */
    private val conditionService: IToDoService = ToDoServiceImpl.getInstance()
    private val itemRepository: IShopService = ShopServiceImpl.getInstance()
    private val statsService: IUserService = ServiceLocator.getUserService()
    private val skillService: ISkillService = ServiceLocator.getSkillService()

    /**
     * Each pair is a condition code, the value kept in the form state and saved, plus its spinner
     * label. List order is spinner position, which is not the code: position 2 holds code 13 and
     * position 3 holds code 3. Code 2 has no entry, so the spinner cannot select it directly.
     */
    private val hintItems: ArrayList<Pair<Int, String>> by lazy {
        arrayListOf(
            Pair(0, context.getString(R.string.condition_day_task)),
            Pair(1, context.getString(R.string.condition_cur_day_task)),
            Pair(13, context.getString(R.string.condition_skill_level)),
            Pair(3, context.getString(R.string.condition_cumulative_tomato)),
            Pair(4, context.getString(R.string.condition_using_days)),
            Pair(5, context.getString(R.string.complete_achievement_num)),
            Pair(6, context.getString(R.string.condition_cumulative_days)),
            Pair(7, context.getString(R.string.condition_bought_item)),
            Pair(8, context.getString(R.string.condition_opening_chest_num)),
            Pair(9, context.getString(R.string.condition_timing_task)),
            Pair(10, context.getString(R.string.condition_running_failed)),
            Pair(11, context.getString(R.string.condition_usage_failed)),
            Pair(12, context.getString(R.string.condition_timing_failed)),
            Pair(14, context.getString(R.string.condition_cumulative_attribute)),
            Pair(15, context.getString(R.string.condition_running_success)),
            Pair(16, context.getString(R.string.condition_usage_success)),
            Pair(17, context.getString(R.string.condition_timing_success)),
            Pair(18, context.getString(R.string.condition_sub_task))
        )
    }

    fun getContext() = context
    fun getDialog() = dialog

    /**
     * Groups condition codes by the kind of related item they need, which chooses the picker and
     * the related-item label. UNIQUE covers codes with no related item, and unknown codes also
     * fall to it; for UNIQUE the picker and label steps do nothing.
     */
    private fun toConditionType(type: Int): LookupType {
        return when (type) {
            0, 9, 18 -> LookupType.TASK
            1 -> LookupType.TASK
            2 -> LookupType.ATTRIBUTE
            3 -> LookupType.TOMATO
            4 -> LookupType.USING_DAY
            5, 6, 7, 8, 14 -> LookupType.UNIQUE
            10, 11, 12, 15, 16, 17 -> LookupType.SHOP_ITEM
            13 -> LookupType.SKILLS
            else -> LookupType.UNIQUE
        }
    }

    /**
     * Returns the live list instance, not a copy, so any change to it also shifts the
     * position-to-code mapping used by onItemSelected.
     */
    fun getHintItemList(): ArrayList<Pair<Int, String>> {
        return this.hintItems
    }

    /**
     * Translates the spinner position to its code through hintItems; for example, selecting
     * position 2 stores code 13.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        viewModel.updateConditionType(hintItems[position].first)
    }

    /**
     * Falls back to code 0, the code of the first entry.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
        viewModel.updateConditionType(0)
    }

    /**
     * Builds the spinner and wires the related-item field and the number field so that each user
     * action ends in a ViewModel update. Nothing is rendered here; the state observer draws the
     * results.
     */
    private fun bindViews(customView: View) {
        binding = DialogUnlockConditionBinding.bind(customView)
        val ctx = customView.context
        val b = binding ?: return
        // The adapter shows only the labels, in hintItems order, so spinner positions line up with
        // that list.
        val drawAdapter: ArrayAdapter<String> = ArrayAdapter(
            ctx,
            R.layout.view_spinner,
            hintItems.map { it.second }
        ).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

        b.spinner.run {
            adapter = drawAdapter
            onItemSelectedListener = this@UnlockConditionDialog
            // Selecting the first entry starts the form on code 0's label.
            setSelection(0, true)
        }

        b.tilRelateItem.editText?.apply {
            // TYPE_NULL keeps the soft keyboard away, so the field only triggers the pickers below
            // and its text comes from state.
            inputType = InputType.TYPE_NULL
            // An EditText that is focusable in touch mode uses the first tap to take focus without
            // firing a click. This focus handler therefore opens the picker on that first tap, and
            // the click handler below covers taps while the field already has focus. Both handlers
            // must be kept in step.
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // Without a chosen condition code there is nothing to pick, so the tap is
                    // ignored.
                    val conditionType = viewModel.state.value?.conditionType ?: return@setOnFocusChangeListener
                    when (toConditionType(conditionType)) {
                        LookupType.TASK -> {
                            b.tilRelateItem.enable()
                            TaskItemSelectBottomSheetDialog(
                                ctx,
                                ctx as? LifecycleOwner,
                                ctx as? TaskPickedHost
                            ).setOnTaskSelected({ id, _ ->
                                viewModel.updateRelatedId(id)
                            }, null).show()
                        }
                        LookupType.ATTRIBUTE -> {
                            b.tilRelateItem.enable()
                            // Preselects the attribute whose index equals the stored related id,
                            // or none when nothing matches.
                            val attributeType = AttributeType2.values().find {
                                val relatedId = viewModel.state.value?.relatedId
                                relatedId != null && it.index == relatedId.toInt()
                            }
                            AttributeDialog(ctx, ctx as? LifecycleOwner).showAttributePicker(attributeType) {
                                viewModel.updateRelatedId(it.index.toLong())
                            }
                        }
                        LookupType.SHOP_ITEM -> {
                            b.tilRelateItem.enable()
                            // Archived shop items are left out of the choices; the picked item id
                            // becomes the related id.
                            ShopItemSelectBottomSheetDialog(
                                showArchived = false,
                                ctx as? LifecycleOwner,
                                ctx as? TaskPickedHost
                            ).setOnShopItemSelected(ctx) { _, id, _ ->
                                viewModel.updateRelatedId(id)
                            }
                                .apply {
                                    show()
                                }
                        }
                        LookupType.SKILLS -> {
                            b.tilRelateItem.enable()
                            // The constructor's skill list is reused here and for labels and
                            // hints, so it must contain every skill a condition may reference.
                            SkillSelectDialog(ctx, ctx as? LifecycleOwner, skillModels)
                                .apply {
                                    setOnSkillSelected {
                                        viewModel.updateRelatedId(it)
                                    }
                                    show()
                                }
                        }
                        else -> {}
                    }
                }
            }
            // Handles taps made while the field already has focus, using the same dispatch as the
            // focus handler.
            setOnClickListener {
                val conditionType = viewModel.state.value?.conditionType ?: return@setOnClickListener
                when (toConditionType(conditionType)) {
                    LookupType.TASK -> {
                        b.tilRelateItem.enable()
                        TaskItemSelectBottomSheetDialog(
                            ctx,
                            ctx as? LifecycleOwner,
                            ctx as? TaskPickedHost
                        ).setOnTaskSelected({ id, _ ->
                            viewModel.updateRelatedId(id)
                        }, null).show()
                    }
                    LookupType.ATTRIBUTE -> {
                        b.tilRelateItem.enable()
                        val attributeType = AttributeType2.values().find {
                            val relatedId = viewModel.state.value?.relatedId
                            relatedId != null && it.index == relatedId.toInt()
                        }
                        AttributeDialog(ctx, ctx as? LifecycleOwner).showAttributePicker(attributeType) {
                            viewModel.updateRelatedId(it.index.toLong())
                        }
                    }
                    LookupType.SHOP_ITEM -> {
                        b.tilRelateItem.enable()
                        ShopItemSelectBottomSheetDialog(
                            showArchived = false,
                            ctx as? LifecycleOwner,
                            ctx as? TaskPickedHost
                        ).setOnShopItemSelected(ctx) { _, id, _ ->
                            viewModel.updateRelatedId(id)
                        }
                            .apply {
                                show()
                            }
                    }
                    LookupType.SKILLS -> {
                        b.tilRelateItem.enable()
                        SkillSelectDialog(ctx, ctx as? LifecycleOwner, skillModels)
                            .apply {
                                setOnSkillSelected {
                                    viewModel.updateRelatedId(it)
                                }
                                show()
                            }
                    }
                    else -> {}
                }
            }
        }

        b.tilNumber.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Every edit, including programmatic ones from the state observer, is parsed in
                // updateTargetValue. Text that is not a valid Int becomes a null target.
                viewModel.updateTargetValue(s?.toString().orEmpty())
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, cnt: Int, af: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, bf: Int, c: Int) {}
        })
    }

    /**
     * For condition code 2 the state is filled asynchronously; see loadExisting.
     */
    fun prefill(data: UnlockConditionModel) {
        viewModel.loadExisting(data)
    }

    /**
     * Does nothing if called before bindViews, since the observer needs the binding. Each state
     * emission re-renders all widgets, so one observer serves user edits, prefill and type
     * changes.
     */
    fun observeViewModel(lifecycleOwner: LifecycleOwner) {
        val b = binding ?: return
        viewModel.state.observe(lifecycleOwner) { s ->
            val selectedId = b.spinner.selectedItemPosition
            val currentId = s.conditionType
            // The spinner's position is compared with the state's code. When they differ, the code
            // is mapped back to its list position, and a code with no entry, such as 2, clears the
            // selection.
            if (currentId == null || selectedId != currentId) {
                val index = hintItems.indexOfFirst { it.first == currentId }
                b.spinner.setSelection(if (index >= 0) index else Spinner.INVALID_POSITION)
            }

            // Codes 3 to 8 and 14 have no related item, so their field is disabled.
            when (s.conditionType) {
                0, 1, 2, 9, 10, 11, 12, 13, 15, 16, 17, 18 -> b.tilRelateItem.enable()
                else -> b.tilRelateItem.disable()
            }

            updateRelateLabel(s.conditionType, s.relatedId)

            val tv = s.targetValue
            // A blank field and a null target already agree, so nothing is written.
            if (!(b.tilNumber.inputText().isBlank() && tv == null)) {
                // Rewriting only on a difference stops the observer from writing identical text
                // back through the TextWatcher on every emission. For example, typing 05 stores 5,
                // and because "5" differs from "05" the field is rewritten to 5. A non-numeric
                // entry stores null, and the field is cleared.
                if (b.tilNumber.inputText() != tv.toString()) {
                    b.tilNumber.setText(if (tv == null) "" else "$tv")
                }
            }
            // Confirm needs a target value and also a related id, unless the related field has
            // visibility GONE. The check is posted to the main thread queue, so it runs after the
            // current callback.
            MainThreadHandler.handler.post {
                getDialog().getActionButton(WhichButton.POSITIVE).isEnabled =
                    s.targetValue != null && (s.relatedId != null || b.tilRelateItem.visibility == View.GONE)
            }
        }
    }

    /**
     * Shows how far the user already is toward the chosen code, such as how many times the
     * selected task was completed, through setHintText. Per-item lookups run in a coroutine and
     * write when they finish. Codes that need an item clear the hint while none is chosen, and
     * codes outside 0 to 18 leave the previous hint.
     */
    private fun renderHint(type: Int, value: Long?) {
        when (type) {
            0 -> {
                if (value != null) {
                    viewModel.viewModelScope.launch {
                        val ct = conditionService.getTaskCompletedTimes(value)
                        setHintText(ct)
                    }
                } else {
                    binding?.textView?.text = ""
                }
            }
            1 -> {
                // This branch uses the base scope and clears the hint from inside the coroutine.
                viewModel.scope.launch {
                    if (value == null) {
                        binding?.textView?.text = ""
                    } else {
                        val ct = conditionService.getTaskCurrentTimes(value)
                        setHintText(ct)
                    }
                }
            }
            2 -> {
                if (value == null) {
                    binding?.textView?.text = ""
                    return
                }
                // An id that matches no attribute, or a negative experience value, leaves the hint
                // unchanged.
                val attributeType = AttributeType2.values().find { it.index.toLong() == value } ?: return
                val exp = AttributeServiceImpl.getInstance().getAttributeExp(attributeType.attr)
                if (exp >= 0) {
                    setHintText(LevelCalculator.getInstance().getLevelModel(exp).levelNum)
                }
            }
            3 -> setHintText(statsService.getTomatoCount())
            // Sums the obtained and bought item counts, each floored at zero first: obtained -1
            // and bought 3 shows 3.
            7 -> {
                val boughtCount = itemRepository.countBoughtItems()
                setHintText(max(0, itemRepository.countObtainedItems().toInt()) + max(0, boughtCount.toInt()))
            }
            // Finds the skill in skillModels by related id and shows the level derived from its
            // experience. An unknown id clears the hint.
            13 -> {
                val sm = skillModels.firstOrNull { it.id == value }
                setHintText(sm?.let { LevelCalculator.getInstance().getLevelModel(it.experience).levelNum })
            }
            5 -> setHintText(MeFragment.getAchievementCount())
            6 -> setHintText(UsageStreakTracker.getInstance().getStreakDays())
            4 -> setHintText(UsageStreakTracker.getInstance().getUsingDays())
            8 -> setHintText(ShopServiceImpl.getInstance().getChestOpenedCount().toInt())
            9 -> {
                if (value != null) {
                    viewModel.viewModelScope.launch {
                        val repeatCount = conditionService.getTaskCountingTimes(value)
                        setHintText(repeatCount)
                    }
                } else {
                    binding?.textView?.text = ""
                }
            }
            10 -> {
                if (value != null) {
                    viewModel.viewModelScope.launch {
                        val failedTimes = itemRepository.getItemPurchasedTimes(value)
                        setHintText(failedTimes)
                    }
                } else {
                    binding?.textView?.text = ""
                }
            }
            11 -> {
                if (value != null) {
                    viewModel.viewModelScope.launch {
                        val failure = itemRepository.getItemUsedTimes(value)
                        setHintText(failure)
                    }
                } else {
                    binding?.textView?.text = ""
                }
            }
            12 -> {
                if (value != null) {
                    viewModel.viewModelScope.launch {
                        val shopFail = itemRepository.getItemOwnedCount(value)
                        setHintText(shopFail)
                    }
                } else {
                    binding?.textView?.text = ""
                }
            }
            // Code 14 ignores the related id and shows the skill service's total count.
            14 -> {
                viewModel.viewModelScope.launch {
                    val attr = skillService.countAll()
                    setHintText(attr)
                }
            }
            15 -> {
                if (value != null) {
                    viewModel.viewModelScope.launch {
                        val success = itemRepository.getItemReceivedTimes(value)
                        setHintText(success)
                    }
                } else {
                    binding?.textView?.text = ""
                }
            }
            16 -> {
                if (value != null) {
                    viewModel.viewModelScope.launch {
                        val usedTime = itemRepository.getItemSynthesizedTimes(value)
                        setHintText(usedTime)
                    }
                } else {
                    binding?.textView?.text = ""
                }
            }
            17 -> {
                if (value != null) {
                    viewModel.viewModelScope.launch {
                        val shopSuc = itemRepository.getItemLootBoxTimes(value)
                        setHintText(shopSuc)
                    }
                } else {
                    binding?.textView?.text = ""
                }
            }
            18 -> {
                if (value != null) {
                    viewModel.viewModelScope.launch {
                        val result = conditionService.getSubTaskStats(value)
                        setHintText(result.completedCount)
                    }
                } else {
                    binding?.textView?.text = ""
                }
            }
        }
    }

    /**
     * Writes the related item's display name for the current code, then refreshes the hint. UNIQUE
     * codes leave the label as it is, and an attribute id with no match keeps the previous text.
     * renderHint runs even without a binding, and its writes then fall through the null checks.
     */
    private fun updateRelateLabel(type: Int?, value: Long?) {
        if (type == null) return
        val b = binding
        if (b != null) {
            when (toConditionType(type)) {
                LookupType.TASK -> {
                    b.tilRelateItem.enable()
                    if (value != null) {
                        b.tilRelateItem.setText(conditionService.getTaskById(value)?.content ?: "")
                    } else {
                        b.tilRelateItem.setText("")
                    }
                }
                LookupType.ATTRIBUTE -> {
                    b.tilRelateItem.enable()
                    if (value != null) {
                        val mappedAttr = AttributeType2.values()
                            .find { it.index.toLong() == value }
                        if (mappedAttr != null) {
                            b.tilRelateItem.setText(AttributeTextHelper.getAttributeName(mappedAttr.attr))
                        }
                    } else {
                        b.tilRelateItem.setText("")
                    }
                }
                LookupType.SKILLS -> {
                    b.tilRelateItem.enable()
                    if (value != null) {
                        // An id not found in skillModels gives an empty label.
                        val skillStr = skillModels.find { it.id == value }?.let {
                            AppUtils.getLocalizedContent(context, it.content, it.contentResName)
                        } ?: ""
                        b.tilRelateItem.setText(skillStr)
                    } else {
                        b.tilRelateItem.setText("")
                    }
                }
                LookupType.SHOP_ITEM -> {
                    b.tilRelateItem.enable()
                    if (value != null) {
                        b.tilRelateItem.setText(
                            itemRepository.getShopItemById(value)?.itemName ?: ""
                        )
                    } else {
                        b.tilRelateItem.setText("")
                    }
                }
                else -> {}
            }
        }
        renderHint(type, value)
    }

    /**
     * Null clears the text; otherwise the count is formatted into cur_hint_num. Without a binding,
     * such as after dismissal, this does nothing.
     */
    private fun setHintText(num: Int?) {
        binding?.textView?.text = if (num == null) "" else AppUtils.getAppContext()
            .getString(R.string.cur_hint_num, num)
    }

    /**
     * The confirm handler is installed before show and reads the state only on click, so it sees
     * whatever the user set after the prefill at the end. With data null a new model is built and
     * passed on; otherwise the given model is updated in place and passed back.
     */
    fun showConditionDialog(data: UnlockConditionModel?, onGotUnlockCondition: (UnlockConditionModel) -> Unit) {
        dialog.apply {
            negativeButton(R.string.cancel)
            positiveButton(R.string.confirm) {
                val live = viewModel.state.value
                live?.let { state ->
                    LogUtils.debug("live data = ${state.conditionType} ${state.relatedId} ${state.targetValue}")
                    // A missing code or target ends the handler without calling
                    // onGotUnlockCondition; the confirm button's enable rule normally prevents
                    // this.
                    val firstStr = state.conditionType ?: return@let
                    val secondStr = state.relatedId
                    val thirdStr = state.targetValue ?: return@let
                    if (data == null) {
                        val buyunlockCondition = UnlockConditionModel.Builder()
                            .buildCommonTask(firstStr, secondStr, thirdStr)
                        onGotUnlockCondition(buyunlockCondition)
                    } else {
                        data.setConditionType(firstStr)
                        // Here a null related id is saved as 0 on the existing model, while a new
                        // model receives the null unchanged.
                        data.setRelatedId(secondStr ?: 0L)
                        data.setTargetValues(thirdStr)
                        onGotUnlockCondition(data)
                    }
                }
            }
            show()
        }
        // Prefill runs after show; for code 2 it completes later, once the skill lookup returns.
        data?.let { prefill(it) }
    }

    /**
     * Mutable holder shared by reference: the ViewModel edits the instance that LiveData already
     * holds and reassigns it to notify the observer.
     */
    class ConditionFormState(
        var conditionType: Int?,
        var relatedId: Long?,
        var targetValue: Int?
    )

    /**
     * Keeps the form state so every widget reads and writes one source. Each update method assigns
     * the value with setValue, so calls must come from the main thread.
     */
    class ConditionViewModel : BaseViewModel() {
        private val _state = MutableLiveData<ConditionFormState>()
        val state: LiveData<ConditionFormState> = _state

        /**
         * Before the first update there is no value, so a blank state is returned. It is stored
         * only when the caller assigns it.
         */
        private fun currentState(): ConditionFormState {
            return _state.value ?: ConditionFormState(null, null, null)
        }

        /**
         * Codes other than 2 are copied straight into a fresh state. For code 2 the matching skill
         * is fetched in a coroutine. If no SkillType or skill matches, the state is left
         * unchanged.
         */
        fun loadExisting(data: UnlockConditionModel) {
            if(data.conditionType == 2){
                // Type 2 stores a skill type; it is shown as the matching skill condition (13)
                scope.launch {
                    val mSs = SkillType.values().find { it.type == data.relatedId.toInt() }
                    val sk =
                        SkillRepositoryImpl.getInstance().getSkillByType(mSs)
                    val id = sk?.id
                    if(mSs!=null && id!=null){
                        _state.value = ConditionFormState(
                            conditionType = 13,
                            relatedId = id,
                            targetValue = data.targetValues
                        )
                    }

                }

            }else{
                _state.value= ConditionFormState(
                    conditionType = data.conditionType,
                    relatedId     = data.relatedId,
                    targetValue   = data.targetValues
                )
            }

        }

        /**
         * Reselecting the current code is ignored, so the observer's own setSelection after a
         * prefill does not wipe the loaded related item and target. Switching from one code to
         * another clears both values, since they belonged to the old code. The first selection
         * from an empty state keeps them.
         */
        fun updateConditionType(type: Int) {
            val current = currentState().conditionType
            if (current != null && type == current) return
            val s = currentState()
            if (s.conditionType != null) {
                s.relatedId = null
                s.targetValue = null
            }
            s.conditionType = type
            _state.value = s
        }

        fun updateRelatedId(id: Long) {
            val s = currentState()
            s.relatedId = id
            _state.value = s
        }

        fun updateTargetValue(value: String) {
            val s = currentState()
            // Blank, non-numeric or out-of-range text becomes null; for example, 3000000000
            // exceeds Int and clears the target.
            s.targetValue = value.toIntOrNull()
            _state.value = s
        }
    }

    /**
     * Ignores modelClass and always builds ConditionViewModel, so the unchecked cast holds only
     * when that class is requested, as the viewModel field does.
     */
    class ConditionViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ConditionViewModel() as T
        }
    }

    /**
     * Sits after every property so that the services, hintItems and dialog exist when bindViews
     * and the first observer emission use them; Kotlin runs initializers and init blocks in
     * declaration order. Binding must come before observeViewModel, which returns early without
     * it.
     */
    init {
        bindViews(dialog.getCustomView())
        observeViewModel(lifecycleOwner)
    }
}
