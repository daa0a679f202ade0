/*
 * Runs LitePal queries over tomato records for one task or for all tasks. It sums start, end and
 * duration times, counts half and full tomatoes, and fetches recent, paged or today's records. One
 * shared instance is reached through the companion, which asks the holder class for its static
 * instance. Deleting marks rows with isDel instead of removing them, and every read query except
 * getLastTomato filters those rows out.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import android.content.ContentValues;

import java.util.List;

import net.galmetec.lifeup.models.TomatoModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.litepal.FluentQuery;
import org.litepal.LitePal;

/**
 * Access goes through getInstance, and that instance is created when SingletonHolder first loads.
 */
public final class TomatoRepository {

    @NotNull
    public static final Companion Companion = new Companion(null);

    /** The companion's instance, in the form Kotlin callers use. */
    @NotNull
    public static TomatoRepository getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {

        public Companion() {
        }

        @NotNull
        public final TomatoRepository getInstance() {
            return SingletonHolder.INSTANCE.getInstance();
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final class SingletonHolder {
        @NotNull
        public static final SingletonHolder INSTANCE = new SingletonHolder();

        @NotNull
        public static final TomatoRepository instance = new TomatoRepository(null);

        public SingletonHolder() {
        }

        @NotNull
        public final TomatoRepository getInstance() {
            return instance;
        }
    }

    public TomatoRepository() {
    }

    public /* synthetic */ TomatoRepository(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public final long getTotalStartTime(long taskId) {
        // Only undeleted rows for the task whose lastTime is null or at most 0 are summed here, so
        // rows that store a positive duration are counted by getTotalLastTime instead.
        FluentQuery where = LitePal.where("taskModelId = ? and isDel = 0 and (lastTime is null or lastTime <= 0)", String.valueOf(taskId));
        return ((Number) where.sum(TomatoModel.class, "startTime", Long.class)).longValue();
    }

    public final long getTotalEndTime(long taskId) {
        FluentQuery where = LitePal.where("taskModelId = ? and isDel = 0 and (lastTime is null or lastTime <= 0)", String.valueOf(taskId));
        return ((Number) where.sum(TomatoModel.class, "endTime", Long.class)).longValue();
    }

    public final long getTotalLastTime(long taskId) {
        // Sums lastTime only where it is positive. Together with the two sums above, this splits
        // each task's rows by whether they hold a duration.
        FluentQuery where = LitePal.where("taskModelId = ? and isDel = 0 and lastTime > 0", String.valueOf(taskId));
        return ((Number) where.sum(TomatoModel.class, "lastTime", Long.class)).longValue();
    }

    public final double getTotalMultiple(long taskId) {
        // A half counts as 0.5 and a full as 1. For example, a half sum of 3 and a full sum of 2
        // give 3 × 0.5 + 2 = 3.5.
        return (((double) getHalfTomatoCount(taskId)) * 0.5d) + ((double) getFullTomatoCount(taskId));
    }

    public final int getHalfTomatoCount(long taskId) {
        FluentQuery where = LitePal.where("taskModelId = ? and isHalf = ?and isAbandoned = ? and isDel = 0", String.valueOf(taskId), "1", "0");
        // This sums the multiple column instead of counting rows, so a single row with multiple 2
        // adds 2. Abandoned and deleted rows are excluded.
        return ((Number) where.sum(TomatoModel.class, "multiple", Integer.class)).intValue();
    }

    public final int getFullTomatoCount(long taskId) {
        FluentQuery where = LitePal.where("taskModelId = ? and isHalf = ? and isAbandoned = ? and isDel = 0", String.valueOf(taskId), "0", "0");
        return ((Number) where.sum(TomatoModel.class, "multiple", Integer.class)).intValue();
    }

    public final boolean deleteAll() {
        ContentValues contentValues = new ContentValues();
        // This marks every tomato row in the table as deleted, not just those of one task. The
        // result is true only if at least one row was updated.
        contentValues.put("isDel", Integer.valueOf(1));
        Unit unit = Unit.INSTANCE;
        return LitePal.updateAll(TomatoModel.class, contentValues) > 0;
    }

    @Nullable
    public final TomatoModel getLastTomato() {
        LitePal litePal = LitePal.INSTANCE;
        // Returns the table's last row even if it is marked deleted, and returns null when the
        // table is empty.
        return LitePal.findLast(TomatoModel.class);
    }

    @NotNull
    public final List<TomatoModel> getPagedTomatoes(int limit, int offset) {
        // Newest rows by createTime come first. Deleted rows are skipped, and so are rows whose
        // endTime is null, not positive, or equal to startTime. For example, a limit of 20 with an
        // offset of 40 gives the third page of 20.
        FluentQuery limitedQuery = LitePal.order("createTime desc").where("startTime != endTime and isDel = ? and endTime is not null and endTime > 0", "0").limit(limit);
        FluentQuery pagedQuery = limitedQuery.offset(offset);
        List<TomatoModel> find = pagedQuery.find(TomatoModel.class);
        return find;
    }

    @NotNull
    public final List<TomatoModel> getTodayTomatoes() {
        long todayFirstSec = TimeUtils.getTodayFirstSec();
        long todayLatestSec = TimeUtils.getTodayLatestSec();
        // Both bounds are strict, so a record starting exactly at today's first second or ending
        // exactly at its latest second is left out.
        FluentQuery where = LitePal.where("startTime > ? and endTime < ? and isDel = 0", String.valueOf(todayFirstSec), String.valueOf(todayLatestSec));
        List<TomatoModel> find = where.find(TomatoModel.class);
        return find;
    }
}
