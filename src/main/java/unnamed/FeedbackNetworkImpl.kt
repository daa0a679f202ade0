package unnamed

import net.galmetec.lifeup.datasource.network.vo.FeedbackVO
import net.galmetec.lifeup.datasource.network.vo.ResultVO

class FeedbackNetworkImpl : BaseNetwork() {
    val feedbackNetwork: FeedbackNetwork = retrofit.create(FeedbackNetwork::class.java)

    /**
     * Returns the server result code, or 0 when no ResultVO comes back.
     */
    suspend fun feedback(feedbackVO: FeedbackVO) =
        feedbackNetwork.submitFeedback(feedbackVO).await().unwrap<ResultVO>()?.code ?: 0
}
