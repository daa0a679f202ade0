/*
 * Kinds of document-id failure: invalid id, not found, permission denied, or other.
 */
package unnamed;

public enum DocIdError {
   INVALID_DOC_ID,
   NOT_FOUND,
   PERMISSION_DENIED,
   OTHER;

   DocIdError() {
   }
}
