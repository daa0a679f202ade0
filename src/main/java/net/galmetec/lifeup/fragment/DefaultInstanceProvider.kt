/*
 * Supplies the DefaultService instance through a no-argument function, asking DefaultServiceImpl
 * for it on each call.
 */
package net.galmetec.lifeup.fragment

import unnamed.DefaultService
import unnamed.DefaultServiceImpl

object DefaultInstanceProvider : () -> DefaultService {
    override fun invoke(): DefaultService = DefaultServiceImpl.Companion.getInstance()
}
