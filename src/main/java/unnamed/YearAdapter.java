/*
 * Binds MonthItem entries to YearView items in a RecyclerView. The view class comes from
 * CalendarConfig, so setCalendarConfig must be called before the first holder is created, because
 * onCreateHolder reads config without a null check. Every bound view also receives the current
 * year and month stored by setCurrentDate.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.DefaultYearView;
import com.haibin.calendarview.YearView;

public final class YearAdapter extends BaseRecyclerAdapter<MonthItem> {
    public CalendarConfig config;
    public int currentYear;
    public int currentMonth;

    /**
     * Casts the item view to YearView and applies the config once, when the holder is created, not
     * on each bind.
     */
    public static class YearViewHolder extends RecyclerView.ViewHolder {
        public YearView yearView;

        public YearViewHolder(View view, CalendarConfig calendarConfig) {
            super(view);
            this.yearView = (YearView) view;
            this.yearView.setup(calendarConfig);
        }
    }

    public YearAdapter(Context context) {
        super(context);
    }

    /**
     * With no custom class name, the default view is used. Otherwise the configured class is built
     * by reflection through its one-argument Context constructor. Any failure there, such as a
     * missing constructor, a class that is not a YearView or an exception in the constructor,
     * falls back to the default view.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup viewGroup, int i) {
        YearView yearView;
        if (TextUtils.isEmpty(this.config.getYearViewClassName())) {
            yearView = new DefaultYearView(context);
        } else {
            try {
                yearView = (YearView) this.config.getYearViewClass().getConstructor(new Class[]{Context.class}).newInstance(new Object[]{context});
            } catch (Exception e) {
                e.printStackTrace();
                yearView = new DefaultYearView(context);
            }
        }
        yearView.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
        return new YearViewHolder(yearView, this.config);
    }

    /**
     * Calls c with the item's year and month, then e with the adapter's stored current year and
     * month. The holder must be a YearViewHolder, and onCreateHolder only builds that type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, MonthItem monthItem, int i) {
        YearView yearView = ((YearViewHolder) viewHolder).yearView;
        yearView.c(monthItem.getYear(), monthItem.getMonth());
        yearView.e(this.currentYear, this.currentMonth);
    }

    /**
     * Only stores the values; views that are already bound keep the old date until they are bound
     * again.
     */
    public final void setCurrentDate(int i, int i2) {
        this.currentYear = i;
        this.currentMonth = i2;
    }

    public final void setCalendarConfig(CalendarConfig calendarConfig) {
        this.config = calendarConfig;
    }
}
