/*
 * Text-change callback for the exp punishment factor dialog. Each edit parses the field into the
 * ObjectRef shared with ConfirmExpFactorAction and rewrites the dialog message as the base text
 * plus an example built from that value. The confirm action reads whatever value this watcher
 * stored last.
 */
package net.galmetec.lifeup.ui.deprecated.settings;

import androidx.fragment.app.Fragment;

import net.galmetec.lifeup.R;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref.ObjectRef;
import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.text.StringsKt;

public final class ExpFactorInputWatcher extends Lambda implements Function2 {
    public final ObjectRef<Float> inputNumber;
    public final MaterialDialog dialog;
    public final SettingCustomFragment fragment;

    public ExpFactorInputWatcher(ObjectRef<Float> inputNumber, MaterialDialog dialog, SettingCustomFragment fragment) {
        super(2);
        this.inputNumber = inputNumber;
        this.dialog = dialog;
        this.fragment = fragment;
    }

    public final void invoke(@NotNull MaterialDialog inputDialog, @NotNull CharSequence text) {
        ObjectRef<Float> objectRef = this.inputNumber;
        Float parsed = StringsKt.toFloatOrNull(text.toString());
        // Unparsable or empty text is stored as 0.2 here, where the coin watcher stores 0.0. So
        // clearing the field and confirming sets the exp factor to 0.2.
        objectRef.element = parsed == null ? Float.valueOf(0.2f) : parsed;
        MaterialDialog inputDialog2 = this.dialog;
        StringBuilder append = new StringBuilder().append(this.fragment.getString(R.string.dialog_input_exp_punishment_factor_message)).append("\n\n");
        Fragment settingCustomFragment = this.fragment;
        int dialog_input_exp_punishment_factor_message_example = R.string.dialog_input_exp_punishment_factor_message_example;
        Object[] objArr = new Object[2];
        Float f = this.inputNumber.element;
        // Argument 0 is the factor times 100, truncated to an int, and argument 1 is the factor:
        // typing 0.5 gives 50 and 0.5, and an empty field gives 20 and 0.2.
        objArr[0] = Integer.valueOf((int) (100 * (f != null ? f.floatValue() : 0.2f)));
        Float f2 = this.inputNumber.element;
        objArr[1] = Float.valueOf(f2 != null ? f2.floatValue() : 0.2f);
        inputDialog2.message(null, append.append(settingCustomFragment.getString(dialog_input_exp_punishment_factor_message_example, objArr)).toString(), null);
    }

    @Override
    public Object invoke(Object inputDialog, Object charSequence) {
        invoke((MaterialDialog) inputDialog, (CharSequence) charSequence);
        return Unit.INSTANCE;
    }
}
