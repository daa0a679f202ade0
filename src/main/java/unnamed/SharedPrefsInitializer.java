/*
 * Singleton zero-argument function that returns the options SharedPreferences from FeatureFlags2's
 * companion.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;

public final class SharedPrefsInitializer extends Lambda<SharedPreferences> implements Function0<SharedPreferences> {
   public static final SharedPrefsInitializer INSTANCE = new SharedPrefsInitializer();

   public SharedPrefsInitializer() {
      // Arity zero matches Function0.
      super(0);
   }


   @Override
   @NotNull
   public final SharedPreferences invoke() {
      return FeatureFlags2.Companion.getOptionsPrefs();
   }
}
