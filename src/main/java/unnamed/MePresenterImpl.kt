package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl
import retrofit2.HttpException

/**
 * The "me" tab's presenter: the stored user, the EXP totals and the usage streak come from the
 * local services; likes and follow counts come from the server.
 */
class MePresenterImpl : BasePresenter<MeView>(), MePresenter {
    private val userService = UserServiceImpl.getInstance()
    private val attributeService = AttributeServiceImpl.getInstance()
    private val usageTracker: UsageTracker = UsageStreakTracker.getInstance()
    private val likeNetwork by lazy(LazyThreadSafetyMode.NONE) { LikeNetworkImpl() }
    private val userNetwork by lazy(LazyThreadSafetyMode.NONE) { UserNetworkImpl(null) }

    override fun loadUserInfo() {
        scope.launch {
            val (user, token) = withContext(Dispatchers.IO) { userService.getUserModel() to userService.getToken() }
            // Without a token the tab offers sign-in instead of the profile.
            view?.showUserInfo(user.nickName.orEmpty(), user.userHead, token.isBlank())
        }
    }

    override fun loadFollowCounts() {
        scope.launch {
            try {
                // A null id asks for the signed-in user's own counts.
                val result = userNetwork.getFollowCount(null)
                if (result.isSuccess()) {
                    val counts = (result as Result2.Success).value
                    view?.showFollowCounts(counts.teamAmount ?: 0, counts.followingAmount ?: 0, counts.followerAmount ?: 0)
                }
            } catch (e: HttpException) {
                view?.refresh()
            } catch (e: Throwable) {
                AppLogger.logException(e)
            }
        }
    }

    override fun loadExpAmount() {
        scope.launch {
            val (exp, lifeExp) = withContext(Dispatchers.IO) {
                attributeService.getTotalAttributeExp() to attributeService.getAttributeExp(AttributeType.LIFE.attr)
            }
            view?.showExpAmount(exp, lifeExp)
        }
    }

    override fun loadLikeCount() {
        scope.launch {
            try {
                val likeVO = likeNetwork.getLikeCount() ?: return@launch
                view?.showLikeCount(likeVO.likeCount ?: 0, likeVO.exchangeableLikeCount ?: 0)
            } catch (e: HttpException) {
                view?.refresh()
            } catch (e: Throwable) {
                AppLogger.logException(e)
            }
        }
    }

    override fun loadKeepInfo() {
        scope.launch {
            val (streak, canClaim) = withContext(Dispatchers.IO) { usageTracker.currentStreak to usageTracker.canClaimReward() }
            // The claim pays two endurance EXP per streak day (UsageStreakTracker.claimUsingReward).
            view?.showKeepInfo(streak, streak * 2, canClaim)
        }
    }

    override fun checkRateEntry() {
        // The rate entry opens the app store, so it shows only in the store build.
        view?.showRateEntry(DebugFlags.isGooglePlayBuild())
    }

    override fun requestReviewIfNeeded() {
        view?.requestReview(DebugFlags.isGooglePlayBuild())
    }

    override fun exchangeLikes(count: Int) {
        scope.launch {
            try {
                val exchanged = likeNetwork.exchangeLikeExp(count)
                if (exchanged > 0) {
                    view?.showCharmGain(exchanged.toLong())
                }
            } catch (e: HttpException) {
                view?.refresh()
            } catch (e: Throwable) {
                view?.showError(e)
            }
        }
    }

    override fun buyShopItem() {
        scope.launch {
            val exp = withContext(Dispatchers.IO) { usageTracker.claimUsingReward() }
            if (exp > 0) {
                view?.showGainEndExp(exp)
            }
        }
    }
}
