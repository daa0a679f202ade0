package unnamed

import android.os.Handler
import net.galmetec.lifeup.base.BaseNetwork
import net.galmetec.lifeup.datasource.network.vo.PageVO
import net.galmetec.lifeup.datasource.network.vo.TeamActivityListVO
import retrofit2.awaitResponse

/** The moments feed's pages from the app's own server, on the shared client (MomentsPresenter). */
class MomentsPageRepository(private val callback: Handler.Callback) : BaseNetwork() {

    private val api: MomentsApi = retrofit.create(MomentsApi::class.java)

    /** The page [vo] asks for (its currentPage and size); null when the server sent none. */
    suspend fun loadPage(
        vo: PageVO<TeamActivityListVO>,
        shouldFilterTopUsers: Boolean,
        isLatestSort: Boolean,
    ): PageVO<TeamActivityListVO>? =
        api.getMoments(vo.currentPage ?: 1L, vo.size ?: 35L, shouldFilterTopUsers, isLatestSort)
            .awaitResponse().unwrapWithDscp()?.data
}
