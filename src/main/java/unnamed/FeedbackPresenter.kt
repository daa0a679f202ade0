package unnamed

/** What the feedback form (FeedbackActivity) asks of its presenter. */
interface FeedbackPresenter : ModelCallback<FeedbackView> {

    /** Sends [content] to the server; the view hears whether it was taken. */
    fun submit(content: String)
}
