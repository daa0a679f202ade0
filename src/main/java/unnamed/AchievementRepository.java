/*
 * Reads achievement records through LitePal and gives every caller one shared repository object.
 * Companion.getInstance returns the instance that Holder builds once, when Holder is first loaded;
 * the repository keeps no state of its own. Each query passes the number it is given to LitePal as
 * a string argument and returns the matching AchievementInfoModel rows. Where an order is set,
 * rows are sorted by achievementId ascending.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

import net.galmetec.lifeup.models.achievement.AchievementInfoModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.litepal.FluentQuery;
import org.litepal.LitePal;

public final class AchievementRepository {

    @NotNull
    public static final Companion Companion = new Companion(null);

    public AchievementRepository() {
    }

    /**
     * Only Holder uses this constructor, and the marker argument is ignored.
     */
    public AchievementRepository(DefaultConstructorMarker marker) {
        this();
    }

    public final int count() {
        return LitePal.count(AchievementInfoModel.class);
    }

    @NotNull
    public final List<AchievementInfoModel> findByEventType(int eventType) {
        // Matching rows come back sorted by achievementId, so stored ids 3, 1, 2 are returned as
        // 1, 2, 3.
        FluentQuery fluentQuery = LitePal.order("achievementId asc").where("eventType = ?", String.valueOf(eventType));

        List<AchievementInfoModel> list = fluentQuery.find(AchievementInfoModel.class);
        return list;
    }

    @NotNull
    public final List<AchievementInfoModel> findAllOrdered() {
        FluentQuery fluentQuery = LitePal.order("achievementId asc");

        List<AchievementInfoModel> list = fluentQuery.find(AchievementInfoModel.class);
        return list;
    }

    public static final class Holder {
        @NotNull
        public static final Holder INSTANCE = new Holder();
        @NotNull
        public static final AchievementRepository instance = new AchievementRepository(null);
        @NotNull
        public final AchievementRepository getInstance() {
            return instance;
        }
    }

    @Nullable
    public final AchievementInfoModel findByAchievementId(int achievementId) {
        // Returns null when no row matches. No order is set, so if several rows share an id, the
        // database decides which one comes first.
        return LitePal.where("achievementId = ?", String.valueOf(achievementId)).findFirst(AchievementInfoModel.class);
    }

    @NotNull
    public final List<AchievementInfoModel> findByAchievementType(int achievementType) {
        // Unlike findByEventType, this query sets no order.
        FluentQuery fluentQuery = LitePal.where("achievementType = ?", String.valueOf(achievementType));

        List<AchievementInfoModel> list = fluentQuery.find(AchievementInfoModel.class);
        return list;
    }

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final AchievementRepository getInstance() {
            return Holder.INSTANCE.getInstance();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
