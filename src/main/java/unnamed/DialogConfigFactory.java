/*
 * Builds dialog styling from the application instance and fixed resource ids: two DialogStyle
 * variants and a ConfigBundle that combines them.
 */
package unnamed;

import net.galmetec.lifeup.application.LifeUpApplication;

import org.jetbrains.annotations.NotNull;

public final class DialogConfigFactory {
   @NotNull
    public DialogStyle getDefaultStyle() {
       return new DialogStyle(LifeUpApplication.Companion.getLifeUpApplication(), 2131952603, 2131952603, 2131099954, 2131099954);
   }
  @NotNull
    public DialogStyle getAlternateStyle() {
       return new DialogStyle(LifeUpApplication.Companion.getLifeUpApplication(),  2131952604,  2131952605, 2131099954, 2131099954);
   }
  @NotNull
    public ConfigBundle getDialogConfig() {
       // Each call creates fresh DialogStyle objects; the alternate style goes in the first slot
       // and the default style in the second.
       return new ConfigBundle(this.getAlternateStyle(), this.getDefaultStyle(), false, false, 0, 16, null);
   }
}
