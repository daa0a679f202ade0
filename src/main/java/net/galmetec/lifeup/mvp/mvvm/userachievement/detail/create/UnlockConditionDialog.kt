/*
 * Shows a dialog for defining an achievement unlock condition: a type chosen in a spinner, a
 * related item picked from a selection dialog, and a numeric target. Spinner, picker and text
 * edits go into ConditionViewModel, which changes one mutable ConditionState and publishes it
 * again through LiveData. The observer registered while the dialog is built writes that state back
 * into the spinner, the related-item field, the number field, the hint and the positive button.
 * showForEdit shows the dialog, then loads or resets the state so that the first emission fills
 * the views, and its confirm callback turns the state into an UnlockConditionModel for the caller.
 */
package net.galmetec.lifeup.mvp.mvvm.userachievement.detail.create

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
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
import kotlinx.coroutines.launch
import net.galmetec.lifeup.base.coroutine.BaseViewModel
import net.galmetec.lifeup.databinding.DialogUnlockConditionBinding
import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl
import net.galmetec.lifeup.models.achievement.UnlockConditionModel
import net.galmetec.lifeup.ui.mvp.me.MeFragment
import net.galmetec.lifeup.view.task.ShopItemSelectBottomSheetDialog
import net.galmetec.lifeup.view.task.TaskItemSelectBottomSheetDialog
import unnamed.ActivityResultDispatcher as ActivityHost
import unnamed.AttributeType2 as AttributeCategory
import unnamed.AttributionUtils
import unnamed.AttributeLevelProviderImpl as AttributeLevelService
import unnamed.AttributeDialog as AttributeSelectDialog
import unnamed.ConditionType
import unnamed.MainThreadPoster as MainHandler
import unnamed.ShopServiceImpl as ShopItemServiceImpl
import unnamed.ToDoServiceImpl as TaskRepositoryImpl
import unnamed.TomatoRepositoryImpl
import unnamed.UsageStreakTracker
import unnamed.AppUtils.getAppContext
import unnamed.getInputText
import unnamed.gone
import unnamed.AppLogger.logDebug
import unnamed.setInputText
import unnamed.visible

/**
 * Acts as the spinner's own selection listener, so each chosen position becomes a condition type
 * code in the view model.
 */
class UnlockConditionDialog(context: Context, lifecycleOwner: LifecycleOwner) : AdapterView.OnItemSelectedListener {

    /**
     * Set by bindViews and again by showForEdit, and cleared on dismiss; all view access goes
     * through binding?., so callbacks that arrive after dismissal change nothing on screen.
     */
    private var binding: DialogUnlockConditionBinding? = null

    /**
     * The context must be a ViewModelStoreOwner or this cast throws. ViewModelProvider returns the
     * existing instance for that owner, so a second dialog in the same owner sees the previous
     * state, which is why showForEdit always loads or resets it.
     */
    private val viewModel: ConditionViewModel =
        ViewModelProvider(context as ViewModelStoreOwner, ConditionViewModelFactory()).get(ConditionViewModel::class.java)

    private val taskService = TaskRepositoryImpl.getInstance()

    private val shopItemService = ShopItemServiceImpl.getInstance()

    private val statsSource = TomatoRepositoryImpl.getRepository()

    /**
     * Property initializers run in declaration order, so viewModel and the services above already
     * exist here. bindViews must come before observeConditions, because observeConditions
     * registers nothing while binding is null.
     */
    val dialog: MaterialDialog = MaterialDialog(context).apply {
        title(2131886760)
        cancelOnTouchOutside(false)
        customView(2131493053)
        bindViews(getCustomView())
        this.lifecycleOwner(lifecycleOwner)
        positiveButton(2131887627)
        negativeButton(2131886486)
        observeConditions(lifecycleOwner)
        onDismiss {
            binding = null
        }
    }

    /**
     * Groups spinner positions into pickers: 0, 1 and 9 pick a task, 2 an attribute, 10 to 12 a
     * shop item, and 3 and 4 map to TOMATO and USING_DAY. Every other value maps to UNIQUE. Only
     * TASK, ATTRIBUTE and SHOP_ITEM open a picker. For example, position 9 maps to TASK, so
     * tapping the field opens the task sheet.
     */
    private fun Int.toConditionType(): ConditionType {
        return when (this) {
            0, 9 -> ConditionType.TASK
            1 -> ConditionType.TASK
            2 -> ConditionType.ATTRIBUTE
            3 -> ConditionType.TOMATO
            4 -> ConditionType.USING_DAY
            5 -> ConditionType.UNIQUE
            6 -> ConditionType.UNIQUE
            7 -> ConditionType.UNIQUE
            8 -> ConditionType.UNIQUE
            10, 11, 12 -> ConditionType.SHOP_ITEM
            else -> ConditionType.UNIQUE
        }
    }

