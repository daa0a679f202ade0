package unnamed

import net.galmetec.lifeup.models.UserModel
import org.litepal.LitePal

/** Reads the one stored UserModel row. */
class UserModelRepository private constructor() {

    /** The stored row, or null when none was saved yet. */
    fun getUserModel(): UserModel? = LitePal.findFirst(UserModel::class.java)

    companion object {
        private val INSTANCE by lazy { UserModelRepository() }

        fun getInstance(): UserModelRepository = INSTANCE
    }
}
