package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.databinding.DialogInputBinding;

import org.jetbrains.annotations.NotNull;

/**
 * Dialogs for pomodoro vibration settings. onDismissAction runs when the mode dialog closes.
 */
public final class VibrateDialogs {
    @NotNull
    public final Function0<Unit> onDismissAction;
    @NotNull
    public final Context context;

    public VibrateDialogs(@NotNull Context context, @NotNull Function0<Unit> onDismissAction) {
        Intrinsics.e(context, "context");
        Intrinsics.e(onDismissAction, "onDismissAction");
        this.context = context;
        this.onDismissAction = onDismissAction;
    }

    public final void showPatternDialog() {
        // Falls back to 500 and 1000 when no pattern is stored. The field is pre-filled with
        // space-separated values plus a trailing space, for example "500 1000 ", which
        // PatternInputListener splits on spaces.
        long[] pattern = TomatoStats.instance.getVibratePattern();
        if (pattern == null) {
            pattern = new long[]{500, 1000};
        }
        StringBuilder builder = new StringBuilder();
        for (long duration : pattern) {
            builder.append(String.valueOf(duration));
            builder.append(" ");
        }
        MaterialDialog materialDialog = new MaterialDialog(context, null, 2, null);
        MaterialDialog.E(materialDialog, Integer.valueOf(R.string.vibrate_pattern), null, 2, null);
        MaterialDialog.t(materialDialog, Integer.valueOf(R.string.vibrate_pattern_msg), null, null, 6, null);
        DialogCustomView.customView(materialDialog, R.layout.dialog_input, null, true, false, false, false, 58, null);
        DialogInputBinding viewBinding = DialogInputBinding.bind(DialogCustomView.getCustomView(materialDialog));
        Intrinsics.d(viewBinding, "bind(getCustomView())");
        TextInputLayout textInputLayout = viewBinding.tilInput;
        Intrinsics.d(textInputLayout, "binding.tilInput");
        String preFill = builder.toString();
        Intrinsics.d(preFill, "preFill.toString()");
        ViewUtilsKt.setText(textInputLayout, preFill);
        // OK parses and stores the edited pattern. Cancel stores nothing, so the saved pattern
        // stays as it was.
        MaterialDialog.B(materialDialog, Integer.valueOf(R.string.ok_hint), null, new PatternInputListener(viewBinding), 2, null);
        MaterialDialog.v(materialDialog, Integer.valueOf(R.string.cancel_hint), null, null, 6, null);
        materialDialog.show();
    }

    public final void showVibrateModeDialog() {
        // Item order matters. The chosen index is saved as POMO_VIBRATE_MODE, and index 3 is the
        // pattern option handled in VibrateModeListener.
        List items = CollectionsKt.i(context.getString(R.string.always_vibrate), context.getString(R.string.never_vibrate), context.getString(R.string.vibrate_and_sound), context.getString(R.string.vibrate_pattern));
        MaterialDialog materialDialog = new MaterialDialog(context, null, 2, null);
        MaterialDialog.E(materialDialog, Integer.valueOf(R.string.vibrate_when_focus), null, 2, null);
        // Preselects the stored mode, which defaults to 0.
        DialogListExtensions.listItemsSingleChoice(materialDialog, null, items, null, AppPrefs.getPreferences().getInt("POMO_VIBRATE_MODE", 0), false, new VibrateModeListener(), 21, null);
        DialogListeners.onDismiss(materialDialog, new DismissActionListener());
        materialDialog.show();
    }

    public final class VibrateModeListener extends Lambda implements Function3<MaterialDialog, Integer, CharSequence, Unit> {

        public VibrateModeListener() {
            super(3);
        }

        @Override
        public Unit invoke(MaterialDialog materialDialog, Integer num, CharSequence charSequence) {
            invoke(materialDialog, num.intValue(), charSequence);
            return Unit.INSTANCE;
        }

