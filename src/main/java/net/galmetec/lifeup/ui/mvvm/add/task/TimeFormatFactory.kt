/*
 * Supplies the date-with-long-time DateFormat from the shared DateFormatHelper instance on each
 * call.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import java.text.DateFormat
import unnamed.DateFormatHelper

internal object TimeFormatFactory : () -> DateFormat {
    override fun invoke(): DateFormat = DateFormatHelper.getInstance().getDateWithLongTimeFormat()
}
