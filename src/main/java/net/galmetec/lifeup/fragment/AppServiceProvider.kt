/*
 * Callable object that returns AppService.getInstance() each time it is invoked.
 */
package net.galmetec.lifeup.fragment

import unnamed.AppService

object AppServiceProvider : () -> AppService {
    override fun invoke() = AppService.getInstance()
}
