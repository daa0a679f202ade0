/*
 * Enumerates five login error codes, OTHER among them.
 */
package unnamed;

public enum LoginErrorCode {
  INVALID_ID,
  NOT_A_MEMBER,
  EMAIL_UNVERIFIED,
  UNMOUNTED,
  OTHER
}
