package unnamed

import android.content.Context
import com.google.gson.JsonObject
import java.io.File
import net.galmetec.lifeup.base.BaseNetwork
import net.galmetec.lifeup.config.http.host.HostManager
import net.galmetec.lifeup.datasource.network.vo.ResultVO
import net.galmetec.lifeup.datasource.repository.bean.Information
import net.galmetec.lifeup.datasource.repository.featureflag.data.FeatureFlags
import net.galmetec.lifeup.datasource.repository.featureflag.data.HostsConfig
import net.galmetec.lifeup.datasource.repository.impl.LifeUpCommonConfig
import net.galmetec.lifeup.models.UserModel
import retrofit2.Call
import retrofit2.await
import retrofit2.http.GET

/**
 * The app-wide config (its entries fetched through ConfigNetworkImpl: the update interval and the
 * feature flags), the information entries and the extra option, from the app's server.
 */
class CommonRepository : BaseNetwork() {
    interface Api {
        @NoToastAnnotation
        @GET("/information")
        fun getInformation(): Call<ResultVO<Information>>

        @NoToastAnnotation
        @GET("/config/extraOption")
        fun getExtraOption(): Call<ResultVO<Boolean>>
    }

    private val api: Api by lazy { retrofit.create(Api::class.java) }
    private val configNetwork = ConfigNetworkImpl()

    /**
     * The server's config entries of the common action as one object (null when it can't be had),
     * its values of AppSettingsHolder.RemoteSettings stored; the host overrides of its feature flags,
     * when it gives any, go to HostManager.
     */
    private suspend fun loadConfig(): JsonObject? {
        val entries = runCatching {
            configNetwork.requestConfigAction(CONFIG_ACTION, UserServiceImpl.getInstance().getToken())?.data
        }.getOrNull() ?: return null
        val config = JsonObject().apply { entries.forEach { add(it.key, it.value) } }
        AppSettingsHolder.RemoteSettings.store(config)
        val hosts = entryOf(config, FEATURE_FLAGS, FeatureFlags::class.java)?.inMemoryConfig?.hostsConfig
        if (hosts != null && hosts != HostsConfig()) HostManager.hostsConfig = hosts
        return config
    }

    private fun <T> entryOf(config: JsonObject, key: String, type: Class<T>): T? =
        config.get(key)?.let { NetworkClient.getGson().fromJson(it, type) }

    /** The value that block reads from the server's config, or default when the config can't be had. */
    suspend fun <T> getConfig(default: T, block: (LifeUpCommonConfig) -> T): T =
        loadConfig()?.let { NetworkClient.getGson().fromJson(it, LifeUpCommonConfig::class.java) }?.let(block) ?: default

    /** The server config's entry [key] read as [type]; null when the config can't be had or has no such entry. */
    suspend fun <T> getConfigEntry(key: String, type: Class<T>): T? = loadConfig()?.let { entryOf(it, key, type) }

    /** The server's feature flags (donate config, about buttons, hosts); not valid ones when it sends none. */
    suspend fun getFeatureFlags(): FeatureFlags = getConfigEntry(FEATURE_FLAGS, FeatureFlags::class.java) ?: FeatureFlags()

    /** The server's information entries; none when it can't be reached. */
    suspend fun loadInformation(): Information =
        runCatching { api.getInformation().await().data }.getOrNull() ?: Information()

    /** Whether the server grants this channel the extra option. */
    suspend fun checkExtraOption(): Boolean =
        runCatching { api.getExtraOption().await().data }.getOrNull() ?: false

    companion object {
        private const val CONFIG_ACTION = "common"
        private const val FEATURE_FLAGS = "featureFlags"
    }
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
