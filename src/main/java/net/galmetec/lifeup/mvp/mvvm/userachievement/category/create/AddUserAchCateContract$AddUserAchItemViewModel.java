/*
 * Holds the draft of an achievement category form as observable state. Callers push a complete
 * UserAchCateItemInfo through setItemInfo and observe it through the read-only itemInfo. Each
 * change replaces the whole value and is never patched.
 */
package net.galmetec.lifeup.mvp.mvvm.userachievement.category.create;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import net.galmetec.lifeup.base.coroutine.BaseViewModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AddUserAchCateContract$AddUserAchItemViewModel extends BaseViewModel {
    /**
     * The only writable handle. itemInfo below points to this same object, so observers see every
     * value set here.
     */
    public final MutableLiveData<UserAchCateItemInfo> mutableItemInfo = new MutableLiveData<>();

    @NotNull
    public final LiveData<UserAchCateItemInfo> itemInfo = mutableItemInfo;

    @NotNull
    public final LiveData<UserAchCateItemInfo> getItemInfo() {
        return itemInfo;
    }

    public final void setItemInfo(@NotNull UserAchCateItemInfo itemInfo) {
        // LiveData.setValue must run on the main thread, and it notifies active observers at once.
        mutableItemInfo.setValue(itemInfo);
    }

    /**
     * An immutable snapshot of the form. Only id may be null; icon, name and desc are expected to
     * be non-null, and empty text is allowed.
     */
    public static final class UserAchCateItemInfo {
        @Nullable
        public final Long id;
        @NotNull
        public final String icon;
        @NotNull
        public final String name;
        @NotNull
        public final String desc;

        public UserAchCateItemInfo(@Nullable Long id, @NotNull String icon, @NotNull String name, @NotNull String desc) {
            this.id = id;
            this.icon = icon;
            this.name = name;
            this.desc = desc;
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
    }
}
