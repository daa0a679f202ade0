/*
 * Declares the backup and restore contract in three groups. First, suspending calls that take a
 * Continuation, for permission checks, backup listing, config loading, restore start, cancel and
 * state, progress and verification. Second, blocking calls that restore from or write a backup to
 * a FileDescriptor with a stream. Third, plain getters and setters for WebDAV, Dropbox,
 * auto-backup, download-copy and ignore-media settings, with WebDAV configuration also exposed as
 * MutableLiveData. The nested defaults class supplies omitted trailing arguments of
 * processRestoreFromCustomUri.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import androidx.lifecycle.MutableLiveData;

import java.io.FileDescriptor;
import java.io.InputStream;
import java.io.OutputStream;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ProcessService {

    /**
     * Like every method here taking a Continuation, this is a Kotlin suspend function: the Object
     * returned is either the value itself or the coroutine suspension marker, in which case the
     * value later arrives through the continuation.
     */
    @Nullable
    Object checkPermission(@NotNull Continuation<? super Boolean> continuation);

    @Nullable
    Object fetchBackupList(@NotNull Continuation<? super Result<ProcessData>> continuation);

    @Nullable
    Object loadConfig(@NotNull Continuation<? super Result<ProcessData>> continuation);

    @Nullable
    Object startRestore(@NotNull Continuation<? super Boolean> continuation);

    @Nullable
    Object getRestoreState(@NotNull Continuation<? super WebDavConnectionStatus> continuation);

    boolean processRestoreFromCustomUri(@NotNull FileDescriptor fileDescriptor, boolean overwrite, @Nullable InputStream inputStream);

    boolean writeBackup(@NotNull FileDescriptor fileDescriptor, @NotNull OutputStream outputStream);

    @Nullable
    Object queryProgress(@NotNull Continuation<? super Result2<?>> continuation);

    /** Which check the auto backup runs: 0 fetchBackupList, 1 loadConfig. */
    int getBackupMethod();

    boolean isCopyToDownloadEnabled();

    boolean isCompleted();

    boolean isWebDavConfigured();

    boolean isPaused();

    boolean canCopyToDownloads();

    @Nullable
    Object cancelRestore(@NotNull Continuation<? super Result2<?>> continuation);

    @Nullable
    Object awaitBackupResult(@NotNull Continuation<? super Result<?>> continuation);

    @Nullable
    Object verifyBackup(@NotNull Continuation<? super Boolean> continuation);

    void setWebDavPassword(@NotNull String password);

    void setDropboxCredential(@NotNull String credential);

    void setAutoBackupCycle(int cycleIndex);

    void setRange(long start, long end);

    void setAutoBackupMethod(int method);

    void setAutoLocalBackupEnabled(boolean enabled);

    void setCopyToDownloadEnabled(boolean enabled);

    void setIgnoreMedia(boolean enabled);

    int getAutoBackupMethod();

    @NotNull
    String getStatusMessage();

    @Nullable
    Long getCloudBackupTime();

    long getAutoBackupInterval();

    @NotNull
    String getFilePath();

    boolean isAutoLocalBackupEnabled();

    @NotNull
    MutableLiveData<WebDavConfig> getWebDavConfigLiveData();

    boolean isIgnoreMedia();

    // Fills in the default arguments selected by the bit mask
    final class RestoreServiceDefaults {
        /**
         * A non-null handler is rejected before any argument is read. Bit 2 sets overwrite to true
         * and bit 4 sets inputStream to null, while fileDescriptor always passes through. So mask
         * 6 calls processRestoreFromCustomUri(fd, true, null), and mask 0 forwards all three
         * arguments as given.
         */
        public static boolean processRestoreFromCustomUri$default(ProcessService restoreService, FileDescriptor fileDescriptor, boolean overwrite, InputStream inputStream, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: processRestoreFromCustomUri");
            }
            if ((mask & 2) != 0) {
                overwrite = true;
            }
            if ((mask & 4) != 0) {
                inputStream = null;
            }
            return restoreService.processRestoreFromCustomUri(fileDescriptor, overwrite, inputStream);
        }
    }
}
