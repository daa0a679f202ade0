/*
 * Shows only the tab label with the given id among four labels in the custom view, animating the
 * change with a horizontal shared-axis transition.
 */
package net.galmetec.lifeup.activities

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.TransitionManager
import com.google.android.material.transition.MaterialSharedAxis
import net.galmetec.lifeup.R

object TabSwitchAction : (View, Int) -> Unit{
    override fun invoke(customView: View, id: Int) {
        // This must run before the visibility changes so the transition captures the starting
        // state.
        TransitionManager.beginDelayedTransition(customView.findViewById<ConstraintLayout>(R.id.root_layout),MaterialSharedAxis(MaterialSharedAxis.X,true))
        HideOtherViewsAction(customView.findViewById<TextView>(R.id.tv_basic), id)
        HideOtherViewsAction(customView.findViewById<TextView>(R.id.tv_weekly), id)
        HideOtherViewsAction(customView.findViewById<TextView>(R.id.tv_workday), id)
        HideOtherViewsAction(customView.findViewById<TextView>(R.id.tv_special), id)
        // Needed because an earlier switch may have left the target GONE.
        customView.findViewById<View>(id).visibility = View.VISIBLE
    }
}
