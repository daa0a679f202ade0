/*
 * Bundles the bit flags, constants, host settings, an optional downgrade config and a blockCV
 * number. Each field has a default, so an instance built with no arguments is complete.
 */
package net.galmetec.lifeup.datasource.repository.featureflag.data

import androidx.annotation.Keep

import net.galmetec.lifeup.datasource.repository.impl.staticconfig.ServiceDowngradeConfigImpl

/**
 * 存放在内存中的配置项
 */
@Keep
data class InMemoryConfig(
    val featureFlags1: Flags = Flags(value = 0L),
    val appConstants: Constants = Constants(),
    val hostsConfig: HostsConfig = HostsConfig(),
    val serviceDowngradeConfig: ServiceDowngradeConfigImpl.Config? =null,
    val blockCV:Long = 0
) {

    /**
     * 获取字符串配置值，如果指定配置为空则返回默认值
     *
     * @param defaultValue 当配置值为空时返回的默认值
     * @param configProvider 从InMemoryConfig提取指定配置值的lambda
     * @return 配置值或默认值
     */
    fun getStringOrDefault(
        defaultValue: String, configProvider: (InMemoryConfig) -> String?
    ): String {
        val value = configProvider(this)
        // Whitespace-only values count as missing, just like null, so they also return
        // defaultValue.
        return if (value.isNullOrBlank()) {
            defaultValue
        } else {
            value
        }
    }

    override fun toString(): String {
        // Prints the flag mask in base 2 so single bits can be read. serviceDowngradeConfig and
        // blockCV are left out.
        return "InMemoryConfig(featureFlags1=${
            featureFlags1.value.toString(2)
        }, appConstants=${appConstants}, hostsConfig=${hostsConfig})"
    }
}
