/*
 * Holds the catalogue of achievement definitions, rebuilds it on reset and answers progress
 * queries against it. reset deletes every stored definition, saves the new-player entry at once,
 * then calls initAchievementInfo, which launches a coroutine that fills one list through five
 * builders on the main dispatcher, saves it as a batch on the IO dispatcher and then sets the
 * stored achievement version to 1. The attribute builder also launches
 * updateAchievementVersion(4), which saves one more definition in a separate write. Reads go
 * through the info repository and count finished records on each definition, while clearing
 * records goes through the record repository and the lazily built store. initJob is the only state
 * shared between reset and the init coroutine.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.models.achievement.AchievementInfoModel
import net.galmetec.lifeup.models.achievement.AchievementRecordModel
import org.litepal.LitePal

/**
 * A process-wide instance is reached through getInstance. The constructor only wires repositories
 * and the scope; nothing is loaded or written until a method is called.
 */
class AchievementServiceImpl : AchievementService{

    /**
     * Every read of definitions goes through this repository: all, by id, by achievementType, by
     * eventType and the count. Writes of definitions in this class call LitePal or save() directly
     * instead.
     */
    private val infoRepository = AchievementRepository.Holder.instance
    /**
     * Used here only to delete every record and to fetch or create the record for one id.
     */
    private val recordRepository = AchievementRecordRepository.SingletonHolder.instance

    /**
     * Assigned only by initAchievementInfo, so it stays null until the first reset and afterwards
     * holds the most recently launched init job. reset reads it to decide whether to cancel and
     * wait.
     */
    private var initJob: Job? = null

    /**
     * The store is built on the first read of store. In this class that read happens only inside
     * the coroutine in clearAchievementsRecord, so construction runs on the scope and not on the
     * caller's thread.
     */
    private val storeLazy = lazy { AchievementStore() }
    private val store: AchievementStore get() = storeLazy.value

    /**
     * Every launch in this class goes through this scope. None of those jobs is returned to
     * callers except the init job kept in initJob, so callers cannot wait for a launched update or
     * clear to finish.
     */
    private val scope: CoroutineScope = IoDispatcher

    companion object {
        /**
         * The JVM initialises the nested holder once, on the first access to it. As a result
         * INSTANCE is created on the first getInstance call and is not created when the outer
         * class loads.
         */
        private object LazyHolder {
            val INSTANCE = AchievementServiceImpl()
        }
        /**
         * The instance is returned as the interface type, so callers reach only the overridden
         * members.
         */
        fun getInstance(): AchievementService {
            return LazyHolder.INSTANCE
        }
    }

    // The interface is Java, so these take their continuation as a parameter; they finish at once
    // and return their result directly.
    override fun syncAchievements(continuation: Continuation<in kotlin.Unit>): Any? = kotlin.Unit

    /**
     * The extension at the end of the document casts this return value straight to Boolean. It
     * must therefore stay a Boolean, or be the suspended marker followed by a later resume.
     */
    override fun checkAllUnlocked(continuation: Continuation<in Boolean>): Any? = true

    /**
     * initJob is assigned as soon as launch returns, before the coroutine body makes progress, so
     * a reset made right after this call already sees the job as active.
     */
    private fun initAchievementInfo() {
        initJob = scope.launch {
            // The builders run in this order: base, task, attribute, shop, community. That order
            // fixes the order of entries in the batch. They add 16 + 15 + 7 + 7 + 10 = 55 entries,
            // so the initial capacity of 80 is never exceeded. With id 1 and the id 200 entry
            // saved separately, a complete reset stores 57 definitions.
            val list = withContext(Dispatchers.Main) {
                (ArrayList<AchievementInfoModel>(80)).apply {
                    // 初始化基础成就
                    addBaseAchievements(this)
                    // 初始化任务相关成就
                    addTaskAchievements(this)
                    // 初始化属性相关成就
                    addAttributionAchievements(this)
                    //初始化商店相关成就
                    addShopAchievements(this)
                    //初始化社区相关成就
                    addCommunityAchievements(this)
                }
            }

            // withContext suspends the init coroutine until the batch write returns. The version
            // update below therefore runs only after the save has finished.
            withContext(Dispatchers.IO) {
                LitePal.saveAll(list)
            }

            // The version model from DataManager is changed in place and saved, with
            // achievementVersion set to 1. The coroutine reaches this only after both withContext
            // blocks have completed, so a job cancelled before then leaves the stored version
            // unchanged.
            DataManager.getVersionModel().apply {
                achievementVersion = 1
                save()
            }
        }
    }

