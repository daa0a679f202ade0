/*
 * Gives MvvmActivity the activity_pomodoro_start_focus layout as this screen's layout id, adding
 * no other behaviour.
 */
package net.galmetec.lifeup.mvp.mvvm.pomodoro;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.base.MvvmActivity;

import org.jetbrains.annotations.Nullable;

public final class PomodoroActivity extends MvvmActivity {
    @Override
    @Nullable
    public Integer getLayoutId() {
        return Integer.valueOf(R.layout.activity_pomodoro_start_focus);
    }
}
