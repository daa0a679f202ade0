/*
 * Builds dialog styling objects from the application context. The primary and secondary styles
 * differ only in their first two style arguments, and the last two arguments are the same resource
 * ids for both. createDialogOptions combines both styles into a ConfigBundle, with the secondary
 * style first, followed by two false flags, the values 0 and 16, and null.
 */
package unnamed;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.application.LifeUpApplication;

import org.jetbrains.annotations.NotNull;

public final class DialogConfigFactory4 {
   @NotNull
   public final DialogStyle createPrimaryDialogStyle() {
      return new DialogStyle(
              LifeUpApplication.Companion.getLifeUpApplication(),
              2131952597,
              2131952597,
              2131099946,
              2131099946
      );
   }

   @NotNull
   public final DialogStyle createSecondaryDialogStyle() {
      return new DialogStyle(
              LifeUpApplication.Companion.getLifeUpApplication(),
              R.style.SecondaryThemeForegroundDark,
              R.style.SecondaryThemeBackgroundDark,
              2131099946,
              2131099946
      );
   }

   @NotNull
   public final ConfigBundle createDialogOptions() {
      // The argument order is secondary style, then primary style.
      return new ConfigBundle(
              createSecondaryDialogStyle(),
              createPrimaryDialogStyle(),
              false,
              false,
              0,
              16,
              null
      );
   }

}