    /**
     * Launches and returns at once. Any version of 4 or less, including 0 and negatives, saves one
     * definition: id 200, achievementType 3, eventType 208, target 10, tied to charm with 1000
     * exp. A version of 5 or more does nothing. Each qualifying call inserts a new row, whatever
     * is already stored.
     */
    override fun updateAchievementVersion(version: Int) {
        scope.launch {
            if (version <= 4) {
                val list = mutableListOf<AchievementInfoModel>()
                AchievementInfoModel().apply {
                    title = "achievement_attribution_yes_itsme"
                    desc = "achievement_attribution_yes_itsme_desc"
                    icon = "ic_sentiment_very_satisfied_24px"
                    eventType = 208
                    achievementType = 3
                    achievementId = 200
                    targetValue = 10
                    secret = false
                    relatedAttribute = ArrayList(listOf("charm"))
                    rewardExp = 1000
                }.let { list.add(it) }
                // The write runs on whatever dispatcher the scope supplies. No withContext wraps
                // it, unlike the batch save in initAchievementInfo.
                LitePal.saveAll(list)
            }
        }
    }

    /**
     * Runs inside the main-dispatcher block of the init job. The call to
     * updateAchievementVersion(4) starts its own coroutine on the scope, so the id 200 definition
     * is written by a separate saveAll. The code sets no order between that write and the batch
     * write.
     */
    private fun addAttributionAchievements(list: ArrayList<AchievementInfoModel>) {
        updateAchievementVersion(4)
        // Ids 201 to 206 follow one pattern: each is secret, has target 50, is tied to exactly one
        // attribute and rewards 2000 exp. eventType matches the id.
        AchievementInfoModel().apply {
            title = "achievement_attribution_warrior"
            desc = "achievement_attribution_warrior_desc"
            icon = "ic_attr_strength"
            eventType = 201
            achievementType = 3
            achievementId = 201
            targetValue = 50
            secret = true
            relatedAttribute = ArrayList(listOf("strength"))
            rewardExp = 2000
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_attribution_mega"
            desc = "achievement_attribution_mega_desc"
            icon = "ic_attr_learning"
            eventType = 202
            achievementType = 3
            achievementId = 202
            targetValue = 50
            secret = true
            relatedAttribute = ArrayList(listOf("learning"))
            rewardExp = 2000
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_attribution_travel_artist"
            desc = "achievement_attribution_travel_artist_desc"
            icon = "ic_attr_charm"
            eventType = 203
            achievementType = 3
            achievementId = 203
            targetValue = 50
            secret = true
            relatedAttribute = ArrayList(listOf("charm"))
            rewardExp = 2000
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_attribution_nia"
            desc = "achievement_attribution_nia_desc"
            icon = "ic_achieve_endurance"
            eventType = 204
            achievementType = 3
            achievementId = 204
            targetValue = 50
            secret = true
            relatedAttribute = ArrayList(listOf("endurance"))
            rewardExp = 2000
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_attribution_leader"
            desc = "achievement_attribution_leader_desc"
            icon = "ic_achieve_energy"
            eventType = 205
            achievementType = 3
            achievementId = 205
            targetValue = 50
            secret = true
            relatedAttribute = ArrayList(listOf("vitality"))
            rewardExp = 2000
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_attribution_alchemist"
            desc = "achievement_attribution_alchemist_desc"
            icon = "ic_achieve_creative"
            eventType = 206
            achievementType = 3
            achievementId = 206
            targetValue = 50
            secret = true
            relatedAttribute = ArrayList(listOf("creative"))
            rewardExp = 2000
        }.let { list.add(it) }
        // Unlike 201 to 206, the final attribute entry sets no relatedAttribute and rewards 1000
        // coins instead of exp.
        AchievementInfoModel().apply {
            title = "achievement_attribution_hero"
            desc = "achievement_attribution_hero_desc"
            icon = "ic_hero"
            eventType = 207
            achievementType = 3
            achievementId = 207
            targetValue = 50
            secret = true
            rewardCoin = 1000
        }.let { list.add(it) }
    }
    //商店相关成就
    private fun addShopAchievements(list: ArrayList<AchievementInfoModel>){
        // Ids 301 to 304 set no eventType and unlock at target 1, so eventType keeps the model's
        // default for them. Of these four, only 301 is not secret.
        AchievementInfoModel().apply {
            title = "achievement_shop_first_bucket_of_gold"
            desc = "achievement_shop_first_bucket_of_gold_desc"
            icon = "ic_achieve_coin"
            achievementType = 4
            achievementId = 301
            targetValue = 1
            rewardCoin = 10
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_shop_sold_out"
            desc = "achievement_shop_sold_out_desc"
            icon = "ic_sold_out"
            achievementType = 4
            achievementId = 302
            targetValue = 1
            secret = true
            rewardCoin = 10
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_shop_jackpot"
            desc = "achievement_shop_jackpot_desc"
            icon = "ic_achieve_jackpot"
            achievementType = 4
            achievementId = 303
            targetValue = 1
            secret = true
            rewardCoin = 50
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_shop_bad_luck"
            desc = "achievement_shop_bad_luck_desc"
            icon = "ic_bad_luck"
            achievementType = 4
            achievementId = 304
            targetValue = 1
            secret = true
            rewardCoin = 1
        }.let { list.add(it) }
        // Ids 305 to 307 share eventType 305 and form a ladder with levelNumber 2, 3 and 4.
        // Targets are 100, 1000 and 10000 and coin rewards are 10, 100 and 1000, so each step
        // multiplies both by ten.
        AchievementInfoModel().apply {
            title = "achievement_shop_savings"
            desc = "achievement_shop_savings_desc"
            icon = "ic_achieve_savings"
            eventType = 305
            achievementType = 4
            achievementId = 305
            targetValue = 100
            levelNumber = 2
            rewardCoin = 10
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_shop_little_wealthy"
            desc = "achievement_shop_little_wealthy_desc"
            icon = "ic_achieve_savings"
            eventType = 305
            achievementType = 4
            achievementId = 306
            targetValue = 1000
            levelNumber = 3
            rewardCoin = 100
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_shop_monopoly"
            desc = "achievement_shop_monopoly_desc"
            icon = "ic_achieve_savings"
            eventType = 305
            achievementType = 4
            achievementId = 307
            targetValue = 10000
            levelNumber = 4
            rewardCoin = 1000
        }.let { list.add(it) }
    }
    //任务完成相关成就
    private fun addTaskAchievements(list: ArrayList<AchievementInfoModel>){
        // Ids 101 to 107 are single-step entries with target 1 and no eventType. 102 and 104
        // reward coins; the rest are tied to an attribute and reward exp.
        AchievementInfoModel().apply {
            title = "achievement_task_habit_develop"
            desc = "achievement_task_habit_develop_desc"
            icon = "ic_loop_black_24dp"
            achievementType = 2
            achievementId = 101
            targetValue = 1
            relatedAttribute = ArrayList(listOf("learning"))
            rewardExp = 150
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_task_bounty_mission"
            desc = "achievement_task_bounty_mission_desc"
            icon = "ic_detail_coin"
            achievementType = 2
            achievementId = 102
            targetValue = 1
            rewardCoin = 15
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_task_counter"
            desc = "achievement_task_counter_desc"
            icon = "ic_count_process"
            achievementType = 2
            achievementId = 103
            targetValue = 1
            relatedAttribute = ArrayList(listOf("learning"))
            rewardExp = 300
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_task_a_piece_of_cake"
            desc = "achievement_task_a_piece_of_cake_desc"
            icon = "ic_easy"
            achievementType = 2
            achievementId = 104
            targetValue = 1
            rewardCoin = 5
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_task_impossible"
            desc = "achievement_task_impossible_desc"
            icon = "ic_impossible"
            achievementType = 2
            achievementId = 105
            targetValue = 1
            relatedAttribute = ArrayList(listOf("endurance"))
            rewardExp = 500
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_task_read_it_later"
            desc = "achievement_task_read_it_later_desc"
            icon = "ic_achieve_tag"
            achievementType = 2
            achievementId = 106
            targetValue = 1
            relatedAttribute = ArrayList(listOf("learning"))
            rewardExp = 300
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_task_ignore"
            desc = "achievement_task_ignore_desc"
            icon = "ic_achieve_ignore"
            achievementType = 2
            achievementId = 107
            targetValue = 1
            relatedAttribute = ArrayList(listOf("learning"))
            rewardExp = 300
        }.let { list.add(it) }
        // Ids 108 to 111 share eventType 109, with targets 10, 30, 90 and 365. This first step
        // sets no levelNumber and keeps the model's default, while the next three set 2, 3 and 4.
        AchievementInfoModel().apply {
            title = "achievement_task_habit_starter"
            desc = "achievement_task_habit_starter_desc"
            icon = "ic_habit"
            eventType = 109
            achievementType = 2
            achievementId = 108
            targetValue = 10
            relatedAttribute = ArrayList(listOf("endurance"))
            rewardExp = 100
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_task_habit_scholar"
            desc = "achievement_task_habit_scholar_desc"
            icon = "ic_habit"
            eventType = 109
            achievementType = 2
            achievementId = 109
            levelNumber = 2
            targetValue = 30
            relatedAttribute = ArrayList(listOf("endurance"))
            rewardExp = 700
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_task_habit_bachelor"
            desc = "achievement_task_habit_bachelor_desc"
            icon = "ic_habit"
            eventType = 109
            achievementType = 2
            achievementId = 110
            levelNumber = 3
            targetValue = 90
            relatedAttribute = ArrayList(listOf("endurance"))
            rewardExp = 1500
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_task_habit_master"
            desc = "achievement_task_habit_master_desc"
            icon = "ic_habit"
            eventType = 109
            achievementType = 2
            achievementId = 111
            levelNumber = 4
            targetValue = 365
            relatedAttribute = ArrayList(listOf("endurance"))
            rewardExp = 5000
        }.let { list.add(it) }
        // Ids 112 to 115 share eventType 108, with targets 5, 15, 60 and 180 and exp rising from
        // 100 to 5000. As in the habit ladder, only the first step leaves levelNumber at its
        // default.
        AchievementInfoModel().apply {
            title = "achievement_task_game_starter"
            desc = "achievement_task_game_starter_desc"
            icon = "ic_streak"
            eventType = 108
            achievementType = 2
            achievementId = 112
            targetValue = 5
            relatedAttribute = ArrayList(listOf("endurance"))
            rewardExp = 100
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_task_game_scholar"
            desc = "achievement_task_game_scholar_desc"
            icon = "ic_streak"
            eventType = 108
            achievementType = 2
            achievementId = 113
            levelNumber = 2
            targetValue = 15
            relatedAttribute = ArrayList(listOf("endurance"))
            rewardExp = 900
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_task_game_bachelor"
            desc = "achievement_task_game_bachelor_desc"
            icon = "ic_streak"
            eventType = 108
            achievementType = 2
            achievementId = 114
            levelNumber = 3
            targetValue = 60
            relatedAttribute = ArrayList(listOf("endurance"))
            rewardExp = 3000
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_task_game_master"
            desc = "achievement_task_game_master_desc"
            icon = "ic_streak"
            eventType = 108
            achievementType = 2
            achievementId = 115
            levelNumber = 4
            targetValue = 180
            relatedAttribute = ArrayList(listOf("endurance"))
            rewardExp = 5000
        }.let { list.add(it) }
    }

