/*
 * Builds StatisticsViewModel instances around one StatisticsRepository passed in at construction.
 */
package net.galmetec.lifeup.mvp.mvvm.statistics;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import net.galmetec.lifeup.ui.mvvm.statistics.StatisticsViewModel;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import unnamed.StatisticsRepository;

public final class StatisticsViewModelFactory extends ViewModelProvider.NewInstanceFactory {
   public final StatisticsRepository repository;

   @Override
   @NotNull
   public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
      Intrinsics.checkNotNullParameter(modelClass, "modelClass");
      // modelClass is only null-checked and never compared, so every request yields a
      // StatisticsViewModel. Asking for any other class makes the caller's cast fail.
      return (T)(new StatisticsViewModel(this.repository));
   }

   public StatisticsViewModelFactory( @NotNull StatisticsRepository statisticsRepository) {
      super();
      Intrinsics.checkNotNullParameter(statisticsRepository, "statisticsRepository");
      this.repository = statisticsRepository;
   }
}
