// Stand-in for the haibin CalendarView library (not on Maven Central): a month grid with "<" and
// ">" to change month; a day shows its marker (scheme) text, a tap selects it. Reports the
// selected day, month changes and year changes to the listeners; starts on today.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Rebuilds its whole grid in render after each month change, selection or new scheme map, and
 * tells the listeners of a change only after that rebuild.
 */
public class CalendarView extends LinearLayout {
    public interface OnCalendarSelectListener {
        /**
         * Never called in this stub, which sets no range, whereas the haibin view calls it when a
         * day outside its set range is chosen.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final Calendar today = day(java.util.Calendar.getInstance());
    private Calendar selected = today;
    private int shownYear = today.getYear();
    private int shownMonth = today.getMonth();
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearListener;
    private OnMonthChangeListener monthListener;
    private final TextView title;
    private final GridLayout grid;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        Button prev = new Button(context);
        prev.setText("<");
        prev.setOnClickListener(v -> showMonth(shownYear, shownMonth - 1));
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(v -> showMonth(shownYear, shownMonth + 1));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        header.addView(prev);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(next);
        addView(header);
        grid = new GridLayout(context);
        grid.setColumnCount(7);
        addView(grid);
        render();
    }

    private static Calendar day(java.util.Calendar c) {
        Calendar day = new Calendar();
        day.setYear(c.get(java.util.Calendar.YEAR));
        day.setMonth(c.get(java.util.Calendar.MONTH) + 1);
        day.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
        return day;
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    /** Marks the days that the map holds (keyed as {@link Calendar#toString()}) with their scheme text. */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        this.schemes = schemes == null ? new HashMap<>() : schemes;
        render();
    }

    /** Goes to the year {@code year}, at the month now shown. */
    public void showYearSelectLayout(int year) {
        showMonth(year, shownMonth);
    }

    /** Selects today and shows its month. */
    public void scrollToCurrent() {
        showMonth(today.getYear(), today.getMonth());
        select(today, false);
    }

    private void showMonth(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int oldYear = shownYear, oldMonth = shownMonth;
        shownYear = c.get(java.util.Calendar.YEAR);
        shownMonth = c.get(java.util.Calendar.MONTH) + 1;
        render();
        if (yearListener != null && oldYear != shownYear) yearListener.onYearChange(shownYear);
        if (monthListener != null && (oldYear != shownYear || oldMonth != shownMonth)) monthListener.onMonthChange(shownYear, shownMonth);
    }

    private void select(Calendar day, boolean isClick) {
        selected = day;
        render();
        if (selectListener != null) selectListener.onCalendarSelect(day, isClick);
    }

    /** A day's cell of the grid (the start command's `.DayView@<day - 1>`). */
    private static final class DayView extends TextView {
        DayView(Context context) {
            super(context);
        }
    }

    private void render() {
        title.setText(String.format(Locale.getDefault(), "%04d-%02d", shownYear, shownMonth));
        grid.removeAllViews();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        for (int i = 1; i < c.get(java.util.Calendar.DAY_OF_WEEK); i++) grid.addView(new TextView(getContext()));
        int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            c.set(java.util.Calendar.DAY_OF_MONTH, d);
            Calendar day = day(c);
            Calendar scheme = schemes.get(day.toString());
            TextView cell = new DayView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setText(scheme != null && scheme.getScheme() != null ? d + "\n" + scheme.getScheme() : String.valueOf(d));
            cell.setTypeface(null, day.toString().equals(selected.toString()) ? Typeface.BOLD : Typeface.NORMAL);
            cell.setOnClickListener(v -> select(day, true));
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            grid.addView(cell, lp);
        }
    }
}
