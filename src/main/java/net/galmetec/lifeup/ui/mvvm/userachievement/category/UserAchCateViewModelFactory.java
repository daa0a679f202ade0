/*
 * Builds a UserAchCateViewModel from the public userAchRepository field for a ViewModelProvider
 * and ignores the requested class. No constructor sets the field, so it has to be assigned before
 * create runs, or null reaches the view model.
 */
package net.galmetec.lifeup.ui.mvvm.userachievement.category;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

import unnamed.AchCategoryRepository;

public final class UserAchCateViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    public @NotNull AchCategoryRepository userAchRepository;

    @NotNull
    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        //noinspection unchecked
        return (T) new UserAchCateViewModel(userAchRepository);
    }
}
