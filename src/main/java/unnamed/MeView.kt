/*
 * Declares what the me tab's screen shows for its presenter: the profile, the follow counts, the
 * EXP totals, the likes, and the usage streak with its reward.
 */
package unnamed

/** The "me" tab (MeFragment): what MePresenter shows on it. */
interface MeView : MessageView {
    fun showUserInfo(nickname: String, avatarUrl: String?, isOwner: Boolean)
    fun showFollowCounts(teamCount: Int, followingCount: Int, followerCount: Int)
    fun showExpAmount(expAmount: Int, lifeExpAmount: Int)
    fun showLikeCount(count: Int, exchangeable: Int)
    fun showCharmGain(amount: Long)
    fun showGainEndExp(exp: Int)
    /**
     * MePresenterImpl passes keepExp as the streak times two.
     */
    fun showKeepInfo(keepCount: Int, keepExp: Int, canBuy: Boolean)
    fun showRateEntry(isVisible: Boolean)
    fun requestReview(flag: Boolean)
}
