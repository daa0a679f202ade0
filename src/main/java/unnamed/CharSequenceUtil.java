/*
 * Returns true for a null text or one of length zero, and false otherwise.
 */
package unnamed;

public final class CharSequenceUtil {
   public static boolean isNullOrEmpty(CharSequence text) {
      if (text != null) {
         return text.length() == 0;
      }

      return true;
   }
}
