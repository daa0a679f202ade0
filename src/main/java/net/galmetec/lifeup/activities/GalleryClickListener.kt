/*
 * Forwards any click to TabSwitchAction with the anchor view and a fixed id.
 */
package net.galmetec.lifeup.activities

import android.view.View

class GalleryClickListener(private val anchor: View) : View.OnClickListener {
    override fun onClick(v: View?) = TabSwitchAction.invoke(anchor, 2131298194)
}
