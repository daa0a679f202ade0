/*
 * Holds the draft of a user achievement form as observable state. A caller builds a complete
 * UserAchievementItemInfo and passes it to setItemInfo, and observers read it through the
 * read-only itemInfo. Each update replaces the whole snapshot, so changing one field means
 * building a new instance with the others copied over.
 */
package net.galmetec.lifeup.mvp.mvvm.userachievement.detail.create;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import net.galmetec.lifeup.base.coroutine.BaseViewModel;
import net.galmetec.lifeup.datasource.service.goodseffect.ExpEffectInfos;
import net.galmetec.lifeup.models.achievement.UnlockConditionModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ExpEffectPair;

public final class AddUserAchievementContract$AddUserAchievementItemViewModel extends BaseViewModel {
    /**
     * The only writable handle. itemInfo refers to this same object, so a value set here reaches
     * every observer of itemInfo.
     */
    public final MutableLiveData<UserAchievementItemInfo> mutableItemInfo = new MutableLiveData<>();

    @NotNull
    public final LiveData<UserAchievementItemInfo> itemInfo = mutableItemInfo;

    @NotNull
    public final LiveData<UserAchievementItemInfo> getItemInfo() {
        return itemInfo;
    }

    public final void setItemInfo(@NotNull UserAchievementItemInfo itemInfo) {
        // LiveData.setValue must be called on the main thread, and it delivers the new value to
        // active observers right away.
        mutableItemInfo.setValue(itemInfo);
    }

    /**
     * Immutable field set for a single achievement. id and categoryId may be null, and the object
     * fields are expected to be non-null.
     */
    public static final class UserAchievementItemInfo {
        @Nullable
        public final Long id;
        @NotNull
        public final String icon;
        @NotNull
        public final String name;
        @NotNull
        public final String desc;
        public final long limitValue;
        @Nullable
        public final Long categoryId;
        /**
         * Stores the reference the constructor received, so later changes to that list by its
         * owner show through this field.
         */
        @NotNull
        public final List<UnlockConditionModel> unlockConditions;
        public final long rewardValue;
        public final int rewardType;
        @NotNull
        public final ExpEffectPair<ExpEffectInfos, Integer> expEffectInfos;
        public final long sortOrder;

        /**
         * Arguments follow the field order, except that unlockConditionList is stored as
         * unlockConditions. No argument is checked, so a negative limitValue or rewardValue is
         * kept unchanged.
         */
        public UserAchievementItemInfo(@Nullable Long id, @NotNull String icon, @NotNull String name, @NotNull String desc,
                long limitValue, @Nullable Long categoryId, @NotNull List<UnlockConditionModel> unlockConditionList,
                long rewardValue, int rewardType, @NotNull ExpEffectPair<ExpEffectInfos, Integer> expEffectInfos,
                long sortOrder) {
            this.id = id;
            this.icon = icon;
            this.name = name;
            this.desc = desc;
            this.limitValue = limitValue;
            this.categoryId = categoryId;
            this.unlockConditions = unlockConditionList;
            this.rewardValue = rewardValue;
            this.rewardType = rewardType;
            this.expEffectInfos = expEffectInfos;
            this.sortOrder = sortOrder;
        }

        public final long getSortOrder() {
            return sortOrder;
        }

        public final long getLimitValue() {
            return limitValue;
        }

        @Nullable
        public final Long getCategoryId() {
            return categoryId;
        }

        @NotNull
        public final String getDesc() {
            return desc;
        }

        @NotNull
        public final ExpEffectPair<ExpEffectInfos, Integer> getExpEffectInfos() {
            return expEffectInfos;
        }

        @NotNull
        public final String getIcon() {
            return icon;
        }

        @Nullable
        public final Long getId() {
            return id;
        }

        @NotNull
        public final String getName() {
            return name;
        }

        public final int getRewardType() {
            return rewardType;
        }

        public final long getRewardValue() {
            return rewardValue;
        }

        /**
         * Returns the stored list itself, so edits through it change this snapshot too.
         */
        @NotNull
        public final List<UnlockConditionModel> getUnlockConditions() {
            return unlockConditions;
        }
    }
}
