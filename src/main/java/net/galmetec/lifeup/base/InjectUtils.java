/*
 * Single access point for repositories and services. Each getter delegates to the matching
 * provider singleton's get() and returns its result, so callers never touch the providers
 * directly. The class keeps no state beyond the shared INSTANCE, and whether a getter yields a
 * cached or a fresh object is decided by each provider.
 */
package net.galmetec.lifeup.base;

import org.jetbrains.annotations.NotNull;

import unnamed.AchievementService;
import unnamed.AchievementServiceProvider;
import unnamed.ConfigRepository;
import unnamed.ConfigRepositoryProvider;
import unnamed.DlcPurchaseRepository;
import unnamed.DlcPurchaseRepositoryProvider;
import unnamed.EventTrackRepository;
import unnamed.EventTrackRepositoryProvider;
import unnamed.GoodsRepositoryProvider;
import unnamed.ShopItemRepository2;
import unnamed.StatusRepository;
import unnamed.StatusRepositoryProvider;
import unnamed.TomatoRepository;
import unnamed.TomatoRepositoryProvider;
import unnamed.UserAchRepository;
import unnamed.UserAchRepositoryProvider;

/**
 * <p>类名：InjectUtils</p>
 * <p>功能：注入管理器</p>
 */
public final class InjectUtils {
    /**
     * Shared instance; the getters read no instance fields, so this one object can serve every
     * caller.
     */
    public static final InjectUtils INSTANCE = new InjectUtils();

    @NotNull
    public final ConfigRepository getConfigRepository() {
        return ConfigRepositoryProvider.INSTANCE.get();
    }

    @NotNull
    public final UserAchRepository getUserAchRepository() {
        return UserAchRepositoryProvider.INSTANCE.get();
    }

    @NotNull
    public final EventTrackRepository getEventTrackRepository() {
        return EventTrackRepositoryProvider.INSTANCE.get();
    }

    @NotNull
    public final AchievementService getAchievementService() {
        return AchievementServiceProvider.INSTANCE.get();
    }

    /**
     * Goods are served as a ShopItemRepository2, the type that GoodsRepositoryProvider supplies.
     */
    @NotNull
    public final ShopItemRepository2 getGoodsRepository() {
        return GoodsRepositoryProvider.INSTANCE.get();
    }

    @NotNull
    public final DlcPurchaseRepository getDlcPurchaseRepository() {
        return DlcPurchaseRepositoryProvider.INSTANCE.get();
    }

    @NotNull
    public final StatusRepository getStatusRepository() {
        return StatusRepositoryProvider.INSTANCE.get();
    }

    @NotNull
    public final TomatoRepository getTomatoRepository() {
        return TomatoRepositoryProvider.INSTANCE.get();
    }
}
