/*
 * Zero-argument function object that returns the options SharedPreferences from
 * FeatureFlags2.Companion on each invoke; the shared INSTANCE can be passed wherever a Function0
 * supplier is expected.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import android.content.SharedPreferences;


import org.jetbrains.annotations.NotNull;

public final class PrefsProvider extends Lambda<SharedPreferences> implements Function0<SharedPreferences> {
   public static final PrefsProvider INSTANCE = new PrefsProvider();

   public PrefsProvider() {
      super(0);
   }

   @Override
   @NotNull
   public final SharedPreferences invoke() {
      return FeatureFlags2.Companion.getOptionsPrefs();
   }
}
