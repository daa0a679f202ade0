/*
 * Stateless, shared producer that createViewModelLazy calls when the view model is first needed.
 * Each call wraps AttributeServiceImpl.Companion.getInstance() in a new
 * CustomAttributionViewModelFactory.
 */
package net.galmetec.lifeup.mvp.mvvm.customattribution;

import androidx.lifecycle.ViewModelProvider;

import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryProvider
  extends Lambda<ViewModelProvider.Factory>
  implements Function0<ViewModelProvider.Factory>
{
  public static final ViewModelFactoryProvider INSTANCE = new ViewModelFactoryProvider();
  
  public ViewModelFactoryProvider()
  {
    super(0);
  }
  
  @Override
  @NotNull
  public final ViewModelProvider.Factory invoke()
  {
    return new CustomAttributionViewModelFactory(AttributeServiceImpl.Companion.getInstance());
  }
}
