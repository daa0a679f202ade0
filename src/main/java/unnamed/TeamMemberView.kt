package unnamed

import net.galmetec.lifeup.datasource.network.vo.TeamMembaerListVO

/** A list of users (TeamMemberFragment), as TeamMemberPresenter drives it. */
interface TeamMemberView : MessageView {

    fun showMemberList(list: List<TeamMembaerListVO>)

    /** [page] is the zero-based page; [isEnd] is true when no page follows [data]. */
    fun onMembersLoaded(page: Int, isEnd: Boolean, data: List<TeamMembaerListVO>)

    /** A page that did not load. */
    fun stopRefreshing()

    fun onFollowSucceeded(position: Int, userId: Long)

    fun onUnfollowSucceeded(position: Int, userId: Long)

    /** A failed follow leaves the row as it is; its button is clickable again by itself. */
    fun followFailed() {}

    fun undoFollowFailed() {}
}
