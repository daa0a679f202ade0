/*
 * A dialog for one EXP effect, with a radio pair for gain or loss, a number field for the amount
 * and a list of skills to pick. The rows are built once from the given skills. A tap toggles a
 * row, but picking is refused for an occupied skill or once the cap is reached. setOccupiedSkills
 * and setLimit apply from the next tap, and setInitialState fills the form from saved values. OK
 * reads the selection and the field back.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.RadioButton
import androidx.lifecycle.LifecycleOwner
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.textfield.TextInputLayout
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.skill.SkillModel
import net.galmetec.lifeup.view.dialog.exp.input.SelectSkillAdapter

/**
 * The add-item screen's EXP effect dialog (ShowExpEffectDialogCoroutine): gives or takes EXP, how much,
 * and of which skills. Skills that another EXP effect of the item holds can't be picked, nor more than
 * [setLimit] skills; a confirm without a skill is refused with a message.
 */
class ExpEffectDialog(
    context: Context,
    owner: LifecycleOwner?,
    private val messages: ErrorHandler,
    skillModels: List<SkillModel>,
) : BaseDialog(context, owner) {
    /**
     * Skills without an id are left out, so every row can be matched against the occupied and
     * preselected ids.
     */
    private val adapter = SelectSkillAdapter(data = skillModels.filter { it.id != null }.map { SkillItem(it) }.toMutableList())
    private var occupied: List<Long> = emptyList()
    /**
     * Int.MAX_VALUE means there is no cap until setLimit is called.
     */
    private var limit = Int.MAX_VALUE

    override fun getTitleRes(): Int = R.string.shop_effect_exp

    override fun getLayoutId(): Int = R.layout.dialog_skill_select

    override fun onViewCreated(view: View) {
        view.findViewById<RadioButton>(R.id.rb_first).setText(R.string.radio_increase_exp)
        view.findViewById<RadioButton>(R.id.rb_second).setText(R.string.radio_decrease_exp)
        view.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_select).setupRecycler(adapter, 0)
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) ?: return@setOnItemClickListener
            // Deselecting always passes, while selecting is refused for an occupied skill or at
            // the cap; with limit 2 and two rows picked, a tap on a third row does nothing.
            if (!item.isSelected && (item.data.id in occupied || adapter.data.count { it.isSelected } >= limit)) return@setOnItemClickListener
            item.isSelected = !item.isSelected
            adapter.notifyItemChanged(position)
        }
    }

    fun setInitialState(isAdd: Boolean, value: Int, skills: List<Long>) {
        val view = getDialog().c()
        view.findViewById<RadioButton>(if (isAdd) R.id.rb_first else R.id.rb_second).isChecked = true
        view.findViewById<TextInputLayout>(R.id.til_number).setInputText(value.toString())
        // Marks exactly the listed ids, without checking the occupied list or the cap.
        adapter.data.forEach { it.isSelected = it.data.id in skills }
        adapter.notifyDataSetChanged()
    }

    fun setOccupiedSkills(skills: List<Long>) {
        occupied = skills
    }

    fun setLimit(max: Int) {
        limit = max
    }

    /** [action] gets the dialog, add (or take), the picked skill ids and the value. */
    fun setOnConfirmListener(action: (MaterialDialog, Boolean, MutableList<Long>, Int) -> kotlin.Unit) {
        // Auto-dismiss is off so that a refused confirm leaves the dialog open, which is why each
        // button dismisses the dialog itself.
        getDialog().noAutoDismiss()
        setNegativeButton(R.string.btn_cancel) { it.dismiss() }
        setPositiveButton(R.string.btn_ok) { dialog ->
            val ids = adapter.data.filter { it.isSelected }.mapNotNull { it.data.id }.toMutableList()
            if (ids.isEmpty()) {
                messages.showMessageRes(R.string.shop_exp_effect_no_attributes_hint, false)
                return@setPositiveButton
            }
            // A blank or non-numeric entry becomes 0.
            val value = dialog.c().findViewById<TextInputLayout>(R.id.til_number).getInputText().toIntOrNull() ?: 0
            action(dialog, dialog.c().findViewById<RadioButton>(R.id.rb_first).isChecked, ids, value)
            dialog.dismiss()
        }
    }
}
