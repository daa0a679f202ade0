/*
 * Publishes a single immutable ItemInfo snapshot of shop-item fields through LiveData. Callers
 * replace the whole snapshot with setItemInfo and observe it through getItemInfo. Both fields
 * refer to the same MutableLiveData, so the read-only view sees every value that is set. ItemInfo
 * is a plain value holder whose equals, hashCode and toString cover all eleven of its nullable
 * fields.
 */
package net.galmetec.lifeup.mvp.contract;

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
     * Writable side of the LiveData; within this class, only setItemInfo writes to it.
     */
    public final MutableLiveData<ItemInfo> itemInfoData;
    /**
     * The same object as itemInfoData, typed as LiveData so that observers cannot set values
     * through it.
     */
    @NotNull
    public final LiveData<ItemInfo> itemInfo;
    @NotNull
    public final LiveData<ItemInfo> getItemInfo() {
        return this.itemInfo;
    }
    public final void setItemInfo(@NotNull ItemInfo itemInfo) {
        Intrinsics.checkNotNullParameter(itemInfo, "itemInfo");
        // MutableLiveData.setValue must run on the main thread and throws otherwise. LiveData does
        // not compare values, so observers are notified even when the new snapshot equals the old
        // one.
        itemInfoData.setValue(itemInfo);
    }

    public AddShopItemContract$AddShopItemViewModel() {
        this.itemInfoData = new MutableLiveData<ItemInfo>();
        this.itemInfo = (LiveData<ItemInfo>)this.itemInfoData;
    }

    /**
     * Immutable snapshot in which any field may be null. The constructor stores the given list
     * references directly without copying, so a caller that later mutates one of those lists also
     * changes the snapshot.
     */
    public static final class ItemInfo
    {
        @Nullable
        public final Long id;
        @Nullable
        public final String avatarFile;
        @Nullable
        public final String name;
        @Nullable
        public final Long price;
        @Nullable
        public final String desc;
        @Nullable
        public final Long shopCategoryId;
        @Nullable
        public final Integer stockQuantity;
        @Nullable
        public final List<GoodsEffectModel> goodsEffects;
        @Nullable
        public final List<PurchaseLimit> limitList;
        @Nullable
        public final String customUseButtonText;
        @Nullable
        public final Boolean disablePurchase;
        @Nullable
        public final Long getId() {
            return this.id;
        }

        @Nullable
        public final String getAvatarFile() {
            return this.avatarFile;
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
        public final String getDesc() {
            return this.desc;
        }
        @Nullable
        public final Long getShopCategoryId() {
            return this.shopCategoryId;
        }

        @Nullable
        public final Integer getStockQuantity() {
            return this.stockQuantity;
        }

        @Nullable
        public final List<GoodsEffectModel> getGoodsEffects() {
            return this.goodsEffects;
        }

        @Nullable
        public final List<PurchaseLimit> getLimitList() {
            return this.limitList;
        }

        @Nullable
        public final String getCustomUseButtonText() {
            return this.customUseButtonText;
        }

        @Nullable
        public final Boolean getDisablePurchase() {
            return this.disablePurchase;
        }

        public ItemInfo(@Nullable Long id, @Nullable String avatarFile, @Nullable String name, @Nullable Long price, @Nullable String desc, @Nullable Long shopCategoryId, @Nullable Integer stockQuantity, @Nullable List<GoodsEffectModel> goodsEffects, @Nullable List<PurchaseLimit> limitList, @Nullable String customUseButtonText, @Nullable Boolean disablePurchase) {
            this.id = id;
            this.avatarFile = avatarFile;
            this.name = name;
            this.price = price;
            this.desc = desc;
            this.shopCategoryId = shopCategoryId;
            this.stockQuantity = stockQuantity;
            this.goodsEffects = goodsEffects;
            this.limitList = limitList;
            this.customUseButtonText = customUseButtonText;
            this.disablePurchase = disablePurchase;
        }


        @NotNull
        @Override
        public String toString() {
            // Two labels differ from their field names: goodsEffects prints as "list" and
            // disablePurchase prints as "isDisablePurchase", which matters when searching logs.
            return "ItemInfo(id=" + this.id + ", avatarFile=" + this.avatarFile + ", name=" + this.name + ", price=" + this.price + ", desc=" + this.desc + ", shopCategoryId=" + this.shopCategoryId + ", stockQuantity=" + this.stockQuantity + ", list=" + this.goodsEffects + ", limitList=" + this.limitList + ", customUseButtonText=" + this.customUseButtonText + ", isDisablePurchase=" + this.disablePurchase + ")";
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // The same reference short-circuits to true. Null, or any object that is not an
            // ItemInfo, falls through to false.
            if (this != other) {
                if (other instanceof ItemInfo) {
                    ItemInfo info = (ItemInfo)other;
                    // Intrinsics.areEqual is null-safe, so two null fields count as equal. The
                    // lists are compared with their own equals, which standard List
                    // implementations apply element by element.
                    if (Intrinsics.areEqual(this.id, info.id) && Intrinsics.areEqual(this.avatarFile, info.avatarFile) && Intrinsics.areEqual(this.name, info.name) && Intrinsics.areEqual(this.price, info.price) && Intrinsics.areEqual(this.desc, info.desc) && Intrinsics.areEqual(this.shopCategoryId, info.shopCategoryId) && Intrinsics.areEqual(this.stockQuantity, info.stockQuantity) && Intrinsics.areEqual(this.goodsEffects, info.goodsEffects) && Intrinsics.areEqual(this.limitList, info.limitList) && Intrinsics.areEqual(this.customUseButtonText, info.customUseButtonText) && Intrinsics.areEqual(this.disablePurchase, info.disablePurchase)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            // Folds each field into the result as (result + fieldHash) * 31, where a null field
            // contributes 0. For example, with only stockQuantity = 2 set, the result is 62 after
            // that field, then 1922, 59582 and 1847042 after the next three multiplications. The
            // final disablePurchase term adds 0, so the hash is 1847042.
            Long longValue = this.id;
            int result = (longValue != null ? longValue.hashCode() : 0) * 31;
            String stringValue = this.avatarFile;
            result = (result + (stringValue != null ? stringValue.hashCode() : 0)) * 31;
            stringValue = this.name;
            result = (result + (stringValue != null ? stringValue.hashCode() : 0)) * 31;
            longValue = this.price;
            result = (result + (longValue != null ? longValue.hashCode() : 0)) * 31;
            stringValue = this.desc;
            result = (result + (stringValue != null ? stringValue.hashCode() : 0)) * 31;
            longValue = this.shopCategoryId;
            result = (result + (longValue != null ? longValue.hashCode() : 0)) * 31;
            Integer intValue = this.stockQuantity;
            result = (result + (intValue != null ? intValue.hashCode() : 0)) * 31;
            // From here on, intValue holds each field's hash code instead of the field itself,
            // still mapping null to 0.
            intValue = this.goodsEffects != null ? this.goodsEffects.hashCode() : 0;
            result = (result + intValue) * 31;
            intValue = this.limitList != null ? this.limitList.hashCode() : 0;
            result = (result + intValue) * 31;
            intValue = this.customUseButtonText != null ? this.customUseButtonText.hashCode() : 0;
            result = (result + intValue) * 31;
            intValue = this.disablePurchase != null ? this.disablePurchase.hashCode() : 0;
            // The last field is added without a trailing multiplication, so an ItemInfo with every
            // field null hashes to 0.
            result += intValue;
            return result;
        }


    }
}
