/*
 * When invoked, returns the given activity's ViewModelStore, giving WebViewActivity an
 * activity-scoped store for its ViewModelLazy. ActivityStoreGetter hands a fragment of that
 * activity the same store, so both resolve one WebViewViewModel instance.
 */
package net.galmetec.lifeup.mvp.mvvm.common;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class StoreGetter extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final ComponentActivity activity;



    @Override
    @NotNull
    public final ViewModelStore invoke() {
        ViewModelStore viewModelStore = this.activity.getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(viewModelStore, "viewModelStore");
        return viewModelStore;
    }

    public StoreGetter(ComponentActivity activity) {
        super(0);

        this.activity = activity;
    }
}
