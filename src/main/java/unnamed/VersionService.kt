package unnamed

import net.galmetec.lifeup.base.BaseNetwork
import net.galmetec.lifeup.datasource.network.vo.NewVersionVO
import net.galmetec.lifeup.datasource.network.vo.ResultVO
import net.galmetec.lifeup.application.LifeUpApplication
import retrofit2.Call
import retrofit2.await
import retrofit2.http.GET

/** The app's versions that the app's server lists, for the main screen's update check. */
class VersionService private constructor() : BaseNetwork() {
    interface Api {
        @NoToastAnnotation
        @GET("/version/list")
        fun getVersions(): Call<ResultVO<NewVersionVO>>
    }

    private val api: Api by lazy { retrofit.create(Api::class.java) }

    suspend fun getLatestVersion(): ResultVO<NewVersionVO> = api.getVersions().await()

    companion object {
        private val service by lazy { VersionService() }

        fun getInstance(): VersionService = service
    }
}

/** Whether the server lists a version newer than the installed one. */
fun NewVersionVO.hasNewVersion(): Boolean =
    (latestVersion()?.versionCode ?: 0L) > VersionUtils.getCurrentVersionCode(LifeUpApplication.lifeUpApplication)

/** The listed version with the highest code. */
fun NewVersionVO.latestVersion(): NewVersionVO.Version? = versions?.maxByOrNull { it.versionCode ?: 0L }

/** A version is announced from its showUpdateTimestamp on (at once without one). */
fun NewVersionVO.Version.shouldShowHint(): Boolean = (showUpdateTimestamp ?: 0L) <= System.currentTimeMillis()
