package unnamed

import kotlinx.coroutines.launch
import net.galmetec.lifeup.datasource.network.vo.FeedbackVO

/** Sends the feedback through FeedbackNetworkImpl; the server's code 200 is a success, any other code or error a failure. */
class FeedbackPresenterImpl : BasePresenter<FeedbackView>(), FeedbackPresenter {

    override fun submit(content: String) {
        scope.launch {
            val code = try {
                FeedbackNetworkImpl().feedback(FeedbackVO(content))
            } catch (e: Throwable) {
                AppLogger.logError(e)
                0
            }
            if (code == 200) view?.showSubmitSucceeded() else view?.showSubmitFailed()
        }
    }
}
