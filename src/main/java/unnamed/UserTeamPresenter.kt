/*
 * Loads a team list page by page, 30 items at a time, from ActivityRepository, filtered by the
 * current team id and mode, and hands each page to the view. getNewData moves the page counter
 * forward before the request and moves it back on any failure, so the next call retries the same
 * page. refresh and setMode reset the counter to 0 first.
 */
package unnamed

import android.os.Handler
import android.os.Message
import android.util.Log
import kotlinx.coroutines.launch
import net.galmetec.lifeup.datasource.network.vo.PageVO
import net.galmetec.lifeup.datasource.network.vo.TeamListVO
import retrofit2.HttpException

class UserTeamPresenter: BasePresenter<UserTeamView>(), IUserTeamPresenter{

    /**
     * Holds the last page requested; 0 means nothing is loaded yet, so the next fetch asks for
     * page 1.
     */
    private var page: Long = 0
    private var mode = 0
    private var teamId: Long = -1

    private val callback = Handler.Callback {
        return@Callback acceptMessage(it)
    }

    private val dataSource =
        ActivityRepository(callback)

    private val teamList = mutableListOf<TeamListVO>().toMutableList()

    private var totalPage: Long? = null

    override fun getNewData(){
        val filter = PageVO<TeamListVO>()
        filter.size = 30L
        page++
        filter.currentPage = page
        Log.i("PageVO", filter.toString())
        var success = false
        scope.launch {
            try {
                val result = dataSource.getTeamList(filter, teamId, mode)
                if (result?.list != null) {
                    val list = result.list!!
                    totalPage = result.totalPage
                    success = true
                    // Example: with totalPage 3, page 3 passes true to mark the last page, while
                    // page 2 passes false.
                    if (page >= totalPage!! || page < 0){
                        getView()?.appendTeamList(true, list.toMutableList())
                    }else{
                        getView()?.appendTeamList(false, list.toMutableList())
                    }
                }
            } catch (e: HttpException) {
                getView()?.refresh()
            } catch (e: Throwable) {
                // other failures only roll back the page below
            } finally {
                // A null result or a null list also counts as a failure here; if page 2 fails,
                // page goes back to 1.
                if (!success) {
                    page--
                    getView()?.stopRefreshing()
                }
            }
        }
    }

    override fun refresh() {
        page = 0
        getNewData()
    }

    override fun setTeamId(id: Long) {
        teamId = id
        getView()?.showTeamList(teamList)
    }

    override fun setMode(m: Int) {
        // Values outside 0..2 throw IllegalStateException and leave the mode unchanged.
        check(m in 0..2)
        mode = m
        refresh()
    }

    private fun acceptMessage(msg: Message): Boolean {
        return true
    }

}
