package net.galmetec.lifeup.datasource.network.vo

/** A reason a report can give, as the server lists them, with its Chinese and English names. */
class ReportTypeVO {
    var reportTypeId: Long? = null
    var typeName: String? = null
    var typeNameEng: String? = null
}
