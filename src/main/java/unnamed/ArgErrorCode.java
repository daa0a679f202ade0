package unnamed;

/**
 * INVALID_CURSOR comes after OTHER. Reordering shifts both ordinals.
 */
public enum ArgErrorCode {
    // 参数无效
    INVALID_ARG,
    // 其他
    OTHER,
    // 游标无效
    INVALID_CURSOR
}
