package unnamed

import net.galmetec.lifeup.datasource.network.vo.TeamMembaerListVO

/** A list of users (TeamMemberFragment), as TeamMemberPresenter drives it. */
interface TeamMemberView : MessageView {

    fun showMembers(list: MutableList<TeamMembaerListVO>)

    /** [index] is the zero-based page; [isLastPage] is true when no page follows [list]. */
    fun showPage(index: Int, isLastPage: Boolean, list: MutableList<TeamMembaerListVO>)

    fun loadFailed()

    fun followSucceeded(position: Int, userId: Long)

    fun followFailed()

    fun undoFollowSucceeded(position: Int, userId: Long)

    fun undoFollowFailed()
}
