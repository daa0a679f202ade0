package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * The backup screen as its presenter drives it: local backup info, the cloud and auto-backup
 * state, media sizes and the restore outcome.
 */
public interface BackupView extends MessageView {

    void showLocalBackupInfo(@NotNull String path, @NotNull String lastModifiedTime);

    void showNoBackupInfo(@NotNull String path);

    void updateBackupTimeHint(int days);

    void updateCloudState(boolean webDavEnabled, boolean autoBackUp, boolean ignoreMedia);

    void showFileSizes(long full, long cos, long achievement, long todo, long tomato, @NotNull String path);

    void showCloudBackupFoundDialog(long time);

    void onRestoreSuccess();

    void reloadData();

    void onDropboxStateChanged();
}
