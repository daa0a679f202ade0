/*
 * Failure kinds for shared-link lookups, with OTHER covering the rest.
 */
package unnamed;

public enum SharedLinkError {
    SHARED_LINK_NOT_FOUND,
    SHARED_LINK_ACCESS_DENIED,
    UNSUPPORTED_LINK_TYPE,
    OTHER,
    SHARED_LINK_MALFORMED,
}
