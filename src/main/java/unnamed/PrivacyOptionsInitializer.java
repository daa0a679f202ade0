/*
 * Turns on privacy-related managers once app settings are fetched. On success it checks four
 * features one by one and calls enable on the matching manager for each feature reported as on. A
 * fetch error does nothing, and CrashGuard both gates the whole call and receives any Throwable
 * thrown while starting the fetch.
 */
package unnamed;

import androidx.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class PrivacyOptionsInitializer {
    public static void initPrivacyOptions() {
        // Returns at once when CrashGuard says this class is to be skipped.
        if (CrashGuard.shouldSkip(PrivacyOptionsInitializer.class)) {
            return;
        }

        try {
            AppSettingsManager.fetchSettings(new AppSettingsManager.SettingsCallback() {
                    @Override
                    public void onSuccess(AppSettings sdkInitialized) {
                        // Each manager is enabled only from its own feature's callback,
                        // independent of the results for the other three.
                        FeatureChecker.check(FeatureChecker.Feature.AAM, new FeatureChecker.FeatureCallback() {
                                @Override
                                public void onCompleted(boolean isEnabled) {
                                    if (isEnabled) {
                                        AamManager.enable();
                                    }
                                }
                            });
                        FeatureChecker.check(FeatureChecker.Feature.RestrictiveDataFiltering, new FeatureChecker.FeatureCallback() {
                                @Override
                                public void onCompleted(boolean isEnabled) {
                                    if (isEnabled) {
                                        RestrictiveDataManager.enable();
                                    }
                                }
                            });
                        FeatureChecker.check(FeatureChecker.Feature.PrivacyProtection, new FeatureChecker.FeatureCallback() {
                                @Override
                                public void onCompleted(boolean isEnabled) {
                                    if (isEnabled) {
                                        PrivacyProtectionManager.enable();
                                    }
                                }
                            });
                        FeatureChecker.check(FeatureChecker.Feature.EventDeactivation, new FeatureChecker.FeatureCallback() {
                                @Override
                                public void onCompleted(boolean isEnabled) {
                                    if (isEnabled) {
                                        EventDeactivationManager.enable();
                                    }
                                }
                            });
                    }

                    // A failed fetch enables nothing and reports nothing.
                    @Override
                    public void onError() {
                    }
                });
        } catch (Throwable th) {
            // Any Throwable from starting the fetch is passed to CrashGuard instead of reaching
            // the caller.
            CrashGuard.handleThrowable(th, PrivacyOptionsInitializer.class);
        }
    }
}
