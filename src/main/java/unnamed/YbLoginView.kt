package unnamed

/** The Yiban sign-in screen as YbLoginPresenter drives it: the sign-in page's address, the errors, and the sign-in's end. */
interface YbLoginView : MessageView {
    fun showLoginUrl(url: String)

    fun showLoginUrlError()

    fun showLoginError()

    fun onAttributesLoaded()
}
