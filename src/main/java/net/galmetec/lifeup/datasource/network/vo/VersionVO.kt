package net.galmetec.lifeup.datasource.network.vo

/** The server's newest version of the app: its number, name, release notes and download address. */
data class VersionVO(
    val newVersion: Int = 0,
    val versionName: String = "",
    val versionDesc: String = "",
    val downloadUrl: String = ""
)
