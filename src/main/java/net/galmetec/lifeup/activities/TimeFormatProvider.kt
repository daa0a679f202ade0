package net.galmetec.lifeup.activities

import unnamed.DateFormatHelper

object TimeFormatProvider : () -> java.text.DateFormat {
    /**
     * Reads the time format from DateFormatHelper.getInstance() again on every call.
     */
    override fun invoke(): java.text.DateFormat = DateFormatHelper.getInstance().getTimeFormat()
}