    fun bindViews(view: View) {
        binding = DialogUnlockConditionBinding.bind(view)
        val context = view.context
        binding?.run {
            // The 13 entries are in the order of the type codes 0 to 12 used in renderHint, the
            // observer and the view model, so the spinner position is the stored type code.
            val adapter = ArrayAdapter(
                context, 2131493272,
                listOf(
                    context.getString(2131886629), context.getString(2131886608),
                    context.getString(2131886624), context.getString(2131886630), context.getString(2131886631),
                    context.getString(2131886623), context.getString(2131886632), context.getString(2131886609),
                    context.getString(2131886607), context.getString(2131886627), context.getString(2131886626),
                    context.getString(2131886628), context.getString(2131886625)
                )
            )
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinnerConditionType.apply {
                this.adapter = adapter
                onItemSelectedListener = this@UnlockConditionDialog
                // The listener is attached before this call, so this initial selection can reach
                // the view model through onItemSelected.
                setSelection(0, true)
            }

            val editText = tilRelateItem.editText
            if (editText != null) {
                // 相关项目只能通过弹窗选择，不能手动输入
                editText.inputType = 0
                // Focus covers the tap that first focuses the field. The click listener covers
                // later taps made while it already has focus.
                editText.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        pickRelatedItem(this, context)
                    }
                }
                editText.setOnClickListener {
                    pickRelatedItem(this, context)
                }
            }

