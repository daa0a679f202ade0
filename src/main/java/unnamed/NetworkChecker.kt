/*
 * Asks the system ConnectivityManager whether the active network is able to reach the internet.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import net.galmetec.lifeup.application.LifeUpApplication

/** Whether the device has a network connection that reaches the internet. */
object NetworkChecker {
    fun isNetworkAvailable(): Boolean {
        val manager = LifeUpApplication.lifeUpApplication
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The device counts as offline when it has no active network or no capabilities for it.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        // This capability means the network is set up for internet access, not that the access was
        // verified.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
