package net.galmetec.lifeup.mvp.mvvm.statistics;

import net.galmetec.lifeup.base.MvvmActivity;

import org.jetbrains.annotations.Nullable;

/**
 * Overrides only the layout id; all other behaviour is MvvmActivity's.
 */
public final class StatisticsActivity extends MvvmActivity {
    @Override
    @Nullable
    public Integer getLayoutId() {
        return Integer.valueOf(2131492925);
        //指定当前activity加载的布局资源文件
    }
}
