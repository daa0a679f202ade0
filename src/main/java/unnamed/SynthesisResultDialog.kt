package unnamed

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.synthesis.SynthesisMaterialAdapter
import net.galmetec.lifeup.databinding.DialogSynthesisResultBinding

/**
 * What a synthesis made: [create] opens it with a progress while the synthesis runs,
 * [showResult] then lists the products that went into the inventory.
 */
class SynthesisResultDialog {

    private var dialog: MaterialDialog? = null
    private var binding: DialogSynthesisResultBinding? = null

    fun create(context: Context, owner: LifecycleOwner?): MaterialDialog {
        val dialog = MaterialDialog(context)
            .customView(R.layout.dialog_synthesis_result)
            .positiveButton(android.R.string.ok)
        owner?.let { dialog.lifecycleOwner(it) }
        binding = DialogSynthesisResultBinding.bind(dialog.getCustomView())
        this.dialog = dialog
        return dialog
    }

    fun dialogBuilder(): MaterialDialog? = dialog

    fun showResult(context: Context, records: List<RecordItem>) {
        val binding = binding ?: return
        binding.root.findViewById<View>(R.id.detail_probability).visibility = View.GONE
        binding.root.findViewById<TextView>(R.id.synthesis_result_title).setText(R.string.inventory_synthesis_succeed)
        binding.root.findViewById<View>(R.id.synthesis_result_hint).visibility = View.VISIBLE
        binding.divider.visibility = View.VISIBLE
        binding.recycler.layoutManager = LinearLayoutManager(context)
        binding.recycler.adapter = SynthesisMaterialAdapter(
            records.map { ItemUiModel(it.item.id ?: 0L, it.item.itemName, it.amount, it.item.inventoryModel?.stockNumber ?: 0, it.item.icon) },
            false
        )
        binding.anim.playAnimation()
    }
}
