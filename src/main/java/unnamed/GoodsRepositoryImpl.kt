/*
 * Keeps local shop items in step with a remote goods service: it publishes a local item, takes a
 * published one off the server, and uploads the icons that publishing needs. shareGoods reads the
 * item and its effects from the local shop store and uploads icons through uploadImageByType. It
 * then builds a ShareGoodsRequestVO whose extendInfo holds serialized effect, synthesis and loot
 * box data, and on success stores the returned remote id on the local item. offGoods does the
 * reverse, clearing the remote link locally once the server agrees. Two of the ShopItemRepository2
 * overrides at the end wrap these suspend functions for callers that pass a continuation.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import net.galmetec.lifeup.R
import net.galmetec.lifeup.datasource.network.vo.ShareGoodsRequestVO
import net.galmetec.lifeup.models.ShopItemModel
import net.galmetec.lifeup.models.getLootBoxEffect
import net.galmetec.lifeup.models.getLootBoxInfos
import net.galmetec.lifeup.models.getSynthesisEffect
import net.galmetec.lifeup.models.hasLootBoxEffect
import net.galmetec.lifeup.models.hasSynthesisEffect
import net.galmetec.lifeup.models.simply
import net.galmetec.lifeup.view.task.SampleIconSelectBottomSheetDialog
import unnamed.AppLogger.logError
import unnamed.GsonUtils.toJson as serialize

/**
 * The constructor is private, so the only instance is the one created inside InstanceHolder on its
 * first access and returned by getRepository.
 */
class GoodsRepositoryImpl private constructor() : ShopItemRepository2 {
    private val shopItemStore = ShopServiceImpl.getInstance()

    private val remoteApi = GoodsNetworkImpl.getInstance()

    private val fileUploader = FileUploader()

    private object InstanceHolder {
        private val repositoryInstance = GoodsRepositoryImpl()
        fun getInstance() = repositoryInstance
    }

    companion object {
        fun getRepository(): ShopItemRepository2 {
            return InstanceHolder.getInstance()
        }
    }

    /**
     * The server is asked first, and the local item is changed only when that call returns true. A
     * passed-in model is used as is; otherwise the item is looked up by its remote id. The result
     * is the server's answer even when no local item is found to update.
     */
    suspend fun offGoods(shopItemModel: ShopItemModel?, shopItemId: Long): Boolean {
        val resp = remoteApi.offGoods(shopItemId)
        if (resp) {
            (shopItemModel ?: shopItemStore.findShopItemByRemoteId(shopItemId))?.let {
                // 强制视为本地物品
                it.remoteGoodsId = 0L
                it.remoteIsMine = false
                it.save()
            }
        }
        return resp
    }

    override fun removeById(shopItemId: Long?, continuation: Continuation<in Boolean>): Any? = shopItemId?.let {
        shopItemStore.isShopItemUsable(it)
    } ?: false

