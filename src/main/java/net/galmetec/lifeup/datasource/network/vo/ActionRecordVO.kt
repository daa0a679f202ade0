package net.galmetec.lifeup.datasource.network.vo

/** One action report sent to the app's server (ActionNetworkImpl.requestReportAction): which action, and from where. */
class ActionRecordVO {
    var actionId: Int? = null
    var actionSource: String? = null
}
