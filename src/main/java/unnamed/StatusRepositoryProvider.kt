package unnamed

/** Hands out InjectUtils's StatusRepository: StatusRepositoryImpl's instance. */
object StatusRepositoryProvider {
    fun get(): StatusRepository = StatusRepositoryImpl.instance
}
