/*
 * Sets a view to GONE unless its id equals the given id.
 */
package net.galmetec.lifeup.activities

import android.view.View

object HideOtherViewsAction : (View, Int) -> Unit {
    override fun invoke(view: View, id: Int) {
        if (view.id != id) {
            view.visibility = View.GONE
        }
    }
}
