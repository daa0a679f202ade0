/*
 * Looks up achievement records in the LitePal database by achievement id and can delete them all.
 * Callers reach one shared instance: Companion.getInstance passes through SingletonHolder, whose
 * static instance is built once when that holder class is first initialized. getOrCreateRecord
 * returns either the stored row or a fresh model, so callers decide when to persist it.
 */
package unnamed;

import net.galmetec.lifeup.models.achievement.AchievementRecordModel;

import org.jetbrains.annotations.NotNull;
import org.litepal.LitePal;

/**
 * 成就记录仓库类
 */
public final class AchievementRecordRepository {
    @NotNull
    public static final Companion Companion = new Companion();

    public static final class Companion {

        public Companion() {}

        @NotNull
        public final AchievementRecordRepository getInstance() {
            return AchievementRecordRepository.SingletonHolder.INSTANCE.getInstance();
        }
    }

    public static final class SingletonHolder {
        @NotNull
        public static final SingletonHolder INSTANCE = new SingletonHolder();
        @NotNull
        public static final AchievementRecordRepository instance = new AchievementRecordRepository();

        @NotNull
        public final AchievementRecordRepository getInstance() {
            return instance;
        }
    }

    public AchievementRecordRepository() {}

    /**
     * 获取或创建成就记录
     *
     * @param achievementId 成就ID
     * @return 成就记录
     */
    @NotNull
    public final AchievementRecordModel getOrCreateRecord(int achievementId) {
        // Only the first match is taken; if several rows share an id, the rest are ignored.
        AchievementRecordModel record = LitePal.where("achievementId = ?", String.valueOf(achievementId))
                .findFirst(AchievementRecordModel.class);
        if (record == null) {
            // This method does not save the new model; it only carries the requested id.
            record = new AchievementRecordModel();
            record.setAchievementId(achievementId);
        }
        return record;
    }

    public final int deleteAllRecords() {
        return LitePal.deleteAll(AchievementRecordModel.class);
    }
}
