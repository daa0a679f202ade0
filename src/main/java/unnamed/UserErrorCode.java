/*
 * Six error kinds covering user lookup, team membership and profile changes.
 */
package unnamed;

public enum UserErrorCode {
    // 用户不存在
    USER_NOT_FOUND,
    // 用户未加入任何团队
    USER_NOT_IN_TEAM,
    // setProfile相关
    SET_PROFILE_DISALLOWED,
    // 其他
    OTHER,
    USER_UNRECOVERABLE,
    TEAM_LICENSE_LIMIT
}
