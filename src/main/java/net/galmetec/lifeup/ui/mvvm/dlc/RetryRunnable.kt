/*
 * Re-runs the description request with one fewer retry.
 */
package net.galmetec.lifeup.ui.mvvm.dlc

class RetryRunnable(
    val model: DlcPurchaseViewModel,
    val retry: Int
) : Runnable {
    override fun run() {
        model.requestPurchaseDescription(retry - 1)
    }

}
