/*
 * Upload limit failures: too many files, or any other.
 */
package unnamed;

public enum UploadLimitError {
   TOO_MANY_FILES,
   OTHER;

   UploadLimitError() {
   }
}
