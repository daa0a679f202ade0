package net.galmetec.lifeup.ui.mvvm.randomtask

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import net.galmetec.lifeup.ui.mvvm.randomtask.add.AddRandomTasksActivity

/** Opens the add screen: for a new random task (the world tab's button) or, with [EDIT_FLAG], for the shown one. */
class RandomTasksClickListener(private val fragment: RandomTasksFragment, private val flag: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val intent = Intent(fragment.requireContext(), AddRandomTasksActivity::class.java)
        if (flag == EDIT_FLAG) {
            val shown = ViewModelProvider(fragment)[RandomTasksViewModel::class.java].showingTaskState.value.data?.item
            shown?.taskId?.let { intent.putExtra("task_id", it) }
        }
        fragment.startActivity(intent)
    }

    companion object {
        const val EDIT_FLAG = 1
    }
}
