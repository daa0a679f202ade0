package unnamed;

public final class DeviceModeHelper {

   public static final int getDisplayMode() {
      // Returns 2 only when isDebugMode is true and isDebugSuppressed is false. Otherwise it
      // returns 1.
      return AppDebug.isDebugMode() && !AppDebug.isDebugSuppressed() ? 2 : 1;
   }
}
