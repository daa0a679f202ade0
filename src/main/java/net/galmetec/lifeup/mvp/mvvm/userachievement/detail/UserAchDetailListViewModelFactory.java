/*
 * Builds UserAchDetailListViewModel instances around a repository that is given at construction
 * and checked non-null there.
 */
package net.galmetec.lifeup.mvp.mvvm.userachievement.detail;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import unnamed.UserAchRepository;

public final class UserAchDetailListViewModelFactory extends ViewModelProvider.NewInstanceFactory {
   public final UserAchRepository repository;

   @Override
   @NotNull
   public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
      Intrinsics.checkNotNullParameter(modelClass, "modelClass");
      // Every request gets a UserAchDetailListViewModel whatever modelClass is, so the factory
      // fits only that type. Each ViewModel it creates receives the same repository instance.
      return (T)(new UserAchDetailListViewModel(this.repository));
   }

   public UserAchDetailListViewModelFactory( @NotNull UserAchRepository userAchRepository) {
      super();
      Intrinsics.checkNotNullParameter(userAchRepository, "userAchRepository");
      this.repository = userAchRepository;
   }
}