            tilNumber.editText?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // The text is parsed with toIntOrNull, so blank or non-numeric input stores a
                    // null target, and the positive button is then disabled.
                    viewModel.updateTargetValue(s?.toString() ?: "")
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
    }

    /**
     * 弹出一个对话框来选择相关项目
     */
    private fun pickRelatedItem(view: DialogUnlockConditionBinding, context: Context) {
        // Nothing opens until a state with a type exists. Types that map to TOMATO, USING_DAY or
        // UNIQUE fall to the empty branch.
        val value = viewModel.unlockConditionLiveData.value ?: return
        val conditionType = value.conditionType ?: return
        when (conditionType.toConditionType()) {
            ConditionType.TASK -> {
                view.tilRelateItem.visible()
                TaskItemSelectBottomSheetDialog(context, context as? LifecycleOwner, context as? ActivityHost)
                    .getDialog({ id, _ ->
                        viewModel.updateRelatedItemId(id)
                    }, null)
                    .show()
            }
            ConditionType.ATTRIBUTE -> {
                view.tilRelateItem.visible()
                // Preselects the attribute whose index equals the stored relatedId. With no
                // relatedId nothing matches, and the dialog opens with no selection.
                val selected = AttributeCategory.values().firstOrNull {
                    it.index == viewModel.unlockConditionLiveData.value?.relatedId?.toInt()
                }
                AttributeSelectDialog(context, context as? LifecycleOwner).show(selected) {
                    viewModel.updateRelatedItemId(it.index.toLong())
                }
            }
            ConditionType.SHOP_ITEM -> {
                view.tilRelateItem.visible()
                ShopItemSelectBottomSheetDialog(false, context as? LifecycleOwner, context as? ActivityHost)
                    .create(context) { _, id, _ ->
                        viewModel.updateRelatedItemId(id)
                    }
                    .show()
            }
            else -> {
            }
        }
    }

    fun loadModel(currentCondition: UnlockConditionModel) {
        viewModel.loadCondition(currentCondition)
    }

    /**
     * 监听条件变更
     */
    fun observeConditions(lifecycleOwner: LifecycleOwner) {
        binding?.run {
            viewModel.unlockConditionLiveData.observe(lifecycleOwner, Observer { state ->
                if (spinnerConditionType.selectedItemPosition != state.conditionType) {
                    spinnerConditionType.setSelection(state.conditionType ?: 0)
                }

                when (state.conditionType) {
                    // Codes 0, 1, 2, 9, 10, 11 and 12 need a related item, and every other code
                    // hides the field.
                    0, 1, 2, 11, 10, 9, 12 -> tilRelateItem.visible()
                    3, 4, 5, 6, 7, 8 -> tilRelateItem.gone()
                    else -> tilRelateItem.gone()
                }

                // Also refreshes the hint for the current type and item.
                updateRelatedItem(state.conditionType, state.relatedId)

                val targetValue = state.targetValue
                // A blank field with a null target is left alone. Otherwise the text is rewritten
                // only when it differs from the stored number, so typing a valid number does not
                // loop through setInputText and the text watcher. Example: typing "007" stores 7,
                // and "007" differs from "7", so the field becomes "7". Typing "abc" stores null,
                // and "abc" differs from "null", so the field is cleared.
                if (!(tilNumber.getInputText().isBlank() && targetValue == null)) {
                    if (tilNumber.getInputText() != targetValue.toString()) {
                        if (targetValue == null) {
                            tilNumber.setInputText("")
                        } else {
                            tilNumber.setInputText(targetValue.toString())
                        }
                    }
                }

                // 只有目标值和相关项目都已填写时才允许确认
                MainHandler.handler.post {
                    // This runs in a later main-thread pass, after the visible() or gone() calls
                    // above. Example: type 3 with target 5 hides the related field, so the button
                    // is enabled without a related item.
                    dialog.getActionButton(WhichButton.POSITIVE).isEnabled =
                        state.targetValue != null && (state.relatedId != null || tilRelateItem.visibility == View.GONE)
                }
            })
        }
    }

    /**
     * 根据条件渲染与相关项目的hint
     */
    fun renderHint(typeCode: Int, relateId: Long?) {
        // Shows the user's current value for the chosen type as a formatted hint. Types that need
        // a related item clear the hint when none is chosen, and several lookups run in a
        // coroutine, so the hint can update after this method returns.
        when (typeCode) {
            0 -> {
                if (relateId != null) {
                    viewModel.viewModelScope.launch {
                        taskService.countSubTasks(relateId).applyHint()
                    }
                } else {
                    binding?.tvHint?.text = ""
                }
            }
            1 -> {
                viewModel.scope().launch {
                    if (relateId == null) {
                        binding?.tvHint?.text = ""
                    } else {
                        taskService.countCompletedSubTasks(relateId).applyHint()
                    }
                }
            }
            2 -> {
                if (relateId == null) {
                    binding?.tvHint?.text = ""
                    return
                }
                val category = AttributeCategory.values().firstOrNull { it.index.toLong() == relateId }
                if (category != null) {
                    val exp = AttributeServiceImpl.getInstance().getAttributeExp(category.attr)
                    // A negative experience value leaves the hint as it was.
                    if (exp >= 0) {
                        AttributeLevelService.getInstance().getLevelModel(exp).levelNum.applyHint()
                    }
                }
            }
            3 -> statsSource.getTotalEarnedTomatoes().applyHint()
            4 -> UsageStreakTracker.getInstance().usingDays.applyHint()
            5 -> MeFragment.cachedLikeCount.applyHint()
            6 -> UsageStreakTracker.getInstance().currentStreak.applyHint()
            7 -> ShopItemServiceImpl.getInstance().run { getMaxRecordId() + getLastRecordId() }.toInt().applyHint()
            8 -> ShopItemServiceImpl.getInstance().getTotalCoinNumber().toInt().applyHint()
            9 -> {
                if (relateId != null) {
                    viewModel.viewModelScope.launch {
                        taskService.countTaskLogs(relateId).applyHint()
                    }
                } else {
                    binding?.tvHint?.text = ""
                }
            }
            10 -> {
                if (relateId != null) {
                    viewModel.viewModelScope.launch {
                        shopItemService.getUseCount(relateId).applyHint()
                    }
                } else {
                    binding?.tvHint?.text = ""
                }
            }
            11 -> {
                if (relateId != null) {
                    viewModel.viewModelScope.launch {
                        shopItemService.getItemQuota(relateId).applyHint()
                    }
                } else {
                    binding?.tvHint?.text = ""
                }
            }
            12 -> {
                if (relateId != null) {
                    viewModel.viewModelScope.launch {
                        shopItemService.getItemNumber(relateId).applyHint()
                    }
                } else {
                    binding?.tvHint?.text = ""
                }
            }
            else -> {
            }
        }
    }

    /**
     * 根据条件显示相关的项目
     */
    private fun updateRelatedItem(conditionType: Int?, relatedId: Long?) {
        // A null type renders nothing and skips the hint.
        if (conditionType == null) {
            return
        }
        binding?.run {
            when (conditionType.toConditionType()) {
                ConditionType.TASK -> {
                    tilRelateItem.visible()
                    if (relatedId != null) {
                        tilRelateItem.setInputText(taskService.getTaskById(relatedId)?.content ?: "")
                    } else {
                        tilRelateItem.setInputText("")
                    }
                }
                ConditionType.ATTRIBUTE -> {
                    tilRelateItem.visible()
                    if (relatedId != null) {
                        val category = AttributeCategory.values().firstOrNull { it.index.toLong() == relatedId }
                        if (category != null) {
                            // The name list is read at index − 1, so index 1 reads the first name.
                            // A relatedId that matches no category leaves the field text as it
                            // was.
                            tilRelateItem.setInputText(AttributionUtils.getAttributionTypeNames()[category.index - 1])
                        }
                    } else {
                        tilRelateItem.setInputText("")
                    }
                }
                ConditionType.SHOP_ITEM -> {
                    tilRelateItem.visible()
                    if (relatedId != null) {
                        tilRelateItem.setInputText(shopItemService.getShopItemById(relatedId)?.itemName ?: "")
                    } else {
                        tilRelateItem.setInputText("")
                    }
                }
                else -> {
                }
            }
        }
        // Runs for every type, including those without a related item, such as type 3, whose hint
        // comes from the tomato total.
        renderHint(conditionType, relatedId)
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The position is stored directly as the type code, which matches the order of the adapter
        // entries.
        viewModel.updateConditionType(position)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // Falls back to type 0.
        viewModel.updateConditionType(0)
    }

    /**
     * A null count clears the hint. Otherwise the number is formatted into the string resource.
     */
    private fun Int?.applyHint() {
        if (this == null) {
            binding?.tvHint?.text = ""
            return
        }
        binding?.tvHint?.text = getAppContext().getString(2131886313, this)
    }

    fun showForEdit(editCondition: UnlockConditionModel?, onGotUnlockCondition: (UnlockConditionModel) -> Unit) {
        dialog.apply {
            negativeButton(2131886486)
            // Returns without a result when the state, its type or its target is missing.
            // relatedId may be null here.
            positiveButton(2131887627) {
                val value = viewModel.unlockConditionLiveData.value ?: return@positiveButton
                logDebug("live data = " + value.conditionType + " " + value.relatedId + " " + value.targetValue)
                val conditionType = value.conditionType ?: return@positiveButton
                val relatedId = value.relatedId
                val targetValue = value.targetValue ?: return@positiveButton
                if (editCondition == null) {
                    val condition = UnlockConditionModel.Builder()
                        .buildCommonTask(conditionType, relatedId, targetValue)
                    onGotUnlockCondition(condition)
                } else {
                    editCondition.conditionType = conditionType
                    // When editing, a missing related item is stored as 0L. A new condition passes
                    // relatedId to the builder as it is, null or not.
                    editCondition.relatedId = relatedId ?: 0L
                    editCondition.targetValues = targetValue
                    onGotUnlockCondition(editCondition)
                }
            }
            // Binds again because an earlier dismissal may have set binding to null, while this
            // dialog instance is reused.
            binding = DialogUnlockConditionBinding.bind(getCustomView())
            show()
        }
        // The condition is loaded after show, so the observer fills the views with it. A new
        // condition starts from an empty state with the first type.
        if (editCondition != null) {
            loadModel(editCondition)
        } else {
            // Clears the shared state in place. Because conditionType is now null,
            // updateConditionType(0) skips its clearing branch, sets the type to 0 and publishes
            // the state, which resets the views.
            viewModel.getCurrentCondition().apply {
                conditionType = null
                relatedId = null
                targetValue = null
            }
            viewModel.updateConditionType(0)
        }
    }

    /**
     * Mutable on purpose: the view model changes one instance and assigns it to the LiveData again
     * to notify observers.
     */
    class ConditionState(
        var conditionType: Int?,
        var relatedId: Long?,
        var targetValue: Int?
    )

    class ConditionViewModel : BaseViewModel() {
        private val _unlockConditionLiveData = MutableLiveData<ConditionState>()
        val unlockConditionLiveData: LiveData<ConditionState> = _unlockConditionLiveData

        fun getCurrentCondition(): ConditionState {
            // Before anything is published this returns a new empty state, which is not stored
            // until one of the setters assigns it.
            return _unlockConditionLiveData.value ?: ConditionState(null, null, null)
        }

        /**
         * Replaces the state with a new instance copied from the model's type, related id and
         * target.
         */
        fun loadCondition(item: UnlockConditionModel) {
            _unlockConditionLiveData.value = ConditionState(item.conditionType, item.relatedId, item.targetValues)
        }

        fun updateTargetValue(value: String) {
            _unlockConditionLiveData.value = getCurrentCondition().also {
                it.targetValue = value.toIntOrNull()
            }
        }

        fun updateRelatedItemId(relatedId: Long) {
            _unlockConditionLiveData.value = getCurrentCondition().also {
                it.relatedId = relatedId
            }
        }

        fun updateConditionType(conditionType: Int) {
            // Setting the type a view already shows does nothing, so a spinner call that only
            // repeats the state cannot clear the related item or the target.
            if (getCurrentCondition().conditionType != conditionType) {
                _unlockConditionLiveData.value = getCurrentCondition().also {
                    // 切换类型时清空之前的相关项目和目标值
                    if (it.conditionType != null) {
                        it.relatedId = null
                        it.targetValue = null
                    }
                    it.conditionType = conditionType
                }
            }
        }
    }

    /**
     * Returns a ConditionViewModel for any requested class. The unchecked cast holds only because
     * the class requested above is ConditionViewModel.
     */
    class ConditionViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ConditionViewModel() as T
        }
    }
}
