/*
 * Exposes a sign-in announcement from the server config: construction launches a coroutine in the
 * base scope that loads the loginAnnouncement entry and emits it into a private state flow, read
 * through the read-only announcement.
 */
package net.galmetec.lifeup.ui.mvp.login

import androidx.annotation.Keep
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import net.galmetec.lifeup.base.coroutine.BaseViewModel
import unnamed.RepositoryProvider

class LoginViewModel : BaseViewModel() {

    @Keep
    data class Announcement(
        val button: String?,
        val title: String?,
        val content: String?
    )

    init {
        scope.launch {
            loadAnnouncement {
                mutableAnnouncement.emit(it)
            }
        }
    }

    /**
     * Null until the load finishes, and stays null when no entry is returned.
     */
    private val mutableAnnouncement: MutableStateFlow<Announcement?> = MutableStateFlow(null)

    val announcement: StateFlow<Announcement?> = mutableAnnouncement

    /** The sign-in announcement of the server's config (its loginAnnouncement entry), handed to [onLoaded] when there is one. */
    private suspend fun loadAnnouncement(onLoaded: suspend (Announcement) -> Unit) {
        RepositoryProvider.commonRepository.getConfigEntry("loginAnnouncement", Announcement::class.java)?.let { onLoaded(it) }
    }
}
