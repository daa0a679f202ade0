package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import android.app.Dialog;

import org.jetbrains.annotations.NotNull;

/**
 * Attached at enqueue time. Each dismissal of the ShowableDialog polls and shows the next queued
 * dialog, if any.
 */
public final class DialogDismissListener extends Lambda implements Function1 {
  public final DialogQueue queue;

  @Override
  public Object invoke(Object o) {
    this.invoke((Dialog) o);
    return Unit.INSTANCE;
  }

  public final void invoke(@NotNull Dialog it) {
    Intrinsics.checkNotNullParameter(it, "it");
    AppLogger.info("DialogDispatchers append dismiss");
    DialogQueue.advanceQueue(queue);
  }

  public DialogDismissListener(DialogQueue queue) {
    super(1);
    this.queue = queue;
  }
}
