package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import net.galmetec.lifeup.datasource.network.vo.WeiboUserVO

/** The suspend form, for Kotlin callers, of WeiboUserService's continuation-taking call. */
suspend fun WeiboUserService.fetchWeiboUser(accessToken: String, uid: String): WeiboUserVO =
    suspendCoroutineUninterceptedOrReturn { fetchWeiboUser(accessToken, uid, it) }
