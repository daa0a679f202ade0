/*
 * Drives a user detail view: each action launches a coroutine in the presenter scope, calls the
 * user network layer and reports to the view, which may be absent. HTTP errors trigger a refresh
 * and other throwables go to showError. Attribute scores become levels through a lazily created
 * provider.
 */
package unnamed

import kotlinx.coroutines.launch
import unnamed.AppLogger.logError
import retrofit2.HttpException

class UserPresenter : BasePresenter<UserDetailView>(), UserDetailPresenter {
    private val userNetwork = UserNetworkImpl(null)
    /**
     * NONE skips synchronization, so first access should stay on one thread.
     */
    private val attributeMapper by lazy(LazyThreadSafetyMode.NONE) {
        AttributeLevelProviderImpl.getInstance()
    }

    init {
        ReportNetworkImpl()
    }

    override fun loadUserAttributes(userId: Long) {
        scope.launch {
            var hasAttribute = false
            try {
                val attributionVO = userNetwork.getUserAttribution(userId)
                // A null response leaves hasAttribute false so the finally block reports failure;
                // any missing score is mapped as 0.
                attributionVO?.apply {
                    hasAttribute = true
                    val attributionStr =
                        attributeMapper.getLevelValue(attributionVO.attributeStrength ?: 0)
                    val attributionIn =
                        attributeMapper.getLevelValue(attributionVO.attributeKnowledge ?: 0)
                    val attributionCh =
                        attributeMapper.getLevelValue(attributionVO.attributeCharm ?: 0)
                    val attributionEn =
                        attributeMapper.getLevelValue(attributionVO.attributeEndurance ?: 0)
                    val attributionEne =
                        attributeMapper.getLevelValue(attributionVO.attributeEnergy ?: 0)
                    val attributionCrt =
                        attributeMapper.getLevelValue(attributionVO.attributeCreativity ?: 0)
                    view?.showAttributeLevels(
                        attributionStr,
                        attributionIn,
                        attributionCh,
                        attributionEn,
                        attributionEne,
                        attributionCrt,
                    )
                }
            } catch (e: HttpException) {
                // Caught before the general Throwable handler, so HTTP failures refresh the view
                // rather than showing an error.
                view?.refresh()
            } catch (e: Throwable) {
                view?.showError(e)
            } finally {
                // only when no attributes came back
                if (!hasAttribute) {
                    view?.onAttributeLoadFailed()
                }
            }
        }
    }

    /**
     * Follow and unfollow share this error mapping and tell the view nothing on success.
     */
    override fun unfollowUser(userId: Long) {
        scope.launch {
            try {
                userNetwork.unfollowUser(userId)
            } catch (e: HttpException) {
                view?.refresh()
            } catch (e: Throwable) {
                view?.showError(e)
            }
        }
    }

    override fun followUser(userId: Long) {
        scope.launch {
            try {
                userNetwork.followUser(userId)
            } catch (e: HttpException) {
                view?.refresh()
            } catch (e: Throwable) {
                view?.showError(e)
            }
        }
    }

    override fun loadUserDetail(userId: Long) {
        scope.launch {
            try {
                // A null detail shows nothing, yet the loading dialog is still dismissed.
                userNetwork.getUserDetail(userId)?.let { userDetailVO ->
                    view?.showUserDetail(userDetailVO)
                }
            } catch (e: HttpException) {
                view?.refresh()
            } catch (e: Throwable) {
                view?.showError(e)
            } finally {
                view?.dismissLoadingDialog()
            }
            // Runs after the detail request settles, success or failure; its errors are logged and
            // reported, not shown.
            try {
                // Ids of zero or less are sent as null: 0 becomes null, 42 stays 42.
                val result = userNetwork.getFollowCount(userId.takeIf { it > 0 })
                if (result.isSuccess()) {
                    // The cast relies on isSuccess meaning a Result2.Success.
                    view?.showCount((result as Result2.Success).value)
                }
            }catch (e: Exception) {
                logError(e)
                CrashReporter.getInstance().report(e)
            }
        }
    }


}
