package unnamed;

import kotlin.coroutines.Continuation;
import java.util.List;

import net.galmetec.lifeup.models.achievement.AchievementInfoModel;
import net.galmetec.lifeup.models.achievement.AchievementRecordModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Methods taking a Continuation are suspend-style. getAchievementInfo may return null for an id;
 * getAchievementRecord is declared non-null.
 */
public interface AchievementService {
    void initialize();

    @Nullable
    Object syncAchievements(@NotNull Continuation<? super Unit> continuation);

    @NotNull
    AchievementOverview getOverview();

    @Nullable
    AchievementInfoModel getAchievementInfo(int id);

    void checkAchievement(int id);

    @NotNull
    AchievementRecordModel getAchievementRecord(int id);

    @Nullable
    Object isUnlockAll(@NotNull Continuation<? super Boolean> continuation);

    @NotNull
    AchievementOverview getOverview(int categoryId);

    void reset();

    int countUnlocked();

    @NotNull
    List<AchievementInfoModel> getAchievementInfos();

    @NotNull
    List<AchievementInfoModel> getAchievementInfos(int categoryId);
}
