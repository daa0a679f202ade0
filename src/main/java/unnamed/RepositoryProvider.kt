package unnamed

/** Hands out the task counts' repository, the task service. */
object RepositoryProvider {
    fun getInstance(): TaskCompletionRepository = ToDoServiceImpl.getInstance()
    val taskCompletionRepository: TaskCompletionRepository get() = getInstance()

    // The main screen's sources (MainActivityViewModel).
    val userConfigRepository get() = UserRecordRepository
    val userRepository get() = UserRecordRepository
    /** Refreshed on Google Play before the user info is built: the add-on purchases. */
    val backupManager: DlcStatus? get() = DlcStatus
    val moduleManager get() = ModuleManager
    val userSession get() = UserProfileSession
    val commonRepository by lazy { CommonRepository() }
    val dlcRepository get() = DlcPurchaseRepository.getMemberDlc()
}
