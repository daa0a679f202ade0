/*
 * Resolves the view-model store lazily. It calls the wrapped owner producer, treats the result as
 * a ViewModelStoreOwner and returns that owner's store. With FragmentOwnerProducer inside, this
 * yields the fragment's own store.
 */
package net.galmetec.lifeup.ui.mvvm.newdefault;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProducer
extends Lambda<ViewModelStore>
implements Function0<ViewModelStore> {
    public final Function0 $ownerProducer;

    public ViewModelStoreProducer(Function0 function0) {
        super(0);
        this.$ownerProducer = function0;
    }

    @Override
    @NotNull
    public final ViewModelStore invoke() {
        // The producer's result must be a ViewModelStoreOwner, or this cast throws.
        ViewModelStore viewModelStore = ((ViewModelStoreOwner)this.$ownerProducer.invoke()).getViewModelStore();
        Intrinsics.checkNotNullExpressionValue((Object)viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }
}
