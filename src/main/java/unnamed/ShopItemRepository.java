/*
 * Reads shop items from the local LitePal database and shares one repository instance through the
 * companion and a holder class. Most list queries start from buildSortedQuery, which reads the
 * sort key and direction from the options preferences on every call. They then add an isDel = 0
 * filter, plus limit and offset for the paged ones. Counts and single-row lookups skip sorting and
 * query LitePal directly. findById is the only lookup that does not filter on isDel.
 */
package unnamed;

import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.LazyThreadSafetyMode;
import android.content.SharedPreferences;

import java.util.List;

import net.galmetec.lifeup.models.ShopItemModel;
import net.galmetec.lifeup.fragment.OptionsPreferencesProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.litepal.FluentQuery;
import org.litepal.LitePal;

public final class ShopItemRepository {
    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Built on the first getPreferences call from the options provider singleton and reused after
     * that. Mode NONE puts no lock around that first computation.
     */
    @NotNull
    public final Lazy preferences$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, OptionsPreferencesProvider.INSTANCE);

    /**
     * The holder calls this with a null marker to build the shared instance.
     */
    public /* synthetic */ ShopItemRepository(
            DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public ShopItemRepository() {
    }

    /**
     * Static entry point for Java callers, with the same result as Companion.getInstance.
     */
    @NotNull
    public static ShopItemRepository getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(
                DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final ShopItemRepository getInstance() {
            // Reading SingletonHolder.INSTANCE initializes the holder class, which creates shared.
            // JVM class initialization runs once, so every call returns the same repository.
            return SingletonHolder.INSTANCE.getShared();
        }
    }

    public static final class SingletonHolder {
        @NotNull
        public static final SingletonHolder INSTANCE = new SingletonHolder();

        @NotNull
        public static final ShopItemRepository shared = new ShopItemRepository(null);

        @NotNull
        public final ShopItemRepository getShared() {
            return shared;
        }
    }

    /**
     * The first call triggers the lazy delegate, and later calls get the same SharedPreferences.
     */
    public final SharedPreferences getPreferences() {
        return (SharedPreferences) this.preferences$delegate.getValue();
    }

    @Nullable
    public final ShopItemModel findByRemoteGoodsId(long remoteGoodsId) {
        // A remote id of zero returns null without running a query.
        if (remoteGoodsId == 0) {
            return null;
        }
        FluentQuery where = LitePal.where(
                "remoteGoodsId = ? and isDel = ?",
                String.valueOf(remoteGoodsId),
                "0"
        );
        Intrinsics.checkNotNullExpressionValue(where, "where(\n            \"remoteGoodsId = ? and isDel = ?\",\n            remoteGoodsId.toString(),\n            \"0\"\n        )");
        // Matches only non-deleted rows. findLast returns one row when several match, and null
        // when none do.
        return where.findLast(ShopItemModel.class);
    }

    public final boolean existsByRemoteGoodsId(long remoteGoodsId) {
        // Same zero rule as findByRemoteGoodsId, answering false instead of querying.
        if (remoteGoodsId == 0) {
            return false;
        }
        return LitePal.isExist(
                ShopItemModel.class,
                "remoteGoodsId = ? and isDel = ?",
                String.valueOf(remoteGoodsId),
                "0"
        );
    }

    @Nullable
    public final ShopItemModel findById(long id) {
        // Primary-key lookup with no isDel filter, so a row marked deleted is still returned. The
        // false argument turns off eager loading of associated models.
        return LitePal.find(ShopItemModel.class, id, false);
    }

    /**
     * Maps the shopItemSortBy key (default "createTime") and the shopItemSortIsAsc flag (default
     * false) to an order clause. For example, sortBy "price" with the flag false gives "price
     * desc". The "createTime" key actually sorts by id, while any unknown key or null value sorts
     * by the createTime column. "custom" ignores the flag. COLLATE LOCALIZED sorts names by the
     * device locale.
     */
    public final FluentQuery buildSortedQuery() {
        FluentQuery order;
        String string = getPreferences().getString("shopItemSortBy", "createTime");
        if (getPreferences().getBoolean("shopItemSortIsAsc", false)) {
            if (string != null) {
                switch (string) {
                    case "custom":
                        order = LitePal.order("orderInCategory asc, createTime desc");
                        break;
                    case "alpha":
                        order = LitePal.order("itemName COLLATE LOCALIZED asc");
                        break;
                    case "price":
                        order = LitePal.order("price asc");
                        break;
                    case "createTime":
                        order = LitePal.order("id asc");
                        break;
                    default:
                        order = LitePal.order("createTime asc");
                        break;
                }
            } else {
                order = LitePal.order("createTime asc");
            }
            // Throws NullPointerException carrying the expression text if order were null.
            Intrinsics.checkNotNullExpressionValue(order, "when (sortBy) {\n                \"custom\" -> LitePal.order(\"orderInCategory asc, createTime desc\")\n                \"alpha\" -> LitePal.order(\"itemName COLLATE LOCALIZED asc\")\n                \"createTime\" -> LitePal.order(\"id asc\")\n                \"price\" -> LitePal.order(\"price asc\")\n                else -> LitePal.order(\"createTime asc\")\n            }");
            return order;
        }
        // Descending branch, reached when the flag is false or unset.
        if (string != null) {
            switch (string) {
                case "custom":
                    order = LitePal.order("orderInCategory asc, createTime desc");
                    break;
                case "alpha":
                    order = LitePal.order("itemName COLLATE LOCALIZED desc");
                    break;
                case "price":
                    order = LitePal.order("price desc");
                    break;
                case "createTime":
                    order = LitePal.order("id desc");
                    break;
                default:
                    order = LitePal.order("createTime desc");
                    break;
            }
        } else {
            order = LitePal.order("createTime desc");
        }
        Intrinsics.checkNotNullExpressionValue(order, "when (sortBy) {\n            \"custom\" -> LitePal.order(\"orderInCategory asc, createTime desc\")\n            \"alpha\" -> LitePal.order(\"itemName COLLATE LOCALIZED desc\")\n            \"createTime\" -> LitePal.order(\"id desc\")\n            \"price\" -> LitePal.order(\"price desc\")\n            else -> LitePal.order(\"createTime desc\")\n        }");
        return order;
    }

    @NotNull
    public final List<ShopItemModel> findAllActive() {
        // Every non-deleted item in the configured order, with no paging.
        List<ShopItemModel> find = buildSortedQuery()
                .where(
                        "isDel = ?",
                        "0"
                )
                .find(
                        ShopItemModel.class,
                        false
                );
        Intrinsics.checkNotNullExpressionValue(
                find,
                "query.find(ShopItemModel::class.java, false)"
        );
        return find;
    }

    @NotNull
    public final List<ShopItemModel> findPage(long categoryId, int limit, int offset) {
        // For a negative categoryId this isDel filter is the only condition, so no category filter
        // applies. The later where calls restate isDel together with the category test.
        FluentQuery where = buildSortedQuery().where("isDel = ?", "0");
        // categoryId 0 means uncategorized and matches shopCategoryId 0 or NULL. With limit 20 and
        // offset 40, rows 41 to 60 of the sorted, filtered list come back.
        if (categoryId > 0) {
            where = where.where(
                    "isDel = ? and shopCategoryId = ?",
                    "0",
                    String.valueOf(categoryId)
            );
        } else if (categoryId == 0) {
            where = where.where(
                    "isDel = ? and (shopCategoryId = ? or shopCategoryId is NULL)",
                    "0",
                    "0"
            );
        }
        List<ShopItemModel> find = where.limit(limit).offset(offset).find(ShopItemModel.class, false);
        Intrinsics.checkNotNullExpressionValue(
                find,
                "query.limit(limit)\n            .offset(offset)\n            .find(ShopItemModel::class.java, false)"
        );
        return find;
    }

    @NotNull
    public final List<ShopItemModel> findByCategory(long categoryId) {
        // Unlike findPage, categoryId 0 here matches only rows whose shopCategoryId is 0, not
        // NULL.
        List<ShopItemModel> find = buildSortedQuery()
                .where(
                        "isDel = ? and shopCategoryId = ?",
                        "0",
                        String.valueOf(categoryId)
                )
                .find(ShopItemModel.class, false);
        Intrinsics.checkNotNullExpressionValue(
                find,
                "query.find(ShopItemModel::class.java, false)"
        );
        return find;
    }

    @NotNull
    public final List<ShopItemModel> searchPage(long categoryId, int limit, int offset, @NotNull String keyword) {
        // A null keyword throws NullPointerException here, before any query.
        Intrinsics.checkNotNullParameter(keyword, "s");
        // The keyword is wrapped in % so LIKE matches it anywhere in itemName. An empty keyword
        // matches every non-null name, and a % or _ inside the keyword acts as a LIKE wildcard.
        FluentQuery where = buildSortedQuery().where("itemName like ? and isDel = ?", "%" + keyword + '%', "0");
        // Category handling matches findPage: positive filters one category, 0 includes NULL,
        // negative adds no category test.
        if (categoryId > 0) {
            where = where.where(
                    "itemName like ? and isDel = ? and shopCategoryId = ?",
                    "%" + keyword + '%',
                    "0",
                    String.valueOf(categoryId)
            );
        } else if (categoryId == 0) {
            where = where.where(
                    "itemName like ? and isDel = ? and (shopCategoryId = ? or shopCategoryId is NULL)",
                    "%" + keyword + '%',
                    "0",
                    "0"
            );
        }
        List<ShopItemModel> find = where.limit(limit).offset(offset).find(ShopItemModel.class, false);
        Intrinsics.checkNotNullExpressionValue(
                find,
                "query.limit(limit)\n            .offset(offset)\n            .find(ShopItemModel::class.java, false)"
        );
        return find;
    }

    @NotNull
    public final List<ShopItemModel> searchByName(@NotNull String keyword) {
        Intrinsics.checkNotNullParameter(keyword, "s");
        // The same substring search as searchPage, with no category filter and no paging.
        List<ShopItemModel> find = buildSortedQuery()
                .where(
                        "itemName like ? and isDel = ?",
                        "%" + keyword + '%',
                        "0"
                )
                .find(ShopItemModel.class, false);
        Intrinsics.checkNotNullExpressionValue(
                find,
                "query.find(ShopItemModel::class.java, false)"
        );
        return find;
    }

    @NotNull
    public final List<ShopItemModel> findLocal() {
        // Local items are those with no remote goods id (0 or NULL), plus remote items flagged
        // remoteIsMine = 1.
        List<ShopItemModel> find = buildSortedQuery()
                .where(
                        "isDel = ? and (remoteGoodsId = 0 or remoteGoodsId is NULL or remoteIsMine = 1)",
                        "0"
                )
                .find(ShopItemModel.class, false);
        Intrinsics.checkNotNullExpressionValue(
                find,
                "query.find(ShopItemModel::class.java, false)"
        );
        return find;
    }

    @NotNull
    public final List<ShopItemModel> findLocalByCategory(long categoryId) {
        // Adds an exact category match to findLocal's filter, so categoryId 0 leaves out
        // NULL-category rows.
        List<ShopItemModel> find = buildSortedQuery()
                .where(
                        "isDel = ? and (remoteGoodsId = 0 or remoteGoodsId is NULL or remoteIsMine = 1) and shopCategoryId = ?",
                        "0",
                        String.valueOf(categoryId)
                )
                .find(ShopItemModel.class, false);
        Intrinsics.checkNotNullExpressionValue(
                find,
                "query.find(ShopItemModel::class.java, false)"
        );
        return find;
    }

    public final int countAll() {
        // Count of non-deleted rows. Order does not affect a count, so the sort step is skipped.
        return LitePal.where("isDel = ?", "0").count(ShopItemModel.class);
    }

    public final int countByCategory(long categoryId) {
        // categoryId 0 counts only rows with shopCategoryId 0. This can be fewer than findPage(0,
        // ...) pages through, because findPage also includes NULL categories.
        return LitePal.where(
                "isDel = ? and shopCategoryId = ?",
                "0",
                String.valueOf(categoryId)
        ).count(ShopItemModel.class);
    }
}
