package unnamed

/** A message that a view model hands its screen, with the kind of message it is. */
data class UiEvent(val type: Int, val message: String)
