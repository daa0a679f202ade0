package unnamed

import android.content.Context
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.application.LifeUpApplication
import net.galmetec.lifeup.datasource.network.vo.ProfileVO
import net.galmetec.lifeup.models.UserModel
import java.io.File

/**
 * Singleton whose one instance lives in Holder and is reached through getInstance; the private
 * constructor blocks other instances. It keeps the stored UserModel and an in-memory copy of its
 * token in step.
 */
class UserServiceImpl private constructor() : EventTracker {

    private val userModelRepository = UserModelRepository.getInstance()

    /**
     * Set by getToken and setToken, and set to an empty string by clearUserInfo; it stays null
     * until one of them runs.
     */
    private var cachedToken: String? = null

    private val appContext: Context by lazy { LifeUpApplication.getLifeUpApplication() }

    override suspend fun saveUserTypeAndUserId(
        userType: Int,
        userId: Long,
    ) {
        // The work runs in GlobalScope, so this suspend call returns before the save happens and
        // callers cannot wait for it.
        GlobalScope.launch {
            val userModel = getUserModel()
            // The save is skipped when both values already match the stored model.
            if (userModel.userType == userType && userModel.userId == userId) {
                return@launch
            }
            userModel.apply {
                this.userType = userType
                this.userId = userId
            }.save()
        }
    }


    override fun resetUserType() {
        val userModel = getUserModel()
        userModel.userType = 0
        userModel.save()
    }

    override fun updateUserFromProfile(profile: ProfileVO?, withAvatar: Boolean) {
        if (profile == null) return
        // This resets and saves the defaults, then reloads the model. It also sets the cached
        // token to an empty string, so tokenOrCached returns "" until getToken or setToken runs.
        clearUserInfo(false)

        val userModel = getUserModel()
        userModel.apply {
            createTime = profile.createTime
            nickName = profile.nickname
            if (withAvatar) {
                userHead = profile.userHead
            }
            // A missing sex falls back to 2, the same value clearUserInfo writes.
            userSex = profile.userSex ?: 2
            userAddress = profile.userAddress
            phone = profile.phone
            // A missing id becomes 0. A null userType keeps the stored type.
            userId = profile.userId ?: 0L
            profile.userType?.let {
                userType = it.toInt()
            }
        }.save()
    }

    override fun clearUserInfo(clearAllInfo: Boolean) {
        val userModel = getUserModel()
        userModel.apply {
            createTime = null
            nickName = appContext.getString(R.string.username_default)
            userSex = 2
            userAddress = ""
            phone = ""
            // Only the cache is emptied. The token saved on the model is kept.
            setCachedToken("")
            if (clearAllInfo) {
                userHead = ""
            }
        }.save()
    }

    override fun getUserModel(): UserModel {
        // When the repository has no model yet, a default one is saved and the lookup runs again
        // through this same method.
        return userModelRepository.getUserModel() ?: run {
            createDefaultUserModel()
            getUserModel()
        }
    }

    override fun setPrivacyFlag(privacyFlag: Boolean) {
        AppPreferences.INSTANCE.isOfflineModeEnabled = privacyFlag
    }

    override fun getToken(): String {
        // Reading the token also refreshes the cache.
        return getUserModel().token.apply {
            setCachedToken(this)
        }
    }

    override fun setToken(token: String) {
        getUserModel().apply {
            this.token = token
            setCachedToken(token)
        }.save()
    }

    override fun getUserId2(): Long {
        return getUserModel().userId
    }

    override fun isOfflineUser(): Boolean {
        // The user is offline only when the stored token is blank, including whitespace only, and
        // the preference set by setPrivacyFlag is on.
        return isTokenBlank() && AppPreferences.INSTANCE.isOfflineModeEnabled
    }

    private fun isTokenBlank(): Boolean {
        return getToken().isBlank()
    }

    private fun createDefaultUserModel() {
        UserModel().also {
            it.token = ""
            it.nickName = appContext.getString(R.string.username_default)
        }.save()
    }

    override fun getOfflineAvatarFile(): File = File(
        CloseUtil.getDir("custom"),
        "offline_avatar.jpg"
    )

    override fun saveProfile(profile: ProfileVO) {
        updateUserFromProfile(profile, false)
    }

    override val tokenOrCached: String?
        get() = cachedToken ?: getToken()

    private fun setCachedToken(token: String?) {
        cachedToken = token
    }

    companion object {
        fun getInstance(): EventTracker = Holder.INSTANCE
    }

    private object Holder {
        val INSTANCE: UserServiceImpl = UserServiceImpl()
    }

}
