/*
 * Kinds of file-request failure, from a feature disabled for the team to validation errors.
 */
package unnamed;

public enum FileRequestError {
   DISABLED_FOR_TEAM,
   OTHER,
   NOT_FOUND,
   NOT_A_FOLDER,
   APP_LACKS_ACCESS,
   NO_PERMISSION,
   EMAIL_UNVERIFIED,
   VALIDATION_ERROR,
   FILE_REQUEST_OPEN;

   FileRequestError() {
   }
}
