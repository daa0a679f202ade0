package unnamed

import net.galmetec.lifeup.datasource.network.vo.TeamListVO

/** A user's teams (UserTeamActivity), as UserTeamPresenter drives it. */
interface UserTeamView : MessageView {

    fun showTeamList(list: List<TeamListVO>)

    /** [isLastPage] is true when no page follows [list]. */
    fun appendTeamList(isLastPage: Boolean, list: List<TeamListVO>)

    /** A page that did not load. */
    fun stopRefreshing()
}
