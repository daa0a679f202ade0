/*
 * Error category enum with a single constant, OTHER.
 */
package unnamed;

public enum ErrorCategory {
    OTHER
}
