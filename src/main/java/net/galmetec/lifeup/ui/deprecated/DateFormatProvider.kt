/*
 * Returns the date-only format from DateFormatHelper's shared instance each time it is called.
 */
package net.galmetec.lifeup.ui.deprecated

import java.text.DateFormat
import unnamed.DateFormatHelper

class DateFormatProvider : () -> DateFormat{
    override fun invoke(): DateFormat {
        return DateFormatHelper.getInstance().getDateOnlyFormat()
    }
}
