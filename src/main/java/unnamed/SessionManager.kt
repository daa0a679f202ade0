package unnamed

import com.dropbox.core.oauth.DbxCredential

/** The Dropbox link of the backup screen: kept as the backup model's stored credential. */
object SessionManager {
    fun isLoggedIn(): Boolean = BackupRepository.getInstance().getDropboxCredential().isNotEmpty()

    fun saveCredential(credential: DbxCredential) = BackupRepository.getInstance().setDropboxCredential(credential.toString())
}
