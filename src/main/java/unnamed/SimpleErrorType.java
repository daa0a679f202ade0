/*
 * Error type enumeration with a single catch-all constant, OTHER.
 */
package unnamed;

public enum SimpleErrorType {
    OTHER;
}
