/*
 * Mutable holder for a nullable index and a nullable list of timestamps. The fields are public,
 * and the accessors store and return the list reference without copying it.
 */
package unnamed;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class ProgressData {
   @Nullable
   public Integer index;
   @Nullable
   public List<Long> timestamps;

   @Nullable
   public final Integer getIndex() {
      return this.index;
   }

   @Nullable
   public final List<Long> getTimestamps() {
      return this.timestamps;
   }

   public final void setIndex(@Nullable Integer index) {
      this.index = index;
   }

   public final void setTimestamps(@Nullable List<Long> timestamps) {
      this.timestamps = timestamps;
   }
}
