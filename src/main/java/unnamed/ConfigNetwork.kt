package unnamed

import net.galmetec.lifeup.datasource.network.vo.ConfigBatchRequestVO
import net.galmetec.lifeup.datasource.network.vo.ConfigBatchResponseVO
import net.galmetec.lifeup.datasource.network.vo.ConfigResponseVO
import net.galmetec.lifeup.datasource.network.vo.ResultVO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** The config API of the app's own server (ConfigNetworkImpl): an action's config entries for this build; /config/rule shows no error toast (StatusInterceptor), nor a no-network one while offline. */
interface ConfigNetwork {
    @NoToastAnnotation
    @GET("/config/rule")
    fun requestConfig(
        @Header("token") token: String?,
        @Query("action") action: String,
        @Query("versionCode") versionCode: Int,
        @Query("locale") locale: String,
        @Query("channel") channel: String
    ): Call<ResultVO<List<ConfigResponseVO>>>

    @NoToastAnnotation
    @POST("/config/rule/batch")
    fun requestBatch(@Body request: List<ConfigBatchRequestVO>): Call<ResultVO<List<ConfigBatchResponseVO>>>
}
