/*
 * Shows the custom attributes (skills) in a draggable list and sends every user action to
 * CustomAttributeViewModel. Each row's settings button opens an options dialog that leads to text
 * editors, a color picker, reset or delete confirmations, or the photo picker, and the FAB adds a
 * new skill. Choosing an icon takes two steps: setSkillIconName stores the target id and file name
 * in mutable fields, then pickPhoto crops into that file, and on success submitAttribution sends
 * the same pair to the view model. New list data arrives from the view model's skillList flow
 * through SkillListCollector, and DragListener sends reorders back. The options menu is kept in a
 * field so FavoriteStateCollector can keep the show-hidden checkbox in sync.
 */
package net.galmetec.lifeup.ui.mvvm.customattribution

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.list.listItems
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import java.io.File
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.MvvmViewBindingFragment
import net.galmetec.lifeup.base.whenBindingNotNull
import net.galmetec.lifeup.base.photoselector.PhotoSelector
import net.galmetec.lifeup.databinding.FragmentCustomAttributionsBinding
import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl
import net.galmetec.lifeup.models.skill.SkillModel
import net.galmetec.lifeup.models.skill.SkillType
import net.galmetec.lifeup.ui.mvvm.customattribution.adapter.CustomSkillAdapter
import unnamed.AppLogger
import unnamed.CloseUtil
import unnamed.ColorPickerDialog
import unnamed.CropConfig
import unnamed.CropStyleDialog
import unnamed.DialogSetup
import unnamed.FabScrollBehavior
import unnamed.RecyclerViewSetup
import unnamed.ResultListener
import unnamed.SkillMessageHelper

