package net.galmetec.lifeup.datasource.network.vo

/**
 * The Weibo user (users/show.json) that LoginPresenter turns into a SignUpVO.
 */
data class WeiboUserVO(
    val screen_name: String?,
    val location: String?,
    val profile_image_url: String?
)
