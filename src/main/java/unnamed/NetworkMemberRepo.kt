package unnamed

import android.os.Handler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import net.galmetec.lifeup.datasource.exception.NoNetworkException
import net.galmetec.lifeup.datasource.network.vo.ActivityVO
import net.galmetec.lifeup.models.TaskModel

/**
 * Stand-in for the team requests of the app's server (give up or sign a team task). No server is
 * part of this repository and the team client (TeamApi over NetworkClient) is out of the build, so
 * every request fails as it does without a network; local tasks never reach this class.
 */
class NetworkMemberRepo(private val callback: Handler.Callback?) {

    fun giveUpTeamTask(model: TaskModel): Boolean = throw NoNetworkException()

    fun completeTeamTask(item: TaskModel, activity: ActivityVO): Flow<Boolean> = flow { throw NoNetworkException() }
}
