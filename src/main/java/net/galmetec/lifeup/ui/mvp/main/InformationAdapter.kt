package net.galmetec.lifeup.ui.mvp.main

import net.galmetec.lifeup.datasource.repository.bean.Information

/** The main screen's information list. */
class InformationAdapter {
    /** An entry with its shown title and whether it is newer than the user last saw. */
    data class InformationItem(
        val element: Information.InformationElement,
        val title: String,
        val isNew: Boolean
    )
}
