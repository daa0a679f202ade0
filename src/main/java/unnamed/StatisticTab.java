package unnamed;

import androidx.fragment.app.Fragment;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.ui.mvvm.statistics.StatisticsFragment;

import org.jetbrains.annotations.NotNull;

/** The statistics module: the charts of StatisticsFragment, under the main screen's drawer. */
public final class StatisticTab implements FragmentTab {
    @Override
    @NotNull
    public String getTag() {
        return StatisticsFragment.class.getName();
    }

    @Override
    @NotNull
    public Fragment newInstance() {
        StatisticsFragment fragment = new StatisticsFragment();
        fragment.setInBottomNaviBar(true);
        return fragment;
    }

    @Override
    public int getTitleRes() {
        return R.string.title_statistics;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_tab_statistic;
    }
}
