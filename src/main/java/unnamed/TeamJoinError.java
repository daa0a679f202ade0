/*
 * Reasons a team join can fail, with OTHER covering every case not named.
 */
package unnamed;

public enum TeamJoinError {

    USERS_NOT_IN_TEAM,
    TOO_MANY_USERS,
    OTHER;

    TeamJoinError() {
    }
}
