/*
 * The caller sets a listener, then calls create to get a MaterialDialog to show. The fields start
 * at coin and at coin + coinRange, and OK reads them back the same way, so a stored reward returns
 * unchanged. For example, coin 10 and range 5 show 10 and 15, and OK hands on (10, 5, box).
 */
package unnamed;

import android.content.Context;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;

import net.galmetec.lifeup.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

/**
 * Asks for a coin reward as its lowest and highest number. Confirming hands on the lowest
 * number, the range up to the highest (0 when the highest is not above the lowest) and whether
 * automatic calculation was ticked.
 */
public final class DateRangePickerDialog {
    @NotNull
    private final Context context;
    /**
     * Stays null until setOnConfirmListener is called; OK then hands nothing on.
     */
    @Nullable
    private Function3<? super Long, ? super Long, ? super Boolean, ?> onConfirm;

    public DateRangePickerDialog(@NotNull Context context) {
        this.context = context;
    }

    public final void setOnConfirmListener(@NotNull Function3<? super Long, ? super Long, ? super Boolean, ?> listener) {
        this.onConfirm = listener;
    }

    /** Mask bit 8 leaves showAutoOption at its default, false. */
    @NotNull
    public static MaterialDialog create(@NotNull DateRangePickerDialog dialog, boolean isAuto, long coin, long coinRange,
            boolean showAutoOption, int mask, @Nullable Object marker) {
        // With bit 8 set, false is used whatever showAutoOption says; isAuto, coin and coinRange
        // are always passed through.
        return dialog.create(isAuto, coin, coinRange, (mask & 8) == 0 && showAutoOption);
    }

    /** The dialog with the given numbers filled in; the auto box shows only with showAutoOption. */
    @NotNull
    public final MaterialDialog create(boolean isAuto, long coin, long coinRange, boolean showAutoOption) {
        EditText min = numberInput(R.string.til_coin_min_hint, coin);
        EditText max = numberInput(R.string.til_coin_max_hint, coin + coinRange);
        CheckBox auto = new CheckBox(context);
        auto.setText(R.string.dialog_input_coin_enable_auto_sum);
        // The box is filled from isAuto even when it is left out of the layout, so a hidden box
        // still hands isAuto back on OK.
        auto.setChecked(isAuto);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(min);
        content.addView(max);
        if (showAutoOption) {
            content.addView(auto);
        }
        MaterialDialog materialDialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
        materialDialog.title(R.string.to_do_item_detail_coin_reward, null);
        DialogCustomViewExtKt.customView(materialDialog, null, content, false, false, false, false);
        materialDialog.positiveButton(R.string.btn_ok, null, it -> {
            // Empty or non-numeric text reads as 0. The range is never negative: low 20 and high
            // 15 give max(0, -5) = 0, while low 10 and high 25 give 15.
            long low = number(min);
            long high = number(max);
            if (onConfirm != null) {
                onConfirm.invoke(low, Math.max(0L, high - low), auto.isChecked());
            }
            return kotlin.Unit.INSTANCE;
        });
        materialDialog.negativeButton(R.string.btn_cancel, null, null);
        return materialDialog;
    }

    private EditText numberInput(int hint, long value) {
        EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint(hint);
        input.setText(String.valueOf(value));
        return input;
    }

    /**
     * toLongOrNull gives null for empty text or a number beyond the long range, and each of these
     * becomes 0.
     */
    private static long number(EditText input) {
        Long value = StringsKt.toLongOrNull(input.getText().toString());
        return value == null ? 0L : value;
    }
}
