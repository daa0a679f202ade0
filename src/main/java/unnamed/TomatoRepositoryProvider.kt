package unnamed

/** Hands out TomatoRepository.getInstance() as InjectUtils's TomatoRepository. */
object TomatoRepositoryProvider {
    fun get(): TomatoRepository = TomatoRepository.getInstance()
}
