/*
 * View model for a screen of lab toggles. Each toggle setter writes one value to a settings store,
 * publishes a fresh state read from labRepository.getSettingsLogger() through a LiveData, and for
 * most toggles reports the flag name and value to the action handler. Setters that change how
 * content is drawn also raise pendingRefresh. Nothing in this class clears it, so whichever side
 * reads it has to reset it through setPendingRefresh.
 */
package net.galmetec.lifeup.ui.mvvm.lab;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import net.galmetec.lifeup.base.coroutine.BaseViewModel;

import org.jetbrains.annotations.NotNull;

import unnamed.ActionHandler;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LabCompactConfig;
import unnamed.LabSettings;
import unnamed.LabState;
import unnamed.NotificationSettings;
import unnamed.ReminderSettings;
import unnamed.ServiceLocator;
import unnamed.FeatureFlags2;

public final class LabViewModel extends BaseViewModel {
    /**
     * Source of every published state: each setter re-reads getSettingsLogger() from it instead of
     * reusing labState.
     */
    @NotNull
    public final NotificationSettings labRepository;
    @NotNull
    public final ActionHandler settings;
    @NotNull
    public final ReminderSettings smartListConfig;
    /**
     * Snapshot read once in the constructor; within this class it only serves as the LiveData's
     * first value.
     */
    @NotNull
    public final LabState labState;
    @NotNull
    public final MutableLiveData<LabState> labStateLiveData;
    /**
     * Same object as labStateLiveData, typed as LiveData so observers through this reference
     * cannot set values.
     */
    @NotNull
    public final LiveData<LabState> labStateData;
    /**
     * Raised by setIconSet, setCompactMode, setFeelings, setPomodoro and applyCompactConfig; the
     * toggles for group-by-list, smart lists and lab enabling leave it unchanged.
     */
    public boolean pendingRefresh;

    public LabViewModel(@NotNull NotificationSettings labRepository) {
        super();
        Intrinsics.checkNotNullParameter(labRepository, "labRepository");
        this.labRepository = labRepository;
        // The action handler and reminder settings come from the ServiceLocator singleton rather
        // than the factory, so only labRepository can be swapped through the constructor.
        this.settings = ServiceLocator.INSTANCE.getActionHandler();
        this.smartListConfig = ServiceLocator.INSTANCE.getReminderSettings();
        this.labState = this.labRepository.getSettingsLogger();
        // Seeding the LiveData means a newly active observer receives the state at once, before
        // any setter runs.
        this.labStateLiveData = new MutableLiveData<LabState>(this.labState);
        this.labStateData = this.labStateLiveData;
    }

    /**
     * Each setter writes the setting, then publishes state, then reports the flag, so the
     * published state is read after the write. setValue requires the main thread, so these setters
     * must be called there.
     */
    public final void setGroupByList(boolean value) {
        this.smartListConfig.setVibrateEnabled(value);
        MutableLiveData<LabState> liveData = this.labStateLiveData;
        LabState state = this.labRepository.getSettingsLogger();
        liveData.setValue(state);
        this.settings.setFlag(value, "enableGroupByList");
    }

    /**
     * pendingRefresh is raised before the write; the write, publish and report steps then follow
     * the same order as the other setters.
     */
    public final void setIconSet(boolean value) {
        this.setPendingRefresh(true);
        this.labRepository.setBadgeEnabled(value);
        this.labStateLiveData.setValue(this.labRepository.getSettingsLogger());
        this.settings.setFlag(value, "newIconSet");
    }

    public final void setSmartListAll(boolean value) {
        this.smartListConfig.setSoundEnabled(value);
        MutableLiveData<LabState> liveData = this.labStateLiveData;
        LabState state = this.labRepository.getSettingsLogger();
        liveData.setValue(state);
        this.settings.setFlag(value, "enableSmartList_all");
    }

    public final void setSmartListType(@NotNull ReminderSettings.ReminderType type, boolean value) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.smartListConfig.setRemindEnabled(type, value);
        MutableLiveData<LabState> liveData = this.labStateLiveData;
        LabState state = this.labRepository.getSettingsLogger();
        liveData.setValue(state);
        this.settings.setFlag(value, "enableSmartList_" + type.getType());
    }

    public final void setCompactMode(boolean value) {
        this.setPendingRefresh(true);
        this.labRepository.setVibrateEnabled(value);
        this.labStateLiveData.setValue(this.labRepository.getSettingsLogger());
        this.settings.setFlag(value, "compact_mode");
    }

    public final void setFeelings(boolean value) {
        this.setPendingRefresh(true);
        this.labRepository.setLightEnabled(value);
        this.labStateLiveData.setValue(this.labRepository.getSettingsLogger());
        this.settings.setFlag(value, "feelings");
    }

    public final void setPomodoro(boolean value) {
        this.setPendingRefresh(true);
        this.labRepository.setSoundEnabled(value);
        this.labStateLiveData.setValue(this.labRepository.getSettingsLogger());
        this.settings.setFlag(value, "pomodoro");
    }

    /**
     * Writes the master switch to the LabSettings singleton and republishes state, but neither
     * raises pendingRefresh nor reports a flag.
     */
    public final void setLabEnabled(boolean value) {
        LabSettings.INSTANCE.setLabEnabled(value);
        this.labStateLiveData.setValue(this.labRepository.getSettingsLogger());
    }

    @NotNull
    public final LiveData<LabState> getLabStateData() {
        return this.labStateData;
    }

    public final boolean isPendingRefresh() {
        return this.pendingRefresh;
    }

    public final void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    /**
     * Copies the three display options into FeatureFlags2 and raises pendingRefresh. It does not
     * republish labStateLiveData or report a flag, so labStateData observers get no new value from
     * this call.
     */
    public final void applyCompactConfig(@NotNull LabCompactConfig labCompactConfig) {
        Intrinsics.checkNotNullParameter(labCompactConfig, "labCompactConfig");
        this.setPendingRefresh(true);
        FeatureFlags2.Companion.setCompactConfigDisplayOnlyTaskName(labCompactConfig.isDisplayOnlyTaskName());
        FeatureFlags2.Companion.setCompactConfigDisplayOnlyTime(labCompactConfig.isDisplayOnlyTime());
        FeatureFlags2.Companion.setCompactConfigDisplayCoinNumber(labCompactConfig.isDisplayCoinNumber());
    }
}
