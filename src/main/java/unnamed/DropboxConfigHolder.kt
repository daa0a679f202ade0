package unnamed

import com.dropbox.core.DbxRequestConfig

/** The Dropbox request settings that sign-in and the backup client share. */
object DropboxConfigHolder {
    val requestConfig: DbxRequestConfig by lazy { DbxRequestConfig.newBuilder("LifeUp").build() }
}