    /**
     * Returns Failure at the first problem, which can be a missing item, a failed icon upload or
     * an exception from the remote call. Only a successful response, either the first one or the
     * retry without goodsId, saves the remote link on the item.
     */
    suspend fun shareGoods(shopItemId: Long): Result<Boolean> {
        val model = shopItemStore.getShopItemById(shopItemId) ?: return Result.Failure(
            IllegalStateException("can not found shop item"),
            null,
            AppUtils.getAppContext().getString(R.string.share_goods_failed_item_not_found)
        )
        // With maxRetries 3, a local icon that keeps throwing is tried up to four times (3, 2, 1,
        // 0) before this returns Failure.
        val icon = when (val kk = uploadImageByType(model.icon, 3)) {
            is Result.Failure -> return Result.Failure(
                kk.error,
                null,
                "uploading: ${kk.error?.message}"
            )
            is Result.Success -> kk.value
            else -> ""
        }
        // The same effect list feeds useEffects, the synthesis lookup and the loot box lookup
        // below.
        val effects = model.getGoodsEffectsAsync()
        val shareGoodsRequestVO = ShareGoodsRequestVO()
        // A zero remote id means the item was never shared or was taken off, so goodsId stays
        // unset and the server gets a request without an existing goods id.
        if (model.remoteGoodsId != 0L) {
            shareGoodsRequestVO.goodsId = model.remoteGoodsId
        }
        val extraInfo = ShareGoodsRequestVO.ExtraInfo()


        extraInfo.useEffects =
            effects.map { it.simply() }.filterNot { it.goodsEffectType == 7 }


        var shouldSkipLootSharing = false

        if (effects.hasSynthesisEffect()) {
            val synthesisEffectModel = effects.getSynthesisEffect()
            // relatedId points at another local shop item whose name, icon, description, price and
            // effects are sent inside the synthesis info.
            val synthesisGoodsModel = synthesisEffectModel?.let{
                shopItemStore.getShopItemById(synthesisEffectModel.relatedId)
            }
            if (synthesisEffectModel != null && synthesisGoodsModel != null) {
                // upload icon
                val synIcon = when (val kk = uploadImageByType(synthesisGoodsModel.icon, 3)) {
                    is Result.Failure -> return Result.Failure(
                        kk.error,
                        null,
                        "error when uploading syn pic ${kk.error?.message}"
                    )
                    is Result.Success -> kk.value
                    else -> ""
                }
                extraInfo.synthesisEffectInfo = ShareGoodsRequestVO.SynthesisEffectInfo(
                    synthesisGoodsModel.itemName,
                    synIcon,
                    synthesisGoodsModel.description,
                    when {
                        // Prices that do not fit an Int are sent as 999999999; for example,
                        // 3000000000 becomes 999999999, while 500 stays 500.
                        synthesisGoodsModel.price < Integer.MAX_VALUE -> synthesisGoodsModel.price.toInt()
                        else -> 999999999
                    },
                    serialize(
                        ShareGoodsRequestVO.ExtraInfo().apply {
                            // These effects come straight from the synthesis target's goodsEffects
                            // and are not passed through the type 7 filter used for the main item.
                            useEffects = synthesisGoodsModel.goodsEffects.map {
                                it.simply()
                            }
                        }) ?: "",
                    synthesisEffectModel.values
                )
            } else {
                // When the synthesis effect or its target item cannot be found, no synthesis info
                // is sent and loot box info is also left out, but sharing still goes ahead.
                shouldSkipLootSharing = true
            }
        }

        if (!shouldSkipLootSharing) {
            if (effects.hasLootBoxEffect()) {
                val lootBoxesEffectModel = effects.getLootBoxEffect()
                val originEffectInfos = lootBoxesEffectModel?.run {
                    getLootBoxInfos()
                }
                // Each loot box entry is kept only if its local item exists and already has a
                // positive remote goods id, so entries for unshared items are dropped. An entry
                // with a null item id is looked up as id 0.
                originEffectInfos?.let { lootBoxesEffectInfos ->
                    val boxRemoteId = lootBoxesEffectInfos.itemsInfos.mapNotNull { originEffect ->
                        shopItemStore.getShopItemById(originEffect.shopItemModelId ?: 0)?.remoteGoodsId?.takeIf { it > 0L }
                            ?.let { goodsId ->
                                ShareGoodsRequestVO.LootBoxEffect(
                                    goodsId, originEffect.amount, originEffect.probability
                                )
                            }
                    }
                    extraInfo.lootBoxInfos = boxRemoteId
                }
            }
        }

        // A null result from serialization is sent as an empty string.
        shareGoodsRequestVO.extendInfo = serialize(extraInfo) ?: ""

        shareGoodsRequestVO.goodsName = model.itemName
        shareGoodsRequestVO.goodsImg = icon
        shareGoodsRequestVO.goodsDesc = model.description
        shareGoodsRequestVO.goodsPrice = when {
            model.price < Integer.MAX_VALUE -> model.price.toInt()
            else -> 999999999
        }
        // Exceptions are turned into a Failure here. A null response does not throw, so it falls
        // through to the final Failure with null code and message.
        val resp = try {
            remoteApi.shareGoods(shareGoodsRequestVO)
        } catch (e: Exception) {
            return Result.Failure(e, message = "error when share ${e.message}")
        }

        if (resp != null && resp.isSuccess) {
            model?.apply {
                // Sample icons keep their local form; any other icon is replaced by the uploaded
                // URL, so later shares find a remote icon and pass it through without uploading
                // again.
                if (!IconTypeChecker.isSampleIcon(this.icon)) {
                    this.icon = icon
                }
                remoteIsMine = true
                remoteGoodsId = resp.data?.goodsId
                save()
            }
            return Result.Success(true)
        }

        // On code 500101, share again without the remote goods id
        if (resp != null && resp.code == 500101){
            // Clearing goodsId makes the retry a fresh share, and the item then takes whatever new
            // goodsId the server returns.
            shareGoodsRequestVO.goodsId = null
            val newResp = try {
                remoteApi.shareGoods(shareGoodsRequestVO)
            } catch (e: Exception) {
                return Result.Failure(e, message = "error when share ${e.message}")
            }
            if (newResp != null && newResp.isSuccess) {
                model?.apply {
                    if (!IconTypeChecker.isSampleIcon(this.icon)) {
                        this.icon = icon
                    }
                    remoteIsMine = true
                    remoteGoodsId = newResp.data?.goodsId
                    save()
                }
                return Result.Success(true)
            }
        }

        // The code and message come from the first response, even when a 500101 retry was
        // attempted and also failed.
        return Result.Failure(IllegalStateException("share error"), resp?.code, resp?.msg)
    }

