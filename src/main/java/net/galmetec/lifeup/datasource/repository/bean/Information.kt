package net.galmetec.lifeup.datasource.repository.bean

/** The information entries (news, pages) that the app's server publishes for the main screen. */
data class Information(val infos: List<InformationElement> = emptyList()) {
    /** One entry: titleRes, when set, names a string resource that replaces title. */
    data class InformationElement(
        val id: String? = null,
        val time: Long? = null,
        val title: String = "",
        val titleRes: String = "",
        val categoryInOrder: Int = 0
    )
}
