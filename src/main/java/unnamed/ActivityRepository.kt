package unnamed

import android.os.Handler
import net.galmetec.lifeup.base.BaseNetwork
import net.galmetec.lifeup.datasource.network.vo.PageVO
import net.galmetec.lifeup.datasource.network.vo.TeamActivityListVO
import net.galmetec.lifeup.datasource.network.vo.TeamListVO
import net.galmetec.lifeup.datasource.network.vo.TeamMembaerListVO

/**
 * Activity records and member lists on the app's own server. Each call awaits the Retrofit call,
 * then unwraps the response; following goes through the users API (UserNetworkImpl).
 */
class ActivityRepository(private val callback: Handler.Callback? = null) : BaseNetwork() {

    private val activityApi: ActivityApi = retrofit.create(ActivityApi::class.java)

    /** The page of [userId]'s records that [pageVO] asks for; -1 is the signed-in user. */
    suspend fun getActivityPage(pageVO: PageVO<TeamActivityListVO>, userId: Long): PageVO<TeamActivityListVO>? =
        ResponseUnwrapper.unwrap(
            CallAwaiter.await(activityApi.getUserRecords(userId, pageVO.currentPage ?: 1L, pageVO.size ?: 30L))
        )?.data

    /** Whether the server deleted the record. */
    suspend fun deleteActivity(id: Long): Boolean =
        ResponseUnwrapper.unwrap(CallAwaiter.await(activityApi.deleteRecord(id)))?.isSuccess == true

    /** [userId]'s teams in [mode], as UserTeamActivity's switcher sets it (0 going on, 2 ended). */
    suspend fun getTeamList(pageVO: PageVO<TeamListVO>, userId: Long, mode: Int): PageVO<TeamListVO>? =
        ResponseUnwrapper.unwrap(
            CallAwaiter.await(activityApi.getUserTeams(userId, mode, pageVO.currentPage ?: 1L, pageVO.size ?: 30L))
        )?.data

    /** [userId]'s followers. */
    suspend fun loadFriendMembers(pageVO: PageVO<TeamMembaerListVO>, userId: Long): PageVO<TeamMembaerListVO>? =
        ResponseUnwrapper.unwrap(
            CallAwaiter.await(activityApi.getFollowers(userId, pageVO.currentPage ?: 1L, pageVO.size ?: 30L))
        )?.data

    /** The users [userId] follows. */
    suspend fun loadGuildMembers(pageVO: PageVO<TeamMembaerListVO>, userId: Long): PageVO<TeamMembaerListVO>? =
        ResponseUnwrapper.unwrap(
            CallAwaiter.await(activityApi.getFollowing(userId, pageVO.currentPage ?: 1L, pageVO.size ?: 30L))
        )?.data

    suspend fun searchMembers(pageVO: PageVO<TeamMembaerListVO>, keyword: String): PageVO<TeamMembaerListVO>? =
        ResponseUnwrapper.unwrap(
            CallAwaiter.await(activityApi.searchUsers(keyword, pageVO.currentPage ?: 1L, pageVO.size ?: 30L))
        )?.data

    suspend fun followUser(userId: Long): Boolean = UserNetworkImpl(null).followUser(userId)?.isSuccess == true

    suspend fun undoFollowUser(userId: Long): Boolean = UserNetworkImpl(null).unfollowUser(userId)?.isSuccess == true
}
