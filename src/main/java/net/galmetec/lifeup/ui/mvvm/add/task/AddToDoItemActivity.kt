/*
 * Builds the add/edit task form on top of AddTaskViewModel. Most field state lives in the view
 * model's LiveData: pickers and dialogs push the user's choices into it, and observeViewModel
 * writes it back into the views. onCreate sets up the bindings and adapters, wires the inputs and
 * observers, and then either loads the task named by the id extra or applies the stored defaults
 * plus any deadline or start-time extras. A few values are held on the activity instead: tag
 * colour, punishment factors in extraInfo, the sub-task coin, the multi-EXP flag and the simple
 * input data. saveTask copies everything into a TaskModel, saves it, schedules its reminder and
 * then rewrites its sub-task rows from the adapter, while templates are kept as a Gson list in
 * private SharedPreferences.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.content.res.ColorStateList
import android.text.InputType
import android.view.View
import android.widget.ImageView
import android.view.Menu
import android.widget.CheckBox
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.gson.Gson
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.gson.reflect.TypeToken
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.datetime.dateTimePicker
import com.afollestad.materialdialogs.datetime.datePicker
import com.afollestad.materialdialogs.datetime.timePicker
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.list.listItems
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.activities.RangePickerClickListener
import net.galmetec.lifeup.activities.SubTaskChildClickListener
import net.galmetec.lifeup.activities.TaskCountWatcher
import net.galmetec.lifeup.adapters.subtask.SubTaskAdapter
import net.galmetec.lifeup.base.BaseActivity
import net.galmetec.lifeup.base.photoselector.PhotoSelector
import net.galmetec.lifeup.databinding.ActivityAddToDoItemBinding
import net.galmetec.lifeup.databinding.ContentAddToDoItemBinding
import net.galmetec.lifeup.models.SubTaskModel
import net.galmetec.lifeup.models.TaskCountExtraModel
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.models.task.TaskExtraInfo
import net.galmetec.lifeup.ui.deprecated.ShowHintDialogAction
import net.galmetec.lifeup.ui.mvp.addcategory.AddCategoryActivity
import net.galmetec.lifeup.view.dialog.exp.input.SelectSkillAdapter
import net.galmetec.lifeup.view.task.ExactAlarmBottomDialog
import net.galmetec.lifeup.view.task.GetNotifiedBottomDialog
import net.galmetec.lifeup.view.task.TaskTemplateSelectDialog
import org.litepal.LitePal
import unnamed.AchievementManager
import unnamed.AppPreferences
import unnamed.CoinReward
import unnamed.DateUtils3
import unnamed.DefaultDate
import unnamed.ColorPickerDialog
import unnamed.CloseUtil
import unnamed.CropConfig
import unnamed.ResultListener
import unnamed.DefaultTaskState
import unnamed.FeatureFlags
import unnamed.HintManager
import unnamed.IgnoreButtonGroup
import unnamed.RepositoryHolder
import unnamed.PermissionStore
import unnamed.ReminderTime
import unnamed.isPermissionGranted
import unnamed.RepeatDialog
import unnamed.SimpleInputData
import unnamed.TaskDisplayUtils
import unnamed.TaskType
import unnamed.TimedState
import unnamed.ResetPunishmentFactorsA
import unnamed.ToDoServiceImpl
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.io.File

/**
 * Adds a task, or edits the one whose id the "id" extra carries: title, notes, category, deadline,
 * repeat, reminder, importance and difficulty, coin and EXP reward, skills, sub-tasks and the
 * count type. Saving stores the task with its sub-tasks and closes the screen.
 */
class AddToDoItemActivity : BaseActivity() {

    companion object {
        /**
         * A value above 0 loads that stored task for editing; 0, a negative value or a missing
         * extra opens a new-task form.
         */
        const val EXTRA_ID = "id"
        /**
         * Read only for a new task; the value is epoch milliseconds, and 0 or below is ignored.
         */
        const val EXTRA_START_TIME = "startTime"
        /**
         * Read only for a new task, after the defaults are applied, so it replaces the default
         * deadline; 0 or below is ignored.
         */
        const val EXTRA_DEADLINE = "deadline"

        /**
         * Neither launcher sets an id, so both always open a new-task form.
         */
        fun launchWithStartTime(context: Context, startTime: Long) {
            context.startActivity(Intent(context, AddToDoItemActivity::class.java).putExtra(EXTRA_START_TIME, startTime))
        }

        fun launchWithDeadline(context: Context, deadline: Long) {
            context.startActivity(Intent(context, AddToDoItemActivity::class.java).putExtra(EXTRA_DEADLINE, deadline))
        }

        /** A tapped or focused coin field asks for the coin number. */
        fun onEditTextActivated(activity: AddToDoItemActivity, text: EditText) {
            // The dialog writes the parsed number back into this same field.
            activity.showCoinInput(text)
        }

        /**
         * Exposes the private skill adapter for code outside the activity.
         */
        fun getSkillAdapterOf(activity: AddToDoItemActivity): SelectSkillAdapter = activity.skillAdapter
    }

