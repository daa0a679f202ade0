/*
 * Kotlin one-argument function object that dismisses the dialog given at construction.
 */
package unnamed;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;

public final class DismissDialogAction extends Lambda implements Function1 {
    public final MaterialDialog dialog;

    @Override
    public Object invoke(Object o) {
        this.invoke((MaterialDialog)o);
        return Unit.INSTANCE;
    }

    /**
     * The argument is null-checked but not otherwise used; dismissal always targets the stored
     * dialog.
     */
    public final void invoke(@NotNull MaterialDialog it) {
        Intrinsics.checkNotNullParameter(it, "it");
        this.dialog.dismiss();
    }

    public DismissDialogAction(MaterialDialog dialog) {
        super(1);
        this.dialog = dialog;
    }
}
