/*
 * Click listener that ignores every click, shared through one companion instance.
 */
package net.galmetec.lifeup.fragment

import android.view.View

internal class NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }

    companion object {
        val instance = NoOpClickListener()
    }
}
