package unnamed

import kotlinx.coroutines.launch
import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl

/** The EXP history's data: the records page by page, newest first, with the skills each gave EXP to. */
class ExpPresenter : BasePresenter<ExpView>() {
    private val attributeService: AttributeService = AttributeServiceImpl.getInstance()
    private var loaded = 0

    fun loadFirstPage() {
        scope.launch {
            val page = attributeService.listExpDetail(PAGE_SIZE, 0)
            loaded = page.size
            view?.showExpList(page.toMutableList())
        }
    }

    fun loadNextPage() {
        scope.launch {
            val page = attributeService.listExpDetail(PAGE_SIZE, loaded)
            loaded += page.size
            view?.appendExpList(page.size < PAGE_SIZE, page)
        }
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
