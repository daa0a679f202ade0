/*
 * Sets up a submit dialog on top of DetailLauncher. The chainable setters hand listeners to the
 * base class. showSubmitDialog builds the dialog for a task id, stops it from being cancelled and
 * adjusts its custom view before showing it.
 */
package unnamed;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import android.content.Context;
import android.widget.TextView;


import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

import net.galmetec.lifeup.databinding.DialogActivityBinding;
import unnamed.DetailLauncher.RelateType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActivitySubmitDialog extends DetailLauncher {
    /**
     * Caps input at 250 characters and sets the negative resource id before any dialog is built.
     */
    public ActivitySubmitDialog(@NotNull Context context) {
        super(context, null);
        Intrinsics.checkNotNullParameter(context, "context");
        setMaxTextLength(250);
        setNegativeResId(2131887447);
    }

    @NotNull
    public final ActivitySubmitDialog setCreateListener(@Nullable Function4<? super RelateType, ? super Long, ? super String, ? super List<String>, Unit> onCreateListener) {
        setOnCreateListener(onCreateListener);
        return this;
    }

    /**
     * Despite its name, this stores the listener as the base class's update listener, not its
     * create listener.
     */
    @NotNull
    public final ActivitySubmitDialog setOnSubmitListener(@Nullable Function4<? super RelateType, ? super Long, ? super String, ? super List<String>, Unit> onUpdateListener) {
        setOnUpdateListener(onUpdateListener);
        return this;
    }

    /**
     * The action is handed to setOnDismissListener, so when it runs follows the base class's
     * dismiss handling.
     */
    @NotNull
    public final ActivitySubmitDialog setOnConfirmAction(@NotNull final Function0<Unit> onConfirmAction) {
        Intrinsics.checkNotNullParameter(onConfirmAction, "onConfirmAction");
        setOnDismissListener(onConfirmAction);
        return this;
    }

    public final void showSubmitDialog(long j) {
        // Returns without showing anything when the stored context reference no longer yields a
        // context.
        final Context context = this.getContextRef().get();
        if (context == null) {
            return;
        }
        // Built with RelateType.TYPE_TASK and the given id; back-press and outside-touch dismissal
        // are both turned off.
        MaterialDialog createDialog = createDialog(context, RelateType.TYPE_TASK, j);
        createDialog.cancelable(false);
        createDialog.cancelOnTouchOutside(false);
        DialogActivityBinding bind = DialogActivityBinding.bind(DialogCustomViewExtKt.getCustomView(createDialog));
        Intrinsics.checkNotNullExpressionValue(bind, "bind(getCustomView())");
        final ShowCounter showCounter = ShowCounter.INSTANCE;
        // The title text is shown only while the counter for "submitActivity" reads at most 2, and
        // the counter is recorded only on those showings.
        if (showCounter.getCount("submitActivity") <= 2) {
            TextView textView = bind.tvTitle;
            textView.setText(2131887129);
            Intrinsics.checkNotNullExpressionValue(textView, "");
            ViewUtilsKt.show(textView);
            showCounter.record("submitActivity");
        }

        // The time field is hidden every time this dialog is shown.
        TextView textView = bind.tvTime;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.tvTime");
        ViewUtilsKt.hide(textView);

        createDialog.show();
    }
}
