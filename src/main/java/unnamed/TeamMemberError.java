/*
 * Outcomes of team member operations, including suspension refusals and a license limit.
 */
package unnamed;

public enum TeamMemberError {
    USER_NOT_FOUND,
    USER_NOT_IN_TEAM,
    OTHER,
    SUSPEND_INACTIVE_USER,
    SUSPEND_LAST_ADMIN,
    TEAM_LICENSE_LIMIT;
}
