package unnamed

/** The feedback form (FeedbackActivity), as FeedbackPresenterImpl reports the sending. */
interface FeedbackView : MessageView {

    /** The form is set up. */
    fun onInitialized()

    fun showSubmitSucceeded()

    fun showSubmitFailed()
}
