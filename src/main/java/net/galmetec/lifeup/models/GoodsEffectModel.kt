/*
 * Interprets stored item effect records, where goodsEffectType decides what values, relatedId and
 * the JSON text in relatedInfos mean. Per-record helpers check the type and parse relatedInfos
 * with the shared Gson instance into experience, countdown or loot-box info. On a parse failure
 * they return null after logging and reporting the error. List helpers pick out effects by type.
 * simply() builds a shareable copy whose experience JSON has its skill lists emptied. Only
 * experience info is cached on the record; the other parses run again on each call.
 */
package net.galmetec.lifeup.models

import com.google.gson.JsonSyntaxException

import net.galmetec.lifeup.datasource.network.vo.ShareGoodsRequestVO
import net.galmetec.lifeup.datasource.service.goodseffect.CountdownEffectInfo
import net.galmetec.lifeup.datasource.service.goodseffect.ExpEffectInfos
import net.galmetec.lifeup.datasource.service.goodseffect.LootBoxesEffectInfos

import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

import unnamed.AppLogger
import unnamed.CrashReporter
import unnamed.GsonUtils
import unnamed.NetworkClient
import unnamed.ShopItemRepository

/**
 * 获取简表需要相关信息
 */
suspend fun GoodsEffectModel.getSimplyRelatedInfo(): String? {
    // Only experience effects are rewritten; for every other type the stored JSON is passed
    // through unchanged.
    return if (isAddExpEffect() || isRemoveExpEffect()) {
        // If parsing or serialization yields null, the elvis falls back to the raw relatedInfos,
        // so an unparseable experience payload is shared as stored.
        getExpInfos()?.apply {
            compactDeprecatedAttrs()

            // Both skill collections are replaced with empty ones before serialization, so the
            // resulting JSON carries no skill entries.
            skillModels = ArrayList()
            skills = mutableListOf()
        }?.let {
            GsonUtils.toJson(it)
        } ?: relatedInfos
    } else {
        relatedInfos
    }
}

/**
 * 获取经验需要信息
 * 缓存结果
 */
fun GoodsEffectModel.getExpInfos(): ExpEffectInfos? {
    // Returns the first successful parse; once the cache is set, a later change to relatedInfos is
    // not reflected here.
    if (cachedExpInfo != null) {
        return cachedExpInfo
    }

    var ret: ExpEffectInfos? = null

    try {
        relatedInfos?.let {
            ret =
                NetworkClient.gson.fromJson(it, ExpEffectInfos::class.java)
        }
    } catch (e: JsonSyntaxException) {
        AppLogger.logError(e)
        CrashReporter.getInstance().report(e)
    } catch (e: Exception) {
        AppLogger.logError(e)
        CrashReporter.getInstance().report(e)
    }

    // Assigned even when ret is null, so an absent or failed parse leaves the cache empty and the
    // next call parses again.
    cachedExpInfo = ret

    return ret
}

/**
 * 获取倒计时信息
 */
fun GoodsEffectModel.getCountDownInfo(): CountdownEffectInfo? {
    // Parsed anew on every call; a null relatedInfos and a parse error both give null.
    return relatedInfos?.let { model ->
        try {
            NetworkClient.gson.fromJson(model, CountdownEffectInfo::class.java)
        } catch (e: JsonSyntaxException) {
            AppLogger.logError(e)
            CrashReporter.getInstance().report(e)
            null
        } catch (e: Exception) {
            AppLogger.logError(e)
            CrashReporter.getInstance().report(e)
            null
        }
    }
}

/**
 * 获取宝箱信息
 */
fun GoodsEffectModel.getLootBoxInfos(): LootBoxesEffectInfos? {
    // Not cached, unlike getExpInfos, so hasLootBoxEffect pays a full parse each time it runs.
    return relatedInfos?.let { model ->
        try {
            NetworkClient.gson.fromJson(model, LootBoxesEffectInfos::class.java)
        } catch (e: JsonSyntaxException) {
            AppLogger.logError(e)
            CrashReporter.getInstance().report(e)
            null
        } catch (e: Exception) {
            AppLogger.logError(e)
            CrashReporter.getInstance().report(e)
            null
        }
    }
}

