/*
 * Pages through the records with an offset kept in loaded. Each page goes to the view as a fresh
 * list or as an appended one.
 */
package unnamed

/** Pages through the inventory records (buying, using, rewards, returns, synthesis), newest first. */
class InventoryRecordPresenterImpl : BasePresenter<InventoryRecordView>(), InventoryRecordPresenter {
    private val shopService: ShopService = ShopServiceImpl.getInstance()
    private var loaded = 0

    override fun loadFirstPage() {
        // The first page resets the offset to what it returned.
        val list = shopService.listInventoryRecords(PAGE_SIZE, 0)
        loaded = list.size
        view?.showRecords(list)
    }

    override fun loadNextPage() {
        val list = shopService.listInventoryRecords(PAGE_SIZE, loaded)
        loaded += list.size
        // A short page marks the end. For example, 20 rows and then 13 rows gives isLastPage true
        // on the second call.
        view?.appendRecords(list.size < PAGE_SIZE, list)
    }

    override fun deleteRecord(id: Long): Boolean {
        val record = InventoryRecordRepository.getInstance().findById(id) ?: return false
        // Flags the record rather than deleting the row; the result is save's return value.
        record.isDel = true
        return record.save()
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
