/*
 * A dialog for entering an experience amount and choosing up to six skills, which then passes the
 * resulting skill effect infos and amount to a caller-supplied action. Construction inflates the
 * custom layout, binds its views and launches a coroutine in scope that loads every skill into the
 * selection adapter. applyEffectInfos preselects skill ids and fills in the amount, but the
 * preselection only shows if skillIds is set before that coroutine builds its items.
 * setOnConfirmAction registers the positive button, which reads the amount and the currently
 * selected adapter items.
 */
package unnamed

import android.content.Context
import android.text.InputFilter
import android.view.View
import android.widget.RadioGroup
import androidx.lifecycle.LifecycleOwner
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.R
import net.galmetec.lifeup.databinding.DialogSkillSelectBinding
import net.galmetec.lifeup.datasource.service.goodseffect.ExpEffectInfos
import net.galmetec.lifeup.view.dialog.exp.input.SelectSkillAdapter
import unnamed.SkillItem as SelectSkillItem

class ExpInputDialog(
    context: Context,
    lifecycleOwner: LifecycleOwner?,
    val scope: CoroutineScope,
) : BaseDialog(context, lifecycleOwner) {
    /**
     * Starts empty; the loading coroutine replaces its data, and the selection state lives on the
     * items themselves.
     */
    private val adapter = SelectSkillAdapter(data = ArrayList())
    private var binding: DialogSkillSelectBinding? = null
    /**
     * Ids to mark as selected, read once when the loaded skills are turned into items.
     */
    private var skillIds: List<Long> = listOf()

    init {
        setTitle(R.string.dialog_title_add_tag)
        dialog.apply {
            customView(R.layout.dialog_skill_select)
            setupRadioGroup(getCustomView().findViewById<RadioGroup>(R.id.radioGroup))
            // binding stays null until this runs; setMaxLength, the confirm handler and
            // applyEffectInfos skip their view work while it is null.
            binding = DialogSkillSelectBinding.bind(getCustomView())
            setupRecyclerView(getCustomView())
        }
    }

    override fun getTitleRes(): Int = 2131886878

    override fun getSubtitle(): String? = null

    /**
     * 设置最大输入的字符长度
     *
     * @param length 自定义字符长度
     */
    fun setMaxLength(length: Int) {
        binding?.run {
            tilNumber.counterMaxLength = length
            // The counter only displays the limit; this filter is what actually stops longer
            // input, for example cutting a pasted 12-character text to 10 when length is 10.
            tilNumber.editText?.filters = arrayOf(InputFilter.LengthFilter(length))
        }
    }

    /**
     * 设置 RecyclerView 选择适配器
     */
    private fun setupRecyclerView(customView: View) {
        customView.run {
            val binding = DialogSkillSelectBinding.bind(this)
            binding.rvSelect.let { recyclerView ->
                recyclerView.setupRecycler(adapter, 0)
            }
            // 加载所有技能并设置到适配器
            scope.launch {
                val fetchedSkills = AppSettingsHolder.skillRepository.loadSkills()
                val items = fetchedSkills.filter { it.id !== null }.map { skillModel ->
                    SelectSkillItem(skillModel).apply {
                        // Marks an item selected when its id appears in skillIds, so previously
                        // chosen skills show as checked.
                        isSelected = this@ExpInputDialog.skillIds.contains(skillModel.id)
                    }
                }
                adapter.replaceData(items)
            }

            // 设置选择监听器
            adapter.setOnItemClickListener { _, _, position ->
                val item = adapter.getItem(position) ?: return@setOnItemClickListener

                // 如果尝试选择新技能且已达到最大选择数，则不执行选择操作
                if (!item.isSelected && adapter.data.count { it.isSelected } >= 6) {
                    // With six items already selected, tapping a seventh unselected one ends here,
                    // while tapping a selected one still passes and deselects it.
                    return@setOnItemClickListener
                }

                // 切换选择状态
                item.isSelected = !item.isSelected

                // 通知适配器更新项目
                adapter.refreshNotifyItemChanged(position)
            }
        }
    }

    /**
     * 设置确定按钮的回调方法。在用户确认选择后，将执行传入的 action 方法。
     *
     * @param action 用户确认选择后执行的方法。
     */
    fun setOnConfirmAction(
        action: (materialAlertDialog: MaterialDialog, infos: ExpEffectInfos, exp: Int) -> kotlin.Unit,
    ) =
        apply {
            setPositiveButton(2131886552) { materialAlertDialog ->
                binding?.run {
                    // 获取输入框中的文本(经验值)
                    val exp = tilNumber.inputText.toIntOrNull() ?: 0
                    // toIntOrNull turns blank or non-numeric text into 0, for example "abc" gives
                    // 0, and then the action runs at once with empty infos and no coroutine.
                    if (exp == 0) {
                        action(
                            materialAlertDialog,
                            ExpEffectInfos.create(),
                            0
                        )
                    } else {
                        // A non-zero amount builds the infos on the IO dispatcher from the ids of
                        // the selected items, then calls the action back on the main thread.
                        scope.launch {
                            val infos = withContext(Dispatchers.IO) {
                                ExpEffectInfos.createWithSkillIds(
                                    // 获取选择的技能标签
                                    adapter.data.filter { it.isSelected }
                                        //非null
                                        .mapNotNull { item -> item.skill.id }
                                ).apply {
                                    compactDeprecatedAttrsAndSetSkillModels()
                                }
                            }
                            withContext(Dispatchers.Main) {
                                action(
                                    materialAlertDialog,
                                    infos,
                                    exp,
                                )
                            }
                        }
                    }
                }
            }
        }

    fun applyEffectInfos(infos: ExpEffectInfos?, integer: Int?) {
        // A null infos leaves both the preselection and the amount field unchanged, even when
        // integer is given.
        if (infos == null) return
        this@ExpInputDialog.skillIds = infos.skills
        // A null integer clears the field to empty text.
        this@ExpInputDialog.binding?.tilNumber?.inputText = integer?.toString() ?: ""
    }


}
