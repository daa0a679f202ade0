/*
 * Builds a dialog on top of BaseDialog with a fixed title and button string resource. Its button
 * setters pass fixed label resources with the caller's action to the base class and return the
 * same builder, so calls can be chained.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import com.afollestad.materialdialogs.MaterialDialog;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActionDialogBuilder extends BaseDialog {

    public ActionDialogBuilder(@NotNull Context context, @Nullable LifecycleOwner lifecycleOwner) {
        super(context, lifecycleOwner);
    }


    @Override
    public @NotNull Integer getTitleRes() {
        return 2131888100;
    }

    @Override
    public @NotNull Integer getButtonRes() {
        return 2131888103;
    }

    /**
     * Helper for a call that leaves out the action: when bit 0 of the mask is set, null replaces
     * the action. So mask 1 gives a negative button with no action, and mask 0 keeps the given
     * one.
     */
    public static @NotNull ActionDialogBuilder negativeButton$default(ActionDialogBuilder actionDialogBuilder, Function1 action, int i, Object obj) {

        actionDialogBuilder.negativeButton((i & 1) != 0 ? null : action);
        return actionDialogBuilder;
    }
    public @NotNull ActionDialogBuilder positiveButton(@NotNull Function1<? super MaterialDialog, Unit> action) {
        setPositiveButton(2131886529, action);
        return this;
    }



    public @NotNull ActionDialogBuilder negativeButton(@Nullable Function1<? super MaterialDialog, Unit> action) {
        setNegativeButton(2131886522, action);
        return this;
    }
}
