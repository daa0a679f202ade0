/*
 * Reads and updates FeelingsModel rows through LitePal, treating isDel = 0 as the live set. The
 * simple list queries page with limit and offset and sort by createTime in the direction saved in
 * SortPreferences. The two task-based searches instead join taskmodel in raw SQL, always newest
 * first. They collect feeling ids from the cursor and then load each feeling by id. One shared
 * instance is handed out through Companion.getInstance.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.galmetec.lifeup.models.FeelingsModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.litepal.LitePal;

public final class FeelingsRepository {

    @NotNull
    public static final Companion Companion = new Companion(null);

    public FeelingsRepository() {
    }

    /**
     * Counts only rows whose isDel is 0, so soft-deleted rows are left out.
     */
    public final int countActive() {
        return LitePal.where("isDel = ?", "0").count(FeelingsModel.class);
    }

    /**
     * Soft-deletes every FeelingsModel row, already deleted ones included, by setting isDel to 1
     * with no condition. It returns true when at least one row changed, so an empty table gives
     * false.
     */
    public final boolean markAllDeleted() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("isDel", 1);

        Unit unitValue = Unit.INSTANCE;
        return LitePal.updateAll(FeelingsModel.class, contentValues) > 0;
    }

    @Nullable
    public final FeelingsModel findByRelatedId(long id) {
        // Neither this lookup nor findByTaskModelId filters on isDel, so either can return a
        // soft-deleted row; both return null when nothing matches.
        return (FeelingsModel) LitePal.where("relateType = 1 and relatedId = ?", String.valueOf(id))
                .findFirst(FeelingsModel.class);
    }

    @Nullable
    public final FeelingsModel findByTaskModelId(long id) {
        return (FeelingsModel) LitePal.where("taskModelId = ?", String.valueOf(id))
                .findFirst(FeelingsModel.class);
    }

    public final boolean hasGroupFeelings(long groupId) {
        // Fetches at most one live feeling of the group (limit 1, offset 0) only to test whether
        // any exists.
        return !findByGroupId(1, 0, groupId).isEmpty();
    }

    /** By creation time in the order the feelings list's sort sheet saved (SortPreferences). */
    private static String createTimeOrder() {
        // Any saved value other than "asc", null included, sorts newest first.
        return "asc".equals(SortPreferences.INSTANCE.loadOrder()) ? "createTime asc" : "createTime desc";
    }

    @NotNull
    public final List<FeelingsModel> findFavorites(int limit, int offset) {
        // Paging example: limit 20 and offset 40 return the 41st to 60th live favourites in the
        // saved order.
        List<FeelingsModel> list = LitePal.order(createTimeOrder())
                .where("isDel = ? and isFav = ?", "0", "1")
                .limit(limit)
                .offset(offset)
                .find(FeelingsModel.class);
        Intrinsics.checkNotNullExpressionValue(list, "find(T::class.java)");
        return list;
    }

    @NotNull
    public final List<FeelingsModel> findActive(int limit, int offset) {
        List<FeelingsModel> list = LitePal.order(createTimeOrder())
                .where("isDel = ?", "0")
                .limit(limit)
                .offset(offset)
                .find(FeelingsModel.class);
        Intrinsics.checkNotNullExpressionValue(list, "find(T::class.java)");
        return list;
    }

    @NotNull
    public final List<FeelingsModel> findByTaskContent(int limit, int offset, @NotNull String taskModelContent) {
        Intrinsics.checkNotNullParameter(taskModelContent, "taskModelContent");

        // The search text is wrapped in % so it matches anywhere in the task content. The sort is
        // fixed to newest first and ignores SortPreferences.
        Cursor cursor = LitePal.findBySQL(
                "SELECT taskmodel.id, taskmodel.content, feelingsmodel.id, feelingsmodel.createtime " +
                        "from taskmodel " +
                        "inner join feelingsmodel on feelingsmodel.taskmodelid = taskmodel.id " +
                        "where taskmodel.content like ? " +
                        "and feelingsmodel.isDel = ? " +
                        "ORDER BY feelingsmodel.createtime " +
                        "DESC LIMIT ? OFFSET ?",
                "%" + taskModelContent + "%", "0", String.valueOf(limit), String.valueOf(offset)
        );

        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop runs
        // zero times.
        cursor.moveToFirst();
        ArrayList taskModelIds = new ArrayList();

        while (!cursor.isAfterLast()) {
            // Column 0 holds the task id and is only logged; column 2 holds the feeling id, which
            // is the value kept.
            String logMessage = "find task model id = " + cursor.getLong(0);
            AppLogger.logDebug(logMessage);
            taskModelIds.add(cursor.getLong(2));
            cursor.moveToNext();
        }

        // The cursor is closed before the per-id lookups, so it is not held open during them.
        CloseUtil.closeQuietly(cursor);

        if (taskModelIds.isEmpty()) {
            return CollectionsKt.emptyList();
        }

        // The capacity equals limit, the most rows the query can return.
        ArrayList results = new ArrayList(limit);

        Iterator iterator = taskModelIds.iterator();
        while (iterator.hasNext()) {
            long id = ((Number) iterator.next()).longValue();
            LitePal litePal = LitePal.INSTANCE;
            // One query runs per id, in the SQL order. A row no longer found is skipped, so the
            // result can be shorter than the page.
            FeelingsModel feeling = (FeelingsModel) LitePal.find(FeelingsModel.class, id);
            if (feeling != null) {
                results.add(feeling);
            }
        }

        return results;
    }

    @NotNull
    public final List<FeelingsModel> findByContent(int limit, int offset, @NotNull String content) {
        Intrinsics.checkNotNullParameter(content, "content");

        List<FeelingsModel> list = LitePal.order(createTimeOrder())
                .where("isDel = ? and content like ?", "0", "%" + content + "%")
                .limit(limit)
                .offset(offset)
                .find(FeelingsModel.class);
        Intrinsics.checkNotNullExpressionValue(list, "find(T::class.java)");
        return list;
    }

    @NotNull
    public final List<FeelingsModel> findByTimeRange(int limit, int offset, long startTime, long endTime) {
        List<FeelingsModel> list = LitePal.order(createTimeOrder())
                .where("isDel = ? and createTime >= ? and createTime <= ?", "0", String.valueOf(startTime), String.valueOf(endTime))
                .limit(limit)
                .offset(offset)
                .find(FeelingsModel.class);
        Intrinsics.checkNotNullExpressionValue(list, "find(T::class.java)");
        return list;
    }

    @NotNull
    public final List<FeelingsModel> findByGroupId(int limit, int offset, long groupId) {
        // Same join-then-load steps as findByTaskContent, but filtered by task group id instead of
        // content text.
        Cursor cursor = LitePal.findBySQL(
                "SELECT taskmodel.id, taskmodel.groupId, feelingsmodel.id, feelingsmodel.createtime " +
                        "from taskmodel " +
                        "inner join feelingsmodel on feelingsmodel.taskmodelid = taskmodel.id " +
                        "where taskmodel.groupId = ? " +
                        "and feelingsmodel.isDel = ? " +
                        "ORDER BY feelingsmodel.createtime " +
                        "DESC LIMIT ? OFFSET ?",
                String.valueOf(groupId), "0", String.valueOf(limit), String.valueOf(offset)
        );

        cursor.moveToFirst();
        ArrayList taskModelIds = new ArrayList();

        while (!cursor.isAfterLast()) {
            String logMessage = "find task model id = " + cursor.getLong(0);
            AppLogger.logDebug(logMessage);
            taskModelIds.add(cursor.getLong(2));
            cursor.moveToNext();
        }

        CloseUtil.closeQuietly(cursor);

        if (taskModelIds.isEmpty()) {
            return CollectionsKt.emptyList();
        }

        ArrayList results = new ArrayList(limit);

        Iterator iterator = taskModelIds.iterator();
        while (iterator.hasNext()) {
            long id = ((Number) iterator.next()).longValue();
            LitePal litePal = LitePal.INSTANCE;
            FeelingsModel feeling = (FeelingsModel) LitePal.find(FeelingsModel.class, id);
            if (feeling != null) {
                results.add(feeling);
            }
        }

        return results;
    }

    /**
     * Delegates to the no-argument constructor; SingletonHolder uses it to build the shared
     * instance.
     */
    public FeelingsRepository(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Companion {

        public Companion() {
        }

        @NotNull
        public final FeelingsRepository getInstance() {
            return SingletonHolder.INSTANCE.getInstance();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final class SingletonHolder {

        @NotNull
        public static final FeelingsRepository instance;

        @NotNull
        public static final SingletonHolder INSTANCE = new SingletonHolder();

        static {
            // Runs during class initialization, which the JVM performs once under a lock, so
            // concurrent first calls still see a single instance.
            instance = new FeelingsRepository(null);
        }

        @NotNull
        public final FeelingsRepository getInstance() {
            return instance;
        }
    }
}
