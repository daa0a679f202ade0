package net.galmetec.lifeup.adapters.subtask

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.SubTaskModel

/**
 * The sub-tasks of the task being edited; an edited row's text goes to onContentChanged with the
 * row's position, and its delete icon is a child click; so are the sheet icon that the screen
 * names (sheetIconId, shown then) and the done icon beside it, which shows whether the row is done.
 */
class SubTaskAdapter(
    data: MutableList<SubTaskModel>,
    private val onContentChanged: (SubTaskAdapter, Editable, Int) -> Unit,
    private val sheetIconId: Int = 0
) : BaseQuickAdapter<SubTaskModel, BaseViewHolder>(R.layout.item_sub_task, data) {
    override fun convert(holder: BaseViewHolder, item: SubTaskModel) {
        holder.addOnClickListener(R.id.iv_delete)
        if (sheetIconId != 0) holder.setGone(sheetIconId, true).addOnClickListener(sheetIconId, R.id.cb_taskItem)
            .setImageResource(R.id.cb_taskItem, if (item.taskStatus == 1) R.drawable.ic_checkbox_marked_circle_white_24dp
            else R.drawable.ic_radio_button_unchecked_gray_24dp)
        val editText = holder.getView<EditText>(R.id.et_subTask)
        (editText.tag as? TextWatcher)?.let { editText.removeTextChangedListener(it) }
        editText.setText(item.content)
        editText.tag = editText.doAfterTextChanged { s ->
            val position = holder.bindingAdapterPosition
            if (s != null && position != RecyclerView.NO_POSITION) {
                onContentChanged(this, s, position)
            }
        }
    }
}
