/*
 * Declares the achievement data operations: reading achievement definitions singly, by type or all
 * at once, reading and clearing per-id records, observing progress overall or for one type, and
 * suspend-style syncing and checking whether all are unlocked.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import java.util.List;

import net.galmetec.lifeup.models.achievement.AchievementInfoModel;
import net.galmetec.lifeup.models.achievement.AchievementRecordModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Methods taking a Continuation are suspend-style. getAchievementInfo may return null for an id;
 * getAchievementRecord2 is declared non-null.
 */
public interface AchievementService {
    void clearAchievementsRecord();

    /**
     * As with any Kotlin suspend function seen from Java, the returned Object is either the result
     * or the coroutine suspension marker.
     */
    @Nullable
    Object syncAchievements(@NotNull Continuation<? super Unit> continuation);

    @NotNull
    AchievementProgress observeRecords();

    @Nullable
    AchievementInfoModel getAchievementInfo(int id);

    void updateAchievementVersion(int version);

    @NotNull
    AchievementRecordModel getAchievementRecord2(int id);

    @Nullable
    Object checkAllUnlocked(@NotNull Continuation<? super Boolean> continuation);

    @NotNull
    AchievementProgress observeRecordsOf(int type);

    void reset();

    int countAchievements();

    @NotNull
    List<AchievementInfoModel> getAllAchievements();

    @NotNull
    List<AchievementInfoModel> getAchievementsByType(int type);
}
