/*
 * Builds a bottom sheet whose content is a vertical layout that holds the server's error text,
 * padded alike on all four sides.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import net.galmetec.lifeup.databinding.DialogServerMayUnavailableBinding

/** Bottom sheet telling the user that the server may be unavailable, with the error it gave. */
class ServerUnavailableBottomSheetDialog {

    fun getDialog(context: Context, errMsg: String): Dialog {
        val binding = DialogServerMayUnavailableBinding()
        binding.rootView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val padding = 24.dp
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply { text = errMsg })
        }
        // The sheet is returned without being shown, so the caller decides when to show it.
        return BottomSheetDialog(context).apply { setContentView(binding.root) }
    }
}
