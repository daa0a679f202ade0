package net.galmetec.lifeup.datasource.network.vo

/** A batch's answer to one action: that action's config entries. */
data class ConfigBatchResponseVO(val action: String = "", val configs: List<ConfigResponseVO> = emptyList())
