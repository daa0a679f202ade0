/*
 * A minimal activity that builds its view through PlaceholderInflater and does nothing else.
 */
package net.galmetec.lifeup.ui.mvvm.placeholder

import net.galmetec.lifeup.databinding.PlaceholderBinding

import net.galmetec.lifeup.base.BaseActivity2

import unnamed.AppLogger.d as logD

class PlaceholderActivity: BaseActivity2<PlaceholderBinding>(
    PlaceholderInflater) {
    override fun initContent() {
        // Content setup does nothing but log this fixed tag.
        logD("PlaceholderActivity")
    }
}
