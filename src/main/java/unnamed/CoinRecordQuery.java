/*
 * Read-only queries over coin records stored through LitePal, shared as one instance reached via
 * getInstance, Companion and SingletonHolder. Paging lists undeleted records newest first, and one
 * lookup finds a record by resource code and related id. Two sums add changedValue over an
 * inclusive createTime range, split by the isDecrease flag and by resource code.
 */
package unnamed;

import java.util.List;

import net.galmetec.lifeup.models.CoinModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.litepal.LitePal;

/**
 * 金币记录查询工具类
 */
public final class CoinRecordQuery {

    @NotNull
    public static final Companion Companion = new Companion();

    @NotNull
    public static CoinRecordQuery getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {

        public Companion() {}

        @NotNull
        public final CoinRecordQuery getInstance() {
            return SingletonHolder.INSTANCE.getInstance();
        }
    }

    public static final class SingletonHolder {

        @NotNull
        public static final SingletonHolder INSTANCE = new SingletonHolder();

        @NotNull
        public static final CoinRecordQuery instance = new CoinRecordQuery();

        @NotNull
        public final CoinRecordQuery getInstance() {
            return instance;
        }
    }

    /**
     * 获取第一条金币记录
     */
    @Nullable
    public final CoinModel getFirstCoin() {
        return LitePal.findFirst(CoinModel.class);
    }

    /**
     * 获取最后一条金币记录
     */
    @Nullable
    public final CoinModel getLastCoin() {
        return LitePal.findLast(CoinModel.class);
    }

    /**
     * 分页查询金币记录
     *
     * @param limit 每页数量
     * @param offset 偏移量
     * @return 金币记录列表
     */
    @NotNull
    public final List<CoinModel> findCoinPage(int limit, int offset) {
        // Sorts by createTime descending before applying limit and offset, so limit 20 with offset
        // 40 returns the third page of 20; rows whose isDel is not 0 are skipped.
        return LitePal.order("createTime desc")
            .where("isDel = ?", "0")
            .limit(limit)
            .offset(offset)
            .find(CoinModel.class);
    }

    /**
     * 查询指定条件的第一条记录
     *
     * @param resCode 资源代码
     * @param relatedId 相关 ID
     * @return 金币记录，如果不存在返回 null
     */
    @Nullable
    public final CoinModel findByResCodeAndRelatedId(int resCode, long relatedId) {
        // Related ids -1 and 0 return null without querying the database.
        if (relatedId == -1L || relatedId == 0L) {
            return null;
        }
        return LitePal.where(
                "resCode = ? and relatedId = ?",
                String.valueOf(resCode),
                String.valueOf(relatedId))
            .findFirst(CoinModel.class);
    }

    /**
     * 计算指定时间范围内的净金币（总收入 - 撤销收入）
     *
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 净金币，最小为 0
     */
    public final long calculateNetCoins(long startTime, long endTime) {
        // Income counts records with isDecrease 0 and a resCode other than 16, with both range
        // ends inclusive and deleted rows left out.
        long totalIncome =
            LitePal.where(
                "createTime >= ? and createTime <= ? and isDecrease = ? and resCode != ? and isDel = 0",
                String.valueOf(startTime),
                String.valueOf(endTime),
                "0",
                "16")
                .sum(CoinModel.class, "changedValue", long.class);

        // Decreases with resCode 3 or 14 are subtracted from income here, while
        // sumDecreaseExcludingResCodes leaves these same codes out.
        long undoIncome =
            LitePal.where(
                    "createTime >= ? and createTime <= ? and isDecrease = ? and (resCode = 3 or resCode = 14) and isDel = 0",
                    String.valueOf(startTime),
                    String.valueOf(endTime),
                    "1")
                .sum(CoinModel.class, "changedValue", long.class);

        // Clamped at zero: income 500 with undo 120 gives 380, but income 100 with undo 150 gives
        // 0 rather than -50.
        return Math.max(0L, totalIncome - undoIncome);
    }

    /**
     * 计算指定时间范围内的总支出（排除存入、撤销完成任务、撤销解锁成就）
     *
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 总支出
     */
    public final long sumDecreaseExcludingResCodes(long startTime, long endTime) {
        // Adds decreases in the range but leaves out resCodes 15, 3 and 14; unlike
        // calculateNetCoins, this total is not clamped.
        long total = LitePal.where(
                "createTime >= ? and createTime <= ? and isDecrease = ? and resCode != ? and resCode != ? and resCode != ? and isDel = 0",
                String.valueOf(startTime),
                String.valueOf(endTime),
                "1",
                "15",
                "3",
                "14")
            .sum(CoinModel.class, "changedValue", long.class);
        return total;
    }
}
