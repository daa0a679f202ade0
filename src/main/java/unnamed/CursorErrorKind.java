/*
 * Two kinds of cursor failure: an invalid cursor, or any other error.
 */
package unnamed;

public enum CursorErrorKind {
  INVALID_CURSOR,
  OTHER
}
