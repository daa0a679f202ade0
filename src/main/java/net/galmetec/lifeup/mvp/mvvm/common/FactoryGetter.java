/*
 * When invoked, returns the given activity's default ViewModel factory. WebViewActivity passes it
 * to ViewModelLazy, so the factory is fetched only when the view model is first read.
 */
package net.galmetec.lifeup.mvp.mvvm.common;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class FactoryGetter extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    public final ComponentActivity activity;



    @Override
    @NotNull
    public final ViewModelProvider.Factory invoke() {
        return this.activity.getDefaultViewModelProviderFactory();
    }

    public FactoryGetter(ComponentActivity activity) {
        super(0);

        this.activity = activity;
    }
}
