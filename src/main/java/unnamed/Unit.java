/*
 * Single shared value returned by the Function1 lambdas here in place of a result.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;

public final class Unit {

  @NotNull
  public final static Unit INSTANCE = new Unit();

  @Override
  @NotNull
  public String toString() {
    return "kotlin.Unit";
  }
}
