/*
 * Java view of a Kotlin suspend repository for shop items. Each method takes a Continuation and
 * returns an Object that is either the result or Kotlin's coroutine-suspended marker.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import net.galmetec.lifeup.models.ShopItemModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ShopItemRepository2 {

    @Nullable
    Object saveShopItem(@Nullable ShopItemModel item, long categoryId, @NotNull Continuation<? super Boolean> continuation);

    @Nullable
    Object removeById(@Nullable Long id, @NotNull Continuation<? super Boolean> continuation);

    @Nullable
    Object observeExists(long id, @NotNull Continuation<? super Result2<Boolean>> continuation);



}
