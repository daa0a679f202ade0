package unnamed

import net.galmetec.lifeup.datasource.network.vo.ResultVO
import net.galmetec.lifeup.datasource.network.vo.VersionVO
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** VersionRepository.fetchVersion(Continuation) in the suspend form that its Kotlin callers use. */
suspend fun VersionRepository.getLatestVersion(): ResultVO<VersionVO> =
    suspendCoroutineUninterceptedOrReturn { fetchVersion(it) }