/**
 * 是否是金钱有关的物品效果
 */
fun GoodsEffectModel.isCoinsRelateEffect(): Boolean {
    return goodsEffectType.run {
        // Covers both directions, so getCoinsEffect matches either an add or a remove record.
        this == EFFECT_ADD_COINS || this == EFFECT_REMOVE_COINS
    }
}

/**
 * 是否是经验有关的物品效果
 */
fun GoodsEffectModel.isExpRelateEffect(): Boolean {
    return goodsEffectType.run {
        this == EFFECT_ADD_EXP || this == EFFECT_REMOVE_EXP
    }
}

/**
 * 是否是合成效果
 */
fun GoodsEffectModel.isSynthesisEffect(): Boolean {
    return goodsEffectType == EFFECT_SYNTHESIS
}

/**
 * 是否是宝箱效果
 */
fun GoodsEffectModel.isLootBoxEffect(): Boolean {
    return goodsEffectType == EFFECT_LOOT_BOX
}

/**
 * 是否是经验增加效果
 */
fun GoodsEffectModel.isAddExpEffect(): Boolean {
    return goodsEffectType == EFFECT_ADD_EXP
}

/**
 * 是否是经验减少效果
 */
fun GoodsEffectModel.isRemoveExpEffect(): Boolean {
    return goodsEffectType == EFFECT_REMOVE_EXP
}

/**
 * 是否是金钱减少效果
 */
fun GoodsEffectModel.isCoinsRemoveEffect(): Boolean {
    return goodsEffectType == EFFECT_REMOVE_COINS
}

/**
 * 是否是金钱增加效果
 */
fun GoodsEffectModel.isCoinsAddEffect(): Boolean {
    return goodsEffectType == EFFECT_ADD_COINS
}

/**
 * 是否是倒计时效果
 */
fun GoodsEffectModel.isCountdownEffect(): Boolean {
    return goodsEffectType == EFFECT_COUNTDOWN
}

/**
 * 检查效果是否仅包含不可使用类型
 * @return 如果效果列表仅包含不可使用类型则返回true
 */
fun List<GoodsEffectModel>.hasUnusableEffect(): Boolean {
    // Requires exactly one record: [UNUSABLE] gives true, while [UNUSABLE, ADD_COINS] and an empty
    // list both give false.
    return size == 1 && any { it.goodsEffectType == EFFECT_UNUSABLE }
}

/**
 * 获取增加经验效果
 * @return 包含所有增加经验效果的列表
 */
fun List<GoodsEffectModel>.getAddExpEffect(): List<GoodsEffectModel> {
    // Keeps every match in list order, unlike the single-result getters below that stop at the
    // first.
    val addExpEffect = ArrayList<GoodsEffectModel>()

    for (effect in this) {
        if (effect.isAddExpEffect()) {
            addExpEffect.add(effect)
        }
    }

    return addExpEffect
}

/**
 * 获取减少经验效果
 * @return 包含所有减少经验效果的列表
 */
fun List<GoodsEffectModel>.getRemoveExpEffect(): List<GoodsEffectModel> {
    val removeExpEffect = ArrayList<GoodsEffectModel>()

    for (effect in this) {
        if (effect.isRemoveExpEffect()) {
            removeExpEffect.add(effect)
        }
    }

    return removeExpEffect
}

/**
 * 获取第一个金钱效果
 * @return 如果存在则返回第一个金钱效果，否则返回null
 */
fun List<GoodsEffectModel>.getCoinsEffect(): GoodsEffectModel? {
    for (effect in this) {
        if (effect.isCoinsRelateEffect()) {
            return effect
        }
    }

    return null
}

/**
 * 获取第一个合成效果
 * @return 如果存在则返回第一个合成效果，否则返回null
 */
fun List<GoodsEffectModel>.getSynthesisEffect(): GoodsEffectModel? {
    return firstOrNull { it.isSynthesisEffect() }
}

/**
 * 获取第一个倒计时效果
 * @return 如果存在则返回第一个倒计时效果，否则返回null
 */
fun List<GoodsEffectModel>.getCountdownEffect(): GoodsEffectModel? {
    return firstOrNull { it.isCountdownEffect() }
}

