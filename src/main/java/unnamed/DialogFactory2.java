/*
 * Builds dialog styles bound to the application instance from fixed integer arguments and bundles
 * two of them into a ConfigBundle.
 */
package unnamed;

import net.galmetec.lifeup.application.LifeUpApplication;

import org.jetbrains.annotations.NotNull;

public final class DialogFactory2 {

  @NotNull
  public DialogStyle createDefaultDialog() {
    return new DialogStyle(
            LifeUpApplication.Companion.getLifeUpApplication(),
              2131952530,
              2131952530,
              2131099796,
              2131099796);
  }

  @NotNull
  public DialogStyle createAltDialog() {
    return new DialogStyle(
        LifeUpApplication.Companion.getLifeUpApplication(),  2131952531,  2131952532,  2131099801,  2131099802);
  }

  @NotNull
  public ConfigBundle createDialogOptions() {
    // The alt style goes first and the default second; each call creates fresh DialogStyle
    // instances.
    return new ConfigBundle(this.createAltDialog(), this.createDefaultDialog(), false, false, 0, 16, null);
  }
}
