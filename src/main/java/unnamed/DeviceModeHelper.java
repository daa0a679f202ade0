package unnamed;

public final class DeviceModeHelper {

   public static final int getDisplayMode() {
      // Returns 2 only when isDebugBuild is true and isDebugSuppressed is false. Otherwise it
      // returns 1.
      return AppDebug.isDebugBuild() && !AppDebug.isDebugSuppressed() ? 2 : 1;
   }
}
