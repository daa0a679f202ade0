/*
 * Creates CustomAttributeViewModel with the AttributeService given at construction. create ignores
 * modelClass, so this factory only serves requests for CustomAttributeViewModel.
 */
package net.galmetec.lifeup.mvp.mvvm.customattribution;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

import unnamed.AttributeService;

public final class CustomAttributionViewModelFactory
  extends ViewModelProvider.NewInstanceFactory
{
  public final AttributeService attributeService;
  
  public CustomAttributionViewModelFactory(@NotNull AttributeService attributeService)
  {
    super();
    this.attributeService = attributeService;
  }
  
  @Override
  @NotNull
  public <T extends ViewModel> T create(@NotNull Class<T> modelClass)
  {
    return (T) new CustomAttributeViewModel(this.attributeService);
  }
}
