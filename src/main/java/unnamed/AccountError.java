/*
 * Two error values a caller can switch on when account handling fails.
 */
package unnamed;

public enum AccountError {
    /**
     * 无可用账号
     */
    NO_ACCOUNT,
    /**
     * 其他错误
     */
    OTHER
}
