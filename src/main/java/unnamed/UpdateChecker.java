/*
 * Calls the static callback only when FacebookSettings is enabled and the settings loaded for its
 * app id report the feature as enabled. The callback is a replaceable public field; by default it
 * calls UpdateNotifier.notifyUpdate.
 */
package unnamed;

import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class UpdateChecker {
    public static UpdateCallback callback = new UpdateCallback() {
        @Override
        public void onUpdateAvailable() {
            UpdateNotifier.notifyUpdate();
        }
    };

    @VisibleForTesting
    public interface UpdateCallback {
        void onUpdateAvailable();
    }

    public static void checkAndNotify() {
        if (FacebookSettings.isEnabled()) {
            AppSettings dialogFeatureConfig = AppSettingsManager.getAppSettings(FacebookSettings.getAppId());
            // When no settings exist for the app id, the result is null and the callback is
            // skipped.
            if (dialogFeatureConfig != null && dialogFeatureConfig.isFeatureEnabled()) {
                callback.onUpdateAvailable();
            }
        }
    }
}
