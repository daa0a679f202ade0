package net.galmetec.lifeup.ui.mvvm.loginprompt

import android.view.LayoutInflater

import net.galmetec.lifeup.databinding.FragmentLoginPromptBinding as LoginPromptBinding

/**
 * 视图绑定类 [LoginPromptInflater]，用于将 Fragment 'LoginPromptFragment' 对应的视图文件与相应的数据绑定在一起。
 */
internal object LoginPromptInflater : (LayoutInflater) -> LoginPromptBinding {
    /**
     * 函数 invoke 是一个重写函数，用于将指定的参数转换为 LoginPromptBinding。
     *
     * @param inflater 参数 inflater 是一个 LayoutInflater 对象。用于加载界面布局文件到 View 对象中。
     * @return 返回一个 LoginPromptBinding 对象，该对象代表了登录界面的布局视图。
     */
    override fun invoke(inflater: LayoutInflater): LoginPromptBinding {
        // The one-argument inflate attaches to no parent, so the caller must attach the returned
        // root.
        return LoginPromptBinding.inflate(inflater)
    }

}