    /**
     * Ids 2 to 17 all have achievementType 1 and target 1. Id 1 of this type is not built here;
     * addNewPlayerAchievement saves it directly. In this file, every entry that sets
     * relatedAttribute rewards exp and every other entry rewards coins, except id 2, which sets
     * neither reward.
     */
    private fun addBaseAchievements(list: ArrayList<AchievementInfoModel>) {
        AchievementInfoModel().apply {
            title = "achievement_base_merchant"
            desc = "achievement_base_merchant_desc"
            icon = "ic_shop2"
            achievementType = 1
            achievementId = 2
            targetValue = 1
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_base_classification"
            desc = "achievement_base_classification_desc"
            icon = "ic_achieve_list"
            achievementType = 1
            achievementId = 3
            targetValue = 1
            relatedAttribute = ArrayList(listOf("learning", "creative"))
            rewardExp = 100
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_base_upside_down"
            desc = "achievement_base_upside_down_desc"
            icon = "ic_achieve_asc"
            achievementType = 1
            achievementId = 4
            targetValue = 1
            secret = true
            relatedAttribute = ArrayList(listOf("learning", "creative"))
            rewardExp = 100
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_base_little_assistant"
            desc = "achievement_base_little_assistant_desc"
            icon = "ic_achieve_widget"
            achievementType = 1
            achievementId = 5
            targetValue = 1
            relatedAttribute = ArrayList(listOf("vitality", "creative"))
            rewardExp = 100
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_base_fiddle_with"
            desc = "achievement_base_fiddle_with_desc"
            icon = "ic_settings_black_24dp"
            achievementType = 1
            achievementId = 6
            targetValue = 1
            secret = true
            relatedAttribute = ArrayList(listOf("vitality", "learning"))
            rewardExp = 100
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_base_save_game"
            desc = "achievement_base_save_game_desc"
            icon = "ic_achieve_save"
            achievementType = 1
            achievementId = 7
            targetValue = 1
            rewardCoin = 10
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_base_repent"
            desc = "achievement_base_repent_desc"
            icon = "ic_achieve_repent"
            achievementType = 1
            achievementId = 8
            targetValue = 1
            secret = true
            rewardCoin = 15
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_base_data_analysis"
            desc = "achievement_base_data_analysis_desc"
            icon = "ic_achieve_data"
            achievementType = 1
            achievementId = 9
            targetValue = 1
            secret = true
            relatedAttribute = ArrayList(listOf("learning", "creative"))
            rewardExp = 150
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_base_new_alarm_clock"
            desc = "achievement_base_new_alarm_clock_desc"
            icon = "ic_alarm_black_24dp"
            achievementType = 1
            achievementId = 10
            targetValue = 1
            relatedAttribute = ArrayList(listOf("learning", "creative"))
            rewardExp = 150
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_base_new_theme"
            desc = "achievement_base_new_theme_desc"
            icon = "ic_custom"
            achievementType = 1
            achievementId = 11
            targetValue = 1
            secret = true
            rewardCoin = 10
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_base_good_for_exercise"
            desc = "achievement_base_good_for_exercise_desc"
            icon = "ic_step"
            achievementType = 1
            achievementId = 12
            targetValue = 1
            relatedAttribute = ArrayList(listOf("strength"))
            rewardExp = 200
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_base_hey_close_the_light"
            desc = "achievement_base_hey_close_the_light_desc"
            icon = "ic_night_mode"
            achievementType = 1
            achievementId = 13
            targetValue = 1
            secret = true
            rewardCoin = 10
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_base_grateful"
            desc = "achievement_base_grateful_desc"
            icon = "ic_like"
            achievementType = 1
            achievementId = 14
            targetValue = 1
            secret = true
            rewardCoin = 20
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_base_transport"
            desc = "achievement_base_transport_desc"
            icon = "ic_move_to"
            achievementType = 1
            achievementId = 15
            targetValue = 1
            relatedAttribute = ArrayList(listOf("learning"))
            rewardExp = 50
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_base_special_case"
            desc = "achievement_base_special_case_desc"
            icon = "ic_give_up"
            achievementType = 1
            achievementId = 16
            targetValue = 1
            rewardCoin = 5
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_base_tinker"
            desc = "achievement_base_tinker_desc"
            icon = "ic_mode_edit_black_24dp"
            achievementType = 1
            achievementId = 17
            targetValue = 1
            rewardCoin = 5
        }.let { list.add(it) }


    }

