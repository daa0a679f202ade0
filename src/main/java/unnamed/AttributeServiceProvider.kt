/*
 * Exposes the AttributeServiceImpl singleton through a no-argument function returning
 * AttributeService.
 */
package unnamed

import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl

object AttributeServiceProvider : () -> AttributeService {
    override fun invoke() = AttributeServiceImpl.getInstance()
}
