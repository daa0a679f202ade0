package unnamed

/**
 * What a user's teams ask of their presenter (UserTeamPresenter): the teams of the user given to
 * setTeamId (-1 the signed-in one), page by page, in mode 0 (going on) or 2 (ended).
 */
interface IUserTeamPresenter : ModelCallback<UserTeamView> {

    fun getNewData()

    fun refresh()

    fun setTeamId(id: Long)

    fun setMode(m: Int)
}
