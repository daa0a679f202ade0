/*
 * Holds app-wide settings as static typed preference fields. Each field is built with the shared
 * INSTANCE, a key string and a default, and the instance wraps the store returned by
 * AppPrefs.getStore(). The instance getters and setters only delegate to the matching field's
 * getValue or setValue, so static field access and instance calls reach the same preference.
 * INSTANCE is declared first because static fields initialize in textual order, and every
 * preference below is constructed with it.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class AppPreferences extends BasePreferences {
   @NotNull
   public static final AppPreferences INSTANCE = new AppPreferences();
   @NotNull
   public static final IntPreference cachedPurchaseCount = new IntPreference(INSTANCE, "cachedPurchaseCount", -1);
   @NotNull
   public static final BooleanPreference showAboutDot = new BooleanPreference(INSTANCE, "showAboutDotView", true);
   @NotNull
   public static final BooleanPreference hasEverShownRewardSettings = new BooleanPreference(INSTANCE, "hasEverShowRewardSettings", false);
   @NotNull
   public static final BooleanPreference hasSavedUserId = new BooleanPreference(INSTANCE, "hasSaveUserId", false);
   @NotNull
   public static final BooleanPreference offlineModeEnabled = new BooleanPreference(INSTANCE, "isEnableOfflineMode", false);
   @NotNull
   public static final IntPreference lastLoginMethod = new IntPreference(INSTANCE, "lastLoginMethod", 0);
   /**
    * Defaults to true, unlike most flags here, which default to false.
    */
   @NotNull
   public static final BooleanPreference isFirst = new BooleanPreference(INSTANCE, "isFirst", true);
   @NotNull
   public static final BooleanPreference lowerDatabaseException = new BooleanPreference(INSTANCE, "lowerDatabaseException", false);
   @NotNull
   public static final BooleanPreference shouldShowCrashDialog = new BooleanPreference(INSTANCE, "shouldShowCrashDialog", false);
   @NotNull
   public static final BooleanPreference showOverdueFreezeHint = new BooleanPreference(INSTANCE, "showOverdueFreezeHint", true);

   /** The notification permission sheet's answer: 0 not asked yet, 2 denied (the sheet is not shown again). */
   public static final IntPreference notificationPromptState = new IntPreference(INSTANCE, "notificationPromptState", 0);

   public AppPreferences() {
      // The store is fetched from AppPrefs.getStore() when INSTANCE is built during class
      // initialization.
      super(AppPrefs.getStore());
   }

   public final int getCachedPurchaseCount() {
      return cachedPurchaseCount.getValue();
   }

   public final boolean isOfflineModeEnabled() {
      return offlineModeEnabled.getValue();
   }

   public final boolean hasEverShownRewardSettings() {
      return hasEverShownRewardSettings.getValue();
   }

   public final boolean hasSavedUserId() {
      return hasSavedUserId.getValue();
   }

   public final int getLastLoginMethod() {
      return lastLoginMethod.getValue();
   }

   public final boolean shouldShowCrashDialog() {
      return shouldShowCrashDialog.getValue();
   }

   public final boolean showAboutDot() {
      return showAboutDot.getValue();
   }

   public final boolean showOverdueFreezeHint() {
      return showOverdueFreezeHint.getValue();
   }

   public final boolean isFirst() {
      return isFirst.getValue();
   }

   public final boolean isLowerDatabaseException() {
      return lowerDatabaseException.getValue();
   }

   public final void setCachedPurchaseCount(int count) {
      cachedPurchaseCount.setValue(count);
   }

   public final void setOfflineModeEnabled(boolean enabled) {
      offlineModeEnabled.setValue(enabled);
   }

   /**
    * Writes the hasEverShowRewardSettings key that hasEverShownRewardSettings() reads.
    */
   public final void setRewardSettingsShown(boolean shown) {
      hasEverShownRewardSettings.setValue(shown);
   }

   public final void setUserIdSaved(boolean saved) {
      hasSavedUserId.setValue(saved);
   }

   public final void setLastLoginMethod(int method) {
      lastLoginMethod.setValue(method);
   }

   public final void setLowerDatabaseException(boolean value) {
      lowerDatabaseException.setValue(value);
   }

   public final void setAboutDot(boolean show) {
      showAboutDot.setValue(show);
   }

   public final void setOverdueFreezeHint(boolean show) {
      showOverdueFreezeHint.setValue(show);
   }

   public final int getNotificationPromptState() {
      return notificationPromptState.getValue();
   }

   public final void setNotificationPromptState(int state) {
      notificationPromptState.setValue(state);
   }
}
