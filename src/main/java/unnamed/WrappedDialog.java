package unnamed;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * A plain dialog that DialogQueue can queue beside MaterialDialog: every callback given to
 * onDismiss runs, in order, when the dialog is dismissed.
 */
public final class WrappedDialog {
    @NotNull
    private final Dialog dialog;

    private final List<Function1<? super Dialog, ?>> dismissCallbacks = new ArrayList<>();

    public WrappedDialog(@NotNull Dialog dialog) {
        this.dialog = dialog;
        dialog.setOnDismissListener(d -> {
            for (Function1<? super Dialog, ?> callback : new ArrayList<>(dismissCallbacks)) {
                callback.invoke(this.dialog);
            }
        });
    }

    public void onDismiss(@NotNull Function1<? super Dialog, ?> callback) {
        dismissCallbacks.add(callback);
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
