package net.galmetec.lifeup.ui.deprecated.settings

import com.afollestad.materialdialogs.MaterialDialog
import net.galmetec.lifeup.view.dialog.DelayConfirmDialog

// DelayConfirmDialog's countdown, label and content in the form the settings page calls them.

/** The seconds the delayed button waits. */
fun DelayConfirmDialog.setDelay(seconds: Int) {
    remainingSeconds = seconds
}

/** The delayed button's text once the countdown is over. */
fun DelayConfirmDialog.setMessage(text: String) = setConfirmText(text)

/** Builds the dialog's content and shows it. */
fun DelayConfirmDialog.setContent(content: MaterialDialog.() -> kotlin.Unit): MaterialDialog = show(content)
