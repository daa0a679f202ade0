/*
 * Shows a recipe in a scrollable custom-view dialog: the title and description text, the
 * ingredient list, the product list, and a count field. The listener stored by
 * setOnSynthesisListener is read when confirm is pressed, and it gets the entered count only if
 * that count is positive.
 */
package net.galmetec.lifeup.ui.mvvm.synthesis.list

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.synthesis.SynthesisMaterialAdapter
import net.galmetec.lifeup.databinding.DialogSynthesisDetailBinding
import unnamed.SynthesisUiModel

/**
 * A recipe's synthesise dialog: its description, the ingredients with the owned stock, the
 * products, and how many times to make it; confirm hands a positive count to the listener.
 */
class SynthesisDialog(
    private val context: Context,
    private val owner: LifecycleOwner,
    private val synthesis: SynthesisUiModel
) {
    private var onSynthesis: ((Int) -> kotlin.Unit)? = null

    fun setOnSynthesisListener(listener: (count: Int) -> kotlin.Unit) {
        onSynthesis = listener
    }

    fun show() {
        val dialog = MaterialDialog(context)
            .customView(R.layout.dialog_synthesis_detail, scrollable = true)
            .lifecycleOwner(owner)
        val binding = DialogSynthesisDetailBinding.bind(dialog.getCustomView())
        // A blank description shows only the title; otherwise the description goes on a second
        // line.
        binding.text.text = if (synthesis.desc.isBlank()) synthesis.title else "${synthesis.title}\n${synthesis.desc}"
        binding.recycler.layoutManager = LinearLayoutManager(context)
        // The ingredient list is built with the adapter flag true, and the product list with
        // false.
        binding.recycler.adapter = SynthesisMaterialAdapter(synthesis.originItem, true)
        binding.synthesisRecycler.layoutManager = LinearLayoutManager(context)
        binding.synthesisRecycler.adapter = SynthesisMaterialAdapter(synthesis.outputItem, false)
        binding.cancel.setOnClickListener { dialog.dismiss() }
        binding.confirm.setOnClickListener {
            // Text that is not an integer becomes 0, including empty text and numbers too large
            // for an Int: "3" gives 3, and "abc" or "99999999999" give 0.
            val count = binding.itemCount.text.toString().toIntOrNull() ?: 0
            // A count of 0 or less keeps the dialog open and calls nothing.
            if (count <= 0) return@setOnClickListener
            // The dialog closes before the listener runs.
            dialog.dismiss()
            onSynthesis?.invoke(count)
        }
        dialog.show()
    }
}