    /**
     * Blank or null input gives Success(""). Sample icons are turned into their sample-picture URL,
     * and remote URLs pass through as they are. Local icons are uploaded, and each
     * exception retries with maxRetries - 1 until it reaches 0. A missing icon file, or an upload
     * that returns null, still counts as success with "".
     */
    private suspend fun uploadImageByType(
        element: String?, maxRetries: Int
    ): Result<String> {
        if (element == null || element.isBlank()) {
            return Result.Success("")
        }

        return when {
            IconTypeChecker.isSampleIcon(element) -> Result.Success(
                SampleIconSelectBottomSheetDialog.SamplePicture.SamplePictureFactory().createPicture(element).url
            )
            IconTypeChecker.isRemoteIcon(element) -> {
                Result.Success(element)
            }
            else -> {
                // Stays empty when IconLoader finds no file or the uploader returns null, so both
                // cases count as success with "".
                var icon = ""
                val iconFile = IconLoader.getIconFile(element)
                iconFile?.let {
                    try {
                        icon = fileUploader.upload(iconFile, false) ?: ""
                    } catch (e: Exception) {
                        logError(e)
                        // This return is inside the inline let, so it leaves uploadImageByType
                        // itself, and the result of the retry becomes the result of this call.
                        return when {
                            maxRetries > 0 -> uploadImageByType(element, maxRetries - 1)
                            else -> Result.Failure(e, null)

                        }
                    }
                }
                Result.Success(icon)
            }
        }
    }

    // ShopItemRepository2 is a Java interface, so its suspending members take the continuation as
    // the last parameter; each one runs the suspend function above that does the job.
    override fun saveShopItem(item: ShopItemModel?, categoryId: Long, continuation: Continuation<in Boolean>): Any? =
        suspend { offGoods(item, categoryId) }.startCoroutineUninterceptedOrReturn(continuation)

    override fun observeExists(id: Long, continuation: Continuation<in Result2<Boolean>>): Any? =
        suspend {
            // A Failure's own message is used when present; otherwise the error's message is used,
            // and the original error is kept as the cause.
            when (val result = shareGoods(id)) {
                is Result.Success -> Result2.Success(result.value)
                is Result.Failure -> Result2.Failure(IllegalStateException(result.message ?: result.error?.message, result.error))
            }
        }.startCoroutineUninterceptedOrReturn(continuation)
}
