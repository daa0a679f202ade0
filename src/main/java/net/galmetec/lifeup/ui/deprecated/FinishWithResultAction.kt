/*
 * When invoked, sets the detail screen's result to RESULT_OK (-1) and closes it.
 */
package net.galmetec.lifeup.ui.deprecated

internal class FinishWithResultAction(
    private val activity: ToDoItemDetailActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.setResult(-1)
        activity.finish()
    }
}
