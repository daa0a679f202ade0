/*
 * Enumerates the error kinds a legal hold operation can report.
 */
package unnamed;

public enum LegalHoldError {
    UNKNOWN_LEGAL_HOLD_ERROR,
    INSUFFICIENT_PERMISSIONS,
    OTHER,
    TRANSIENT_ERROR,
    LEGAL_HOLD_STILL_EMPTY,
    INACTIVE_LEGAL_HOLD
}
