package unnamed;

/**
 * Declaration order fixes ordinals, so add new values at the end.
 */
public enum UserErrorCode {
    USER_NOT_FOUND,
    USER_UNRECOVERABLE,
    USER_NOT_IN_TEAM,
    TEAM_LICENSE_LIMIT,
    OTHER,
}
