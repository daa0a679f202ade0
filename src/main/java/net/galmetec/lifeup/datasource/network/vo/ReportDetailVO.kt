package net.galmetec.lifeup.datasource.network.vo

/**
 * A report sent to the server: whom it is about (criminalUserId), what (reportItem, a kind such as
 * "market_goods" or "team_member_record", and its itemId) and why (reportTypeId).
 */
class ReportDetailVO {
    var criminalUserId: Long? = null
    var itemId: Long? = null
    var reportItem: String? = null
    var reportTypeId: Long? = null
}
