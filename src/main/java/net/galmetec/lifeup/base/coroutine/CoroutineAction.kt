package net.galmetec.lifeup.base.coroutine

/** What a view model tells its screen about a long operation: it runs, or it is over. */
sealed class CoroutineAction {
    object Loading : CoroutineAction()
    object Idle : CoroutineAction()
}
