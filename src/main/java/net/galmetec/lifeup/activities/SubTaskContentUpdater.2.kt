package net.galmetec.lifeup.activities

import android.text.Editable
import net.galmetec.lifeup.adapters.subtask.SubTaskAdapter
import net.galmetec.lifeup.models.SubTaskModel

object SubTaskContentUpdater : (SubTaskAdapter, Editable, Int) -> Unit{
    /**
     * Writes the edited text into the item at index. The cast throws for a non-SubTaskModel item.
     */
    override fun invoke(adapter: SubTaskAdapter, editable: Editable, index: Int) {
        (adapter.data[index] as SubTaskModel).content = editable.toString()
    }
}
