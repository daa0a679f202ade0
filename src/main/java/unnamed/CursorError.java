/*
 * Kinds of cursor failure: an invalid cursor, or any other.
 */
package unnamed;

public enum CursorError {
   INVALID_CURSOR,
   OTHER;

   CursorError() {
   }
}
