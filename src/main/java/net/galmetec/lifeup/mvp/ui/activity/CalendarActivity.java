/*
 * Shows a month calendar with scheme markers for the shown month and, below it, three tabbed pages
 * that follow the selected day. initView binds the header texts and calendar widgets, registers
 * the activity as the calendar's select, year and month listener, and builds the tab pager.
 * loadData and each month or year change ask the presenter for that month's markers through
 * refreshSchemes. A picked day is copied into the shared calendar field, which drives the header
 * texts, the pages' date and the two create entries of the overflow menu. A stored flag, toggled
 * from that menu, is passed to the presenter whenever markers are computed.
 */
package net.galmetec.lifeup.mvp.ui.activity;

import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import net.galmetec.lifeup.ui.mvvm.add.task.AddToDoItemActivity;
import net.galmetec.lifeup.base.MvpActivity;
import net.galmetec.lifeup.mvp.ui.fragment.CalendarPagerFragment;
import net.galmetec.lifeup.view.calendarview.FragmentAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActionType;
import unnamed.ActivityResultDispatcher;
import unnamed.Analytics;
import unnamed.AppPrefs;
import unnamed.AppThemeManager;
import unnamed.CalendarPagerPresenter;
import unnamed.CalendarPresenter;
import unnamed.FeatureFlags2;
import unnamed.LocaleUtils;
import unnamed.MessageView;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class CalendarActivity extends MvpActivity<Object, CalendarPresenter> implements MessageView, CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener, ActivityResultDispatcher {
    /**
     * Selected date. It starts as the moment the activity is created, and later only its year,
     * month and day are overwritten, so its time of day stays the creation time. Its millis are
     * what the overflow menu passes on as start time or deadline.
     */
    public Calendar calendar = Calendar.getInstance();

    public CalendarLayout mCalendarLayout;

    public CalendarView mCalendarView;

    public TextView mTextCurrentDay;

    /**
     * Month-day formatter from DateFormatProvider, built on first use. NONE mode skips locking, so
     * it is meant to be read from a single thread.
     */
    public final Lazy dateFormatLazy;
    /**
     * The three pager pages in tab order. They are set in initView and walked in onCalendarSelect,
     * which throws if a selection arrives before initView has run.
     */
    public ArrayList<Fragment> fragments;
    public TextView lunarText;
    public HashMap viewCache;
    public TextView monthDayText;

    /**
     * Short weekday formatter, used for the line under the date outside Chinese locales.
     */
    public final Lazy weekdayFormatLazy;
    /**
     * Year that the year-select layout opens at. It is set from the widget's current year in
     * initView and from each picked day.
     */
    public int currentYear;
    public TextView yearText;

    public CalendarActivity() {
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.NONE;
        this.dateFormatLazy = LazyKt.lazy(mode, DateFormatProvider.INSTANCE);
        this.weekdayFormatLazy = LazyKt.lazy(mode, WeekdayFormatProvider.INSTANCE);
    }

    /**
     * Static accessors that let the anonymous listeners below read and change the activity's
     * state. Those for late-bound views throw the uninitialized-property exception if called
     * before initView has assigned the view.
     */
    public static final Calendar access$getCalendar$p(CalendarActivity activity) {
        return activity.calendar;
    }

    public static final CalendarLayout access$getCalendarLayout$p(CalendarActivity activity) {
        CalendarLayout calendarLayout = activity.mCalendarLayout;
        if (calendarLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCalendarLayout");
            throw null;
        }
        return calendarLayout;
    }

    public static final CalendarView access$getCalendarView$p(CalendarActivity activity) {
        CalendarView calendarView = activity.mCalendarView;
        if (calendarView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCalendarView");
            throw null;
        }
        return calendarView;
    }

    public static final TextView access$getLunarText$p(CalendarActivity activity) {
        TextView textView = activity.lunarText;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTextLunar");
            throw null;
        }
        return textView;
    }

    public static final TextView access$getMonthDayText$p(CalendarActivity activity) {
        TextView textView = activity.monthDayText;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTextMonthDay");
            throw null;
        }
        return textView;
    }

    public static final TextView access$getYearText$p(CalendarActivity activity) {
        TextView textView = activity.yearText;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTextYear");
            throw null;
        }
        return textView;
    }

    public static final int access$getCurrentYear$p(CalendarActivity activity) {
        return activity.currentYear;
    }

    public static final boolean access$isIgnoreRepeatable$p(CalendarActivity activity) {
        return activity.isIgnoreRepeatableProgress();
    }

    public static final void access$setIgnoreRepeatable$p(CalendarActivity activity, boolean z) {
        activity.setIgnoreRepeatableProgress(z);
    }

    public static final void access$refreshSchemes(CalendarActivity activity, int i, int i2) {
        activity.refreshSchemes(i, i2);
    }

    /**
     * refreshSchemes reaches this presenter through getPresenter and passes a null map on when
     * none is attached.
     */
    @Override
    @NotNull
    public CalendarPagerPresenter createPresenter() {
        return new CalendarPagerPresenter();
    }

    /**
     * Toolbar colour: the fixed dark primary colour while dark mode is active, otherwise the
     * primary colour of the current app theme converted to an int.
     */
    public final int getThemeColor() {
        return FeatureFlags2.Companion.isDarkModeActive(getApplicationContext()) ? ContextCompat.getColor(this, net.galmetec.lifeup.R.color.theme_color_primary_DARK) : AppThemeManager.getInstance().getCurrentTheme().getColorPack().getPrimary().toColorInt();
    }

    /**
     * Stored flag, false when it has never been written. It is read on each marker refresh and
     * each time the overflow menu opens.
     */
    public final boolean isIgnoreRepeatableProgress() {
        return AppPrefs.getPreferences().getBoolean("ignoreRepeatableTaskProgress", false);
    }

    public final void setIgnoreRepeatableProgress(boolean z) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the refresh that follows a toggle already reads the new value.
        SharedPreferences.Editor editor = AppPrefs.getPreferences().edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("ignoreRepeatableTaskProgress", z);
        editor.apply();
    }

    /**
     * Gets the marker map for year i and month i2 (1-based, as the widget reports it, e.g. 3 for
     * March), honouring the ignore flag, and hands it to the calendar view.
     */
    public final void refreshSchemes(int i, int i2) {
        CalendarPresenter presenter = getPresenter();
        HashMap schemes = presenter != null ? presenter.getSchemes(i, i2, isIgnoreRepeatableProgress()) : null;
        CalendarView calendarView = this.mCalendarView;
        if (calendarView != null) {
            calendarView.setSchemeDate(schemes);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mCalendarView");
            throw null;
        }
    }

    @Override
    public void onCalendarOutOfRange(@Nullable com.haibin.calendarview.Calendar calendar) {
    }

    // Looks up a view by id once and keeps it for later calls.
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Each getter builds its formatter on the first call and returns the same instance afterwards.
     */
    public final DateFormat getDateFormat() {
        return (DateFormat) this.dateFormatLazy.getValue();
    }

    public final SimpleDateFormat getWeekdayFormat() {
        return (SimpleDateFormat) this.weekdayFormatLazy.getValue();
    }

    /**
     * Paging to another month reloads the markers for the newly shown month.
     */
    @Override
    public void onMonthChange(int i, int i2) {
        refreshSchemes(i, i2);
    }

    /**
     * On a year change the month-day text shows only the year. Markers are reloaded for the new
     * year together with the month the widget reports as current.
     */
    @Override
    public void onYearChange(int i) {
        TextView textView = this.monthDayText;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTextMonthDay");
            throw null;
        }
        textView.setText(String.valueOf(i));
        CalendarView calendarView = this.mCalendarView;
        if (calendarView != null) {
            refreshSchemes(i, calendarView.getCurMonth());
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mCalendarView");
            throw null;
        }
    }

    @Override
    @Nullable
    public Integer getLayoutResId() {
        return Integer.valueOf(2131492921);
    }

    @Override
    public void loadData() {
        // Initial marker load for the widget's current month. It throws if mCalendarView has not
        // been bound yet.
        CalendarView calendarView = this.mCalendarView;
        if (calendarView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCalendarView");
            throw null;
        }
        int curYear = calendarView.getCurYear();
        CalendarView calendarView2 = this.mCalendarView;
        if (calendarView2 != null) {
            refreshSchemes(curYear, calendarView2.getCurMonth());
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mCalendarView");
            throw null;
        }
    }

    @Override
    public void initView() {
        ((RelativeLayout) findCachedView(net.galmetec.lifeup.R.id.rl_tool)).setBackgroundColor(getThemeColor());
        // Binds the header views by id. The null checks make a missing view fail here rather than
        // at its first use.
        View viewFindViewById = findViewById(net.galmetec.lifeup.R.id.tv_month_day);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(R.id.tv_month_day)");
        this.monthDayText = (TextView) viewFindViewById;
        View viewFindViewById2 = findViewById(net.galmetec.lifeup.R.id.tv_year);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(R.id.tv_year)");
        this.yearText = (TextView) viewFindViewById2;
        View viewFindViewById3 = findViewById(net.galmetec.lifeup.R.id.tv_lunar);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(R.id.tv_lunar)");
        this.lunarText = (TextView) viewFindViewById3;
        View viewFindViewById4 = findViewById(net.galmetec.lifeup.R.id.rl_tool);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "findViewById(R.id.rl_tool)");
        RelativeLayout relativeLayout = (RelativeLayout) viewFindViewById4;
        View viewFindViewById5 = findViewById(net.galmetec.lifeup.R.id.calendarView);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById5, "findViewById(R.id.calendarView)");
        this.mCalendarView = (CalendarView) viewFindViewById5;
        View viewFindViewById6 = findViewById(net.galmetec.lifeup.R.id.tv_current_day);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById6, "findViewById(R.id.tv_current_day)");
        this.mTextCurrentDay = (TextView) viewFindViewById6;
        TextView textView = this.monthDayText;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTextMonthDay");
            throw null;
        }
        // While the layout is not expanded, the tap only expands it. Otherwise the lunar and year
        // texts are hidden and the month-day text shows currentYear; onCalendarSelect shows them again
        // on the next selection.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (!CalendarActivity.access$getCalendarLayout$p(CalendarActivity.this).isExpand()) {
                    CalendarActivity.access$getCalendarLayout$p(CalendarActivity.this).expand();
                    return;
                }
                CalendarActivity.access$getCalendarView$p(CalendarActivity.this).showYearSelectLayout(CalendarActivity.access$getCurrentYear$p(CalendarActivity.this));
                CalendarActivity.access$getLunarText$p(CalendarActivity.this).setVisibility(8);
                CalendarActivity.access$getYearText$p(CalendarActivity.this).setVisibility(8);
                CalendarActivity.access$getMonthDayText$p(CalendarActivity.this).setText(String.valueOf(CalendarActivity.access$getCurrentYear$p(CalendarActivity.this)));
            }
        });
        ((FrameLayout) findViewById(net.galmetec.lifeup.R.id.flGoCurrent)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The go-to-today button scrolls the calendar back to the current date.
                CalendarActivity.access$getCalendarView$p(CalendarActivity.this).scrollToCurrent();
            }
        });
        // The month-day listener above reads this field only when tapped, so binding it after that
        // listener is registered is enough.
        View viewFindViewById7 = findViewById(net.galmetec.lifeup.R.id.calendarLayout);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById7, "findViewById(R.id.calendarLayout)");
        this.mCalendarLayout = (CalendarLayout) viewFindViewById7;
        CalendarView calendarView = this.mCalendarView;
        if (calendarView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCalendarView");
            throw null;
        }
        // From here on the activity receives the select, year and month callbacks, and these use
        // the header texts bound above.
        calendarView.setOnCalendarSelectListener(this);
        CalendarView calendarView2 = this.mCalendarView;
        if (calendarView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCalendarView");
            throw null;
        }
        calendarView2.setOnYearChangeListener(this);
        CalendarView calendarView3 = this.mCalendarView;
        if (calendarView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCalendarView");
            throw null;
        }
        calendarView3.setOnMonthChangeListener(this);
        CalendarView calendarView4 = this.mCalendarView;
        if (calendarView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCalendarView");
            throw null;
        }
        // The header starts on the widget's current date: the year text, the month-day text from
        // the month-day format, "today" under it, and the day number in the current-day text.
        int curYear = calendarView4.getCurYear();
        this.currentYear = curYear;
        TextView textView2 = this.yearText;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTextYear");
            throw null;
        }
        textView2.setText(String.valueOf(curYear));
        Calendar selectedCalendar = this.calendar;
        int year = this.currentYear;
        CalendarView calendarView5 = this.mCalendarView;
        if (calendarView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCalendarView");
            throw null;
        }
        // Widget months start at 1 and java.util.Calendar months at 0, so March arrives as 3 and
        // is stored as 2 (Calendar.MARCH).
        int month = calendarView5.getCurMonth() - 1;
        CalendarView calendarView6 = this.mCalendarView;
        if (calendarView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCalendarView");
            throw null;
        }
        selectedCalendar.set(year, month, calendarView6.getCurDay());
        TextView textView3 = this.monthDayText;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTextMonthDay");
            throw null;
        }
        DateFormat dateFormat = getDateFormat();
        Calendar calendar = this.calendar;
        Intrinsics.checkNotNullExpressionValue(calendar, "mCalendar");
        textView3.setText(dateFormat.format(calendar.getTime()));
        TextView textView4 = this.lunarText;
        if (textView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTextLunar");
            throw null;
        }
        textView4.setText(getString(net.galmetec.lifeup.R.string.today));
        TextView textView5 = this.mTextCurrentDay;
        if (textView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTextCurrentDay");
            throw null;
        }
        CalendarView calendarView7 = this.mCalendarView;
        if (calendarView7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCalendarView");
            throw null;
        }
        textView5.setText(String.valueOf(calendarView7.getCurDay()));
        ((ImageView) findCachedView(net.galmetec.lifeup.R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CalendarActivity.this.onBackPressed();
            }
        });
        // Pager of three CalendarPagerFragment pages. The titles and the page types 0, 1 and 2 are
        // added in the same order, so tab k shows page type k.
        final ViewPager viewPager = (ViewPager) findViewById(net.galmetec.lifeup.R.id.vp_calendar);
        final TabLayout tabLayout = (TabLayout) findViewById(net.galmetec.lifeup.R.id.tab_calendar);
        final FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        fragmentAdapter.setTitles(new String[]{getString(net.galmetec.lifeup.R.string.calendar_tap_title_deadline_soon), getString(net.galmetec.lifeup.R.string.calendar_tap_title_processing), getString(net.galmetec.lifeup.R.string.calendar_tap_title_ended)});
        // The list is kept in fragments so that onCalendarSelect can pass each picked date to
        // every page.
        ArrayList<Fragment> fragmentList = this.fragments = new ArrayList<>();
        CalendarPagerFragment calendarPagerFragmentNewInstance = CalendarPagerFragment.Companion.newInstance();
        calendarPagerFragmentNewInstance.setPageType(0);
        Unit unit = Unit.INSTANCE;
        fragmentList.add(calendarPagerFragmentNewInstance);
        ArrayList<Fragment> arrayList2 = this.fragments;
        if (arrayList2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFragments");
            throw null;
        }
        CalendarPagerFragment calendarPagerFragmentNewInstance2 = CalendarPagerFragment.Companion.newInstance();
        calendarPagerFragmentNewInstance2.setPageType(1);
        arrayList2.add(calendarPagerFragmentNewInstance2);
        ArrayList<Fragment> arrayList3 = this.fragments;
        if (arrayList3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFragments");
            throw null;
        }
        CalendarPagerFragment calendarPagerFragmentNewInstance3 = CalendarPagerFragment.Companion.newInstance();
        calendarPagerFragmentNewInstance3.setPageType(2);
        arrayList3.add(calendarPagerFragmentNewInstance3);
        ArrayList<Fragment> arrayList4 = this.fragments;
        if (arrayList4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFragments");
            throw null;
        }
        fragmentAdapter.setFragments(arrayList4);
        Intrinsics.checkNotNullExpressionValue(viewPager, "viewPager");
        viewPager.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
        ((ImageView) findCachedView(net.galmetec.lifeup.R.id.iv_more_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The menu is rebuilt on every tap. Its first entry therefore offers the opposite
                // of the stored flag: ignoring when it is off, showing again when it is on.
                PopupMenu popupMenu = new PopupMenu(CalendarActivity.this, view);
                if (CalendarActivity.access$isIgnoreRepeatable$p(CalendarActivity.this)) {
                    popupMenu.getMenu().add(CalendarActivity.this.getString(net.galmetec.lifeup.R.string.calendar_show_repeat_progress)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public final boolean onMenuItemClick(MenuItem it) {
                            // Flips the flag, then reloads the markers for the widget's current
                            // month so they match the new setting.
                            CalendarActivity.access$setIgnoreRepeatable$p(CalendarActivity.this, false);
                            int curYear2 = CalendarActivity.access$getCalendarView$p(CalendarActivity.this).getCurYear();
                            int curMonth = CalendarActivity.access$getCalendarView$p(CalendarActivity.this).getCurMonth();
                            CalendarActivity.access$refreshSchemes(CalendarActivity.this, curYear2, curMonth);
                            return true;
                        }
                    });
                } else {
                    popupMenu.getMenu().add(CalendarActivity.this.getString(net.galmetec.lifeup.R.string.calendar_ignore_repeat_progress)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public final boolean onMenuItemClick(MenuItem it) {
                            // Same steps as the other toggle, with the flag set to true.
                            CalendarActivity.access$setIgnoreRepeatable$p(CalendarActivity.this, true);
                            int curYear2 = CalendarActivity.access$getCalendarView$p(CalendarActivity.this).getCurYear();
                            int curMonth = CalendarActivity.access$getCalendarView$p(CalendarActivity.this).getCurMonth();
                            CalendarActivity.access$refreshSchemes(CalendarActivity.this, curYear2, curMonth);
                            return true;
                        }
                    });
                }
                // Opens the add-item screen with the selected date's millis as the start time. The
                // time of day comes from the calendar field, as described there.
                popupMenu.getMenu().add(net.galmetec.lifeup.R.string.calendar_page_create_as_start_time).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public final boolean onMenuItemClick(final MenuItem menuItem) {
                        AddToDoItemActivity.Companion launcher = AddToDoItemActivity.Companion;
                        CalendarActivity activity = CalendarActivity.this;
                        Calendar calendar2 = CalendarActivity.access$getCalendar$p(activity);
                        Intrinsics.checkNotNullExpressionValue(calendar2, "mCalendar");
                        launcher.launchWithStartTime(activity, calendar2.getTimeInMillis());
                        return true;
                    }
                });
                // Same as above, but the millis are passed as the deadline.
                popupMenu.getMenu().add(net.galmetec.lifeup.R.string.calendar_page_create_as_deadline).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public final boolean onMenuItemClick(final MenuItem menuItem) {
                        AddToDoItemActivity.Companion launcher = AddToDoItemActivity.Companion;
                        CalendarActivity context = CalendarActivity.this;
                        Calendar calendar2 = CalendarActivity.access$getCalendar$p(context);
                        Intrinsics.checkNotNullExpressionValue(calendar2, "mCalendar");
                        launcher.launchWithDeadline(context, calendar2.getTimeInMillis());
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
        // Records one calendar-browse event each time the view is set up.
        Analytics.Companion.getInstance().track(ActionType.BROWSE_CALENDAR.getActionId());
    }

    @Override
    public void onCalendarSelect(@NotNull com.haibin.calendarview.Calendar calendar, boolean isClick) {
        Intrinsics.checkNotNullParameter(calendar, "calendar");
        // Copies the picked date into the shared calendar, converting the widget's 1-based month
        // to Calendar's 0-based one. The create entries in the overflow menu read this value.
        this.calendar.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        TextView textView = this.lunarText;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTextLunar");
            throw null;
        }
        // 0 is View.VISIBLE. This undoes the View.GONE (8) set by the month-day tap that opened
        // year selection.
        textView.setVisibility(0);
        TextView textView2 = this.yearText;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTextYear");
            throw null;
        }
        textView2.setVisibility(0);
        TextView textView3 = this.monthDayText;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTextMonthDay");
            throw null;
        }
        DateFormat dateFormat = getDateFormat();
        Calendar calendar2 = this.calendar;
        Intrinsics.checkNotNullExpressionValue(calendar2, "mCalendar");
        textView3.setText(dateFormat.format(calendar2.getTime()));
        TextView textView4 = this.yearText;
        if (textView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTextYear");
            throw null;
        }
        textView4.setText(String.valueOf(calendar.getYear()));
        TextView textView5 = this.lunarText;
        if (textView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTextLunar");
            throw null;
        }
        String lunar;
        // Under a Chinese locale the line shows the lunar date supplied by the calendar widget.
        // Elsewhere it shows the short weekday, e.g. "Mon" in an English locale.
        if (LocaleUtils.INSTANCE.isChinese()) {
            lunar = calendar.getLunar();
        } else {
            SimpleDateFormat weekdayFormat = getWeekdayFormat();
            Calendar calendar3 = this.calendar;
            Intrinsics.checkNotNullExpressionValue(calendar3, "mCalendar");
            lunar = weekdayFormat.format(calendar3.getTime());
        }
        textView5.setText(lunar);
        // Remembered so that the next month-day tap opens year selection at this year.
        this.currentYear = calendar.getYear();
        ArrayList<Fragment> arrayList = this.fragments;
        if (arrayList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFragments");
            throw null;
        }
        // Every CalendarPagerFragment page gets the picked date with the month already 0-based.
        // Other entries are skipped.
        Iterator<Fragment> it = arrayList.iterator();
        while (it.hasNext()) {
            Fragment fragment = it.next();
            if (fragment instanceof CalendarPagerFragment) {
                ((CalendarPagerFragment) fragment).setDate(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
            }
        }
    }
}
