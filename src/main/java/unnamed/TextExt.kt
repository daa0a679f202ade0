package unnamed

/** True for null or "" (TeamListPresenter's keyword check). */
fun CharSequence?.isEmptyText(): Boolean = isNullOrEmpty()
