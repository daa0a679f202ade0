/*
 * A FileCheck that accepts every object, file and directory unconditionally.
 */
package unnamed;

import java.io.File;

public final class AlwaysTrueCheck implements FileCheck {

  @Override
  public final boolean accept(Object instance, File file, File directory) {
    return true;
  }
}
