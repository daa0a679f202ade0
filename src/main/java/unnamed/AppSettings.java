/*
 * Interface for app-wide settings and user state: typed reads with caller-supplied defaults,
 * boolean status flags, a tag list and two Kotlin suspend-style reads.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import java.util.List;

import net.galmetec.lifeup.datasource.repository.bean.Information;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AppSettings {
    int getIntValue(int defaultValue);

    @NotNull
    Information getInformation();

    @NotNull
    String getLocale();

    long getLongValue(long defaultValue);

    @NotNull
    String getUserName();

    boolean isDarkMode();

    boolean isEnabled();

    boolean isFirstRun();

    boolean isHidden();

    boolean isLocked();

    boolean isLoggedIn();

    boolean isNotifyEnabled();

    /**
     * Suspend-style call: the result arrives through the continuation, and the returned Object is
     * either the Boolean itself or Kotlin's suspension marker.
     */
    @Nullable
    Object isPremium(@NotNull Continuation<? super Boolean> continuation);

    boolean isSyncing();

    /**
     * Same suspend convention as isPremium, here looking up a string by key.
     */
    @Nullable
    Object getStringValue(@NotNull String key, @NotNull Continuation<? super String> continuation);

    boolean setFlag(boolean flag);

    void setTags(@NotNull List<String> list);

    /**
     * May return null, which is different from an empty list.
     */
    @Nullable
    List<String> getTags();
}
