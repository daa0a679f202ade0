package unnamed

/** The World tab's presenter: the tab's pages need the signed-in user's token. */
class CloudPresenterImpl : BasePresenter<CloudView>(), CloudPresenter {
    override fun loadData() {
        view?.updateTokenState(!UserSession.isLoggedIn())
    }
}
