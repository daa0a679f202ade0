package unnamed

import net.galmetec.lifeup.datasource.network.vo.UserDetailVO

/** A user's page (NewUserActivity): what UserDetailPresenter shows on it. */
interface UserDetailView : MessageView {
    fun showUserDetail(userDetailVO: UserDetailVO)
    fun onAttributeLoadFailed()
    fun showAttributeLevels(strength: Int, learning: Int, charm: Int, endurance: Int, vitality: Int, creative: Int)
}
