/*
 * A toggle callback that passes the new state and the task settings binding to
 * SettingTaskFragment.onSwipeDirectionChanged, then recreates the main activity.
 */
package net.galmetec.lifeup.ui.deprecated

import kotlinx.coroutines.launch
import net.galmetec.lifeup.application.ActivityManager
import net.galmetec.lifeup.databinding.FragmentSettingTaskBinding

class BindingToggleHandler(private val binding: FragmentSettingTaskBinding) : (Boolean) -> Unit {
    override fun invoke(isSwapEnabled: Boolean) {
        SettingActivity.SettingTaskFragment.onSwipeDirectionChanged(binding, isSwapEnabled)
        // Recreation starts in a launched coroutine, only after the fragment handler call returns.
        IoDispatcher.launch {
            ActivityManager.recreateMainActivity()
        }
    }
}
