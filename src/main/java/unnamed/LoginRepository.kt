package unnamed

import net.galmetec.lifeup.base.BaseNetwork
import net.galmetec.lifeup.datasource.exception.ServerResponseException
import net.galmetec.lifeup.datasource.network.vo.ResultVO
import net.galmetec.lifeup.datasource.network.vo.SignUpVO
import retrofit2.Call
import retrofit2.await
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** Signing in to the app's server with an identity from a sign-in provider. */
class LoginRepository : BaseNetwork() {

    interface LoginApi {
        /** The reply's data is the session token that later requests carry. */
        @POST("/login/{type}")
        fun login(@Path("type") type: String, @Body signUpVO: SignUpVO): Call<ResultVO<String>>

        @DELETE("/user")
        fun deleteAccount(): Call<ResultVO<Any>>

        @POST("/logout")
        fun logout(): Call<ResultVO<Any>>

        /** The data is the address of the Yiban sign-in page. */
        @GET("/login/yb/url")
        fun fetchLoginUrl(): Call<ResultVO<String>>

        /** Signs in with the code that the Yiban sign-in page hands back; the data is the session token. */
        @POST("/login/yb/code")
        fun loginWithCode(@Query("code") code: String): Call<ResultVO<String>>
    }

    private val api: LoginApi = retrofit.create(LoginApi::class.java)

    /**
     * Signs in with the [type] provider's identity and keeps the session token. True when the
     * server refused the sign-in; an HTTP error throws.
     */
    suspend fun login(signUpVO: SignUpVO, type: String): Boolean {
        val result = api.login(type, signUpVO).await()
        val token = result.data
        if (!result.isSuccess || token.isNullOrBlank()) return true
        UserServiceImpl.getInstance().setToken(token)
        return false
    }

    /** Asks the server to delete the signed-in account. True when it did; an HTTP error throws. */
    suspend fun deleteAccountRemote(): Boolean = api.deleteAccount().await().isSuccess

    /** Ends the session on the server. True when it did; an HTTP error throws. */
    suspend fun logout(): Boolean = api.logout().await().isSuccess

    /** The Yiban sign-in page's address (YbLoginPresenter). */
    suspend fun fetchLoginUrl(): ResultVO<String> = api.fetchLoginUrl().await()

    /** Signs in with a Yiban sign-in [code] and keeps the session token; a refusal throws. */
    suspend fun loginWithCode(code: String) {
        val token = api.loginWithCode(code).await().takeIf { it.isSuccess }?.data
        if (token.isNullOrBlank()) throw ServerResponseException()
        UserServiceImpl.getInstance().setToken(token)
    }
}
