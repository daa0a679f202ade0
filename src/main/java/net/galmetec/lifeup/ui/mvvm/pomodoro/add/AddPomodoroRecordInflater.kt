package net.galmetec.lifeup.ui.mvvm.pomodoro.add

import android.view.LayoutInflater

import net.galmetec.lifeup.databinding.ActivityAddPomodoroRecordBinding as AddPomodoroRecordBinding

import net.galmetec.lifeup.R

/**
 * 一个用于添加番茄钟记录的数据绑定类，使用 [LayoutInflater] 将布局文件 [R.layout.activity_add_pomodoro_record] 转换为对应的布局视图，并返回 [AddPomodoroRecordBinding] 实例。
 */
internal object AddPomodoroRecordInflater : (LayoutInflater) -> AddPomodoroRecordBinding {
    /**
     * 从指定的 [LayoutInflater] 对象中解析布局并返回 [AddPomodoroRecordBinding] 对象。
     *
     * @param inflater [LayoutInflater] 对象，用于加载布局文件并创建相应的 View 对象。
     * @return 包含加载布局文件的 [AddPomodoroRecordBinding] 对象。
     */
    override fun invoke(inflater: LayoutInflater): AddPomodoroRecordBinding =
        AddPomodoroRecordBinding.inflate(inflater)
}
