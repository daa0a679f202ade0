/*
 * Supplies the date-only DateFormat from the shared DateFormatHelper instance each time it is
 * invoked.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import java.text.DateFormat
import unnamed.DateFormatHelper

internal object DateFormatFactory : Function0<DateFormat> {
    override fun invoke(): DateFormat {
        return DateFormatHelper.getInstance().getDateOnlyFormat()
    }
}
