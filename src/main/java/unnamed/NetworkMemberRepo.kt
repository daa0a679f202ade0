package unnamed

import android.os.Handler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import net.galmetec.lifeup.base.BaseNetwork
import net.galmetec.lifeup.datasource.exception.NoNetworkException
import net.galmetec.lifeup.datasource.network.vo.ActivityVO
import net.galmetec.lifeup.datasource.network.vo.PageVO
import net.galmetec.lifeup.datasource.network.vo.TeamMembaerListVO
import net.galmetec.lifeup.models.TaskModel

/**
 * The team requests of the app's server: a team's members come through TeamApi; giving up or
 * signing a team task is still a stand-in that fails as it does without a network (the answer's
 * TeamTaskVO has no local task update yet); local tasks never reach this class.
 */
class NetworkMemberRepo(private val callback: Handler.Callback?) {

    fun giveUpTeamTask(model: TaskModel): Boolean = throw NoNetworkException()

    fun completeTeamTask(item: TaskModel, activity: ActivityVO): Flow<Boolean> = flow { throw NoNetworkException() }

    suspend fun loadMembers(pageVO: PageVO<TeamMembaerListVO>, teamId: Long): PageVO<TeamMembaerListVO>? =
        ResponseUnwrapper.unwrap(
            CallAwaiter.await(
                BaseNetwork().retrofit.create(TeamApi::class.java)
                    .getTeamMembers(teamId, pageVO.currentPage ?: 1L, pageVO.size ?: 30L)
            )
        )?.data
}
