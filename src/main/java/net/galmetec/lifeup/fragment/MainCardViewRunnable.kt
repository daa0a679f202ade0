/*
 * Runnable that, when run, finds mainCardView inside the given view and makes it visible.
 */
package net.galmetec.lifeup.fragment

import android.view.View

import com.google.android.material.card.MaterialCardView

import net.galmetec.lifeup.R

import unnamed.visible

class MainCardViewRunnable(
    private val view: View
) : Runnable {
    override fun run() {
        view.findViewById<MaterialCardView>(R.id.mainCardView).visible()
    }
}
