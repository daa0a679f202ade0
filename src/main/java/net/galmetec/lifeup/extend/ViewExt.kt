package net.galmetec.lifeup.extend

import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * A list's add button: it hides while [recyclerView] scrolls down (by more than [threshold] pixels) and
 * shows when it scrolls up; a long press takes the list back to its top and runs [onReset] (the list
 * loads again from its first page). [anchor] and [onHide] are optional.
 */
fun FloatingActionButton.setupFab(
    fab: FloatingActionButton,
    anchor: View?,
    recyclerView: RecyclerView,
    onReset: () -> Unit,
    threshold: Int,
    onHide: (() -> Unit)?,
) {
    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dy > threshold && fab.isShown) {
                fab.hide()
                onHide?.invoke()
            } else if (dy < -threshold && !fab.isShown) {
                fab.show()
            }
        }
    })
    fab.setOnLongClickListener {
        recyclerView.scrollToPosition(0)
        anchor?.visibility = View.VISIBLE
        onReset()
        true
    }
}

/** Sets the switch without its animation (the style of a switch that was already so). */
fun CompoundButton.setCheckedStyle(checked: Boolean) {
    isChecked = checked
    jumpDrawablesToCurrentState()
}
