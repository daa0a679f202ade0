/*
 * Groups the backup settings into one preference set backed by the store from AppPrefs. Each
 * setting is a static typed preference bound to the shared instance with a string key and a
 * default value. The instance getters and setters only read or write those objects.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class BackupPreferences extends BasePreferences {
    /**
     * Declared before the preference fields because static initializers run in source order; each
     * preference is built with instance, which would still be null if this line came later.
     */
    @NotNull
    public static final BackupPreferences instance = new BackupPreferences();

    public BackupPreferences() {
        super(AppPrefs.getStore());
    }


    @NotNull
    public static final BooleanPreference enableAutoLocalBackup = new BooleanPreference(instance, "isEnableAutoLocalBackup", false);
    @NotNull
    public static final PreferenceKey currentBackupUri = new PreferenceKey(instance, "currentBackupUri", "");
    /**
     * The key string differs from the field name; the value is 0 until first set.
     */
    @NotNull
    public static final LongPreference autoBackupTimestamp = new LongPreference(instance, "autoBackupToDownloadTimeStamp", 0L);

    @NotNull
    public static final IntPreference backupFileSizeAlarmState = new IntPreference(instance, "showBackupFileSizeAlarmState", 0);

    @NotNull
    public static final PreferenceKey dropBoxCredential = new PreferenceKey(instance, "dropBoxCredential", "");



    public final long getAutoBackupTimestamp() {
        return autoBackupTimestamp.getValue();
    }

    @NotNull
    public final String getCurrentBackupUri() {
        return currentBackupUri.getValue();
    }

    @NotNull
    public final String getDropBoxCredential() {
        return dropBoxCredential.getValue();
    }

    public final int getBackupFileSizeAlarmState() {
        return backupFileSizeAlarmState.getValue();
    }

    public final boolean isEnableAutoLocalBackup() {
        return enableAutoLocalBackup.getValue();
    }


    public final void setAutoBackupTimestamp(long j) {
        autoBackupTimestamp.setValue(j);
    }

    /**
     * Null is rejected by the parameter check before the preference is written.
     */
    public final void setCurrentBackupUri(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        currentBackupUri.setValue(str);
    }

    public final void setDropBoxCredential(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        dropBoxCredential.setValue(str);
    }


    public final void setEnableAutoLocalBackup(boolean z) {
        enableAutoLocalBackup.setValue(z);
    }

    public final void setBackupFileSizeAlarmState(int i) {
        backupFileSizeAlarmState.setValue(i);
    }
}