    /**
     * Built with ViewModelLazy, using the given store and factory providers instead of the
     * viewModels delegate.
     */
    val viewModel: AddTaskViewModel by ViewModelLazy(
        AddTaskViewModel::class, ViewModelStoreProvider(this), ViewModelFactoryProvider(this)
    )
    lateinit var baseView: ActivityAddToDoItemBinding
    lateinit var binding: ContentAddToDoItemBinding
    /**
     * Short date-and-time format. It is used for the deadline time field, the reminder field and
     * sub-task times.
     */
    val timeFormat: DateFormat by lazy { DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT) }
    /**
     * Date-only format, used for the deadline date field.
     */
    private val dateFormat: DateFormat by lazy { DateFormat.getDateInstance(DateFormat.SHORT) }

    private val skillAdapter = SelectSkillAdapterFactory()
    private lateinit var subTaskAdapter: SubTaskAdapter
    private val simpleInputData = SimpleInputData()
    private val taskRepository by lazy(SettingsProvider)
    /**
     * Passed directly to ColorStateList.valueOf, so it holds a colour value; 0 means no tint, as
     * setTagColorIndex shows.
     */
    private var tagColorIndex = 0
    /**
     * Starts true, is prefilled into the count dialog's checkbox and is written onto the count
     * model on save.
     */
    private var multiExpRewardEnabled = true
    /**
     * Null for a new task. When it is set, saveTask fills and saves this same object, so an edit
     * updates the existing row.
     */
    private var editingTask: TaskModel? = null
    /**
     * Coin reward given to each sub-task added from the footer. It is set only from the defaults,
     * so it stays 0 when editing.
     */
    private var subTaskCoin = 0L
    val mSubTaskViewModel = SubTaskViewModel()
    /**
     * Replaced by the loaded task's extraInfo_2 when editing. The punishment-factor setters change
     * it in place, and saveTask serialises it into task.extraInfo.
     */
    private var extraInfo = TaskExtraInfo()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        baseView = ActivityAddToDoItemBinding.inflate(layoutInflater)
        setContentView(baseView.root)
        // The content binding is attached to the view with id content inside the root layout, not
        // to the root itself.
        binding = ContentAddToDoItemBinding.bind(baseView.root.findViewById(R.id.content))

        // Starts empty; loadTask fills it for an existing task, and addSubTask appends to it.
        subTaskAdapter = SubTaskAdapter(ArrayList(), SubTaskContentUpdater, R.id.iv_detail)
        subTaskAdapter.setOnItemChildClickListener(SubTaskChildClickListener(this))
        val subTaskList: RecyclerView = binding.root.findViewById(R.id.rv_subtask)
        subTaskList.layoutManager = LinearLayoutManager(this)
        subTaskList.adapter = subTaskAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = skillAdapter
        skillAdapter.setOnItemClickListener { _, _, position ->
            val item = skillAdapter.getItem(position)
            // Deselecting is always allowed, but selecting is allowed only while fewer than three
            // skills are selected; with three selected, tapping an unselected skill does nothing.
            if (item.isSelected || viewModel.countSelectedSkills() < 3) {
                item.isSelected = !item.isSelected
                skillAdapter.notifyItemChanged(position)
                // The coin estimate depends on the selected skills, so it is recomputed after each
                // accepted toggle.
                viewModel.updateCoinEstimate()
            }
        }
        lifecycleScope.launch { observeTasksCoroutine(viewModel, this@AddToDoItemActivity) }

        bindInputs()
        observeViewModel()

        val id = intent.getLongExtra(EXTRA_ID, 0L)
        if (id > 0L) {
            // If no row has this id, nothing is loaded and the defaults are not applied either;
            // editingTask stays null, so a save inserts a new task.
            LitePal.find(TaskModel::class.java, id)?.let { loadTask(it) }
        } else {
            viewModel.updateCategoryId(-100L)
            applyDefaults(RepositoryHolder.companion.getDefaultRepository().getDefaultTaskState())
            // The second argument false marks the deadline as timed, keeping its time of day;
            // showDatePicker passes true for a date-only deadline.
            intent.getLongExtra(EXTRA_DEADLINE, 0L).takeIf { it > 0L }?.let { viewModel.setDueDate(Date(it), false) }
            intent.getLongExtra(EXTRA_START_TIME, 0L).takeIf { it > 0L }?.let { viewModel.setStartTime(TimedState.Timed(Date(it))) }
        }
        binding.button2.setOnClickListener { saveTask() }
        // Posted to the root view, so it runs after onCreate has returned rather than during
        // setup.
        baseView.root.post(ScrollPreDrawRunnable(baseView.root, this, binding))
    }

    /** A new task starts with the task defaults (levels, coins, deadline day and time, repeat). */
    private fun applyDefaults(defaults: DefaultTaskState) {
        // The seek bar and the view model are set separately, so the slider and the stored level
        // start out matching.
        binding.rangeSeekBar1.setProgress(defaults.urgency.toFloat())
        viewModel.setImportanceLevel(defaults.urgency)
        binding.rangeSeekBar.setProgress(defaults.difficulty.toFloat())
        viewModel.setDifficultyLevel(defaults.difficulty)
        // Coins are applied only when the default is not a special coin and the coin or its range
        // is non-zero; for example, coin 0 with range 5 is applied, while 0 and 0 leave the view
        // model's coin state untouched.
        if (!defaults.isSpecialCoin && (defaults.coin != 0L || defaults.coinRange != 0L)) {
            viewModel.updateCoinNumber(defaults.coin, defaults.coinRange, true)
            binding.root.findViewById<EditText>(R.id.et_coin).setText(defaults.coin.toString())
        }
        // Every sub-task added later from the footer gets this coin reward.
        subTaskCoin = defaults.coinSubTask
        viewModel.setIntervalDays(defaults.repeatFrequency)
        // Only deadline types 1, 2 and 3 give a default day. Any other value returns here, so
        // neither a default day nor the time below is set.
        val day = when (defaults.deadlineType) {
            1 -> DefaultDate.TODAY
            2 -> DefaultDate.TOMORROW
            3 -> DefaultDate.WEEKEND
            else -> return
        }
        viewModel.setDefaultDate(day)
        val calendar = Calendar.getInstance()
        // setDefaultDate is expected to fill dueDate; if it is still null, today is used as the
        // base day.
        calendar.time = viewModel.dueDate.value?.date ?: Date()
        calendar[Calendar.HOUR_OF_DAY] = defaults.deadlineTime.hour
        calendar[Calendar.MINUTE] = defaults.deadlineTime.minute
        calendar[Calendar.SECOND] = 0
        // The default time is applied to that day with seconds zeroed; for example, TOMORROW with
        // a deadline time of 18:30 gives tomorrow at 18:30:00, stored as timed.
        viewModel.setDueDate(calendar.time, false)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning true from the click listener marks the menu click as handled.
        menu.add(R.string.dialog_title_task_template).setOnMenuItemClickListener { showTemplateDialog(); true }
        return true
    }

    /**
     * All templates are kept in this private preferences file under the single key templates, as
     * one JSON list.
     */
    private val templatePrefs by lazy { getSharedPreferences("task_templates", MODE_PRIVATE) }

    /**
     * A missing key parses as [] and gives an empty list. The result is copied into a mutable
     * list.
     */
    private fun loadTemplates(): MutableList<TaskTemplate> = Gson().fromJson<List<TaskTemplate>>(
        templatePrefs.getString("templates", null) ?: "[]", object : TypeToken<List<TaskTemplate>>() {}.type
    ).toMutableList()

    /**
     * The whole list is rewritten on every change; apply() commits the write in the background.
     */
    private fun saveTemplates(templates: List<TaskTemplate>) =
        templatePrefs.edit().putString("templates", Gson().toJson(templates)).apply()

    /** The saved templates: picking one fills the form; the form can be saved as a new one or over one. */
    fun showTemplateDialog() {
        // The callbacks, in order, handle reorder, pick, update, delete and add. Reorder saves the
        // list with each order reset to its new index, and pick applies the template and returns
        // true.
        TaskTemplateSelectDialog(loadTemplates(),
            { saveTemplates(it.mapIndexed { index, t -> t.copy(order = index) }) },
            { applyTemplate(it.template); true },
            { updated, id ->
                // The dialog's override passes the row unchanged, its rename passes a new name.
                saveTemplates(loadTemplates().map {
                    // Each callback reloads the list from preferences instead of using the list
                    // the dialog opened with, so it works on the latest saved state.
                    if (it.id != id) it else if (it.name == updated.name) it.copy(template = currentTemplate()) else updated
                })
            },
            { deleted -> saveTemplates(loadTemplates().filter { it.id != deleted.id }) },
            { name ->
                val templates = loadTemplates()
                // The new id is the largest existing id plus one, with null ids counted as 0; for
                // example, ids 3 and 7 give 8, and an empty list gives 1.
                val id = (templates.maxOfOrNull { it.id ?: 0L } ?: 0L) + 1
                // The new template's order is the current list size, so it is appended last.
                saveTemplates(templates + TaskTemplate(id, templates.size, name, currentTemplate()))
            }
        ).show(supportFragmentManager, "task_template")
    }

    private fun currentTemplate(): Template {
        // Only a Custom coin reward goes into the template; an Auto reward is stored as no coin
        // data.
        val coin = viewModel.coinReward.value as? CoinReward.Custom
        // Captures the category, levels, ignore days, interval, custom coin, EXP, the shared
        // simpleInputData object, selected skills, title and tag colour; the other slots are left
        // null.
        return Template(
            viewModel.categoryInfo.value?.let { CategoryData(it.first, it.second) }, viewModel.importanceLevel.value,
            viewModel.difficultyLevel.value, null, viewModel.ignoreDays.value, viewModel.intervalDays.value,
            coin?.let { TCoinData(false, it.coin, it.coinVariable, null) },
            ExpData(binding.editText4.text.toString().toIntOrNull() ?: 0, false), simpleInputData, null, null, null,
            null, viewModel.getSelectedSkillIds(), binding.editText1.text.toString(), null, null, null, null, null, tagColorIndex
        )
    }

    private fun applyTemplate(template: Template?) {
        // A null template leaves the form unchanged.
        template ?: return
        // Each field is applied only when the template has it, so fields the template lacks keep
        // their current values.
        template.words?.let { binding.editText1.setText(it); viewModel.setTaskTitle(it) }
        template.categoryData?.id?.let { viewModel.updateCategoryId(it) }
        template.importanceLevel?.let { binding.rangeSeekBar1.setProgress(it.toFloat()); viewModel.setImportanceLevel(it) }
        template.difficultyLevel?.let { binding.rangeSeekBar.setProgress(it.toFloat()); viewModel.setDifficultyLevel(it) }
        template.ignoreDays?.let { viewModel.setIgnoreDays(it) }
        template.frequency?.let { viewModel.setIntervalDays(it) }
        template.coinData?.let {
            // A missing coin number or variable is treated as 0, and the reward is stored as
            // custom.
            viewModel.updateCoinNumber(it.coinNumber ?: 0L, it.coinVariable ?: 0L, true)
            binding.root.findViewById<EditText>(R.id.et_coin).setText((it.coinNumber ?: 0L).toString())
        }
        template.expData?.let { binding.editText4.setText(it.value.toString()) }
        template.selectedSkillIds?.let { viewModel.selectSkillsByIds(it) }
        template.tagColor?.let { setTagColorIndex(it) }
    }

    private fun bindInputs() {
        val deadline: EditText = binding.editText2
        // Each picker field gets both a click and a focus listener, so the picker opens whether
        // the field is tapped or gains focus.
        deadline.setOnClickListener(ClickDateTextListener(deadline, this))
        deadline.onFocusChangeListener = FocusDateTextListener(deadline, this)
        val deadlineTime: EditText = binding.root.findViewById(R.id.et_deadline_time)
        deadlineTime.setOnClickListener(ClickTimeTextListener(deadlineTime, this))
        deadlineTime.onFocusChangeListener = FocusTimeTextListener(deadlineTime, this)
        val frequency: EditText = binding.root.findViewById(R.id.et_frequency)
        frequency.setOnClickListener(ClickShowPanelListener(frequency, this))
        frequency.onFocusChangeListener = FocusShowPanelListener(frequency, this)
        binding.editText7.setOnClickListener(ClickRemoveTextListener(binding.editText7, this))
        binding.editText7.onFocusChangeListener = FocusRemoveTextListener(binding.editText7, this)
        val coin: EditText = binding.root.findViewById(R.id.et_coin)
        coin.setOnClickListener(ClickListener(coin, this))
        coin.onFocusChangeListener = FocusChangeListener(coin, this)
        // The count chip opens the count dialog through its listener; the plain chip switches
        // straight back to the default task type.
        binding.chip1.setOnClickListener(ClickShowRewardLayoutListener(binding.editText4, this))
        binding.chip.setOnClickListener { viewModel.setTaskType(TaskType.Default) }
        binding.imageButton.setOnClickListener { addSubTask() }
        binding.button3.setOnClickListener { showTemplateDialog() }
        binding.button.setOnClickListener { showCategoryPicker() }
        binding.root.findViewById<EditText>(R.id.et_punishment_factor).setOnClickListener(RangePickerClickListener(this))
        binding.root.findViewById<View>(R.id.btn_tag_color).setOnClickListener { showTagColorPicker() }
        binding.root.findViewById<View>(R.id.btn_task_picture).setOnClickListener { pickPicture() }
        // rangeSeekBar1 holds importance and rangeSeekBar holds difficulty; applyDefaults,
        // applyTemplate and loadTask use the same pairing.
        bindLevel(binding.rangeSeekBar1) { viewModel.setImportanceLevel(it) }
        bindLevel(binding.rangeSeekBar) { viewModel.setDifficultyLevel(it) }
    }

    private fun bindLevel(bar: RangeSeekBar, onLevel: (Int) -> Unit) {
        // Both level bars run from 1 to 4.
        bar.setRange(1f, 4f)
        bar.setOnRangeChangedListener(object : OnRangeChangedListener {
            // Every change is forwarded, including programmatic ones, because isFromUser is
            // ignored. The left value is rounded to the nearest level, so 2.6 becomes 3.
            override fun onRangeChanged(view: RangeSeekBar, leftValue: Float, rightValue: Float, isFromUser: Boolean) =
                onLevel(Math.round(leftValue))

            override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) = Unit
            override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) = Unit
        })
    }

    private val photoSelector by lazy { PhotoSelector(this) }

    /** The task's own picture: from a file, the gallery or the camera, cropped, kept in the media folder's custom/ where the to-do cards read it. */
    private fun pickPicture() {
        // The file name carries the current time in milliseconds, so each pick writes a new file.
        val out = File(CloseUtil.getDir("custom"), "task_${System.currentTimeMillis()}.jpg")
        photoSelector.startPhotoSelection(File(externalCacheDir, "photos"), out, CropConfig.Builder().build(), object : ResultListener {
            // Only the file name is stored, with 1f as the second argument; the background
            // observer resolves the name against the same custom folder.
            override fun onResult(data: Intent?) = viewModel.setCustomBackground(CustomBackground(out.name, 1f))
            // An error leaves the current picture as it is.
            override fun onError(error: Throwable?) = Unit
        })
    }

    private fun observeViewModel() {
        viewModel.background.observe(this) { background ->
            val picture = binding.root.findViewById<ImageView>(R.id.iv_background)
            // A null background or file name hides the picture view, and Glide is given null to
            // load.
            val file = background?.fileName?.let { File(CloseUtil.getDir("custom"), it) }
            picture.visibility = if (file != null) View.VISIBLE else View.GONE
            Glide.with(this).load(file).into(picture)
        }
        // A category without a name shows the default category label.
        viewModel.categoryInfo.observe(this) { binding.button.text = it.second ?: getString(R.string.category_default) }
        viewModel.dueDate.observe(this) {
            binding.editText2.setText(it?.date?.let(dateFormat::format).orEmpty())
            binding.root.findViewById<EditText>(R.id.et_deadline_time)
                .setText(if (it?.date != null && !it.isIgnoreTime) timeFormat.format(it.date) else "")
        }
        viewModel.intervalDays.observe(this) { updateFrequencyText() }
        viewModel.ignoreDays.observe(this) { updateFrequencyText() }
        // A reminder without a time clears the field.
        viewModel.reminderTime.observe(this) { binding.editText7.setText(it.time?.let(timeFormat::format).orEmpty()) }
        viewModel.coinEstimate.observe(this) { binding.textView2.text = it.coin.toString() }
        viewModel.coinReward.observe(this) {
            // Only an Auto reward overwrites the coin field; a Custom reward leaves the number the
            // user entered.
            if (it is CoinReward.Auto) binding.root.findViewById<EditText>(R.id.et_coin).setText(it.coin.toString())
        }
        viewModel.taskType.observe(this) {
            binding.chip1.isChecked = it is TaskType.Count
            binding.chip.isChecked = it !is TaskType.Count
            // In count mode the chip's label ends with the target count, for example the
            // count-type label followed by 5.
            binding.chip1.text = if (it is TaskType.Count) "${getString(R.string.to_do_detail_type_local_count_type)} ${it.targetTimes}"
            else getString(R.string.to_do_detail_type_local_count_type)
        }
    }

    /** The repeat, and for a daily task the weekdays it runs on, as the to-do list shows them. */
    private fun updateFrequencyText() {
        // The weekday text is used only for a daily task (interval 1) whose ignore array has at
        // least one entry equal to 1; otherwise the plain frequency text is shown.
        val days = viewModel.ignoreDays.value?.takeIf { viewModel.intervalDays.value == 1 && it.contains(1) }
        binding.root.findViewById<EditText>(R.id.et_frequency).setText(
            if (days == null) TaskDisplayUtils.getFrequencyText(viewModel.intervalDays.value)
            else getString(R.string.every_time_task_title_text) + TaskDisplayUtils.getWeekdayIgnoreText(days)
        )
    }

    private fun loadTask(task: TaskModel) {
        editingTask = task
        binding.editText1.setText(task.content)
        binding.editText6.setText(task.remark)
        viewModel.setTaskTitle(task.content)
        viewModel.setTaskDescription(task.remark)
        viewModel.updateCategoryId(task.categoryId ?: 0L)
        // Skip days are restored only for a daily task whose ignore array has exactly 8 entries.
        if (task.taskFrequency == 1 && task.isIgnoreDayOfWeek.size == 8) {
            viewModel.setIgnoreDays(task.isIgnoreDayOfWeek.toIntArray())
            viewModel.setDueDate(null) // the task's own deadline, below, not the next day it runs on
        }
        // Set after the reset above, so a stored expire time wins. The ignore-time flag is the
        // opposite of isUseSpecificExpireTime, matching how saveTask writes it.
        task.taskExpireTime?.let { viewModel.setDueDate(it, !task.isUseSpecificExpireTime) }
        // Set after the ignore days, so the frequency text observer sees both values.
        viewModel.setIntervalDays(task.taskFrequency)
        task.taskRemindTime?.let { viewModel.setReminderTime(ReminderTime(it)) }
        task.priority?.let { binding.rangeSeekBar1.setProgress(it.toFloat()); viewModel.setImportanceLevel(it) }
        task.difficulty?.let { binding.rangeSeekBar.setProgress(it.toFloat()); viewModel.setDifficultyLevel(it) }
        // Null coin fields load as 0, and the reward is marked custom so the field keeps the
        // stored number.
        viewModel.updateCoinNumber(task.rewardCoin ?: 0L, task.rewardCoinVariable ?: 0L, true)
        binding.root.findViewById<EditText>(R.id.et_coin).setText((task.rewardCoin ?: 0L).toString())
        binding.editText4.setText(task.expReward.toString())
        viewModel.selectSkillsByIds(task.skillIds)
        setTagColorIndex(task.tagColor)
        // The loaded object is adopted, so punishment-factor and background edits change it, and
        // saveTask writes it back.
        extraInfo = task.extraInfo_2
        viewModel.setCustomBackground(extraInfo.customBackground)
        updatePunishmentFactorText()
        // The count type is set only when the task has a count model; otherwise the view model
        // keeps its default type.
        task.taskCountExtraModel?.let { viewModel.setTaskType(TaskType.Count(it.targetTimes)) }
        // Sub-tasks are read in orderInCategory order, which saveTask writes as each sub-task's
        // list index.
        subTaskAdapter.setNewData(LitePal.where("taskModelId = ?", task.id.toString()).order("orderInCategory")
            .find(SubTaskModel::class.java))
    }

    /** A list added from the picker is the task's list. */
    private val categoryEditor = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.getLongExtra("categoryId", 0L)?.takeIf { result.resultCode == RESULT_OK }?.let { viewModel.updateCategoryId(it) }
    }

    /** The task's list: the default one or a stored one; the last entry adds one (AddCategoryActivity, categoryType 0: tasks). */
    private fun showCategoryPicker() {
        val categories = taskRepository.listCategory(false)
        MaterialDialog(this).show {
            // The item list is the stored categories plus one last entry for a new category.
            listItems(items = categories.map { it.categoryName } + getString(R.string.dialog_category_new)) { _, index, _ ->
                val category = categories.getOrNull(index)
                    ?: return@listItems categoryEditor.launch(Intent(this@AddToDoItemActivity, AddCategoryActivity::class.java))
                // A category with a null id selects id 0.
                viewModel.updateCategoryId(category.id ?: 0L)
            }
        }
    }

    fun showDatePicker(text: EditText) {
        MaterialDialog(this).show {
            // A date picked here is stored with the ignore-time flag set, so the deadline stays
            // date-only until a time is picked.
            datePicker { _, date -> viewModel.setDueDate(date.time, true) }
        }
    }

    fun showTimePicker(text: EditText) {
        MaterialDialog(this).show {
            timePicker { _, time ->
                val calendar = Calendar.getInstance()
                // The picked time goes onto the current deadline day, or onto today when there is
                // no deadline.
                calendar.time = viewModel.dueDate.value?.date ?: Date()
                calendar[Calendar.HOUR_OF_DAY] = time[Calendar.HOUR_OF_DAY]
                calendar[Calendar.MINUTE] = time[Calendar.MINUTE]
                calendar[Calendar.SECOND] = 0
                // The result is stored as timed; for example, a date-only deadline plus a picked
                // 09:15 becomes that day at 09:15:00.
                viewModel.setDueDate(calendar.time, false)
            }
        }
    }

    /** The repeat picker: how the task repeats, or every how many days. */
    fun showPanel() {
        // The picker opens on the current interval, or 0 when none is set.
        val dialog = RepeatDialog(this, this).setSelectedRepeat(viewModel.intervalDays.value ?: 0)
        // Picking 1 (daily) also opens the weekday skip dialog.
        dialog.pickRepeatValue { viewModel.setIntervalDays(it); if (it == 1) showIgnoreDays() }
        // The dialog's confirm action clicks the positive button.
        dialog.setOnConfirm { dialog.dialog.getActionButton(WhichButton.POSITIVE).performClick() }
        dialog.dialog.show()
    }

    /** The weekdays a daily task skips (up to six). */
    private fun showIgnoreDays() {
        val group = IgnoreButtonGroup(this, this)
        // The dialog edits a copy, so the view model's array changes only through the selection
        // callback; with no array set, it starts from 8 zeros.
        group.setSelectedStates(viewModel.ignoreDays.value?.copyOf() ?: IntArray(8))
        group.observeSelection { viewModel.setIgnoreDays(it) }
        group.dialog.show()
    }

    fun onReminderMenuClick(text: EditText) {
        // The reminder hint is shown only the first time, under this key.
        HintManager.runOnce("keyReminderHint", ShowHintDialogAction(this))
        MaterialDialog(this).show {
            dateTimePicker { _, datetime ->
                datetime[Calendar.SECOND] = 0
                viewModel.setReminderTime(ReminderTime(datetime.time))
                askReminderPermissions()
            }
        }
    }

    /** A reminder needs notifications, then exact alarms: each sheet shows while that is not allowed and the user has not skipped it. */
    private fun askReminderPermissions() {
        // At most one sheet is shown per call. The notification sheet is checked first, on API 33
        // and up when the permission is missing and the prompt state is not 2; the exact-alarm
        // sheet is considered only when the first condition fails.
        if (android.os.Build.VERSION.SDK_INT >= 33 && !isPermissionGranted(android.Manifest.permission.POST_NOTIFICATIONS) &&
            AppPreferences.INSTANCE.notificationPromptState != 2) {
            GetNotifiedBottomDialog().show(supportFragmentManager, "GetNotifiedBottomDialog")
        } else if (android.os.Build.VERSION.SDK_INT >= 31 && PermissionStore.dismissState != 2 &&
            !getSystemService(android.app.AlarmManager::class.java).canScheduleExactAlarms()) {
            ExactAlarmBottomDialog().show(supportFragmentManager, "ExactAlarmBottomDialog")
        }
    }

    fun showCoinInput(text: EditText) {
        MaterialDialog(this).show {
            title(R.string.to_do_item_detail_coin_reward)
            input(inputType = InputType.TYPE_CLASS_NUMBER, prefill = text.text) { _, input ->
                val coin = input.toString().toLongOrNull() ?: 0L
                text.setText(coin.toString())
                // Entering a number here always gives a custom reward with a variable of 0.
                viewModel.updateCoinNumber(coin, 0L, true)
            }
        }
    }

    /** The count-task menu: how many completions the task takes, and whether each gives EXP. */
    fun onShowMenuClick(layout: TextInputLayout) {
        val dialog = MaterialDialog(this).customView(R.layout.dialog_input_task_count_target)
        val input = dialog.getCustomView().findViewById<TextInputEditText>(R.id.et_task_count_target)
        // The watcher receives the dialog itself, so it can react to the input's changes.
        input.addTextChangedListener(TaskCountWatcher(dialog))
        val checkBox = dialog.getCustomView().findViewById<CheckBox>(R.id.cb_multi_exp_reward)
        // The checkbox opens on the current flag; the confirm action reads it back together with
        // the target input.
        checkBox.isChecked = multiExpRewardEnabled
        dialog.show {
            title(R.string.hint_target_times)
            positiveButton(R.string.btn_ok, click = RewardInputConfirmAction(input, this@AddToDoItemActivity, checkBox))
        }
    }

    /**
     * Mutates the single simpleInputData object in place; currentTemplate passes that same object
     * into new templates.
     */
    fun updateSimpleInputData(update: (SimpleInputData) -> Unit) = update(simpleInputData)

    fun setMultiExpRewardEnabled(enabled: Boolean) {
        multiExpRewardEnabled = enabled
    }

    fun setTagColorIndex(index: Int) {
        tagColorIndex = index
        // 0 clears the tint by passing null; any other value is used as the colour.
        binding.root.findViewById<MaterialButton>(R.id.btn_tag_color).iconTint =
            ColorStateList.valueOf(index).takeIf { index != 0 }
    }

    /** The task's tag colour (the list shows the task in it); a colour of one's own is for members. */
    private fun showTagColorPicker() = ColorPickerDialog().show(this, getString(R.string.title_dialog_task_tag_color)) {
        // A custom ARGB colour is offered only while FeatureFlags.isEnabled() is true.
        it.customArgb = FeatureFlags.isEnabled()
        it.onReset = ResetPositionAction(this)
        it.onColorChange = PositionChangedAction(this)
    }

    /**
     * Replaces the sub-task at that position in the adapter; the database is written only by
     * saveTask.
     */
    fun updateSubTaskAt(subTaskModel: SubTaskModel, position: Int) = subTaskAdapter.setData(position, subTaskModel)

    fun getSubTaskTimeFormatter(): DateFormat = timeFormat

    /** The task's own EXP punishment factor, none while it is 0 (the picker's start). */
    fun getRangeStart(): Float? = extraInfo.expPunishmentFactor.takeIf { it > 0f }

    /** The task's own coin punishment factor, none while it is 0 (the picker's end). */
    fun getRangeEnd(): Float? = extraInfo.coinPunishmentFactor.takeIf { it > 0f }

    /**
     * Stores the EXP factor on extraInfo, then refreshes the field.
     */
    fun setRangeStart(factor: Float) {
        extraInfo.expPunishmentFactor = factor
        updatePunishmentFactorText()
    }

    /**
     * Stores the coin factor on extraInfo, then refreshes the field.
     */
    fun setRangeEnd(factor: Float) {
        extraInfo.coinPunishmentFactor = factor
        updatePunishmentFactorText()
    }

    /** The picker's reset: the task takes no punishment of its own again. */
    fun resetPunishmentFactors() {
        ResetPunishmentFactorsA(extraInfo)
        updatePunishmentFactorText()
    }

    /**
     * The field is empty only when both factors are 0 or below. Otherwise both values are shown,
     * so EXP 1.5 with coin 0 still shows both numbers.
     */
    private fun updatePunishmentFactorText() = binding.root.findViewById<EditText>(R.id.et_punishment_factor).setText(
        if (getRangeStart() == null && getRangeEnd() == null) ""
        else getString(R.string.punishment_factor_value, extraInfo.expPunishmentFactor, extraInfo.coinPunishmentFactor)
    )

    /** The sub-task sheet's reminder: a date and time, shown in the sheet and kept on the sub-task. */
    fun showSetSubTaskReminderTime(subTaskModel: SubTaskModel, text: EditText?) {
        MaterialDialog(this).show {
            // The picker opens at the sub-task's current reminder, or with no preset time when it
            // has none.
            dateTimePicker(currentDateTime = subTaskModel.remindTime?.let { Calendar.getInstance().apply { time = it } },
                dateTimeCallback = RemindTimePickedAction(subTaskModel, text, this@AddToDoItemActivity))
        }
    }

    /** The sub-task sheet's delete: confirmed, the sub-task leaves the list; else it stays and the sheet closes. */
    fun showSubTaskDeleteDialog(sheet: BottomSheetDialog, subTaskModel: SubTaskModel, position: Int) {
        MaterialDialog(this).show {
            message(R.string.sub_task_delete_message)
            // Removal affects only the adapter; the sub-task's row disappears only when saveTask
            // rewrites the task's sub-tasks.
            positiveButton(R.string.btn_delete) { subTaskAdapter.remove(position); sheet.dismiss() }
            negativeButton(R.string.btn_cancel, click = SubTaskSelectAction(sheet, subTaskModel, this@AddToDoItemActivity, position))
        }
    }

    private fun addSubTask() {
        val footer = binding.root.findViewById<View>(R.id.foot_view_subtask).findViewById<EditText>(R.id.et_subTask)
        val content = footer.text.toString().trim()
        // Blank or whitespace-only input adds nothing.
        if (content.isEmpty()) return
        // The new sub-task gets the default sub-task coin and is cleared from the footer after
        // adding.
        subTaskAdapter.addData(SubTaskModel().also { it.content = content; it.rewardCoin = subTaskCoin })
        footer.setText("")
    }

    /** Refuses an empty title; otherwise stores the task and its sub-tasks and closes. */
    fun saveTask(): Boolean {
        val title = binding.editText1.text?.toString()?.trim().orEmpty()
        val titleLayout: TextInputLayout = binding.textInputLayout6
        // An empty title shows the error on the title layout and returns false without saving.
        if (title.isEmpty()) {
            titleLayout.error = getString(R.string.edit_text_empty_error)
            return false
        }
        titleLayout.error = null
        // The trimmed title goes through the view model, and the draft below is read back from
        // there.
        viewModel.setTaskTitle(title)
        viewModel.setTaskDescription(binding.editText6.text?.toString().orEmpty())

        // Reusing the edited task means LitePal updates its row instead of inserting a new one.
        val task = editingTask ?: TaskModel()
        task.content = viewModel.getCurrentDraft().title
        task.remark = viewModel.getCurrentDraft().description
        // Falls back to the view model's saved category id when no category info is set.
        task.categoryId = viewModel.categoryInfo.value?.first ?: viewModel.getSavedCategoryId()
        // A deadline without a time runs to the end of its day.
        task.taskExpireTime = viewModel.dueDate.value?.let { due ->
            if (due.isIgnoreTime) due.date?.let { Calendar.getInstance().apply { time = it; DateUtils3.adjustDeadline(this) }.time }
            else due.date
        }
        // The deadline counts as specific only when it has a date and keeps its time.
        task.isUseSpecificExpireTime = viewModel.dueDate.value?.let { it.date != null && !it.isIgnoreTime } ?: false
        (viewModel.startTime.value as? TimedState.Timed)?.let { task.startTime = it.time; task.userInputStartTime = true }
        // No interval saves as 0.
        task.taskFrequency = viewModel.intervalDays.value ?: 0
        // Ignore days are kept only for a daily task; any other frequency saves an empty list.
        task.isIgnoreDayOfWeek = viewModel.ignoreDays.value?.takeIf { task.taskFrequency == 1 }?.toList() ?: emptyList()
        task.taskRemindTime = viewModel.reminderTime.value?.time
        // An Auto reward saves its coin converted to Long with variable 0; no reward saves 0 for
        // both.
        when (val coin = viewModel.coinReward.value) {
            is CoinReward.Auto -> { task.rewardCoin = coin.coin.toLong(); task.rewardCoinVariable = 0L }
            is CoinReward.Custom -> { task.rewardCoin = coin.coin; task.rewardCoinVariable = coin.coinVariable }
            else -> { task.rewardCoin = 0L; task.rewardCoinVariable = 0L }
        }
        // A blank or non-numeric EXP field saves 0.
        task.expReward = binding.editText4.text?.toString()?.toIntOrNull() ?: 0
        task.skillIds = viewModel.getSelectedSkillIds()
        task.priority = viewModel.importanceLevel.value
        task.difficulty = viewModel.difficultyLevel.value
        task.tagColor = tagColorIndex
        // The background is copied onto extraInfo, then the whole object is serialised to JSON.
        extraInfo.customBackground = viewModel.background.value
        task.extraInfo = Gson().toJson(extraInfo)
        task.updateTime = Date()
        val type = viewModel.taskType.value
        // A count task reuses its existing count model or creates one with the target, 0 and the
        // current time. The model is updated and saved before the task itself; any other type
        // clears the reference.
        task.taskCountExtraModel = if (type is TaskType.Count) {
            (task.taskCountExtraModel ?: TaskCountExtraModel(type.targetTimes, 0, Date())).also {
                it.targetTimes = type.targetTimes
                it.isEnabledMultiExpReward = multiExpRewardEnabled
                it.save()
            }
        } else null
        // If the save fails, the method returns false, the screen stays open and no sub-tasks are
        // touched.
        if (!task.save()) return false
        // The edit event is reported only when an existing task was edited; the reminder event
        // only when a reminder is set.
        if (editingTask != null) AchievementManager.notifyTask(17, 1)
        if (task.taskRemindTime != null) AchievementManager.notifyTask(10, 1)
        // Scheduled after the save, so the task already has its id.
        ToDoServiceImpl.getInstance().scheduleReminder(this, task)

        // All stored sub-tasks of this task are deleted, and the adapter's list is inserted again
        // in full.
        LitePal.deleteAll(SubTaskModel::class.java, "taskModelId = ?", task.id.toString())
        subTaskAdapter.data.forEachIndexed { index, subTask ->
            subTask.clearSavedState()
            // Clearing the saved state and the id makes LitePal insert each sub-task as a new row.
            subTask.id = null
            subTask.taskModelId = task.id
            // The order is the list index, so three sub-tasks are saved as 0, 1 and 2 and load
            // back in that order.
            subTask.orderInCategory = index
            subTask.save()
        }
        // The caller receives the task's id, or 0 if it is null.
        setResult(RESULT_OK, Intent().putExtra("taskModelId", task.id ?: 0L))
        finish()
        return true
    }
}
