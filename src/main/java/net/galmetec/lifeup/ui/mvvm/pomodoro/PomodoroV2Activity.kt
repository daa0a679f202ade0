/*
 * Hosts the version-2 timer screen by adding a PomodoroV2Fragment to the common fragment container
 * after the base onCreate.
 */
package net.galmetec.lifeup.ui.mvvm.pomodoro

import android.os.Bundle

import androidx.fragment.app.commit

import di.CommonFragmentBinding

import net.galmetec.lifeup.base.BaseActivity2

/**
 * 计时器 V2 界面 Activity
 */
class PomodoroV2Activity : BaseActivity2<CommonFragmentBinding>(PomodoroV2Inflater) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs only on a fresh start, because after recreation the fragment manager restores
        // the existing fragment and replacing it would lose that state.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                val containerId = vb.fragmentContainer.id
                replace(containerId, PomodoroV2Fragment().apply {
                    hideBottomBar = false
                })
            }
        }
    }
}
