package unnamed

import net.galmetec.lifeup.datasource.network.vo.ActionRecordItemVO
import net.galmetec.lifeup.datasource.network.vo.TeamMembaerListVO

/** The leaderboard page (BoardFragment), as BoardPresenterImpl drives it. */
interface BoardView : MessageView {

    fun showMemberList(list: List<TeamMembaerListVO>)

    /** [end] is true when no page follows [data]. */
    fun appendMembers(end: Boolean, data: List<TeamMembaerListVO>)

    fun showActionRecords(list: List<ActionRecordItemVO>)

    /** A page that did not load. */
    fun onLoadFailed()

    fun showError2(throwable: Throwable)
}
