/*
 * Keeps which app modules (tabs) are chosen and switched on, storing them as a list of id and
 * enabled pairs in shared preferences. Item-listing methods turn that stored list into ModuleItem
 * rows for editing, and listModules turns it into tab objects to show. Both fall back to built-in
 * defaults when the stored list is empty, then drop modules hidden by the isHide flags. Write
 * methods rebuild the whole pair list and replace the stored value in one assignment.
 */
package unnamed

import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The constructor is private, so callers reach the single instance through repository, which reads
 * Holder.instance.
 */
class ModuleRepositoryImpl private constructor() : ModuleRepository {

    /**
     * Read once when the repository is built; only createDefaultModules reads it, to choose
     * AchievementTab over WorldTab.
     */
    private val settings: FeatureFlags = AppSettingsHolder.settings()

    /**
     * These ids are what the preference stores and what createModule switches on, so changing an
     * id orphans saved entries.
     */
    enum class ModuleType(val id: Int) {
        TO_DO(id = 0),
        STATUS(id = 5),
        WORLD(id = 10),
        SHOP(id = 15),
        ME(id = 20),
        ACHIEVEMENT(id = 25),
        STATISTIC(id = 30),
        FEELINGS(id = 35);
    }

    /**
     * The five default modules, all enabled; callers switch off the hidden ones afterwards.
     */
    private fun defaultItemsEnabled(): List<ModuleItem> {
        return toItems(
            listOf(
                Pair(ModuleType.TO_DO.id, true),
                Pair(ModuleType.STATUS.id, true),
                Pair(ModuleType.WORLD.id, true),
                Pair(ModuleType.SHOP.id, true),
                Pair(ModuleType.ME.id, true)
            )
        )
    }

    // every module type, with no enabled state set
    private fun allItemsDisabled(): List<ModuleItem> {
        return toItems(
            ModuleType.values().map { type ->
                Pair<Int, Boolean?>(type.id, null)
            }
        )
    }

    /**
     * An id that createModule does not know still yields an item, with title resource 0, so
     * unknown stored ids are kept rather than dropped.
     */
    private fun toItems(pairs: List<Pair<Int, Boolean?>>): List<ModuleItem> {
        return pairs.map { (id, status) ->
            val tab = createModule(id)
            ModuleItem(id, tab?.titleRes ?: 0, status)
        }
    }

    suspend fun listAllModuleItems(): List<ModuleItem> {
        return withContext(Dispatchers.IO) {
            allItemsDisabled()
        }
    }

    /**
     * For example, eight stored pairs with limit 5 return only the first five; a blank or
     * unparsable preference gives an empty list and so the defaults.
     */
    override suspend fun listSelectedModuleItems(limit: Int): List<ModuleItem> {
        return withContext(Dispatchers.IO) {
            val selectedModules = ModulePreferences.selectedModules
            var items: List<ModuleItem> = toItems(selectedModules)
            if (items.isEmpty()) {
                items = defaultItemsEnabled().toMutableList()
                if (Prefs.preferences().getBoolean("isHideCommunity", false)) {
                    // Items are set to false rather than removed, so hidden defaults still appear,
                    // switched off.
                    items.firstOrNull { it.id == ModuleType.WORLD.id }?.enable = false
                }
                if (Prefs.preferences().getBoolean("isHideStatus", false)) {
                    items.firstOrNull { it.id == ModuleType.STATUS.id }?.enable = false
                }
                if (Prefs.preferences().getBoolean("isHideShop", false)) {
                    items.firstOrNull { it.id == ModuleType.SHOP.id }?.enable = false
                }
                if (Prefs.preferences().getBoolean("isHideMe", false)) {
                    items.firstOrNull { it.id == ModuleType.ME.id }?.enable = false
                }
            }
            if (items.size > limit) items.subList(0, limit) else items
        }
    }

    /**
     * A null enable is saved as false, and the passed list replaces the whole stored selection.
     */
    override suspend fun saveItems(items: List<ModuleItem>) {
        val selectedModules = items.map { module ->
            Pair(
                first = module.id,
                second = module.enable ?: false
            )
        }
        ModulePreferences.selectedModules = selectedModules
    }

    /**
     * Rebuilds from at most five current items, so any stored entries past the fifth are dropped
     * on save; if no item has this id, the list is saved unchanged, and the result is true either
     * way.
     */
    override suspend fun setEnable(id: Int, enable: Boolean): Boolean {
        val updated = listSelectedModuleItems(5).map { module ->
            if (module.id == id) {
                Pair(id, enable)
            } else {
                Pair(module.id, module.enable ?: false)
            }
        }
        ModulePreferences.selectedModules = updated
        return true
    }

