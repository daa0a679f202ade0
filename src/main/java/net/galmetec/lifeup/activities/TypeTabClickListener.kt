/*
 * Click listener that switches the given tab view to the weekly label.
 */
package net.galmetec.lifeup.activities

import android.view.View
import net.galmetec.lifeup.R

class TypeTabClickListener(private val tabView: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        TabSwitchAction.invoke(tabView, R.id.tv_weekly)
    }
}
