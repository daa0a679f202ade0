/*
 * Hosts the custom attribute screen, giving the MvvmActivity base a fixed value from
 * getLayoutResId.
 */
package net.galmetec.lifeup.mvp.mvvm.customattribution;

import net.galmetec.lifeup.base.MvvmActivity;

import org.jetbrains.annotations.Nullable;

public final class CustomAttributeActivity
extends MvvmActivity
{
  @Override
  @Nullable
  public Integer getLayoutResId()
  {
    return 2131492904;
  }
}
