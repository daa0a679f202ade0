package unnamed

/**
 * Seeds a new database and migrates an old one.
 */
interface DatabaseMaintainService {
    fun registerDatabaseListener()

    fun checkDatabaseVersion()
}
