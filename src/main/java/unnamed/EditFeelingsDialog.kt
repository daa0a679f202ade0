package unnamed

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import java.util.Date
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.FeelingsModel

/** The feelings editor's settings: the longest text it takes. */
object EditorStyles {
    val default: Int = 750
}

/**
 * Edits a feelings entry's text in an input dialog of at most [maxLength] characters; confirming
 * saves the new text and hands the old text and photos and the new ones to [onConfirm].
 */
class EditFeelingsDialog(private val context: Context, private val maxLength: Int) {
    var onConfirm: ((EditFeelingsDialog, String, List<String>, String, List<String>) -> Any?)? = null

    fun show(model: FeelingsModel?) {
        val oldText = model?.content ?: ""
        val photos: List<String> = model?.attachments ?: ArrayList()
        val dialog = MaterialDialog(context)
        dialog.title(R.string.edit)
        dialog.input(prefill = oldText, maxLength = maxLength) { _, input ->
            val text = input.toString()
            model?.apply { content = text; updateTime = Date(); save() }
            onConfirm?.invoke(this, oldText, photos, text, photos)
        }
        dialog.show()
    }
}
