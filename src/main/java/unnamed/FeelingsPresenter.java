package unnamed;

import java.util.Date;

import net.galmetec.lifeup.models.FeelingsModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The feelings list's presenter: pages through the entries under the chosen filter. */
public interface FeelingsPresenter {
    void loadFeelings();

    void loadMore(boolean refresh);

    void setFilterDate(@Nullable Date date);

    void setTitleFilter(@NotNull String title);

    void setContentFilter(@NotNull String content);

    boolean toggleFavoriteFilter();

    void clearFilter();

    void deleteFeelings(@Nullable FeelingsModel feelingsModel);

    /** Default-argument bridge: bit 0 of mask set means refresh takes its default, false. */
    final class DefaultImpls {
        public static void loadMore$default(FeelingsPresenter presenter, boolean refresh, int mask, Object marker) {
            presenter.loadMore((mask & 1) != 0 ? false : refresh);
        }
    }
}
