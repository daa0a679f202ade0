/*
 * Builds, caches and hands out the app's date and time formatters, and turns dates into short
 * labels for task tags. The date order comes from the stored "date_format" option, or from the app
 * language when that option is unset, and the time style comes from a 24-hour flag. The holder
 * object creates a single instance on first access and fills its formats right away. Each cached
 * getter calls updateFormats again when clearFormats has nulled its field. getDateLabel and
 * getSimpleDateLabel return a state code with the text, and formatTagText uses that code to pick a
 * start or deadline template.
 */
package unnamed

import unnamed.LocaleUtils as MultiLanguageUtils
import unnamed.FeatureFlags2 as SharedPreferencesUtils
import android.content.Context
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs
import net.galmetec.lifeup.R
import net.galmetec.lifeup.application.LifeUpApplication
import net.galmetec.lifeup.application.LifeUpApplication.Companion.getLifeUpApplication as getApplicationContext

/**
 * Its public constructor lets callers create separate instances, but the rest of this class reads
 * shared state only through getInstance.
 */
class DateFormatHelper {
    companion object {
        fun getInstance(): DateFormatHelper {
            // Goes through the holder object, which the JVM initializes once, on first access, so
            // the instance is created lazily and only once.
            return InstanceHolder.getInstance()
        }
    }

    private object InstanceHolder {
        /**
         * The apply block runs updateFormats before the instance is published, so the first getter
         * call finds its formats already built.
         */
        @JvmField
        val instance: DateFormatHelper = DateFormatHelper().apply { updateFormats(is24Hours()) }
        fun getInstance(): DateFormatHelper {
            return instance
        }
    }


    // year first
    fun initYearFirstFormats(is24Hour: Boolean, locale: Locale) {
        // With is24Hour true the patterns are "HH:mm:ss" and "HH:mm", so the long format here
        // becomes "yyyy/MM/dd HH:mm:ss". With false they are "hh:mm:ss a" and "hh:mm a".
        val timePattern = getTimePattern(is24Hour)
        val shortTimePattern = getShortTimePattern(is24Hour)
        // Each formatter stores the default time zone as it is now. A later zone change reaches
        // these cached formats only when updateFormats runs again.
        dateOnlyFormat = SimpleDateFormat("yyyy/MM/dd", locale).apply { timeZone = TimeZone.getDefault() }
        dateWithLongTimeFormat = SimpleDateFormat("yyyy/MM/dd $timePattern", locale).apply { timeZone = TimeZone.getDefault() }
        dateWithShortTimeFormat = SimpleDateFormat("yyyy/MM/dd $shortTimePattern", locale).apply { timeZone = TimeZone.getDefault() }
        this.timeFormat = SimpleDateFormat(timePattern, locale).apply { timeZone = TimeZone.getDefault() }
    }

    // day first
    fun initDayFirstFormats(is24Hour: Boolean, locale: Locale) {
        val timePattern = getTimePattern(is24Hour)
        val shortTimePattern = getShortTimePattern(is24Hour)
        // The 5th day of the 3rd month formats as "05/03/yyyy" here, and as "yyyy/03/05" with the
        // year-first set.
        dateOnlyFormat = SimpleDateFormat("dd/MM/yyyy", locale).apply { timeZone = TimeZone.getDefault() }
        dateWithLongTimeFormat = SimpleDateFormat("dd/MM/yyyy $timePattern", locale).apply { timeZone = TimeZone.getDefault() }
        dateWithShortTimeFormat = SimpleDateFormat("dd/MM/yyyy $shortTimePattern", locale).apply { timeZone = TimeZone.getDefault() }
        this.timeFormat = SimpleDateFormat(timePattern, locale).apply { timeZone = TimeZone.getDefault() }
    }

