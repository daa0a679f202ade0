package unnamed

import net.galmetec.lifeup.base.BaseNetwork
import net.galmetec.lifeup.datasource.exception.ServerResponseException
import net.galmetec.lifeup.datasource.network.vo.AttributionVO
import net.galmetec.lifeup.datasource.network.vo.FollowCountVO
import net.galmetec.lifeup.datasource.network.vo.ResultVO
import net.galmetec.lifeup.datasource.network.vo.UserDetailVO

/**
 * A user's page on the app's own server. Each call awaits the Retrofit call, then unwraps the
 * response; [api] is the service to send through, null takes the one on the shared client.
 */
class UserNetworkImpl(api: UserNetwork?) : BaseNetwork() {

    val userApi: UserNetwork = api ?: retrofit.create(UserNetwork::class.java)

    suspend fun getUserDetail(userId: Long): UserDetailVO? =
        ResponseUnwrapper.unwrap(CallAwaiter.await(userApi.getUserDetail(userId)))?.data

    suspend fun getUserAttribution(userId: Long): AttributionVO? =
        ResponseUnwrapper.unwrap(CallAwaiter.await(userApi.getUserAttribution(userId)))?.data

    suspend fun followUser(userId: Long): ResultVO<Any>? {
        // Counts toward the community follow achievement (403) before the request, as a like
        // counts toward 402.
        AchievementManager.notifyGoal(403, 1)
        return ResponseUnwrapper.unwrap(CallAwaiter.await(userApi.followUser(userId)))
    }

    suspend fun unfollowUser(userId: Long): ResultVO<Any>? =
        ResponseUnwrapper.unwrap(CallAwaiter.await(userApi.unfollowUser(userId)))

    /**
     * A null [userId] asks for the signed-in user's own counts. A reply without counts is a
     * failure.
     */
    suspend fun getFollowCount(userId: Long?): Result2<FollowCountVO> {
        val resultVO = ResponseUnwrapper.unwrap(CallAwaiter.await(userApi.getFollowCount(userId)))
        val counts = resultVO?.data
        return if (resultVO?.isSuccess == true && counts != null) {
            Result2.Success(counts)
        } else {
            Result2.Failure(ServerResponseException())
        }
    }
}
