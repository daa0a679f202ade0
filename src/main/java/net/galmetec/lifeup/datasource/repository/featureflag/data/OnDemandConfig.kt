/*
 * Holds optional settings and exposes them through getters that fill in fallbacks. getDonateConfig
 * swaps a missing donation config for a built-in one. Both button getters go through
 * filterByVersion, so callers always get a non-null list that keeps only the entries valid for the
 * version they pass in.
 */
package net.galmetec.lifeup.datasource.repository.featureflag.data

import androidx.annotation.Keep

import net.galmetec.lifeup.datasource.network.vo.VersionVO

@Keep
data class OnDemandConfig(
    private val donateConfig: DonateConfig? =null,
    val extendVipFeatures : ExtendVipFeatures? = null,
    private val internalTopCustomAboutButtonConfig:List<CustomAboutButtonConfig>? = null,
    private val internalBottomCustomAboutButtonConfig:List<CustomAboutButtonConfig>? = null,
    val cloudVersion :VersionVO? =null,
    ){
    /**
     * While donateConfig is null, every call builds a new default instance; nothing caches it.
     */
    fun getDonateConfig(): DonateConfig = donateConfig ?: DonateConfig(
        donateMethods = listOf(
            DonateMethod(
                "支付宝（客户端）",
                2,
                "ALIPAY_PAYMENT_CODE",
            ),
            DonateMethod(
                "支付宝（二维码）",
                1,
                "http://cdn.donate.example/qr/qr_alipay.jpg",
            ),
            DonateMethod(
                "微信",
                1,
                "http://cdn.donate.example/qr/qr_wechat_pay.jpg",
            ),
            DonateMethod(
                "QQ钱包",
                1,
                "http://cdn.donate.example/qr/qr_qq_pay.png",
            ),
            DonateMethod(
                "Buy Me a Coffee",
                3,
                "https://www.buymeacoffee.com/exampledev"
            )
        ),
        title = "捐赠",
        finishTitle = "是否已成功捐赠？",
        finishMessage = "如果已支付成功，记得联系开发者【并发送订单截图】获取兑换码哦~ :D\n\n非常感谢你的支持！\n\n如未支付成功，可以尝试重新支付或者先联系开发者。",
        finishMessageWhenPurchase = "感谢你尝试自愿捐赠。\n\n如果已捐赠且希望登记到捐赠名单的话，记得联系开发者哦~\n\n非常感谢你的支持！",
        positiveText = "已捐赠",
        negativeText = "未捐赠"
    )

    fun getTopCustomAboutButtonConfig(version: Int): List<CustomAboutButtonConfig>{
        return filterByVersion(internalTopCustomAboutButtonConfig,version)
    }

    fun getBottomCustomAboutButtonConfig(version: Int): List<CustomAboutButtonConfig>{
        return filterByVersion(internalBottomCustomAboutButtonConfig,version)
    }

    /**
     * 根据版本号过滤配置列表
     * 如果指定版本号在minVersion和maxVersion内或者没有设置为内，则返回该配置，否则不返回
     */
    private fun filterByVersion(configList: List<CustomAboutButtonConfig>?, version: Int): List<CustomAboutButtonConfig> {
        // A null list gives an empty list. A null minVersion or maxVersion leaves that side open.
        // Both bounds are inclusive: with bounds 10..20, version 20 is kept and version 21 is
        // dropped.
        return configList?.filter { config ->
            val minVersionValid = config.minVersion?.let { version >= it } ?: true
            // An entry with minVersion greater than maxVersion matches no version, since both
            // checks must pass.
            val maxVersionValid = config.maxVersion?.let { version <= it } ?: true
            minVersionValid && maxVersionValid
        } ?: emptyList()
    }
    override fun toString(): String {
        return "OnDemandConfig(donateConfig=${donateConfig}, extendVipFeatures=${extendVipFeatures}, internalTopCustomAboutButtonConfig=${internalTopCustomAboutButtonConfig}, internalBottomCustomAboutButtonConfig=${internalBottomCustomAboutButtonConfig}, cloudVersion=${cloudVersion})"
    }
}
