/*
 * Connects the attribute service to the UI. It exposes the service's mutable attribute LiveData
 * under a read-only type. Each edit method first changes the service at a position, then pushes
 * the service's fresh state into that LiveData so observers redraw.
 */
package net.galmetec.lifeup.mvp.mvvm.customattribution;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import net.galmetec.lifeup.base.coroutine.BaseViewModel;

import org.jetbrains.annotations.NotNull;

import unnamed.AttributeService;
import unnamed.AttributeState;

public final class CustomAttributeViewModel
  extends BaseViewModel
{
  /**
   * Obtained from the service and exposed as attributes under the same reference, so any value the
   * service sets on it also reaches this screen's observers.
   */
  public final MutableLiveData<AttributeState> mutableAttributes;
  @NotNull
  public final LiveData<AttributeState> attributes;
  public final AttributeService attributeService;
  
  public CustomAttributeViewModel(@NotNull AttributeService attributeService)
  {
    super();
    this.attributeService = attributeService;
    this.mutableAttributes = attributeService.getMutableAttributes();
    this.attributes = this.mutableAttributes;
  }
  
  @NotNull
  public final LiveData<AttributeState> getAttributes()
  {
    return this.attributes;
  }
  
  /**
   * LiveData.setValue must run on the main thread, so this and the other three update methods have
   * to be called from it. Each one sets a value even when nothing changed.
   */
  public final void deleteAttribute(int position)
  {
    this.attributeService.deleteAttribute(position);
    this.mutableAttributes.setValue(this.attributeService.getAttributeState());
  }
  
  public final void updateAttributeText(int position, @NotNull String text)
  {
    this.attributeService.updateAttributeText(position, text);
    this.mutableAttributes.setValue(this.attributeService.getAttributeState());
  }
  
  public final void updateAttributePic(int position, @NotNull String picStr)
  {
    this.attributeService.updateAttributePic(position, picStr);
    this.mutableAttributes.setValue(this.attributeService.getAttributeState());
  }
  
  public final void updateAttributeValue(int position, @NotNull String text)
  {
    this.attributeService.updateAttributeValue(position, text);
    this.mutableAttributes.setValue(this.attributeService.getAttributeState());
  }
}
