package unnamed

/** The main screen's modules (bottom tabs): which are chosen, in what order, and which are on. */
interface ModuleRepository {
    suspend fun listSelectedModuleItems(limit: Int = 5): List<ModuleItem>

    suspend fun saveItems(items: List<ModuleItem>)

    suspend fun setEnable(id: Int, enable: Boolean): Boolean

    suspend fun switch(oldId: Int, newId: Int)

    suspend fun listUnselectedModuleItems(): List<ModuleItem>

    fun listModules(): List<ModuleTab>
}
