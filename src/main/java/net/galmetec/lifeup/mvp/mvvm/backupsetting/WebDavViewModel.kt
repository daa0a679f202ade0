/*
 * Holds the WebDAV backup settings and the connection status for observers. Each setter hands the
 * edited value to the repository or the flag store, then reassigns the same config object to the
 * LiveData so observers are notified. The connection check runs in the view model's scope and
 * publishes the repository's result.
 */
package net.galmetec.lifeup.mvp.mvvm.backupsetting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch

import net.galmetec.lifeup.base.coroutine.BaseViewModel

import unnamed.BackupRepository
import unnamed.FeatureFlags2
import unnamed.WebDavConfig
import unnamed.WebDavConnectionStatus as WebDavConnectionState

class WebDavViewModel(
    private val backupRepository: BackupRepository
) : BaseViewModel() {
    private val mutableConfig: MutableLiveData<WebDavConfig> = backupRepository.loadWebDavConfig()
    val config: LiveData<WebDavConfig> = mutableConfig

    /**
     * Starts with a default status, so observers get a value before any check runs.
     */
    private val mutableConnectionState: MutableLiveData<WebDavConnectionState> = MutableLiveData(WebDavConnectionState())
    val connectionState: LiveData<WebDavConnectionState> = mutableConnectionState

    fun setAccount(account: String) {
        FeatureFlags2.setWebDavAccount(account.trim())
        // Reassigning the changed object notifies observers. If no config is loaded, the value
        // stays null.
        mutableConfig.value = mutableConfig.value?.also { config ->
            config.setAccount(account.trim())
        }
    }

    fun setUrl(url: String) {
        FeatureFlags2.setWebDavUrl(url.trim())
        mutableConfig.value = mutableConfig.value?.also { config ->
            config.setUrl(url.trim())
        }
    }

    fun setPassword(password: String) {
        // The repository gets the password untrimmed, while the config copy is trimmed.
        backupRepository.setWebDavPassword(password)
        mutableConfig.value = mutableConfig.value?.also { config ->
            config.setPassword(password.trim())
        }
    }

    fun checkWebDavConnection() {
        scope.launch {
            mutableConnectionState.value = backupRepository.checkWebDavConnection()
        }
    }
}
