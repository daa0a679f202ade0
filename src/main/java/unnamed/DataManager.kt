package unnamed

import net.galmetec.lifeup.models.VersionModel
import org.litepal.LitePal

/** Holds the app's single data-version record. */
object DataManager {

    /** The stored VersionModel row; the first call on a fresh database saves one at version 0. */
    @JvmStatic
    fun getVersionModel(): VersionModel =
        LitePal.findFirst(VersionModel::class.java) ?: VersionModel().apply { save() }
}
