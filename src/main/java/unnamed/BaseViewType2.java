/*
 * Fixes getViewType at 9 for subclasses that do not override it.
 */
package unnamed;

public abstract class BaseViewType2 extends unnamed.BaseViewType {

   @Override
   public int getViewType() {
      return 9;
   }
}
