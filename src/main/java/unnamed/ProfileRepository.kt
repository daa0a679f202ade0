package unnamed

import android.os.Handler
import net.galmetec.lifeup.base.BaseNetwork
import net.galmetec.lifeup.datasource.network.vo.ProfileVO
import net.galmetec.lifeup.datasource.network.vo.ResultVO
import retrofit2.Call
import retrofit2.await
import retrofit2.awaitResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The user's profile on the app's server. */
class ProfileRepository(@Suppress("UNUSED_PARAMETER") callback: Handler.Callback? = null) : BaseNetwork() {

    interface ProfileApi {
        @POST("/user/profile")
        fun updateProfile(@Body profile: ProfileVO): Call<ResultVO<Any>>

        @GET("/user/profile")
        fun getProfile(): Call<ResultVO<ProfileVO>>
    }

    private val api: ProfileApi = retrofit.create(ProfileApi::class.java)

    /** Saves the profile on the server; a refusal throws with the server's message. */
    suspend fun updateRemote(profile: ProfileVO) {
        val result = api.updateProfile(profile).awaitResponse().unwrapWithDscp()
        if (result?.isSuccess != true) {
            throw IllegalStateException(result?.msg ?: "profile update failed")
        }
    }

    /** Fetches the signed-in user's profile and keeps it as the local user; an HTTP error throws. */
    suspend fun fetchProfile() {
        val result = api.getProfile().await()
        if (!result.isSuccess) throw IllegalStateException(result.msg ?: "profile fetch failed")
        UserServiceImpl.getInstance().updateUserFromProfile(result.data, true)
    }
}
