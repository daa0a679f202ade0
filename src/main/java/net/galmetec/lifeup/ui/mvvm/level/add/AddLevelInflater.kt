package net.galmetec.lifeup.ui.mvvm.level.add

import android.view.LayoutInflater

import net.galmetec.lifeup.databinding.ActivityAddLevelBinding as AddLevelBinding

/**
 * 用于初始化数据绑定视图的 [AddLevelInflater] 类。
 *
 * 此类将 [LayoutInflater] 扩展为 [AddLevelBinding]。
 */
internal object AddLevelInflater : (LayoutInflater) -> AddLevelBinding {
    /**
     * 处理传入参数并根据提供的 [LayoutInflater] 返回 [AddLevelBinding]。
     * @param inflater [LayoutInflater] 用于填充视图。
     * @return [AddLevelBinding] 与提供的 [LayoutInflater] 关联的实例。
     */
    override fun invoke(inflater: LayoutInflater): AddLevelBinding =
        AddLevelBinding.inflate(inflater)
}
