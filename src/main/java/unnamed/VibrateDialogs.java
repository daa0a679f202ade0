/*
 * Builds two vibration dialogs: a single-choice list that saves the vibration mode under
 * "POMO_VIBRATE_MODE", and a text dialog for editing the vibration pattern as space-separated
 * numbers. Choosing the fourth mode opens the pattern dialog only when the member DLC reads as
 * purchased; otherwise a toast is shown and the mode is reset to 0. onDismissAction runs whenever
 * the mode dialog closes.
 */
package unnamed;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import com.afollestad.materialdialogs.callbacks.DialogCallbackExtKt;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.afollestad.materialdialogs.list.DialogSingleChoiceExtKt;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.databinding.DialogInputBinding;

import org.jetbrains.annotations.NotNull;

public final class VibrateDialogs {
    @NotNull
    public final Function0<Unit> onDismissAction;
    @NotNull
    public final Context context;

    public VibrateDialogs(@NotNull Context context, @NotNull Function0<Unit> onDismissAction) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(onDismissAction, "onDismissAction");
        this.context = context;
        this.onDismissAction = onDismissAction;
    }

    public final void showPatternDialog() {
        long[] pattern = TomatoStats.INSTANCE.getVibratePattern();
        if (pattern == null) {
            // With no saved pattern, the field is prefilled with 500 and 1000.
            pattern = new long[]{500, 1000};
        }
        StringBuilder builder = new StringBuilder();
        for (long duration : pattern) {
            builder.append(String.valueOf(duration));
            // This leaves a trailing space, as in "500 1000 ", and PatternInputListener drops the
            // empty token that results.
            builder.append(" ");
        }
        MaterialDialog materialDialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
        materialDialog.title(R.string.vibrate_pattern, null);
        materialDialog.message(R.string.vibrate_pattern_msg, null, null);
        DialogCustomViewExtKt.customView(materialDialog, R.layout.dialog_input, null, true, false, false, false);
        DialogInputBinding viewBinding = DialogInputBinding.bind(DialogCustomViewExtKt.getCustomView(materialDialog));
        Intrinsics.checkNotNullExpressionValue(viewBinding, "bind(getCustomView())");
        TextInputLayout textInputLayout = viewBinding.tilInput;
        Intrinsics.checkNotNullExpressionValue(textInputLayout, "binding.tilInput");
        String preFill = builder.toString();
        Intrinsics.checkNotNullExpressionValue(preFill, "preFill.toString()");
        ViewUtilsKt.setText(textInputLayout, preFill);
        // The listener reads the same binding that was prefilled above, so the text the user edits
        // is the text that gets parsed.
        materialDialog.positiveButton(R.string.ok_hint, null, new PatternInputListener(viewBinding));
        materialDialog.negativeButton(R.string.cancel_hint, null, null);
        materialDialog.show();
    }

    public final void showVibrateModeDialog() {
        // The list order sets the stored index, and VibrateModeListener treats index 3 as the
        // pattern entry, so reordering these items changes which choice opens the pattern dialog.
        List<String> items = CollectionsKt.listOf(context.getString(R.string.always_vibrate), context.getString(R.string.never_vibrate), context.getString(R.string.vibrate_and_sound), context.getString(R.string.vibrate_pattern));
        MaterialDialog materialDialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
        materialDialog.title(R.string.vibrate_when_focus, null);
        // Preselects the stored index, falling back to 0 when nothing is saved.
        DialogSingleChoiceExtKt.listItemsSingleChoice(materialDialog, null, items, null, AppPrefs.getPreferences().getInt("POMO_VIBRATE_MODE", 0), true, -1, -1, new VibrateModeListener());
        DialogCallbackExtKt.onDismiss(materialDialog, new DismissActionListener());
        materialDialog.show();
    }

    public final class VibrateModeListener extends Lambda<Unit> implements Function3<MaterialDialog, Integer, CharSequence, Unit> {

        public VibrateModeListener() {
            super(3);
        }

        @Override
        public Unit invoke(MaterialDialog materialDialog, Integer num, CharSequence charSequence) {
            invoke(materialDialog, num.intValue(), charSequence);
            return Unit.INSTANCE;
        }

        public final void invoke(@NotNull MaterialDialog dialog, int index, @NotNull CharSequence text) {
            Intrinsics.checkNotNullParameter(dialog, "dialog");
            Intrinsics.checkNotNullParameter(text, "text");
            SharedPreferences sharedPreferences = AppPrefs.getPreferences();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            // The chosen index is saved first, before any membership check, so index 3 is briefly
            // stored even for non-members.
            editor.putInt("POMO_VIBRATE_MODE", index);
            editor.apply();
            // Only the pattern entry is gated; indexes 0 to 2 stop after saving.
            if (index == 3) {
                if (PurchaseConfig.isCheckEnabled()) {
                    long lastDlcPurchaseCheckTime = DlcPurchaseRepository.INSTANCE.getLastVerifyTime();
                    // When checks are enabled and the last verification is at least
                    // TimeUtils.minutesToMillis(30) old, a refresh is launched in GlobalScope. The
                    // code does not wait for it, so the purchase read below sees the state as it
                    // is now.
                    if (System.currentTimeMillis() - lastDlcPurchaseCheckTime >= TimeUtils.minutesToMillis(30)) {
                        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DlcPurchaseRefreshJob(null));
                    }
                }
                Object result;
                try {
                    result = DlcPurchaseRepository.INSTANCE.getMemberDlc().isPurchased();
                } catch (Throwable th) {
                    result = null;
                }
                // A lookup that throws or yields null counts as not purchased.
                Boolean boolResult = (Boolean) result;
                if (boolResult == null) {
                    boolResult = false;
                }
                if (boolResult.booleanValue()) {
                    VibrateDialogs.this.showPatternDialog();
                } else {
                    try {
                        ToastHelper.Companion.show("该功能仅限会员使用");
                    } catch (Exception e) {
                        AppLogger.logError(e);
                        CrashReporter.getInstance().recordException(e);
                    }
                }
                // The same refresh check and purchase read run again. If the result is not
                // purchased, the saved mode is overwritten with 0. For example, a non-member who
                // picks index 3 ends with 0 stored and a toast, and no pattern dialog opens.
                if (PurchaseConfig.isCheckEnabled()) {
                    long lastDlcPurchaseCheckTime2 = DlcPurchaseRepository.INSTANCE.getLastVerifyTime();
                    if (System.currentTimeMillis() - lastDlcPurchaseCheckTime2 >= TimeUtils.minutesToMillis(30)) {
                        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DlcPurchaseRefreshJob(null));
                    }
                }
                Object recheckResult;
                try {
                    recheckResult = DlcPurchaseRepository.INSTANCE.getMemberDlc().isPurchased();
                } catch (Throwable th) {
                    recheckResult = null;
                }
                Boolean recheck = (Boolean) recheckResult;
                if (!(recheck != null ? recheck.booleanValue() : false)) {
                    SharedPreferences.Editor editor2 = AppPrefs.getPreferences().edit();
                    Intrinsics.checkNotNullExpressionValue(editor2, "editor");
                    editor2.putInt("POMO_VIBRATE_MODE", 0);
                    editor2.apply();
                }
            }
        }
    }

    public final class DismissActionListener extends Lambda implements Function1 {

        public DismissActionListener() {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            invoke((MaterialDialog) o);
            return Unit.INSTANCE;
        }

        /**
         * Fires on every dismissal of the mode dialog, whether or not a choice was made.
         */
        public final void invoke(@NotNull MaterialDialog it) {
            Intrinsics.checkNotNullParameter(it, "it");
            VibrateDialogs.this.onDismissAction.invoke();
        }
    }
}
