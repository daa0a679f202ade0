/*
 * Enumerates four kinds of app lookup failure, one of them OTHER.
 */
package unnamed;

public enum AppLookupError {
    APP_NOT_FOUND,
    MEMBER_NOT_FOUND,
    APP_FOLDER_REMOVAL_NOT_SUPPORTED,
    OTHER;
}
