/*
 * Value holder pairing a split file with its split id. Equality, hashing and the string form are
 * all based on both fields.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Objects;

public final class SplitFileInfo {
  public File splitFile;
  public String splitId;

  /**
   * Leaves both fields null, so equals and hashCode only work once both fields have been set.
   */
  public SplitFileInfo() {}

  public SplitFileInfo(File splitFile, String splitId) {
    this();
    // The two-argument constructor rejects a null for either field with a NullPointerException
    // carrying the given message.
    Objects.requireNonNull(splitFile, "Null splitFile");
    this.splitFile = splitFile;
    Objects.requireNonNull(splitId, "Null splitId");
    this.splitId = splitId;
  }

  @NonNull
  public File getSplitFile() {
    return splitFile;
  }

  @NonNull
  public String getSplitId() {
    return splitId;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SplitFileInfo) {
      SplitFileInfo that = (SplitFileInfo) o;
      return (this.splitFile.equals(that.getSplitFile()))
          && (this.splitId.equals(that.getSplitId()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Computes ((1 * 1000003) ^ fileHash) * 1000003 ^ idHash with int overflow wrapping, so
    // swapping the two hashes gives a different result.
    int h = 1;
    h *= 1000003;
    h ^= splitFile.hashCode();
    h *= 1000003;
    h ^= splitId.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "SplitFileInfo{"
        + "splitFile=" + splitFile + ", "
        + "splitId=" + splitId
        + "}";
  }
}
