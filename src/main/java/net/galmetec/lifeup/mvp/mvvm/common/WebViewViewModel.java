/*
 * Holds the URL for the web view screen as LiveData. setUrl writes it, on the main thread only,
 * and getUrl exposes the same object read-only. WebViewActivity sets it from its intent, and
 * WebViewFragment reads the current value in loadData.
 */
package net.galmetec.lifeup.mvp.mvvm.common;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import net.galmetec.lifeup.base.coroutine.BaseViewModel;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class WebViewViewModel extends BaseViewModel {
    public final MutableLiveData<String> urlData;
    @NotNull
    public final LiveData<String> url;

    @NotNull
    public final LiveData<String> getUrl() {
        return this.url;
    }

    public final void setUrl(@NotNull String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        this.urlData.setValue(url);
    }

    public WebViewViewModel() {
        MutableLiveData<String> liveData = new MutableLiveData<>();
        this.urlData = liveData;
        this.url = (LiveData<String>)liveData;
    }
}
