/*
 * Edits a random task's text through the view model it shares with its host activity. Once views
 * are set up, it fills the text field from the view model's title. It closes the activity on any
 * UI event. The toolbar's finish action checks the text and then passes it on. A non-empty title
 * is stored before posting is requested.
 */
package net.galmetec.lifeup.ui.mvvm.randomtask.add

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope

import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.BaseFragment
import net.galmetec.lifeup.databinding.FragmentAddRandomTaskBinding
import kotlinx.coroutines.launch
import unnamed.getInputText as textOf

class AddRandomTasksFragment: BaseFragment<FragmentAddRandomTaskBinding>(FragmentAddRandomTaskBinding::inflate) {

    /**
     * Scoped to the activity, so this is the same instance that AddRandomTasksActivity uses to
     * load a task for editing.
     */
    private val viewModel by activityViewModels<AddRandomTasksViewModel>()

    override fun getLayoutId(): Int = R.layout.fragment_add_random_task

    override fun setupToolbar() {
        postAction {
            setHasOptionsMenu(true)
        }
    }

    override fun initViews() {
        // an edited task's title fills the field; a saved task closes the screen
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.title.collect { binding.includeView.tilToDoText.editText?.setText(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The event's value is ignored: any emission closes the screen.
            viewModel.uiEventFlow.collect { activity?.finish() }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_add_item, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_finish) {
            // an empty task text blocks saving and consumes the click
            if (binding.includeView.tilToDoText.textOf().isEmpty()) {
                binding.includeView.tilToDoText.error = getString(R.string.edit_text_empty_error)
                return true
            }
            // The title is set before posting is requested.
            viewModel.setTitle(binding.includeView.tilToDoText.textOf())
            viewModel.postRandomTasks()
        }
        // Other menu items are handled by the superclass. After posting, the finish action also
        // reaches it.
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
