/*
 * Sorts cursor failures into an invalid cursor or any other error.
 */
package unnamed;

public enum CursorErrorType {
    INVALID_CURSOR,
    OTHER,
}