/**
 * 获取第一个宝箱效果
 * @return 如果存在则返回第一个宝箱效果，否则返回null
 */
fun List<GoodsEffectModel>.getLootBoxEffect(): GoodsEffectModel? {
    return firstOrNull { it.isLootBoxEffect() }
}

/**
 * 获取合成效果指向的物品名称
 * @return 合成物品名称，如果不是合成效果或物品不存在则返回空字符串
 */
fun GoodsEffectModel.getSynthesisEffectItemName(): String {
    if (!this.isSynthesisEffect()) {
        return ""
    }

    // For synthesis, relatedId holds the produced item's id, as set by createSynthesisEffectModel;
    // an id with no stored item also yields an empty string.
    return ShopItemRepository.getInstance().findById(relatedId)?.itemName ?: ""
}

/**
 * 检查是否存在合成效果
 * @return 如果存在合成效果则返回true
 */
fun List<GoodsEffectModel>.hasSynthesisEffect(): Boolean {
    return any { it.goodsEffectType == EFFECT_SYNTHESIS }
}

/**
 * 首个宝箱效果是否存在
 * @return 如果存在宝箱效果且内容不为空则返回true
 */
fun List<GoodsEffectModel>.hasLootBoxEffect(): Boolean {
    // Only the first loot-box record is checked; a later one with contents does not count if the
    // first is empty or its JSON fails to parse.
    val effectModel = firstOrNull { it.goodsEffectType == EFFECT_LOOT_BOX }

    return effectModel?.let {
        !effectModel.getLootBoxInfos()?.itemsInfos.isNullOrEmpty()
    } ?: false
}

/**
 * 生成简化版使用效果
 * @return 简化版的使用效果数据
 */
suspend fun GoodsEffectModel.simply(): ShareGoodsRequestVO.SimplyUseEffects {
    return ShareGoodsRequestVO.SimplyUseEffects().apply {
        goodsEffectType = this@simply.goodsEffectType
        // orEmpty turns a null relatedInfos into an empty string in the shared copy.
        relatedInfos = getSimplyRelatedInfo().orEmpty()
        values = this@simply.values
    }
}

/**
 * 定义不同类型的物品效果
 */
const val EFFECT_NONE = 0
/**
 * Records store these numbers in goodsEffectType, so renumbering one changes the meaning of rows
 * already saved.
 */
const val EFFECT_UNUSABLE = 1
const val EFFECT_ADD_COINS = 2
const val EFFECT_REMOVE_COINS = 3
const val EFFECT_ADD_EXP = 4
const val EFFECT_REMOVE_EXP = 5
const val EFFECT_SYNTHESIS = 6
const val EFFECT_LOOT_BOX = 7
const val EFFECT_COUNTDOWN = 8

/**
 * 物品效果模型：shopItemId 为所属物品，values 和 relatedId、relatedInfos 的含义由 goodsEffectType 决定
 */
class GoodsEffectModel : LitePalSupport() {
    var id: Long? = null
    var shopItemId: Long? = null
    var goodsEffectType: Int = EFFECT_NONE
    var values: Int = 0
    var relatedId: Long = 0
    var relatedInfos: String? = null
    var isDel: Boolean = false

    /**
     * Excluded from the LitePal table, so the parsed cache lives only in memory on this instance.
     */
    @Column(ignore = true)
    var cachedExpInfo: ExpEffectInfos? = null

    companion object {
        /**
         * The shopItemId argument is the item the synthesis produces and goes into relatedId, not
         * the owning shopItemId field; number goes into values.
         */
        fun createSynthesisEffectModel(shopItemId: Long, number: Int): GoodsEffectModel {
            return GoodsEffectModel().apply {
                goodsEffectType = EFFECT_SYNTHESIS
                relatedId = shopItemId
                values = number
            }
        }

        /**
         * Here the argument sets the owning shopItemId; relatedId and values keep their defaults
         * of 0.
         */
        fun createLootBoxesEffectModel(shopItemId: Long): GoodsEffectModel {
            return GoodsEffectModel().apply {
                goodsEffectType = EFFECT_LOOT_BOX
                this.shopItemId = shopItemId
            }
        }
    }
}