    // month first
    fun initMonthFirstFormats(is24Hour: Boolean, locale: Locale) {
        val timePattern = getTimePattern(is24Hour)
        val shortTimePattern = getShortTimePattern(is24Hour)

        // Same layout as the other two init methods, with the month first: the 5th day of the 3rd
        // month becomes "03/05/yyyy".
        dateOnlyFormat = SimpleDateFormat("MM/dd/yyyy", locale).apply { timeZone = TimeZone.getDefault() }
        dateWithLongTimeFormat = SimpleDateFormat("MM/dd/yyyy $timePattern", locale).apply { timeZone = TimeZone.getDefault() }
        dateWithShortTimeFormat = SimpleDateFormat("MM/dd/yyyy $shortTimePattern", locale).apply { timeZone = TimeZone.getDefault() }
        this.timeFormat = SimpleDateFormat(timePattern, locale).apply { timeZone = TimeZone.getDefault() }
    }

    // date_format: 0 = day first, 1 = year first, 2 = month first, -1 = unset (chosen by app language)
    fun updateFormats(is24Hour: Boolean = is24Hours()) {
        // One locale lookup is shared by whichever init method runs, so all four formats agree on
        // language.
        val locale: Locale = MultiLanguageUtils.getCurrentLocale(getApplicationContext())
        val dateFormat: Int = SharedPreferencesUtils.optionsPrefs.getInt("date_format", -1)
        // The relative-time flag is reloaded from preferences on every rebuild, so the in-memory
        // value follows the stored one.
        displayingRelativeTime =
            SharedPreferencesUtils.optionsPrefs.getBoolean("isDisplayingRelativeTime", false)
        // A stored value other than -1, 0, 1 or 2 matches no branch and leaves the four fields as
        // they were.
        if (dateFormat != -1) {
            when (dateFormat) {
                0 -> initDayFirstFormats(is24Hour, locale)
                1 -> initYearFirstFormats(is24Hour, locale)
                2 -> initMonthFirstFormats(is24Hour, locale)
            }
            return
        }
        when {
            // With no stored choice, locales whose language starts with "zh" get year-first order
            // and every other locale gets day-first order.
            MultiLanguageUtils.getCurrentLocale(LifeUpApplication.getLifeUpApplication()).language.startsWith("zh") -> initYearFirstFormats(is24Hour, locale)
            else -> initDayFirstFormats(is24Hour, locale)
        }
    }

    /**
     * Once these are null, the next call to a cached getter rebuilds all four formats from the
     * current locale, time zone and preferences.
     */
    fun clearFormats() {
        dateOnlyFormat = null
        dateWithLongTimeFormat = null
        dateWithShortTimeFormat = null
        timeFormat = null
    }

    /**
     * A new instance is built on each call from the current locale and is not cached.
     */
    fun getMediumDateFormat(): DateFormat {
            return DateFormat.getDateInstance(DateFormat.MEDIUM, MultiLanguageUtils.getCurrentLocale(getApplicationContext()))
    }

