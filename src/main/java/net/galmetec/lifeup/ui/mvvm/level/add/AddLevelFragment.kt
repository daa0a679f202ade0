package net.galmetec.lifeup.ui.mvvm.level.add

import android.text.InputFilter
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.CheckBox
import android.widget.EditText
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.MvvmViewBindingFragment
import net.galmetec.lifeup.base.bindViewModel
import net.galmetec.lifeup.base.setupToolbar
import net.galmetec.lifeup.databinding.FragmentAddLevelBinding
import splitties.dimensions.dip
import splitties.views.dsl.core.add
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.view
import unnamed.applySystemBarsInsets
import unnamed.argument
import unnamed.editTextAsByString
import unnamed.inputText
import unnamed.onAfterTextChanged
import unnamed.text

class AddLevelFragment :
    MvvmViewBindingFragment<FragmentAddLevelBinding>(FragmentAddLevelBinding::inflate) {

    private val viewModel: AddLevelViewModel by viewModels()

    override fun getLayoutId(): Int = R.layout.fragment_add_level

    // -1 when a new level is being added
    var editId: Long by argument(default = -1L)

    var isBaseParentFragment: Boolean = true

    /**
     * -1 is the sentinel for adding; any other id means editing.
     */
    private fun isEditMode(): Boolean = editId != -1L

    fun FragmentAddLevelBinding.createLevelInput(
        @DrawableRes iconRes: Int,
        text: String? = null,
        @StringRes hintRes: Int,
        onChanged: (TextInputLayout) -> Unit,
    ): TextInputLayout {
        return with(content.container) {
            add(view<TextInputLayout> {
                add(view<EditText> {
                    setSelectAllOnFocus(true)
                }, lParams(width = matchParent))

                if (text != null) {
                    this.text = text
                }

                setHint(hintRes)

                editText?.onAfterTextChanged {
                    onChanged(this)
                }
            }, lParams(width = matchParent) {
                rightMargin = dip(16)
                leftMargin = rightMargin
                bottomMargin = dip(16)
            })
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Returns true to mark the item handled, whatever addOrEdit does.
            R.id.action_finish -> viewModel.addOrEdit().let { true }
            android.R.id.home -> activity?.onBackPressed().let { true }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * 按照自定义等级开始，自定义等级截止，升级经验
     */
    override fun initView() {
        // Without this the menu callbacks below are never called.
        setHasOptionsMenu(true)
        withBinding { binding ->
            setupToolbar(
                binding.toolbar,
                if (isEditMode().not()) getString(R.string.activity_name_add_level)
                else getString(R.string.activity_name_edit_level)
            )

            // The edit id is passed to the view model before collection starts, so the first
            // emitted level can fill the fields.
            if (isEditMode()) {
                viewModel.initEditItemId(editId)
            }

            binding.content.root.applySystemBarsInsets(bottomView = binding.content.root)

            val levelStartInput = binding.createLevelInput(
                iconRes = R.drawable.ic_empty,
                hintRes = R.string.custom_level_start_level
            ) { v ->
                viewModel.updateEditingLevel { lv ->
                    lv.copy(
                        levelStart = v.inputText.toString().toIntOrNull() ?: 0
                    )
                }
            }.apply {
                if (editText != null) {
                    editText?.filters = arrayOf(
                        InputFilter.LengthFilter(4) // 最大输入长度
                    )
                }
                // The counter maximum matches the length filter, so the counter can never show an
                // over-limit count.
                isCounterEnabled = true
                counterMaxLength = 4
            }

            // Blank or non-numeric input becomes 0, never null. With the 4-digit filter the
            // largest value is 9999.
            val levelEndInput = binding.createLevelInput(
                iconRes = R.drawable.ic_empty,
                hintRes = R.string.custom_level_end_level
            ) { v ->
                viewModel.updateEditingLevel { lv ->
                    lv.copy(
                        levelEnd = v.inputText.toString().toIntOrNull() ?: 0
                    )
                }
            }.apply {
                if (editText != null) {
                    editText?.filters = arrayOf(
                        InputFilter.LengthFilter(4) // 最大输入长度
                    )
                }
                isCounterEnabled = true
                counterMaxLength = 4
            }

            // The 8-digit limit keeps parsing within Int: the largest input, 99999999, is below
            // Int.MAX_VALUE, so toIntOrNull fails only on non-digit text.
            val perLevelExpInput = binding.createLevelInput(
                iconRes = R.drawable.ic_check_circle_24px,
                hintRes = R.string.custom_level_exp_required
            ) { v ->
                viewModel.updateEditingLevel { lv ->
                    lv.copy(
                        perLevelExp = v.inputText.toString().toIntOrNull() ?: 0
                    )
                }
            }.apply {
                if (editText != null) {
                    editText?.filters = arrayOf(
                        InputFilter.LengthFilter(8) // 最大输入长度
                    )
                }
                isCounterEnabled = true
                counterMaxLength = 8
            }

            // Assigned inside the view builder so the submitEnabledFlow collector below can reach
            // the checkbox.
            var checkBox: CheckBox
            with(binding.content.container) {
                add(view<CheckBox> {
                    setText(R.string.add_level_continue_to_add_next)
                    setOnCheckedChangeListener { _, b ->
                        viewModel.setSubmitEnabled(b)
                    }
                    checkBox = this
                }, lParams(width = matchParent) {
                    rightMargin = dip(16)
                    leftMargin = rightMargin
                    bottomMargin = dip(16)
                })
            }

            bindViewModel(viewModel)

            viewLifecycleOwner.lifecycleScope.launch {
                // Collectors are cancelled below STARTED and relaunched on return, so views are
                // only updated while the fragment is visible.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    //监听LevelModel发生变化以变更页面内容
                    launch {
                        // Fields are only overwritten when the value is non-zero and differs from
                        // the shown text. Empty or non-numeric input is stored as 0, so this keeps
                        // a cleared field from being refilled with "0". The equality check keeps a
                        // write from firing onAfterTextChanged again and looping through
                        // updateEditingLevel.
                        viewModel.editingLevel.collect { lv ->
                            if (lv.levelStart != 0
                                && lv.levelStart.toString() != levelStartInput.editTextAsByString
                            ) {
                                levelStartInput.text = lv.levelStart.toString()
                            }
                            if (lv.levelEnd != 0
                                && lv.levelEnd.toString() != levelEndInput.editTextAsByString
                            ) {
                                levelEndInput.text = lv.levelEnd.toString()
                            }
                            if (lv.perLevelExp != 0
                                && lv.perLevelExp.toString() != perLevelExpInput.editTextAsByString
                            ) {
                                perLevelExpInput.text = lv.perLevelExp.toString()
                            }
                        }
                    }
                    launch {
                        // CompoundButton calls the change listener only when the state actually
                        // changes, so this sync sends at most one value back to
                        // setContinueAddNext.
                        viewModel.submitEnabled.collect { isChecked ->
                            checkBox.isChecked = isChecked
                        }
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_add_item, menu)
    }

}
