/*
 * Loads team members page by page from one of four sources picked by a numeric type, and sends
 * follow and unfollow requests, reporting each outcome to the attached view. Every request runs in
 * a coroutine on scope. The page counter is advanced before a load and rolled back in the finally
 * block when no list arrived, so a failed load retries the same page. refresh resets the counter,
 * and a search (type 3) uses the keyword stored by setContent. An HttpException asks the view to
 * refresh, and any other error falls through to the finally block.
 */
package unnamed

import android.os.Handler
import android.os.Message
import android.util.Log
import kotlinx.coroutines.launch
import net.galmetec.lifeup.datasource.network.vo.PageVO
import net.galmetec.lifeup.datasource.network.vo.TeamMembaerListVO
import retrofit2.HttpException

class TeamMemberPresenter(): BasePresenter<TeamMemberView>(), TeamMemberContract {
    /**
     * Both repositories receive the same callback, which routes to handleMessage.
     */
    private val callback=Handler.Callback(this::handleMessage)
    private val networkRepo=NetworkMemberRepo(callback)
    private val memberRepo=ActivityRepository(callback)

    private var pageNum:Long=0
    private var totalPage:Long?=null
    private val members=mutableListOf<TeamMembaerListVO>().toMutableList()

    override fun loadPage(memberType: Long, typeId: Long) {
        run {
            val pageVO = PageVO<TeamMembaerListVO>()
            pageVO.size = 30L
            // Pre-increment, so the first load after a reset asks for page 1 (pageNum goes from 0
            // to 1).
            val requestedPage = ++pageNum
            pageVO.currentPage = requestedPage
            Log.i("PageVO", pageVO.toString())
            // This flag is captured by the coroutine and is set only once a non-null list has been
            // delivered.
            var isSuccess = false

            scope.launch {
                try {
                    // Type 0 uses the network repository, 1 friends, 2 guild and 3 a keyword
                    // search; any other value yields null, so the page is rolled back.
                    val data = when (memberType){
                        0L->networkRepo.loadMembers(pageVO,typeId)
                        1L->memberRepo.loadFriendMembers(pageVO,typeId)
                        2L->memberRepo.loadGuildMembers(pageVO,typeId)
                        3L->memberRepo.searchMembers(pageVO, keyword = content)
                        else->null
                    }
                    val list=data?.list
                    if(data!=null&&list!=null){
                        totalPage = data.totalPage
                        isSuccess = true
                        // The view gets a zero-based index and a last-page flag: page 3 of
                        // totalPage 3 gives index 2 and true.
                        view?.onMembersLoaded(requestedPage.toInt()-1,
                                requestedPage>=totalPage!!|| requestedPage<0,
                                list.toMutableList())
                    }
                } catch (e: HttpException) {
                    view?.refresh()
                } catch (e: Throwable) {
                    // Other failures are only handled by the finally block.
                } finally {
                    if (!isSuccess) {
                        // This undo keeps the next loadPage on the page that failed.
                        --pageNum
                        view?.stopRefreshing()
                    }
                }
            }
        }
    }

    override fun followUser(userId: Long,position:Int) {
        run {
            var isSuccess=false
            scope.launch {
                try{
                    // A thrown exception leaves this false, so the finally block reports
                    // followFailed.
                    isSuccess=memberRepo.followUser(userId)
                } catch (e: HttpException) {
                    view?.refresh()
                } catch (e: Throwable) {
                    // Other failures are only handled by the finally block.
                } finally {
                    if (isSuccess) view?.onFollowSucceeded(position,userId)
                    else view?.followFailed()
                }
            }
        }
    }

    override fun undoFollowUser(userId: Long,position:Int) {
        run {
            var isSuccess=false
            scope.launch {
                try{
                    isSuccess=memberRepo.undoFollowUser(userId)
                } catch (e: HttpException) {
                    view?.refresh()
                } catch (e: Throwable) {
                    // Other failures are only handled by the finally block.
                } finally {
                    if (isSuccess) view?.onUnfollowSucceeded(position,userId)
                    else view?.undoFollowFailed()
                }
            }
        }
    }

    override fun showMembers() {
        view?.showMemberList(members)
    }

    /**
     * This is the search keyword for type 3; it stays empty until setContent is called.
     */
    private var content: String=""

    override fun setContent(content: String) {
        this.content=content
    }

    override fun refresh(memberType: Long,typeId:Long) {
        pageNum=0
        loadPage(memberType,typeId)
    }

    // Messages are ignored; every message is reported as handled.
    private fun handleMessage(msg: Message): Boolean {
        return true
    }
}
