/*
 * Combines a date picker's date with a time picker's hour and minute, and tests whether that
 * moment is not before now.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.widget.TimePicker;

import com.afollestad.date.DatePicker;

import java.util.Calendar;

import org.jetbrains.annotations.NotNull;

public final class DatePickerUtils {

    public static final boolean isInFuture(@NotNull DatePicker datePicker, @NotNull TimePicker timePicker) {
        Intrinsics.checkParameterIsNotNull(datePicker, "datePicker");
        Intrinsics.checkParameterIsNotNull(timePicker, "timePicker");
        Calendar now = Calendar.getInstance();
        // Because the test is >=, a selection equal to the current millisecond counts as future.
        return getDateTime(datePicker, timePicker).getTimeInMillis() >= now.getTimeInMillis();
    }

    @NotNull
    public static final Calendar getDateTime(@NotNull DatePicker datePicker, @NotNull TimePicker timePicker) {
        Intrinsics.checkParameterIsNotNull(datePicker, "datePicker");
        Intrinsics.checkParameterIsNotNull(timePicker, "timePicker");

        // Only hour and minute are overwritten; the other calendar fields stay as getDate returned
        // them, and a null date ends in throwNpe.
        Calendar selectedDate = datePicker.getDate();
        if(selectedDate == null) {
            Intrinsics.throwNpe();
        }
        selectedDate.set(Calendar.HOUR_OF_DAY, TimePickerUtils.getHour(timePicker));
        selectedDate.set(Calendar.MINUTE, TimePickerUtils.getMinute(timePicker));
        return selectedDate;
    }

}
