package unnamed

/** Hands out Analytics.instance as InjectUtils's EventTrackRepository. */
object EventTrackRepositoryProvider {
    fun get(): EventTrackRepository = Analytics.instance
}
