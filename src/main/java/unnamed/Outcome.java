/*
 * Marker interface with a result type parameter R and no members.
 */
package unnamed;

public interface Outcome<R> {
}
