/*
 * Lists the ways a legal hold operation can fail, from an unknown error through a missing policy.
 */
package unnamed;

public enum LegalHoldErrorCode2
{
    UNKNOWN_LEGAL_HOLD_ERROR,
    INSUFFICIENT_PERMISSIONS,
    OTHER,
    LEGAL_HOLD_PERFORMING_ANOTHER_OPERATION,
    LEGAL_HOLD_ALREADY_RELEASING,
    LEGAL_HOLD_POLICY_NOT_FOUND;
}
