/*
 * Lists group failure causes; OTHER is the catch-all value.
 */
package unnamed;

public enum GroupErrorCode {
    GROUP_NOT_FOUND,
    OTHER,
    SYSTEM_MANAGED_GROUP_DISALLOWED,
    GROUP_ALREADY_DELETED,
}
