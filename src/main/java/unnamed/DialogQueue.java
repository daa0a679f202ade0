/*
 * Shows dialogs one at a time from a FIFO queue. enqueue posts to the main handler, and
 * enqueueOnMain attaches a dismiss listener that advances the queue. It then shows the dialog at
 * once only if nothing was pending and currentDialog is not showing. showNextDialog records a
 * dialog in currentDialog only when it is the last one queued. For example, enqueuing A then B
 * shows A, then holds B until A's dismissal calls advanceQueue.
 */
package unnamed;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.callbacks.DialogCallbackExtKt;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import android.app.Dialog;

import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows queued dialogs one at a time, where each dismissal shows the next. Only MaterialDialog and
 * ShowableDialog are accepted.
 */
public final class DialogQueue {
  /**
   * The last dialog shown while the queue was empty; a dismiss callback sets it back to null only
   * if it still holds that dialog.
   */
  @Nullable
  public Object currentDialog;

  @NotNull
  public final LinkedList<Object> pendingDialogs = new LinkedList<>();

  /**
   * Static entry point used by the two dismiss listeners to show the next pending dialog.
   */
  public static final void advanceQueue(DialogQueue $this) {
    $this.showNextDialog();
  }

  public static final void setCurrentDialog(DialogQueue $this, Object dialog) {
    $this.currentDialog = dialog;
  }

  public static final void enqueueOnMain(final DialogQueue this$0, Object dialog) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    Intrinsics.checkNotNullParameter(dialog, "$dialog");
    AppLogger.info("DialogDispatchers add dialog");
    // Read before the add, so it tells whether anything else was waiting ahead of this dialog.
    boolean wasEmpty = this$0.pendingDialogs.isEmpty();

    if (dialog instanceof MaterialDialog) {
      DialogCallbackExtKt.onDismiss((MaterialDialog) dialog, new MaterialDismissListener(this$0));
    } else {
      ShowableDialog appcompat;
      if (dialog instanceof ShowableDialog) {
        appcompat = (ShowableDialog) dialog;
        appcompat.onDismiss(new DialogDismissListener(this$0));
      } else {
        // The throw happens before the add, so an unsupported object never reaches the queue; it
        // is raised inside the posted runnable, not in enqueue's caller.
        throw new UnsupportedOperationException("unsupported type");
      }
    }

    this$0.pendingDialogs.add(dialog);
    // show right away only if the queue was empty and no dialog is currently showing
    if (wasEmpty) {
      Object currentDialog = this$0.currentDialog;
      if (currentDialog != null) {
        if (currentDialog instanceof MaterialDialog && ((MaterialDialog) currentDialog).isShowing()) {
          return;
        }

        if (currentDialog instanceof ShowableDialog && ((ShowableDialog) currentDialog).isShowing()) {
          return;
        }
      }

      AppLogger.info("DialogDispatchers isEmpty checkNextDialogAndShow");
      this$0.showNextDialog();
    }
  }


  public final void enqueue(@NotNull Object dialog) {
    Intrinsics.checkNotNullParameter(dialog, "dialog");
    DialogQueue queue = this;
    // Defers all queue work to the main handler's thread, so enqueueOnMain and the dismiss
    // callbacks run in posting order.
    MainThreadPoster.mainHandler.post(() -> enqueueOnMain(queue, dialog));
  }

  public final void showNextDialog() {
    Object dialog = this.pendingDialogs.poll();
    AppLogger.info("DialogDispatchers poll and show");
    if (dialog != null) {
      // Checked after the poll: true means this was the only dialog waiting, so no dismissal is
      // due to show a successor.
      boolean isEmpty = this.pendingDialogs.isEmpty();
      if (dialog instanceof MaterialDialog) {
        if (isEmpty) {

          final class MaterialClearCallback extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
              this.invoke((MaterialDialog) o);
              return Unit.INSTANCE;
            }

            public final void invoke(@NotNull MaterialDialog it) {
              Intrinsics.checkNotNullParameter(it, "it");
              // Compares against the dismissed dialog itself, so a newer dialog recorded later is
              // not cleared.
              if (DialogQueue.this.currentDialog == it) {
                DialogQueue.setCurrentDialog(DialogQueue.this, null);
              }

            }

            public MaterialClearCallback() {
              super(1);
            }
          }

          DialogCallbackExtKt.onDismiss((MaterialDialog) dialog,
              new MaterialClearCallback());

          this.currentDialog = dialog;
        }

        ((MaterialDialog) dialog).show();
      } else if (dialog instanceof ShowableDialog) {
        if (isEmpty) {

          final class DialogClearCallback extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
              this.invoke((Dialog) o);
              return Unit.INSTANCE;
            }

            public final void invoke(@NotNull Dialog it) {
              Intrinsics.checkNotNullParameter(it, "it");
              // Uses the captured dialog for the same identity check as the Material branch.
              if (DialogQueue.this.currentDialog == dialog) {
                DialogQueue.setCurrentDialog(DialogQueue.this, null);
              }

            }

            public DialogClearCallback() {
              super(1);
            }
          }

          ((ShowableDialog) dialog).onDismiss(new DialogClearCallback());
          this.currentDialog = dialog;
        }

        ((ShowableDialog) dialog).show();
      }

    }
  }
}
