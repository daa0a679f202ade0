/*
 * Keeps two pieces of pomodoro state in a ViewModel: the coroutine Job, which is null until set,
 * and a running flag that starts false. Both are public fields that are also reached through plain
 * getters and setters.
 */
package net.galmetec.lifeup.ui.mvvm.pomodoro;

import androidx.lifecycle.ViewModel;

import org.jetbrains.annotations.Nullable;

import kotlinx.coroutines.Job;

public final class PomodoroViewModel extends ViewModel {
    @Nullable
    public Job job;
    public boolean running;

    @Nullable
    public final Job getJob() {
        return this.job;
    }

    public final boolean isRunning() {
        return this.running;
    }

    public final void setJob(@Nullable Job job) {
        this.job = job;
    }

    public final void setRunning(boolean running) {
        this.running = running;
    }
}