class CustomAttributeFragment :
    MvvmViewBindingFragment<FragmentCustomAttributionsBinding>() {

    /**
     * Passed to the picker together with attrFile; unlike attrFileName, this name never changes.
     */
    private val photoFileName = "photo.jpg"
    /**
     * setSkillIconName reassigns this before each pick, e.g. id 12 gives skill_12.jpg, and
     * submitAttribution sends the same name to the view model.
     */
    private var attrFileName = "attr.jpg"
    /**
     * Stays -1 until setSkillIconName runs; submitAttribution sends whatever id was set last.
     */
    private var skillId = -1L
    /**
     * Created in initView; SkillListCollector and DragListener read it, so they can only work once
     * initView has run.
     */
    internal lateinit var customSkillAdapter: CustomSkillAdapter
    /**
     * Assigned in onCreateOptionsMenu; while it is still null, FavoriteStateCollector changes
     * nothing.
     */
    internal var menu: Menu? = null

    /**
     * ownerProducer returns this fragment, so the view model is scoped to it, and the factory
     * builds it with the AttributeServiceImpl instance.
     */
    internal val viewModel by viewModels<CustomAttributeViewModel>(
        ownerProducer = { this },
        factoryProducer = { CustomAttributionViewModelFactory(AttributeServiceImpl.getInstance()) }
    )

    /**
     * Created on the first touch of the list, so binding must be non-null at that moment for
     * binding!!.fab to succeed.
     */
    private val gestureDetector by lazy(LazyThreadSafetyMode.NONE) {
        GestureDetector(
            activity,
            FabScrollBehavior(
                view = binding!!.fab
            )
        )
    }

    /**
     * A getter rather than a cached value, so each read follows the current attrFileName.
     */
    private val attrFile: File
        get() = getAttrDirFile(attrFileName)

    /**
     * Resolved once, since photoFileName is fixed.
     */
    private val photoFile by lazy(LazyThreadSafetyMode.NONE) { getAttrDirFile(photoFileName) }

    private val photoSelector by lazy(LazyThreadSafetyMode.NONE) { PhotoSelector(context, this, this) }

    /**
     * A successful pick goes straight to submitAttribution.
     */
    private val photoCallback: ResultListener = object : ResultListener {
        override fun onResult(result: Intent?) {
            submitAttribution()
        }

        override fun onError(e: Throwable?) {
        }

    }

    override fun inflateBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is stored before the root is returned, so whenBindingNotNull and the gesture
        // detector can use it later.
        return FragmentCustomAttributionsBinding.inflate(inflater, container, false).let {
            binding = it
            it.root
        }
    }

    /**
     * Every attribute image is resolved with the fixed folder name attr plus the given file name.
     */
    private fun getAttrDirFile(fileName: String): File {
        return CloseUtil.attrFile("attr", fileName)
    }

    /**
     * 提交属性设置
     */
    private fun submitAttribution() {
        // Relies on setSkillIconName having run before pickPhoto; otherwise the id is -1 and the
        // name is attr.jpg.
        viewModel.updateAttrPic(skillId, attrFileName)
    }

    /**
     * 启动图片选择器
     */
    private fun pickPhoto() {
        // attrFile is read at call time, so the crop target already has the skill-specific name.
        photoSelector
            .startPhotoSelection(photoFile, attrFile, CropConfig.Builder().apply {
                setDefaults(false)
            }.build(), photoCallback)
    }

    /**
     * 显示颜色选择器
     *
     * [skillId]
     */
    private fun showColorPicker(skillId: Long) {
        // The color can change in two ways: the positive button applies the dialog's current theme
        // color, and selecting an item applies that color at once.
        ColorPickerDialog().showDialog(
            requireContext(),
            getString(R.string.title_dialog_task_tag_color)
        ) {
            cancelable = true
            positiveButton(2131886738)
            onPositiveClick {
                viewModel.updateAttrColor(
                    skillId,
                    getThemeColor(this@CustomAttributeFragment)
                )
            }
            onItemSelected {
                viewModel.updateAttrColor(skillId, it)

            }
        }
    }

    /**
     * 显示图标裁剪对话框
     */
    private fun showIconCropDialog() {
        // The dialog receives the current custom attribute count; the chosen value goes to
        // setVisibleLimit.
        CropStyleDialog(
            requireContext(),
            this,
            viewModel.getCustomAttrCount()
        ).apply {
            setOnSelected {
                AppLogger.d("CustomAttributeFragment","icon crop style select $it")
                viewModel.setVisibleLimit(it)
                // Redraws every row, because the limit is not tied to one position.
                customSkillAdapter.notifyDataSetChanged()
            }
        }.dialog.show()
    }

    private fun showDeleteDialog(skillId: Long, type: Int) {
        this.context?.let { context ->
            MaterialDialog(context).show {
                title(2131886783)
                // User-type skills get a different confirmation message from every other type.
                if (type != SkillType.USER.type) {
                    message(2131886452)
                } else {
                    message(2131886451)
                }
                negativeButton(2131886522)
                positiveButton(2131886566) {
                    // Deletion happens only on the positive button; dismissing the dialog changes
                    // nothing.
                    viewModel.deleteSkill(skillId)
                }
            }
        }
    }

    /*** Menu ***/

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(2131558415, menu)
        // Kept so FavoriteStateCollector can find the show-hidden item later.
        this.menu = menu
    }

    /**
     * Returns true for every item, including ids that match no branch.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_icon_select -> showIconCropDialog()
            R.id.action_show_hidden -> {
                // The checkmark is flipped first and then sent; when the flow echoes the same
                // value back, FavoriteStateCollector sees no difference and leaves it alone.
                item.isChecked = !item.isChecked
                viewModel.setShowHidden(item.isChecked)
            }

            android.R.id.home -> requireActivity().onBackPressed()
        }
        return true
    }

    /*** Settings ***/

    @SuppressLint("CheckResult")
    private fun showSkillOptionsDialog(skillId: Long, skillModel: SkillModel) {
        val iconStr = getString(R.string.custom_attribution_icon)
        val textStr = getString(R.string.custom_attribution_text)
        val descStr = getString(R.string.custom_attribution_desc)
        val colorStr = getString(R.string.custom_attribution_color)
        val resetStr = getString(R.string.custom_attribution_reset)
        val deleteStr = getString(R.string.custom_attribution_action_delete)
        val enableStr = getString(R.string.custom_attribution_action_enable)
        val isDelete = skillModel.isDel

        // An isDel of 0 means the skill is active and gets the full option list; any other value
        // offers only enable.
        val list = if (isDelete == 0) {
            listOf(iconStr, textStr, descStr, colorStr, resetStr, deleteStr)
        } else {
            listOf(enableStr)
        }

        context?.let {
            MaterialDialog(it)
                .show {
                    title(2131886734)
                    message(2131886741)
                    listItems(
                        items = list
                    ) { _, _, text ->
                        when (text) {
                            iconStr -> {
                                // Must run before pickPhoto so the file and the later
                                // submitAttribution use this skill's id.
                                setSkillIconName(skillId)
                                pickPhoto()
                            }

                            textStr -> showContentEditor(skillId, skillModel.content)
                            descStr -> showDescriptionEditor(skillId, skillModel.description)
                            colorStr -> showColorPicker(skillId)
                            resetStr -> showResetDialog(skillId, skillModel)
                            deleteStr -> showDeleteDialog(skillId, skillModel.type)
                            enableStr -> viewModel.enableSkill(skillId)
                        }
                    }
                }
        }
    }

    @SuppressLint("CheckResult")
    private fun showContentEditor(skillId: Long, currentContent: String) {
        this.context?.let { context ->
            MaterialDialog(context).show {
                title(2131886734)
                input(
                    prefill = currentContent
                )
                DialogSetup.configure(this)
                negativeButton(2131886522)
                positiveButton(2131887873) {
                    // The edited text is saved only when the positive button is pressed.
                    viewModel.updateAttrText(skillId, it.getInputField().text.toString())
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun showDescriptionEditor(skillId: Long, currentDescription: String) {
        this.context?.let { context ->
            MaterialDialog(context).show {
                title(2131886740)
                input(
                    prefill = currentDescription
                )
                DialogSetup.configure(this)
                negativeButton(2131886522)
                positiveButton(2131887873) {
                    viewModel.updateAttrDesc(skillId, it.getInputField().text.toString())
                }
            }
        }
    }

    /**
     * 重置属性，个人属性技能名称重置为默认名称，其他为空
     */
    private fun showResetDialog(skillId: Long, skillModel: SkillModel) {
        this.context?.let { context ->
            MaterialDialog(context).show {
                title(2131887596)
                message(2131886453)
                negativeButton(2131886522)
                positiveButton(2131887873) {
                    // User-type skills get the default new-skill name back; every other type is
                    // reset to an empty string.
                    val newContent =
                        if (skillModel.isUserType()) getString(R.string.default_new_skill_name) else ""
                    viewModel.resetAttr(skillId, newContent)
                }
            }
        }
    }

    /**
     * 设置选择图标功能的对应文件名
     */
    private fun setSkillIconName(id: Long) {
        // For example, id 7 sets the file name to skill_7.jpg and skillId to 7.
        attrFileName = "skill_$id.jpg"
        skillId = id
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        // Needed for onCreateOptionsMenu to be called, which in turn fills the menu field.
        setHasOptionsMenu(true)

        (view?.findViewById<View>(R.id.setting_toolbar) as Toolbar).setTitle(2131888032)

        (activity as? AppCompatActivity)?.setSupportActionBar(view?.findViewById<View>(R.id.setting_toolbar) as Toolbar?)
        // Each message is a pair of a message resource and results, both passed to
        // SkillMessageHelper.
        viewModel.messageLiveData.observe(viewLifecycleOwner) { (msgRes, results) ->
            SkillMessageHelper.show(this, msgRes, results)
        }

        // Starts with the view model's current list; later lists replace it through
        // SkillListCollector.
        customSkillAdapter = CustomSkillAdapter(
            skillList = viewModel.skillList.value
        )

        whenBindingNotNull {

            RecyclerViewSetup.setup(
                this.rv,
                customSkillAdapter
            )

            // Touch events also feed the FabScrollBehavior detector, but the listener returns
            // false so the list still handles scrolling and dragging itself.
            this.rv.setOnTouchListener { _, event ->
                gestureDetector.onTouchEvent(event)
                false
            }

            // Only the settings child opens the options; a null item or a null id returns without
            // showing a dialog.
            customSkillAdapter.setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.settings) {
                    (customSkillAdapter.getItem(position) as SkillModel?)?.let { skillModel ->
                        showSkillOptionsDialog(skillModel.id?.toLong() ?: return@setOnItemChildClickListener, skillModel)
                    }
                }
            }

            // ItemTouchHelper is attached to the list, and the adapter is told to use it for
            // dragging. DragListener saves the new order once a drag ends at a different position.
            val callback = ItemDragAndSwipeCallback(customSkillAdapter)
            val helper = ItemTouchHelper(callback)
            helper.attachToRecyclerView(this.rv)
            customSkillAdapter.enableDragItem(helper)
            customSkillAdapter.setOnItemDragListener(DragListener(this@CustomAttributeFragment))

            this.fab.setOnClickListener {
                // Every new skill starts with the default new-skill name.
                viewModel.addSkill(getString(R.string.default_new_skill_name))
            }
        }

        // 观察数据变化
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emitted list replaces the adapter data, and showHidden values sync the menu
            // checkbox.
            viewModel.skillList.collect(SkillListCollector(this@CustomAttributeFragment))
            viewModel.showHidden.collect(FavoriteStateCollector(this@CustomAttributeFragment))
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_custom_attributions
    }
}
