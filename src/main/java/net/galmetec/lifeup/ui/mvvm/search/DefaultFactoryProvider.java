/*
 * Supplies a Kotlin no-argument function that returns the activity's default
 * ViewModelProvider.Factory, for ViewModelLazy to call when it first builds a view model. The
 * super(0) call records the lambda's arity of zero.
 */
package net.galmetec.lifeup.ui.mvvm.search;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

//提供默认ViewModelProvider.Factory的Lambda
public final class DefaultFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    public final ComponentActivity $this_viewModels;

    @Override
    @NotNull
    public final ViewModelProvider.Factory invoke() {
        return this.$this_viewModels.getDefaultViewModelProviderFactory();
    }

    public DefaultFactoryProvider(ComponentActivity $receiver) {
        super(0);
        this.$this_viewModels = $receiver;
    }
}
