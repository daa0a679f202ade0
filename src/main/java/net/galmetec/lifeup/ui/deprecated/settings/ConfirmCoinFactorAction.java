/*
 * Positive-button handler of the coin punishment factor dialog: it validates the value shared with
 * CoinFactorInputWatcher, stores it in PunishmentConfig, shows it in the settings row and closes
 * the dialog. The dialog is created with noAutoDismiss, so an invalid value leaves it open for
 * correction.
 */
package net.galmetec.lifeup.ui.deprecated.settings;

import android.widget.TextView;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.databinding.FragmentSettingCustomBinding;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.functions.Function1;
import unnamed.PunishmentConfig;
import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import unnamed.ToastHelper;

public final class ConfirmCoinFactorAction extends Lambda implements Function1 {
    public final ObjectRef<Float> inputNumber;
    public final SettingCustomFragment fragment;
    public final MaterialDialog dialog;

    public ConfirmCoinFactorAction(ObjectRef<Float> inputNumber, SettingCustomFragment fragment, MaterialDialog dialog) {
        super(1);
        this.inputNumber = inputNumber;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public final void invoke(@NotNull MaterialDialog dialog) {
        Float f = this.inputNumber.element;
        // Only 0 to 5 inclusive pass. A null value, meaning the watcher has not stored anything
        // yet, is rejected. Because the bounds are written as negated comparisons, NaN fails them
        // too.
        if (f == null || !(f.floatValue() >= 0.0f) || !(this.inputNumber.element.floatValue() <= 5.0f)) {
            ToastHelper.Companion.show(this.fragment.getString(R.string.illegal_input));
            return;
        }
        PunishmentConfig.INSTANCE.setCoinFactor(this.inputNumber.element != null ? this.inputNumber.element.floatValue() : 0.0f);
        // The binding can be null once the fragment's view is gone; the factor is already saved,
        // and only the label update is skipped.
        FragmentSettingCustomBinding binding = SettingCustomFragment.getBinding(this.fragment);
        TextView textView = null;
        if (binding != null) {
            textView = binding.tvCoinPunishmentFactor;
        }
        if (textView != null) {
            textView.setText(String.valueOf(this.inputNumber.element));
        }
        this.dialog.dismiss();
    }

    @Override
    public Object invoke(Object inputDialog) {
        invoke((MaterialDialog) inputDialog);
        return Unit.INSTANCE;
    }
}
