/*
 * Returns a fixed 60 from getPomodoroMinutes; nothing here is configurable.
 */
package unnamed;

public class Defaults {

   public static int getPomodoroMinutes() {
      int value = 60;
      return value;
   }
}
