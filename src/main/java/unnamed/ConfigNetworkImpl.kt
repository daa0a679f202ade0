package unnamed

import net.galmetec.lifeup.datasource.network.vo.ConfigBatchRequestVO
import net.galmetec.lifeup.datasource.network.vo.ConfigBatchResponseVO
import net.galmetec.lifeup.datasource.network.vo.ConfigResponseVO
import net.galmetec.lifeup.datasource.network.vo.ResultVO

class ConfigNetworkImpl : BaseNetwork() {
    /**
     * The service is created on first access and reused for every later request.
     */
    val network: ConfigNetwork by lazy {
        getBaseService().create(ConfigNetwork::class.java)
    }

    suspend fun requestConfigAction(action: String, token: String?): ResultVO<List<ConfigResponseVO>> {
        // Google Play wins if both flags report true; any other build reports "common".
        val channel = when {
            DebugFlags.isGooglePlay() -> "googleplay"
            DebugFlags.isHuawei() -> "huawei"
            else -> "common"
        }

        // Version code and locale are read on every request, so a locale change applies to the
        // next call.
        val response = network.requestConfig(
            token = token,
            action = action,
            versionCode = LifeUpVersionUtils.getVersionCode(AppUtils.getAppContext()),
            locale = AppUtils.getCurrentLocaleTag(),
            channel = channel
        ).await()

        return ResponseUnwrapper.unwrap(response)
    }

    suspend fun requestConfigActionBatch(request: List<ConfigBatchRequestVO>): ResultVO<List<ConfigBatchResponseVO>> {
        val response = network.requestBatch(request).await()
        return ResponseUnwrapper.toResultVO(response)
    }
}
