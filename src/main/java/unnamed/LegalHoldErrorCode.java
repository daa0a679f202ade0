/*
 * Enumerates four legal hold error codes, among them TRANSIENT_ERROR and OTHER.
 */
package unnamed;

public enum LegalHoldErrorCode {
    UNKNOWN_LEGAL_HOLD_ERROR,
    INSUFFICIENT_PERMISSIONS,
    OTHER,
    TRANSIENT_ERROR;
}
