package unnamed

/**
 * What a list of users asks of its presenter (TeamMemberPresenter). memberType 0 is a team's
 * members (typeId the team), 1 a user's followers and 2 whom a user follows (typeId the user, -1 the
 * signed-in one), 3 a search for the text given to setContent.
 */
interface TeamMemberContract : ModelCallback<TeamMemberView> {

    fun loadPage(memberType: Long, typeId: Long)

    fun refresh(memberType: Long, typeId: Long)

    fun setContent(content: String)

    fun showMembers()

    fun followUser(userId: Long, position: Int)

    fun undoFollowUser(userId: Long, position: Int)
}
