/*
 * Holds the fields of the add-category form in a view model as one immutable ItemInfo passed
 * through LiveData. The screen writes a whole new ItemInfo with setItemInfo and observes itemInfo.
 * The value stays null until the first write.
 */
package net.galmetec.lifeup.ui.mvvm.userachievement.category.create;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import net.galmetec.lifeup.base.coroutine.BaseViewModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The add-category screen's contract: its view model keeps the form over recreation. */
public final class AddUserAchCateContract {
public static final class AddUserAchItemViewModel extends BaseViewModel {
    @NotNull
    public final MutableLiveData<ItemInfo> mutableItemInfo = new MutableLiveData<>();
    @NotNull
    public final LiveData<ItemInfo> itemInfo = mutableItemInfo;

    @NotNull
    public final LiveData<ItemInfo> getItemInfo() {
        return itemInfo;
    }

    public final void setItemInfo(@NotNull ItemInfo itemInfo) {
        // LiveData.setValue must be called on the main thread and throws otherwise. Every call
        // notifies the active observers, even when an equal value is set again.
        mutableItemInfo.setValue(itemInfo);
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
         * Stores each reference exactly as given, with no checks. Only id may be null.
         */
        public ItemInfo(@Nullable Long id, @NotNull String icon, @NotNull String name, @NotNull String desc) {
            this.id = id;
            this.icon = icon;
            this.name = name;
            this.desc = desc;
        }
    }
}
}
