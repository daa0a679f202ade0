/*
 * Exposes a LabState getter and a push-enabled check, along with setters for the vibrate, sound,
 * badge and light toggles.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * 通知设置
 */
public interface NotificationSettings {

    @NotNull
    LabState getSettingsLogger();

    boolean isPushEnabled();

    void setVibrateEnabled(boolean z);

    void setSoundEnabled(boolean z);

    void setBadgeEnabled(boolean z);

    void setLightEnabled(boolean z);
}
