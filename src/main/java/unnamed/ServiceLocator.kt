package unnamed

import net.galmetec.lifeup.application.LifeUpApplication
import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl

/** Hands out the app's services where their callers reach them by role. */
object ServiceLocator {
    /** The user's account: the stored user, its token and profile. */
    fun getUserService(): EventTracker = UserServiceImpl.getInstance()

    /** The user's achievement categories and their achievements. */
    fun userAchievementService(): AchCategoryRepository = AchCategoryRepository

    fun getAchievementService(): AchievementService = AchievementServiceImpl.getInstance()

    /** Where EXP records are written. */
    val expLog: ExpLog get() = ExpLog

    /** Whether the skill add-on (more than six own skills) is enabled: only when it was bought. */
    object SkillSettings {
        fun isSkillDlcEnabled(): Boolean = DlcPurchaseRepository.isPurchased("skill")
    }

    /** Where app events are reported (the analytics service). */
    fun getActionHandler(): ActionHandler = HiAnalyticsHandler.SingletonHolder.instance

    fun provideModuleRepository(): ModuleRepository = ModuleRepositoryImpl.repository

    fun provideTodoRepository(): ToDoRepository = ToDoRepositoryImpl.getInstance()

    fun provideShopItemRepository(): ShopService = ShopServiceImpl.getInstance()

    fun getSynthesisRepository(): SynthesisRepository = SynthesisRepositoryImpl.repository

    fun provideAppPreferences(): BackupPreferences = BackupPreferences.instance

    /** The task service, for the achievement conditions on tasks. */
    val taskRepository get() = ToDoServiceImpl.getInstance()

    /** The task service as the widget's dialogs reach it: finishing a task and making its next repetition. */
    fun taskOperationService(): ToDoServiceImpl = ToDoServiceImpl.getInstance()

    fun taskService(): ToDoServiceImpl = ToDoServiceImpl.getInstance()

    fun provideTaskCompletionRepository(): TaskCompletionRepository = DefaultTaskCompletionRepositoryProvider()

    fun provideUserPermissions(): ReminderSettings = ReminderSettingsImpl

    fun getReminderSettings(): ReminderSettings = ReminderSettingsImpl

    /** The membership unlock flag that member-only features (custom sound effects) check. */
    val config get() = FeatureFlags

    /** The attribute service, for the achievement conditions on the life level. */
    val attributeService get() = AttributeServiceImpl.getInstance()

    val skillSettings get() = SkillSettings

    /** The display settings: whether attributes show the older icon set. */
    object Settings {
        fun useLegacyAttributeIcons(): Boolean = AppPrefs.get().getBoolean("isUseLegacyAttributeIcons", false)
    }

    fun getSettings() = Settings

    /** Store billing is not part of this build (purchases answer unpaid), so there is no billing manager. */
    fun appSettings() = AppSettingsHolder.settings

    fun getBillingManager(): BillingManager? = null

    fun provideSessionStore(): SessionStore = SessionStore()
    /** The feelings (notes) store. */
    fun getFeelingsDao(): FeelingsDao = FeelingsServiceImpl.instance
    /** The pomodoro records. */
    fun getCounterSource(): CounterSource = TomatoRepositoryImpl.getRepository()

    /** The installed app's version, as the version lookup sends it. */
    val appInfo get() = AppInfo

    object AppInfo {
        val intVersionName: Int get() = VersionUtils.getCurrentVersionCode(LifeUpApplication.lifeUpApplication)
    }
    val appSettingHolder get() = SkillSettings

    object ExpLog {
        fun saveRecord(isPositive: Boolean, skillIds: List<Long>, exp: Int, content: String, resCode: Int, relatedId: Long?): Boolean =
            AttributeServiceImpl.getInstance().addSkillsExp(isPositive, skillIds, exp, content, resCode, relatedId)
    }
}
