package net.galmetec.lifeup.base.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the bottom sheets: the binding that bindingInflater makes is the sheet's view, and the
 * sheets fill it in bindView, initView or initViews once it is created.
 */
abstract class BaseBottomSheetDialogFragment<VB : ViewBinding>(
    private val bindingInflater: (LayoutInflater) -> VB
) : BottomSheetDialogFragment() {

    private var _binding: VB? = null

    /** Valid from onCreateView to onDestroyView. */
    val binding: VB
        get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = bindingInflater(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView(binding)
        initView(binding)
        binding.initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        destroyActions.forEach { it() }
        destroyActions.clear()
    }

    private val destroyActions = mutableListOf<() -> Unit>()

    /** Runs when the sheet's view is gone, e.g. to free a picture that it showed. */
    fun addOnDestroyAction(action: () -> Unit) {
        destroyActions.add(action)
    }

    private var onDismissAction: (() -> Unit)? = null

    /** Runs when the sheet is closed. */
    fun setOnDismissAction(action: () -> Unit) {
        onDismissAction = action
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissAction?.invoke()
    }

    open fun bindView(bind: VB) {}

    open fun initView(binding: VB) {}

    open fun VB.initViews() {}

    /** Opens the sheet fully expanded, then applies the sheet's own settings. */
    fun configureBottomSheet(config: (BaseBottomSheetDialogFragment<VB>) -> Unit) {
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        config(this)
    }
}
