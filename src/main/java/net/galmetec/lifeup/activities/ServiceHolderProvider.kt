/*
 * Supplies the ServiceHolder from ServiceRegistry, looked up on every call.
 */
package net.galmetec.lifeup.activities

import unnamed.ServiceHolder
import unnamed.ServiceRegistry

object ServiceHolderProvider : () -> ServiceHolder {
    override fun invoke(): ServiceHolder = ServiceRegistry.holder()
}
