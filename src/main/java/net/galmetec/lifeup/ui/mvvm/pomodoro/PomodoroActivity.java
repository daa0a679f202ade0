/*
 * Screen that only supplies activity_pomodoro to MvvmActivity as its layout.
 */
package net.galmetec.lifeup.ui.mvvm.pomodoro;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.base.MvvmActivity;

import org.jetbrains.annotations.Nullable;

public final class PomodoroActivity extends MvvmActivity {
    @Override
    @Nullable
    public Integer getLayoutResId () {
        return R.layout.activity_pomodoro;
    }
}
