package unnamed

import android.os.Handler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import net.galmetec.lifeup.base.BaseNetwork
import net.galmetec.lifeup.datasource.exception.ServerResponseException
import net.galmetec.lifeup.datasource.network.vo.ActivityVO
import net.galmetec.lifeup.datasource.network.vo.PageVO
import net.galmetec.lifeup.datasource.network.vo.TeamListVO
import net.galmetec.lifeup.datasource.network.vo.TeamMembaerListVO
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.vo.TagListResponseVO

/**
 * The team requests of the app's server: a team's members, the signing and the giving up of a team
 * task come through TeamApi; local tasks never reach this class.
 */
class NetworkMemberRepo(private val callback: Handler.Callback?) {

    /** Gives up a team task on the app's server; the caller gives it up here once this is true. */
    suspend fun giveUpTeamTask(model: TaskModel): Boolean =
        ResponseUnwrapper.unwrap(
            CallAwaiter.await(BaseNetwork().retrofit.create(TeamApi::class.java).giveUpTeam(model.teamId))
        )?.isSuccess == true

    /** Signs a team task on the app's server with what the user wrote; once the server takes it, the task is finished here. */
    fun completeTeamTask(item: TaskModel, activity: ActivityVO): Flow<Boolean> = flow {
        val result = ResponseUnwrapper.unwrap(
            CallAwaiter.await(BaseNetwork().retrofit.create(TeamApi::class.java).signTeam(item.teamId, activity))
        )
        if (result?.isSuccess != true) throw ServerResponseException()
        emit(ToDoServiceImpl.getInstance().finishTodoItem(item.id))
    }

    suspend fun loadMembers(pageVO: PageVO<TeamMembaerListVO>, teamId: Long): PageVO<TeamMembaerListVO>? =
        ResponseUnwrapper.unwrap(
            CallAwaiter.await(
                BaseNetwork().retrofit.create(TeamApi::class.java)
                    .getTeamMembers(teamId, pageVO.currentPage ?: 1L, pageVO.size ?: 30L)
            )
        )?.data

    /** One page of the teams whose title matches [searchStr]. */
    suspend fun searchPage(pageVO: PageVO<TeamListVO>, searchStr: String): PageVO<TeamListVO>? =
        ResponseUnwrapper.unwrap(
            CallAwaiter.await(
                BaseNetwork().retrofit.create(TeamApi::class.java)
                    .searchTeams(pageVO.currentPage ?: 1L, pageVO.size ?: 30L, searchStr, null)
            )
        )?.data

    /**
     * One page of the team list: [tagId] 1 ranks by credibility over the last [sortType] days (0 for
     * all time), 0 keeps the default order; [filterTag] limits it to one tag.
     */
    suspend fun fetchTeams(pageVO: PageVO<TeamListVO>, tagId: Int, sortType: Int, filterTag: Int?): PageVO<TeamListVO>? =
        ResponseUnwrapper.unwrap(
            CallAwaiter.await(
                BaseNetwork().retrofit.create(TeamApi::class.java).getTeamList(
                    pageVO.currentPage ?: 1L, pageVO.size ?: 30L, tagId, true, 1,
                    sortType.takeIf { it >= 0 }, filterTag?.toLong()
                )
            )
        )?.data

    /** The server's tags of the business type [tagBizType] (teams are 0). */
    suspend fun fetchTagList(tagBizType: Int): List<TagListResponseVO.TagItem>? =
        TagRepository(null).getTagList(tagBizType)
}
