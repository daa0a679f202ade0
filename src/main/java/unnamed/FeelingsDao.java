/*
 * Persistence interface for feelings records. Most list queries page with limit and offset. Each
 * method that takes a Continuation is a Kotlin suspend function: it returns its result, or a
 * suspension marker, as Object.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import java.util.Date;
import java.util.List;

import net.galmetec.lifeup.models.FeelingsModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FeelingsDao {

    @NotNull
    List<FeelingsModel> listFeelings(int limit, int offset);

    @NotNull
    List<FeelingsModel> listAllFeelings(int limit, int offset);

    @NotNull
    List<FeelingsModel> filterFeelings(int limit, int offset, @NotNull String filter);

    @NotNull
    List<FeelingsModel> searchFeelings(int limit, int offset, @NotNull String key);

    int countFeelings();

    @NotNull
    List<FeelingsModel> listFeelingsSince(int limit, int offset,
                                          @NotNull Date startDate);

    /**
     * Returns null when no record matches the relation type and date. The date itself may be null.
     */
    @Nullable
    FeelingsModel findFeelingsByDate(@NotNull DetailLauncher.RelateType relateType, @Nullable Long date);

    @Nullable
    Object hasFeelings(@NotNull Continuation<? super Boolean> continuation);

    void saveFeelings(@NotNull FeelingsModel feelingsModel);

    boolean isFeelingsExist(long feelingsID);

    /**
     * The timestamp narrows the page; the list arrives through the continuation, not as a direct
     * return type.
     */
    @Nullable
    Object listFeelingsPage(int limit, int offset, long timestamp, @NotNull Continuation<? super List<FeelingsModel>> continuation);
}
