/*
 * Logs an "AddTeamHint" analytics event whenever called, ignoring the dialog passed in.
 */
package net.galmetec.lifeup.activities

import unnamed.AnalyticsLogger
import com.afollestad.materialdialogs.MaterialDialog as AppDialog

val AddTeamHintLogger: (AppDialog) -> Unit = {
    AnalyticsLogger.instance.log("AddTeamHint")
}
