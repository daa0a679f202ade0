/*
 * Returns the date-with-long-time format from the LocaleFormats instance on every call.
 */
package net.galmetec.lifeup.ui.deprecated

import java.text.DateFormat
import unnamed.LocaleFormats

object DateFormatProvider2 : () -> DateFormat {
    override fun invoke(): DateFormat = LocaleFormats.getInstance().dateWithLongTimeFormat
}
