/*
 * Shared repository that reads inventory rows from LitePal's SQLite tables. It builds each
 * InventoryModel by hand and attaches its shop item. queryInventoryPage joins inventory to shop
 * items, keeps only rows with positive stock and orders them by a clause built from two option
 * preferences. It returns one page of models. Callers get the single instance through getInstance,
 * which hands back the object created in SingletonHolder.
 */
package unnamed;

import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.io.CloseableKt;
import android.content.SharedPreferences;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.galmetec.lifeup.models.InventoryModel;
import net.galmetec.lifeup.models.ShopItemModel;
import net.galmetec.lifeup.fragment.OptionsPreferencesProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.litepal.LitePal;

public final class InventoryRepository {

   @NotNull
   public static final Companion COMPANION = new Companion(null);
   @NotNull
   public final ShopItemRepository database = ShopItemRepository.getInstance();
   /**
    * Opened on first use and then reused. LazyThreadSafetyMode.NONE means the first access is not
    * synchronized.
    */
   @NotNull
   public final Lazy preferencesLazy$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, OptionsPreferencesProvider.INSTANCE);


   public InventoryRepository() {
   }

   @NotNull
   public static InventoryRepository getInstance() {
      return COMPANION.getInstance();
   }

   /**
    * Only delegates to the no-argument constructor; the marker value is ignored.
    */
   public InventoryRepository(DefaultConstructorMarker defaultConstructorMarker) {
      this();
   }

   /**
    * Returns at most limit models, skipping offset rows. For example, limit 20 and offset 40
    * return rows 41 to 60 of the sorted result. A negative categoryId means any category.
    */
   @NotNull
   public final List<InventoryModel> queryInventoryPage(int limit, int offset, long categoryId) {
      Cursor cursor;
      // A category ID of zero or more adds a filter on the shop item's category. Any negative
      // value drops that filter.
      if (categoryId >= 0L) {
         // The sort clause is joined into the SQL text because bind parameters cannot stand for
         // column names or sort direction. It only ever comes from the fixed strings in
         // getSortOrderClause.
         cursor = LitePal.findBySQL(
            "SELECT inventorymodel.id, inventorymodel.createtime, inventorymodel.updatetime, inventorymodel.stocknumber, inventorymodel.orderincategory, inventorymodel.lastlootboxrewardtime, inventorymodel.shopitemmodel_id from inventorymodel inner join shopitemmodel on inventorymodel.shopitemmodel_id = shopitemmodel.id where shopitemmodel.shopCategoryId = ? and inventorymodel.stockNumber > ? ORDER BY "
               + this.getSortOrderClause() + " LIMIT ? OFFSET ?",
            String.valueOf(categoryId), "0", String.valueOf(limit), String.valueOf(offset)
         );
      } else {
         cursor = LitePal.findBySQL(
            "SELECT inventorymodel.id, inventorymodel.createtime, inventorymodel.updatetime, inventorymodel.stocknumber, inventorymodel.orderincategory, inventorymodel.lastlootboxrewardtime, inventorymodel.shopitemmodel_id from inventorymodel inner join shopitemmodel on inventorymodel.shopitemmodel_id = shopitemmodel.id where inventorymodel.stockNumber > ? ORDER BY "
               + this.getSortOrderClause() + " LIMIT ? OFFSET ?",
            "0", String.valueOf(limit), String.valueOf(offset)
         );
      }

      // The list is pre-sized to the page limit.
      ArrayList<InventoryModel> inventoryList = new ArrayList<>(limit);
      Throwable thrown = null;

      ArrayList<InventoryModel> result;
      try {
         // The column indexes 0 to 6 read below follow the order of the SELECT list; changing that
         // list means updating these reads.
         cursor.moveToFirst();

         while(!cursor.isAfterLast()) {
            Long id = cursor.isNull(0) ? null : cursor.getLong(0);
            Long createTimeMillis = cursor.isNull(1) ? null : cursor.getLong(1);
            Long updateTimeMillis = cursor.isNull(2) ? null : cursor.getLong(2);
            Integer stockNumber = cursor.isNull(3) ? null : cursor.getInt(3);
            Integer orderInCategory = cursor.isNull(4) ? null : cursor.getInt(4);
            Long lastLootBoxRewardTime = cursor.isNull(5) ? null : cursor.getLong(5);
            Long shopItemId = cursor.isNull(6) ? null : cursor.getLong(6);
            // A null foreign key is looked up as ID 0 rather than skipped.
            ShopItemModel shopItem = this.database.findById(shopItemId == null ? 0L : shopItemId);
            // A row whose shop item cannot be found is reported to the uncaught-exception handler
            // and left out of the page. So a page can hold fewer than limit items even when more
            // rows exist.
            if (shopItem == null) {
               AppUtils.getUncaughtHandler().invoke(new IllegalStateException("null shop item model"));
            } else {
               Date createTime;
               if (createTimeMillis != null) {
                  createTime = new Date(createTimeMillis);
               } else {
                  createTime = null;
               }

               Date updateTime;
               if (updateTimeMillis != null) {
                  updateTime = new Date(updateTimeMillis);
               } else {
                  updateTime = null;
               }

               int stock;
               if (stockNumber != null) {
                  stock = stockNumber;
               } else {
                  // A null stock count is treated as 1.
                  stock = 1;
               }

               InventoryModel inventoryModel = new InventoryModel(shopItem, createTime, updateTime, stock);
               inventoryModel.setId(id);
               inventoryModel.setOrderInCategory(orderInCategory);
               // The reward time is set only when the column has a value; otherwise the model
               // keeps its own default.
               if (lastLootBoxRewardTime != null) {
                  inventoryModel.setLastLootBoxRewardTime(lastLootBoxRewardTime);
               }

               inventoryModel.setShopitemmodel_id(shopItemId);
               long baseObjId;
               if (id != null) {
                  baseObjId = id;
               } else {
                  baseObjId = 0L;
               }

               // LitePal needs the base object ID to treat the model as a stored row. A null ID
               // becomes 0.
               inventoryModel.assignBaseObjId(baseObjId);
               inventoryList.add(inventoryModel);
            }

            cursor.moveToNext();
         }

         Unit unit = Unit.INSTANCE;
         result = inventoryList;
      } catch (Throwable t) {
         thrown = t;
         throw t;
      } finally {
         // The cursor is closed on both the normal and the failing path. The caught throwable is
         // passed along so that a failure while closing does not hide it.
         CloseableKt.closeFinally(cursor, thrown);
      }

      return result;
   }
   @Nullable
   public final InventoryModel findInventoryItem(long itemId) {
      // Fetch an InventoryModel by its ID, including related data (e.g., ShopItemModel)
      return LitePal.find(InventoryModel.class, itemId, true);
   }

   public final SharedPreferences getPreferences() {
      return (SharedPreferences)this.preferencesLazy$delegate.getValue();
   }

   /**
    * Maps the "inventoryItemSortBy" and "inventoryItemSortIsAsc" preferences to an ORDER BY
    * clause. Any value that is unknown or null falls back to updateTime in the chosen direction.
    * For example, "stockNumber" with the flag false gives "inventorymodel.stockNumber desc".
    * "createTime" sorts by id.
    */
   public final String getSortOrderClause() {
      String sortBy = this.getPreferences().getString("inventoryItemSortBy", "updateTime");
      boolean isAscending = this.getPreferences().getBoolean("inventoryItemSortIsAsc", false);
      String orderClause;
      if (isAscending) {
         if (sortBy != null) {
            // Each case checks the hash first and then confirms the string with equals, so a hash
            // collision cannot pick the wrong clause.
            switch (sortBy.hashCode()) {
               case -1349088399:
                  if (sortBy.equals("custom")) {
                     return "inventorymodel.orderInCategory asc";
                  }
                  break;
               case -1313040897:
                  if (sortBy.equals("stockNumber")) {
                     return "inventorymodel.stockNumber asc";
                  }
                  break;
               case -295931082:
                  if (sortBy.equals("updateTime")) {
                     orderClause = "inventorymodel.updateTime asc";
                  }
                  break;
               case 1369213417:
                  if (sortBy.equals("createTime")) {
                     return "inventorymodel.id asc";
                  }
            }
         }

         orderClause = "inventorymodel.updateTime asc";
      } else {
         if (sortBy != null) {
            switch (sortBy.hashCode()) {
               case -1349088399:
                  // "custom" sorts by orderInCategory ascending, whatever the direction flag says.
                  if (sortBy.equals("custom")) {
                     return "inventorymodel.orderInCategory asc";
                  }
                  break;
               case -1313040897:
                  if (sortBy.equals("stockNumber")) {
                     return "inventorymodel.stockNumber desc";
                  }
                  break;
               case -295931082:
                  if (sortBy.equals("updateTime")) {
                     orderClause = "inventorymodel.updateTime desc";
                  }
                  break;
               case 1369213417:
                  if (sortBy.equals("createTime")) {
                     return "inventorymodel.id desc";
                  }
                  break;
               default:
                  break;
            }
         }

         orderClause = "inventorymodel.updateTime desc";
      }

      return orderClause;
   }

   public static final class Companion {
      public Companion() {
      }

      @NotNull
      public final InventoryRepository getInstance() {
         return SingletonHolder.INSTANCE.getInstance();
      }

      public Companion(DefaultConstructorMarker defaultConstructorMarker) {
         this();
      }
   }

   /**
    * The shared instance is created when this holder class is first initialized. The JVM runs that
    * initialization once, so every getInstance call returns the same object.
    */
   public static final class SingletonHolder {
      @NotNull
      public static final InventoryRepository.SingletonHolder INSTANCE = new InventoryRepository.SingletonHolder();
      @NotNull
      public static final InventoryRepository SHARED_INSTANCE = new InventoryRepository(null);


      @NotNull
      public final InventoryRepository getInstance() {
         return SHARED_INSTANCE;
      }
   }
}
