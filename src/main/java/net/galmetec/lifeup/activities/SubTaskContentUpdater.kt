/*
 * Writes the edited text into the content of the sub-task at `index` in the adapter's data.
 */
package net.galmetec.lifeup.activities

import android.text.Editable
import net.galmetec.lifeup.adapters.subtask.SubTaskAdapter
import net.galmetec.lifeup.models.SubTaskModel

internal val SubTaskContentUpdater: (SubTaskAdapter, Editable, Int) -> Unit =
    { adapter, editable, index ->
        val item = adapter.data[index] as SubTaskModel
        item.content = editable.toString()
    }