    fun getMediumDateTimeFormat(): DateFormat {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,
            MultiLanguageUtils.getCurrentLocale(getApplicationContext())
        )
    }

    fun getDateOnlyFormat(): DateFormat {
        // Returns the cached format if it exists. Otherwise the !! relies on updateFormats having
        // set the field, which happens when date_format is -1, 0, 1 or 2.
        dateOnlyFormat?.run { return this }
        updateFormats(is24Hours())
        return dateOnlyFormat!!
    }

    fun getDateWithLongTimeFormat(): DateFormat {
        dateWithLongTimeFormat?.run { return this }
        updateFormats(is24Hours())
        return dateWithLongTimeFormat!!
    }

    fun getDateWithShortTimeFormat(): DateFormat {
        dateWithShortTimeFormat?.run { return this }
        updateFormats(is24Hours())
        return dateWithShortTimeFormat!!
    }

    // label states: 1 = relative days, 2 = with time, 3 = date only, 4 = today/tomorrow/yesterday without time
    fun getDateLabel(context: Context, date: Date, isEnd: Boolean): kotlin.Pair<Int, String> {
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = date
        // && binds tighter than ||, so this is true for a start date at exactly 23:59:59 or an end
        // date at exactly 00:00:00. Milliseconds are not checked. For example, a start at 23:59:59
        // today gives state 4 and "today" with no time.
        val isToEndOfTheDay: Boolean = !isEnd && calendar.get(Calendar.HOUR_OF_DAY) == 23
                && calendar.get(Calendar.MINUTE) == 59 &&
                calendar.get(Calendar.SECOND) == 59 ||
                isEnd && calendar.get(Calendar.HOUR_OF_DAY) == 0 &&
                calendar.get(Calendar.MINUTE) == 0 &&
                calendar.get(Calendar.SECOND) == 0

        // Today, tomorrow and yesterday are tested before relative time, so these three days get
        // their own words even when relative display is on.
        if (TimeUtils.isToday(date.time)) {
            // The time text uses a new SimpleDateFormat built from getShortTimePattern, which
            // reads the 24-hour preference on each call, rather than the cached formats.
            return if (isToEndOfTheDay) Pair(
                4,
                context.getString(R.string.today)
            )
            else Pair(
                2,
                context.getString(
                    R.string.today_with_time,
                    SimpleDateFormat(getShortTimePattern(),
                    MultiLanguageUtils.getCurrentLocale(getApplicationContext())).format(date)))
        } else if (TimeUtils.isTomorrow(date.time)) {
            return if (isToEndOfTheDay) Pair(
                4, context.getString(
                    R.string.tomorrow
                )
            )
            else Pair(
                2, context.getString(
                    R.string.tomorrow_with_time,
                    SimpleDateFormat(
                        getShortTimePattern(),
                        MultiLanguageUtils.getCurrentLocale(getApplicationContext())
                    ).format(date)
                )
            )
        } else if (TimeUtils.isYesterday(date.time)) {
            return if (isToEndOfTheDay) Pair(
                4, context.getString(
                    R.string.yesterday
                ))
            else Pair(2,
                context.getString(
                    R.string.yesterday_with_time,
                    SimpleDateFormat(
                        getShortTimePattern(),
                        MultiLanguageUtils.getCurrentLocale(getApplicationContext())
                    ).format(date)
                )
            )
        } else if (displayingRelativeTime) {
            // The +1 shifts the day count before the sign test. If daysBetween returns 2, the
            // label says 3 later. If it returns -3, differOfDays is -2, and ago = |−2 − 1| = 3.
            val differOfDays: Int = TimeUtils.daysBetween(Date(), date) + 1
            return if (differOfDays > 0) {
                Pair(1,
                    context.getString(R.string.relative_time_later_v2, differOfDays)
                )
            } else {
                // Subtracting 1 removes the shift added above, so the plural form is chosen from
                // the raw day count.
                val ago: Int = abs(differOfDays - 1)
                Pair(
                    1,
                    context.resources.getQuantityString(
                        R.plurals.duration_days_relative,
                        ago,
                        ago
                    )
                )
            }
        }
        // Dates outside the special cases fall back to the cached formats: state 3 shows the date
        // alone for a whole-day time, and state 2 shows the date with a short time.
        return if (isToEndOfTheDay) Pair(3, getDateOnlyFormat().format(date))
        else Pair(2, getDateWithShortTimeFormat().format(date))
    }

    /**
     * Works like getDateLabel but never shows a time. It returns only states 4, 1 or 3.
     */
    fun getSimpleDateLabel(context: Context, date: Date): Pair<Int, String> {
        if (TimeUtils.isToday(date.time)) {
            return Pair(4,
                context.getString(R.string.today)
            )
        } else if (TimeUtils.isTomorrow(date.time)) {
            return Pair(4,
                context.getString(R.string.tomorrow)
            )
        } else if (TimeUtils.isYesterday(date.time)) {
            return Pair(4,
                context.getString(R.string.yesterday)
            )
        } else if (getInstance().isDisplayingRelativeTime()) {
            val differOfDays: Int = TimeUtils.daysBetween(Date(), date) + 1
            return if (differOfDays > 0) {
                Pair(1,
                    context.getString(R.string.relative_time_later_v2, differOfDays)
                )
            } else {
                val ago: Int = abs(differOfDays - 1)
                Pair(
                    1,
                    context.resources.getQuantityString(
                        R.plurals.duration_days_relative,
                        ago,
                        ago
                    )
                )
            }
        }
        return Pair(3, getDateOnlyFormat().format(date))
    }

    // MMM dd EEE
    fun getMonthDayWeekFormat(): DateFormat {
        // A new formatter is built on each call. For "zh" languages the day follows the month with
        // no space and is followed by 日.
        return when {
            MultiLanguageUtils.getCurrentLocale(LifeUpApplication.getLifeUpApplication()).language.startsWith("zh") -> {
                SimpleDateFormat("MMMdd日 EEE", MultiLanguageUtils.getCurrentLocale(getApplicationContext())).apply {
                    timeZone = TimeZone.getDefault()
                }
            }
            else -> {
                SimpleDateFormat("MMM dd EEE", MultiLanguageUtils.getCurrentLocale(getApplicationContext())).apply {
                    timeZone = TimeZone.getDefault()
                }
            }
        }
    }

    // MMM dd
    fun getMonthDayFormat(): DateFormat {
        // Same choice as getMonthDayWeekFormat but without the weekday.
        return when {
            MultiLanguageUtils.getCurrentLocale(LifeUpApplication.getLifeUpApplication()).language.startsWith("zh") -> {
                SimpleDateFormat("MMMdd日", MultiLanguageUtils.getCurrentLocale(getApplicationContext())).apply {
                    timeZone = TimeZone.getDefault()
                }
            }
            else -> {
                SimpleDateFormat("MMM dd", MultiLanguageUtils.getCurrentLocale(getApplicationContext())).apply {
                    timeZone = TimeZone.getDefault()
                }
            }
        }
    }

    /**
     * Loaded in updateFormats and changed by setDisplayingRelativeTime. getDateLabel reads it
     * directly.
     */
    private var displayingRelativeTime: Boolean = false



    /**
     * Null means the format has not been built yet. The matching getter rebuilds it on demand.
     */
    private var dateOnlyFormat: DateFormat? = null
    private var dateWithLongTimeFormat: DateFormat? = null
    private var dateWithShortTimeFormat: DateFormat? = null



    /**
     * Only 0, 1 or 2 is stored. Any other index leaves the stored choice unchanged, but the
     * formats are still rebuilt. Nothing here writes -1 back.
     */
    fun setDateFormat(index: Int) {
        when (index) {
            0, 1, 2 -> {
                SharedPreferencesUtils.optionsPrefs.edit().putInt("date_format", index).apply()
            }
        }
        updateFormats()
    }



    fun setDisplayingRelativeTime(isDisplayingRelativeTime: Boolean) {
        // Writes only when the value changes. SharedPreferences apply() saves asynchronously. No
        // rebuild is needed because the labels read the field at call time.
        if (displayingRelativeTime != isDisplayingRelativeTime) {
            displayingRelativeTime = isDisplayingRelativeTime
            SharedPreferencesUtils.optionsPrefs.edit().run {
                putBoolean("isDisplayingRelativeTime", isDisplayingRelativeTime)
                apply()
            }
        }
    }

    fun isDisplayingRelativeTime(): Boolean {
        return displayingRelativeTime
    }

    /**
     * When isEnd is true the label has no time. Otherwise isHighlight is passed as getDateLabel's
     * isEnd, so a highlighted date counts as a whole day at 00:00:00 instead of 23:59:59.
     */
    fun  formatTagText(
        context: Context,
        date: Date,
        isHighlight: Boolean = false,
        isEnd: Boolean = false
    ): String {
        val dateLabel: Pair<Int, String> = if (isEnd) {
            getSimpleDateLabel(context, date)
        } else {
            getDateLabel(context, date, isHighlight)
        }
        val state: Int = dateLabel.first
        val dateString: String = dateLabel.second
        // isHighlight picks the tag_start templates and otherwise the tag_deadline ones. Both map
        // states 1 to 4 in the same order.
        return if (isHighlight) {
            // error() throws IllegalStateException for any state outside 1..4. Neither label
            // method returns such a state.
            when (state) {
                1 -> {
                    context.getString(
                        R.string.tag_start_v2_relative,
                        dateString
                    )
                }
                2 -> {
                    context.getString(
                        R.string.tag_start_v2_with_time,
                        dateString
                    )
                }
                3 -> {
                    context.getString(
                        R.string.tag_start_v2_with_date,
                        dateString
                    )
                }
                4 -> {
                    context.getString(
                        R.string.tag_start_v2_relative_special,
                        dateString
                    )
                }
                else -> error("unknown state")
            }
        } else {
            // State 2 can reach this branch only through getDateLabel, because getSimpleDateLabel
            // never returns it.
            when (state) {
                1 -> {
                    context.getString(R.string.tag_deadline_v2_relative,
                        dateString)
                }
                2 -> {
                    context.getString(R.string.tag_deadline_v2_with_time,
                        dateString)
                }
                3 -> {
                    context.getString(R.string.tag_deadline_v2_with_date,
                        dateString)
                }
                4 -> {
                    context.getString(R.string.tag_deadline_v2_relative_special,
                        dateString)
                }
                else -> error("unknown state")
            }
        }
    }

    /**
     * Shares the cache lifecycle of the three date fields. It is rebuilt by updateFormats and
     * nulled by clearFormats.
     */
    private var timeFormat: DateFormat? = null
    fun is24Hours(): Boolean {
        // Read from AppPrefs, a different store from optionsPrefs. When unset it defaults to true,
        // meaning 24-hour time.
        return AppPrefs.getPrefs().getBoolean("is_24_hours", true)
    }

    fun getCurrentLocale2(): Locale = MultiLanguageUtils.getCurrentLocale(LifeUpApplication.getLifeUpApplication())

    /**
     * Returns a month-and-day pattern with no year. Choice 1 (year first) gives "MM/dd", the same
     * as 2, and an unknown stored value gives "dd/MM".
     */
    fun getDatePattern(): String {
        val locale: Locale = MultiLanguageUtils.getCurrentLocale(LifeUpApplication.getLifeUpApplication())
        val dateFormat: Int =
            SharedPreferencesUtils.optionsPrefs.getInt("date_format", -1)
        if (dateFormat != -1) {
            return when (dateFormat) {
                0 -> "dd/MM"
                2 -> "MM/dd"
                1 -> "MM/dd"
                else -> "dd/MM"
            }
        }

        return when {
            // The unset case follows the same language rule as updateFormats.
            locale.language.startsWith("zh") -> "MM/dd"
            else -> "dd/MM"
        }
    }

    /**
     * Same lazy rebuild as the other cached getters. This format holds the long time pattern only.
     */
    fun getTimeFormat(): DateFormat {
        timeFormat?.run { return this }
        updateFormats(is24Hours())
        return timeFormat!!
    }

    fun getWeekdayFormat(): DateFormat {
        // Not cached. Each call uses the current locale.
        return SimpleDateFormat("EEE", MultiLanguageUtils.getCurrentLocale(getApplicationContext())).apply {
            timeZone = TimeZone.getDefault()
        }
    }


    /**
     * The default argument calls is24Hours() on each call, so callers that omit it always see the
     * current preference.
     */
    fun getTimePattern(is24Hour: Boolean = is24Hours()): String  = if (is24Hour) "HH:mm:ss" else "hh:mm:ss a"

    /**
     * getDateLabel uses this form for its time part, so preference changes reach labels right
     * away.
     */
    fun getShortTimePattern(is24Hour: Boolean = is24Hours()) = if (is24Hour) "HH:mm" else "hh:mm a"
}
