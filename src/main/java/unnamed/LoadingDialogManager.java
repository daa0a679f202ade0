/*
 * Shows a loading dialog, replacing any earlier one still reachable, through static weak
 * references to both the dialog and the context it was built with. showLoading builds and shows
 * the dialog, and dismissDialog hides the current one. dismissAndClear also drops both references,
 * so the next showLoading starts fresh. Because the references are weak, this class does not keep
 * the dialog or the context alive.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import dmax.dialog.SpotsDialog;

import java.lang.ref.WeakReference;

import net.galmetec.lifeup.application.LifeUpApplication;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoadingDialogManager {
  @Nullable
  public static WeakReference<Context> contextRef;
  @Nullable
  public static WeakReference<AlertDialog> dialogRef;
  @NotNull
  public static final LoadingDialogManager instance = new LoadingDialogManager();

  /**
   * Dismisses only when the referenced dialog still exists and is showing. A cleared reference or
   * a hidden dialog makes this a no-op, and both references are left in place.
   */
  public final void dismissDialog() {
    if (dialogRef != null) {
      boolean showing;
      check: {
        WeakReference<AlertDialog> ref = dialogRef;
        AlertDialog current = ref != null ? ref.get() : null;
        if (current != null) {
          if (current.isShowing()) {
            showing = true;
            break check;
          }
        }

        showing = false;
      }

      if (showing) {
        WeakReference<AlertDialog> currentRef = dialogRef;
        AlertDialog dialog;
        if (currentRef == null) {
          dialog = null;
        } else {
          dialog = currentRef.get();
        }

        if (dialog != null) {
          dialog.dismiss();
        }
      }

    }
  }

  /**
   * Performs the same dismissal as dismissDialog, then nulls both static references even when no
   * dialog existed.
   */
  public final void dismissAndClear() {
    if (dialogRef != null) {
      boolean showing;
      check: {
        WeakReference<AlertDialog> ref = dialogRef;
        AlertDialog current = ref != null ? ref.get() : null;
        if (current != null) {
          if (current.isShowing()) {
            showing = true;
            break check;
          }
        }

        showing = false;
      }

      if (showing) {
        WeakReference<AlertDialog> currentRef = dialogRef;
        AlertDialog dialog;
        if (currentRef == null) {
          dialog = null;
        } else {
          dialog = currentRef.get();
        }

        if (dialog != null) {
          dialog.dismiss();
        }
      }
    }

    contextRef = null;
    dialogRef = null;
  }

  /**
   * The new context is stored before the old dialog is dismissed. If the context has already been
   * collected, nothing is built and dialogRef still points at the old, dismissed dialog.
   */
  public final void showLoading(@NotNull WeakReference<Context> weakRefContext) {
    Intrinsics.checkNotNullParameter(weakRefContext, "weakRefContext");
    contextRef = weakRefContext;
    if (dialogRef != null) {
      WeakReference<AlertDialog> oldRef = dialogRef;
      AlertDialog oldDialog;
      if (oldRef == null) {
        oldDialog = null;
      } else {
        oldDialog = oldRef.get();
      }

      if (oldDialog != null) {
        oldDialog.dismiss();
      }
    }

    WeakReference<Context> ctxRef = contextRef;
    Context ctx = ctxRef == null ? null : ctxRef.get();
    if (ctx != null) {
      String message = LifeUpApplication.Companion.getLifeUpApplication().getString(2131887268);
      // The dialog is cancelable, and its message comes from an app string resource looked up on
      // the application instance.
      AlertDialog dialog = (new SpotsDialog.Builder()).setMessage(message).setCancelable(true).setContext(ctx).build();
      dialogRef = new WeakReference<>(dialog);

      try {
        Activity activity = ctx instanceof Activity ? (Activity) ctx : null;
        if (dialogRef != null) {
          WeakReference<AlertDialog> ref = dialogRef;
          boolean notShowing;
          check: {
            AlertDialog current = ref != null ? ref.get() : null;
            if (current != null) {
              if (!current.isShowing()) {
                notShowing = true;
                break check;
              }
            }

            notShowing = false;
          }

          // The new dialog is shown only if it is still reachable, not already showing, and the
          // context is not a destroyed Activity. A non-Activity context skips the destroyed check.
          if (notShowing && (activity == null || !activity.isDestroyed())) {
            ref = dialogRef;
            AlertDialog toShow = ref == null ? null : ref.get();
            if (toShow != null) {
              toShow.show();
            }
          }
        }
      } catch (Exception e) {
        // Any exception while showing is logged instead of propagated, and dialogRef stays pointed
        // at the new dialog.
        AppLogger.error(e.toString());
      }

    }
  }
}
