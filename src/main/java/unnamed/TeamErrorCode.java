/*
 * Three error values a caller can switch on when team handling fails.
 */
package unnamed;

public enum TeamErrorCode {
    /**
     * 用户不存在
     */
    USER_NOT_FOUND,
    /**
     * 用户不属于小队
     */
    USER_NOT_IN_TEAM,
    /**
     * 其他错误
     */
    OTHER
}
