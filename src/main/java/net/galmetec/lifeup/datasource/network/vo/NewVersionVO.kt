/*
 * Holds an optional list of version entries, null when absent.
 */
package net.galmetec.lifeup.datasource.network.vo

data class NewVersionVO(
    val versions: List<Version>? = null
) {
    /**
     * Fields are mutable and nullable, except versionType, which defaults to 0.
     */
    data class Version(
        var versionCode: Long? = null,
        var versionName: String? = null,
        var versionDesc: String? = null,
        var downloadUrl: String? = null,
        var versionType: Int = 0,
        var browserUrl: String? = null,
        var showUpdateTimestamp: Long? = null,
        var showUpdateInterval: Long? = null
    )
}
