/*
 * Holds the add-shop-item screen's state as two LiveData streams: a color, and an ItemInfo
 * snapshot of the item's fields. Each stream has a mutable backing field and a LiveData field that
 * points at the same object. Writers go through setColor and setItemInfo, which call setValue, and
 * observers read color and itemInfo. ItemInfo is an immutable value holder whose equality, hash
 * and text form cover all eleven of its fields.
 */
package net.galmetec.lifeup.ui.mvp.addshop;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import net.galmetec.lifeup.base.coroutine.BaseViewModel;
import net.galmetec.lifeup.datasource.repository.bean.PurchaseLimit;
import net.galmetec.lifeup.models.GoodsEffectModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class AddShopItemContract$AddShopItemViewModel extends BaseViewModel {
    /**
     * Starts holding -16777216 rather than empty, so color observers get a value before any
     * setColor call.
     */
    @NotNull
    public final MutableLiveData<Integer> mutableColor = new MutableLiveData<>(-16777216);
    /**
     * Same object as mutableColor, typed as LiveData so readers through getColor cannot write but
     * still see every setColor.
     */
    @NotNull
    public final LiveData<Integer> color = mutableColor;
    /**
     * Holds no value until the first setItemInfo, so itemInfo observers get nothing before then.
     */
    @NotNull
    public final MutableLiveData<ItemInfo> mutableItemInfo = new MutableLiveData<>();
    @NotNull
    public final LiveData<ItemInfo> itemInfo = mutableItemInfo;

    /**
     * Every field is nullable and nothing is checked on construction, so a partly known item can
     * be held; the lists are stored as the references passed in, so later changes to them show up
     * in equals and hashCode.
     */
    public static final class ItemInfo {
        @Nullable
        public final String avatarFile;
        @Nullable
        public final String customUseButtonText;
        @Nullable
        public final String desc;
        @Nullable
        public final Boolean isDisablePurchase;
        @Nullable
        public final List<GoodsEffectModel> list;
        @Nullable
        public final Long id;
        @Nullable
        public final String name;
        @Nullable
        public final Long price;
        @Nullable
        public final List<PurchaseLimit> limitList;
        @Nullable
        public final Long shopCategoryId;
        @Nullable
        public final Integer stockQuantity;

        /**
         * The argument order (id, avatarFile, name, price, desc, shopCategoryId, stockQuantity,
         * list, limitList, customUseButtonText, isDisablePurchase) differs from the field order,
         * and neighbours share types (Long, String), so swapped arguments of the same type still
         * compile.
         */
        public ItemInfo(@Nullable Long id, @Nullable String avatarFile, @Nullable String name, @Nullable Long price,
                @Nullable String desc, @Nullable Long shopCategoryId, @Nullable Integer stockQuantity,
                @Nullable List<GoodsEffectModel> list, @Nullable List<PurchaseLimit> limitList,
                @Nullable String customUseButtonText, @Nullable Boolean isDisablePurchase) {
            this.id = id;
            this.avatarFile = avatarFile;
            this.name = name;
            this.price = price;
            this.desc = desc;
            this.shopCategoryId = shopCategoryId;
            this.stockQuantity = stockQuantity;
            this.list = list;
            this.limitList = limitList;
            this.customUseButtonText = customUseButtonText;
            this.isDisablePurchase = isDisablePurchase;
        }

        @Nullable
        public final String getAvatarFile() {
            return this.avatarFile;
        }

        @Nullable
        public final String getCustomUseButtonText() {
            return this.customUseButtonText;
        }

        @Nullable
        public final String getDesc() {
            return this.desc;
        }

        @Nullable
        public final Long getId() {
            return this.id;
        }

        @Nullable
        public final List<PurchaseLimit> getLimitList() {
            return this.limitList;
        }

        @Nullable
        public final List<GoodsEffectModel> getList() {
            return this.list;
        }

        @Nullable
        public final String getName() {
            return this.name;
        }

        @Nullable
        public final Long getPrice() {
            return this.price;
        }

        @Nullable
        public final Long getShopCategoryId() {
            return this.shopCategoryId;
        }

        @Nullable
        public final Integer getStockQuantity() {
            return this.stockQuantity;
        }

        /**
         * Returns a Boolean that can be null, which is distinct from false.
         */
        @Nullable
        public final Boolean isDisablePurchase() {
            return this.isDisablePurchase;
        }

        /**
         * Compares the fields one by one, treating two nulls as equal, so two infos with all
         * fields null are equal; the lists compare with List.equals.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ItemInfo)) {
                return false;
            }
            ItemInfo itemInfo = (ItemInfo) obj;
            return Intrinsics.areEqual(this.id, itemInfo.id) && Intrinsics.areEqual(this.avatarFile, itemInfo.avatarFile) && Intrinsics.areEqual(this.name, itemInfo.name) && Intrinsics.areEqual(this.price, itemInfo.price) && Intrinsics.areEqual(this.desc, itemInfo.desc) && Intrinsics.areEqual(this.shopCategoryId, itemInfo.shopCategoryId) && Intrinsics.areEqual(this.stockQuantity, itemInfo.stockQuantity) && Intrinsics.areEqual(this.list, itemInfo.list) && Intrinsics.areEqual(this.limitList, itemInfo.limitList) && Intrinsics.areEqual(this.customUseButtonText, itemInfo.customUseButtonText) && Intrinsics.areEqual(this.isDisablePurchase, itemInfo.isDisablePurchase);
        }

        /**
         * Builds a 31-based polynomial over the fields in constructor order, with null counted as
         * 0, so it agrees with equals. Example: with only isDisablePurchase = true set, every
         * earlier term is 0 and the result is Boolean.TRUE.hashCode(), 1231.
         */
        @Override
        public int hashCode() {
            Long id = this.id;
            int result = (id == null ? 0 : id.hashCode()) * 31;
            String avatarFile = this.avatarFile;
            result = (result + (avatarFile == null ? 0 : avatarFile.hashCode())) * 31;
            String name = this.name;
            result = (result + (name == null ? 0 : name.hashCode())) * 31;
            Long price = this.price;
            result = (result + (price == null ? 0 : price.hashCode())) * 31;
            String desc = this.desc;
            result = (result + (desc == null ? 0 : desc.hashCode())) * 31;
            Long shopCategoryId = this.shopCategoryId;
            result = (result + (shopCategoryId == null ? 0 : shopCategoryId.hashCode())) * 31;
            Integer stockQuantity = this.stockQuantity;
            result = (result + (stockQuantity == null ? 0 : stockQuantity.hashCode())) * 31;
            List<GoodsEffectModel> list = this.list;
            result = (result + (list == null ? 0 : list.hashCode())) * 31;
            List<PurchaseLimit> limitList = this.limitList;
            result = (result + (limitList == null ? 0 : limitList.hashCode())) * 31;
            String customUseButtonText = this.customUseButtonText;
            result = (result + (customUseButtonText == null ? 0 : customUseButtonText.hashCode())) * 31;
            Boolean isDisablePurchase = this.isDisablePurchase;
            return result + (isDisablePurchase != null ? isDisablePurchase.hashCode() : 0);
        }

        /**
         * Shows all eleven fields in constructor order; a null field prints as "null".
         */
        @Override
        @NotNull
        public String toString() {
            Long id = this.id;
            String avatarFile = this.avatarFile;
            String name = this.name;
            Long price = this.price;
            String desc = this.desc;
            Long shopCategoryId = this.shopCategoryId;
            Integer stockQuantity = this.stockQuantity;
            List<GoodsEffectModel> list = this.list;
            List<PurchaseLimit> limitList = this.limitList;
            String customUseButtonText = this.customUseButtonText;
            Boolean isDisablePurchase = this.isDisablePurchase;
            return "ItemInfo(id=" + id + ", avatarFile=" + avatarFile + ", name=" + name + ", price=" + price + ", desc=" + desc + ", shopCategoryId=" + shopCategoryId + ", stockQuantity=" + stockQuantity + ", list=" + list + ", limitList=" + limitList + ", customUseButtonText=" + customUseButtonText + ", isDisablePurchase=" + isDisablePurchase + ")";
        }
    }

    /**
     * Read-only view of the item stream; observe it to react to setItemInfo.
     */
    @NotNull
    public final LiveData<ItemInfo> getItemInfo() {
        return this.itemInfo;
    }

    /**
     * Read-only view of the color stream; it already holds the initial value when first observed.
     */
    @NotNull
    public final LiveData<Integer> getColor() {
        return this.color;
    }

    /**
     * LiveData.setValue must run on the main thread and notifies active observers at once.
     */
    public final void setItemInfo(@NotNull ItemInfo itemInfo) {
        Intrinsics.checkNotNullParameter(itemInfo, "itemInfo");
        this.mutableItemInfo.setValue(itemInfo);
    }

    /**
     * Boxes the color and publishes it; the same main-thread rule as setItemInfo applies.
     */
    public final void setColor(int color) {
        this.mutableColor.setValue(Integer.valueOf(color));
    }
}
