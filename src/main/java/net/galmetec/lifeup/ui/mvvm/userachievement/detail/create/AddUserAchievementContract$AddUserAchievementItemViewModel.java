/*
 * Keeps the achievement form state in a view model as two LiveData streams. One is a colour that
 * starts as Color.BLACK and is set on its own with setColor. The other is an ItemInfo snapshot of
 * the remaining form fields, replaced as a whole with setItemInfo. The colour therefore always has
 * a value, while itemInfo is null until first set. ItemInfo is an immutable holder for the id,
 * icon, name, description, time limit, category, unlock conditions, exp value, priority, exp
 * effect pair and coin value.
 */
package net.galmetec.lifeup.ui.mvvm.userachievement.detail.create;

import android.graphics.Color;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import net.galmetec.lifeup.base.coroutine.BaseViewModel;
import net.galmetec.lifeup.datasource.service.goodseffect.ExpEffectInfos;
import net.galmetec.lifeup.models.achievement.UnlockConditionModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Pair;

public final class AddUserAchievementContract$AddUserAchievementItemViewModel extends BaseViewModel {

    @NotNull
    public final MutableLiveData<Integer> mutableColor = new MutableLiveData<>(Color.BLACK);
    @NotNull
    public final LiveData<Integer> color = mutableColor;
    @NotNull
    public final MutableLiveData<ItemInfo> mutableItemInfo = new MutableLiveData<>();
    @NotNull
    public final LiveData<ItemInfo> itemInfo = mutableItemInfo;

    @NotNull
    public final LiveData<ItemInfo> getItemInfo() {
        return itemInfo;
    }

    @NotNull
    public final LiveData<Integer> getColor() {
        return color;
    }

    public final void setItemInfo(@NotNull ItemInfo itemInfo) {
        // Must run on the main thread, as LiveData.setValue throws otherwise. Every call notifies
        // observers, even with an equal snapshot.
        mutableItemInfo.setValue(itemInfo);
    }

    public final void setColor(int color) {
        // The int is boxed before it is stored. The same main-thread rule applies here as for
        // setItemInfo.
        mutableColor.setValue(color);
    }

    public static final class ItemInfo {
        @Nullable
        public final Long id;
        @NotNull
        public final String icon;
        @NotNull
        public final String name;
        @NotNull
        public final String desc;
        public final long timeLimit;
        @Nullable
        public final Long categoryId;
        @NotNull
        public final List<UnlockConditionModel> unlockConditions;
        public final long expValue;
        public final int priority;
        @NotNull
        public final Pair<ExpEffectInfos, Integer> expEffects;
        public final long coinValue;

        @NotNull
        public final Pair<ExpEffectInfos, Integer> getExpEffects() {
            return expEffects;
        }

        public final long getExpValue() {
            return expValue;
        }

        public final long getCoinValue() {
            return coinValue;
        }

        public final int getPriority() {
            return priority;
        }

        public final long getTimeLimit() {
            return timeLimit;
        }

        @Nullable
        public final Long getCategoryId() {
            return categoryId;
        }

        @NotNull
        public final List<UnlockConditionModel> getUnlockConditions() {
            return unlockConditions;
        }

        @NotNull
        public final String getDesc() {
            return desc;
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


        /**
         * Arguments are positional and several neighbours share numeric types (expValue long, then
         * priority int, with coinValue long last). A swap between compatible types still compiles,
         * so keep the order matching the fields. unlockConditionList and expEffectInfos end up in
         * unlockConditions and expEffects.
         */
        public ItemInfo(
                @Nullable Long id,
                @NotNull String icon,
                @NotNull String name,
                @NotNull String desc,
                long timeLimit, @Nullable Long categoryId,
                @NotNull List<UnlockConditionModel> unlockConditionList,
                long expValue,
                int priority,
                @NotNull Pair<ExpEffectInfos, Integer> expEffectInfos,
                long coinValue
        ) {
            // Every value is stored exactly as given, with no range or null checks.
            this.id = id;
            this.icon = icon;
            this.name = name;
            this.desc = desc;
            this.timeLimit = timeLimit;
            this.categoryId = categoryId;
            this.unlockConditions = unlockConditionList;
            this.expValue = expValue;
            this.priority = priority;
            this.expEffects = expEffectInfos;
            this.coinValue = coinValue;
        }
    }
}
