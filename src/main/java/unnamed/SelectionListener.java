/*
 * Kotlin function object attached to the ignore dialog's positive button. When the button fires,
 * it passes the group's selection array to the stored action.
 */
package unnamed;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 * Ignores the dialog argument and passes the group's current selection array to action. It returns
 * Unit.
 */
public final class SelectionListener extends Lambda implements Function1 {
    public final Function1<int[], Unit> action;

    public final IgnoreButtonGroup group;

    @Override
    public Object invoke(Object arg) {
        // The untyped invoke casts its argument and delegates to the typed overload, then returns
        // Unit, as Function1 requires.
        this.invoke((MaterialDialog) arg);
        return Unit.INSTANCE;
    }

    public final void invoke(@NotNull MaterialDialog it) {
        // The action receives the live array, not a copy.
        this.action.invoke(IgnoreButtonGroup.getSelectedStates(this.group));
    }

    public SelectionListener(Function1<? super int[], Unit> action, IgnoreButtonGroup group) {
        // The 1 passed here is the arity the Kotlin Lambda base class records.
        super(1);
        this.action = (Function1) action;
        this.group = group;
    }
}
