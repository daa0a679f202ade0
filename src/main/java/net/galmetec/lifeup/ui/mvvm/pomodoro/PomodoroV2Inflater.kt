package net.galmetec.lifeup.ui.mvvm.pomodoro

import android.view.LayoutInflater

import di.CommonFragmentBinding

/**
 * 用于创建 [CommonFragmentBinding] 的内部对象。
 */
internal object PomodoroV2Inflater: (LayoutInflater) -> CommonFragmentBinding {
    /**
     * 从指定的 [LayoutInflater] 对象中解析布局并返回 [CommonFragmentBinding] 对象。
     *
     * @param inflater [LayoutInflater] 对象，用于加载布局文件并创建相应的 View 对象。
     * @return 包含加载布局文件的 [CommonFragmentBinding] 对象。
     */
    override fun invoke(inflater: LayoutInflater): CommonFragmentBinding =
        CommonFragmentBinding.inflate(inflater)


}
