/*
 * Creates a CustomSoundEffectViewModel for every request. modelClass is not consulted, and the
 * result is cast unchecked to T.
 */
package net.galmetec.lifeup.mvp.mvvm.customsoundeffect;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

public final class CustomSoundEffectViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    @Override
    public @NotNull <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        return (T)(new CustomSoundEffectViewModel());
    }
}
