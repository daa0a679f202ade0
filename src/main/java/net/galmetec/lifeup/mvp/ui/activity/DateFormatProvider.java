/*
 * Lazy initializer for CalendarActivity's month-day formatter. Each invoke returns the shared
 * helper's month-day format, and the activity keeps the first result.
 */
package net.galmetec.lifeup.mvp.ui.activity;

import java.text.DateFormat;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import unnamed.DateFormatHelper;
import kotlin.jvm.internal.Lambda;

public final class DateFormatProvider extends Lambda<DateFormat> implements Function0<DateFormat> {
    public static final DateFormatProvider INSTANCE = new DateFormatProvider();

    public DateFormatProvider() {
        super(0);
    }

    @Override
    @NotNull
    public final DateFormat invoke() {
        return DateFormatHelper.Companion.getInstance().getMonthDayFormat();
    }
}
