package net.galmetec.lifeup.activities

import unnamed.DateFormatHelper

object DateFormatProvider : () -> java.text.DateFormat {
    /**
     * Reads the date format from DateFormatHelper.getInstance() again on every call.
     */
    override fun invoke(): java.text.DateFormat = DateFormatHelper.getInstance().getDateOnlyFormat()
}
