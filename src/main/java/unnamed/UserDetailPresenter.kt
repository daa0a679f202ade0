package unnamed

/** Loads a user's page and follows or unfollows them. */
interface UserDetailPresenter : ModelCallback<UserDetailView> {
    fun loadUserDetail(userId: Long)
    fun loadUserAttributes(userId: Long)
    fun followUser(userId: Long)
    fun unfollowUser(userId: Long)
}
