/*
 * Enum with two constants: LIST_ERROR for list failures and OTHER.
 */
package unnamed;

public enum ListErrorCode {
    LIST_ERROR,
    // 其他
    OTHER
}
