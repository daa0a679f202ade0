/*
 * Possible outcomes of creating a group, with OTHER for any unlisted failure.
 */
package unnamed;

public enum GroupCreateResult {
      GROUP_NAME_ALREADY_USED,
      GROUP_NAME_INVALID,
      EXTERNAL_ID_ALREADY_IN_USE,
      SYSTEM_MANAGED_GROUP_DISALLOWED,
      OTHER

}
