/*
 * Deletes the calendar account through CalendarAccountHelper, then refreshes the account display
 * and shows a success or error message in both outcomes.
 */
package net.galmetec.lifeup.ui.deprecated

import net.galmetec.lifeup.R

suspend fun SettingActivity.SettingTaskFragment.showResult() {
    // Without a context, nothing is deleted and no message is shown.
    val context = this.context ?: return

    val result = CalendarAccountHelper.deleteTheAccount(context)
    if (result.isSuccess()) {
        (result as OperationResult.Success).value
        this.refreshCalendarAccount()
        this.showMessageRes(R.string.delete_calendar_account_success)
    }

    if (!result.isSuccess()) {
        val failure = result as OperationResult.Failure
        val exception = failure.exception
        failure.errorCode
        failure.errorMessage
        this.refreshCalendarAccount()
        // If the exception or its message is null, the error text gets an empty detail; the
        // exception is logged only when present.
        this.showMessage(
            this.getString(
                R.string.common_error_message,
                exception?.message ?: ""
            )
        )
        exception?.let { logError(it) }
    }
}
