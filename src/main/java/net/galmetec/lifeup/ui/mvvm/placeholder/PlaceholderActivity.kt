package net.galmetec.lifeup.ui.mvvm.placeholder

import di.PlaceholderBinding

import net.galmetec.lifeup.base.BaseActivity2

import oh.logD

class PlaceholderActivity: BaseActivity2<PlaceholderBinding>(
    PlaceholderInflater) {
    override fun initContent() {
        // This only logs, so the screen shows just the placeholder layout.
        logD("PlaceholderActivity")
    }
}
