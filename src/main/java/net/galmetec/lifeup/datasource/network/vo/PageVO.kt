package net.galmetec.lifeup.datasource.network.vo

/**
 * One page of a paged list: the request fills [currentPage] and [size], the reply holds [list]
 * and the number of pages, [totalPage].
 */
data class PageVO<T>(
    var currentPage: Long? = null,
    var size: Long? = null,
    var list: List<T>? = null,
    var totalPage: Long? = null
)
