/*
 * Holds the default task settings as LiveData for the settings screen and sends each edit to
 * DefaultSettingsRepository. Every setter writes to the repository and then reads the whole
 * settings object back from it into mutableState. Observers therefore see what the repository
 * holds after the write, not a copy patched here.
 */
package net.galmetec.lifeup.mvp.mvvm.newdefault;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import net.galmetec.lifeup.base.coroutine.BaseViewModel;

import org.jetbrains.annotations.NotNull;

import unnamed.DefaultSettingsRepository;
import unnamed.DefaultTaskSettings;

public final class NewDefaultViewModel extends BaseViewModel {
    public final DefaultSettingsRepository repository;

    /**
     * Only this class writes to it. state exposes the same object as read-only LiveData.
     */
    public final MutableLiveData<DefaultTaskSettings> mutableState;
    @NotNull
    public final LiveData<DefaultTaskSettings> state;

    public NewDefaultViewModel(@NotNull DefaultSettingsRepository defaultRepository) {
        repository = defaultRepository;
        // Loaded at construction, so an observer receives the settings as soon as it subscribes.
        mutableState = new MutableLiveData<>(repository.getSettings());
        state = mutableState;
    }

    @NotNull
    public final LiveData<DefaultTaskSettings> getState() {
        return state;
    }

    /**
     * Start and length are both written before a single publish, so observers never see a new
     * start paired with the old range.
     */
    public final void setCoinRange(long start, long length) {
        repository.setCoin(start);
        repository.setCoinRange(length);
        mutableState.setValue(repository.getSettings());
    }

    public final void setSubTaskCoin(long coin) {
        repository.setSubTaskCoin(coin);
        mutableState.setValue(repository.getSettings());
    }

    public final void setDeadlineOption(int option) {
        repository.setDeadlineOption(option);
        mutableState.setValue(repository.getSettings());
    }

    public final void setDeadlineTime(int hour, int minute) {
        repository.setDeadlineTime(hour, minute);
        mutableState.setValue(repository.getSettings());
    }

    public final void setRepeatDays(int days) {
        repository.setRepeatDays(days);
        mutableState.setValue(repository.getSettings());
    }

    public final void setUrgency(int level) {
        repository.setUrgency(level);
        mutableState.setValue(repository.getSettings());
    }

    public final void setDifficulty(int level) {
        repository.setDifficulty(level);
        mutableState.setValue(repository.getSettings());
    }
}
