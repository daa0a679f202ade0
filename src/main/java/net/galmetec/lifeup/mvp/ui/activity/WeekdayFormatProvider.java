/*
 * Lazy initializer for CalendarActivity's weekday formatter. Each invoke builds a new "EEE"
 * SimpleDateFormat, which gives a short weekday name such as "Mon", in the helper's current locale
 * and set to the device's default time zone at creation.
 */
package net.galmetec.lifeup.mvp.ui.activity;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import unnamed.DateFormatHelper;
import kotlin.jvm.internal.Lambda;

public final class WeekdayFormatProvider extends Lambda<SimpleDateFormat> implements Function0<SimpleDateFormat> {
    public static final WeekdayFormatProvider INSTANCE = new WeekdayFormatProvider();

    public WeekdayFormatProvider() {
        super(0);
    }

    @Override
    @NotNull
    public final SimpleDateFormat invoke() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE", DateFormatHelper.Companion.getInstance().getCurrentLocale2());
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        return simpleDateFormat;
    }
}
