/*
 * Zero-argument Kotlin function singleton that returns the LifeUpApplication instance as a
 * Context. UsageStreakTracker passes INSTANCE to a lazy, so the context is fetched once, on first
 * use.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import android.content.Context;

import net.galmetec.lifeup.application.LifeUpApplication;

import org.jetbrains.annotations.NotNull;

public final class AppContextProvider extends Lambda<Context> implements Function0<Context> {
  public static final AppContextProvider INSTANCE = new AppContextProvider();

  public AppContextProvider() {
    super(0);
  }

  @Override
  @NotNull
  public final Context invoke() {
    return LifeUpApplication.Companion.getLifeUpApplication();
  }
}
