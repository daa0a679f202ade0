package net.galmetec.lifeup.datasource.network.vo

/** One config action asked for in a batch (ConfigNetworkImpl.requestConfigActionBatch). */
data class ConfigBatchRequestVO(val action: String)
