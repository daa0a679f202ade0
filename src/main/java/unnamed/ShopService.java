/*
 * Declares the operations over shop items, categories, inventory records, task and achievement
 * rewards and coin records, going by the model types they take and return. Most per-item queries
 * and updates are keyed by a long id. Methods taking a Continuation are Kotlin suspend functions
 * that may return the suspension marker instead of a value; the rest return synchronously.
 * ShopServiceDefaults fills omitted trailing arguments and then delegates to the given
 * implementation. ShopItemInfos and GoodsEffects are value classes with field-wise equality, and
 * GoodsEffects is what UseEffectCallback receives; that callback is an optional argument of
 * purchaseItem, consumeShopItem and useShopItem.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import java.util.Calendar;
import java.util.List;
import java.util.Map;


import net.galmetec.lifeup.datasource.network.vo.OpenShopVO;
import net.galmetec.lifeup.models.CoinModel;
import net.galmetec.lifeup.models.GoodsEffectModel;
import net.galmetec.lifeup.models.InventoryModel;
import net.galmetec.lifeup.models.InventoryRecordModel;
import net.galmetec.lifeup.models.ShopCategoryModel;
import net.galmetec.lifeup.models.ShopItemModel;
import net.galmetec.lifeup.models.TaskRewardModel;
import net.galmetec.lifeup.models.UserAchievementRewardModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ShopService {

    long getInventoryCategoryId();

    void setDiscountRate(float rate);

    float getDiscountRate();

    /**
     * Suspending: the raw Object is the Boolean or the suspension marker, as with the other
     * Continuation-taking methods below.
     */
    @Nullable
    Object checkDataLoaded(@NotNull Continuation<? super Boolean> continuation);

    @Nullable
    Object queryShopItems(long categoryId, int page, int pageSize, @NotNull String keyword, @NotNull Continuation<? super List<ShopItemModel>> continuation);

    @NotNull
    List<ShopItemModel> listAllShopItems(boolean includeHidden, @Nullable Long categoryId);

    @NotNull
    List<ShopCategoryModel> listCategory(boolean includeAll);

    @Nullable
    Object searchShopItems(@NotNull String keyword, @NotNull Continuation<? super List<ShopItemModel>> continuation);

    @Nullable
    Object listShopItemsPaged(long categoryId, int page, int pageSize, @NotNull Continuation<? super List<ShopItemModel>> continuation);

    @Nullable
    ShopItemModel findShopItemByRemoteId(long id);

    @Nullable
    ShopItemModel getShopItemById(long id);

    int getItemCount();

    @NotNull
    String getItemName2(long id);

    int getOwnedCount(long id);

    int getRewardCount(long id);

    int getUseCount(long id);

    int getItemQuota(long id);

    long getLastUsedTime(long id);

    boolean isItemExpired(long id);

    boolean isShopItemUsable(long id);

    boolean isItemSold(long id);

    boolean isItemLimited(long id);

    boolean isItemUnlocked(long id);

    long toTimestamp(@NotNull Calendar calendar);

    long getTimestampOf(@NotNull Calendar calendar);

    int getItemNumber(long id);

    int getItemPrice(long id);

    int getStockLevel(long id);

    @NotNull
    List<SortKeyHolder> listItemEffects(@NotNull ShopItemModel shopItemModel);

    @NotNull
    List<SortKeyHolder> getEffectsFor(@NotNull ShopItemModel shopItemModel, int count);

    boolean applyItemEffects(long id, @NotNull ShopItemModel shopItemModel, @NotNull List<GoodsEffectModel> effects);

    boolean setItemEnabled(long id, int count, boolean enabled);

    boolean setItemName(long id, @NotNull String name);

    boolean createShopItem(@NotNull ShopItemModel shopItemModel, @NotNull List<GoodsEffectModel> effects);

    boolean updateShopItem(long id, @NotNull ShopItemModel shopItemModel);

    boolean deleteShopItem(long id);

    int countRecordsInPeriod(long id, int periodType);

    boolean purchaseItem(long id, boolean useNow, long targetId, int amount, @Nullable UseEffectCallback useEffectCallback);

    void resetShop();

    void setInventoryCategoryId(long id);

    void updateItemTimestamp(long id, long timestamp);

    void resetCoins();

    @Nullable
    Long createCategory(@NotNull ShopCategoryModel shopCategoryModel);

    @NotNull
    List<Long> listItemIds(int limit);

    @NotNull
    List<Long> listItemIdsByType(int type);

    @Nullable
    Object loadItemDetails(long id, @NotNull Continuation<? super Boolean> continuation);

    @Nullable
    Object loadGoodsEffects(long id, @NotNull Continuation<? super List<GoodsEffectModel>> continuation);

    @Nullable
    Object listInventoryItems(int page, int pageSize, @NotNull String keyword, @NotNull Continuation<? super List<InventoryModel>> continuation);

    @NotNull
    List<InventoryRecordModel> listInventoryRecords(int page, int pageSize);

    @Nullable
    Object removeInventoryItem(long id, @NotNull Continuation<? super Boolean> continuation);

    boolean addInventoryItem(@NotNull InventoryModel inventoryModel);

    long getMaxRecordId();

    long getNextRecordId(long id);

    long getLastRecordId();

    long getLatestTimestamp();

    boolean takeBackTaskReward(@NotNull TaskRewardModel taskRewardModel, int times);

    boolean grantTaskReward(@NotNull TaskRewardModel taskRewardModel, int times);

    boolean applyAchievementReward(@NotNull UserAchievementRewardModel userAchievementRewardModel, int times);

    boolean revokeAchievementReward(@NotNull UserAchievementRewardModel userAchievementRewardModel, int times);

    @Nullable
    Object syncOpenShop(@NotNull OpenShopVO openShopVO, long id, @NotNull Continuation<? super Result2<Long>> continuation);

    long getTotalCoinNumber();

    @Nullable
    Object clearCoinHistory(@NotNull Continuation<? super Boolean> continuation);

    @Nullable
    CoinModel getLatestCoin();

    @NotNull
    List<CoinModel> listCoinRecords(int page, int pageSize);

    @Nullable
    Object consumeShopItem(long id, int amount, @Nullable UseEffectCallback useEffectCallback, @NotNull Continuation<? super Boolean> continuation);

    /**
     * relatedId may be null when passed directly, but a call through the defaults helper that
     * omits it sends 0L, not null; the same holds for increaseCoinNumber.
     */
    @NotNull
    CoinModel decreaseCoinNumber(long value, @NotNull String description, int type, @Nullable Long relatedId);

    @Nullable
    Object useShopItem(long id, int amount, @Nullable UseEffectCallback useEffectCallback, @NotNull Continuation<? super Boolean> continuation);

    @NotNull
    CoinModel increaseCoinNumber(long value, @NotNull String description, int type, @Nullable Long relatedId);

    // Fill in the default arguments selected by the bit mask
    final class ShopServiceDefaults {
        /**
         * Each helper here throws UnsupportedOperationException for a non-null handler before
         * touching any argument. Bits map to parameter positions, so only bit 8, the fourth
         * argument relatedId, has a default. Mask 8 turns the call into decreaseCoinNumber(value,
         * description, type, 0L), while mask 0 passes relatedId through unchanged, null included.
         */
        public static CoinModel decreaseCoinNumber$default(ShopService shopService, long value, String description, int type, Long relatedId, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: decreaseCoinNumber");
            } else {
                if ((mask & 8) != 0) {
                    relatedId = 0L;
                }
                return shopService.decreaseCoinNumber(value, description, type, relatedId);
            }
        }

        /**
         * Same scheme as decreaseCoinNumber$default: bit 8 replaces relatedId with 0L, so an
         * omitted relatedId reaches the implementation as 0 rather than null.
         */
        public static CoinModel increaseCoinNumber$default(ShopService shopService, long value, String description, int type, Long relatedId, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: increaseCoinNumber");
            } else {
                if ((mask & 8) != 0) {
                    relatedId = 0L;
                }
                return shopService.increaseCoinNumber(value, description, type, relatedId);
            }
        }

        /**
         * Bit 1 defaults includeHidden to false and bit 2 defaults categoryId to null. Mask 3
         * therefore calls listAllShopItems(false, null), while mask 2 keeps the caller's
         * includeHidden and drops only the category.
         */
        public static List listAllShopItems$default(ShopService shopService, boolean includeHidden, Long categoryId, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: listAllShopItems");
            } else {
                if ((mask & 1) != 0) {
                    includeHidden = false;
                }
                if ((mask & 2) != 0) {
                    categoryId = null;
                }

                return shopService.listAllShopItems(includeHidden, categoryId);
            }
        }

        /**
         * Bit 1 defaults includeAll to true, the opposite of includeHidden's false default above.
         */
        public static List listCategory$default(ShopService shopService, boolean includeAll, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: listCategory");
            } else {
                if ((mask & 1) != 0) {
                    includeAll = true;
                }

                return shopService.listCategory(includeAll);
            }
        }

        /**
         * Only keyword, the third argument and so bit 4, has a default, an empty string. Page,
         * pageSize and the continuation always pass as given, and the suspending call's Object
         * result is returned unchanged.
         */
        public static Object listInventoryItems$default(ShopService shopService, int page, int pageSize, String keyword, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: listInventoryItems");
            } else {
                if ((mask & 4) != 0) {
                    keyword = "";
                }
                return shopService.listInventoryItems(page, pageSize, keyword, continuation);
            }
        }
    }

    /**
     * Nested in an interface, so implicitly static and creatable without any ShopService instance.
     * All four fields are final and all take part in equals, hashCode and toString, so instances
     * with the same id, shopItemName, numbers and pic act as the same map key.
     */
    public final class ShopItemInfos {

        public final long id;

        @NotNull
        public final String shopItemName;

        public final int numbers;

        @Nullable
        public final String pic;

        public ShopItemInfos(long id, @NotNull String shopItemName, int numbers, @Nullable String pic) {
            this.id = id;
            this.shopItemName = shopItemName;
            this.numbers = numbers;
            this.pic = pic;
        }

        public long getId() {
            return this.id;
        }

        public int getNumbers() {
            return this.numbers;
        }

        @Nullable
        public String getPic() {
            return this.pic;
        }

        @NotNull
        public String getShopItemName() {
            return this.shopItemName;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ShopItemInfos)) {
                return false;
            }
            ShopItemInfos shopItemInfos = (ShopItemInfos) obj;
            if (this.id != shopItemInfos.id) {
                return false;
            }
            if (!Intrinsics.areEqual(this.shopItemName, shopItemInfos.shopItemName)) {
                return false;
            }
            if (this.numbers != shopItemInfos.numbers) {
                return false;
            }
            // areEqual treats two null pics as equal and null against non-null as different,
            // without calling equals on null.
            if (!Intrinsics.areEqual(this.pic, shopItemInfos.pic)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            long itemId = this.id;
            // Fields fold in declaration order with multiplier 31, and a null pic adds 0. For
            // example, id 1, name hash h, numbers 2 and pic null give ((1*31 + h)*31 + 2)*31.
            int hashCode = (((((Long.hashCode(itemId) * 31) + this.shopItemName.hashCode()) * 31) + this.numbers) * 31) + (this.pic == null ? 0 : this.pic.hashCode());
            return hashCode;
        }

        @Override
        @NotNull
        public String toString() {
            return "ShopItemInfos(id=" + this.id + ", shopItemName=" + this.shopItemName + ", numbers=" + this.numbers + ", pic=" + this.pic + ")";
        }

    }

    /**
     * Carries a list of GoodsEffectModel, an int multiplier, the item's ShopItemInfos and a
     * Long-to-Integer map; this is the value handed to UseEffectCallback.
     */
    public final class GoodsEffects {

        @NotNull
        public final List<GoodsEffectModel> useEffects;

        public final int multipleTimes;

        @NotNull
        public final ShopItemInfos shopItemInfos;

        /**
         * The only non-final field. Because equals and hashCode read it, reassigning it or
         * changing the map's entries while the object sits in a hash-based collection changes its
         * hash.
         */
        @NotNull
        public Map<Long, Integer> expValueBeforeDecrease;

        public GoodsEffects(@NotNull List<GoodsEffectModel> useEffects, int multipleTimes, @NotNull ShopItemInfos shopItemInfos, @NotNull Map<Long, Integer> expValueBeforeDecrease) {
            this.useEffects = useEffects;
            this.multipleTimes = multipleTimes;
            this.shopItemInfos = shopItemInfos;
            this.expValueBeforeDecrease = expValueBeforeDecrease;
        }

        @NotNull
        public Map<Long, Integer> getExpValueBeforeDecrease() {
            return this.expValueBeforeDecrease;
        }

        public int getMultipleTimes() {
            return this.multipleTimes;
        }

        @NotNull
        public ShopItemInfos getShopItemInfos() {
            return this.shopItemInfos;
        }

        @NotNull
        public List<GoodsEffectModel> getUseEffects() {
            return this.useEffects;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof GoodsEffects)) {
                return false;
            }
            GoodsEffects goodsEffects = (GoodsEffects) obj;
            // Under the java.util.List contract this compares element-wise in order, so the same
            // effects in another order make the objects unequal.
            if (!Intrinsics.areEqual(this.useEffects, goodsEffects.useEffects)) {
                return false;
            }
            if (this.multipleTimes != goodsEffects.multipleTimes) {
                return false;
            }
            if (!Intrinsics.areEqual(this.shopItemInfos, goodsEffects.shopItemInfos)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.expValueBeforeDecrease, goodsEffects.expValueBeforeDecrease)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Same 31-multiplier fold as ShopItemInfos, nesting that class's hash; each field is
            // dereferenced without a null check, relying on the NotNull contract.
            int hashCode = (((((this.useEffects.hashCode() * 31) + this.multipleTimes) * 31) + this.shopItemInfos.hashCode()) * 31) + this.expValueBeforeDecrease.hashCode();
            return hashCode;
        }

        @Override
        @NotNull
        public String toString() {
            return "GoodsEffects(useEffects=" + this.useEffects + ", multipleTimes=" + this.multipleTimes + ", shopItemInfos=" + this.shopItemInfos + ", expValueBeforeDecrease=" + this.expValueBeforeDecrease + ")";
        }
    }

    /**
     * Its single method receives a GoodsEffects; callers may pass null where this type is
     * accepted.
     */
    interface UseEffectCallback {
        void onUseEffects(@NotNull GoodsEffects effects);
    }
}