    /**
     * The slot holding oldId takes newId in the same position and is forced on; if oldId is absent
     * nothing is replaced.
     */
    override suspend fun switch(oldId: Int, newId: Int) {
        val updated = listSelectedModuleItems(5).map { module ->
            if (module.id == oldId) {
                Pair(newId, true)
            } else {
                Pair(module.id, module.enable ?: false)
            }
        }
        ModulePreferences.selectedModules = updated
    }

    /**
     * Every module type whose id is not among the selected items, each with a null enable state.
     */
    override suspend fun listUnselectedModuleItems(): List<ModuleItem> {
        return withContext(Dispatchers.IO) {
            val selected = listSelectedModuleItems()
            val all = listAllModuleItems()
            all.filter { tab ->
                selected.none { it.id == tab.id }
            }
        }
    }

    override fun listModules(): List<ModuleTab> {
        val enabledModules = ModulePreferences.selectedModules.filter { it.second }
        var modules: MutableList<ModuleTab> = mutableListOf()
        for (enabledModule in enabledModules) {
            val module = createModule(enabledModule.first)
            if (module != null) {
                modules.add(module)
            }
        }
        // Defaults are used only when no enabled, known module remains, then hidden tabs are
        // removed by class.
        if (modules.isEmpty()) {
            modules = createDefaultModules().toMutableList()

            if (Prefs.preferences().getBoolean("isHideCommunity", false)) {
                modules.removeAll { it is WorldTab }
            }
            if (Prefs.preferences().getBoolean("isHideStatus", false)) {
                modules.removeAll { it is StatusTab }
            }
            if (Prefs.preferences().getBoolean("isHideShop", false)) {
                modules.removeAll { it is ShopTab }
            }
            if (Prefs.preferences().getBoolean("isHideMe", false)) {
                modules.removeAll { it is MeTab }
            }
        }
        return modules
    }

    /**
     * Unlike defaultItemsEnabled, this list swaps WorldTab for AchievementTab when the feature
     * flag is on.
     */
    private fun createDefaultModules(): List<ModuleTab> {
        return if (settings.isAchievementEnabled()) {
            listOf(
                TodoTab(),
                StatusTab(),
                AchievementTab(),
                ShopTab(),
                MeTab()
            )
        } else {
            listOf(
                TodoTab(),
                StatusTab(),
                WorldTab(),
                ShopTab(),
                MeTab()
            )
        }
    }

    /**
     * Returns null for any id not in ModuleType, which callers skip or map to title 0.
     */
    private fun createModule(id: Int): ModuleTab? {
        return when (id) {
            ModuleType.TO_DO.id -> TodoTab()
            ModuleType.STATUS.id -> StatusTab()
            ModuleType.WORLD.id -> WorldTab()
            ModuleType.SHOP.id -> ShopTab()
            ModuleType.ME.id -> MeTab()
            ModuleType.ACHIEVEMENT.id -> AchievementTab()
            ModuleType.STATISTIC.id -> StatisticTab()
            ModuleType.FEELINGS.id -> FeelingsTab()
            else -> null
        }
    }

    companion object {
        val repository: ModuleRepository
            get() = Holder.instance

        object ModulePreferences : PreferenceHolder(Prefs.preferences()) {
            /**
             * Stored as one string, empty by default; the getter below treats blank as no
             * selection.
             */
            private val selectedPref = PreferenceKey(this, "moduleSelected", "")

            private var rawSelected: String
                get() = selectedPref.value
                set(value) { selectedPref.value = value }

            var selectedModules: List<Pair<Int, Boolean>>
                get() {
                    val raw = rawSelected
                    if (raw.isBlank()) return emptyList()
                    val list: List<Pair<Int, Boolean>>? = try {
                        val result = mutableListOf<Pair<Int, Boolean>>()
                        // Each element is read as an untyped Pair, so Gson gives the number as a
                        // Number and toInt turns it back into the id.
                        val jsonArray = JsonParser().parse(raw).asJsonArray
                        for (element in jsonArray) {
                            @Suppress("UNCHECKED_CAST")
                            result.add((NetworkClient.gson.fromJson(element, Pair::class.java) as Pair<Number, Boolean>).let { Pair(it.first.toInt(), it.second) })
                        }
                        result
                    } catch (exception: JsonSyntaxException) {
                        AppLogger.error(exception)
                        CrashReporter.getInstance().report(exception)
                        null
                    } catch (exception: Exception) {
                        AppLogger.error(exception)
                        CrashReporter.getInstance().report(exception)
                        null
                    }
                    // Any parse failure is logged and reported, then treated like an empty
                    // selection, so callers fall back to defaults.
                    return list ?: emptyList()
                }
                set(value) {
                    rawSelected = toJson(value)
                    AppLogger.info("ModulePreferences", "update [moduleSelected] = $value")
                }
        }
    }

    /**
     * The instance is created on first access to Holder, so its settings are read at that time.
     */
    object Holder {
        val instance: ModuleRepositoryImpl = ModuleRepositoryImpl()
    }
}
