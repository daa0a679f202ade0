/*
 * Enum of three crop modes with no fields or behavior.
 */
package unnamed;

public enum CropForceMode {
   FORCE_NONE,
   FORCE_SQUARE,
   FORCE_RECTANGLE;

   private CropForceMode() {
   }
}
