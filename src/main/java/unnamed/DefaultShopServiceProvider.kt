/*
 * Function object that calls ShopServiceImpl.create() on each invocation.
 */
package unnamed

object DefaultShopServiceProvider : () -> ShopService {
    override fun invoke(): ShopService =
        ShopServiceImpl.create()
}
