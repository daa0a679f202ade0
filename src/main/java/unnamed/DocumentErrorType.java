/*
 * Lists three kinds of document failure, with OTHER as the catch-all.
 */
package unnamed;

public enum DocumentErrorType {
    INSUFFICIENT_PERMISSIONS,
    OTHER,
    DOC_NOT_FOUND,
}
