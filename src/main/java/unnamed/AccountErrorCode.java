/*
 * Lists account failure causes; OTHER is the catch-all value.
 */
package unnamed;

public enum AccountErrorCode {
    ACCOUNT_ID_NOT_FOUND,
    INVALID_TIME_RANGE,
    INVALID_FILTERS,
    OTHER
}
