/*
 * Supplies a ViewModelProvider with a UserAchDetailListViewModel built around the repository
 * passed to the constructor. create ignores modelClass and casts unchecked, so the factory should
 * only be asked for that view model type; asking for any other class fails with a
 * ClassCastException where the result is used.
 */
package net.galmetec.lifeup.ui.mvvm.userachievement.detail;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

import unnamed.AchCategoryRepository;

public final class UserAchDetailListViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    public final @NotNull AchCategoryRepository userAchRepository;

    public UserAchDetailListViewModelFactory(@NotNull AchCategoryRepository userAchRepository) {
        super();
        // The same repository instance goes into every view model this factory creates.
        this.userAchRepository = userAchRepository;
    }

    @NotNull
    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        //noinspection unchecked
        return (T) new UserAchDetailListViewModel(userAchRepository);
    }
}
