package net.galmetec.lifeup.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.flow.Flow
import net.galmetec.lifeup.base.coroutine.BaseViewModel
import net.galmetec.lifeup.base.coroutine.UiEvent
import unnamed.throttleClick

/**
 * Base of the view-binding fragments: the binding that bindingInflater makes is the view; once it
 * is created the hooks run in this order: toolbar, views, actions. onFragmentShown runs each time
 * the fragment comes on screen (resumed while not hidden, or shown again).
 */
abstract class BaseFragment<VB : ViewBinding>(
    private val bindingInflater: (LayoutInflater) -> VB
) : Fragment() {

    private var _binding: VB? = null

    /** Valid from onCreateView to onDestroyView. */
    val binding: VB
        get() = _binding!!

    val vb: VB
        get() = binding

    /** The layout that the binding inflates. */
    @LayoutRes
    open fun getLayoutId(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = bindingInflater(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        initViews()
        setupActions()
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) onFragmentShown()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isResumed) onFragmentShown()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /** Runs the block on the binding; does nothing while the fragment has no view. */
    fun withBinding(block: VB.() -> Unit) {
        _binding?.block()
    }

    /** Sets a click listener that lets through one click in each short interval (no double taps). */
    fun View.SafeClickListener(block: (View) -> Unit) {
        setOnClickListener { it.throttleClick(block = block) }
    }

    /** Runs the action on the main thread once the view has been laid out. */
    fun postAction(action: () -> Unit) {
        view?.post(action)
    }

    /** For the view's life, the model's messages show as toasts and its Finish closes the screen. */
    fun bindViewModel(viewModel: BaseViewModel) {
        viewModel.screenEventLiveData().observe(viewLifecycleOwner) { event ->
            when (event) {
                is UiEvent.Toast -> Toast.makeText(requireContext(), event.res, Toast.LENGTH_SHORT).show()
                UiEvent.Finish -> activity?.finish()
                else -> {}
            }
        }
    }

    /** Follows the view's lifecycle (a page's callbacks that bind its views). */
    fun registerCallback(observer: LifecycleObserver) {
        viewLifecycleOwner.lifecycle.addObserver(observer)
    }

    /** Collects a state flow, handing each state on with the one before it. */
    suspend fun <T> Flow<T>.collectUiState(block: (T, T?) -> Unit) {
        var previous: T? = null
        collect {
            block(it, previous)
            previous = it
        }
    }

    open fun setupToolbar() {}

    open fun initViews() {}

    open fun setupActions() {}

    open fun onFragmentShown() {}
}
