/*
 * Removes each named split from split-compat storage, logging instead of throwing when a removal
 * fails.
 */
package unnamed;

import android.util.Log;

import java.util.Iterator;
import java.util.Set;

public final class SplitRemovalTask implements Runnable {

  public final Set splitNames;
  public final SplitCompatStorage splitCompatManager;

  public SplitRemovalTask(SplitCompatStorage manager, Set names) {
    this.splitCompatManager = manager;
    this.splitNames = names;
  }

  @Override
  public final void run() {
    try {
      Iterator iterator = this.splitNames.iterator();
      while (iterator.hasNext()) {
        String name = (String) iterator.next();
        // The storage is fetched again on each iteration.
        BaseSplitDownloadManagerCallService callService = SplitCompatStorage.getStorage(splitCompatManager);
        callService.removeSplit(name);
      }
    } catch (Exception e) {
      // A failure ends the loop, so names after the failing one are left in place; a non-String
      // element fails the cast and lands here too.
      Log.e("SplitCompat", "Failed to remove from splitcompat storage split that is already installed", e);
    }
  }
}
