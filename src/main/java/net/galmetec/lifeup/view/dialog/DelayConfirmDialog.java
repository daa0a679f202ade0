/*
 * Wraps a MaterialDialog whose chosen action button stays disabled while a countdown runs once per
 * second. Showing the dialog fires ShowListener, which disables the button and starts
 * tick(remainingSeconds). Each tick writes the formatted label and posts the next tick a second
 * later on the handler. The tick at zero runs onCountdownFinished, which by default enables the
 * button, and then sets the plain confirm text. Dismissal or the owner's destroy event clears all
 * pending ticks.
 */
package net.galmetec.lifeup.view.dialog;

import android.content.Context;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.afollestad.materialdialogs.internal.button.DialogActionButton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.callbacks.DialogCallbackExtKt;
import com.afollestad.materialdialogs.lifecycle.LifecycleExtKt;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

/**
 * Keeps the positive button (or the one the caller names) disabled while it counts down the seconds on its label, then enables
 * it and restores the plain confirm text.
 */
public final class DelayConfirmDialog
implements LifecycleObserver {
    @NotNull
    public final MaterialDialog dialog;
    @Nullable
    public Integer buttonColor;
    /**
     * Seconds the countdown starts from on each show. tick counts down with its own argument and
     * never changes this field, so every show restarts from here, 5 unless set.
     */
    public int remainingSeconds;
    /**
     * Runs when the countdown reaches zero. The default enables the delayed button, so a
     * replacement that should unlock the button must do that itself.
     */
    @NotNull
    public Function0<Unit> onCountdownFinished;
    @NotNull
    public String confirmText;
    /**
     * Builds the button label from the seconds left. The default reads confirmText at each call,
     * so a later setConfirmText also changes the countdown labels.
     */
    @NotNull
    public Function1<? super Integer, String> labelFormatter;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that created
     * this dialog, and ticks run on that thread.
     */
    @NotNull
    public final Handler handler;
    /** The button that waits for the countdown: the positive one unless the caller names another. */
    @NotNull
    private final WhichButton delayedButton;

    @NotNull
    public final MaterialDialog show(@NotNull Function1<? super MaterialDialog, Unit> func) {
        Intrinsics.checkNotNullParameter(func, "func");
        MaterialDialog materialDialog = this.dialog;
        func.invoke(materialDialog);
        materialDialog.show();
        return materialDialog;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private final void cancelUpdate() {
        // A null token removes every pending callback and message on this handler, which stops the
        // tick chain.
        this.handler.removeCallbacksAndMessages(null);
    }

    // Counts down once per second on the positive button, then enables it.
    public final void tick(final int seconds) {
        // A start of zero or less skips the countdown and unlocks the button at once.
        if (seconds <= 0) {
            this.onCountdownFinished.invoke();
            DialogActionButton button = DialogActionExtKt.getActionButton(this.dialog, this.delayedButton);
            Number number = this.buttonColor;
            // With no color set, the button keeps the text color it already has.
            if (number != null) {
                button.updateTextColor(number.intValue());
            }
            button.setText(this.getConfirmText());
        } else {
            // With remainingSeconds 3 the label shows 3, 2 and 1 a second apart, and the tick for
            // 0 runs about three seconds after the dialog is shown.
            DialogActionExtKt.getActionButton(this.dialog, this.delayedButton).setText(this.labelFormatter.invoke(seconds));
            this.handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    DelayConfirmDialog.this.tick(seconds - 1);
                }
            }, 1000L);
        }
    }

    public final void setButtonColor(int color) {
        this.buttonColor = color;
    }

    @NotNull
    public final MaterialDialog getDialog() {
        return this.dialog;
    }

    public final void setOnCountdownFinished(@NotNull Function0<Unit> action) {
        Intrinsics.checkNotNullParameter(action, "<set-?>");
        this.onCountdownFinished = action;
    }

    public final int getRemainingSeconds() {
        return this.remainingSeconds;
    }

    public final void setRemainingSeconds(int seconds) {
        this.remainingSeconds = seconds;
    }

    @NotNull
    public final String getConfirmText() {
        return this.confirmText;
    }

    public final void setConfirmText(@NotNull String text) {
        Intrinsics.checkNotNullParameter(text, "<set-?>");
        this.confirmText = text;
    }

    public DelayConfirmDialog(@NotNull Context context, @Nullable LifecycleOwner lifecycleOwner) {
        this(context, lifecycleOwner, WhichButton.POSITIVE);
    }

    public DelayConfirmDialog(@NotNull Context context, @Nullable LifecycleOwner lifecycleOwner, @NotNull WhichButton delayedButton) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.handler = new Handler();
        this.delayedButton = delayedButton;
        this.dialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
        this.remainingSeconds = 5;
        DialogCallbackExtKt.onShow(this.dialog, this.new ShowListener());
        DialogCallbackExtKt.onDismiss(this.dialog, this.new DismissListener(lifecycleOwner));
        LifecycleExtKt.lifecycleOwner(this.dialog, lifecycleOwner);
        // The delayed button starts disabled and is enabled only by onCountdownFinished.
        DialogActionExtKt.setActionButtonEnabled(this.getDialog(), delayedButton, false);
        if (lifecycleOwner != null) {
            Lifecycle lifecycle = lifecycleOwner.getLifecycle();
            if (lifecycle != null) {
                lifecycle.addObserver(this);
            }
        }
        // The confirm text is read once here from the given context; the label formatter and the
        // zero tick both use the stored value.
        String string = context.getString(2131886798);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.dialog_button_confirm)");
        this.confirmText = string;
        this.labelFormatter = this.new LabelFormatter();
        this.onCountdownFinished = this.new EnableConfirmAction();
    }

    /**
     * Static helpers that the inner listener classes use to reach the private cancelUpdate and the
     * countdown.
     */
    public static final void stopUpdates(DelayConfirmDialog dialog) {
        dialog.cancelUpdate();
    }

    public static final void updateCountdown(DelayConfirmDialog dialog, int seconds) {
        dialog.tick(seconds);
    }

    private final class ShowListener
    extends Lambda
    implements Function1 {

        ShowListener() {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            invoke((MaterialDialog) o);
            return Unit.INSTANCE;
        }

        public final void invoke(@NotNull MaterialDialog it) {
            Intrinsics.checkNotNullParameter(it, "it");
            // Disabling again on each show locks the button again if the dialog is shown a second
            // time after a countdown has enabled it.
            DialogActionExtKt.setActionButtonEnabled(DelayConfirmDialog.this.getDialog(), DelayConfirmDialog.this.delayedButton, false);
            DelayConfirmDialog.this.tick(DelayConfirmDialog.this.getRemainingSeconds());
        }
    }

    private final class DismissListener
    extends Lambda
    implements Function1 {
        private final LifecycleOwner lifecycleOwner;

        DismissListener(LifecycleOwner lifecycleOwner) {
            super(1);
            this.lifecycleOwner = lifecycleOwner;
        }

        @Override
        public Object invoke(Object o) {
            invoke((MaterialDialog) o);
            return Unit.INSTANCE;
        }

        public final void invoke(@NotNull MaterialDialog it) {
            Intrinsics.checkNotNullParameter(it, "it");
            // Stopping the handler here keeps ticks from updating a closed dialog.
            DelayConfirmDialog.stopUpdates(DelayConfirmDialog.this);
            LifecycleOwner owner = this.lifecycleOwner;
            if (owner != null) {
                Lifecycle lifecycle = owner.getLifecycle();
                if (lifecycle != null) {
                    lifecycle.removeObserver(DelayConfirmDialog.this);
                }
            }
        }
    }

    private final class LabelFormatter
    extends Lambda
    implements Function1 {

        LabelFormatter() {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            return invoke(((Number) o).intValue());
        }

        @NotNull
        public final String invoke(int seconds) {
            // For confirm text OK and 4 seconds this gives "OK (4)".
            return DelayConfirmDialog.this.getConfirmText() + " (" + seconds + ')';
        }
    }

    private final class EnableConfirmAction
    extends Lambda
    implements Function0 {

        EnableConfirmAction() {
            super(0);
        }

        @Override
        public Object invoke() {
            DialogActionExtKt.setActionButtonEnabled(DelayConfirmDialog.this.getDialog(), DelayConfirmDialog.this.delayedButton, true);
            return Unit.INSTANCE;
        }
    }
}
