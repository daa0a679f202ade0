package net.galmetec.lifeup.mvp.ui.activity;

import java.text.DateFormat;

import org.jetbrains.annotations.NotNull;

import unnamed.a62;
import unnamed.DateFormatUtils;
import unnamed.j72;

/**
 * Supplies the shared month-day format that the calendar header uses for the selected day.
 */
public final class DateFormatProvider extends j72<DateFormat> implements a62<DateFormat> {
    public static final DateFormatProvider INSTANCE = new DateFormatProvider();

    public DateFormatProvider() {
        super(0);
    }

    @Override
    @NotNull
    public final DateFormat invoke() {
        return DateFormatUtils.Companion.getInstance().getMonthDayFormat();
    }
}