    private fun addCommunityAchievements(list: ArrayList<AchievementInfoModel>) {
        // Every community entry is tied to charm and vitality and rewards exp. Ids 401 to 404 are
        // single-step with target 1, and only 401 is not secret.
        AchievementInfoModel().apply {
            title = "achievement_community_new_member"
            desc = "achievement_community_new_member_desc"
            icon = "ic_achieve_member"
            achievementType = 5
            achievementId = 401
            targetValue = 1
            relatedAttribute = ArrayList(listOf("charm", "vitality"))
            rewardExp = 100
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_community_well_played"
            desc = "achievement_community_well_played_desc"
            icon = "ic_achieve_love"
            achievementType = 5
            achievementId = 402
            targetValue = 1
            secret = true
            relatedAttribute = ArrayList(listOf("charm", "vitality"))
            rewardExp = 200
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_community_follow"
            desc = "achievement_community_follow_desc"
            icon = "ic_achieve_follow"
            achievementType = 5
            achievementId = 403
            targetValue = 1
            secret = true
            relatedAttribute = ArrayList(listOf("charm", "vitality"))
            rewardExp = 200
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_community_high_quality_writer"
            desc = "achievement_community_high_quality_writer_desc"
            icon = "ic_achieve_writer"
            achievementType = 5
            achievementId = 404
            targetValue = 1
            secret = true
            relatedAttribute = ArrayList(listOf("charm", "vitality"))
            rewardExp = 500
        }.let { list.add(it) }
        // Ids 405 to 408 share eventType 405, with levelNumber 1 to 4 and targets 10, 30, 90 and
        // 180.
        AchievementInfoModel().apply {
            title = "achievement_community_game_starter"
            desc = "achievement_community_game_starter_desc"
            icon = "ic_achieve_team"
            eventType = 405
            achievementType = 5
            achievementId = 405
            targetValue = 10
            levelNumber = 1
            relatedAttribute = ArrayList(listOf("charm", "vitality"))
            rewardExp = 500
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_community_game_scholar"
            desc = "achievement_community_game_scholar_desc"
            icon = "ic_achieve_team"
            eventType = 405
            achievementType = 5
            achievementId = 406
            targetValue = 30
            levelNumber = 2
            relatedAttribute = ArrayList(listOf("charm", "vitality"))
            rewardExp = 1000
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_community_game_bachelor"
            desc = "achievement_community_game_bachelor_desc"
            icon = "ic_achieve_team"
            eventType = 405
            achievementType = 5
            achievementId = 407
            targetValue = 90
            levelNumber = 3
            relatedAttribute = ArrayList(listOf("charm", "vitality"))
            rewardExp = 3000
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_community_game_master"
            desc = "achievement_community_game_master_desc"
            icon = "ic_achieve_team"
            eventType = 405
            achievementType = 5
            achievementId = 408
            targetValue = 180
            levelNumber = 4
            relatedAttribute = ArrayList(listOf("charm", "vitality"))
            rewardExp = 5000
        }.let { list.add(it) }
        // Ids 409 and 410 share eventType 406 and start their ladder at levelNumber 3 and 4, with
        // targets 10 and 50.
        AchievementInfoModel().apply {
            title = "achievement_community_little_famous"
            desc = "achievement_community_little_famous_desc"
            icon = "ic_achieve_like"
            eventType = 406
            achievementType = 5
            achievementId = 409
            targetValue = 10
            levelNumber = 3
            relatedAttribute = ArrayList(listOf("charm", "vitality"))
            rewardExp = 300
        }.let { list.add(it) }
        AchievementInfoModel().apply {
            title = "achievement_community_lovable"
            desc = "achievement_community_lovable_desc"
            icon = "ic_achieve_like"
            eventType = 406
            achievementType = 5
            achievementId = 410
            targetValue = 50
            levelNumber = 4
            relatedAttribute = ArrayList(listOf("charm", "vitality"))
            rewardExp = 1000
        }.let { list.add(it) }
    }

