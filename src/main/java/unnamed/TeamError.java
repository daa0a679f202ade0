package unnamed;

/**
 * Error kinds for team member and permission operations, with OTHER as the fallback.
 */
public enum TeamError {
    USER_NOT_FOUND,
    LAST_ADMIN,
    USER_NOT_IN_TEAM,
    CANNOT_SET_PERMISSIONS,
    TEAM_LICENSE_LIMIT,
    OTHER
}
