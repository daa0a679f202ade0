/*
 * Enumerates six upload error codes: permissions, malformed content, missing folder, two size
 * limits, and OTHER.
 */
package unnamed;

public enum UploadErrorCode {
  INSUFFICIENT_PERMISSIONS,
  OTHER,
  CONTENT_MALFORMED,
  FOLDER_NOT_FOUND,
  DOC_LENGTH_EXCEEDED,
  IMAGE_SIZE_EXCEEDED
}