    /**
     * 添加新玩家成就
     */
    private fun addNewPlayerAchievement() {
        // Saved synchronously on the caller's thread with save(), not added to the list. Because
        // reset calls this before initAchievementInfo launches, id 1 is written before the batch.
        AchievementInfoModel().apply {
            title = "achievement_base_new_player"
            desc = "achievement_base_new_player_desc"
            icon = "ic_attr_learning"
            achievementType = 1
            achievementId = 1
            targetValue = 1
            relatedAttribute = ArrayList(listOf("learning"))
            rewardExp = 10
        }.apply { save() }
    }

    /**
     * Deletes every info row but no record rows. While an earlier init job is active, that job is
     * cancelled first and the reset then runs on the scope once it has finished.
     */
    override fun reset() {
        // The job is read into a local variable so that the relaunched coroutine waits on this
        // exact job even if initJob is reassigned. After cancelAndJoin the job is no longer
        // active, so the recursive reset goes on to the deletion. While the job is active, this
        // call returns before anything has been deleted.
        val running = initJob
        if (running?.isActive == true) {
            scope.launch {
                running.cancelAndJoin()
                reset()
            }
            return
        }
        // deleteAll runs only when at least one definition row exists, so the first reset on an
        // empty table goes straight to rebuilding.
        if (LitePal.isExist(AchievementInfoModel::class.java)) {
            LitePal.deleteAll(AchievementInfoModel::class.java)
        }
        // When no init job is active, the new-player entry is saved first and then a new init job
        // is launched and stored in initJob. A second reset made straight after this one therefore
        // takes the cancel-and-retry path above.
        if (initJob?.isActive != true) {
            addNewPlayerAchievement()
            initAchievementInfo()
        }
    }

