/*
 * Interface for an object that supplies its CountRequester through getSource.
 */
package unnamed;

public interface HoldSource {
    CountRequester getSource();
}
