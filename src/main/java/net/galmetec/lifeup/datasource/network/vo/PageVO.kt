package net.galmetec.lifeup.datasource.network.vo

/**
 * One page of a paged list: the request fills [currentPage] and [size], the reply holds [list].
 */
data class PageVO<T>(
    var currentPage: Long? = null,
    var size: Long? = null,
    var list: List<T>? = null
)
