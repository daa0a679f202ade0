/*
 * Exposes the lab screen's state as LiveData and applies each toggle. Every setter follows one
 * order: write the change through the repository or the smart list manager, refresh the LiveData
 * from the repository's current lab state, then persist the boolean in the settings store. The
 * state is seeded once from the repository; state and mutableState are the same object, and
 * callers get only the read-only type.
 */
package net.galmetec.lifeup.mvp.mvvm.lab;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import net.galmetec.lifeup.base.coroutine.BaseViewModel;

import org.jetbrains.annotations.NotNull;

import unnamed.DataManager;
import unnamed.LabRepository;
import unnamed.LabUiState;
import unnamed.SettingsStore;
import unnamed.SmartListManager;

public final class LabViewModel extends BaseViewModel {
    @NotNull
    public final LiveData<LabUiState> state;
    public final LabRepository repository;
    public final SettingsStore settings;
    public final SmartListManager smartList;
    public final MutableLiveData<LabUiState> mutableState;

    public LabViewModel(@NotNull LabRepository labRepository) {
        super();
        this.repository = labRepository;
        settings = DataManager.INSTANCE.getSettingsStore();
        smartList = DataManager.INSTANCE.getSmartListManager();
        // Seeding here gives observers a value at once, before any toggle runs.
        mutableState = new MutableLiveData<>(labRepository.getLabState());
        state = mutableState;
    }


    @NotNull
    public final LiveData<LabUiState> getState() {
        return state;
    }

    public final void setCompactMode(boolean z) {
        repository.setCompactMode(z);
        // The whole state is re-read rather than one field patched, and setValue must run on the
        // main thread, so these setters suit UI-thread callers.
        mutableState.setValue(repository.getLabState());
        // putBoolean takes the value first and the key second.
        settings.putBoolean(z, "compact_mode");
    }

    public final void setSmartListAll(boolean z) {
        smartList.setAllEnabled(z);
        // The change went through the smart list manager, yet the refreshed state is still read
        // from the repository.
        mutableState.setValue(repository.getLabState());
        settings.putBoolean(z, "enableSmartList_all");
    }

    public final void setPomodoro(boolean z) {
        repository.setPomodoro(z);
        mutableState.setValue(repository.getLabState());
        settings.putBoolean(z, "pomodoro");
    }

    public final void setNewIconSet(boolean z) {
        repository.setNewIconSet(z);
        mutableState.setValue(repository.getLabState());
        settings.putBoolean(z, "newIconSet");
    }

    public final void setFeelings(boolean z) {
        repository.setFeelings(z);
        mutableState.setValue(repository.getLabState());
        settings.putBoolean(z, "feelings");
    }

    public final void setSmartListEnabled(@NotNull SmartListManager.SmartListType smartListType, boolean z) {
        smartList.setEnabled(smartListType, z);
        mutableState.setValue(repository.getLabState());
        // The key is built from the type, so a type string "x" gives "enableSmartList_x";
        // setSmartListAll writes the "all" suffix.
        settings.putBoolean(z, "enableSmartList_" + smartListType.getType());
    }
}
