package unnamed

/** What the inventory records screen asks of its presenter. */
interface InventoryRecordPresenter : ModelCallback<InventoryRecordView> {
    fun loadFirstPage()

    fun loadNextPage()

    /** Takes the record [id] off the list; true when it was. */
    fun deleteRecord(id: Long): Boolean
}
