/*
 * Advances the DialogQueue whenever a MaterialDialog dismisses. enqueueOnMain registers it before
 * queuing the dialog, so each dismissal shows the next pending dialog, if any.
 */
package unnamed;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;

public final class MaterialDismissListener extends Lambda implements Function1 {

  public final DialogQueue queue;

  @Override
  public Object invoke(Object o) {
    this.invoke((MaterialDialog) o);
    return Unit.INSTANCE;
  }

  /**
   * Logs the dismissal before advancing the queue.
   */
  public final void invoke(@NotNull MaterialDialog it) {
    Intrinsics.checkNotNullParameter(it, "it");
    AppLogger.info("DialogDispatchers material dialog dismiss");
    DialogQueue.advanceQueue(queue);
  }

  public MaterialDismissListener(DialogQueue queue) {
    super(1);
    this.queue = queue;
  }
}
