/*
 * Supplies a Kotlin no-argument function that returns the activity's ViewModelStore, which
 * ViewModelLazy uses to keep and reuse view models across configuration changes.
 */
package net.galmetec.lifeup.ui.mvvm.search;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

//提供ViewModelStore的Lambda
public final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final ComponentActivity $this_viewModels;


    @Override
    @NotNull
    public final ViewModelStore invoke() {
        // Read on each call, so the store is taken from the activity only when ViewModelLazy asks
        // for it.
        ViewModelStore viewModelStore = this.$this_viewModels.getViewModelStore();
        return viewModelStore;
    }

    public ViewModelStoreProvider(ComponentActivity $receiver) {
        super(0);
        this.$this_viewModels = $receiver;
    }
}
