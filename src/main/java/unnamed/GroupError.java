/*
 * Two group error outcomes: not on the team, or OTHER.
 */
package unnamed;

public enum GroupError {
    GROUP_NOT_ON_TEAM,
    OTHER
}
