/*
 * Local copy of the account fields also found in ProfileVO, plus the token. A new instance has
 * userId 0, an empty token and userSex 2.
 */
package net.galmetec.lifeup.models

import java.util.Date
import org.litepal.crud.LitePalSupport

/**
 * 用户信息模型，只存一条
 */
class UserModel : LitePalSupport() {
    var id: Long? = null
    var userId: Long = 0
    var userType: Int = 0
    var token: String = ""
    var nickName: String? = ""
    var userHead: String? = ""
    var userSex: Int = 2
    var userAddress: String? = ""
    var phone: String? = ""
    var createTime: Date? = null
}
