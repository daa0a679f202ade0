package unnamed

/** Hands out GoodsRepositoryImpl.getRepository() as InjectUtils's ShopItemRepository2. */
object GoodsRepositoryProvider {
    fun get(): ShopItemRepository2 = GoodsRepositoryImpl.getRepository()
}
