/*
 * Holds the default task state as LiveData backed by the repository. Each setter writes its field
 * through the repository, then reads the whole state back and publishes it. Observers therefore
 * see what the repository holds, not a locally edited copy.
 */
package net.galmetec.lifeup.ui.mvvm.newdefault;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import net.galmetec.lifeup.base.coroutine.BaseViewModel;

import org.jetbrains.annotations.NotNull;

import unnamed.DefaultRepository;
import unnamed.DefaultTaskState;
import kotlin.jvm.internal.Intrinsics;

public final class NewDefaultViewModel
extends BaseViewModel {
    @NotNull
    public final DefaultRepository repository;
    @NotNull
    public final MutableLiveData<DefaultTaskState> stateData;
    /**
     * This is a read-only view of stateData, handed out so that only this class can publish new
     * values.
     */
    @NotNull
    public final LiveData<DefaultTaskState> liveState;

    public NewDefaultViewModel(@NotNull DefaultRepository defaultRepository) {
        super();
        Intrinsics.checkNotNullParameter(defaultRepository, "defaultRepository");
        this.repository = defaultRepository;
        // Starts from the repository's current state, so observers have a value before any edit.
        this.stateData = new MutableLiveData<DefaultTaskState>(this.repository.getDefaultTaskState());
        this.liveState = this.stateData;
    }

    @NotNull
    public final LiveData<DefaultTaskState> getState() {
        return this.liveState;
    }

    public final void setCoinRange(long l, long l2) {
        // Coin is written before range, and both are saved before the single state refresh that
        // follows.
        this.repository.setCoin(l);
        this.repository.setCoinRange(l2);
        // setValue must run on the main thread; the dialog callbacks that call these setters run
        // there.
        this.stateData.setValue(this.repository.getDefaultTaskState());
    }

    public final void setCoinSubTask(long l) {
        this.repository.setCoinSubTask(l);
        this.stateData.setValue(this.repository.getDefaultTaskState());
    }

    public final void setDeadlineTime(int n, int n2) {
        this.repository.setDeadlineTime(n, n2);
        this.stateData.setValue(this.repository.getDefaultTaskState());
    }

    public final void setDeadlineType(int n) {
        this.repository.setDeadlineType(n);
        this.stateData.setValue(this.repository.getDefaultTaskState());
    }

    public final void setDifficulty(int n) {
        this.repository.setDifficulty(n);
        this.stateData.setValue(this.repository.getDefaultTaskState());
    }

    public final void setRepeat(int n) {
        this.repository.setRepeatFrequency(n);
        this.stateData.setValue(this.repository.getDefaultTaskState());
    }

    public final void setUrgency(int n) {
        this.repository.setUrgency(n);
        this.stateData.setValue(this.repository.getDefaultTaskState());
    }
}
