/*
 * Supplies the SecondaryService instance through a no-argument function, asking
 * SecondaryServiceImpl for it on each call.
 */
package net.galmetec.lifeup.fragment

import unnamed.SecondaryService
import unnamed.SecondaryServiceImpl

object SecondaryInstanceProvider : () -> SecondaryService {
    override fun invoke(): SecondaryService = SecondaryServiceImpl.Companion.getInstance()
}
