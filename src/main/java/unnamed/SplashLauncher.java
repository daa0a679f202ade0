/*
 * Runnable singleton whose run delegates to SplashActivity.abort().
 */
package unnamed;

import net.galmetec.lifeup.ui.simple.SplashActivity;

public final class SplashLauncher implements Runnable {
  public static final SplashLauncher instance = new SplashLauncher();

  @Override
  public final void run() {
    SplashActivity.abort();
    throw null;
  }
}
