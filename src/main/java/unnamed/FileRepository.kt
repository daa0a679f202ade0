/*
 * Sends files to the server over Retrofit as one multipart request. ACTIVITY uploads go to the
 * activity image endpoint, and other categories go to /upload/image/{category} using the
 * category's path. The URLs in the result's data are returned.
 */
package unnamed

import android.os.Handler
import java.io.File
import net.galmetec.lifeup.base.BaseNetwork
import net.galmetec.lifeup.datasource.network.vo.FileCategoryEnum
import net.galmetec.lifeup.datasource.network.vo.ResultVO
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Call
import retrofit2.awaitResponse
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

/** Uploads files to the app's server. */
class FileRepository(@Suppress("UNUSED_PARAMETER") callback: Handler.Callback?) : BaseNetwork() {

    interface FileApi {
        @Multipart
        @POST("/upload/image/{category}")
        fun upload(
            @Path("category") category: String,
            @Part files: List<MultipartBody.Part>
        ): Call<ResultVO<List<String>>>
    }

    private val api: FileApi = retrofit.create(FileApi::class.java)
    /**
     * Lazy, so this service is created only on the first ACTIVITY upload.
     */
    private val activityApi: ActivityImageApi by lazy { retrofit.create(ActivityImageApi::class.java) }

    /** Sends the files in one request and returns the server's URLs for them; a refusal throws. */
    suspend fun upload(fileCategory: FileCategoryEnum, files: List<File>): List<String> {
        val parts = files.map {
            MultipartBody.Part.createFormData("files", it.name, it.asRequestBody("image/*".toMediaType()))
        }
        val call = if (fileCategory == FileCategoryEnum.ACTIVITY) activityApi.uploadActivityImages(parts) else api.upload(fileCategory.path, parts)
        val result = call.awaitResponse().unwrapWithDscp()
        // A missing or unsuccessful result fails, and so does a success whose data is empty; the
        // server's message is used when there is one.
        if (result?.isSuccess != true || result.data.isNullOrEmpty()) {
            throw IllegalStateException(result?.msg ?: "upload failed")
        }
        return result.data
    }
}
