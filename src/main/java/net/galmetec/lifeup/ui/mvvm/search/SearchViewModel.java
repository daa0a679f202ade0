/*
 * Keeps the current search text as LiveData: setContent posts a new value, and searchContent
 * exposes the same object read-only to observers.
 */
package net.galmetec.lifeup.ui.mvvm.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import net.galmetec.lifeup.base.coroutine.BaseViewModel;

import org.jetbrains.annotations.NotNull;

public final class SearchViewModel extends BaseViewModel {
    // 搜索内容
    @NotNull
    public final MutableLiveData<String> content = new MutableLiveData<>((String) null);
    @NotNull
    public final LiveData<String> searchContent;

    @NotNull
    public final LiveData<String> getSearchContent() {
        return this.searchContent;
    }

    public final void setContent(@NotNull String content) {
        // postValue delivers on the main thread later, so a read right after this may still see
        // the old value.
        this.content.postValue(content);
    }

    {
        this.searchContent = this.content;
    }
}
