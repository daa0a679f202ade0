/*
 * Submits feedback through a Retrofit-created service and returns the unwrapped response's code,
 * or 0 when the result or its code is null.
 */
package unnamed

import net.galmetec.lifeup.base.BaseNetwork
import net.galmetec.lifeup.datasource.network.vo.FeedbackVO
import net.galmetec.lifeup.datasource.network.vo.ResultVO

class FeedbackNetworkImpl : BaseNetwork() {
    val feedbackNetwork: FeedbackService = retrofit.create(FeedbackService::class.java)

    suspend fun feedback(feedbackVO: FeedbackVO) =
        ResponseUnwrapper.unwrap(CallAwaiter.await(feedbackNetwork.submitFeedback(feedbackVO)))?.code ?: 0
}
