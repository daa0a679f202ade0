package unnamed;

import android.app.Dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A dialog wrapper that its screen can show, ask about and hear dismissed. */
public interface ShowableDialog {
    boolean isShowing();

    void show();

    void onDismiss(Function1<? super Dialog, Unit> dismiss);
}
