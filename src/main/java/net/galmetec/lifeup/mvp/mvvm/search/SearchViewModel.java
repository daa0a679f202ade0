/*
 * Holds the search text as LiveData and hands out only a read-only view of the mutable holder,
 * which starts out null.
 */
package net.galmetec.lifeup.mvp.mvvm.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import net.galmetec.lifeup.base.coroutine.BaseViewModel;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class SearchViewModel extends BaseViewModel {
    public final MutableLiveData<String> mutableContent = new MutableLiveData<>(null);

    @NotNull
    public final LiveData<String> content = (LiveData<String>)this.mutableContent;

    @NotNull
    public final LiveData<String> getContent() {
        return this.content;
    }

    public final void setContent(@NotNull String content) {
        Intrinsics.checkNotNullParameter(content, "content");
        // postValue delivers on the main thread later, so reading content straight after
        // setContent may still show the old value, which is null at first.
        this.mutableContent.postValue(content);
    }


}
