package unnamed

/**
 * Stand-in for the stored membership of the sign-in service: it answers unpaid. It also hands out
 * the level ranges' repository, and the repositories of the random tasks' screens.
 */
enum class Database {
    Default;

    fun getRepository(): Database = this
    fun isVip(): Boolean? = false
    fun levelRepository(): LevelRepository = LevelRepositoryImpl
    val tomatoRepository: CounterSource get() = TomatoRepositoryImpl.getRepository()
    val taskRepository: ToDoServiceImpl get() = ToDoServiceImpl.getInstance()

    companion object {
        val instance get() = Default

        fun randomTaskRepository(): RandomTaskRepository = RandomTaskRepository()
        fun categoryRepository(): CategoryRepository = CategoryRepository.getInstance()
        fun reportTypeRepository(): ReportNetworkImpl = ReportNetworkImpl()
        fun skillRepository(): SkillRepository = SkillRepositoryImpl.getInstance()
    }
}
