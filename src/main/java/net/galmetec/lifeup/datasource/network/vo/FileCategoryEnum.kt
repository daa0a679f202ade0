package net.galmetec.lifeup.datasource.network.vo

/** What an uploaded image is for; [path] is its folder on the server's upload endpoint. */
enum class FileCategoryEnum(val path: String) {
    AVATAR("avatar"),
    GOODS("goods"),
    ACTIVITY("activity")
}
