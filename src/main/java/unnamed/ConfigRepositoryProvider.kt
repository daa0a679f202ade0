package unnamed

/** Hands out AppConfig.Companion as InjectUtils's ConfigRepository. */
object ConfigRepositoryProvider {
    fun get(): ConfigRepository = AppConfig.Companion
}
