/*
 * Runs when OK is pressed in the vibrate-pattern dialog. It turns the typed text into a long array
 * and saves it through TomatoStats.instance.setVibratePattern. The text is split on single spaces,
 * tokens that are not whole numbers are dropped, and only values from 0 up to
 * TimeUtils.secondsToMillis(30) are kept.
 */
package unnamed;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import net.galmetec.lifeup.databinding.DialogInputBinding;

import org.jetbrains.annotations.NotNull;

public final class PatternInputListener extends Lambda implements Function1 {
    public final DialogInputBinding $binding;

    public PatternInputListener(DialogInputBinding binding) {
        super(1);
        $binding = binding;
    }

    /**
     * Bridge for the generic Function1 interface: casts the argument to MaterialDialog and returns
     * Unit.
     */
    @Override
    public Object invoke(Object o) {
        invoke((MaterialDialog) o);
        return Unit.INSTANCE;
    }

    public final void invoke(@NotNull MaterialDialog it) {
        Intrinsics.checkNotNullParameter(it, "it");
        TextInputLayout textInputLayout = $binding.tilInput;
        Intrinsics.checkNotNullExpressionValue(textInputLayout, "binding.tilInput");
        // Splitting on single spaces yields empty tokens for doubled or trailing spaces. For
        // example, "500 abc  -5 " gives "500", "abc", "", "-5" and "", and toLongOrNull drops
        // "abc" and both empty tokens.
        Iterable parts = StringsKt.split(ViewUtilsKt.getText(textInputLayout), new String[]{" "}, false, 0);
        ArrayList<Long> durations = new ArrayList<>();
        for (String part : (Iterable<String>) parts) {
            Long duration = StringsKt.toLongOrNull(part);
            if (duration != null) {
                durations.add(duration);
            }
        }

        Collection<Long> validDurations = new ArrayList<>();
        Iterator<Long> iterator = durations.iterator();
        while (iterator.hasNext()) {
            Long element = iterator.next();
            long value = element.longValue();
            // Negative values such as the -5 above are dropped here. An input with no valid
            // numbers still saves an empty array.
            if (value >= 0 && value <= TimeUtils.secondsToMillis(30)) {
                validDurations.add(element);
            }
        }

        long[] pattern = CollectionsKt.toLongArray(validDurations);
        TomatoStats.instance.setVibratePattern(pattern);
    }
}
