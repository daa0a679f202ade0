/*
 * Tests for Result.Success by instanceof; a null argument yields false.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class ResultUtilsKt {
  public static final boolean isSuccess(@NotNull Result<?> $this$isSuccess) {
    return $this$isSuccess instanceof Result.Success;
  }
}
