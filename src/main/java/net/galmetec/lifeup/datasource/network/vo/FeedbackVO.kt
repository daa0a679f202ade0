package net.galmetec.lifeup.datasource.network.vo

/** Feedback sent to the app's server (FeedbackService, POST /feedback/new): the text, with the e-mail the user gave after it. */
data class FeedbackVO(
    val content: String
)