    /**
     * Records are deleted synchronously through the repository. The store is cleared later in a
     * launched coroutine, so the method returns before the store is empty, and the first call also
     * builds the store.
     */
    override fun clearAchievementsRecord() {
        recordRepository.deleteAllRecords()
        scope.launch {
            store.clearRecords()
        }
    }

    /**
     * 统计所有成就中已完成的数目与总数
     */
    override fun observeRecords(): AchievementProgress {
        // Computed synchronously on each call, not kept up to date. Each definition's
        // achievementRecord is read for hasFinished; for example, 57 definitions with 3 finished
        // give AchievementProgress(3, 57), with the unlocked count first.
        val list = infoRepository.findAllOrdered()
        val unlockedNum = list.count { it.achievementRecord.hasFinished }
        val totalNum = list.size
        return AchievementProgress(unlockedNum, totalNum)
    }

    /**
     * 获取成就信息
     */
    override fun getAchievementInfo(id: Int): AchievementInfoModel? {
        // Returns null when no definition with that achievementId is stored, for example before
        // the first reset has finished saving.
        return infoRepository.findByAchievementId(id)
    }

    /**
     * 获取成就记录
     */
    override fun getAchievementRecord2(id: Int): AchievementRecordModel {
        // The return type is non-null, so callers always receive a record, which the repository
        // creates when one is missing.
        return recordRepository.getOrCreateRecord(id)
    }

