/*
 * Creates UserAchCateViewModel instances from whatever the repository field holds when create
 * runs. The requested class is only null-checked, so every request returns that one type.
 */
package net.galmetec.lifeup.mvp.mvvm.userachievement.category;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import unnamed.UserAchRepository;

public final class UserAchCateViewModelFactory extends ViewModelProvider.NewInstanceFactory {
   public UserAchRepository repository;

   @Override
   @NotNull
   public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
      Intrinsics.checkNotNullParameter(modelClass, "modelClass");
      return (T)(new UserAchCateViewModel(this.repository));
   }
}
