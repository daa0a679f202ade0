package unnamed;

import androidx.fragment.app.Fragment;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.ui.mvvm.statistic_v2.StatisticsV2Fragment;

import androidx.core.os.BundleKt;

import kotlin.TuplesKt;

import org.jetbrains.annotations.NotNull;

/** The statistics module: the cards of StatisticsV2Fragment, under the main screen's drawer. */
public final class StatisticTab implements FragmentTab {
    @Override
    @NotNull
    public String getTag() {
        return StatisticsV2Fragment.class.getName();
    }

    @Override
    @NotNull
    public Fragment newInstance() {
        StatisticsV2Fragment fragment = new StatisticsV2Fragment();
        fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("isInBottomNaviBar", true)));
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
