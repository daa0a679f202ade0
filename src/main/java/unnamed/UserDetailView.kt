/*
 * Declares the callbacks through which the user page gets its detail and follow counts, the six
 * attribute levels, and a failure callback that covers only the attributes.
 */
package unnamed

import net.galmetec.lifeup.datasource.network.vo.FollowCountVO
import net.galmetec.lifeup.datasource.network.vo.UserDetailVO

/** A user's page (NewUserActivity): what UserDetailPresenter shows on it. */
interface UserDetailView : MessageView {
    fun showUserDetail(userDetailVO: UserDetailVO)
    fun onAttributeLoadFailed()
    fun showCount(count: FollowCountVO)
    fun showAttributeLevels(strength: Int, learning: Int, charm: Int, endurance: Int, vitality: Int, creative: Int)
}