    /**
     * 获取一个类型的成就记录数目
     */

    override fun observeRecordsOf(type: Int): AchievementProgress {
        // Filters on achievementType, the category each builder assigns. For example, type 4
        // matches the seven shop entries, and two finished among them gives AchievementProgress(2,
        // 7). An empty category gives (0, 0).
        val list = infoRepository.findByAchievementType(type)
        val unlockedNum = list.count { it.achievementRecord.hasFinished }
        val totalNum = list.size
        return AchievementProgress(unlockedNum, totalNum)
    }

    /**
     * 获得成就的数目
     */
    override fun countAchievements(): Int {
        // Counts stored definition rows, so the result changes while a reset is deleting and
        // rebuilding.
        return infoRepository.count()
    }

    /**
     * 获得所有成就信息
     */
    override fun getAllAchievements(): List<AchievementInfoModel> {
        // When the first query returns nothing, the repository is queried once more and that
        // result is returned as it is, which may still be an empty list.
        val achievements = infoRepository.findAllOrdered()
        if (achievements.isEmpty()) {
            return infoRepository.findAllOrdered()
        }
        return achievements
    }

    /**
     * 获取所有未完成的某类成就
     */
    override fun getAchievementsByType(type: Int): List<AchievementInfoModel> {
        // The parameter is matched against eventType, not achievementType, and only unfinished
        // entries are kept. For example, eventType 109 with ids 108 and 109 finished returns ids
        // 110 and 111 in the repository's order.
        return infoRepository.findByEventType(type).filter {
            !it.achievementRecord.hasFinished
        }
    }
}

/** The check as a Kotlin caller suspends on it (YbLoginPresenter); the Java interface declares its compiled form. */
suspend fun AchievementService.checkAllUnlocked(): Boolean =
    kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn { checkAllUnlocked(it) } as Boolean
