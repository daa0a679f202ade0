package net.galmetec.lifeup.activities

import unnamed.DateFormatUtils

object DateFormatProvider : () -> java.text.DateFormat {
    /**
     * Reads dateFormat from DateFormatUtils.instance() again on every call.
     */
    override fun invoke(): java.text.DateFormat = DateFormatUtils.instance().dateFormat
}
