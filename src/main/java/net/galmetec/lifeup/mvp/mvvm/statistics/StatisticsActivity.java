/*
 * Statistics screen whose share action draws the page's content to a bitmap and opens a share
 * sheet. The sheet gets that picture and a date range built from the task chart's day count. The
 * day count comes from the StatisticsViewModel held by the statistics fragment.
 */
package net.galmetec.lifeup.mvp.mvvm.statistics;

import android.graphics.Bitmap;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.core.view.ViewKt;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.util.Date;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.base.MvvmActivity;
import net.galmetec.lifeup.ui.mvvm.statistic_v2.ShareBitmapBottomDialog;
import net.galmetec.lifeup.ui.mvvm.statistics.StatisticsViewModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.StatisticsDateRange;
import unnamed.StatisticsRepository;
import unnamed.TaskChartData;
import unnamed.TimeUtils;

/**
 * Overrides the layout id and adds the share action; all other behaviour is MvvmActivity's.
 */
public final class StatisticsActivity extends MvvmActivity {
    @Override
    @Nullable
    public Integer getLayoutId() {
        return Integer.valueOf(2131492925);
        //指定当前activity加载的布局资源文件
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_statistics, menu);
        return true;
    }

    /** Share: the page as a picture, over the task chart's days up to today, in the share sheet. */
    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        if (item.getItemId() != R.id.action_share) {
            return super.onOptionsItemSelected(item);
        }
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.fragment_statistics);
        // With the fragment as owner, this returns the ViewModel already in the fragment's store;
        // the factory is used only when none exists yet.
        TaskChartData tasks = new ViewModelProvider(page, new StatisticsViewModelFactory(StatisticsRepository.Companion.getInstance()))
                .get(StatisticsViewModel.class).getTaskLineChartData().getValue();
        // With no chart data yet, or no day count, the range falls back to a single day.
        int days = tasks == null || tasks.getDayCount() == null ? 1 : tasks.getDayCount();
        Date end = new Date();
        // The offset uses days - 1 because today is one of the days: 7 days gives daysToMillis(6),
        // and 1 day gives daysToMillis(0).
        Date start = new Date(end.getTime() - TimeUtils.daysToMillis(days - 1));
        // The scroll view's first child is drawn rather than the scroll view itself, so the
        // picture covers the whole content and not only the visible part.
        Bitmap picture = ViewKt.drawToBitmap(((ViewGroup) findViewById(R.id.scroll_view)).getChildAt(0), Bitmap.Config.ARGB_8888);
        new ShareBitmapBottomDialog(new StatisticsDateRange(start, end), picture, Bitmap.Config.ARGB_8888, "statistics")
                .show(getSupportFragmentManager(), "share");
        return true;
    }
}
