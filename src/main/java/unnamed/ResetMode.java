/*
 * Two modes: reset, or any other.
 */
package unnamed;

public enum ResetMode {
   RESET,
   OTHER;

   ResetMode() {
   }
}
