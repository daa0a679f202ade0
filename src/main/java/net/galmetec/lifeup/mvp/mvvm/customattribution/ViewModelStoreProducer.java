/*
 * Resolves a ViewModelStore lazily. Each call invokes the wrapped owner producer and takes that
 * owner's store. The producer's result must implement ViewModelStoreOwner, or the cast throws.
 */
package net.galmetec.lifeup.mvp.mvvm.customattribution;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProducer
  extends Lambda<ViewModelStore>
  implements Function0<ViewModelStore>
{
  public final Function0 $ownerProducer;

  public ViewModelStoreProducer(Function0 ownerProducer)
  {
    super(0);
    this.$ownerProducer = ownerProducer;
  }
  
  @Override
  @NotNull
  public final ViewModelStore invoke()
  {
    ViewModelStore localViewModelStore = ((ViewModelStoreOwner)this.$ownerProducer.invoke()).getViewModelStore();
    return localViewModelStore;
  }
}
