/*
 * Task-creation screen that only supplies a fixed layout id; everything else comes from
 * MvvmActivity.
 */
package net.galmetec.lifeup.mvp.mvvm.taskcreate;

import net.galmetec.lifeup.base.MvvmActivity;

import org.jetbrains.annotations.Nullable;

public final class TaskCreateActivity extends MvvmActivity {
    @Override
    @Nullable
    public Integer getLayoutId() {
        return Integer.valueOf(2131492917);
    }
}
