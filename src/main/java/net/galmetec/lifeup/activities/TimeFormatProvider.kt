package net.galmetec.lifeup.activities

import unnamed.DateFormatUtils

object TimeFormatProvider : () -> java.text.DateFormat {
    /**
     * Reads timeFormat from DateFormatUtils.instance() again on every call.
     */
    override fun invoke(): java.text.DateFormat = DateFormatUtils.instance().timeFormat
}
