/*
 * Returns the Manager produced by CrashReporter.create().
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class ManagerFactory {
  @NotNull
  public static final Manager createManager() {
    return CrashReporter.create();
  }

}
