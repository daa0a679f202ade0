package unnamed

/** A page that may take the back press itself; true when it did. */
interface BackPressInterceptor {
    fun onBackPressed(): Boolean
}
