package unnamed

import android.content.Context
import java.io.File
import net.galmetec.lifeup.base.BaseNetwork
import net.galmetec.lifeup.datasource.network.vo.ResultVO
import net.galmetec.lifeup.datasource.repository.bean.Information
import net.galmetec.lifeup.datasource.repository.impl.LifeUpCommonConfig
import net.galmetec.lifeup.models.UserModel
import retrofit2.Call
import retrofit2.await
import retrofit2.http.GET

/** The app-wide config, the information entries and the extra option, from the app's server. */
class CommonRepository : BaseNetwork() {
    interface Api {
        @NoToastAnnotation
        @GET("/config/common")
        fun getConfig(): Call<ResultVO<LifeUpCommonConfig>>

        @NoToastAnnotation
        @GET("/information")
        fun getInformation(): Call<ResultVO<Information>>

        @NoToastAnnotation
        @GET("/config/extraOption")
        fun getExtraOption(): Call<ResultVO<Boolean>>
    }

    private val api: Api by lazy { retrofit.create(Api::class.java) }

    /** The value that block reads from the server's config, or default when the config can't be had. */
    suspend fun <T> getConfig(default: T, block: (LifeUpCommonConfig) -> T): T =
        runCatching { api.getConfig().await().data }.getOrNull()?.let(block) ?: default

    /** The server's information entries; none when it can't be reached. */
    suspend fun loadInformation(): Information =
        runCatching { api.getInformation().await().data }.getOrNull() ?: Information()

    /** Whether the server grants this channel the extra option. */
    suspend fun checkExtraOption(): Boolean =
        runCatching { api.getExtraOption().await().data }.getOrNull() ?: false
}

/** The user's usage record (the days the app was used, UsageStreakTracker) and sign-in state. */
object UserRecordRepository {
    fun getRecordCount(): Int = UsageStreakTracker.getInstance().usingDays

    fun getPoint(): Int = getRecordCount()

    fun isUserLogin(): Boolean = UserSession.isLoggedIn()

    /** An account move between servers; this build has none to run. */
    fun isAccountMigrating(): Boolean = false
}

/** The signed-in user's stored profile and the avatar file kept on the device. */
object UserProfileSession {
    private val users get() = UserServiceImpl.getInstance()

    fun getUser(): UserModel = users.getUserModel()

    fun hasLocalAvatar(): Boolean = users.getOfflineAvatarFile().exists()

    fun getAvatarFile(): File = users.getOfflineAvatarFile()
}

/** The bottom bar's modules. */
object ModuleManager {
    /** Reads the module list once, so that a broken stored selection is reported before the bottom bar asks. */
    fun initialize(context: Context) {
        ModuleRepositoryImpl.repository.listModules()
    }
}
