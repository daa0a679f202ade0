/*
 * Text-change callback that copies the edited text into the content of the SubTaskModel at the
 * given adapter position.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import android.text.Editable
import net.galmetec.lifeup.adapters.subtask.SubTaskAdapter
import net.galmetec.lifeup.models.SubTaskModel

internal object SubTaskContentUpdater : (SubTaskAdapter, Editable, Int) -> Unit {
    override fun invoke(
        adapter: SubTaskAdapter,
        s: Editable,
        position: Int
    ) {
        // position must index adapter.data and hold a SubTaskModel, or this throws.
        val model = adapter.data[position] as SubTaskModel
        model.content = s.toString()
    }
}
