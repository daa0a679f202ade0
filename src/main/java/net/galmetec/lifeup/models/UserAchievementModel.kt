/*
 * Stores a user achievement as a LitePal row, with its text, category placement, timing, rewards,
 * progress and a JSON extra-info string. The extra info is parsed lazily into an
 * AchievementExtraInfo object that then stays cached in memory. setExtraInfo edits that cached
 * object and writes it back into the JSON string. Equality and hashing cover the stored fields but
 * not the extra info.
 */
package net.galmetec.lifeup.models

import com.google.gson.JsonSyntaxException

import java.io.File
import java.util.Date

import net.galmetec.lifeup.models.achievement.AchievementExtraInfo

import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

import unnamed.GsonUtils
import unnamed.CrashReporter
import unnamed.IconLoader
import unnamed.AppLogger as Logger
import unnamed.NetworkClient

class UserAchievementModel(
    content: String,
) : LitePalSupport() {
    var content: String = content
    var id: Long? = null
    var description: String = ""
    var orderInCategory: Int = 0

    var categoryId: Long = 0
    var targetCompleteTime: Date? = null

    /**
     * Creation and update times default to the moment the object is constructed.
     */
    var createTime: Date? = Date()
    var updateTime: Date? = Date()
    var finishTime: Date? = null

    var achievementStatus: Int? = 0

    var icon: String = ""

    var relatedTaskModelId: List<Long>? = null
    var relatedFeelingsId: List<Long>? = null

    var expReward: Int = 0
    var rewardCoin: Long? = 0
    var rewardCoinVariable: Long? = 0

    var isDelete: Boolean = false
    var isGotReward: Boolean = false

    var currentValue: Int = 0
    var progress: Int = 0 // unit 1%-->100% 0%-->0

    /**
     * ignore = true keeps this out of the table. Each loaded row therefore starts with no cached
     * object and rebuilds it from extraInfo on first use.
     */
    @Column(ignore = true)
    private var cachedExtraInfo: AchievementExtraInfo? = null

    /**
     * Recomputed through IconLoader from the current icon string on every read; nothing is stored.
     */
    val iconFile: File?
        get() = IconLoader.getIconFile(icon)

    var extraInfo: String? = ""

    /**
     * Requires the exact same runtime class, so a subclass instance is never equal, then compares
     * each stored field in turn. extraInfo and the cache take no part.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (UserAchievementModel::class.java != other?.javaClass) {
            return false
        }
        other as UserAchievementModel
        if (content != other.content) {
            return false
        }
        if (id != other.id) {
            return false
        }
        if (description != other.description) {
            return false
        }
        if (orderInCategory != other.orderInCategory) {
            return false
        }
        if (categoryId != other.categoryId) {
            return false
        }
        if (targetCompleteTime != other.targetCompleteTime) {
            return false
        }
        if (createTime != other.createTime) {
            return false
        }
        if (updateTime != other.updateTime) {
            return false
        }
        if (achievementStatus != other.achievementStatus) {
            return false
        }
        if (icon != other.icon) {
            return false
        }
        if (relatedTaskModelId != other.relatedTaskModelId) {
            return false
        }
        if (relatedFeelingsId != other.relatedFeelingsId) {
            return false
        }
        if (expReward != other.expReward) {
            return false
        }
        if (rewardCoin != other.rewardCoin) {
            return false
        }
        if (rewardCoinVariable != other.rewardCoinVariable) {
            return false
        }
        if (isDelete != other.isDelete) {
            return false
        }
        if (isGotReward != other.isGotReward) {
            return false
        }
        if (currentValue != other.currentValue) {
            return false
        }
        if (progress != other.progress) {
            return false
        }
        if (finishTime != other.finishTime) {
            return false
        }
        return true
    }

    /**
     * Folds the same fields as equals with a multiplier of 31, each null adding 0, so objects that
     * are equal also hash alike.
     */
    override fun hashCode(): Int {
        var result = content.hashCode()
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + description.hashCode()
        result = 31 * result + orderInCategory
        result = 31 * result + categoryId.hashCode()
        result = 31 * result + (targetCompleteTime?.hashCode() ?: 0)
        result = 31 * result + (createTime?.hashCode() ?: 0)
        result = 31 * result + (updateTime?.hashCode() ?: 0)
        result = 31 * result + (achievementStatus ?: 0)
        result = 31 * result + icon.hashCode()
        result = 31 * result + (relatedTaskModelId?.hashCode() ?: 0)
        result = 31 * result + (relatedFeelingsId?.hashCode() ?: 0)
        result = 31 * result + expReward
        result = 31 * result + (rewardCoin?.hashCode() ?: 0)
        result = 31 * result + (rewardCoinVariable?.hashCode() ?: 0)
        result = 31 * result + isDelete.hashCode()
        result = 31 * result + isGotReward.hashCode()
        result = 31 * result + currentValue
        result = 31 * result + progress
        result = 31 * result + (finishTime?.hashCode() ?: 0)
        return result
    }

    /**
     * Marks the achievement finished now, with progress at 100 percent and achievementStatus 1.
     * currentValue is left unchanged.
     */
    fun setToAutoFinishState() {
        progress = 100
        finishTime = Date()
        achievementStatus = 1
    }

    /**
     * Sets only the raw value; progress is not recalculated here.
     */
    fun updateProgress(currentValue: Int) {
        this.currentValue = currentValue
    }

    /**
     * The JVM name avoids a clash with the String getter that Kotlin generates for the extraInfo
     * property. Once a value is cached, every call returns that same instance without reparsing
     * the JSON.
     */
    @JvmName("getExtraInfo_2")
    fun getExtraInfo(): AchievementExtraInfo =
        loadExtraInfo().apply {
            if (cachedExtraInfo !== this) {
                cachedExtraInfo = this
            }
        }

    // Cached value, else parsed from the stored JSON, else a fresh default
    private fun loadExtraInfo(): AchievementExtraInfo =
        cachedExtraInfo ?: extraInfo?.let { jsonStr ->
            try {
                NetworkClient.gson.fromJson(jsonStr, AchievementExtraInfo::class.java)
            } catch (e: JsonSyntaxException) {
                // Any parse failure is logged and reported, then yields null, so the caller falls
                // through to a fresh default instead of throwing.
                Logger.error(e)
                CrashReporter.getInstance().report(e)
                null
            } catch (e: Exception) {
                Logger.error(e)
                CrashReporter.getInstance().report(e)
                null
            }
        } ?: AchievementExtraInfo()

    /**
     * Runs block on the shared instance, then serialises it into extraInfo, so the change reaches
     * the column on the next save. The cache keeps pointing at that same object.
     */
    fun setExtraInfo(block: AchievementExtraInfo.() -> Unit) {
        val extra = getExtraInfo()
        block(extra)
        extraInfo = GsonUtils.toJson(extra)
        Logger.debug("extraInfo = ${extraInfo}")
        cachedExtraInfo = extra
    }
}
