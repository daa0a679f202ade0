/*
 * Runnable that retries the presenter's tag load when the handler runs it.
 */
package unnamed

class RetryLoadTagItems(private val presenter: TeamListPresenter)  : Runnable {
    override fun run() {
        presenter.loadTagItems()
    }

}
