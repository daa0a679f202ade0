/*
 * Theme families, each annotated with the minimum API level it requires.
 */
package unnamed;

import androidx.annotation.RequiresApi;

public enum ThemeStyle {

  @RequiresApi(21)
  THEME_MATERIAL,

  @RequiresApi(14)
  THEME_APPCOMPAT;

  private ThemeStyle () {}
}
