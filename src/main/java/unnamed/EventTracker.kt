/*
 * Declares the account operations on the stored user: its type and id, the token, updates from a
 * profile, the privacy flag and the offline avatar file. saveUserTypeAndUserId is the only
 * suspending member.
 */
package unnamed

import net.galmetec.lifeup.datasource.network.vo.ProfileVO
import net.galmetec.lifeup.models.UserModel
import java.io.File

/** The user's account data: the stored user row, its token and profile (UserServiceImpl). */
interface EventTracker {
    suspend fun saveUserTypeAndUserId(userType: Int, userId: Long)
    fun resetUserType()
    fun updateUserFromProfile(profile: ProfileVO?, withAvatar: Boolean)
    fun clearUserInfo(clearAllInfo: Boolean)
    fun getUserModel(): UserModel
    fun setPrivacyFlag(privacyFlag: Boolean)
    fun getToken(): String
    fun setToken(token: String)
    fun getUserId2(): Long
    fun isOfflineUser(): Boolean
    fun getOfflineAvatarFile(): File
    fun saveProfile(profile: ProfileVO)
    /**
     * May be null, unlike getToken, which always returns a String.
     */
    val tokenOrCached: String?
}