        public final void invoke(@NotNull MaterialDialog dialog, int index, @NotNull CharSequence text) {
            Intrinsics.e(dialog, "dialog");
            Intrinsics.e(text, "text");
            SharedPreferences sharedPreferences = AppPrefs.getPreferences();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Intrinsics.d(editor, "editor");
            // The index is saved before the membership check. For non-members, pattern mode is
            // stored briefly and then reset to 0 further down.
            editor.putInt("POMO_VIBRATE_MODE", index);
            editor.apply();
            if (index == 3) {
                // When purchase checks are on and at least 30 minutes have passed since the last
                // check, a DLC purchase refresh is requested.
                if (PurchaseConfig.isCheckEnabled()) {
                    long lastDlcPurchaseCheckTime = DlcPurchaseRepository.instance.getLastCheckTime();
                    if (System.currentTimeMillis() - lastDlcPurchaseCheckTime >= TimeUtils.minutesToMillis(30)) {
                        BuildersKt.d(GlobalCoroutineScope.INSTANCE, null, null, new DlcPurchaseRefreshJob(null), 3, null);
                    }
                }
                // Any exception from the membership lookup counts as not a member.
                Object result;
                try {
                    result = ResultCompanion.constructor_impl(ServiceLocator.INSTANCE.getMembershipRepository().isMember());
                } catch (Throwable th) {
                    result = ResultCompanion.constructor_impl(ResultKt.createFailure(th));
                }
                Boolean boolResult = (Boolean) (ResultCompanion.isFailure_impl(result) ? null : result);
                if (boolResult == null) {
                    boolResult = false;
                }
                if (boolResult.booleanValue()) {
                    VibrateDialogs.this.showPatternDialog();
                } else {
                    try {
                        // Non-members get a notice instead of the pattern dialog. A failure
                        // showing it is logged and reported rather than thrown.
                        Logger2.INSTANCE.show("该功能仅限会员使用");
                    } catch (Exception e) {
                        AppLogger.logError(e);
                        CrashReporter.getInstance().recordException(e);
                    }
                }
                // Repeats the refresh request and the membership lookup. If this second lookup
                // fails or reports no membership, the stored mode goes back to 0, so it does not
                // stay at 3.
                if (PurchaseConfig.isCheckEnabled()) {
                    long lastDlcPurchaseCheckTime2 = DlcPurchaseRepository.instance.getLastCheckTime();
                    if (System.currentTimeMillis() - lastDlcPurchaseCheckTime2 >= TimeUtils.minutesToMillis(30)) {
                        BuildersKt.d(GlobalCoroutineScope.INSTANCE, null, null, new DlcPurchaseRefreshJob(null), 3, null);
                    }
                }
                Object recheckResult;
                try {
                    recheckResult = ResultCompanion.constructor_impl(ServiceLocator.INSTANCE.getMembershipRepository().isMember());
                } catch (Throwable th) {
                    recheckResult = ResultCompanion.constructor_impl(ResultKt.createFailure(th));
                }
                if (ResultCompanion.isFailure_impl(recheckResult)) {
                    recheckResult = null;
                }
                Boolean recheck = (Boolean) recheckResult;
                if (!(recheck != null ? recheck.booleanValue() : false)) {
                    SharedPreferences.Editor editor2 = AppPrefs.getPreferences().edit();
                    Intrinsics.d(editor2, "editor");
                    editor2.putInt("POMO_VIBRATE_MODE", 0);
                    editor2.apply();
                }
            }
        }
    }

    /**
     * Forwards the dialog's dismissal to onDismissAction.
     */
    public final class DismissActionListener extends Lambda implements Function1 {

        public DismissActionListener() {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            invoke((MaterialDialog) o);
            return Unit.INSTANCE;
        }

        public final void invoke(@NotNull MaterialDialog it) {
            Intrinsics.e(it, "it");
            VibrateDialogs.this.onDismissAction.invoke();
        }
    }
}
