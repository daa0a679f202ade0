/*
 * Returns the attribute service's list of custom attribute descriptions, or null when the service
 * returns none.
 */
package unnamed

import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl

internal object CustomAttributionDescLookup : (() -> List<String>?) {
    override fun invoke(): List<String>? {
        return AttributeServiceImpl.getInstance().getCustomAttributionDesc()?.list
    }
}
