/*
 * Exposes WebDAV settings and connection status as LiveData. Each setter saves the new value, then
 * reassigns the same config object so observers refresh. Connection checks run as coroutines in
 * the view model's scope.
 */
package net.galmetec.lifeup.ui.mvvm.backupsetting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import net.galmetec.lifeup.base.coroutine.BaseViewModel
import unnamed.ProcessService
import unnamed.FeatureFlags2 as SharedPreferencesUtils
import unnamed.WebDavConfig
import unnamed.WebDavConnectionStatus
import unnamed.y81

class WebDavViewModel(private val backupRepository: ProcessService) : BaseViewModel() {
    /**
     * This LiveData must be mutable, because the setters below write its value directly.
     */
    private val _webDavConfig = backupRepository.getWebDavConfigLiveData()
    val webDavConfigLive: LiveData<WebDavConfig>
        get() = _webDavConfig
    /**
     * Holds a default status until checkConnection posts a result.
     */
    private val _connectionStatus = MutableLiveData(WebDavConnectionStatus())

    val connectionStatusLive: LiveData<WebDavConnectionStatus>
        get() = _connectionStatus

    fun checkConnection() {
        getScope().launch {
            // The coroutine replaces the whole status object with the repository's result.
            _connectionStatus.value = backupRepository.getRestoreState()
        }
    }

    fun setUrl(url: String) {
        // The URL is saved before the in-memory config changes. If the config is null, the setter
        // is skipped but null is still reassigned.
        SharedPreferencesUtils.setWebDavUrl(y81.D0(url).toString())
        // Reassign the config so observers are notified
        _webDavConfig.value = _webDavConfig.value.also {
            it?.setUrl(y81.D0(url).toString())
        }
    }

    fun setAccount(account: String) {
        SharedPreferencesUtils.setWebDavAccount(y81.D0(account).toString())
        _webDavConfig.value = _webDavConfig.value.also {
            it?.setAccount(
                y81.D0(account).toString()
            )
        }
    }

    fun setPassword(password: String) {
        // The password goes to the repository as given, while the config receives the D0 result.
        backupRepository.setWebDavPassword(password)
        _webDavConfig.value = _webDavConfig.value.also {
            it?.setPassword(
                y81.D0(password).toString()
            )
        }
    }

}
