/*
 * Reads and totals inventory change records stored through LitePal, filtered by shop item id and
 * combinations of result code, direction flag and creation time. Each sum method builds a
 * parameterised where clause and passes every argument as a string, with booleans as "1" or "0".
 * It then sums the changeNumber column over rows whose isDel is 0. requestTasks bundles four of
 * these sums into a TaskListResponse for a statistics period. The one shared instance is reached
 * through getInstance, which goes through Companion to Holder.
 */
package unnamed;

import android.content.ContentValues;

import java.util.List;

import net.galmetec.lifeup.models.InventoryRecordModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.litepal.FluentQuery;
import org.litepal.LitePal;

public final class InventoryRecordRepository implements TaskRequestApi {

    public InventoryRecordRepository() {
    }

    /**
     * Holds the shared instance; it is built when the JVM first initialises Holder, which happens
     * once, on first access.
     */
    public static final class Holder {
        @NotNull
        public static final Holder INSTANCE = new Holder();
        @NotNull
        public static final InventoryRecordRepository instance = new InventoryRecordRepository();

        @NotNull
        public final InventoryRecordRepository getInstance() {
            return instance;
        }
    }

    @NotNull
    public static final Companion Companion = new Companion();

    @NotNull
    public static InventoryRecordRepository getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final InventoryRecordRepository getInstance() {
            return Holder.INSTANCE.getInstance();
        }
    }

    public final int sumByItemAndDirection(long shopItemModelId, boolean isDecrease) {
        // The isDel = 0 condition leaves soft-deleted rows out of the total; e.g. item 7 with
        // isDecrease true binds "7" and "1".
        FluentQuery whereClause = LitePal.where("shopitemmodel_id = ? and isDecrease = ? and isDel = 0", String.valueOf(shopItemModelId), isDecrease ? "1" : "0");
        return whereClause.sum(InventoryRecordModel.class, "changeNumber", Integer.class);
    }

    public final int countNotDeleted() {
        // A row whose isDel is null fails the equality test, so it is not counted.
        return LitePal.where("isDel = ?", "0").count(InventoryRecordModel.class);
    }

    public final int sumByItemAndResCode(long shopItemModelId, int type) {
        FluentQuery whereClause = LitePal.where("shopitemmodel_id = ? and resCode = ? and isDel = 0", String.valueOf(shopItemModelId), String.valueOf(type));
        return whereClause.sum(InventoryRecordModel.class, "changeNumber", Integer.class);
    }

    public final int sumByItemAndResCodes(long shopItemModelId, int type1, int type2, int type3, boolean isDecrease) {
        // The three codes are ORed inside parentheses so the item, direction and isDel conditions
        // apply to each of them; passing the same code twice only repeats a branch and never
        // counts a row twice.
        FluentQuery whereClause = LitePal.where("shopitemmodel_id = ? and (resCode = ? or resCode = ? or resCode = ?) and isDecrease = ? and isDel = 0", String.valueOf(shopItemModelId), String.valueOf(type1), String.valueOf(type2), String.valueOf(type3), isDecrease ? "1" : "0");
        return whereClause.sum(InventoryRecordModel.class, "changeNumber", Integer.class);
    }

    // Default-argument bridge: bit 16 of the mask means isDecrease was omitted and defaults to true.
    public static int sumByItemAndResCodes$default(InventoryRecordRepository repository, long shopItemModelId, int type1, int type2, int type3, boolean isDecrease, int mask, Object marker) {
        // e.g. mask 16 with isDecrease passed as false still sums decreases, because the omitted
        // argument takes its default.
        if ((mask & 16) != 0) {
            isDecrease = true;
        }
        return repository.sumByItemAndResCodes(shopItemModelId, type1, type2, type3, isDecrease);
    }

    public final int sumByItemAndResCodeAndDirection(long shopItemModelId, int type, boolean isDecrease) {
        FluentQuery whereClause = LitePal.where("shopitemmodel_id = ? and resCode = ? and isDecrease = ? and isDel = 0", String.valueOf(shopItemModelId), String.valueOf(type), isDecrease ? "1" : "0");
        return whereClause.sum(InventoryRecordModel.class, "changeNumber", Integer.class);
    }

    public final int sumByItemAndResCodeSince(long shopItemModelId, int type, long time) {
        // createTime >= time makes the start inclusive: a record created exactly at time is
        // counted.
        FluentQuery whereClause = LitePal.where("shopitemmodel_id = ? and resCode = ? and createTime >= ? and isDel = 0", String.valueOf(shopItemModelId), String.valueOf(type), String.valueOf(time));
        return whereClause.sum(InventoryRecordModel.class, "changeNumber", Integer.class);
    }

    public final int sumByItemAndResCodeAndDirectionSince(long shopItemModelId, int type, boolean isDecrease, long startTime) {
        FluentQuery whereClause = LitePal.where("shopitemmodel_id = ? and resCode = ? and isDecrease = ? and createTime >= ? and isDel = 0", String.valueOf(shopItemModelId), String.valueOf(type), isDecrease ? "1" : "0", String.valueOf(startTime));
        return whereClause.sum(InventoryRecordModel.class, "changeNumber", Integer.class);
    }

    public final int sumByItemAndResCodesAndDirectionSince(long shopItemModelId, int type1, int type2, int type3, boolean isDecrease, long startTime) {
        FluentQuery whereClause = LitePal.where("shopitemmodel_id = ? and (resCode = ? or resCode = ? or resCode = ?) and isDecrease = ? and createTime >= ? and isDel = 0", String.valueOf(shopItemModelId), String.valueOf(type1), String.valueOf(type2), String.valueOf(type3), isDecrease ? "1" : "0", String.valueOf(startTime));
        return whereClause.sum(InventoryRecordModel.class, "changeNumber", Integer.class);
    }

    public final boolean markAllDeleted() {
        ContentValues contentValues = new ContentValues();
        // Sets isDel to 1 on every record, a soft delete: rows stay in the table, and the sum
        // queries skip them afterwards.
        contentValues.put("isDel", (Integer) 1);
        // updateAll returns the number of changed rows, so an empty table gives false.
        return LitePal.updateAll(InventoryRecordModel.class, contentValues) > 0;
    }

    @Nullable
    public final InventoryRecordModel findById(long id) {
        // LitePal.find yields null when no row has this id, and that null is passed on to the
        // caller.
        Object obj = LitePal.find(InventoryRecordModel.class, id);
        if (obj != null) {
            return (InventoryRecordModel) obj;
        }
        return null;
    }

    @NotNull
    public final List<InventoryRecordModel> findRecent(int limit, int offset) {
        // Newest first by id; limit and offset page the result, e.g. limit 20 with offset 40 gives
        // the third page of 20. Unlike the sums, this also keeps rows whose isDel is null. The
        // true argument makes LitePal load associated models eagerly.
        List<InventoryRecordModel> find = LitePal.order("id desc").where("isDel is null or isDel = ?", "0").limit(limit).offset(offset).find(InventoryRecordModel.class, true);
        return find;
    }

    /**
     * The item sheet's statistics of an item since the period's start: bought (0), used (1), given
     * as a reward (20) and gained from loot boxes (24); a failure without an item.
     */
    @NotNull
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Result<TaskListResponse> requestTasks(@Nullable Long id, @NotNull StatisticsPeriod period) {
        // A missing id returns a Failure without running any query; the raw cast fits it to
        // Result<TaskListResponse>.
        if (id == null) {
            return (Result) new Result.Failure(new IllegalArgumentException("no item"), null, null);
        }
        // Read once, so all four sums share the same lower bound.
        long since = period.start();
        // The loot-box figure keeps only rows whose isDecrease is false, so it counts gains alone.
        return new Result.Success<>(new TaskListResponse(
                sumByItemAndResCodeSince(id, 0, since),
                sumByItemAndResCodeSince(id, 1, since),
                sumByItemAndResCodeSince(id, 20, since),
                sumByItemAndResCodeAndDirectionSince(id, 24, false, since)));
    }

    public final int sumByItemSinceBought(long shopItemModelId, long time) {
        // Same filter as sumByItemAndResCodeSince with code 0; the lowercase createtime still
        // matches the column, since SQLite column names ignore case.
        FluentQuery whereClause = LitePal.where("shopitemmodel_id = ? and createtime >= ? and resCode = ? and isDel = 0", String.valueOf(shopItemModelId), String.valueOf(time), "0");
        return whereClause.sum(InventoryRecordModel.class, "changeNumber", Integer.class);
    }
}
