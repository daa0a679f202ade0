package unnamed

/**
 * Hands out InjectUtils's StatusRepository. Nothing in the build asks it for a member yet; when
 * StatusRepositoryImpl joins with the status screen, this returns StatusRepositoryImpl.instance.
 */
object StatusRepositoryProvider {
    private val repository = object : StatusRepository {}

    fun get(): StatusRepository = repository
}
