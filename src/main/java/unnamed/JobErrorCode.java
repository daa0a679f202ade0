/*
 * Enumerates four job error codes, OTHER among them.
 */
package unnamed;

public enum JobErrorCode {
  INVALID_ASYNC_JOB_ID,
  INTERNAL_ERROR,
  OTHER,
  ACCESS_DENIED
}
