/*
 * Error kinds for loading the features list: empty list or other.
 */
package unnamed;

public enum FeatureListError {
    EMPTY_FEATURES_LIST,
    OTHER
}
