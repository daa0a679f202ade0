package unnamed

import net.galmetec.lifeup.models.InventoryRecordModel

/** The inventory records screen (InventoryRecordActivity), as InventoryRecordPresenterImpl drives it. */
interface InventoryRecordView : MessageView {
    fun showRecords(list: List<InventoryRecordModel>)

    /** One more page; [isLastPage] when none follows. */
    fun appendRecords(isLastPage: Boolean, list: List<InventoryRecordModel>)
}
