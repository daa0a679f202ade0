/*
 * Copies the edited text, as a String, into the content of the adapter's data item at the given
 * index.
 */
package net.galmetec.lifeup.ui.deprecated

import android.text.Editable
import net.galmetec.lifeup.adapters.subtask.SubTaskAdapter

class UpdateSubTaskContentAction : (SubTaskAdapter, Editable, Int) -> Unit{
    override fun invoke(p1: SubTaskAdapter, p2: Editable, p3: Int) {
        p1.data[p3].content = p2.toString()
    }
}
