/*
 * Holds a module entry: an ID, a name string resource and an enabled flag that may be null. equals
 * and hashCode cover all three fields and treat two null flags as equal. The flag is the only
 * mutable field.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ModuleItem {
   public final int id;
   public final int nameStringRes;
   @Nullable
   public Boolean isEnable;


   @Override
   public boolean equals(@Nullable Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof ModuleItem)) {
         return false;
      } else {
         ModuleItem item = (ModuleItem)other;
         if(this.id != item.id) {
            return false;
         } else if(this.nameStringRes != item.nameStringRes) {
            return false;
         } else if(!Intrinsics.areEqual(this.isEnable, item.isEnable)) {
            return false;
         }
         return true;
      }
   }

   @Override
   public int hashCode() {
      // Combines the fields with multiplier 31. For example, id 2 and nameStringRes 3 give (62 +
      // 3) * 31 = 2015, and a null flag adds 0.
      int result = (this.id * 31 + this.nameStringRes) * 31;
      Boolean enable = this.isEnable;
      return result + (enable == null ? 0 : enable.hashCode());
   }

   @Override
   @NotNull
   public String toString() {
      return "ModuleItem(id=" + this.id + ", nameStringRes=" + this.nameStringRes + ", isEnable=" + this.isEnable + ')';
   }

   public ModuleItem(int id, int nameStringRes, @Nullable Boolean isEnable) {
      this.id = id;
      this.nameStringRes = nameStringRes;
      this.isEnable = isEnable;
   }

   public final int getId() {
      return this.id;
   }

   public final int getNameStringRes() {
      return this.nameStringRes;
   }

   @Nullable
   public final Boolean isEnable() {
      return this.isEnable;
   }

   @Nullable
   public final Boolean getEnable() {
      return this.isEnable;
   }

   /**
    * Changing the flag changes equals and hashCode, so an item should not be changed while it is
    * stored in a hash-based collection.
    */
   public final void setEnable(@Nullable Boolean isEnable) {
      this.isEnable = isEnable;
   }
}
