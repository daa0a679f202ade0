/*
 * Error kinds for team operations: missing users, non-members, suspension and license limits.
 */
package unnamed;

public enum TeamErrorCode2 {
    USER_NOT_FOUND, //用户不存在
    USER_NOT_IN_TEAM, //用户不在团队中
    OTHER, //其他错误
    UNSUSPEND_NON_SUSPENDED_MEMBER,
    TEAM_LICENSE_LIMIT,
}
